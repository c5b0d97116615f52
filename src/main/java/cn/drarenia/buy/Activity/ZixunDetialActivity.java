/*
 * Shows one news item fetched by its "bid" intent extra: onCreate builds the views, then DataTask
 * posts the id and, on a success code, fills the title, source/date line, a previous/next list and
 * a WebView with the article HTML. The HTML passes through getNewContent before it is loaded, and
 * the WebView clients set in showWebView then inject page scripts and read the rendered page back
 * through the InJavaScriptLocalObj bridge. All view updates from the network callback happen
 * inside runOnUiThread.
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

import cn.drarenia.buy.Adapter.DailiAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.LogUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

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

public class ZixunDetialActivity extends BaseActivity2 {
	private String bid;
	private LinearLayout ll_bottom;
	private boolean isfinish = false;
	/**
	 * Opening markup wrapped around the server content, with body margins and CSS that makes every
	 * image full width. DataTask appends "</body></html>" to close it.
	 */
	String imgStyle = "<html><body topmargin=0px leftmargin=17px rightmargin=17px bottommargin=20px><style>* {font-size:14px;}p {color:#111111;} img{ width:100%; height:auto;}</style>";
	private WebView webView;
	private RecyclerView recyclerView;
	private DailiAdapter adapter;
	/**
	 * Backs the DailiAdapter and holds at most two entries, one previous and one next, rebuilt on
	 * each successful load.
	 */
	List<ActBean> bankList = new ArrayList<>();
	private String content;
	private String courseTypeId;
	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_hot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advanced_play2);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		ImmersionBar.with(this).
				statusBarColor(R.color.transparent_white).
				autoStatusBarDarkModeEnable(true, 0.2f).
				init();
		bid = getIntent().getStringExtra("bid");
		// When the shared activity list holds more than two entries, its first activity is
		// finished and removed, so the list shrinks by one per creation. Any exception from that
		// step is swallowed.
		if (PublicResources.ACTIVITYLIST3.size()>2) {
			if (PublicResources.ACTIVITYLIST3.get(0)!=null) {
				try {
					PublicResources.ACTIVITYLIST3.get(0).finish();
					PublicResources.ACTIVITYLIST3.remove(0);
				}catch (Exception e){
				}
			}
		}
		initView();
		DataTask();
	}
	/**
	 * Shows the loading dialog and sends the bid as "id". Both callbacks dismiss the dialog. A
	 * null body or a code other than "1" leaves the screen empty with no message.
	 */
	private void DataTask() {
		showLoadingDialog();
		Map<String,String> params = new HashMap<>();
		params.put("id",bid);
		NetVisitor.getInstance_Javajson2(params, this, getApplication(),
				"https://appapi-j.example/api/v1/mediaReport/detail", "m1", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject JsonObject) throws IOException {
						dismissLoadingDialog();
						if (JsonObject != null) {
							String code = JsonObject.get("code").getAsString();
							if(code.equals("1")) {
								// The "data" element is decoded by RequestSender, and the result
								// replaces the response object. The copy in finalJsonObject exists
								// because the Runnable can only capture an effectively final
								// variable.
								JsonObject = RequestSender.decodeJsonStr(JsonObject.get("data").toString());
								String createTime = RequestSender.getField(JsonObject, "publishTime");
								String title = RequestSender.getField(JsonObject, "title");
								content = RequestSender.getField(JsonObject, "content");
								courseTypeId = RequestSender.getField(JsonObject, "courseTypeId");
								JsonObject finalJsonObject = JsonObject;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tv_title.setText(title);
										tv_date.setText(RequestSender.getField(finalJsonObject, "source")+" | "+ DateUtils.datayyyy(createTime));
										// Cleared first so a repeated load does not add
										// duplicates. For example, with furtherId set and nextId
										// empty, the list ends with one entry labelled "上一篇：".
										bankList.clear();
										if (!RequestSender.getField(finalJsonObject, "furtherId").isEmpty()) {
											ActBean bean = new ActBean();
											bean.setBid(RequestSender.getField(finalJsonObject, "furtherId"));
											bean.setTitle(RequestSender.getField(finalJsonObject, "furtherTitle"));
											bean.setName("上一篇：");
											bankList.add(bean);
										}
										if (!RequestSender.getField(finalJsonObject, "nextId").isEmpty()) {
											ActBean bean = new ActBean();
											bean.setBid(RequestSender.getField(finalJsonObject, "nextId"));
											bean.setTitle(RequestSender.getField(finalJsonObject, "nextTitle"));
											bean.setName("下一篇：");
											bankList.add(bean);
										}
										adapter.notifyDataSetChanged();
										try {
											// Any exception while building or loading the page is
											// caught here and shown as a toast, not left to crash
											// the UI thread.
											String newData = imgStyle + content + "</body></html>";
											showWebView(ZixunDetialActivity.this, webView, newData);
										} catch (Exception e) {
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

	protected void initView(){
		View include = findViewById(R.id.in_project_head);
		LinearLayout ll = include.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams parms1=(LinearLayout.LayoutParams)ll.getLayoutParams();
		// Pushes the header down by PublicResources.TOPH so it sits below the transparent status
		// bar set up in onCreate.
		parms1.setMargins(0, PublicResources.TOPH, 0, 0);
		LinearLayout ll_head_back = include.findViewById(R.id.iv_head_back);
		ll_head_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_head_title= include.findViewById(R.id.tv_head_title);
		tv_head_title.setText("资讯详情");
		recyclerView = findViewById(R.id.recy);
		recyclerView.setHasFixedSize(true);
		ll_bottom = findViewById(R.id.ll_buttom);
		adapter = new DailiAdapter(bankList,this);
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

	@Override
	protected void onDestroy() {
		// Loading is stopped and the WebView destroyed before super.onDestroy, while the view is
		// still attached.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * Configures the settings, registers the "local_obj" bridge that onPageFinished calls, and
	 * loads the processed HTML with a null base URL. The mContext parameter is not read.
	 */
	public void showWebView(Context mContext, final WebView webView, String newData) throws UnsupportedEncodingException {
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSaveFormData(false);
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(false);//不支持多窗口，新窗口的链接在当前页打开
		webView.setClickable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.loadDataWithBaseURL(null, getNewContent(newData), "text/html", "utf-8", null);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("webdetail", "OverrideUrlLoading:" + url);
				String scheme = Uri.parse(url).getScheme();
				if (!url.contains("about:blank#blocked")
						&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("webdetail", "onPageStarted:" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("webdetail", "onPageFinished:" + url);
				// After each page finishes, the live html element's inner markup is wrapped in
				// "<head>" tags and passed to showSource.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("webdetail", "onReceivedError:" + failingUrl);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				Log.d("webdetail", "onFormResubmission:" + resend);
				super.onFormResubmission(view, dontResend, resend);
			}
		});
		//Html中的js代码如果想起作用的话就需要重写WebChromeClient，它里面有对应的js操作方法的回调。
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.d("webdetail", " newProgress:" + newProgress);
				// Progress between 1 and 99 does nothing. At 100 a jQuery call hides header,
				// footer and download blocks, which only takes effect if the loaded page defines
				// $.
				if (newProgress > 0 && newProgress < 100) {
				} else if (newProgress == 100) {
					//加载完毕
					String string = "javascript:$('div[data-role=footer]').hide();$('div[data-role=header]').hide();$('#downloadAppAndPC').hide();$('#mutourencopyright').hide();";
					webView.loadUrl(string);
				}
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				WebSettings settings = view.getSettings();
				boolean js = settings.getJavaScriptCanOpenWindowsAutomatically();
				return false;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				// Confirms at once without showing a dialog, so page alerts never block and are
				// never seen.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
				Log.d("webdetail", "onJsBeforeUnload:" + url);
				// Confirming lets the page unload without asking the user.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
									   JsResult result) {
				Log.d("webdetail", "onJsConfirm:" + message);
				// After logging, confirm and prompt dialogs fall back to the default
				// WebChromeClient handling.
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
									  String defaultValue, JsPromptResult result) {
				Log.d("webdetail", "onJsPrompt:" + message);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
	}

	/**
	 * Parses the HTML with Jsoup and gives width="100%" and height="auto" attributes only to img
	 * tags with a non-empty class. For example, <img class="a" src="x"> gains both attributes,
	 * while <img src="x"> is left as is and sized only by the imgStyle CSS. The whole
	 * re-serialised document is returned.
	 */
	private String getNewContent(String htmltext) {
		Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			String classStr = element.className();
			if (classStr != null && classStr.length() > 0) {
				element.attr("width", "100%").attr("height", "auto");
			}
		}
		return doc.toString();
	}

	final class InJavaScriptLocalObj {
		/**
		 * Called from page JavaScript, which WebView runs on its own bridge thread, not the UI
		 * thread. It looks for a hidden input with id and name "Message" and toasts its value. For
		 * example, markup containing input id="Message" name="Message" value="Done" type="hidden"
		 * yields "Done".
		 */
		@JavascriptInterface
		public void showSource(String html) {
			Log.e("webdetail", "onReceivedError:" + html);
			if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0
					&& html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0
					&& html.indexOf("\" type=\"hidden\"") > 0) {
				// Cuts from the first marker onward, strips the marker text, then keeps everything
				// up to the closing type="hidden" quote, which leaves just the value attribute's
				// content.
				String mes = html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
				String key = mes.replace("input id=\"Message\" name=\"Message\" value=\"", "");
				String mesValue = key.substring(0, key.indexOf("\" type=\"hidden\""));
				LogUtils.LOGE("webmsg", mesValue);
				UIUtils.showToast(mesValue);
			}
		}
	}

}
