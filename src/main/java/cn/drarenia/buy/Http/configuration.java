/*
 * Shows two blocking dialogs (a terms-and-privacy consent dialog and an account-change notice) and
 * keeps the multi-account list in SharedPreferences. show wipes the given preferences, then on
 * "同意" stores the consent version and moves on to WelcomeActivity. savePhone builds an
 * AccountInfoBean for the logged-in account from PublicResources and GlobalApplication.TOKEN,
 * merges it into the JSON list under "acc_info"/"accinfo", and mirrors the list into
 * PublicResources.ACOUNT_INFO. The lock value comes either from getDataList2 or from the account's
 * earlier entry. The static fields arrayList2, curr, lockpwd and editor are shared state reused
 * across calls.
 */
package cn.drarenia.buy.Http;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.WelcomeActivity;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.AppStatusManager;
import cn.drarenia.buy.netutils.CountTimerUtil9;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.NoLineClickSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class configuration {
    /**
     * Accounts decoded from "accinfo". If nothing is stored, it keeps whatever an earlier
     * savePhone call left in it.
     */
    private static ArrayList<AccountInfoBean> arrayList2 = new ArrayList<>();
    /**
     * Index in arrayList2 of the entry whose real_id matches PublicResources.REAL_ID; -1 when
     * none. Reset at the start of each savePhone call.
     */
    private static int curr = -1;
    private static String lockpwd;
    private static Editor editor;

    public static void show(final MainActivity mainActivity, final AlertDialog builde, final SharedPreferences sharedPreferences,
                            final int i) {

        // Avoids showing a dialog over an activity that is already going away, since there is no
        // live window to attach to.
        if (mainActivity.isFinishing()) {
            return;
        }
        builde.show();
        builde.setCancelable(false);//点击周围不消失
        Window window = builde.getWindow();
        window.setContentView(R.layout.alertdialog_private);
        window.setLayout(MATCH_PARENT, WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView titl = window.findViewById(R.id.message);
        titl.setText("服务协议和隐私政策");
        TextView message1 = window.findViewById(R.id.message1);
        // The click ranges below are character offsets in this string. Index 9 is the first 《, so
        // 9 to 17 covers 《用户服务协议》. Range 18 to 24 covers 《隐私政策》, because 17 is 和.
        SpannableStringBuilder builder = new SpannableStringBuilder("更多详情，敬请查阅《用户服务协议》和《隐私政策》全文。如你同意，请点击“同意”开始接受我们的服务");
        //设置可以点击不同颜色的   Span用于分段处理TextView的不同内容
        builder.setSpan(new NoLineClickSpan(mainActivity, R.color.home_green) {
            @Override
            public void onClick(View widget) {
                // The version name from the app is appended as a query parameter. The page opens
                // in CommonWebViewActivity with its title passed as an extra.
                String url="https://info.vendor.example/app-secret-agreement"+"?from=1&version="+ PackageUtils.getVersionName(mainActivity.getApplicationContext());
                Intent intent = new Intent(mainActivity, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "用户服务协议");
                mainActivity.startActivity(intent);
            }
        }, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
        builder.setSpan(new NoLineClickSpan(mainActivity, R.color.home_green) {
            @Override
            public void onClick(View widget) {
                String url="https://info.vendor.example/app-privacy-policy"+"?from=1&version="+PackageUtils.getVersionName(mainActivity);
                Intent intent = new Intent(mainActivity, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "隐私政策");
                mainActivity.startActivity(intent);
            }
        }, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
        // Makes the press highlight white, so tapping a link shows no visible background.
        message1.setHighlightColor(ContextCompat.getColor(mainActivity, R.color.white));  //点击之后文字背景变色
        message1.setText(builder);
        // Without a LinkMovementMethod, taps on the click spans would not reach their onClick
        // handlers.
        message1.setMovementMethod(LinkMovementMethod.getInstance());   //开始响应点击事件
        TextView noSure = window.findViewById(R.id.btn_cancel);
        final TextView make_sure = window.findViewById(R.id.btn_ok);
        make_sure.setText("同意");
        noSure.setText("拒绝并退出");

        // Every entry in the passed preferences is removed as soon as the dialog is shown, before
        // the user makes any choice. The stored version is therefore gone until "同意" writes it
        // again.
        if (sharedPreferences!=null) {
            editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();



        }

        noSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing does not dismiss the dialog; it goes straight to the application's exit
                // routine.
                GlobalApplication.getInstance().exit();


            }
        });
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Consent order: close the dialog, save i under "version", mark the app status
                // normal, then replace MainActivity with WelcomeActivity. The zero transition
                // suppresses the switch animation.
                builde.cancel();
                editor = sharedPreferences.edit();
                editor.putInt("version", i);
                editor.commit();
                Intent intent = new Intent(mainActivity, WelcomeActivity.class);
                AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
                mainActivity.startActivity(intent);
                mainActivity.finish();
                mainActivity.overridePendingTransition(0, 0);

            }
        });

    }

    public static void show_notice(final BaseActivity2 mainActivity, AlertDialog builde) {

        if (mainActivity.isFinishing()) {
            return;
        }
        builde.show();
        builde.setCancelable(false);//点击周围不消失
        Window window = builde.getWindow();

        window.setContentView(R.layout.alertdialog_notice);
        window.setLayout(MATCH_PARENT, WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView titl = window.findViewById(R.id.message);
        titl.setText("更换管理账户通知");

        final TextView make_sure = window.findViewById(R.id.btn_ok);

        // CountTimerUtil9 receives the OK button and the dialog, so any countdown or dismissal is
        // handled there.
        CountTimerUtil9 countTimerUtil = new CountTimerUtil9(make_sure, mainActivity, builde);
        countTimerUtil.doCountDown();
        // "versionS" is set to 1 in the "notice" preferences as soon as the dialog is shown,
        // whatever the user does next.
        SharedPreferences version = mainActivity.getSharedPreferences("notice", Context.MODE_PRIVATE);
        Editor versionS = version.edit();
        versionS.putInt("versionS", 1);
        versionS.commit();

    }

    public static void savePhone(BaseActivity2 baseActivity2) {
        curr = -1;
        Gson gson = new Gson();
        // person_info is fully rewritten from the current PublicResources fields each time, so
        // stale keys from a previous user do not survive.
        SharedPreferences acc_info = baseActivity2.getSharedPreferences("acc_info", baseActivity2.MODE_PRIVATE);
        SharedPreferences person_info = baseActivity2.getSharedPreferences("person_info", baseActivity2.MODE_PRIVATE);
        Editor editor = person_info.edit();
        editor.clear();
        editor.putString("head", PublicResources.MAPURL);
        editor.putString("name", PublicResources.REAL_NAME);
        editor.putString("real_id", PublicResources.REAL_ID);
        editor.putString("user_type", PublicResources.user_type);
        editor.putString("phone", PublicResources.PHONE);
        editor.putString("role", PublicResources.LOGIN_STATUS);
        editor.commit();

        AccountInfoBean item = new AccountInfoBean();


        String accinfo = acc_info.getString("accinfo", null);//获取存储账号
        if (accinfo != null) {
            arrayList2 = gson.fromJson(accinfo, new TypeToken<List<AccountInfoBean>>() {

            }.getType());

        }
        Log.i("XING", arrayList2.size() + "顶我");
        if (arrayList2.size() > 0) {
            // If several stored entries share the real_id, curr ends on the last match.
            for (int t = 0; t < arrayList2.size(); t++) {
                Log.i("itcast", arrayList2.get(t).getPhone() + arrayList2.get(t).getReal_id());
                if (arrayList2.get(t).getReal_id() != null)
                {   if (  arrayList2.get(t).getReal_id().equals(PublicResources.REAL_ID)) {
                    curr = t;
                }

                }
            }
        }

        // Lock choice: a "mimas" entry with CLOSELOCK set means the stored bytes are re-serialized
        // to JSON as the new lock. Otherwise the current account's earlier lock is used, or null.
        if (getDataList2("mimas", baseActivity2) != null) {
            if (PublicResources.CLOSELOCK == true) {
                lockpwd = gson.toJson(getDataList2("mimas", baseActivity2));
                PublicResources.CLOSELOCK = false;
            } else if (curr > -1 && arrayList2.get(curr).getLockpwd() != null) {
                lockpwd = arrayList2.get(curr).getLockpwd();
            } else {
                lockpwd = null;
            }
        } else {

            // Without a "mimas" entry, only a non-empty earlier lock is carried over.
            if (curr > -1 && arrayList2.get(curr).getLockpwd() != null && !arrayList2.get(curr).getLockpwd().isEmpty()) {
                Log.i("XING", curr + "当前mimas");
                lockpwd = arrayList2.get(curr).getLockpwd();
            } else {
                lockpwd = null;
            }
        }
        item.setReal_id(PublicResources.REAL_ID);
        item.setPhone(PublicResources.PHONE);
        item.setHead(PublicResources.MAPURL);
        item.setToken(GlobalApplication.TOKEN);
        item.setLockpwd(lockpwd);
        item.setIslogin(true);
        item.setStatus(PublicResources.LOGIN_STATUS);
        item.setTitle(PublicResources.REAL_NAME);
        item.setStorename(PublicResources.REAL_NAME);
        // An empty UNSETLOCK keeps the account's previous closelock flag if it has a non-empty
        // one. Otherwise UNSETLOCK itself is stored.
        if (PublicResources.UNSETLOCK.isEmpty())//没取消锁
        {
            if (curr > -1 && arrayList2.get(curr).isCloselock() != null && !arrayList2.get(curr).isCloselock().isEmpty()) {
                item.setCloselock(arrayList2.get(curr).isCloselock());

            }
        } else//取消锁
        {
            item.setCloselock(PublicResources.UNSETLOCK);
        }
        // Seconds since the epoch as a string, e.g. 12345678 ms gives "12345".
        item.setTime(System.currentTimeMillis() / 1000 + "");
        // haslock is only ever set to true here. It stays at the bean's default when no lock value
        // was found.
        if (lockpwd != null) {
            item.setHaslock(true);
        }
        if (arrayList2.size() > 0) {//有数据，遍历看是否当前登录
            for (int g = 0; g < arrayList2.size(); g++) {
                // Every existing entry for this real_id is removed. g-- re-checks the index that
                // the next element shifted into, so adjacent duplicates are not skipped.
                if (arrayList2.get(g).getReal_id() != null
                        && arrayList2.get(g).getReal_id().equals(PublicResources.REAL_ID)) {
                    arrayList2.remove(g);
                    g--;
                }
            }
        }

        // The fresh entry is appended last, so the latest login always sits at the end of the
        // saved list.
        arrayList2.add(item);
        PublicResources.ACOUNT_INFO.clear();
        PublicResources.ACOUNT_INFO.addAll(arrayList2);
        if (PublicResources.ACOUNT_INFO.size() > 0) {
            for (int h = 0; h < PublicResources.ACOUNT_INFO.size(); h++) {
                Log.i("XING", "检查" + PublicResources.REAL_ID + "  " + PublicResources.ACOUNT_INFO.get(h).getReal_id() + "  " + PublicResources.ACOUNT_INFO.get(h).getPhone() + "  " + PublicResources.PHONE);
            }
        }

        SharedPreferences acc_info1 = baseActivity2.getSharedPreferences("acc_info", baseActivity2.MODE_PRIVATE);
        Editor build=acc_info1.edit();
        // The whole merged list replaces the previous "accinfo" JSON. CLOSELOCK is then cleared,
        // so a re-serialized lock only applies to this one save.
        build.putString("accinfo", new Gson().toJson(PublicResources.ACOUNT_INFO));
        build.commit();
        PublicResources.CLOSELOCK=false;
    }

    /**
     * Reads a JSON array stored under tag in the "mima" preferences and decodes it with Gson into
     * a byte array. Returns null when the key is absent.
     */
    public static byte[] getDataList2(String tag, BaseActivity2 baseActivity) {
        Gson gson = new Gson();
        byte[] lock = null;
        SharedPreferences mima = baseActivity.getSharedPreferences("mima", baseActivity.MODE_PRIVATE);

        String t = mima.getString(tag, null);
        Log.i("itcast", (t == null ? "null" : "") + "mimas");
        if (t == null) {
            return null;
        } else {
            lock = gson.fromJson(t, new TypeToken<byte[]>() {
            }.getType());
            return lock;
        }

    }

    /**
     * Returns a new list with repeats dropped, keeping the first occurrence and the original
     * order. Matching relies on AccountInfoBean.equals through contains, which makes the pass
     * quadratic in the list size. An empty input gives an empty list.
     */
    public static ArrayList<AccountInfoBean> getSingle(ArrayList<AccountInfoBean> currentList) {
        ArrayList<AccountInfoBean> newList = new ArrayList<>();
        ListIterator<AccountInfoBean> iterator = currentList.listIterator();
        while (iterator.hasNext()) {
            AccountInfoBean next = iterator.next();
            if (!newList.contains(next)) {
                newList.add(next);
            }
        }
        return newList;
    }
}
