/*
 * Runs the first step of a password reset. The user enters a phone number, asks for an SMS code,
 * and then submits the phone and code to the server for checking. The fragment inflates its view
 * once and keeps it. It wires the widgets, puts a countdown on the request-code button, and
 * registers an SMS receiver that fills in a six-digit code. Both requests go through NetVisitor
 * and show and hide the host ForgetActivity's loading dialog. A successful check stores the phone
 * and returned data on that activity and asks it, through OnNewFragmentListener, to move on;
 * onDestroy removes the receiver that hasCode registered.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.drarenia.buy.Activity.ForgetActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OneForFragment extends Fragment implements View.OnClickListener {
	View rootView;
	private ForgetActivity main;
	private LinearLayout headback;
	private OnNewFragmentListener mCallback;
	EditText userPhoneEt = null;

	protected boolean connecting = false;

	private CountTimerUtil ctu;

	private EditText valiCodeEt;
	private TextView title;

	private BroadcastReceiver smsReceiver;
	/**
	 * Matches a run of exactly six digits with no digit right before or after it. For "code
	 * 482913, valid 5 min" it yields 482913, while a run of seven digits yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private IntentFilter filter2;
	/**
	 * Holds the code from the last matching SMS; the receiver writes it and handler copies it into
	 * the code field.
	 */
	private String strContent;
	private Handler handler;
	private Bundle bdResult;
	private Button btnVerifyCode;
	private EditText et;
	private LinearLayout clear;
	private LinearLayout clear2;
	private Button bt_open;
	private String phone;
	private String code;
	private String mphone;

	@Override
	public void onAttach(Activity activity) {
		// 当Fragment被加载到activity的时候会调用
		try {
			// The host activity must implement OnNewFragmentListener; otherwise attaching fails
			// with a descriptive ClassCastException.
			mCallback = (OnNewFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnNewFragmentListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// After the first call the same view is reused, so it is first detached from its old
		// parent; otherwise the container could not add it again, because Android rejects a child
		// that already has a parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView); // 此处的rootView其实是它本身
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_forget1, null);

			// main must be set before findView and hasCode, which use it for drawables, finish()
			// and registering the receiver.
			main = (ForgetActivity) getActivity();
			findView(rootView);
			// This comes after findView because btnVerifyCode is only assigned there.
			ctu = new CountTimerUtil(btnVerifyCode);

			hasCode();
		}

		return rootView;

	}

	private void findView(View view) {
		LinearLayout ll = view.findViewById(R.id.iv_login_top);
		RelativeLayout.LayoutParams R_p = (RelativeLayout.LayoutParams) ll.getLayoutParams();
		// Moves the top bar down by PublicResources.TOPH.
		R_p.setMargins(0, PublicResources.TOPH, 0, 0);

		headback = view.findViewById(R.id.ll_cancer);
		headback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				main.finish();
				InputTools.HideKeyboard(headback);
			}
		});
		bt_open = view.findViewById(R.id.btn_login);
		btnVerifyCode = view.findViewById(R.id.btn_regist_short_msg);
		btnVerifyCode.setOnClickListener(this);
		bt_open.setOnClickListener(this);
		userPhoneEt = view.findViewById(R.id.et_login_user2);
		valiCodeEt = view.findViewById(R.id.et_short_msg);
		userPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Removes spaces. setText fires this watcher again with the cleaned text, so
					// this pass returns and the second pass updates the button and clear icon;
					// setSelection keeps the cursor at the end.
					if (s.toString().contains(" ")) {
						userPhoneEt.setText(s.toString().replace(" ", ""));
						userPhoneEt.setSelection(userPhoneEt.getText().length());
						return;
					}
				} catch (Exception e) {

				}

				// The submit button gets commit_shape11 only while both fields hold text and
				// commit_shape2 otherwise; the code field's watcher applies the same rule.
				if (userPhoneEt.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape11));
				} else {
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape2));
				}
				if (userPhoneEt.getText().toString() != null && !userPhoneEt.getText().toString().equals("")) {
					clear.setVisibility(View.VISIBLE);
				} else {
					clear.setVisibility(View.GONE);
				}
			}
		});

		valiCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userPhoneEt.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape11));
				} else {
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape2));
				}
				if (valiCodeEt.getText().toString() != null && !valiCodeEt.getText().toString().equals("")) {
					clear2.setVisibility(View.VISIBLE);
				} else {
					clear2.setVisibility(View.GONE);
				}
			}
		});
		// The watchers above read clear and clear2 only when text changes, and that happens after
		// findView has assigned them here.
		clear = view.findViewById(R.id.ll_show);
		clear2 = view.findViewById(R.id.ll_show2);
		clear.setOnClickListener(this);
		clear2.setOnClickListener(this);
	}

	// 自动获取验证码功能
	@SuppressWarnings("deprecation")
	private void hasCode() {
		// 接受短信 获得验证码
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// handler was created on the UI thread, so the code from the receiver is written
				// to the EditText there.
				valiCodeEt.setText(strContent);

			}
		};

		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority places this receiver as early as possible among receivers of the
		// ordered SMS broadcast.
		filter2.setPriority(Integer.MAX_VALUE);

		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each PDU is one SMS part. Every part with a non-empty sender and a six-digit
				// code in its body overwrites strContent and posts a message, so the last match
				// wins.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage message = SmsMessage.createFromPdu(pdu);
					String msg = message.getMessageBody();
					Log.d("logo", "message     received");
					String from = message.getOriginatingAddress();
					Log.d("logo", "from     " + from);
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(msg);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};

		main.registerReceiver(smsReceiver, filter2);
	}

	// 短信内容是否包含验证码，并获取验证码（传入短信内容，返回验证码）
	private String patternCode(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return null;
		}

		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(msg);
		if (matcher.find()) {
			return matcher.group();
		}

		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 忘记密码第一页下一步
		case R.id.btn_login:
			// While connecting is true, either button only shows a please-wait toast.
			if (connecting) {
				UIUtils.showToast("提交中，请稍等");
				return;
			}

			String phone = userPhoneEt.getText().toString().trim();
			String smsCode = valiCodeEt.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				UIUtils.showToast("请输入手机号");
				break;
			}
			if (!TextUtils.isDigitsOnly(phone)) {
				UIUtils.showToast("请输入正确手机号");
				break;
			} else {
				// A valid number has 11 digits and starts with '1'; a 10-digit entry, or one
				// starting with '2', gets the wrong-number toast.
				if (phone.length() == 11 && phone.charAt(0) == '1') {
				} else {
					UIUtils.showToast("请输入正确手机号");
					break;
				}
			}
			if (smsCode.isEmpty()) {
				UIUtils.showToast("请输入验证码");
				break;
			}

			// checkcode reads the code from the field itself; smsCode here only serves the empty
			// check.
			checkcode(phone);
			InputTools.HideKeyboard(valiCodeEt);

			break;
		// 忘记密码获取验证码
		case R.id.btn_regist_short_msg:

			if (connecting) {
				UIUtils.showToast("提交中，请稍等");
				return;
			}
			String phone2 = userPhoneEt.getText().toString().trim();
			// The old code is cleared before validation, so it is gone even if the number is then
			// rejected.
			valiCodeEt.setText("");
			if (TextUtils.isEmpty(phone2)) {
				UIUtils.showToast("请输入手机号");
				break;
			}
			if (!TextUtils.isDigitsOnly(phone2)) {
				UIUtils.showToast("请输入正确手机号");
				break;
			} else {
				if (phone2.length() == 11 && phone2.charAt(0) == '1') {
					ValidateCodeTask(phone2);
				} else {
					UIUtils.showToast("请输入正确手机号");
					break;
				}
			}
			break;
		case R.id.ll_show:
			userPhoneEt.setText("");
			break;
		case R.id.ll_show2:
			valiCodeEt.setText("");
		default:
			break;
		}
	}

	private void checkcode(final String phone) {
		main.showLoadingDialog();

		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("smsCode",valiCodeEt.getText().toString());
		// t carries the current time in milliseconds, as it also does in the send-code request.
		map.put("t", "" + System.currentTimeMillis());

		NetVisitor.getInstance_Javajson2(map, main, main.getApplication(),
				"https://api.example/api/v1/user/pass/forgetVerify", "GETCODE",
				new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject jsonObject) throws IOException {
						main.dismissLoadingDialog();
						// Only code "1" moves on: the phone goes to the activity's mphone and
						// title, the data field to its code, and then the listener switches
						// fragments. Any other code just closes the dialog.
						if (jsonObject.get("code").getAsString().equals("1")) {
							main.setMphone(phone);
							main.setCode(jsonObject.get("data").getAsString());
							main.setTitle(phone);
							mCallback.onNewFragment();

						}
					}

					@Override
					public void failed(IOException e) {
						main.dismissLoadingDialog();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the receiver registered in hasCode and stops any running countdown.
		main.unregisterReceiver(smsReceiver);
		if (ctu != null) {
			ctu.doCountStop();
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * The host activity implements this; onNewFragment is called after the server accepts the
	 * phone and code.
	 */
	public interface OnNewFragmentListener {
		void onNewFragment();
	}

	private void ValidateCodeTask(final String phone) {
		main.showLoadingDialog();
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("action", "forgetpwd");
		map.put("t", "" + System.currentTimeMillis());

		NetVisitor.getInstance_Javajson2(map, main, main.getApplication(),
				"https://api.example/api/v1/user/sendSmsCode", "GETCODE",
				new NetVisitor.MyNetCall2() {

					@Override
					public void success(JsonObject jsonObject) throws IOException {
						main.dismissLoadingDialog();
						// On code "1" the user is told an SMS is coming and ctu's countdown on
						// btnVerifyCode starts; the dialog closes on every outcome.
						if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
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

}
