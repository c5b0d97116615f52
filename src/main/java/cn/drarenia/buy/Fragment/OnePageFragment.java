/*
 * Drives a phone registration form inside a RegistActivity host. When the view is created it wires
 * the inputs and role radio buttons, registers an SMS receiver that fills the code field, and asks
 * the server whether a referrer number is required. The send-code button validates the phone,
 * requests an SMS code and starts a countdown on that button. The register button validates every
 * field, submits them, resets the shared login state on success and opens real-name entry.
 * onDestroy undoes the receiver registration made in onCreateView, so the two must stay paired on
 * the same activity.
 */
package cn.drarenia.buy.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.Activity.RealName_JoinActivity;
import cn.drarenia.buy.Activity.RegistActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.NoLineClickSpan;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnePageFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "OnePageFragment";

	EditText userPhoneEt = null;
	protected boolean connecting = false;

	private EditText valiCodeEt;
	private Button btnVerifyCode;
	private LinearLayout shortclear;
	private LinearLayout clear;
	private LinearLayout pwdclear;
	private EditText pwdEt;
	private EditText inviter;
	private LinearLayout inviterclear;
	private Button showPSD;
	private LinearLayout showEye;
	private Button regist;
	private RegistActivity main;
	private JsonObject jo;
	private CountTimerUtil ctu;
	/**
	 * Matches six digits with no digit directly before or after them. For "code 123456." the match
	 * is "123456", while "1234567" yields no match, so longer numbers in a message are not taken
	 * as codes.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private BroadcastReceiver smsReceiver;
	private Handler handler;
	private String strContent;
	private IntentFilter filter2;
	private ImageView agree_rules;
	private TextView use_rule;
	private OnNewFragmentListener mCallback;
	/**
	 * Changed only by the radio listener: rb_ture gives "BUYER" and rb_false gives "SELLER".
	 * rb_ture is checked before that listener is attached, so this keeps "SELLER" until the user
	 * changes the choice.
	 */
	private String type = "SELLER";
	private JsonObject jo2;
	private RadioButton rb_true;
	private RadioButton rb_false;
	private Drawable drawableLeft;
	private Drawable drawableLeft2;
	/**
	 * Set from the referral-switch answer. When true, the register button refuses an empty
	 * referrer field.
	 */
	boolean has_inviter= false;
	/**
	 * Whether the password is shown as plain text; toggled by pwShow.
	 */
	private boolean flag = false;
	/**
	 * True means the terms are not yet accepted. It starts true, so the user must tap the
	 * agreement row once before register is allowed.
	 */
	private boolean flag2 = true;

	/**
	 * Always the inverse of flag2 after the agreement row is tapped, and sent as-is with the
	 * registration request.
	 */
	String hasOpenYbPayUserServiceAgreement = "0";//0否1是

	public interface OnNewFragmentListener {
		public abstract void onNewFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// The host activity must implement OnNewFragmentListener. The cast runs before
			// super.onAttach so a wrong host fails at once with a readable message.
			this.mCallback = ((OnNewFragmentListener) activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewFragmentListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_regist2, null);
		// The host must be a RegistActivity, or this cast throws. Every later method uses main for
		// dialogs, receivers and navigation.
		main = (RegistActivity) getActivity();
		findView(view);
		// Must run after findView, because the countdown drives btnVerifyCode, which is only
		// looked up there.
		ctu = new CountTimerUtil(btnVerifyCode);
		// Needs main and valiCodeEt, both set above.
		hasCode();

		getRegisttype();
		return view;

	}

	/**
	 * Sends an empty request. Only when code is "1" and data is non-null does it set has_inviter
	 * and the referrer hint. data is compared by its JSON text, so a number 1 matches but a JSON
	 * string "1" (text "\"1\"") does not. Any parse error is swallowed and leaves the defaults:
	 * not required, with the hint from the layout.
	 */
	protected void getRegisttype() {
		Map map=new HashMap<>();
		NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://unified-auth.example/api/v1/user/referral/switch","referral/switch",new NetVisitor.MyNetCall2() {
			private String user_role;
			private String real_name;
			private Intent intent;
			private long vipDeadline;
			@Override
			public void success(JsonObject object) throws IOException {
				Log.i("itest",object+"");
				if (object!=null){
					try {
						String code = object.get("code").getAsString();
						if (code.equals("1")) {
							if (!object.get("data").isJsonNull()){
								if (object.get("data").toString().equals("1")){
									has_inviter=true;
									inviter.setHint("请输入推荐人手机号");
								}else {
									has_inviter=false;
									inviter.setHint("请输入推荐人手机号（选填）");
								}
							}
						}
					}catch (Exception e){
					}
				}
			}

			@Override
			public void failed(IOException e) {
			}
		});
	}

	private void hasCode() {
		// A Handler made with no arguments uses the current thread's Looper. This one is built
		// during onCreateView, on the main thread, so handleMessage may touch the view.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Writes the most recent code stored by the receiver. The message's what value is
				// not inspected.
				valiCodeEt.setText(strContent);

			}

		};
		filter2 = new IntentFilter();
		// 添加过滤的Action值
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority asks for this receiver to be ordered ahead of other SMS receivers.
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds one raw PDU per message part, and each part is parsed and
				// searched on its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					// 短信的手机号码
					String from = sms.getOriginatingAddress();
					// Parts with an empty sender address are skipped.
					if (!TextUtils.isEmpty(from)) {

						String code = patternCode(message);

						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}

			}

		};
		// Registered on the activity rather than the fragment, so onDestroy must unregister it on
		// the same main.
		main.registerReceiver(smsReceiver, filter2);
	}

	/**
	 * Compiles patternCoder on every call and returns the first six-digit match. It returns null
	 * for empty input or when nothing matches.
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		main.unregisterReceiver(smsReceiver);
		// ctu is only set in onCreateView, so it can still be null if the view was never created.
		if (ctu != null) {
			ctu.doCountStop();
		}

	}

	private void findView(View view) {
		LinearLayout tv = view.findViewById(R.id.iv_login_top);
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) tv
				.getLayoutParams();
		// The top bar's parent must be a RelativeLayout, or the cast above throws. The margin
		// pushes the bar down by PublicResources.TOPH.
		int top = PublicResources.TOPH;
		rp.setMargins(0, top, 0, 0);
		LinearLayout ll_cancer = view.findViewById(R.id.ll_cancer);
		ll_cancer.setOnClickListener(this);

		//买家
		RadioGroup rg = view.findViewById(R.id.radiogroup);
		rb_true = view.findViewById(R.id.rb_ture);
		rb_true.setChecked(true);
		rb_false = view.findViewById(R.id.rb_false);

		 drawableLeft = main.getDrawable(R.drawable.regist_check);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		 drawableLeft2 = main.getDrawable(R.drawable.checked_gray);
		// Both icons take their bounds from the first drawable's minimum size, so the checked and
		// unchecked icons are drawn at the same size.
		drawableLeft2.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

		rb_true.setCompoundDrawables(drawableLeft,null,null,null);
		rb_true.setCompoundDrawablePadding(10);
		rb_false.setCompoundDrawables(drawableLeft2,null,null,null);
		rb_false.setCompoundDrawablePadding(10);

		// Swaps the two icons so the checked button always carries regist_check and the other
		// carries checked_gray, and records the chosen role in type.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (R.id.rb_ture == checkedId) {
					rb_true.setCompoundDrawables(drawableLeft,null,null,null);
					rb_true.setCompoundDrawablePadding(10);
					rb_false.setCompoundDrawables(drawableLeft2,null,null,null);
					rb_false.setCompoundDrawablePadding(10);
					type = "BUYER";
				} else if (R.id.rb_false == checkedId) {
					type = "SELLER";
					rb_true.setCompoundDrawables(drawableLeft2,null,null,null);
					rb_true.setCompoundDrawablePadding(10);
					rb_false.setCompoundDrawables(drawableLeft,null,null,null);
					rb_false.setCompoundDrawablePadding(10);
				}
			}

		});

		userPhoneEt = view.findViewById(R.id.et_regist_user);
		valiCodeEt = view.findViewById(R.id.et_regest_shortmsg);
		pwdEt = view.findViewById(R.id.et_regist_pwd);
		inviter = view.findViewById(R.id.et_regist_inviter);
		btnVerifyCode = view.findViewById(R.id.btn_regist_short_msg);
		LinearLayout layout_agree = view.findViewById(R.id.layout_agree);
		agree_rules = view.findViewById(R.id.cb_agree_rules);
		// The check image shows selected while flag2 is true, that is, while the terms are not
		// accepted.
		agree_rules.setSelected(flag2);
		use_rule = view.findViewById(R.id.tv_agree_tip_use_rule);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我已阅读并同意《示例云用户服务协议》 《隐私政策》");
		NoLineClickSpan link1 = new NoLineClickSpan(main, R.color.home_black131){
			@Override
			public void onClick( View widget)  {
				String url = "https://info.example/app-privacy-policy?from=1&version=" + PackageUtils.getVersionName(main);
				Intent intent = new Intent(main, CommonWebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "隐私政策");
				main.startActivity(intent);
			}
		};
		NoLineClickSpan link2 = new NoLineClickSpan(main, R.color.home_black131) {
			@Override
			public void onClick(View widget) {
				String url2 = "https://info.example/app-secret-agreement?from=1&version=" + PackageUtils.getVersionName(main);
				Intent intent2 = new Intent(main, CommonWebViewActivity.class);
				intent2.putExtra("url", url2);
				intent2.putExtra("title", "示例云用户服务协议");
				main.startActivity(intent2);
			}
		};
		// The offsets are tied to the literal text above. 7 to 18 covers the first 《…》 title, the
		// service agreement, and 19 to 25 covers 《隐私政策》. Changing the wording means recomputing
		// both ranges.
		spannableStringBuilder.setSpan(link1, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(link2, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A white highlight keeps a tapped link from leaving a tinted background.
		use_rule.setHighlightColor(ContextCompat.getColor(main, R.color.white));
		use_rule.setText(spannableStringBuilder);
		// Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
		use_rule.setMovementMethod(LinkMovementMethod.getInstance());
		layout_agree.setOnClickListener(this);
		btnVerifyCode.setOnClickListener(this);
		shortclear = view.findViewById(R.id.ll_short_msg);
		clear = view.findViewById(R.id.ll_show);
		pwdclear = view.findViewById(R.id.ll_show4);
		pwdclear.setOnClickListener(this);
		inviterclear= view.findViewById(R.id.ll_show5);
		inviterclear.setOnClickListener(this);
		clear.setOnClickListener(this);
		shortclear.setOnClickListener(this);
		regist = view.findViewById(R.id.btn_regist);
		regist.setOnClickListener(this);
		showEye = view.findViewById(R.id.show_psd2);
		showPSD = view.findViewById(R.id.show_eye);
		showPSD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwShow();

			}
		});
		// If a field is absent from the layout, its clear button is hidden. Otherwise its start
		// state comes from the layout until a watcher runs.
		if (userPhoneEt == null) {
			clear.setVisibility(View.GONE);
		}
		if (valiCodeEt == null) {
			shortclear.setVisibility(View.GONE);
		}
		// The phone, code and password watchers share one rule. The register button gets the
		// commit_shape11 background only when all three fields are non-empty, and commit_shape2
		// otherwise. Only the look changes; the button stays clickable and onClick does the real
		// checks.
		pwdEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (valiCodeEt.getText().length() > 0
						&& pwdEt.getText().length() > 0
						&& userPhoneEt.getText().length() > 0) {
					regist.setBackground(ContextCompat.getDrawable(
							main,
							R.drawable.commit_shape11));
				} else {
					regist.setBackground(ContextCompat.getDrawable(
							main,
							R.drawable.commit_shape2));
				}
				// toString never returns null, so the empty-string check alone decides whether the
				// clear button shows.
				if (pwdEt.getText().toString() == null
						|| pwdEt.getText().toString().equals("")) {
					pwdclear.setVisibility(View.GONE);

				} else {
					pwdclear.setVisibility(View.VISIBLE);
				}

			}
		});
		valiCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (valiCodeEt.getText().length() > 0
						&& pwdEt.getText().length() > 0
						&& userPhoneEt.getText().length() > 0) {
					regist.setBackground(ContextCompat.getDrawable(
							main,
							R.drawable.commit_shape11));
				} else {
					regist.setBackground(ContextCompat.getDrawable(
							main,
							R.drawable.commit_shape2));
				}

				if (valiCodeEt.getText().toString() == null
						|| valiCodeEt.getText().toString().equals("")) {
					shortclear.setVisibility(View.GONE);

				} else {
					shortclear.setVisibility(View.VISIBLE);
				}

			}
		});

		// The referrer field only toggles its clear button and has no effect on the register
		// button's look.
		inviter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (inviter.getText().toString() == null
						|| inviter.getText().toString().equals("")) {
					inviterclear.setVisibility(View.GONE);

				} else {
					inviterclear.setVisibility(View.VISIBLE);
				}
			}
		});

		userPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (valiCodeEt.getText().length() > 0
						&& pwdEt.getText().length() > 0
						&& userPhoneEt.getText().length() > 0) {
					regist.setBackground(ContextCompat.getDrawable(
							main,
							R.drawable.commit_shape11));
				} else {
					regist.setBackground(ContextCompat.getDrawable(
							main,
							R.drawable.commit_shape2));
				}
				if (userPhoneEt.getText().toString() == null
						|| userPhoneEt.getText().toString()
								.equals("")) {
					clear.setVisibility(View.GONE);

				} else {

					clear.setVisibility(View.VISIBLE);

				}

			}
		});
	}

	private void getYbPayurl() {
		main.showLoadingDialog();
		Map map = new HashMap();
		NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://unified-auth.example/api/v1/user/service/agreement/showYbPayUserServiceAgreement", "register", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject object) throws IOException {
				// The loading dialog is closed in both success and failure paths. On success with
				// code "1" the server-provided URL opens in CommonWebViewActivity.
				main.dismissLoadingDialog();
				String code = object.get("code").getAsString();
				if (code.equals("1")) {
					String url = object.get("data").getAsString();
					Intent intent = new Intent(main, CommonWebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "易宝企业账户授权服务协议");
					main.startActivity(intent);
				}
			}

			@Override
			public void failed(IOException e) {
				main.dismissLoadingDialog();
			}
		});
	}

	//密码眼睛
	protected void pwShow() {

		flag = !flag;

		showPSD.setSelected(flag);
		Hidden(pwdEt, flag);

	}

	// 密码显示
	public static void Hidden(EditText et, boolean flag) {
		if (flag) {

			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());

		} else {

			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

		}
		et.postInvalidate();
		Editable editable = et.getText();
		if (editable instanceof Spannable) {
			Spannable comText = (Spannable) editable;
			Selection.setSelection(comText, comText.length());
		}

	}

	@Override
	public void onClick(View v) {
		// Each case is picked by the clicked view's id. The register and send-code cases return
		// early with a toast on the first failed check.
		switch (v.getId()) {
			case R.id.btn_regist:
				// While flag2 is true the terms are not accepted, so nothing is sent.
				if (flag2) {
					UIUtils.showToast("请阅读并同意用户条款");
					return;
				}
				// A phone passes only if it is non-empty, digits only, 11 long and starts with
				// '1'. "13800000000" passes, while "1380000000" (10 digits) and "23800000000"
				// fail.
				String phone = userPhoneEt.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					UIUtils.showToast("请输入正确手机号码");
					return;
				} else {
					if (!TextUtils.isDigitsOnly(phone)) {
						UIUtils.showToast("请输入正确手机号码");
						return;
					} else {
						if (phone.length() != 11 || phone.charAt(0) != '1') {
							UIUtils.showToast("请输入正确的11位手机号码");
							return;
						}
					}
				}

				if (valiCodeEt.getText().toString().isEmpty()) {
					UIUtils.showToast("请输入短信验证码");
					return;
				}

				if (pwdEt.getText().toString().isEmpty()) {
					UIUtils.showToast("请设置登录密码");
					return;
				}
				
				// The referrer is mandatory only when the server said so. Its format is checked
				// only on the send-code path, not here.
				if (has_inviter){
					if (inviter.getText().toString().isEmpty()) {
						UIUtils.showToast("请输入推荐人手机号码");
						return;
					}
				}
				
				InputTools.HideKeyboard(pwdEt);

				// The phone is trimmed but the other three values are sent exactly as typed.
				RegisterTask(phone, pwdEt.getText().toString(), valiCodeEt
						.getText().toString(),inviter.getText().toString());
				break;
			case R.id.btn_regist_short_msg:
				phone = userPhoneEt.getText().toString().trim();
				String inviter_ = inviter.getText().toString().trim();
				// The code field is cleared before validation, so even a rejected request empties
				// it.
				valiCodeEt.setText("");
				if (TextUtils.isEmpty(phone)) {
					UIUtils.showToast("请输入正确手机号码");
					return;
				} else {
					if (!TextUtils.isDigitsOnly(phone)) {
						UIUtils.showToast("请输入正确手机号码");
						return;
					} else {
						if (phone.length() != 11 || phone.charAt(0) != '1') {
							UIUtils.showToast("请输入正确的11位手机号码");
							return;
						}
					}
				}
				// An empty referrer is accepted. A non-empty one must pass the same 11-digit rule
				// as the phone.
				if (!TextUtils.isEmpty(inviter_)) {
					if (!TextUtils.isDigitsOnly(inviter_)) {
						UIUtils.showToast("请输入正确推荐人号码");
						return;
					} else {
						if (inviter_.length() != 11 || inviter_.charAt(0) != '1') {
							UIUtils.showToast("请输入正确推荐人号码");
							return;
						}
					}
				}
				ValidateCodeTask(phone);
				break;
			case R.id.ll_cancer:
				main.finish();
				break;
			case R.id.ll_short_msg:
				valiCodeEt.setText("");
				break;
			case R.id.ll_show:
				userPhoneEt.setText("");
				break;
			case R.id.ll_show4:
				pwdEt.setText("");
				break;
			case R.id.ll_show5:
				inviter.setText("");
				break;
			case R.id.layout_agree:
				// Accepting sets the flag to "1". Un-accepting sets it back to "0" and shows the
				// reminder toast.
				flag2 = !flag2;
				agree_rules.setSelected(flag2);
				if (flag2){
					UIUtils.showToast("请阅读并同意用户条款");
					hasOpenYbPayUserServiceAgreement = "0";
					return;
				} else {
					hasOpenYbPayUserServiceAgreement = "1";
				}
				break;
		}
	}

	/**
	 * Sends the phone with action "register" and a millisecond timestamp t. Only an answer whose
	 * code is "1" shows the reminder and starts the resend countdown on the button.
	 */
	private void ValidateCodeTask(final String mobile) {
		main.showLoadingDialog();
		Map map = new HashMap();
		map.put("mobile", mobile);
		map.put("action", "register");
		map.put("t", System.currentTimeMillis() + "");
		NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi-v2.example/api/v1/user/sendSmsCode", "register", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject object) throws IOException {
				main.dismissLoadingDialog();
				if (object != null && object.get("code").getAsString().equals("1")){
					UIUtils.showToast("请注意查收短信");
					ctu.doCountDown();
				}
			}

			@Override
			public void failed(IOException e) {
				main.dismissLoadingDialog();
			}
		});
	}

	/**
	 * The surrounding try only covers building and dispatching the request. Errors inside the
	 * callbacks are not caught here.
	 */
	private void RegisterTask(String phone, String password, String shortmsg, String invitor) {
		main.showLoadingDialog();
		try {
			Map map = new HashMap();
			map.put("phone", phone);
			map.put("password", password);
			map.put("smsCode", shortmsg);
			map.put("hasOpenYbPayUserServiceAgreement", hasOpenYbPayUserServiceAgreement);
			map.put("recommender", invitor);
			map.put("t", System.currentTimeMillis() + "");

			NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi-v2.example/api/v1/user/register", "user/register", new NetVisitor.MyNetCall2() {
				@Override
				public void success(JsonObject object) throws IOException {
					if (object != null) {
						main.dismissLoadingDialog();
						String code = object.get("code").getAsString();
						// On success the answer's token is kept as the SMS login keeps its own, the
						// shared login state is reset for the new user and the phone is saved under
						// "login_phone". The flow then moves on to real-name entry and closes the
						// registration activity.
						if (code.equals("1")) {
							// The answer must carry a "token" when code is "1", or getAsString
							// fails on the missing member.
							GlobalApplication.TOKEN = object.get("token").getAsString();
							RequestSender.Center2(main, phone);
							PublicResources.PHONE = phone;
							PublicResources.INOFDATE = null;
							PublicResources.lock.clear();
							PublicResources.realpsd.clear();
							PublicResources.LOGIN_SUCCESS = true;
							PublicResources.MYISREFRESH2 = true;
							PublicResources.MYISREFRESH = true;
							PublicResources.FINDISREFRESH = true;
							PublicResources.ISEXIT_HOME = true;
							PublicResources.MYISREFRESH3 = true;
							PublicResources.MYISREFRESH4 = true;
							PublicResources.REGIST_FIRST = "";
							PublicResources.HETONG_FIRST = "";
							PublicResources.ISEXIT_QIUGOU = true;
							PublicResources.CLOSELOCK = false;
							PublicResources.id_card_name = null;
							PublicResources.id_card_number = null;
							PublicResources.id_card_address = null;
							PublicResources.id_card_end_date = null;
							PublicResources.license_end_date = null;
							PublicResources.start_date = null;
							PublicResources.end_date = null;
							PublicResources.images.clear();
							PublicResources.LOGIN = "普通";
							// commit writes synchronously, so the phone is on disk before the next
							// screen starts.
							SharedPreferences sharedPreferences = main.getSharedPreferences("login_phone", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("phone", phone);
							editor.commit();
							PublicResources.PHONE = phone;
							PublicResources.REAL_NAME = null;
							Intent intent = new Intent(main, RealName_JoinActivity.class);
							main.startActivity(intent);
							// Finishing the host after starting the next activity removes
							// registration from the back stack.
							main.finish();
						}
					}
				}

				@Override
				public void failed(IOException e) {
					main.dismissLoadingDialog();
				}

			});
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// rb_true only supplies a view from this window. Hiding the keyboard on resume and on
		// pause keeps it closed when the screen is entered or left.
		InputTools.HideKeyboard(rb_true);
	}

	@Override
	public void onPause() {
		super.onPause();
		InputTools.HideKeyboard(rb_true);
	}

}
