/*
 * Hosts a WebView page inside WebViewActivity for a real-name, payment-password or e-contract
 * flow, and closes it when the page reaches either of two callback address prefixes. onCreateView
 * copies the "comefrom" extra into the static come, picks the header title, and calls showWebView,
 * which configures the WebView, builds a URL-encoded query from the static postData Bundle and
 * loads the static URL. The WebViewClient sends HANDLER_CLOSE_SELF_FLAG to myHandler when a URL
 * starts with a callback prefix, and handleMessage then sets PublicResources refresh flags and
 * finishes activities according to come. After each page load, the page markup is passed back
 * through the local_obj bridge so that showSource can toast a hidden Message value. URL, postData
 * and come are static, so they must be set before the view is created, and every instance shares
 * them.
 */
package cn.drarenia.buy.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarenia.buy.Activity.WebViewActivity;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class RealNameFragment extends BaseFragment {
    /**
     * Static, so every instance of this fragment shares one WebView reference. onCreateView
     * overwrites it, and onDestroyView clears it only while it still points at this view's
     * WebView.
     */
    public static WebView webView;
    /**
     * Request parameters that showWebView turns into the query string. They are read once per
     * onCreateView, so they must be set before the view is created. Null gives an empty query.
     */
    public static Bundle postData;
    public static String postData2;
    /**
     * Page address that showWebView loads. For most come values, a '?' and the query built from
     * postData are appended to it.
     */
    public static String URL;
    /**
     * Copy of the host intent's "comefrom" extra. It selects the header title, whether the query
     * is appended, and which branch handleMessage takes.
     */
    public static String come;
    public static String html="";
    /**
     * Holds the raw value of a "ReturnURL" key in postData, captured while the query is built.
     */
    private static String RETURN_URL = "";
    private List<AccountInfoBean> alterSamples; // 数据集合
    private static final int HANDLER_SUCCESS_FLAG = 1;
    /**
     * The only message code that handleMessage acts on. It is sent when navigation reaches a
     * callback prefix.
     */
    private static final int HANDLER_CLOSE_SELF_FLAG = 2;
    private String order;
    /**
     * Host activity, assigned in onCreateView. The handler and getDataList3 dereference it, so
     * they depend on the view having been created.
     */
    private WebViewActivity main;
    /**
     * Progress bar driven by onProgressChanged. It is also the view whose window the keyboard is
     * hidden from.
     */
    private ProgressBar rate;
    // 发送到js端的字符串
    String postParam = "";
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. Messages from the WebView callbacks are handled on that thread.
     */
    private Handler myHandler = new Handler() {
        private Intent intent;
        private Intent intent21;
        private boolean hasPhone;
        private Intent accintent;
        // Set by the first message that passes the host and visibility checks, and never reset in
        // this handler, so callback hits that arrive later do nothing.
        private boolean closing;

        // 覆写这个方法，接收并处理消息。
        @Override
        public void handleMessage(Message msg) {
            // Only HANDLER_CLOSE_SELF_FLAG is acted on. The branch follows the static come, not
            // msg.obj. Nothing is closed unless the host is a WebViewActivity and this fragment is
            // visible, and only the first message acts, but the dialog is dismissed in every case.
            if (msg.what == HANDLER_CLOSE_SELF_FLAG) {
                if(context instanceof WebViewActivity) {
                    if (isVisible() && !closing) {
                        closing = true;
                        Log.i("itcast","上一页是"+come);
                        // For homes, the My and Find tabs are flagged for refresh, and
                        // MainTabActivity2 is opened with id 3 in place of this activity.
                        if(come!=null&&come.equals("homes")) {
                            PublicResources.MYISREFRESH=true;
                            PublicResources.FINDISREFRESH=true;
                            Intent intent = new Intent(main, MainTabActivity2.class);
                            intent.putExtra("id", 3);
                            main.startActivity(intent);
                            main.finish();
                        }else if(come!=null&&come.equals("YSTSETPAYPWD")){//设置支付密码
                            // Besides the refresh flags, this branch marks the account as changed
                            // and sets REGIST_FIRST before the shop activities are closed.
                            PublicResources.MYISREFRESH=true;
                            PublicResources.FINDISREFRESH=true;
                            PublicResources.MYISREFRESH2=true;
                            PublicResources.CHANG_YST=true;
                            main.showLoadingDialog();
                            PublicResources.REGIST_FIRST="代理";
                            // Rewrites the stored gesture-lock flag for the current phone from the
                            // saved account list.
                            hasPhone = getDataList3(PublicResources.PHONE);
                            // Finishes every listed shop activity that is not already finishing;
                            // null entries are skipped.
                            if(PublicResources.SHOPACTIVITYLIST.size()>0){
                                int size = PublicResources.SHOPACTIVITYLIST.size();
                                for(int i=0;i<size;i++){
                                    if(PublicResources.SHOPACTIVITYLIST.get(i)!=null&&
                                            !PublicResources.SHOPACTIVITYLIST.get(i).isFinishing()){
                                        PublicResources.SHOPACTIVITYLIST.get(i).finish();
                                    }
                                }
                            }
                            // The shop list is cleared and this activity finished only after 1000
                            // ms, once the finish calls above have been issued.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    PublicResources.SHOPACTIVITYLIST.clear();

                                    main.finish();
                                    main.dismissLoadingDialog();
                                }
                            }, 1000);
                            // Stops the callback page from loading while the delayed close is
                            // pending.
                            webView.stopLoading();

                        }else if(come!=null&&come.equals("YSTSETREPAYPWD")){//修改支付密码
                            PublicResources.MYISREFRESH=true;
                            PublicResources.FINDISREFRESH=true;
                            PublicResources.CHANG_YST=true;
                            webView.stopLoading();
                            // Closes after 300 ms; the contract branch below waits 800 ms.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    main.finish();
                                }
                            }, 300);

                        } else if(come!=null&&come.equals("YSTCONTRACT")){//电子签约
                            PublicResources.MYISREFRESH=true;
                            PublicResources.FINDISREFRESH=true;
                            webView.stopLoading();

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    main.finish();
                                }
                            }, 800);
                        } else if(come!=null&&come.equals("person")) {

                            intent.putExtra("comefroms", "persons");
                            intent.putExtra("methods", "CUSTODYQUERY");
                            intent.putExtra("action", "custodyquery");
                            main.startActivity(intent);
                            main.finish();
                        }else if(come!=null&&come.equals("company")){
                            main.finish();
                        }
                    }
                }

                main.dismissLoadingDialog();
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Reads the JSON account list stored under "accinfo" in the "acc_info" preferences and uses
     * the first entry whose phone equals the argument. If that entry has a non-null lock password,
     * it writes gestlock true to the "Gestlock" preferences and returns true; otherwise it writes
     * false and returns false. When no list is stored or no phone matches, nothing is written and
     * false is returned. Example: with two saved accounts, passing the phone of the one that has a
     * lock password writes true.
     */
    public boolean getDataList3(String phone) {
        SharedPreferences sharedPreferences = main.getSharedPreferences("acc_info", Context.MODE_PRIVATE);
        String accInfo = sharedPreferences.getString("accinfo", null);
        boolean flag=false;
        if (null != accInfo) {
            Gson gson = new Gson();
            // TypeToken keeps the generic List type, so Gson builds AccountInfoBean elements
            // rather than maps.
            Type type = new TypeToken<List<AccountInfoBean>>() {
            }.getType();
            alterSamples = gson.fromJson(accInfo, type);

            if (alterSamples.size() > 0) {
                for (int i = 0; i < alterSamples.size(); i++) {
                    // Phones are compared with equals, so the stored phone must match exactly.
                    if (alterSamples.get(i).getPhone().equals(phone)) {
                        if (alterSamples.get(i).getLockpwd() != null) {
                            flag = true;
                            SharedPreferences fileName = main.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = fileName.edit();
                            edit.putBoolean("gestlock", true);
                            // commit writes synchronously, so the flag is saved before the method
                            // returns.
                            edit.commit();
                        } else {
                            SharedPreferences fileName = main.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = fileName.edit();
                            edit.putBoolean("gestlock", false);
                            edit.commit();
                        }
                        return flag;
                    }
                }
            }
        }

        return flag;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard using the progress bar's window. This and onPause both need
        // onCreateView to have set rate.
        InputTools.HideKeyboard(rate);
    }



    @Override
    public void onPause() {
        super.onPause();
        InputTools.HideKeyboard(rate);
    }

    @Override
    public void onDestroyView() {
        // The static reference may by now belong to another instance's view. Destroying it only
        // when it is this view's WebView leaves that other page running, and nulling it keeps
        // later code from using a destroyed WebView.
        if (webView == getView().findViewById(R.id.wv_about)) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.webview_layout3,container, false);
        // The host must be a WebViewActivity; any other activity makes this cast throw.
        main = (WebViewActivity) getActivity();
        Intent intent = main.getIntent();
        String stringExtra = intent.getStringExtra("comefrom");
        come=stringExtra;
        webView = view.findViewById(R.id.wv_about);
        rate = view.findViewById(R.id.pb_replace_rate);

        View head = view.findViewById(R.id.in_project_head);
        LinearLayout iv = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH pixels and keeps its other margins at
        // zero.
        lp.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout closehead = head.findViewById(R.id.iv_head_back2);
        // Close button: finishes the whole activity whatever the WebView history holds.
        closehead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputTools.HideKeyboard(webView);
                if (context instanceof WebViewActivity) {
                    if (isVisible()) {
                        main.finish();
                    }
                }

            }
        });
        LinearLayout backhead = head.findViewById(R.id.iv_head_back);
        // Back button: steps back through the WebView history first, and finishes the activity
        // only when there is no earlier page.
        backhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof WebViewActivity) {
                    if (isVisible()) {

                        if(webView.canGoBack()){
                            webView.goBack();
                        }else{
                            ((WebViewActivity) context).finish();
                        }
                    }
                }

            }
        });
        TextView title_content = head.findViewById(R.id.tv_head_title);
        // A come value with no match, including null, leaves the title the layout sets.
        if(come!=null&&come.equals("homes")){
            title_content.setText("支付授权");
        }else if(come!=null&&come.equals("person")){
            title_content.setText("实名认证");
        } else if(come!=null&&come.equals("YSTSETPAYPWD")){
    title_content.setText("设置支付密码");
}else if(come!=null&&come.equals("YSTSETREPAYPWD")){
    title_content.setText("修改支付密码");
}else if(come!=null&&come.equals("YSTCONTRACT")){
    title_content.setText("电子协议签约");
}

        // The chosen title is published statically for the host activity.
        WebViewActivity.PAGENAME =title_content.getText().toString();

        try {
            // URLEncoder throws this only for an unsupported charset, and Java always supports
            // UTF-8, so the catch is a fallback that closes the activity.
            showWebView(context,webView, URL, postData);
        } catch (UnsupportedEncodingException e) {
            UIUtils.showToast("加载错误，请稍后再试");
            if(context instanceof WebViewActivity){
                // 如果加载异常直接关闭 上游界面
                ((WebViewActivity) context).finish();
            }
        }
        return view;
    }

    /**
     * 显示webView
     * @param context
     * @param webView
     * @param URL
     * @param postData
     * @throws UnsupportedEncodingException
     */
    public void showWebView(final Context context, final WebView webView, String URL,
                            Bundle postData)
            throws UnsupportedEncodingException {
        // JavaScript must stay enabled, because the bridge call and the hiding script below are
        // run as javascript: URLs. Storage, file access and form saving are also enabled, and zoom
        // gestures are allowed while the zoom buttons are hidden further down.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        /**
         * 设置是否允许WebView使用DOM storage.
         */
        webView.getSettings().setDomStorageEnabled(true);
        /** * 设置是否允许WebView使用WebSQL database api */
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);


        // Exposes InJavaScriptLocalObj to page scripts as window.local_obj; the script injected in
        // onPageFinished calls it by that name.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// /
        // 设置支持js代码打开新窗口

        //不支持多窗口，新窗口的链接在当前页打开。
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setDisplayZoomControls(false);
        // A wide viewport with overview mode lays the page out at its declared width and zooms it
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        // 将图片调整到手机屏幕适合的大小
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setClickable(true);

        // 拼接请求参数
        int i = 0;
        // The query joins key=value pairs with '&', encoding each value as UTF-8 and leaving keys
        // as they are. The counter i marks the last key, which gets no trailing '&'. Example: a="1
        // 2" and b="x" give a=1+2&b=x, in whatever order keySet returns the keys.
        String postData1 = "";
        String key = "";
        if (postData != null) {
            int size = postData.size();



            Iterator<String> iterator = postData.keySet().iterator();

            while (iterator.hasNext()) {
                key = iterator.next();
                i++;
                if (i < size) {
                    postData1 += key
                            + "="
                            + URLEncoder.encode(
                            postData.getString(key), "UTF-8")
                            + "&";
                } else {
                    postData1 += key
                            + "="
                            + URLEncoder.encode(
                            postData.getString(key), "UTF-8");
                }

                // The ReturnURL value is stored unencoded as well as being added to the query.
                if ("ReturnURL".equals(key)) {
                    RETURN_URL = postData.getString(key);

                }
            }
        }

        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        Log.i("itcast","上一页是2"+postData1);

        // The two payment-password flows and the contract flow load URL as it is. Every other come
        // value, null included, gets '?' plus the query, which is just '?' when postData is null.
        if(come!=null&&come.equals("YSTCONTRACT")){
            webView.loadUrl(URL);
        }else if(come!=null&&come.equals("YSTSETPAYPWD")) {
            webView.loadUrl(URL);
        } else if(come!=null&&come.equals("YSTSETREPAYPWD")) {
            webView.loadUrl(URL);
        }else {
            webView.loadUrl(URL + "?" + postData1);
        }
        // The loading dialog shown here is dismissed by onPageFinished, onReceivedError or a close
        // message.
        main.showLoadingDialog();
