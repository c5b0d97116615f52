/*
 * Shows a web page in a WebView and turns certain in-page links into native screens. onCreate
 * reads the "url" and "title" extras, wires the back button and the no-network panel, then calls
 * showWebView. showWebView configures the WebView, loads the page with an "app: android" header
 * and installs the page and chrome clients. The page client checks each link for query markers
 * such as "type=recharge" and posts a matching code to myHandler, which starts the matching
 * activity on the main thread; any other link loads in place. The page title, stored by
 * onReceivedTitle, controls back navigation and whether onResume reloads.
 */
package cn.drarenia.buy.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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

import cn.drarenia.buy.Activity.RealNameRegist.BindHuifuPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.HuifuSetpsdFragment2;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualChooseActivity;
import cn.drarenia.buy.BaseActivity2;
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

public class CommonWebViewActivity5 extends BaseActivity2 {

	/**
	 * Message codes for myHandler: codes 2 to 11 each map to one native screen or toast, and code
	 * 1 is sent by the timer task.
	 */
	private static final int HANDLER_SUCCESS_FLAG = 1;// 超时请求
	private static final int HANDLER_open_hf_FLAG = 2;
	private static final int HANDLER_open_hfgs_FLAG = 3;
	private static final int HANDLER_Chang_hf_FLAG = 4;
	private static final int HANDLER_withdraw_hf_FLAG = 5;
	private static final int HANDLER_bankcard__hf_FLAG = 6;
	private static final int HANDLER_password_hf_FLAG = 7;
	private static final int HANDLER_bingcard_hf_FLAG = 8;
	private static final int HANDLER_history_hf_FLAG = 9;
	private static final int HANDLER_forget_hf_FLAG = 10;
	private static final int HANDLER_bind_hf_FLAG = 11;
	/**
	 * Self-reference used as the Context for intents, the dialog and the delayed forget-password
	 * launch.
	 */
	private CommonWebViewActivity5 main;


