/*
 * Shows a web page in an X5 WebView with a header bar, a loading GIF and a no-network view that
 * has a retry button. onCreate sets up the views and calls showWebView, which configures the
 * WebView, loads the intent's url and installs the page and chrome clients. Navigations whose URLs
 * carry certain query markers are not loaded; they become Message codes that myHandler turns into
 * native screens or requests. The callbacks share state through fields: titles drives the header
 * button, back handling and onResume reloads, URL is the page a retry reloads, and customView
 * marks fullscreen video.
 */
package cn.drarenia.buy.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.RealNameRegist.BindYeePayPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.HuifuSetpsdFragment2;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.PersonaAcitvity2;
import cn.drarenia.buy.Activity.RealNameRegist.ZijinChoose_ChangeActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CommonX5WebViewActivity2 extends BaseActivity2 {



    private LinearLayout cancer;
    private Button choose;
    private GifDrawable drawable1;
    private GifImageView load1;
    private RelativeLayout rl_root;
    private AlertDialog dialog;
    /**
     * Set to the running instance in onCreate and used as the Context by the handler and the
     * anonymous listeners; being static, it refers to whichever instance ran onCreate most
     * recently.
     */
    public static CommonX5WebViewActivity2 main;
    /**
     * Message codes for myHandler; shouldOverrideUrlLoading maps URL markers to them. The numbers
     * are not ordered by meaning, so match them by name.
     */
    private static final int HANDLER_SUCCESS_FLAG = 1;
    private static final int HANDLER_open_hf_FLAG = 2;//去开户
    private static final int HANDLER_withdraw_hf_FLAG = 5;//快捷提现
    private static final int HANDLER_Chang_hf_FLAG = 4;//快捷充值
    private static final int HANDLER_password_hf_FLAG = 7;//修改密码
    private static final int HANDLER_bankcard__hf_FLAG = 6;//查看银行卡 ---查看
    private static final int HANDLER_history_hf_FLAG = 9;//查看历史账户
    private static final int HANDLER_forget_hf_FLAG = 10;//忘记密码
    private static final int HANDLER_bind_hf_FLAG = 11;//绑定银行卡----设置
    private static final int HANDLER_backward__hf_FLAG = 12;//反向绑卡完毕
    private static final int HANDLER_open_yb_FLAG = 13;//去开户
    private static final int HANDLER_bind_profileAuth_FLAG = 14;//授权更新账户
    private static final int HANDLER_open_ssq = 15;
    private static final int HANDLER_update_hf = 16;//更新汇付
    private static final int HANDLER_update_yb = 17;//更新易宝
    private static final int HANDLER_update_both = 18;
    private static final int HANDLER_bingcard_hf_FLAG = 8;//自由绑卡
    private String outurl;
    private Intent inte;
    private String startUrl;
    private View view_wait;
    /**
     * Holds the page's fullscreen custom view while it is shown and null otherwise; back handling
     * and showCustomView test this field to see whether fullscreen mode is active.
     */
    private FrameLayout video_view;
    private ProgressBar rate;
    private LinearLayout fl_root;
    private View myView;
    private View nonet;
    private Drawable drawable;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Black container added to the window's decor view in fullscreen mode; hideCustomView removes
     * it again.
     */
    private FullscreenHolder fullscreenContainer;
    /**
     * Starts as the intent's url and is overwritten with each finished page's URL, so the retry
     * button reloads the page that was last shown rather than the first one.
     */
    private String URL;
    public static Bundle postData = null;
    /**
     * Shared match-parent layout used both to put the video view in its holder and to put the
     * holder over the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    WebView webView = null;

    private TextView headtitle;
    /**
     * Latest page title from onReceivedTitle; null until the first title arrives, which is why
     * every comparison puts the literal first or checks for null.
     */
    private String titles;
    private Timer timer;
    /**
     * Set when a reload comes from the retry button; onPageFinished uses it to restore the WebView
     * and clears it at the end of each finished page.
     */
    private boolean isReload = false;
    /**
     * Finished page URLs with no two equal neighbours; the entry for the first URL is added in
     * showWebView before its page finishes.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    public static String html = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before requestWindowFeature and setContentView, and the window
        // feature is requested before the content view is set, as Android requires.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_x5_layout);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // main has to be set before the dialog is built and before any listener or handler message
        // can use it.
        main = this;
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        // URL and outurl both start from the same intent extra; only URL is changed afterwards.
        URL = getIntent().getStringExtra("url");
        outurl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        webView = findViewById(R.id.wv_about);
        video_view = findViewById(R.id.video_view);
        fl_root = findViewById(R.id.fl_root);
        rate = findViewById(R.id.pb_replace_rate);
        view_wait = findViewById(R.id.view_wait);
        load1 = view_wait.findViewById(R.id.iv_load);
        load1.setImageResource(R.drawable.aalod);
        drawable1 = (GifDrawable) load1.getDrawable();
        // Starting the GIF 200 ms later gives the view time to lay out; the same delay is used by
        // the retry button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawable1.start();
            }
        }, 200);

        rl_root = findViewById(R.id.rl_root);

        View head = findViewById(R.id.in_project_head);
        LinearLayout linearLayout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Pushes the header row down by the shared top height so it does not sit under the status
        // bar, which ImmersionBar colours above.
        linearLayoutParams.setMargins(0,  PublicResources.TOPH, 0, 0);


        LinearLayout back = head.findViewById(R.id.iv_head_back);
        choose = head.findViewById(R.id.btn_choose);
        // The button acts only for the three titles that onReceivedTitle labels with the rules
        // text; it opens a second web screen whose explain URL carries the token and app version.
        // Any other title makes a click do nothing.
        choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if("结算".equals(titles)){
                    Intent intent = new Intent(main, CommonWebViewActivity.class);
                    // The withdraw title gets type=withdraw; both of the other titles use
                    // type=recharge.
                    intent.putExtra("url", "https://fund.example/#/account_app/explain?channel=HF&type=withdraw&token="+ GlobalApplication.TOKEN+"&stage=3&source=YUNMUWU_APP&version="+ PackageUtils.getVersionName(main));
                    intent.putExtra("title", "交易规则");
                    startActivity(intent);
                }else if("转入货款".equals(titles)){
                    Intent intent = new Intent(main, CommonWebViewActivity.class);
                    intent.putExtra("url", "https://fund.example/#/account_app/explain?channel=HF&type=recharge&token="+GlobalApplication.TOKEN+"&stage=3&source=YUNMUWU_APP&version="+PackageUtils.getVersionName(main));
                    intent.putExtra("title", "交易规则");
                    startActivity(intent);
                }else if("确认汇款".equals(titles)){
                    Intent intent = new Intent(main, CommonWebViewActivity.class);
                    intent.putExtra("url", "https://fund.example/#/account_app/explain?channel=HF&type=recharge&token="+ GlobalApplication.TOKEN+"&stage=3&source=YUNMUWU_APP&version="+PackageUtils.getVersionName(main));
                    intent.putExtra("title", "交易规则");
                    startActivity(intent);
                }
            }
        });
        // Leaves fullscreen video first; otherwise the account-management title always closes the
        // screen, and any other page steps back in WebView history until none is left.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(customView != null){
                    hideCustomView();
                }else {
                    Log.i("itest",webView.canGoBack()+webView.getUrl());
                    if(titles != null && titles.equals("管理账户") ){
                    	finish();
                    }else{
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            }
        });
        this.headtitle = head.findViewById(R.id.tv_head_title);
        if (title != null)
            headtitle.setText(title);
        // An encoding failure shows a toast and closes the screen, since nothing else can be
        // shown.
        try {
            showWebView(this,webView,URL,postData);
        } catch (UnsupportedEncodingException e) {
            UIUtils.showToast("加载错误，请稍后再试");
            finish();
        }
        nonet = findViewById(R.id.ic_nonet);
        Button nonet_btn = nonet.findViewById(R.id.btn_nonet);
        // Retry: with no network the error view stays up. With a network both the WebView and the
        // error view are hidden, the GIF restarts, and showWebView loads URL again; onPageFinished
        // shows the WebView again once the page arrives.
        nonet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    webView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.GONE);
                    nonet.setVisibility(View.GONE);
                    if (drawable1 != null && !drawable1.isRunning()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawable1.start();
                            }
                        }, 200);
                    }
                    // isReload must be set before showWebView, because onPageFinished reads it to
                    // decide whether to reveal the WebView.
                    isReload = true;
                    try {
                        showWebView(CommonX5WebViewActivity2.this,webView,URL,postData);
                    } catch (UnsupportedEncodingException e) {
                        finish();
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Registered under the name local_obj; onPageFinished injects script that passes the page's
     * HTML to showSource.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.e("yunmuwu","onReceivedhtml:"+html);
            // Acts only when both the hidden input's opening marker and its closing marker are
            // present. For a page holding <input id="Message" name="Message" value="Done"
            // type="hidden">, the text is cut at the marker, the marker is removed, and the part
            // before the closing quote is shown: a toast with "Done".
            if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0
                    && html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0
                    && html.indexOf("\" type=\"hidden\"") > 0) {
                html = html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
                html = html.replace("input id=\"Message\" name=\"Message\" value=\"", "");
                UIUtils.showToast(html.substring(0,html.indexOf("\" type=\"hidden\"")));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写此事件主要是用来处理  webview 返回自身页面回退，而不是退出activity
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//当点击返回键时，判断 WebView 是否能够回退。
            // Returning false while fullscreen lets the event go on to the framework after the
            // video view is closed.
            if(customView != null){
                hideCustomView();
                return false;
            }else {
                if(titles != null && titles.equals("管理账户") ){
                	finish();
                }else{
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }

        }
        // For the back key this returns true on both down and up, so the activity's default back
        // action never runs and only the handling above applies; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onResume() {
        super.onResume();

        // The global flag is cleared at once, so one setting causes one reload, and only while the
        // page title is the one checked here. The account-management page instead reloads on every
        // resume.
        if ( PublicResources.WEB_RELOAD && titles!=null && titles.equals("汇付账户")){
            PublicResources.WEB_RELOAD =false;
            webView.clearCache(true);
            // Posting with a 1 ms delay runs the reload in a later pass of the main looper, after
            // onResume has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 1);

        }else if ( titles!=null && titles.equals("管理账户")){
            webView.clearCache(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 1);
        }
    }


    private void getquery( BaseActivity2 activity_old) {

        HashMap<String, String> map = new HashMap<>();
        map.put("authType", "1");
        NetVisitor.getInstance_Javajson2(map, activity_old, activity_old.getApplication(), "https://unified-auth.example/api/v1/user/prompt/alter/account/third/type", "queryProgress", new NetVisitor.MyNetCall2() {
            private CapitalBean actBean;
            private JsonArray array;

            @Override
            public void success(JsonObject result) throws IOException {
                if (result != null) {
                    if (result.get("code").getAsString().equals("1")) {
                        result.get("data").isJsonNull();
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void showWebView(Context context,WebView web_main, String url,Bundle postData) throws UnsupportedEncodingException {
        // Settings are applied on every call, so the retry path reconfigures the same WebView
        // before loading again.
        web_main.getSettings().setAllowFileAccess(true);
        web_main.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_main.getSettings().setJavaScriptEnabled(true);
        web_main.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        web_main.getSettings().setAllowFileAccess(true);
        web_main.getSettings().setAppCacheEnabled(true);//设置出现缓存
        web_main.getSettings().setDomStorageEnabled(true);//设置dom缓存
        web_main.getSettings().setDatabaseEnabled(true);//设置数据库缓存
        web_main.getSettings().setSaveFormData(false);
        web_main.getSettings().setUseWideViewPort(true);//和setLoadWithOverviewMode配合使用，页面全屏
        web_main.getSettings().setLoadWithOverviewMode(true);
        web_main.getSettings().setBlockNetworkImage(false);
        web_main.getSettings().setDefaultTextEncodingName("UTF-8");
        web_main.getSettings().setLoadWithOverviewMode(true);
        web_main.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_main.getSettings().setSupportMultipleWindows(false);
        // The settings extension may be null, depending on which engine is in use, so the extended
        // options are guarded.
        if (web_main.getSettingsExtension() != null) {
            web_main.getSettingsExtension().setForcePinchScaleEnabled(true);
            web_main.getSettingsExtension().setDisplayCutoutEnable(true);
        }
        web_main.getSettings().setSupportZoom(false);
        web_main.getSettings().setBuiltInZoomControls(false);//和setSupportZoom()配合使用，将周围的缩放按钮隐藏
        web_main.getSettings().setUseWideViewPort(true);// 设置自适应屏幕，两者合用
        web_main.getSettings().setLoadWithOverviewMode(true);// 设置自适应屏幕，两者合用
        web_main.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        web_main.getSettings().setDisplayZoomControls(false);
        // 清楚网页缓存
        web_main.clearCache(true);
        web_main.clearFormData();
        getCacheDir().delete();
        web_main.setClickable(true);


        //这里加请求头携带app标识
        Map<String, String> extraHeaders = new HashMap<>();
        // This header goes only with this first load; pages later loaded through view.loadUrl(url)
        // in shouldOverrideUrlLoading are requested without it.
        extraHeaders.put("app", "android");
        web_main.loadUrl(url, extraHeaders);
        // Recording the starting URL here means onPageFinished sees it as the last entry and does
        // not add it a second time.
        loadHistoryUrls.add(url);
        web_main.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError and cleared at each onPageStarted, so it describes only the
            // current load.
            private boolean isReceivedError;

            // 防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("itest","OverrideUrlLoading" + url);
                // Checks run in order and the first match wins; each is a substring test on the
                // whole URL. For example, a URL holding both updateWay=hf and type=recharge is
                // handled as the hf update, and any URL containing type=bind, even inside a longer
                // value, is handled as card binding. Each match posts a code to myHandler and
                // returns true so the WebView does not load the URL.
                if (url.contains("updateWay=hf")) {
                    Message message = new Message();
                    message.what = HANDLER_update_hf;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("updateWay=yb")) {
                    Message message = new Message();
                    message.what = HANDLER_update_yb;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("updateWay=both")) {
                    Message message = new Message();
                    message.what = HANDLER_update_both;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=recharge")) {
                    Message message = new Message();
                    message.what = HANDLER_Chang_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=withdraw")) {
                    Message message = new Message();
                    message.what = HANDLER_withdraw_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=backwardBound")) {
                    Message message = new Message();
                    message.what = HANDLER_backward__hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=bank_card_info")) {
                    Message message = new Message();
                    message.what = HANDLER_bankcard__hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=change_password")) {
                    Message message = new Message();
                    message.what = HANDLER_password_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=bing_card")) {
                    Message message = new Message();
                    message.what = HANDLER_bingcard_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=open")) {
                    Message message = new Message();
                    message.what = HANDLER_open_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=YBopen")) {
                    Message message = new Message();
                    message.what = HANDLER_open_yb_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=history")) {
                    Message message = new Message();
                    message.what = HANDLER_history_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("status=password")) {
                    Message message = new Message();
                    message.what = HANDLER_forget_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=bind")) {
                    Message message = new Message();
                    message.what = HANDLER_bind_hf_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=profileAuth")) {
                    Message message = new Message();
                    message.what = HANDLER_bind_profileAuth_FLAG;
                    myHandler.sendMessage(message);
                    return true;
                }
                if (url.contains("type=ssq")) {
                    Message message = new Message();
                    message.what = HANDLER_open_ssq;
                    myHandler.sendMessage(message);
                    return true;
                }

                // URLs with this prefix open in a separate web screen with an empty title instead
                // of replacing the current page.
                if (url.startsWith("https://filecloud")){
                    Intent intent = new Intent(main, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    main.startActivity(intent);
                    return true;
                }
                // Schemes other than http, https and about are handed to the system as a VIEW
                // intent. If no app can take it, the error is logged and the URL is still
                // consumed, so the page stays as it is.
                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("about:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Any remaining URL is loaded by hand in the same view, and true is returned so
                // the WebView does not also load it.
                view.loadUrl(url);
                Log.i("itest","跳转路径" + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("itest","onPageStarted:" + url);
                isReceivedError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("yunmuwu","onPageFinished:"+url);
                // Sets the shared refresh flag when this path finishes loading, for screens that
                // read it later.
                if (url.contains("/yb/yb_recharge")){//易宝充值 重新查询余额
                    PublicResources.MYISREFRESH = true;
                }
                dismissLoadingDialog();
                // Storing the finished URL is what lets the retry button reload the current page.
                URL = url;
                // about:blank and URLs ending in pdf never enter the history. Others are added
                // only if they differ from the last entry: after A then B the list is [A, B], and
                // reloading B leaves it unchanged.
                if (!url.contains("about:blank") && !url.endsWith("pdf")) {
                    if (loadHistoryUrls.size() > 0) {
                        String urlOld = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                        if (!urlOld.equals(url)) {
                            loadHistoryUrls.add(url);// 添加当前网址
                        }
                    } else {
                        loadHistoryUrls.add(url);
                    }
                }

                //如果网页加载失败（无网络时会加载失败），不做其他处理
                if (isReceivedError) {
                    return;
                }
                web_main.getSettings().setBlockNetworkImage(false);
                // On a normal load, or whenever the WebView was hidden by the retry path, the
                // WebView is revealed, the GIF stops and the error view is hidden. A retry load
                // whose view is already visible leaves the views as they are.
                if (!isReload || web_main.getVisibility() == View.GONE) {
                    // 突然没网加载失败并直接进入onPageFinished，所以要在这里判断ｖｉｅｗ的状态
                    if (web_main.getVisibility() == View.GONE) {
                        web_main.setVisibility(View.VISIBLE);
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                    }
                    nonet.setVisibility(View.GONE);
                }
                isReload = false;
                //获取html文件
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.d("yunmuwu","onReceivedError:"+failingUrl);
                // The flag makes the later onPageFinished for this load return early instead of
                // showing the failed page.
                isReceivedError = true;
                if (drawable1 != null && drawable1.isRunning()) {
                	drawable1.stop();
                }
                view.stopLoading();
                // The WebView is hidden, not cleared, so the retry button can load URL into it
                // again.
                web_main.setVisibility(View.GONE);
                nonet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                Log.d("yunmuwu","onFormResubmission:"+resend);
                super.onFormResubmission(view, dontResend, resend);
            }
        });

        web_main.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title == null)
                    return;
                // titles is updated even when the header text is blanked. A title longer than 15
                // characters, say 16, leaves the header empty while the button, back and resume
                // logic still use the full title.
                titles = title;
                if (title.length() > 15) {
                    headtitle.setText("");
                } else {
                    headtitle.setText(title);
                }
                // Only these three titles show the rules label; every other title empties the
                // button text, matching the click handler in onCreate.
                if(title.equals("结算")){
                    choose.setText("交易规则");
                }else if(title.equals("转入货款")){
                    choose.setText("交易规则");
                }else if(title.equals("确认汇款")){
                    choose.setText("交易规则");
                }else{
                    choose.setText("");
                }
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean b, boolean isUserGesture, Message message) {
                WebSettings webSetting = webView.getSettings();
                webSetting.getJavaScriptCanOpenWindowsAutomatically();
                return false;
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                //此处返回true，会屏蔽掉js脚本的alert提示。
                jsResult.confirm();
                return true;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Forwarded to the activity so fullscreen video uses the same holder and
                // status-bar handling as the back paths.
                CommonX5WebViewActivity2.this.showCustomView(view,customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                CommonX5WebViewActivity2.this.hideCustomView();
            }


            @Override
            public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
                // Confirming at once lets the page unload without asking the user.
                Log.d("yunmuwu","onJsBeforeUnload:"+s);
                //此处返回true，会屏蔽掉js脚本的alert提示。
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                 Log.d("yunmuwu","onJsConfirm:"+message);
                // Confirm and prompt dialogs are only logged; the default handling still applies.
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                Log.d("yunmuwu","onJsPrompt:"+s1);
                return super.onJsPrompt(webView,s,s1,s2,jsPromptResult);
            }



        });

    }

    /**
     *  10秒定时器
     */
    protected void startTimer() {

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // stopTimer also clears startUrl and cancels this timer, so the task runs once.
                stopTimer();
                isReload = true;
                myHandler.sendEmptyMessage(HANDLER_SUCCESS_FLAG);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // One Timer thread per start; a previous timer is cancelled first so only one is pending.
        timer.schedule(timerTask, 10 * 1000);
    }

    /**
     * Safe to call when no timer exists; it still resets startUrl.
     */
    protected void stopTimer() {
        startUrl = null;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The clients are detached and JavaScript is disabled before destroy, so no callback or
        // injected script runs on the destroyed view.
        super.onDestroy();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        // Deletes the app's cache directory files, beyond what the WebView's own clearCache
        // removes.
        clearCache();
        webView.destroy();
        Log.i("itest", "tuic");
    }


    /**
     * Created with no looper argument while the activity is being built, so messages run on the
     * main thread; each one comes from shouldOverrideUrlLoading. The intent field is reused from
     * case to case.
     */
    private Handler myHandler = new Handler() {
        private Intent intent;
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_open_hf_FLAG:
                    //没登录，返回
                    if (PublicResources.user_type == null) {
                        return;
                    }
                    RequestSender.queryAccountOpenType("HF", main);
                    break;
                case HANDLER_Chang_hf_FLAG:
                    // A null card type lets the user through to recharge; only a known type other
                    // than "1" shows the message and stops.
                    if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")) {
                        RequestSender.show5("非身份证认证用户不支持快捷充值，如有疑问，请联系客服：400-000-0000",main);
                        return;
                    }
                    intent = new Intent(main, RechargehuifuFragment.class);
                    main.startActivity(intent);
                    break;
                case HANDLER_withdraw_hf_FLAG:
                    intent = new Intent(main, WithdrawQianyifuFragment.class);
                    main.startActivity(intent);
                    break;
                case HANDLER_bankcard__hf_FLAG:
                    intent = new Intent(main, ShuangqianBankmanageFragment.class);
                    main.startActivity(intent);
                    break;
                case HANDLER_password_hf_FLAG:
                    intent = new Intent(main, HuifuSetpsdFragment2.class);
                    intent.putExtra("set_type","reset");
                    startActivity(intent);
                    break;
                case HANDLER_bingcard_hf_FLAG:
                    intent = new Intent(main, HuifuBindBankFragment.class);
                    intent.putExtra("set_type","reset");
                    startActivity(intent);
                    break;
                case HANDLER_history_hf_FLAG:
                    UIUtils.showToast("历史账户暂不支持查看");
                    break;
                case HANDLER_forget_hf_FLAG:
                    try {
                        // Sets several shared flags that other screens read, then opens the
                        // forget-password screen 3 ms later, with no transition animation.
                        PublicResources.ISEXIT_PROJECT2 = true;
                        PublicResources.ISEXIT5 = true;
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH4 = true;
                        PublicResources.ISEXIT_PROJECT = true;
                        PublicResources.ISEXIT_PAY = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(main, HuifuSetpsdFragment2.class);
                                intent.putExtra("set_type","forget");
                                main.startActivity(intent);
                                main.dismissLoadingDialog();
                                main.overridePendingTransition(0, 0);
                            }
                        }, 3L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                 case HANDLER_bind_hf_FLAG:
                    intent = new Intent(main, HuifuBindBankFragment.class);
                    startActivity(intent);
                    break;
                case HANDLER_open_yb_FLAG:
                    //没登录，返回
                    if (PublicResources.user_type == null) {
                        return;
                    }
                    RequestSender.queryAccountOpenType("YB", main);
                    break;
                case HANDLER_bind_profileAuth_FLAG:
                    // The PERSON type opens the personal screen; the SELF_COMPANY type opens
                    // IndividualActivity2 at step 3; any other non-null type gets a toast and no
                    // screen.
                    if (PublicResources.user_type == null) {
                        break;
                    }else {
                        if (PublicResources.user_type.equals("PERSON")){
                            startActivity(new Intent(main, PersonaAcitvity2.class));
                        }else if (PublicResources.user_type.equals("SELF_COMPANY")) {
                            intent = new Intent(main, IndividualActivity2.class);
                            intent.putExtra("step", 3);
                            startActivity(intent);
                        }else {
                            UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");
                            return;
                        }
                    }

                    break;
                case HANDLER_open_ssq:
                    startActivity(new Intent(main, AboutHetongFragment.class));
                    break;
                case HANDLER_update_hf:
                    RequestSender.has_balance("HF",main);
                    break;
                case HANDLER_update_yb:
                    RequestSender.has_balance("YB",main);
                    break;
                case HANDLER_update_both:
                    // Opens the capital-choice screen in upgrade mode with a fixed SELF_COMPANY
                    // bank type.
                    intent = new Intent(main, ZijinChoose_ChangeActivity.class);
                    intent.putExtra("come","upgrade");
                    intent.putExtra("bank_type","SELF_COMPANY");
                    main.startActivity(intent);
                    break;

                case HANDLER_backward__hf_FLAG:
                    //延迟退出此页面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            main.finish();
                        }
                    }, 1000);

                    break;

            }
            super.handleMessage(msg);
        }
    };




    private void getauth() {
        showLoadingDialog();
        Map<String,String > property = new HashMap<>();
        NetVisitor.getInstance_Javajson2(property, this, getApplication(), "https://unified-auth.example/api/v1/individual/auth/query/profile/auth", "profile/auth", new NetVisitor.MyNetCall2() {
            private CapitalBean actBean;
            private JsonArray array;

            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if (result != null) {
                    if (result.get("code").getAsString().equals("1")) {
                        if (result.get("data").isJsonNull()){
                            return;
                        }
                        String isVerify = RequestSender.getField(RequestSender.decodeJsonStr(result.get("data").toString()), "isVerify");
                        if (isVerify.equals("0")){
                            show5();
                        }else {
                            Intent intent = new Intent(main, BindYeePayPersonManageActivity.class);
                            main.startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    private void show5() {
        if (isFinishing()) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }

        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_update_realname);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(main, PersonaAcitvity2.class);
                main.startActivity(intent);
                finish();
                dialog.cancel();
            }
        });

    }

    /**
     * Recursive delete: a directory's children are deleted first, then the directory itself in the
     * final delete; a plain file is deleted directly. A path that does not exist is ignored.
     */
    public void deleteFile(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
    //全屏容器界面
    static class FullscreenHolder extends FrameLayout {

        /**
         * The black background fills whatever the video view does not cover.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps taps from reaching the page under the fullscreen holder.
            return true;
        }

    }
    //视频播放全屏
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The holder is added to the decor view, over the whole layout, and customView is set only
        // after it is in place, so hideCustomView can find and remove it.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // The callback is kept for hideCustomView, which must tell the engine when fullscreen
        // ends.
        customViewCallback = callback;
    }

    //隐藏视频全屏
    private void hideCustomView() {
        // The null check makes a second call harmless, so the callback is never told twice.
        if (customView == null) {

            return;
        }

        // Steps undo showCustomView: the status bar comes back, the holder leaves the decor view,
        // both fields are cleared, the engine is notified, and the WebView is made visible.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * @param visible 状态栏不可见
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the FLAG_FULLSCREEN bit: true clears it and shows the status bar,
        // false sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }



    /**
     * 清除缓存
     */
    private void clearCache() {
        // 这里只会将缓存的文件夹中的文件删除,有可能还是删除不了,因为这里并没有删除手机缓存
        File file = CommonX5WebViewActivity2.this.getCacheDir().getAbsoluteFile();
        // The absolute cache directory is passed in, so its contents are removed and then the
        // directory itself.
        deleteFile(file);
    }
}