//                webViewClient内部一些对资源的请求事件,如加载错误、https errors等等的监听，
//                以便我们在加载一个网页的过程中执行自己的逻辑去响应这些特定的事件
        webView.setWebViewClient(new WebViewClient() {

//            返回值：    - 如果应用程序自己处理，返回true，否则返回false
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("Fragmentlive","OverrideUrlLoading:"+url);
                // Returning false lets the WebView load the URL itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (context instanceof WebViewActivity) {
                    // When the fragment is not visible, the link loads without the callback check.
                    if (!isVisible()) {
                        return false;
                    }

                    // 跳转到回调地址时关闭当前页
                    if (url != null && (url.startsWith("https://api.payment-gateway.example/") ||
                            url.startsWith("https://reseller-api.partner-shop.example/") ) ) {
                        // onPageStarted sends the same flag for the same prefixes; handleMessage
                        // acts on the first message only.
                        Message msg = new Message();
                        msg.what = HANDLER_CLOSE_SELF_FLAG;
                        msg.obj = come;
                        myHandler.sendMessage(msg);
                    }


                }
                // The default returns false, so the WebView still loads the callback URL after the
                // close message is queued.
                return super.shouldOverrideUrlLoading(view, url);
            }

            /** 开始载入页面调用的 */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The prefixes are checked here as well, so a callback page that does not pass
                    // through shouldOverrideUrlLoading, such as one given to loadUrl, still
                    // triggers the close.
                    Log.i("Fragmentlive","onPageStarted:"+url);
                // 跳转到回调地址时关闭当前页
                if (url != null && url.startsWith("https://api.payment-gateway.example/") ||
                        url.startsWith("https://reseller-api.partner-shop.example/")) {

                        Message msg = new Message();
                        msg.what = HANDLER_CLOSE_SELF_FLAG;
                        msg.obj = come;
                        myHandler.sendMessage(msg);



                }
            }

            /** 在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。 */
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("Fragmentlive", "onPageFinished:" + url);
                // Injects a script that passes the page markup, wrapped in a head tag, to
                // showSource through the local_obj bridge.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                main.dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error ends the flow: the dialog is dismissed, a toast is shown and the
                // host activity is finished.
                main.dismissLoadingDialog();
                Log.d("Fragmentlive","onReceivedError:"+failingUrl);
                UIUtils.showToast("页面加载异常");

                if(context instanceof WebViewActivity){
                    // 如果加载异常直接关闭 上游界面
                    ((WebViewActivity) context).finish();
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Only logs. The default handling sends dontResend, so the form is not posted
                // again.
                Log.d("Fragmentlive", "onFormResubmission:" + resend);
                super.onFormResubmission(view, dontResend, resend);
            }




        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Values from 1 to 99 show and advance the bar, 100 hides it, and 0 leaves it
                // unchanged.
                if (newProgress > 0 && newProgress < 100) {
                    rate.setVisibility(View.VISIBLE);
                    rate.setProgress(newProgress);
                } else if (newProgress == 100) {
                    rate.setVisibility(View.GONE);
                    // android调用js代码，隐藏页面的头部、底部等元素
                    webView.loadUrl("javascript:$('div[data-role=footer]').hide();" +
                            "$('div[data-role=header]').hide();$('#downloadAppAndPC').hide();" +
                            "$('#mutourencopyright').hide();");
                }
            }

            /** 支持javascript的window.open方法 */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {

                WebSettings webSetting = view.getSettings();
                webSetting.getJavaScriptCanOpenWindowsAutomatically();

                // Not called while multiple windows are off; window.open and target links load in
                // this view.
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is confirmed at once and true is returned, so the page continues and
                // no dialog is shown.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                Log.d("Fragmentlive","onJsBeforeUnload:"+url);
                // Confirming lets the page unload without asking the user.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.d("Fragmentlive","onJsConfirm:"+message);
                // Confirm and prompt dialogs are only logged and left to the default
                // WebChromeClient behaviour.
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.d("Fragmentlive","onJsPrompt:"+message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

    }


    //调用js中的函数
    public void sendInfoToJs(View view) {

        // Calls the page's showInfoFromJava with postParam inside single quotes; postParam is
        // empty unless something sets it.
        webView.loadUrl("javascript:showInfoFromJava('" + postParam + "')");
    }


    /** * 与js交互时用到的方法，在js里直接调用的 */
    final class InJavaScriptLocalObj {
        /**
         * Captures main when showWebView creates the bridge. JsInterface lacks the annotation, so
         * scripts cannot call it, but Java code can use it to replace the context.
         */
        private Context mContext = main;
        public void JsInterface(Context context) {
            this.mContext = context;
        }

        /**
         * Only methods annotated with JavascriptInterface can be called from page script.
         */
        @JavascriptInterface
        public void showInfoFromJs(String name) {
            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void showSource(String html) {
            // Forwards the markup to the fragment's own showSource.
            RealNameFragment.this.showSource(html);
        }

    }

    /**
     * Shows as a toast the value attribute of a hidden input whose id and name are both Message.
     * The marker text must be found at an index above zero, and the closing text, a quote followed
     * by type="hidden", must occur somewhere in the markup. The markup is cut at the marker, every
     * copy of the marker is removed, and the result ends at the first closing text. Example:
     * <input id="Message" name="Message" value="Saved" type="hidden"> gives Saved.
     */
    @JavascriptInterface
    public void showSource(String html) {

        Log.e("Fragmentlive", "onReceivedError:" + html);

        // 从页面的隐藏输入框中取出提示信息并显示
        int indexof1 = html.indexOf("input id=\"Message\" name=\"Message\" value=\"");
        if(indexof1>0) {

            if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0 &&
                    html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0 &&
                    html.indexOf("\" type=\"hidden\"") > 0) {

                html = html.substring(html.indexOf("input id=\"Message\" name=\"" +
                        "Message\" value=\""));
                html = html.replace("input id=\"Message\" name=\"Message\" value=\"", "");
                html = html.substring(0, html.indexOf("\" type=\"hidden\""));
                Log.i("itcast", html);
                UIUtils.showToast(html);
            }
        }




    }




}
