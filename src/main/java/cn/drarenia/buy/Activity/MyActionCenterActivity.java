/*
 * Shows an activity-centre screen with a full-width banner and a paged message list loaded from
 * the message-list endpoint. onCreate reads the intent extras, registers the WeChat API object and
 * builds one reusable dialog, and then initview wires the views before page 1 is requested. The
 * page field is shared by the refresh, load-more and retry listeners and by DataTask's failure
 * callback. Each listener sets page before calling DataTask, which appends parsed MessageBean rows
 * to items, the list the adapter was built on. Tapping the banner runs showDialog, and its confirm
 * button passes the given ID to toWX_MiniProgram.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.TuijianAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.SpUtils;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity centre page: a banner image that opens a WeChat mini program after a confirmation
 * dialog, and a paged message list. DataTask is called on open and from the refresh and
 * load-more listeners and the retry button.
 */
public class MyActionCenterActivity extends BaseActivity2 {
    private RecyclerView lv_main;
    private List<MessageBean> items;
    private View nonet;
    private TuijianAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * Page number currently requested from the server, starting at 1. DataTask's failure callback
     * compares it with the page it asked for before stepping back.
     */
    private int page = 1;    
    private int i = 1;
    private LinearLayout bottom;
    View norecord;
    private String title, status;
    /**
     * WeChat API object from GlobalApplication.registWX. toWX_MiniProgram sends the launch request
     * through it.
     */
    private IWXAPI api;
    /**
     * Created once in onCreate with a fullscreen dialog style and reused by every showDialog call,
     * which fills its window again each time.
     */
    private AlertDialog dialog;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_action_activity);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        title = getIntent().getStringExtra("title");
        status = getIntent().getStringExtra("status");
        api = GlobalApplication.registWX();
        dialog = new AlertDialog.Builder(MyActionCenterActivity.this, R.style.Dialog_Fullscreen).create();
        initview();
        // initview must run first, because DataTask's callbacks use items, adapter, norecord and
        // refreshLayout, which are assigned there.
        DataTask(page);
    }

    private void initview() {
        View backBtn = findViewById(R.id.in_project_head);
        LinearLayout ll_home = backBtn.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Moves the header row down by the top offset kept in PublicResources.TOPH.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ll_back = backBtn.findViewById(R.id.iv_head_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置ImageView的高度
        ImageView iv_ymzx = findViewById(R.id.iv_ymzx);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        //依据屏幕宽度按比例设置ImageView的高度
        ViewGroup.LayoutParams layoutParam = iv_ymzx.getLayoutParams();
        // The height is 58% of the screen width. A 1080 px wide display gives (int) 626.4, so 626
        // px, because the cast truncates.
        layoutParam.height = (int) (width * 0.58);
        iv_ymzx.setLayoutParams(layoutParam);
        //点击弹出确认框，确认后启动小程序
        iv_ymzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("即将前往“示例优选”", "YOUR_MINI_PROGRAM_ID");
            }
        });

        TextView tv_projectname = backBtn.findViewById(R.id.tv_head_title);
        tv_projectname.setText("活动中心");
        // PAGENAME copies the heading just set, so it always holds this fixed title.
        PAGENAME = tv_projectname.getText().toString();
        lv_main = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.listview_my_message);

        lv_main.setHasFixedSize(true);
        items = new ArrayList<MessageBean>();

        // items is handed to the adapter once. The code after this only mutates items and calls
        // notifyDataSetChanged; it never gives the adapter a new list.
        adapter = new TuijianAdapter((ArrayList<MessageBean>) items, this);
        // 禁止 RecyclerView拦截 向下滑动
        lv_main.setNestedScrollingEnabled(false);
        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);

        refreshLayout.setEnableNestedScroll(true);
        // 加载更多完成后滚动内容
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // 上拉加载时内容跟随底部移动
        refreshLayout.setEnableFooterTranslationContent(true);
        // 刷新完成后滚动内容
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        // While a load-more is running, the content ignores touches.
        refreshLayout.setDisableContentWhenLoading(true);
        lv_main.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and empties the list first, so the first page's
                // rows are not appended after old ones.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page);
                // finishRefresh is called straight after DataTask is issued rather than from its
                // callbacks. The header therefore closes whether or not the response has arrived.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // 延迟500毫秒后加载下一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request. If the server reports no such
                        // page, the next load-more asks for the page after it; a failed call
                        // rolls it back.
                        page++;
                        DataTask(page); // 加载更多
                        // finishLoadMore also runs right away, not when the response arrives.
                        refreshLayout.finishLoadMore(); // 结束加载更多
                    }
                }, 500);
            }
        });

        //无记录页面与无网络页面
        norecord = findViewById(R.id.message_no_record_view);
        ImageView ivicon = norecord.findViewById(R.id.iv_icon);
        try {
            // The no-record icon comes from a bitmap stored under the key icon1. If nothing is
            // stored or reading throws, the layout's own image stays.
            Bitmap bitmap = SpUtils.<Bitmap>get(this, "icon1");
            if (bitmap != null)
                ivicon.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        nonet = findViewById(R.id.ic_nonet);
        Button reset = nonet.findViewById(R.id.btn_nonet);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the network back, this clears the list, resets the page and requests the
                // first page again.
                if (!BaseActivity2.isNetworkAvailable()) {
                    // While offline, the list and its refresh container are hidden and only the
                    // no-network view shows.
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshLayout.setVisibility(View.GONE);
                    lv_main.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    lv_main.setVisibility(View.VISIBLE);
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DataTask(page);
                }
            }
        });
    }

    //显示前往小程序的确认对话框
    private void showDialog(String msg, String ID) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) return;
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // The custom layout is installed after show(). AlertDialog sets up its own content when it
        // is first shown, so a layout set earlier would be replaced.
        window.setContentView(R.layout.alertdialog3);
        // The dialog spans the screen width, wraps its content height and is centred vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message);
        message.setText(msg);
        TextView message1 = window.findViewById(R.id.message1);
        // Only the first message line is used; the second line is hidden.
        message1.setVisibility(View.GONE);
        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setText("确认");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点了确定，前往加载小程序的页面
                toWX_MiniProgram(ID);
                // cancel closes the dialog after the launch request is sent. The next showDialog
                // call sets the content and listeners again.
                dialog.cancel();
            }
        });
        LinearLayout ll_cancel = window.findViewById(R.id.ll_psd_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    //跳转到小程序的方法
    private void toWX_MiniProgram(String code) {
        // The WeChat client must be installed before a request is built. Without it, a toast is
        // shown and nothing is sent.
        boolean isweChat = isWeixinAvilible(this);
        if (!isweChat) {
            UIUtils.showToast("您未安装微信不能拉起小程序");
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = code; // 填小程序原始id
        req.path = "pages_activity/wood_log_activity/wood_log_activity";     //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 正式版
        // The request goes through the api object registered in onCreate, not the one made in
        // isWeixinAvilible.
        api.sendReq(req);
    }

    //判断微信客户端是否存在的方法：
    public static boolean isWeixinAvilible(Context context) {
        // A new API object with signature checking enabled is built on each call, only for the
        // install check.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When offline, the list is hidden and the no-network view is shown; otherwise the list is
     * shown. In both cases norecord is hidden until a DataTask response sets it.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            lv_main.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            lv_main.setVisibility(View.VISIBLE);
            nonet.setVisibility(View.GONE);
            norecord.setVisibility(View.GONE);
            return true;
        }
    }
    public static long lastRefreshTime;

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked again each time the screen returns to the foreground, including
        // right after onCreate.
        hasnet();
    }

    /**
     * The parameter page shadows the field. The request uses the parameter, while the failure
     * callback compares the parameter with the field to detect a later change.
     */
    private void DataTask(int page) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        // All values are sent as strings: the page number, mode 1 and 8 rows per page.
        map.put("page", page + "");
        map.put("mode", "1");
        map.put("limit", "8");
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example//v1/message/list", "MESSAGE", new NetVisitor.MyNetCall2() {
            private JsonArray array;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // The code field's JSON text is compared, so a numeric 1 matches, while a string
                // "1" serializes with quotes and does not. A response with no code field throws
                // here.
                if (jsonObject != null && jsonObject.get("code").toString().equals("1")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        // This visibility choice uses items before the new rows are added. The
                        // block after parsing sets the final state.
                        if (items.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Sets the shared PublicResources.MYISREFRESH flag on every response with
                        // code 1 and non-null data.
                        PublicResources.MYISREFRESH = true;
                        // The data element is serialized again and passed to decodeJsonStr. A null
                        // result, or a list field that is missing or not an array, adds no rows.
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data != null && data.has("list") && data.get("list").isJsonArray()) {
                            array = data.get("list").getAsJsonArray();

                            // Example: with last_page 3 and page 4, no rows are added and the
                            // method returns before the final visibility block. The toast appears
                            // only past page 1, so an empty first page stays silent.
                            if (data.has("last_page") && RequestSender.getField2(data, "last_page") < MyActionCenterActivity.this.page) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (MyActionCenterActivity.this.page > 1)
                                            UIUtils.showToast("没有更多了");
                                    }
                                });
                                return;
                            }
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject jo = array.get(i).getAsJsonObject();
                                MessageBean mb = new MessageBean();
                                mb.setId(RequestSender.getField(jo, "id"));//消息ID
                                mb.setTitle(RequestSender.getField(jo, "title"));//标题
                                mb.setContent(RequestSender.getField(jo, "content"));
                                mb.setTime(RequestSender.getField(jo, "publish_time"));
                                mb.setUrl(RequestSender.getField(jo, "url"));
                                // Status is filled from the id field read through getField2, the
                                // same field that setId uses.
                                mb.setStatus(RequestSender.getField2(jo, "id"));
                                items.add(mb);
                            }
                            // One notify after the loop redraws the list with the appended page.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs after every parse outcome except the last-page return, so the empty view
                // follows items even when code is not 1.
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    norecord.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(IOException e) {
                // On failure the loading dialog is closed and a load-more page is rolled back.
                // items keep their current values.
                dismissLoadingDialog();
                // The parameter holds the page this call asked for, and the field is stepped back
                // only if it still equals it. Example: load-more moved page to 3 and the call
                // fails, so page returns to 2. A refresh that reset page to 1 in the meantime is
                // left alone.
                if (page > 1 && MyActionCenterActivity.this.page == page)
                    MyActionCenterActivity.this.page = page - 1;
            }
        });

    }

}
