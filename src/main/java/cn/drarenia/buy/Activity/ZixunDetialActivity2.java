/*
 * Shows one article's detail screen. It fetches the article by the "bid" intent extra, fills the
 * title and the source/date line, lists previous and next links in a RecyclerView, and renders the
 * HTML body in a WebView. onCreate runs initView before DataTask because the network callback
 * writes into the views and the adapter that initView creates. The body is wrapped in a styled
 * html/body shell, passed through Jsoup to widen images that have a class, and then loaded. After
 * each page finishes, a JavaScript bridge hands the page markup back to InJavaScriptLocalObj,
 * which toasts the value of a hidden "Message" input when one is present.
 */
package cn.drarenia.buy.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.DailiAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.LogUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZixunDetialActivity2 extends BaseActivity2 {
    private RecyclerView recyclerView;
    private DailiAdapter2 adapter;
    /**
     * Article id taken from the intent; it is sent as "id" in the detail request and as "notId" in
     * the related-list request.
     */
    private String bid;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_hot;
    /**
     * Set only in DataTask's success callback, so DataTask2 sends null for it unless the detail
     * has already loaded.
     */
    private String courseTypeId;
    private String content;
    private LinearLayout ll_bottom;
    private WebView webView;
    private boolean isfinish = false;
    /**
     * Opening html and body tags plus CSS with no closing tags; DataTask appends the article
     * content and then "</body></html>", so this string must stay an unclosed prefix.
     */
    String imgStyle = "<html><body topmargin=0px leftmargin=17px rightmargin=17px bottommargin=20px>" +
            "<style>* {font-size:14px;line-height:18px;}p {color:#111111;} img{ width:100%; height:auto;}</style>";
    /**
     * The same list instance the adapter was built with; it is changed in place and followed by
     * notifyDataSetChanged, so assigning a new list here would detach it from the adapter.
     */
    List<ActBean> bankList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_play2);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f) //动态状态栏反色
                .init();
        bid = getIntent().getStringExtra("bid");
        // When the shared list holds more than two entries, the one at index 0 is finished and
        // removed. With three entries this leaves two. At most one entry is dropped per creation,
        // and any exception during the removal is swallowed.
        if (PublicResources.ACTIVITYLIST3.size()>2){
            if (PublicResources.ACTIVITYLIST3.get(0)!=null){
                try {
                    PublicResources.ACTIVITYLIST3.get(0).finish();
                    PublicResources.ACTIVITYLIST3.remove(0);
                }catch (Exception e){

                }
            }
        }
        // Must run before DataTask, whose callback uses tv_title, tv_date, adapter and webView.
        initView();
        DataTask();
    }

    /**
     * Shows the loading dialog and posts the article id. The dialog is dismissed on both success
     * and failure. Only a non-null response whose "code" is "1" fills the screen. Any other
     * outcome leaves the views empty with no message.
     */
    private void DataTask() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", bid);

        NetVisitor.getInstance_Javajson2(map, this, getApplication(),
                "https://appapi.shop.example/api/v1/mediaReport/detail", "m1", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject response) throws IOException {
                        dismissLoadingDialog();
                        if (response != null) {
                            String code = response.get("code").getAsString();
                            if (code.equals("1")) {
                                // content and courseTypeId are stored in fields here, before the
                                // UI runnable, so they stay available after the callback returns.
                                JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                                String createTime = RequestSender.getField(data, "publishTime");
                                String title = RequestSender.getField(data, "title");
                                content = RequestSender.getField(data, "content");
                                courseTypeId = RequestSender.getField(data, "courseTypeId");

                                // The view updates are posted with runOnUiThread so they run on
                                // the main thread whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_title.setText(title);
                                        tv_date.setText(RequestSender.getField(data, "source") + " | " +
                                                DateUtils.datayyyy(createTime));
                                        // Cleared first so a repeated load does not duplicate
                                        // rows. Each link is added only when its id is non-empty,
                                        // so the list ends up with zero to two rows; for example,
                                        // an article with only a nextId yields a single "下一篇："
                                        // row.
                                        bankList.clear();
                                        if (!RequestSender.getField(data, "furtherId").isEmpty()) {
                                            ActBean bean = new ActBean();
                                            bean.setBid(RequestSender.getField(data, "furtherId"));
                                            bean.setTitle(RequestSender.getField(data, "furtherTitle"));
                                            bean.setName("上一篇：");
                                            bankList.add(bean);
                                        }
                                        if (!RequestSender.getField(data, "nextId").isEmpty()) {

                                            ActBean bean = new ActBean();
                                            bean.setBid(RequestSender.getField(data, "nextId"));
                                            bean.setTitle(RequestSender.getField(data, "nextTitle"));
                                            bean.setName("下一篇：");
                                            bankList.add(bean);
                                        }
                                        adapter.notifyDataSetChanged();

                                        try {
                                            // For example, content "<p>Hi</p>" becomes the
                                            // imgStyle prefix followed by
                                            // "<p>Hi</p></body></html>".
                                            String a = imgStyle+content+"</body></html>";

                                            showWebView(ZixunDetialActivity2.this, webView, a);

                                        } catch (Exception e) {
                                            // Any exception from building or loading the page
                                            // shows a toast instead of crashing the screen.
                                            UIUtils.showToast("加载错误，请稍后再试");
                                        }
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Looks up the header views inside the included in_project_head layout and sets their top
     * margin to PublicResources.TOPH. It wires the back button to finish, creates the adapter over
     * bankList, and caches the views that DataTask later fills.
     */
    protected void initView() {
        View v = findViewById(R.id.in_project_head);
        LinearLayout ll_home = v.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)ll_home.getLayoutParams(); //取控件ll_home当前的布局参数
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);// 顶部留出状态栏高度
        LinearLayout back = v.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = v.findViewById(R.id.tv_head_title);
        tv_head_title.setText("资讯详情");
        recyclerView = findViewById(R.id.recy);
        // 设置类型，提高效率
        recyclerView.setHasFixedSize(true);
        ll_bottom = findViewById(R.id.ll_buttom);

        // The adapter receives the bankList reference itself, and later updates to the list depend
        // on this shared instance.
        adapter = new DailiAdapter2(bankList, this);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        webView = findViewById(R.id.wv_about);
        tv_title = findViewById(R.id.tv_title);
        tv_date = findViewById(R.id.tv_date);
        tv_hot = findViewById(R.id.tv_hot);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops and destroys the WebView before the superclass teardown; webView is assigned in
     * initView, so this depends on onCreate having run.
     */
    @Override
    protected void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }


    /**
     * Requests page 1 with limit 3 of items in the same courseTypeId, excluding the current
     * article through "notId". Each dataList entry maps to an ActBean whose cover URL gets a 300
     * by 300 resize query appended. The beans are appended after any previous/next rows, since the
     * list is not cleared here. Results are observed on the main thread, so the adapter and view
     * updates run there. Errors are ignored.
     */
    private void DataTask2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("notId", bid);
        map.put("page", "1");
        map.put("limit", "3");
        map.put("courseTypeId", courseTypeId);
        Map<String, String> map1 = NetVisitor.getmap_java(map, this);
        RetrofitHelper.getInstance_java("https://appapi.shop.example").requestagencylist_post_map(map1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        // Response3 pre-processes the raw response under the given tag; a null
                        // result skips all parsing.
                        JsonObject jsonstr = NetVisitor.Response3(value, ZixunDetialActivity2.this, "PRODUCT/DETAIL");
                        ZixunDetialActivity2.this.dismissLoadingDialog();
                        Log.i("zixun", "onNext  value=" + jsonstr);
                        if (jsonstr != null) {
                            String code = jsonstr.get("code").getAsString();
                            if (code.equals("1")) {
                                // The data must be non-null JSON, decode to an object, contain
                                // "dataList" and hold an array there; if any check fails, the list
                                // is unchanged and ll_bottom stays visible.
                                if (!jsonstr.get("data").isJsonNull()) {
                                    JsonObject jsonObject1 = RequestSender.decodeJsonStr(jsonstr.get("data").toString());
                                    if (jsonObject1 != null) {
                                        if (jsonObject1.has("dataList")) {
                                            if (jsonObject1.get("dataList").isJsonArray()) {
                                                array = jsonObject1.get("dataList").getAsJsonArray();
                                                int ll = array.size();
                                                for (int i = 0; i < ll; i++) {
                                                    JsonObject dd = array.get(i).getAsJsonObject();
                                                    Log.i("itcast", dd + "详细信息");
                                                    ActBean bean = new ActBean();
                                                    bean.setBid(RequestSender.getField(dd, "id"));
                                                    bean.setTitle(RequestSender.getField(dd, "title"));
                                                    bean.setTime(RequestSender.getField(dd, "createTime"));
                                                    bean.setUrl(RequestSender.getField(dd, "cover") + "?x-oss-process=image/resize,h_300,w_300");
                                                    bean.setStatus(RequestSender.getField(dd, "status"));
                                                    bean.setStoreType(RequestSender.getField(dd, "type"));
                                                    bean.setHot(RequestSender.getField(dd, "views"));
                                                    bankList.add(bean);
                                                }
                                                adapter.notifyDataSetChanged();
                                                // Only an empty array hides the bottom section; for
                                                // example, a response with zero items hides it,
                                                // while a missing dataList leaves it shown.
                                                if (array.size() == 0) {
                                                    ll_bottom.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }


                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Despite its name, the url argument is HTML markup, not an address. This method configures
     * the WebView settings, registers the JavaScript bridge, and loads the processed markup with a
     * null base URL. It then installs a WebViewClient that routes navigation and a WebChromeClient
     * that handles progress and dialogs.
     */
    public void showWebView(Context context, WebView webView, String url) throws UnsupportedEncodingException {

        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);//不显示放大缩小
        webView.getSettings().setSaveFormData(false);
        //设置本地调用对象及其接口
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // getNewContent runs first, so classed images already carry width and height attributes
        // when the page loads.
        webView.loadDataWithBaseURL(null, getNewContent(url), "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("zixun", "OverrideUrlLoading:" + url);
                if (!url.contains("about:blank#blocked") && isWebUrl(url)){
                    view.loadUrl(url);
                }
                return true;
                //true拦截不要打开系统浏览器
            }

            // 监听页面加载开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("zixun", "onPageStarted:" + url);
            }

            // 监听页面加载结束（每个网页加载后都自动获取网页源代码）
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("zixun", "onPageFinished:" + url);
                // Runs after every page finish, including the initial markup load. It sends the
                // html element's innerHTML, wrapped in "<head>" and "</head>", to
                // InJavaScriptLocalObj.showSource.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String url) {
                Log.d("zixun", "onReceivedError:" + url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                Log.d("zixun", "onFormResubmission:" + resend);
                super.onFormResubmission(view, dontResend, resend);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            // 监听网页加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent, hides header, footer and two named elements through $ calls;
                // these only take effect when the loaded page defines $.
                if (newProgress == 100) {             // 网页加载完成

                    webView.loadUrl("javascript:" +
                            "$('div[data-role=footer]').hide();" +
                            "$('div[data-role=header]').hide();" +
                            "$('#downloadAppAndPC').hide();" +
                            "$('#mutourencopyright').hide();" );
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebSettings webSettings = view.getSettings();
                webSettings.getJavaScriptCanOpenWindowsAutomatically();
                return false;
            }

            // alert对话框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Confirms at once and returns true, so no alert dialog appears and the page
                // script continues.
                result.confirm();
                return true;
            }

            // 监听关闭网页
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                Log.d("zixun", "onJsBeforeUnload:" + url);
                // Confirms the unload without asking the user, so navigation away from the page is
                // never blocked.
                result.confirm();
                return true;
            }

            // confirm对话框
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Confirm dialogs are only logged, then left to the default handling.
                Log.d("zixun", "onJsConfirm:" + message);
                return super.onJsConfirm(view, url, message, result);
            }

            // 监听输入框提交事件
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts are logged and then left to the default handling.
                Log.d("zixun", "onJsPrompt:" + message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Parses the markup with Jsoup and sets width="100%" and height="auto" only on img tags with a
     * non-empty class attribute. For example, <img class="a" src="p.png"> gains both attributes,
     * while a classless img is left unchanged and sized by the CSS in imgStyle. The whole
     * re-serialized document is returned.
     */
    private String getNewContent(String htmltext) {


        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            if (element.className() != null && element.className().length() > 0) {
                // 带 class 的图片宽度铺满、高度自适应
                element.attr("width", "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }

    final class InJavaScriptLocalObj {
        @android.webkit.JavascriptInterface
        public void showSource(String html) {
            Log.e("zixun", "onReceivedError:" + html);
            //下面代码需要将页面与服务器交互完成后才能执行，已知html格式包含要获取的字段
            if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0) {

                //截取字符串
                if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0 && html.indexOf("\" type=\"hidden\"") > 0) {
                    // Takes the text between the first marker and the following '" type="hidden"'.
                    // For example, 'value="Saved" type="hidden"' yields "Saved", which is logged
                    // and then shown as a toast.
                    String html1 = html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
                    String html2 = html1.replace("input id=\"Message\" name=\"Message\" value=\"", "");
                    String html3 = html2.substring(0, html2.indexOf("\" type=\"hidden\""));
                    LogUtils.LOGE("webmsg", html3);

                    UIUtils.showToast(html3);

                }


            }
        }
    }

}
