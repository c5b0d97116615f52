/*
 * Drives the store-opening check against the reseller API and shows the matching dialog.
 * getrequest asks storeattest/index for the applicant's step and branches on it: choose and init
 * get the open-store prompt, the three unfinished steps get a resume question, and success and
 * refused hand over to getResult. getResult queries checkstorestatus and, for a refused store,
 * shows the failure dialog and calls getreset. The dialogs report back mainly through
 * PublicResources: MYISREFRESH and FINDISREFRESH are set to true, and LAST is cleared or set to
 * "home". Each successful network callback first sets PublicResources.VERSIONUP to true.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * dialog and dialog1 are built from the Activity passed in, and reused while later calls pass the
 * same Activity. dialog1 is shared by showdialog and showdialogreturn, which each reset its content.
 */
public class CheckStore {
    private static AlertDialog dialog1;
    private static AlertDialog dialog;
    /**
     * Overwritten by the "shop_type" field of every successful getrequest reply whose code is "1".
     */
    private static String shop_type;

    //申请开店
    public static void getrequest(MainTabActivity2 mMainActivity) {
        // Sent empty. getreset posts to the same endpoint but adds from=REFUED.
        Map<String, String> map = new HashMap<>();

        NetVisitor.getInstance2(map, mMainActivity,
                mMainActivity.getApplication(), "https://reseller-api.shop.example/v1/storeattest/index", "STOREATTEST",
                new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject json) throws IOException {
                        PublicResources.VERSIONUP = true;
                        // The loading dialog is dismissed in both success and failed before any
                        // branching. A reply whose code is not "1" therefore just ends the wait
                        // and shows nothing.
                        mMainActivity.dismissLoadingDialog();
                        if (json != null) {
                            // getAsString lets a numeric 1 and the string "1" both match.
                            if (json.get("code").getAsString().equals("1")) {
                                // data is serialised back to text with toString and parsed again
                                // by RequestSender.decodeJsonStr before its fields are read.
                                JsonObject jsonObject = RequestSender.decodeJsonStr(json.get("data").toString());
                                shop_type = RequestSender.getField(jsonObject, "shop_type");
                                String code = RequestSender.getField(jsonObject, "code");
                                // Codes not listed here show nothing. choose and init show the
                                // prompt only when LOGIN_STATUS contains "普通卖家"; otherwise nothing
                                // appears.
                                switch (code) {
                                    case "choose":
                                    case "init":
                                        if (PublicResources.LOGIN_STATUS.contains("普通卖家"))
                                            show_Store_Dialog(mMainActivity, "choose");
                                        break;
                                    case "basicInfo":
                                        // The three unfinished steps share the same question and
                                        // differ only in type. showdialogreturn checks type when 是
                                        // is pressed, and only businessImg changes LAST there.
                                        showdialogreturn("上次开店未完成，是否继续上一次的操作", "", "basicInfo", mMainActivity);
                                        break;
                                    case "idCard":
                                        showdialogreturn("上次开店未完成，是否继续上一次的操作", "", "idCard", mMainActivity);
                                        break;
                                    case "businessImg":
                                        showdialogreturn("上次开店未完成，是否继续上一次的操作", "", "businessImg", mMainActivity);
                                        break;
                                    case "storeagent":
                                        show_Store_Dialog(mMainActivity, "storeagent");
                                        break;
                                    case "success":
                                        // success passes "next", so a Refued status in getResult
                                        // still shows the failure dialog. refused passes
                                        // "refused", which suppresses it.
                                        getResult("next", "", mMainActivity);
                                        break;
                                    case "refused":
                                        getResult("refused", RequestSender.getField(jsonObject, "details"), mMainActivity);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        mMainActivity.dismissLoadingDialog();
                    }
                });

    }

    //开店提示弹框
    public static void show_Store_Dialog(MainTabActivity2 main, String Store) {
        //Activity的isFinishing()方法可以用来判断当前Activity是否销毁了。
        //当Activity被摧毁时，弹框是不能被show()出来的
        if (main.isFinishing()) {
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != main) {
            dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            dialog.setOwnerActivity(main);

        }
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, which would replace content set earlier. The layout is inflated again on
        // every call, so the views and listeners below are new each time.
        dialog.show();    //显示弹框
        // Cancelable is set here and again below by the same test. When LOGIN_STATUS contains
        // "普通买家", tapping outside does not close the dialog, and only the buttons do.
        if (PublicResources.LOGIN_STATUS.contains("普通买家")) {
            dialog.setCancelable(false);     //点击周围不能取消

        } else {
            dialog.setCancelable(true);     //点击周围可以取消
        }

        Window window = dialog.getWindow();    // 获取window,在window中找到我们需要的东西
        // 设置窗口的内容页面,alertdialog_realname.xml文件中定义view内容
        window.setContentView(R.layout.alertdialog_realname);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv_bg = window.findViewById(R.id.iv_bg);   //背景
        TextView tv_choose = window.findViewById(R.id.tv_chang);   //切换登录
        // For buyers the side text opens LoginActivity. For anyone else it only closes the dialog.
        if (PublicResources.LOGIN_STATUS.contains("普通买家")) {
            tv_choose.setText("切换账号");
            dialog.setCancelable(false);     //点击周围不能取消

        } else {
            tv_choose.setText("暂不开店");
            dialog.setCancelable(true);     //点击周围可以取消

        }
        iv_bg.setBackground(ContextCompat.getDrawable(main, R.drawable.open_store));
        Button btn_send = window.findViewById(R.id.btn_ok);  //按钮
        TextView message1 = window.findViewById(R.id.message1);        //信息一
        TextView message2 = window.findViewById(R.id.message2);        //信息二
        // Store picks the text. "storeagent" shows the existing-store message with 我知道了; any other
        // value shows the open-a-store message with 立即开店.
        if (Store.equals("storeagent")) {
            message1.setText("你的名下已存在店铺，");
            message2.setText("请前往快速认领！");
            btn_send.setText("我知道了");
        } else {
            message1.setText("你离财富大门只差一步");
            message2.setText("赶紧去开店卖货吧！");
            btn_send.setText("立即开店");
        }
        final LinearLayout cha = window.findViewById(R.id.iv_qux);              //取消按钮
        // INVISIBLE hides the close control but keeps its space in the layout.
        cha.setVisibility(View.INVISIBLE);  //不显示
        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both refresh flags are raised before closing. For "storeagent" the host also
                // switches to tab 0; for any other value the button only closes the dialog.
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
                if (Store.equals("storeagent")) {
                    main.mTabHost.setCurrentTab(0);
                }
                dialog.cancel();
            }
        });
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PublicResources.LOGIN_STATUS.contains("普通买家")) {
                    // Only buyers are sent to LoginActivity, with a "page" extra of a single
                    // space. The dialog closes in both cases.
                    Intent intent = new Intent(main, LoginActivity.class);
                    PublicResources.MYISREFRESH = true;
                    PublicResources.FINDISREFRESH = true;
                    intent.putExtra("page", " ");
                    main.startActivity(intent);
                }
                dialog.cancel();
            }
        });
        TextView pass = window.findViewById(R.id.tv_pass);
        // GONE removes tv_pass from the layout entirely, unlike the close control, which keeps its
        // space.
        pass.setVisibility(View.GONE);

    }

    //查询店铺状态
    public static void getResult(String next, String details, BaseActivity2 mMainActivity) {
        Map<String, String> map = new HashMap<>();
        NetVisitor.getInstance2(map, mMainActivity,
                mMainActivity.getApplication(), "https://reseller-api.shop.example/v1/index/checkstorestatus", "CHECKSTORESTATUS",
                new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject json) throws IOException {
                        PublicResources.VERSIONUP = true;
                        if (json != null) {
                            if (json.get("code").getAsString().equals("1")) {
                                JsonObject jsonObject = RequestSender.decodeJsonStr(json.get("data").toString());
                                // Only the exact value "Refued" is handled. Any other store_status
                                // leaves the screen unchanged.
                                String store_status = RequestSender.getField(jsonObject, "store_status");
                                switch (store_status) {
                                    case "Refued":    //开店认证拒绝
                                        // With next equal to "refused" nothing happens. Otherwise
                                        // the failure dialog is shown and getreset is sent. That
                                        // step needs mMainActivity to be a MainTabActivity2, or
                                        // the cast throws ClassCastException.
                                        if (!next.equals("refused")) {
                                            showdialog("开店入驻申请审核未通过", "请重新认证", R.drawable.shenghe_fail, mMainActivity);
                                            getreset((MainTabActivity2) mMainActivity);
                                        }
                                        break;
                                }
                            }
                        }
                    }

                    // Network failures are ignored here. Unlike getrequest, no loading dialog is
                    // dismissed.
                    @Override
                    public void failed(IOException e) {

                    }
                });

    }

    /**
     * Shows a result dialog in the shared dialog1, with the drawable resource id as its image and
     * message1 as its only visible text.
     */
    public static void showdialog(String message1, String title, int id, Activity v) {
        //Activity的isFinishing()方法可以用来判断当前Activity是否销毁了。
        //当Activity被摧毁时，弹框是不能被show()出来的
        if (v.isFinishing()) {
            return;
        }
        if (dialog1 == null || dialog1.getOwnerActivity() != v) {
            dialog1 = new AlertDialog.Builder(v, R.style.Dialog_Fullscreen).create();
            dialog1.setOwnerActivity(v);

        }
        // Uses the same show-then-setContentView order as show_Store_Dialog, and the dialog can be
        // closed by tapping outside.
        dialog1.show();    //显示弹框
        dialog1.setCancelable(true);     //点击周围可以取消

        Window window = dialog1.getWindow();    // 获取window,在window中找到我们需要的东西
        // 设置窗口的内容页面,alertdialog2.xml文件中定义view内容
        window.setContentView(R.layout.alertdialog2);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        Button btn_send = window.findViewById(R.id.btn_ok);   //ok
        final LinearLayout cha = window.findViewById(R.id.iv_qux);              //取消
        ImageView iv_title = window.findViewById(R.id.iv_bg);
        iv_title.setBackground(ContextCompat.getDrawable(v, id));
        TextView message1_tv = window.findViewById(R.id.message1);          //消息
        TextView message2_tv = window.findViewById(R.id.message2);
        message2_tv.setVisibility(View.GONE);
        // Whether message1 contains 成功 decides the mode. A success message hides the close control
        // and gives a 确定 button that closes the dialog. Any other text shows the close control and
        // a 重新认证 button. For example, 开店入驻申请审核未通过 from getResult has no 成功, so it gets the retry
        // mode.
        if (message1.contains("成功")) {
            cha.setVisibility(View.INVISIBLE);  //不显示
            btn_send.setText("确定");

        } else {
            cha.setVisibility(View.VISIBLE);  //显示
            btn_send.setText("重新认证");
        }
        message1_tv.setText(message1);

        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message1.contains("成功")) {
                    dialog1.cancel();
                } else {
                    // In retry mode the button clears PublicResources.LAST and leaves the dialog
                    // open. The close control or an outside tap closes it.
                    PublicResources.LAST = null;
                }

            }
        });
    }

    /**
     * Posts from=REFUED to the same storeattest/index endpoint as getrequest. A reply with code
     * "1" clears PublicResources.LAST; other replies and failures change nothing.
     */
    public static void getreset(MainTabActivity2 mMainActivity) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "REFUED");

        NetVisitor.getInstance2(map, mMainActivity,
                mMainActivity.getApplication(), "https://reseller-api.shop.example/v1/storeattest/index", "STOREATTEST",
                new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject json) throws IOException {
                        PublicResources.VERSIONUP = true;
                        if (json != null) {
                            if (json.get("code").getAsString().equals("1")) {
                                JsonObject jsonObject = RequestSender.decodeJsonStr(json.get("data").toString());
                                PublicResources.LAST = null;
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });

    }

    //询问是否继续上次未完成的开店操作
    public static void showdialogreturn( String message1, String title, String type, Activity v) {
        // Asks whether to resume an unfinished step. Because the dialog is not cancelable, it ends
        // only through 是 or 否.
        if (v.isFinishing()) {
            return;
        }
        if (dialog1 == null || dialog1.getOwnerActivity() != v) {
            dialog1 = new AlertDialog.Builder(v, R.style.Dialog_Fullscreen).create();
            dialog1.setOwnerActivity(v);

        }
        dialog1.show();    //显示弹框
        dialog1.setCancelable(false);     //点击周围不能取消

        Window window = dialog1.getWindow();    // 获取window,在window中找到我们需要的东西
        // 设置窗口的内容页面,alertdialog22.xml文件中定义view内容
        window.setContentView(R.layout.alertdialog22);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        Button btn_send = window.findViewById(R.id.btn_ok);   //ok
        Button btn_send1 = window.findViewById(R.id.btn_cancel);   //取消
        final LinearLayout cha = window.findViewById(R.id.iv_qux);              //取消
        ImageView iv_title = window.findViewById(R.id.iv_bg);
        // The image is hidden and the question is written into message2.
        iv_title.setVisibility(View.GONE);
        TextView message1_tv = window.findViewById(R.id.message1);          //消息
        TextView message2_tv = window.findViewById(R.id.message2);
        message2_tv.setText(message1);
        cha.setVisibility(View.INVISIBLE);  //不显示
        btn_send.setText("是");
        btn_send1.setText("否");
        // 否 abandons the resume: it raises both refresh flags, clears LAST and closes the dialog.
        btn_send1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
                PublicResources.LAST = null;
                dialog1.cancel();
            }
        });
        // 是 raises both refresh flags and closes the dialog. Only type businessImg then sets LAST
        // to "home"; basicInfo and idCard leave LAST as it was.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
                dialog1.cancel();
                switch (type) {
                    case "businessImg":
                        PublicResources.LAST = "home";
                        break;

                }


            }
        });
    }
}
