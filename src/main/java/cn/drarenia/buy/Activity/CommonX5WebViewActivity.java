/*
 * Shows a web page in an embedded WebView from the com.tencent.smtt SDK, with the URL and header
 * title taken from the launching Intent's "url" and "title" extras. showWebView configures the
 * view, loads the first URL and installs two clients. The WebViewClient keeps a list of visited
 * URLs, sends tel links to the system, and swaps the page for a no-network panel when loading
 * fails. The WebChromeClient drives the progress bar and answers JavaScript dialogs by itself.
 * After each page finishes, injected JavaScript passes the page markup back to
 * InJavaScriptLocalObj.showSource, which toasts the value of a hidden Message field if there is
 * one.
 */
package cn.drarenia.buy.Activity;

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
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CommonX5WebViewActivity extends BaseActivity2 {
    WebView webView=null;
    /**
     * Visited URLs in load order: showWebView adds the first URL, and shouldOverrideUrlLoading
     * adds each later one unless it repeats the last entry or ends in "pdf".
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    private final static int HANDLER_SUCCESS_FLAG = 1;
    private final static int HANDLER_CLOSE_SELF_FLAG = 2;
    private String startUrl;//记录webview开始加载的url
    private Timer timer;//计时器
    private View nonet;
    /**
     * Static, so it is shared by every instance and overwritten with the "url" extra in each
     * onCreate.
     */
    public static String URL;
    public static Bundle postData;
    public static String html = "";
    private ProgressBar rate;//进度条
    private LinearLayout cancer;
    /**
     * The Handler is built during field setup on the thread that creates the activity, so messages
     * posted from the Timer thread are handled there and can touch views safely.
     */
    private Handler myHandler = new Handler() {
        private Intent intent;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the startTimer task after 10 seconds; it stops the load and shows the
                // no-network panel in place of the page.
                case HANDLER_SUCCESS_FLAG:
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set only by the startTimer task; while true, onPageFinished leaves the view visibility
     * alone, so the no-network panel stays up.
     */
    private boolean isReload;

    @SuppressWarnings("Deprecated")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_x5_layout);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        URL = getIntent().getStringExtra("url");
        webView = findViewById(R.id.wv_about);
        Log.i("itcast", webView.getX5WebViewExtension()+"webView");

        rate = findViewById(R.id.pb_replace_rate);
        final View head = findViewById(R.id.in_project_head);
        //顶部布局
        LinearLayout head_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) head_home.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout head_back = head.findViewById(R.id.iv_head_back);
        head_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back through the WebView's own history first, so the activity closes only
                // once no earlier page is left.
                if(webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        String pageName = getIntent().getStringExtra("title");
        tv_head_title.setText(pageName);
        PAGENAME = tv_head_title.getText().toString();
        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button checks connectivity again, and when a network is available it
                // runs showWebView again with the Intent's "url" extra. Each retry installs new
                // clients, adds the JS object again and appends to loadHistoryUrls.
                if (!BaseActivity2.isNetworkAvailable()) {
                    webView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    nonet.setVisibility(View.GONE);
                    //页面布局
                    try {
                        showWebView(CommonX5WebViewActivity.this,webView, getIntent().getStringExtra("url"), postData);
                    } catch (UnsupportedEncodingException e) {
                        finish();
                        e.printStackTrace();
                    }
                }
            }
        });
        try {
            // A failed start shows a toast and closes the activity. The retry button instead
            // closes without a toast and prints the stack trace.
            showWebView(CommonX5WebViewActivity.this,webView, URL, postData);
        } catch (UnsupportedEncodingException e) {
            UIUtils.showToast("加载错误，请稍后再试");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key press is handled, and returning true stops the default back behaviour, so
        // back works like the header back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;//true把back键禁用
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes to the front, so the view matches the current
        // connectivity even if the network dropped while the activity was paused.
        if (!BaseActivity2.isNetworkAvailable()) {
            webView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            nonet.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("ResourceType")
    public void showWebView(final Context context,WebView wv_about, String load_url, Bundle params) throws UnsupportedEncodingException {
        wv_about.getSettings().setAllowFileAccess(true);
        wv_about.getSettings().setJavaScriptEnabled(true);
        // Exposes InJavaScriptLocalObj to page scripts as window.local_obj, which the script
        // injected in onPageFinished calls.
        wv_about.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        wv_about.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式

        wv_about.getSettings().setAllowFileAccess(true);//设置允许访问文件数据
        wv_about.getSettings().setAppCacheEnabled(true);
        wv_about.getSettings().setDomStorageEnabled(true);
        wv_about.getSettings().setDatabaseEnabled(true);//开启数据库存储
        wv_about.getSettings().setSaveFormData(false);  // 不保存表单数据
        wv_about.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小   
        wv_about.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        wv_about.getSettings().setBlockNetworkImage(false);//设置是否不加载网络图片
        wv_about.getSettings().setDefaultTextEncodingName("UTF-8");
        wv_about.getSettings().setLoadWithOverviewMode(true);  //自适应屏幕
        wv_about.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_about.getSettings().setSupportMultipleWindows(false);//不支持多窗口，新窗口的链接在当前页打开
        if (wv_about.getSettingsExtension() != null) {
            wv_about.getSettingsExtension().setForcePinchScaleEnabled(true);
            wv_about.getSettingsExtension().setDisplayCutoutEnable(true);
        }
        wv_about.getSettings().setSupportZoom(false);// 不支持缩放
        wv_about.getSettings().setBuiltInZoomControls(false);// 设置内置的缩放控件。若为false，则该WebView不可缩放  
        wv_about.getSettings().setUseWideViewPort(true);// 让webview读取网页设置的viewport，支持meta标签的viewport属性  
        wv_about.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小  
        wv_about.setClickable(true);
        // The "app: android" header goes only with this first request; links followed later
        // through shouldOverrideUrlLoading are loaded without it.
        Map<String,String> map = new HashMap<String,String>();
        map.put("app","android");
        wv_about.loadUrl(load_url,map);
        loadHistoryUrls.add(load_url);
        wv_about.setWebViewClient(new WebViewClient(){
            private boolean isReceivedError;

            /**
             * 通过对tel标签的链接可以跳转到拨号盘 并且可以将号码填写到拨号界面中去
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL beginning with the text "tel", for example "tel:123", opens in an
                // outside app through ACTION_VIEW, such as the dialer, and is not added to the
                // history.
                String tel = "tel";

                //重写此方法才能够在webview中显示网页
                if (url.startsWith(tel)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Returning true afterwards tells the WebView that this method has handled the
                    // navigation, so the URL is loaded exactly once, by this call.
                    view.loadUrl(url);

                    //列表历史记录操作
                    if(!url.endsWith("pdf")){
                        if(loadHistoryUrls.size() > 0 ) {
                            if (!loadHistoryUrls.get(loadHistoryUrls.size() - 1).equals(url)) {
                                loadHistoryUrls.add(url);
                            }
                        } else {
                            loadHistoryUrls.add(url);
                        }
                    }
                    Log.i("itcast", "跳转路径"+loadHistoryUrls.size());
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView arg0, String url, Bitmap arg2) {
                Log.i("itcast", "onPageStarted:"+url);
                // Each new load shows the page again and hides the no-network panel, even if an
                // earlier load had failed.
                wv_about.setVisibility(View.VISIBLE);
                nonet.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("yunmuwu","onPageFinished:"+url);
                // isReceivedError is set in onReceivedError and is not cleared anywhere in this
                // client, so after one error every later page finish returns here and the markup
                // is not sent to showSource.
                if (isReceivedError) {
                    return;
                }
                wv_about.getSettings().setBlockNetworkImage(false);
                if (!isReload) {
                    if (wv_about.getVisibility() == View.GONE) {
                        wv_about.setVisibility(View.VISIBLE);
                    }
                    nonet.setVisibility(View.GONE);
                }
                // Reads the html element's markup, wraps it in head tags, and passes it to
                // local_obj.showSource through the JavaScript interface.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            /**
             * 加载网页发生错误时回调，可以在该回调来通知主程序页面发生了错误，可做相应处理。
             */
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.d("yunmuwu","onReceivedError:"+failingUrl);
                isReceivedError = true;
                nonet.setVisibility(View.VISIBLE);
                wv_about.setVisibility(View.GONE);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                Log.d("yunmuwu", "onFormResubmission:" + resend);
                super.onFormResubmission(view, dontResend, resend);
            }
        });
        wv_about.setWebChromeClient(new WebChromeClient() {

                                        //重写WebChromeClient的WebSettings方法
                                        @SuppressWarnings("Deprecated")
                                        @Override
                                        public boolean onCreateWindow(WebView view,
                                                                      boolean isDialog,
                                                                      boolean isUserGesture,
                                                                      Message resultMsg) {
                                            // The returned setting is not used. Returning false
                                            // means no new window is created, which agrees with
                                            // setSupportMultipleWindows(false).
                                            view.getSettings().getJavaScriptCanOpenWindowsAutomatically();
                                            return false;
                                        }

                                        @Override
                                        public void onProgressChanged(WebView view,
                                                                      int progress) {
                                            // At 0 nothing happens. Values from 1 to 99 show and
                                            // update the bar, and 100 hides it.
                                            if (progress > 0 && progress < 100) {
                                                rate.setVisibility(View.VISIBLE);
                                                rate.setProgress(progress);
                                            } else if (progress == 100) {
                                                rate.setVisibility(View.GONE);
                                                // This uses the page's jQuery $ function to hide
                                                // header and footer blocks and two elements by id.
                                                // It has an effect only on pages that define $.
                                                wv_about.loadUrl(
                                                        "javascript:" +
                                                                "$('div[data-role=footer]').hide();" +
                                                                "$('div[data-role=header]').hide();" +
                                                                "$('#downloadAppAndPC').hide();" +
                                                                "$('#mutourencopyright').hide();"
                                                );
                                            }
                                        }

                                        @Override
                                        public boolean onJsAlert(WebView arg0, String arg1,
                                                                 String arg2, JsResult arg3) {
                                            // The alert is confirmed at once and true is returned,
                                            // so no dialog appears and the page script goes on
                                            // without waiting.
                                            arg3.confirm();//点击确定按钮后就不会阻塞后继回、
                                            return true;
                                        }

                                        @Override
                                        public boolean onJsBeforeUnload(WebView view, String url,
                                                                        String message, final JsResult result) {
                                            Log.d("yunmuwu","onJsBeforeUnload:"+url);
                                            // Confirming at once lets the page unload without
                                            // asking the user.
                                            result.confirm();
                                            return true;
                                        }

                                        @Override
                                        public boolean onJsConfirm(WebView view, String url,
                                                                   String message, JsResult result) {
                                            Log.d("yunmuwu", "onJsConfirm:" + message);
                                            // These two defer to the SDK defaults and only log the
                                            // message.
                                            return super.onJsConfirm(view, url, message, result);
                                        }

                                        @Override
                                        public boolean onJsPrompt(WebView view, String url,
                                                                  String message, String defaultValue, JsPromptResult result) {
                                            Log.d("yunmuwu", "onJsPrompt:" + message);
                                            return super.onJsPrompt(view, url, message, defaultValue, result);
                                        }
                                    }
                                   );
    }

    //记录webview开始加载的时间
    protected void startTimer() {
        // The task runs on the Timer's own thread, so it only sets a flag and posts to myHandler
        // rather than changing views itself.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                stopTimer();
                isReload = true;
                myHandler.sendEmptyMessage(HANDLER_SUCCESS_FLAG);
            }
        };

        // Canceling any existing timer first means only one 10-second countdown can be pending,
        // and calling this again restarts it.
        if (timer != null) {//避免重复创建计时器
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 10 * 1000);
    }

    /**
     * 关闭、释放计时器
     */
    protected void stopTimer() {
        // Also clears startUrl. Setting timer to null lets a later startTimer create a fresh
        // Timer, because a canceled one cannot schedule again.
        startUrl = null;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    // 与js交互时用到的方法，在js里直接调用的
    final class InJavaScriptLocalObj {
        @SuppressWarnings("Deprecated")
        @JavascriptInterface
        public void showSource(String html) {
            Log.e("yunmuwu", "onReceivedError:" + html);
            // Given markup containing <input id="Message" name="Message" value="Paid"
            // type="hidden">, it cuts from the marker, strips the marker, and ends before the
            // closing quote, so it toasts "Paid". A match at index 0 is not counted, because the
            // check is indexOf > 0.
            if(html.indexOf("input id=\"Message\" name=\"Message\" value=\"")>0){
                if(html.indexOf("input id=\"Message\" name=\"Message\" value=\"")>0&&html.indexOf("\" type=\"hidden\"")>0){
                    html = html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
                    html = html.replace("input id=\"Message\" name=\"Message\" value=\"", "");
                    html = html.substring(0, html.indexOf("\" type=\"hidden\""));
                    UIUtils.showToast(html);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, so the page cannot
        // keep calling back into the activity as it is torn down.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
        Log.i("itcast", "tuic");
    }
}
