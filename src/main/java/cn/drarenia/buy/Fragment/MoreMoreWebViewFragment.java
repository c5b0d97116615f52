/*
 * Hosts a web page inside MoreMoreActivity for payment, bank-card, contract, recharge and
 * withdrawal flows. It picks the header title from the static comefrome key and loads the static
 * URL, using a POST when postData is set. Because onCreateView reads those static fields at once,
 * callers must set them before the view is created. The WebViewClient checks each navigation URL
 * for status markers and known hosts and turns each match into a Handler message. myHandler then
 * sets PublicResources flags, may start another activity and finishes the host. After each page
 * finishes, injected script sends the page HTML through the local_obj bridge to showSource, which
 * toasts the value of a hidden Message field.
 */
package cn.drarenia.buy.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.MyChoiceFragment;
import cn.drarenia.buy.Activity.RealNameRegist.HuifuSetpsdFragment2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Set;

public class MoreMoreWebViewFragment extends BaseFragment {

    /**
     * Static so other classes can reach it. onDestroyView destroys and nulls it only while it is
     * still the view this fragment inflated, so a newer fragment's WebView is left alone.
     */
    public static WebView webView;
    /**
     * Page to load. It is read in onCreateView and again by the retry button, so it must be set
     * before the fragment is shown.
     */
    public static String URL;
    private View nonet;
    private ProgressBar rate;
    /**
     * When non-null, its entries are URL-encoded into a form body and the page is loaded with a
     * POST. When null, a plain GET is used.
     */
    public static Bundle postData;
    /**
     * Set from the ReturnURL entry while postData is being encoded in showWebView.
     */
    private static String RETURN_URL = "";
    /**
     * Key set by the caller. It selects the header title and, in the close messages, what happens
     * when the page ends. A null or unknown key gets the default title and the plain-finish
     * branch.
     */
    public static String comefrome;
    public static String html = "";
    private MoreMoreActivity main;
    private TextView headtitle;
    private Intent intent;
    public static String postData2;
    private String order;
    /**
     * What-codes that the WebViewClient sends to myHandler, so each close or redirect action runs
     * in handleMessage.
     */
    private static final int HANDLER_SUCCESS_FLAG = 1;
    private static final  int HANDLER_CLOSE_SELF_FLAG = 2;
    private static final  int HANDLER_CLOSE_hf_FLAG = 3;
    private static final  int HANDLER_Chang_hf_FLAG = 4;
    private static final  int HANDLER_backward__hf_FLAG = 12;
    private static final  int HANDLER_CLOSE_LIST_BACK = 13;
    /**
     * Passed as a single-quoted string literal to the page function showInfoFromJava by
     * sendInfoToJs.
     */
    String postParam = "";
    /**
     * Withdrawal result for the caller. It starts as "cg" and becomes "sb" once a withdrawal
     * navigation contains platform=APP&status=0. HANDLER_CLOSE_SELF_FLAG puts it into the result
     * intent under "name".
     */
    String tixian_type = "cg";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_x5_layout3, container, false);
        Log.i("itcast","上一页是"+comefrome);
        // The cast fails if the fragment is hosted by any other activity. Every close path and the
        // loading dialog go through main.
        main = (MoreMoreActivity) getActivity();
        /** 初始化view */
        webView = view.findViewById(R.id.wv_about);
        rate = view.findViewById(R.id.pb_replace_rate);

        View head = view.findViewById(R.id.in_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();//获取控件的布局参数对象
        // Pushes the header down by PublicResources.TOPH so it sits below the top inset.
        params1.setMargins(0, PublicResources.TOPH, 0, 0);//修改边距
        LinearLayout goback = head.findViewById(R.id.iv_head_back);
        LinearLayout home = head.findViewById(R.id.iv_head_back2);
        // These three global flags are raised each time the view is created, before any page
        // loads.
        PublicResources.CHANG_MONRY=true;
        PublicResources.CHANG_MONRY2=true;
        PublicResources.ISEXIT_PAY=true;
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputTools.HideKeyboard(webView);
                main.finish();
            }
        });
        RequestSender.request_center2(main, "");
        nonet = view.findViewById(R.id.ic_nonet);
        // The retry button re-checks the network. If it is still offline, the no-network view
        // stays up. Otherwise the same URL and postData are reloaded, and an encoding failure
        // finishes the activity.
        nonet.findViewById(R.id.btn_nonet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!MoreMoreActivity.isNetworkAvailable()) {
                    webView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    try {
                        showWebView(main, webView, URL, postData);
                    } catch (UnsupportedEncodingException e) {
                      main.finish();
                        e.printStackTrace();
                    }
                }
            }
        });

        // 顶部的返回按钮
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputTools.HideKeyboard(webView);
                // Acts only when the host is MoreMoreActivity and the fragment is visible. It
                // walks the WebView history first and finishes the activity only when no earlier
                // page is left.
                if (context instanceof MoreMoreActivity && isVisible()) { // 如果总Activity类型正确
                    // 获取到WebView的返回栈
                    if (webView.canGoBack()) { // 如果还有上一个页面
                        webView.goBack();
                    } else {
                        main.finish();
                    }
                }
            }
        });
        //设置标题
        headtitle = head.findViewById(R.id.tv_head_title);
        // The first matching key wins. A null key or any key not listed gets the order-payment
        // confirmation title.
        if (comefrome != null && comefrome.equals("VIP")) {
            headtitle.setText("开通VIP");
        } else if (comefrome != null && comefrome.equals("upbind")) {
                headtitle.setText("解绑银行卡");
            } else if (comefrome != null && comefrome.equals("bind")) {
                headtitle.setText("绑定银行卡");
            } else if (comefrome != null && comefrome.equals("updatephone")) {
                headtitle.setText("更新手机号码");
            } else if (comefrome != null && comefrome.equals("ChangePayPassWord")) {
                headtitle.setText("修改支付密码");
            } else if (comefrome != null && comefrome.equals("RechargePage")) {
                headtitle.setText("充值");
            }else if (comefrome != null && comefrome.equals("WithdarwPage")) {
                headtitle.setText("提现");
            }else if (comefrome != null && comefrome.equals("Fund")) {
                headtitle.setText("占用余额");
            }else if (comefrome != null && comefrome.equals("Signcontract")) {
                headtitle.setText("电子协议");
            }else if (comefrome != null && comefrome.equals("esign")) {
                headtitle.setText("电子合同服务");
            }else if (comefrome != null && comefrome.equals("hetong")) {
                headtitle.setText("查看合同");
            }else if (comefrome != null && comefrome.equals("repay")) {
                headtitle.setText("返还");
            }else {
                headtitle.setText("订单支付确认");
            }
        // Publishes the chosen title. onReceivedTitle may later change the header text, but
        // PAGENAME keeps this value.
        MoreMoreActivity.PAGENAME = headtitle.getText().toString();
        // 创建webView在此界面中
        try {
            // Only the URLEncoder calls inside showWebView declare UnsupportedEncodingException.
            // That path shows a toast and finishes the host.
            showWebView(context, webView, URL, postData);
        } catch (UnsupportedEncodingException e) {
            UIUtils.showToast("加载错误，请稍后再试");
            if (context instanceof MoreMoreActivity) {
                main.finish();
            }

        }


        return view;
    }

    @Override
    public void onDestroyView() {
        // Compares against this fragment's own inflated view, so a static webView already replaced
        // by another instance is not destroyed here.
        if (webView == getView().findViewById(R.id.wv_about)) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * Configures the settings, builds the POST body, clears caches, starts the load, and then
     * installs the page and chrome clients. A fresh client is built on each call, so a retry
     * starts with its error flag cleared.
     */
    public void showWebView(final Context context, final WebView webView, String url, Bundle postData) throws UnsupportedEncodingException {

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        //支持文件读取
        webView.getSettings().setAllowFileAccess(true);
        //启用H5页面支持
        webView.getSettings().setAppCacheEnabled(true);
        //支持DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //启用数据库
        webView.getSettings().setDatabaseEnabled(true);

        //支持缩放
        webView.getSettings().setSupportZoom(true);
        //启用表单数据自动保存
        webView.getSettings().setSaveFormData(true);
        //加载js代码
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");


        //     支持通过javascript打开新的浏览器窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //     不支持多窗口，新窗口的链接在当前页打开
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setUseWideViewPort(true);
        // 强制启用双指缩放并适配刘海屏
        if (webView.getSettingsExtension() != null) {
            webView.getSettingsExtension().setForcePinchScaleEnabled(true);
            webView.getSettingsExtension().setDisplayCutoutEnable(true);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//     缩放至屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setClickable(true);
        //    拼接post参数
        String params = "";
        // Joins the entries as key=value pairs, putting "&" after each one except the last by
        // comparing a running count with size. For example, {a="x y", b="1"} becomes "a=x+y&b=1".
        // Pair order follows keySet iteration. Values are read with getString, so entries are
        // expected to be strings.
        if (postData != null) {
            int count = 0;
            int size = postData.size();
            Set<String> set = postData.keySet();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                count++;
                if (count < size) {
                    params += key + "=" + URLEncoder.encode(postData.getString(key), "UTF-8") + "&";
                } else {
                    params += key + "=" + URLEncoder.encode(postData.getString(key), "UTF-8");
                }
                if ("ReturnURL".equals(key)) {
                    RETURN_URL = postData.getString(key);
                }
            }
        }
        // webView的缓存
        webView.clearCache(true);
        // webView的表单数据的缓存
        webView.clearFormData();
        //删除本地缓存文件
        main.getCacheDir().delete();
        // The encoded string is sent as UTF-8 bytes in the request body.
        if (postData != null) {
            webView.postUrl(url, params.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            // Once onReceivedError sets this, it stays true for the life of this client. Every
            // later onPageFinished on it then keeps the no-network view up until showWebView
            // installs a new client.
            private boolean isReceivedError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On the withdrawal screen, a URL carrying this marker switches the reported
                // result to "sb". Checking continues below.
                if (comefrome != null && comefrome.equals("WithdarwPage")  && url.contains("platform=APP&status=0")) {
                    tixian_type = "sb";
                }
                Log.d("Fragmentlive", "OverrideUrlLoading:" + url);
                // An alipays link goes to the external app if it is installed. Returning true
                // stops the WebView from trying to load that scheme whether or not the app was
                // started.
                if (url.startsWith("alipays:")) {
                    if (RequestSender.checkAliPayInstalled(main)) {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } else if (!TextUtils.isEmpty(url)) {
                    if (MoreMoreWebViewFragment.this.context instanceof MoreMoreActivity) {
                        isVisible();
                    }
                    // The order of checks decides the action. Status markers are tested before
                    // hosts, so a status=fail URL on any host sends HANDLER_CLOSE_hf_FLAG. On the
                    // four hosts below, a URL without status=success also closes that way. With
                    // status=success, it skips those branches and reaches the final host test.
                    if (url.contains("status=password")) {
                        Message message = new Message();
                        message.what = HANDLER_Chang_hf_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    } else if (url.contains("status=fail")) {
                        Message message = new Message();
                        message.what = HANDLER_CLOSE_hf_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    }else if(url.contains("status=goods_list_back")){
                        Message message = new Message();
                        message.what = HANDLER_CLOSE_LIST_BACK;
                        myHandler.sendMessage(message);
                        return true;
                    } else if (!url.contains("status=success") && url.startsWith("https://app-api.shop.example")) {
                        Message message = new Message();
                        message.what = HANDLER_CLOSE_hf_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    } else if (!url.contains("status=success") && url.startsWith("http://files.shop-cloud.example")) {
                        Message message = new Message();
                        message.what = HANDLER_CLOSE_hf_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    } else if (!url.contains("status=success") && url.startsWith("https://www.shop.example/")) {
                        Message message = new Message();
                        message.what = HANDLER_CLOSE_hf_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    } else if (!url.contains("status=success") && url.startsWith("https://reseller-api.shop-cloud.example/")) {
                        Message message = new Message();
                        message.what = HANDLER_CLOSE_hf_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    } else if (url.contains("type=backwardBound")) {
                        Message message = new Message();
                        message.what = HANDLER_backward__hf_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    } else if (url != null && url.startsWith("https://api.shop.example/") || url.startsWith("https://reseller-api.shop-cloud.example/") || url.startsWith("https://app-api.shop.example") || url.startsWith("https://www.shop.example/")) {
                        Message message = new Message();
                        message.what = HANDLER_CLOSE_SELF_FLAG;
                        myHandler.sendMessage(message);
                        return true;
                    }
                    // Any other non-empty URL returns false, and the WebView loads it itself.
                    return false;
                }
                // Reached only when the URL is empty.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("Fragmentlive", "onPageStarted:" + url);
                // Pages on these two hosts that start loading without passing through
                // shouldOverrideUrlLoading still send the close message. The payPage branch's
                // 2-second check on mExitTime guards that path against the resulting repeat
                // messages.
                if (url != null && url.startsWith("https://api.shop.example/") || url.startsWith("https://reseller-api.shop-cloud.example/")) {
                    Message message = new Message();
                    message.what = HANDLER_CLOSE_SELF_FLAG;
                    myHandler.sendMessage(message);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading dialog is dismissed for every finished page, even after an error.
                main.dismissLoadingDialog();
                if (isReceivedError) {
                    return;
                }
                // The web view replaces the no-network view only when this client has seen no
                // error.
                webView.setVisibility(View.VISIBLE);
                nonet.setVisibility(View.GONE);
                //获取当前加载Url状态
                Log.e("Fragmentlive", "onPageFinished:" + url);
                //通过js获取网页源码
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String url) {
                main.dismissLoadingDialog();
                // Swaps the page for the no-network view, whose button reloads through
                // showWebView.
                isReceivedError = true;
                nonet.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                Log.e("Fragmentlive", "onReceivedError:" + url);
            }

            @Override
            public void onFormResubmission(WebView webView, Message message, Message message1) {
                Log.d("Fragmentlive", "onFormResubmission:" + message1);
                super.onFormResubmission(webView, message, message1);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            private String titles;
            /** 处理进度条 */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows for progress 1 to 99. At 100 it hides, and a jQuery snippet hides
                // the page's header, footer and two elements by id. The snippet depends on the
                // page defining $.
                if (newProgress > 0 && newProgress < 100) {
                    rate.setVisibility(View.VISIBLE);
                    rate.setProgress(newProgress);
                } else if (newProgress == 100) {
                    rate.setVisibility(View.GONE);
                    //加载js方法将底栏隐藏
                    webView.loadUrl("javascript:$('div[data-role=footer]').hide();$('div[data-role=header]').hide();" +
                            "$('#downloadAppAndPC').hide();" +
                            "$('#mutourencopyright').hide();");

                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title is ignored. A title longer than 15 characters blanks the header
                // instead of showing it.
                if (title == null) {
                    return;
                } else {
                    titles = title;
                }
                Log.e("Fragmentlive", "onReceivedtitle:" + title);

                if (title.length() > 15) {
                    headtitle.setText("");
                } else {

                    headtitle.setText(title);

                }
            }

            //        多个窗口
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                view.getSettings().getJavaScriptCanOpenWindowsAutomatically();
                // Returning false means no new window is created for the request.
                return false;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                /** 网页请求的权限经用户确认后授予 */
                new AlertDialog.Builder(main)
                        .setTitle("权限请求")
                        .setMessage(String.valueOf(request.getOrigin()) + " 请求使用摄像头、麦克风等权限，是否允许？")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.grant(request.getResources());
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.deny();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                request.deny();
                            }
                        })
                        .show();
            }

            /** JS运行时所调用的JsPrompt方法 */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                Log.d("Fragmentlive", "onJsPrompt:" + message);

                // Prompts are only logged and then get the default handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            /** JS运行时所调用的JsAlert方法 */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Alerts are confirmed at once without showing a dialog, so the page script goes
                // on and the message is never displayed.
                result.confirm();
                return true;
            }

            /** JS运行时所调用的JsConfirm方法 */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.d("Fragmentlive", "onJsConfirm:" + message);
                // Confirms are logged and then get the default handling.
                return super.onJsConfirm(view, url, message, result);
            }

            /** JS运行时所调用的JsBeforeUnload方法 */
            @Override
            public boolean onJsBeforeUnload(final WebView view, String url, String message, JsResult result) {
                Log.d("Fragmentlive", "onJsBeforeUnload:" + url);
                // Confirms beforeunload at once, so the page can never block leaving it.
                result.confirm();
                return true;
            }

        });

    }

    /**
     * The view must be a WebView, or the cast throws. postParam is placed inside single quotes as
     * the argument to the page function.
     */
    public void sendInfoToJs(View view) {
        WebView vi = (WebView) view;
        vi.loadUrl("javascript:showInfoFromJava('" + postParam + "')");


    }

    /**
     * Finds the marker input id="Message" name="Message" value=" and takes the text after it up to
     * the first " type="hidden". For example, ...<input id="Message" name="Message" value="Done"
     * type="hidden">... shows the toast "Done". The marker must occur past index 0.
     */
    @JavascriptInterface
    public void showSource(String html) {

        /*根据返回的值判断*/
        Log.e("Fragmentlive", "onReceivedHtml:" + html);
        if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0) {
            if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") <= 0 || html.indexOf("\" type=\"hidden\"") <= 0) {
                return;
            }
            // Cuts the HTML so the marker comes first, then removes it, leaving the value at the
            // start of msg.
            String msg = html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
            msg = msg.replace("input id=\"Message\" name=\"Message\" value=\"", "");
            msg = msg.substring(0, msg.indexOf("\" type=\"hidden\""));
            Log.i("itcast", msg);
            UIUtils.showToast(msg);
        }
    }


    /**
     * JS调用android的方法
     *
     */
    final class InJavaScriptLocalObj {
        /**
         * Starts as main, which onCreateView has already set by the time showWebView builds this
         * object.
         */
        private Context mContext = main;

        public void JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String name) {
            // Shows text supplied by the page as a short toast.
            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void showSource(String html) {
            // The bridge's way into the fragment's showSource, called by the script injected in
            // onPageFinished.
            MoreMoreWebViewFragment.this.showSource(html);
        }

    }

    /**
     * Time of the last accepted payPage close. A second close message within 2000 ms of it is
     * ignored.
     */
    private long mExitTime;


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so handleMessage runs on that thread.
     */
    private Handler  myHandler=new Handler(){
        // Shared by the payPage and RechargePage branches to launch the next screen.
        private Intent intent;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {


                case HANDLER_CLOSE_hf_FLAG:

                    // Runs only while the host is MoreMoreActivity and the fragment is visible. It
                    // raises the exit and refresh flags and shows the loading dialog if the
                    // fragment is still added. The activity finishes 2000 ms later.
                    if (context instanceof MoreMoreActivity && isVisible()) {
                        PublicResources.ISEXIT_PROJECT2 = true;
                        PublicResources.ISEXIT5 = true;
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH4 = true;
                        PublicResources.ISEXIT_PROJECT=true;
                        PublicResources.ISEXIT_PAY=true;
                        if(isAdded()) {
                            main.showLoadingDialog();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                main.dismissLoadingDialog();
                                main.finish();
                            }
                        }, 2000);

                    }

                    break;
                // The branch is chosen by comefrome, and nothing happens unless the host is
                // MoreMoreActivity and the fragment is visible.
                case HANDLER_CLOSE_SELF_FLAG://关闭自身
                    if (context instanceof MoreMoreActivity && isVisible()) {
                        if (comefrome != null && comefrome.equals("payPage")) {
                            try {
                                PublicResources.ISEXIT_PROJECT2 = true;
                                PublicResources.ISEXIT5 = true;
                                PublicResources.MYISREFRESH = true;
                                PublicResources.MYISREFRESH4 = true;
                                PublicResources.ISEXIT_PROJECT=true;
                                PublicResources.ISEXIT_PAY=true;
                                if(isAdded()) {
                                    main.showLoadingDialog();
                                }
                                // Debounce check. For example, with messages 500 ms apart, 500 is
                                // not greater than 2000, so the second one schedules nothing. An
                                // accepted message finishes AdvancedPlayActivity2.main at once,
                                // then starts MyChoiceFragment with id 3 and the login status
                                // after 2 s.
                                if (System.currentTimeMillis() - mExitTime > 2000) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            intent = new Intent(main, MyChoiceFragment.class);
                                            intent.putExtra("id", 3);
                                            intent.putExtra("login", PublicResources.LOGIN_STATUS);
                                            main.startActivity(intent);
                                            main.finish();
                                            main.dismissLoadingDialog();
                                            main.overridePendingTransition(0, 0);
                                        }
                                    }, 2000);
                                    if(AdvancedPlayActivity2.main!=null){
                                        AdvancedPlayActivity2.main.finish();
                                    }
                                    mExitTime = System.currentTimeMillis();// 更新mExitTime
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (comefrome != null && comefrome.equals("RechargePage")) {
                            try {
                                main.dismissLoadingDialog();
                                PublicResources.MYISREFRESH = true;
                                PublicResources.CHANG_MONRY2=true;
                                intent = new Intent(main, MainTabActivity2.class);
                                intent.putExtra("id", 3);
                                main.startActivity(intent);
                                main.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (comefrome != null && comefrome.equals("WithdarwPage")) {
                            // Sends result code 123 with the withdrawal result under "name" on the
                            // host's own intent, then finishes.
                            try {
                                Intent intent = main.getIntent();
                                intent.putExtra("name", tixian_type);
                                main.setResult(123,intent);
                                main.dismissLoadingDialog();
                                PublicResources.MYISREFRESH = true;
                                PublicResources.CHANG_MONRY2=true;
                                PublicResources.MYISREFRESH4 = true;
                                main.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (comefrome != null && comefrome.equals("Signcontract") ) {
                            try {
                                if(isAdded()) {
                                    main.showLoadingDialog();
                                }
                                PublicResources.CHANG_YST = true;
                                PublicResources.CHANG_MONRY = true;
                                PublicResources.CHANG_MONRY2 = true;
                                UIUtils.showToast("签订成功");
                                PublicResources.MYISREFRESH = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        main.dismissLoadingDialog();
                                        main.finish();
                                    }
                                }, 2000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (comefrome != null && comefrome.equals("repay")) {
                            try {
                                PublicResources.ACOUNT_INFO_REPAY = true;
                                PublicResources.MYISREFRESH = true;
                                main.finish();
                                main.dismissLoadingDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (comefrome != null && comefrome.equals("ChangePayPassWord")) {
                            try {
                                main.dismissLoadingDialog();
                                UIUtils.showToast("支付密码已修改");
                                main.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else  if (comefrome != null && comefrome.equals("Fund") ) {
                            try {
                                main.showLoadingDialog();
                                PublicResources.MYISREFRESH = true;
                                PublicResources.MYISREFRESH4 = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        main.dismissLoadingDialog();
                                        main.finish();
                                    }
                                }, 2000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                main.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                // Acts only for payPage and does not check visibility. mExitTime is updated only
                // when AdvancedPlayActivity2.main exists and is finished.
                case HANDLER_CLOSE_LIST_BACK://列表返回
                    if (comefrome != null && comefrome.equals("payPage")) {
                        try {
                            PublicResources.ISEXIT_PROJECT2 = true;
                            PublicResources.ISEXIT5 = true;
                            PublicResources.MYISREFRESH = true;
                            PublicResources.MYISREFRESH4 = true;
                            PublicResources.ISEXIT_PROJECT=true;
                            PublicResources.ISEXIT_PAY=true;
                            if(isAdded()) {
                                main.showLoadingDialog();
                            }

                            main.finish();
                            main.overridePendingTransition(0, 0);
                            if(AdvancedPlayActivity2.main!=null){
                                AdvancedPlayActivity2.main.finish();
                                mExitTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HANDLER_backward__hf_FLAG:
                    main.finish();
                    break;
                // Raises the same flags as a failed close and then, after a 3 ms post, starts
                // HuifuSetpsdFragment2 with set_type "forget". This activity is not finished, so
                // the user returns to it.
                case HANDLER_Chang_hf_FLAG://修改密码
                    try {

                        PublicResources.ISEXIT_PROJECT2 = true;
                        PublicResources.ISEXIT5 = true;
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH4 = true;
                        PublicResources.ISEXIT_PROJECT=true;
                        PublicResources.ISEXIT_PAY=true;
                        if(isAdded()) {
                            main.showLoadingDialog();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(main, HuifuSetpsdFragment2.class);
                                intent.putExtra("set_type", "forget");
                                main.startActivity(intent);
                                main.dismissLoadingDialog();
                                main.overridePendingTransition(0, 0);
                            }
                        }, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    break;

            }

            // The base Handler.handleMessage does nothing, so this call adds no behaviour to the
            // cases above.
            super.handleMessage(msg);

        }


    };

    int loadCount = 1;

}
