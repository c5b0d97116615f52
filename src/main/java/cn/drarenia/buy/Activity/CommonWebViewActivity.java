/*
 * Shows a web page whose address and title come from the launching Intent's "url" and "title"
 * extras, inside a WebView with a header back button, a progress bar and a no-network panel.
 * onCreate calls showWebView, which configures the WebView, exposes a JavaScript bridge, loads the
 * page with an "app: android" header and installs the page and chrome clients. Those clients
 * switch between the WebView and the no-network panel, record followed URLs, hide page parts at
 * full progress and pass the page HTML to the bridge. A ten-second timer path can post to
 * myHandler, which stops loading and shows the no-network panel.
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
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CommonWebViewActivity extends BaseActivity {

	WebView webView = null;
	private View nonet;
	public static Bundle postData;
	/**
	 * Static, so these values are shared by every instance; each onCreate overwrites URL with its
	 * own Intent's "url".
	 */
	public static String URL, html = "";

	private LinearLayout cancer;
	private ProgressBar rate;
	private Timer timer;
	private String startUrl;
	/**
	 * Set true only by the timer task; once true, onPageFinished no longer changes which of the
	 * WebView and the no-network panel is visible.
	 */
	private boolean isReload;
	/**
	 * URLs loaded in this screen, starting with the one passed to showWebView; consecutive
	 * duplicates and links ending in "pdf" are not added.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<>();
	/**
	 * Message codes sent to myHandler.
	 */
	private static final int HANDLER_SUCCESS_FLAG = 1;
	private static final int HANDLER_CLOSE_SELF_FLAG = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout6);

		ImmersionBar.with(this)
				.statusBarColor(R.color.white)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.init();
		URL = getIntent().getStringExtra("url");
		webView = findViewById(R.id.wv_about);
		rate = findViewById(R.id.pb_replace_rate);
		View headView = findViewById(R.id.in_project_head);
		LinearLayout llhome = headView.findViewById(R.id.ll_home);
		final LinearLayout.LayoutParams headparms = (LinearLayout.LayoutParams) llhome
				.getLayoutParams();
		// Offsets the header content down by PublicResources.TOPH as a top margin.
		headparms.setMargins( 0, PublicResources.TOPH, 0, 0);
		LinearLayout headBack = headView.findViewById(R.id.iv_head_back);
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the hardware back key in onKeyDown: step back in the WebView
				// without cache, or close the screen when there is no history.
				if (webView.canGoBack()) {
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webView.goBack();
				}
				else {
					finish();
				}
			}
		});
		TextView tvTitle = headView.findViewById(R.id.tv_head_title);
		tvTitle.setText(getIntent().getStringExtra("title"));
		PAGENAME = tvTitle.getText().toString();
		nonet = findViewById(R.id.ic_nonet);
		Button nonetbt = nonet.findViewById(R.id.btn_nonet);
		nonetbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry button: connectivity is checked again, and when it is back the Intent's
				// url goes through showWebView once more, which appends it to the history again
				// and installs fresh clients.
				if (!isNetworkAvailable()) {
					webView.setVisibility(View.GONE);
					nonet.setVisibility(View.VISIBLE);
				}
				else {
					webView.setVisibility(View.VISIBLE);
					nonet.setVisibility(View.GONE);
					try {
						showWebView(CommonWebViewActivity.this, webView, getIntent().getStringExtra("url"), postData);
					}
					catch (UnsupportedEncodingException e) {
						finish();
						e.printStackTrace();
					}
				}
			}
		});
		// showWebView declares UnsupportedEncodingException; if it is thrown, the user sees a
		// toast and the screen closes.
		try {
			showWebView(this, webView, URL, postData);
		}
		catch (UnsupportedEncodingException e1) {
			UIUtils.showToast("加载错误，请稍后再试");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps back in the WebView, reloading without cache, or closes the activity when
		// there is no history; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				// set cache
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.goBack();// 返回上一页面
				return true;
			}else {
				finish();// 结束退出程序
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume the visible view follows current connectivity; the page itself is not
		// reloaded here.
		if (!isNetworkAvailable()) {
			webView.setVisibility(View.GONE);
			nonet.setVisibility(View.VISIBLE);
		}
		else {
			webView.setVisibility(View.VISIBLE);
			nonet.setVisibility(View.GONE);
		}
	}

	public void showWebView(final Context context, final WebView webView, String url, Bundle postParams) throws UnsupportedEncodingException {
		// File access is off while JavaScript is on, which the bridge and the scripts injected by
		// the clients need.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setBlockNetworkImage(false); // 解决图片不显示

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.setClickable(true);
		// The name "local_obj" must match the window.local_obj call injected in onPageFinished.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("app", "android");
		// Only this first request carries the extra header; links followed in
		// shouldOverrideUrlLoading use plain loadUrl without it.
		webView.loadUrl(url, extraHeaders);

		loadHistoryUrls.add(url);

		webView.setWebViewClient(new WebViewClient() {
			// Set in onReceivedError and never cleared, so after one error every later
			// onPageFinished of this client returns early until showWebView installs a new client.
			private boolean isReceivedError;

			// 电话链接交给系统处理，其他链接在当前 WebView 中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Any URL with the "tel" prefix, e.g. "tel:123", goes to the system via
				// ACTION_VIEW and is neither loaded nor recorded.
				if (url.startsWith("tel")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity( intent );
				}
				else {
					view.loadUrl(url);
					if (!url.endsWith("pdf")) {
						// Example: history [a]; following a adds nothing, following b gives [a,
						// b], and "x.pdf" is loaded but not recorded. Returning true below stops
						// the WebView from loading the URL again itself.
						if (loadHistoryUrls.size() > 0) {
							String last = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
							if (!last.equals(url)) {
								loadHistoryUrls.add(url);
							}
						}
						else {
							loadHistoryUrls.add(url);
						}
					}
					Log.i("itest", "跳转路径" + loadHistoryUrls.size());
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i("itest", "onPageStarted:" + url);
				// Any page start shows the WebView again, so a load after an error hides the
				// no-network panel at once.
				webView.setVisibility(View.VISIBLE);
				nonet.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("drarenia", "onPageFinished:" + url);
				if (isReceivedError) {
					return;
				}
				// 加载网页中的网络图片
				webView.getSettings().setBlockNetworkImage(false);
				if (!isReload) {
					if (webView.getVisibility() == View.GONE) {
						webView.setVisibility(View.VISIBLE);
					}
					nonet.setVisibility(View.GONE);
				}
				// 将页面 HTML 交给 local_obj.showSource 处理
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
						"document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("drarenia", "onReceivedError:" + failingUrl);
				nonet.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				isReceivedError = true;
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				Log.d("drarenia", "onFormResubmission:" + resend);
				super.onFormResubmission(view, dontResend, resend);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Progress 1–99 shows and updates the bar; 0 leaves it as is; at 100 the bar hides
				// and jQuery calls hide the page's footer, header and two elements by id, which
				// works only if the page defines $.
				if (newProgress > 0 && newProgress < 100) {
					rate.setVisibility(View.VISIBLE);
					rate.setProgress(newProgress);
				}
				else if (newProgress == 100) {
					rate.setVisibility(View.GONE);
					String json="javascript:$('div[data-role=footer]').hide();$('div[data-role=header]').hide();$('#downloadAppAndPC').hide();$('#mutourencopyright').hide();";
					webView.loadUrl(json);
				}
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// Not called while multiple windows are off; window.open and target links load in
				// this view.
				view.getSettings().getJavaScriptCanOpenWindowsAutomatically();
				return false;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Alerts are confirmed at once with no dialog, so the page's script continues;
				// onJsBeforeUnload likewise lets navigation go ahead, while confirm and prompt
				// keep the default handling.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
				Log.d("drarenia", "onJsBeforeUnload:" + url);
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				Log.d("drarenia", "onJsConfirm:" + message);
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				Log.d("drarenia", "onJsPrompt:" + message);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
	}

	final class InJavaScriptLocalObj {
		public  InJavaScriptLocalObj() {
		}
		@JavascriptInterface
		public void showSource(final String html) {
			// Pulls out the value of the hidden input whose id and name are "Message". Example:
			// for …input id="Message" name="Message" value="Paid" type="hidden"…, the text after
			// the pattern is cut at the closing quote-type marker, giving "Paid", which is
			// toasted.
			String pattern = "input id=\"Message\" name=\"Message\" value=\"";
			int one = html.indexOf( pattern );
			int two = html.indexOf( pattern );
			String adpattern = "\" type=\"hidden\"";
			int three = html.indexOf( adpattern );
			if (one>0&&two>0&&three>0){
				String tempSd = html.substring( html.indexOf( pattern ) );
				//去掉前面的字母
				tempSd =  tempSd.replace( pattern , "" );
				tempSd = tempSd.substring(0 , tempSd.indexOf( adpattern ) );
				UIUtils.showToast (  tempSd );
			}
		}
	}

	/**
	 * Any earlier timer is cancelled before a new one-shot task is scheduled for 10000 ms; the
	 * task runs on the Timer thread, so it posts to myHandler instead of touching views.
	 */
	protected void startTimer() {
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				stopTimer();
				isReload = true;
				myHandler.sendEmptyMessage( HANDLER_SUCCESS_FLAG );
			}
		};
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule( timerTask , 10000 );
	}

	/**
	 * Clears startUrl and cancels the timer; when no timer is running only startUrl changes.
	 */
	protected void stopTimer() {
		startUrl = null;
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Built in a field initializer, so it uses the looper of the thread that creates the activity,
	 * and handleMessage runs there. HANDLER_CLOSE_SELF_FLAG is accepted but does nothing.
	 */
	private Handler myHandler = new Handler() {
		private Intent intent;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS_FLAG: // 加载超时

				webView.stopLoading();
				webView.setVisibility( View.GONE );
				nonet.setVisibility( View.VISIBLE );

				break;
			case HANDLER_CLOSE_SELF_FLAG:
				break;
			default:

			}
			super.handleMessage( msg );
		}
	};

	@Override
	protected void onDestroy() {
		// Loading is stopped and the WebView destroyed before the base teardown; the WebView must
		// not be used after this.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
		Log.i("itest","tuic");
	}
}