	private TextView headtitle;
	/**
	 * Static, so one value is shared by all instances and outlives each activity; onCreate and the
	 * retry button both pass it to showWebView.
	 */
	public static Bundle postData;
	WebView webView = null;
	public static String html = "";
	private ProgressBar rate;
	/**
	 * Loaded URLs in order; onPageFinished appends only when a URL differs from the last entry, so
	 * loading A, A, B leaves [A, B].
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<>();
	/**
	 * Starts as the intent URL, then onPageFinished overwrites it with each finished page, so the
	 * retry button reloads the latest page rather than the first one.
	 */
	private String URL;
	private LinearLayout cancer;
	private View nonet;
	private Timer timer;
	private String startUrl;
	/**
	 * Set only by the timer task; while true, onPageFinished leaves the WebView and no-network
	 * panel visibility as they are.
	 */
	private boolean isReload;
	private String outurl;
	/**
	 * Last non-null page title; "管理账户" and "汇付账户" change back and resume behaviour.
	 */
	private String titles;
	/**
	 * One dialog is built here and reused by every show5 call.
	 */
	private AlertDialog dialog;

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "JavaScriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_layout5);
		//解决软键盘挤压布局的问题
		ImmersionBar.with(this)
				.keyboardEnable(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
				.init();

		main = this;
		dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();

		URL = getIntent().getStringExtra("url");
		outurl = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		webView = findViewById(R.id.wv_about);
		rate = findViewById(R.id.pb_replace_rate);

		//找到左上角返回按钮
		View titView = findViewById(R.id.in_project_head);
		LinearLayout navTop = titView.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navTop.getLayoutParams();
		// Pushes the header down by PublicResources.TOPH pixels.
		params.setMargins(0, PublicResources.TOPH, 0, 0);
		LinearLayout ivBack = titView.findViewById(R.id.iv_head_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("itest", webView.canGoBack() + webView.getUrl());
				// On a page titled "管理账户" back closes the activity outright instead of stepping
				// back through WebView history.
				if(titles!=null&&titles.equals("管理账户")){
					finish();
					return;
				}
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}

			}
		});
		headtitle = titView.findViewById(R.id.tv_head_title);
		if (title != null) {
			headtitle.setText(title);
		}
		try {
			// Loading is asynchronous, so the client callbacks that touch nonet run after it is
			// assigned below.
			showWebView(this, webView, URL, postData);
		} catch (UnsupportedEncodingException e1) {
			// The exception is declared by showWebView; on it the user gets a toast and the screen
			// closes.
			UIUtils.showToast("加载错误，请稍后再试");
			finish();
		}

		nonet = findViewById(R.id.ic_nonet);
		Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
		btn_nonet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry: still offline keeps the panel; otherwise showWebView reruns with URL,
				// reapplying every setting and installing fresh clients.
				if (!isNetworkAvailable()) {
					webView.setVisibility(View.GONE);
					nonet.setVisibility(View.VISIBLE);
				} else {
					try {
						showWebView(main, webView, URL, postData);
					} catch (UnsupportedEncodingException e) {
						finish();
						e.printStackTrace();
					}
				}
			}
		});
		// Initial visibility follows connectivity alone, even though a load has already been
		// started.
		if (!isNetworkAvailable()) {
			webView.setVisibility(View.GONE);
			nonet.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.VISIBLE);
			nonet.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the header back button; returning true consumes the key so the system does not
		// handle it again, while other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(titles!=null&&titles.equals("管理账户")){
				finish();
			}
			else if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);//false继续往上交
	}



	@Override
	protected void onResume() {
		super.onResume();
		// WEB_RELOAD acts once: it is cleared here, so only the first resume after it is set
		// reloads, and only on a "汇付账户" page.
		if(PublicResources.WEB_RELOAD&&titles!=null&&titles.equals("汇付账户")){
			PublicResources.WEB_RELOAD = false;
			webView.clearCache(true);
			// The reload is posted with a 1 ms delay so it runs as a later message on the main
			// looper, after onResume returns.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					//execute the task
					webView.reload();
				}
			}, 1);

		}
		else if(titles!=null&&titles.equals("管理账户")){
			webView.clearCache(true);
			new Handler().postDelayed(new Runnable(){
				public void run() {
					//execute the task
					webView.reload();
				}
			}, 1);
		}
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavaScriptInterface", "JavascriptInterface"})
	public void showWebView(Context context, WebView webView, String url, Bundle postParams)
			throws UnsupportedEncodingException {

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content settings exist only from API 21.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Exposes InJavaScriptLocalObj to page scripts as window.local_obj; onPageFinished calls
		// its showSource.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportMultipleWindows(false);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Cache and form data are cleared before each load, alongside LOAD_NO_CACHE.
		webView.clearCache(true);
		webView.clearFormData();
		getCacheDir().delete();
		webView.setClickable(true);

		Map<String, String> extraHeaders = new HashMap<String, String>();
		// The header goes only with this first request; links reloaded by view.loadUrl in the
		// client below carry no extra header.
		extraHeaders.put("app", "android");
		webView.loadUrl(url, extraHeaders);
		loadHistoryUrls.add(url);
		webView.setWebViewClient(new WebViewClient() {

			private boolean isReceivedError;

			// 访问网页中的超链接时调用
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("itest", "OverrideUrlLoading:"+url);
				// Checks run in this order and the first match wins, so a URL holding both
				// "type=recharge" and "type=withdraw" opens recharge. Matched links post a code to
				// myHandler and return true so the WebView does not load them.
				if(url.contains("type=recharge")){
					Message message = new Message();
					message.what = HANDLER_Chang_hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}
				else if(url.contains("type=withdraw")){
					Message message = new Message();
					message.what = HANDLER_withdraw_hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}
				else if(url.contains("type=bank_card_info")){
					Message message = new Message();
					message.what = HANDLER_bankcard__hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}
				else if(url.contains("type=change_password")){
					Message message = new Message();
					message.what = HANDLER_password_hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}
				else if(url.contains("type=bing_card")){
					Message message = new Message();
					message.what = HANDLER_bingcard_hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}
				else if(url.contains("type=open")){
					Message message = new Message();
					// "PERSON" users get code 2; every other user type gets code 3.
					if(PublicResources.user_type.equals("PERSON")){
						message.what = HANDLER_open_hf_FLAG;
					}else{
						message.what = HANDLER_open_hfgs_FLAG;
					}
					myHandler.sendMessage(message);
					return true;
				}
				else if(url.contains("type=history")){
					Message message = new Message();
					message.what = HANDLER_history_hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}
				else if(url.contains("status=password")){
					Message message = new Message();
					message.what = HANDLER_forget_hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}

				else if(url.contains("type=bind")){
					Message message = new Message();
					message.what = HANDLER_bind_hf_FLAG;
					myHandler.sendMessage(message);
					return true;
				}

				else  {
					// Unmatched links load into this same WebView, and returning true keeps the
					// system from loading them again.
					view.loadUrl(url);
					Log.i("itest", "跳转路径"+url);
					return true;
				}

			}

			// 网页开始加载的时候调用
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				Log.i("itest", "onPageStarted:"+url);
				// Reset for every page so an error on an earlier page does not affect this one.
				isReceivedError = false;
			}

			@SuppressLint("NewApi")
			// 网页加载结束的时候调用
			public void onPageFinished(WebView view, String url) {
				Log.d("yunmuwu", "onPageFinished:" + url);
				// Hides the loading dialog provided by BaseActivity2 whenever a page finishes.
				dismissLoadingDialog();
				URL = url;
				// about:blank and any URL ending in "pdf" are left out of the history list.
				if (!url.contains("about:blank") && !url.endsWith("pdf")) {
					if (loadHistoryUrls.size() > 0) {
						if (!(loadHistoryUrls.get(loadHistoryUrls.size() - 1).equals(url))) {
							loadHistoryUrls.add(url);
						}
					} else {
						loadHistoryUrls.add(url);
					}
				}
				// After an error the no-network panel stays up and no source is read from the
				// page.
				if (isReceivedError) {

				} else {
					webView.getSettings().setBlockNetworkImage(false);
					if (!isReload) {
						if (webView.getVisibility() == View.GONE) {
							webView.setVisibility(View.VISIBLE);
						}
						nonet.setVisibility(View.GONE);
					}
					// 取出页面源码交给 local_obj.showSource
					view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
							+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				}

			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("yunmuwu", "onReceivedError:" + failingUrl);
				// The flag makes the onPageFinished that follows skip restoring visibility and
				// reading the page source.
				isReceivedError = true;
				view.stopLoading();

				webView.setVisibility(View.GONE);

				nonet.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				Log.d("yunmuwu", "onFormResubmission:" + resend);
				super.onFormResubmission(view, dontResend, resend);
			}

		});

		// 设置 不多打开窗口
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100% progress, calls $ to hide header and footer blocks and two elements by
				// id; this works only if the page defines $.
				if (progress == 100) {
					webView.loadUrl(
							"javascript:$('div[data-role=footer]').hide();$('div[data-role=header]').hide();"
									+ "$('#downloadAppAndPC').hide();$('#mutourencopyright').hide();");
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A null title is ignored and the previous value of titles is kept.
				if(title==null){
					return;
				}
				titles = title;
				// Titles over 15 characters clear the header: a 16-character title shows "", a
				// 15-character one shows in full.
				if (title.length() > 15) {
					headtitle.setText("");
				} else {
					headtitle.setText(title);
				}
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
				WebSettings settings = view.getSettings();
				boolean jsOpen = settings.getJavaScriptCanOpenWindowsAutomatically();
				// Returning false means no new window is created, which fits
				// setSupportMultipleWindows(false).
				return false;
			}

			// 处理alert弹出框，html 弹框的一种方式
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Alerts are confirmed at once without being shown, so page scripts continue
				// immediately and the message never appears.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
				Log.d("yunmuwu", "onJsBeforeUnload:" + url);
				// Auto-confirming means a page can never block navigation away from it.
				result.confirm();
				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				Log.d("yunmuwu", "onJsConfirm:" + message);
				// Confirm and prompt dialogs are logged, then left to default WebChromeClient
				// handling.
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
									  JsPromptResult result) {
				Log.d("yunmuwu", "onJsPrompt:" + message);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

		});
	}

	/**
	 * 打开定时器，检测是否超过10s请求没有回应
	 */
	protected void startTimer() {
		@SuppressWarnings("all")
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {

				stopTimer();//关闭定时器
				isReload = true;
				myHandler.sendEmptyMessage(HANDLER_SUCCESS_FLAG);
			}
		};
		// Cancelling the old timer keeps only one timeout pending.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Fires once after 10000 ms on the timer's own thread; the task stops the timer, sets
		// isReload and posts code 1 to myHandler, which moves the work to the main thread.
		timer.schedule(timerTask, 10000);


	}

	/**
	 * 关闭计时器
	 */
	protected void stopTimer() {
		// Also clears startUrl; cancel, purge and null together make the next startTimer build a
		// fresh Timer.
		startUrl = null;
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
		// After destroy the WebView must not be used again.
		webView.stopLoading();
		webView.destroy();
		Log.i("itest", "tuic");
	}

	/**
	 * 与js交互时用到的方法，在js里直接调用的
	 */
	final class InJavaScriptLocalObj {
		/**
		 * The WebView calls this from page script on a background thread, not the main thread.
		 */
		@JavascriptInterface
		public void showSource(String html) {
			Log.e("yunmuwu", "onReceivedhtml:" + html);
			// Example: markup holding input id="Message" name="Message" value="Hi" type="hidden"
			// is cut at the marker, the marker text is removed, and the text up to the type
			// attribute gives "Hi", which is shown as a toast.
			if( html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0
					&&html.indexOf("input id=\"Message\" name=\"Message\" value=\"")>0
					&&html.indexOf("\" type=\"hidden\"")>0){
				String str=html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
				String str2=str.replace("input id=\"Message\" name=\"Message\" value=\"", "");;
				String str3=str2.substring(0, str2.indexOf("\" type=\"hidden\""));
				UIUtils.showToast(str3);
			}
		}

	}


	private void show5(String s){
		// A finishing activity has no usable window, so no dialog is shown.
		if (main.isFinishing()) {
			return;
		}
		// A dialog already on screen is cancelled and then shown again with the new text.
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		// Content is set after show(), once the dialog's window has been built, and replaces the
		// AlertDialog's own layout.
		window.setContentView(R.layout.alertdialog5);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		TextView tv = window.findViewById(R.id.message2);
		tv.setText(s);
		// The close area and the confirm button both just cancel the dialog.
		LinearLayout dd = window.findViewById(R.id.iv_qux);
		dd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button no = window.findViewById(R.id.btn_ok);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		no.setText("确认");
	}
	/**
	 * Built with no Looper argument, so it uses the looper of the thread creating the activity,
	 * normally the main thread; that makes the startActivity calls safe to post from WebView
	 * callbacks.
	 */
	private Handler myHandler = new Handler() {
		private Intent intent;

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CommonWebViewActivity5.HANDLER_open_hf_FLAG:
					intent = new Intent(CommonWebViewActivity5.this.main, BindHuifuPersonManageActivity.class);
					CommonWebViewActivity5.this.main.startActivity(intent);
					break;
				case CommonWebViewActivity5.HANDLER_open_hfgs_FLAG:
					intent = new Intent(CommonWebViewActivity5.this.main, IndividualChooseActivity.class);
					CommonWebViewActivity5.this.main.startActivity(intent);
					break;
				case CommonWebViewActivity5.HANDLER_Chang_hf_FLAG:
						// A non-null CARDTYPETEXT other than "1" shows the notice dialog and
						// returns before super.handleMessage; a null value lets the recharge
						// screen open.
						if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")) {
							show5("非身份证认证用户不支持快捷充值，如有疑问，请联系客服：400-000-0000");
							return;
						}
						intent = new Intent(CommonWebViewActivity5.this.main, RechargehuifuFragment.class);
						CommonWebViewActivity5.this.main.startActivity(intent);

					break;
				case CommonWebViewActivity5.HANDLER_withdraw_hf_FLAG:
					intent = new Intent(CommonWebViewActivity5.this.main, WithdrawQianyifuFragment.class);
					CommonWebViewActivity5.this.main.startActivity(intent);
					break;

				case CommonWebViewActivity5.HANDLER_bankcard__hf_FLAG:
					intent = new Intent(CommonWebViewActivity5.this.main, ShuangqianBankmanageFragment.class);
					CommonWebViewActivity5.this.main.startActivity(intent);
				break;
				case CommonWebViewActivity5.HANDLER_password_hf_FLAG:
					intent = new Intent(CommonWebViewActivity5.this.main, HuifuSetpsdFragment2.class);
					// Code 7 opens the password screen in "reset" mode, while code 10 opens the
					// same screen in "forget" mode.
					intent.putExtra("set_type", "reset");
					CommonWebViewActivity5.this.startActivity(intent);
					break;
				case CommonWebViewActivity5.HANDLER_bingcard_hf_FLAG:
					intent = new Intent(CommonWebViewActivity5.this.main, HuifuBindBankFragment.class);
					intent.putExtra("set_type", "reset");
					CommonWebViewActivity5.this.startActivity(intent);
					break;
				case CommonWebViewActivity5.HANDLER_history_hf_FLAG:
					// History links only show a toast.
					UIUtils.showToast("历史账户暂不支持查看");
					break;
				case CommonWebViewActivity5.HANDLER_forget_hf_FLAG:
					try {
						// Sets six shared PublicResources flags before the password screen opens;
						// these flags are read by other screens.
						PublicResources.ISEXIT_PROJECT2 = true;
						PublicResources.ISEXIT5 = true;
						PublicResources.MYISREFRESH = true;
						PublicResources.MYISREFRESH4 = true;
						PublicResources.ISEXIT_PROJECT = true;
						PublicResources.ISEXIT_PAY = true;

						Handler mHandler = new Handler();
						// Opens the screen 3 ms later with no transition animation and hides the
						// loading dialog.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent1 = new Intent(CommonWebViewActivity5.this.main, HuifuSetpsdFragment2.class);
								intent1.putExtra("set_type", "forget");
								CommonWebViewActivity5.this.main.startActivity(intent1);
								CommonWebViewActivity5.this.main.dismissLoadingDialog();
								CommonWebViewActivity5.this.main.overridePendingTransition(0, 0);
							}
						}, 3);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CommonWebViewActivity5.HANDLER_bind_hf_FLAG:
					// Code 11 opens the same bank binding screen as code 8, but without the
					// "set_type" extra.
					intent = new Intent(CommonWebViewActivity5.this.main, HuifuBindBankFragment.class);
					CommonWebViewActivity5.this.startActivity(intent);
					break;
			}
			super.handleMessage(msg);
		}

	};
}
