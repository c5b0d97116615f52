/*
 * Hosts a web page in a WebView with a custom header, a progress bar and a no-network view.
 * onCreate reads the URL and title from the intent and calls showWebView, which configures the
 * WebView, records the start origin and installs a WebViewClient and a WebChromeClient. The
 * WebViewClient intercepts every navigation: phone, Alipay, face-verification and several marker
 * URLs go to other apps, a permission prompt, or myHandler, which closes the page or opens another
 * screen on the main thread. Camera and similar permission requests are granted only to origins
 * collected in mediaOrigins, and faceurl decides whether Back steps through history or finishes.
 */
package cn.drarenia.buy.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.netutils.WBH5FaceVerifySDK;

import com.gyf.immersionbar.ImmersionBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * web界面
 */
public class HTWebViewActivity2 extends BaseActivity2 implements BaseActivity2.OnNoticeClickListener {

    /**
     * Static field read in onCreate and passed to showWebView on the first load and on each retry
     * tap.
     */
    public static Bundle postData;
    private TextView headtitle;
    private LinearLayout cancer;
    WebView webView = null;
    /**
     * Static copy of the intent's url extra, assigned in onCreate and reused by the retry button.
     */
    public static String URL;
    /**
     * Set to true only by the timeout task; once true, onPageFinished no longer restores the
     * WebView or hides the no-network view.
     */
    private boolean isReload;
    private ProgressBar rate;
    private Timer timer;
    private View nonet;
    /**
     * Last face-verification URL; reset to null at the start of each intercepted navigation, so
     * Back finishes the activity unless the latest intercepted link was a face-api one.
     */
    private String faceurl;
    /**
     * Message codes for myHandler: the timeout task posts HANDLER_SUCCESS_FLAG, and
     * shouldOverrideUrlLoading posts HANDLER_CLOSE_hf_FLAG, HANDLER_backward__hf_FLAG and
     * HANDLER_open_ssq.
     */
    private static final int HANDLER_SUCCESS_FLAG = 0x1;
    private static final int HANDLER_CLOSE_SELF_FLAG = 0x2;
    private static final int HANDLER_CLOSE_hf_FLAG = 0x3;
    private static final int HANDLER_backward__hf_FLAG = 0xC;
    private static final int HANDLER_open_ssq = 0xf;
    private String  titles;
    private String startUrl;
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>(); // 加载过的网址
    private final Set<String> mediaOrigins = new HashSet<String>(); // 可使用摄像头等设备的来源
    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points to this one.
     */
    public static HTWebViewActivity2 main=null;
    public static String html="";
    private String lasturl;
    /**
     * Created on the main thread during construction, so it runs its messages there, where views
     * may be changed and the activity finished; the Timer thread and WebView callbacks post to it.
     */
    private Handler myHandler=new Handler(){
        private Intent intent;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SUCCESS_FLAG:
                    // Timeout case: stops the current load and swaps the WebView for the
                    // no-network view.
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                    break;
                case HANDLER_CLOSE_hf_FLAG:
                    // These shared flags are set before closing; then a loading dialog is shown
                    // for 2000 ms and the activity finishes.
                    PublicResources.ISEXIT_PROJECT2=true;
                    PublicResources.ISEXIT5 = true;
                    PublicResources.MYISREFRESH=true;
                    PublicResources.MYISREFRESH4=true;
                    PublicResources.ISEXIT_PROJECT=true;
                    PublicResources.ISEXIT_PAY=true;
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            finish();
                        }
                    }, 2000);
                    break;
                case HANDLER_backward__hf_FLAG:
                    finish();
                    break;
                case HANDLER_open_ssq:
                    startActivity(new Intent(HTWebViewActivity2.this,AboutHetongFragment.class));
                    break;
            }
            super.handleMessage(msg);
        }

    };
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_layout5);

          ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();

        // URL comes from the url extra; the title extra read below must also be present, since
        // equals is called on it.
        URL=getIntent().getStringExtra("url");
        PublicResources.CHANG_HETONG=true;
        webView = findViewById(R.id.wv_about);
        main=this;
        setOnNoticeClickListener(this);
        rate=findViewById(R.id.pb_replace_rate);
        View view = findViewById(R.id.in_project_head);
        LinearLayout.LayoutParams layoutParams   = (LinearLayout.LayoutParams) view.findViewById(R.id.ll_home).getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);

        LinearLayout toolbar = view.findViewById(R.id.iv_head_back);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same Back rule as onKeyDown: with no stored face URL the activity closes at
                // once, otherwise it steps back through WebView history until none is left.
                if (faceurl==null){
                    finish();
                }else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        LinearLayout toolbar2 = view.findViewById(R.id.iv_head_back2);
        // The second back button is hidden but still wired to finish.
        toolbar2.setVisibility(View.INVISIBLE);
        toolbar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        headtitle = view.findViewById(R.id.tv_head_title);
        headtitle.setText(getIntent().getStringExtra("title"));
        PAGENAME = ((TextView) view.findViewById(R.id.tv_head_title)).getText().toString();

        // Only the privacy-policy title turns the header's choose button into a link to
        // PrivateManager.
        if (getIntent().getStringExtra("title").equals("隐私政策")){
            Button mChoose = view.findViewById(R.id.btn_choose);
            mChoose.setText("隐私管理");
            mChoose.setTextColor(ContextCompat.getColor(HTWebViewActivity2.this, R.color.home_black666));
            mChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HTWebViewActivity2.this,PrivateManager.class));
                }
            });
        }

        nonet = findViewById(R.id.ic_nonet);
        Button abnormal_reload = nonet.findViewById(R.id.btn_nonet);
        abnormal_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络，如果有网络就加载WebView，没有显示异常页面
                if (!isNetworkAvailable()) {
                    webView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                    return;
                } else {
                    try {
                        showWebView(HTWebViewActivity2.this, webView, URL,  postData);
                    }  catch (UnsupportedEncodingException e) {
                        finish();
                        e.printStackTrace();
                    }
                }
            }
        });
        // The page is loaded before the network check below, so on an offline start the load is
        // still issued but the WebView is hidden behind the no-network view.
        try {
            showWebView(this, webView, URL,  postData);
        } catch (UnsupportedEncodingException e) {
            UIUtils.showToast("加载错误，请稍后再试");
            finish();
        }
        if (!isNetworkAvailable()) {
            webView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
        }else {
            webView.setVisibility(View.VISIBLE);
            nonet.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes the Back key press by returning true; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (faceurl==null){
                finish();
            }else {
                // 设置webView不能后退时，结束本Activity
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        String origin = uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase();
        if (uri.getPort() != -1) {
            origin += ":" + uri.getPort();
        }
        return origin;
    }
    /**
     * 标准处理工程类
     */
    public void showWebView(Context context, WebView webView, String url, Bundle data) throws UnsupportedEncodingException {
        //获取WebViewSetting设置
        webView.getSettings().setAllowFileAccess(true);
        // Configures settings, registers the JavaScript bridge, clears caches, shows the loading
        // dialog and issues the first load; images stay blocked until onPageFinished so text
        // renders first.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes an InJavaScriptLocalObj to page scripts as window.local_obj; onPageFinished
        // calls its showSource.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新窗口
        webSettings.setSupportMultipleWindows(false); //不支持多窗口，新窗口的链接在当前页打开
        webSettings.setSupportZoom(true);                //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);         //使用硬件加速

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBlockNetworkImage(true); //把图片加载放在最后来加载渲染

        webView.setClickable(true); // 以便用户按链接跳转
        // Cache and form data are cleared on every call, retries included, so each load starts
        // without them.
        webView.clearCache(true);
        webView.clearFormData();
        this.getCacheDir().delete();
        //设置企业刷脸特殊格式
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView,this.getApplicationContext());
        //加载界面
        showLoadingDialog();
        // The app=android header goes only with this first request; pages loaded later through
        // view.loadUrl(url) in shouldOverrideUrlLoading carry no extra header.
        Map<String,String> t=new HashMap<>();
        t.put("app", "android");
        // The start page's origin is registered before loading so its camera or microphone
        // requests pass onPermissionRequest.
        String startOrigin = originOf(url);
        if (startOrigin != null) {
            mediaOrigins.add(startOrigin);
        }
        webView.loadUrl(url,t);
        webView.setWebViewClient(new WebViewClient() {
            // Reset in onPageStarted and set in onReceivedError, so onPageFinished can skip its
            // work for a page that failed.
            private boolean isReceivedError;//网页加载时是否有无法连接的情况出现

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("itcast","跳转路径" + url);
                // Cleared first so faceurl only survives while the most recent intercepted link
                // was a face-api one.
                faceurl=null;
                if (url.startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                }else  if (url.contains("face-api")){
                    faceurl=url;
                    String faceOrigin = originOf(url);
                    if (faceOrigin != null) {
                        mediaOrigins.add(faceOrigin);
                    }
                    // Without camera permission the page is not loaded and show3 is called
                    // instead; onClick(String) from the notice listener loads the stored faceurl.
                    if(hasPermission(Manifest.permission.CAMERA)) {
                        view.loadUrl(url);
                    } else {
                        show3(HTWebViewActivity2.this,"CAMERA3");
                    }
                }else if (url.startsWith("alipays:")){
                        // If Alipay is not installed the link is dropped and nothing is shown.
                        if (RequestSender.checkAliPayInstalled(HTWebViewActivity2.this)){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                    }
                }else if (url.contains("type=ssq")){
                    Message message=new Message();
                    message.what=HANDLER_open_ssq;
                    myHandler.sendMessage(message);
                }else if (url.contains("type=backwardBound")){
                    Message message=new Message();
                    message.what=HANDLER_backward__hf_FLAG;
                    myHandler.sendMessage(message);
                }else if (url.startsWith("http://filecloud.shop.example")){
                    Message message=new Message();
                    message.what=HANDLER_CLOSE_hf_FLAG;
                    myHandler.sendMessage(message);
                }else {
                    view.loadUrl(url);
                    // History skips URLs ending in pdf and consecutive duplicates: loading A, A, B
                    // records [A, B].
                    if (!url.endsWith("pdf")) {
                        if (loadHistoryUrls.size() > 0) {
                            if (!loadHistoryUrls.get(loadHistoryUrls.size() - 1).equals(url)) {
                                loadHistoryUrls.add(url);
                            }
                        } else {
                            loadHistoryUrls.add(url);
                        }
                    }
                }
                return true;

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("itcast", "onPageStarted:" + url);
                isReceivedError = false;

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("appweb", "onPageFinished:" + url);

                if (isReceivedError == true) {
                    return;
                } else {
                    // Images were blocked in showWebView; unblocking here lets them load after the
                    // text.
                    dismissLoadingDialog();
                    webView.getSettings().setBlockNetworkImage(false);

                    // Visibility is restored only while no timeout has fired; the script below
                    // still runs either way and sends the whole html element's markup, wrapped in
                    // a head tag, to local_obj.showSource.
                    if (!isReload) {
                        if (webView.getVisibility() == View.GONE) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        nonet.setVisibility(View.GONE);
                    }
                    //执行JS注入
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }

            }
            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {

                Log.d("appweb", "onReceivedError:" + s1);
                // The flag makes the next onPageFinished return early, so the dialog is dismissed
                // here instead and visibility is left as it was.
                isReceivedError = true;
                dismissLoadingDialog();

            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                Log.d("appweb", "onFormResubmission:" + resend);

                super.onFormResubmission(view, dontResend, resend);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //显示加载进度
                if (newProgress > 0 && newProgress < 100) {
                    rate.setVisibility(View.VISIBLE);
                    rate.setProgress(newProgress);
                } else if (newProgress == 100) {
                    // At 100 the bar is hidden and a jQuery snippet hides header, footer and two
                    // named elements; it relies on the page defining $.
                    rate.setVisibility(View.GONE);
                    webView.loadUrl( "javascript:$('div[data-role=footer]').hide();" +
                            "$('div[data-role=header]').hide();" +
                            "$('#downloadAppAndPC').hide();" +
                            "$('#mutourencopyright').hide();");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title leaves the header unchanged.
                if(null==title)return;
                //添加标题栏
                titles=title;
                // Titles longer than 15 characters blank the header instead of being cut: a
                // 16-character title shows nothing, a 15-character one shows in full.
                if(title.length()>15){
                    headtitle.setText("");
                }else {
                    headtitle.setText(title);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every requested resource only when the requesting origin, normalised by
                // originOf, is the start page's or a face-api page's; any other origin, including
                // a null one, is denied.
                String origin = request.getOrigin() == null ? null : originOf(request.getOrigin().toString());
                if (origin != null && mediaOrigins.contains(origin)) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                view.getSettings().getJavaScriptCanOpenWindowsAutomatically();
                // Returning false means no new window is created.
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirms at once and returns true, so no alert dialog is shown and the script
                // continues.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                Log.d("appweb", "onJsBeforeUnload:" + url);

                // Leaving a page is confirmed without asking the user.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.d("appweb", "onJsConfirm:" + message);

                // Confirm and prompt dialogs are only logged and then left to WebChromeClient's
                // default handling.
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.d("appweb", "onJsPrompt:" + message);

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }


    /**
     * Bridge object reached from page scripts as window.local_obj; its methods are called on the
     * WebView's JavaScript bridge thread, not the main thread.
     */
    final class InJavaScriptLocalObj {

        //新版本webview需添加@JavascriptInterface
        @JavascriptInterface
        public void showSource(String html) {

            Log.e("appweb", "onReceivedError:" + html);
            // Pulls the value of a hidden input with id and name Message out of the page markup
            // and toasts it; for example markup holding value="Done" type="hidden" toasts Done.
            // Each marker must be found after position 0, otherwise nothing happens.
            if(html.indexOf("input id=\"Message\" name=\"Message\" value=\"")>0 && html.indexOf("input id=\"Message\" name=\"Message\" value=\"")>0 && html.indexOf("\" type=\"hidden\"")>0){
                html=html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
                html=html.replace("input id=\"Message\" name=\"Message\" value=\"","");
                // Cuts at the first closing marker after the value start, so the toast holds only
                // the value text.
                html=html.substring(0,html.indexOf("\" type=\"hidden\""));
                UIUtils.showToast(html);
            }
        }
    }

    /**
     * Schedules a one-shot timeout of 10*1000 ms on a new Timer thread, cancelling any earlier
     * timer first; when it fires it sets isReload and posts HANDLER_SUCCESS_FLAG so myHandler
     * shows the no-network view on the main thread.
     */
    protected void startTimer() {
        /* 新建定时器 */
        TimerTask timertask= new TimerTask() {
            @Override
            public void run() {
                stopTimer();
                isReload = true;
                myHandler.sendEmptyMessage(HANDLER_SUCCESS_FLAG);
            }
        };
        if(timer!=null)
        {

            timer.cancel();
        }
        timer=new Timer();
        timer.schedule(timertask, 10*1000);

    }
    /**
     * Cancels and purges the timer and clears startUrl; when no timer exists only startUrl is
     * cleared.
     */
    protected void stopTimer() {
        startUrl=null;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer=null;
        }
    }

    /**
     * Notice-listener callback: reloads the face-verification URL stored by
     * shouldOverrideUrlLoading.
     */
    @Override
    public void onClick(String token) {
        webView.loadUrl(faceurl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when still pointing at this instance, so a newer instance is not unset by
        // an older one's destroy.
        if (main == this) {
            main = null;
        }
        try {
            if (webView != null) {
                // Child views are removed before destroy, and any exception here is swallowed so
                // onDestroy does not throw.
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
        }

    }
}
