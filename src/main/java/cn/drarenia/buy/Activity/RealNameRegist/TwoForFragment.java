/*
 * Fragment hosted by ForgetActivity for the last step of a password reset: the user types a new
 * password twice, and the host supplies the phone number and a code value through getMphone and
 * getCode. onCreateView inflates the layout once and reuses rootView on later calls. Watchers
 * strip spaces and toggle the submit style and the clear icons, and onClick validates the fields
 * and calls ValidateCodeTask, which posts them and finishes the host on success.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.buy.Activity.ForgetActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TwoForFragment extends Fragment implements View.OnClickListener{
	
	protected boolean connecting = false;
	private EditText et_forget_new_pwd;
	private EditText et_forget_new_pwd_confirm;
	private View view;
	private Button bt_open;
	View rootView;
	private  LinearLayout clear;
	private  LinearLayout clear2;
	/**
	 * Set once in onCreateView; the cast throws ClassCastException if the host is any other
	 * activity.
	 */
	private ForgetActivity main;
	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
		// A kept view is detached from its old parent so the container can add it again; adding a
		// view that still has a parent throws IllegalStateException.
		if(rootView != null){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}

		}else{
			View view = inflater.inflate(R.layout.fragment_twopaget2, null);
			main = (ForgetActivity) getActivity();
			rootView = view;

			findView(view);
		}

		return rootView;
	}

	private void findView(View v) {
		LinearLayout iv_login_bg__home = v.findViewById(R.id.iv_login_top);
		RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) iv_login_bg__home.getLayoutParams();
		mlp.setMargins(0, PublicResources.TOPH, 0, 0);

		LinearLayout ll_cancer= v.findViewById(R.id.ll_cancer);
		ll_cancer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack,
				// not only this fragment's.
				getActivity().getSupportFragmentManager().popBackStack(null, 
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
		});
		
		
		
		
		bt_open = v.findViewById(R.id.btn_login);
		bt_open.setOnClickListener(this);
		
		et_forget_new_pwd = v.findViewById(R.id.et_forg_user);
		
		
		et_forget_new_pwd_confirm = v.findViewById(R.id.et_new_pass);
	
		et_forget_new_pwd_confirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Removing spaces with setText re-enters this method with spaceless text, which
				// then takes the else branch; typing "ab c" becomes "abc" with the cursor set at
				// index 3, the end.
				try {
				if (s.toString().contains(" ")) {
					et_forget_new_pwd_confirm.setText(s.toString().replace(" ", ""));
					et_forget_new_pwd_confirm.setSelection(et_forget_new_pwd_confirm.getText().length());
				
				}else {
					// The active style needs both fields to be non-empty.
					if (et_forget_new_pwd_confirm.getText().length()>0&& et_forget_new_pwd.getText().length()>0) {
						bt_open.setBackground(ContextCompat.getDrawable(main,R.drawable.commit_shape11));
					}else {
						bt_open.setBackground(ContextCompat.getDrawable(main,R.drawable.commit_shape2));
					}
					if(et_forget_new_pwd_confirm.getText().toString()==null||et_forget_new_pwd_confirm.getText().toString().equals("")){
						clear2.setVisibility(View.GONE);
					}else {
						clear2.setVisibility(View.VISIBLE);
					}
					
				}}catch (Exception e){

			}
			}
		});
		
		// Mirrors the confirm-field watcher for the first field, toggling clear instead of clear2.
		et_forget_new_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				try {
				if (s.toString().contains(" ")) {
					et_forget_new_pwd.setText(s.toString().replace(" ", ""));
					et_forget_new_pwd.setSelection(et_forget_new_pwd.getText().length());
				
				}else {
					
					if (et_forget_new_pwd_confirm.getText().length()>0&& et_forget_new_pwd.getText().length()>0) {
						bt_open.setBackground(ContextCompat.getDrawable(main,R.drawable.commit_shape11));
					}else {
						bt_open.setBackground(ContextCompat.getDrawable(main,R.drawable.commit_shape2));
					}
					
					if(et_forget_new_pwd.getText().toString()==null||et_forget_new_pwd.getText().toString().equals("")){
						clear.setVisibility(View.GONE);
					}else {
						clear.setVisibility(View.VISIBLE);
					}

				}}catch (Exception e){

				}


			}
		});
		clear = v.findViewById(R.id.ll_show);
		clear2 = v.findViewById(R.id.ll_show2);

		clear.setOnClickListener(this);
		clear2.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			InputTools.HideKeyboard(et_forget_new_pwd);

			String password = et_forget_new_pwd.getText().toString().trim();
			
			String account = main.getMphone();
			String code = main.getCode();
			// Checks run in order and stop at the first failure: empty password, empty
			// confirmation, then mismatch after trimming; no length rule applies here.
			if (et_forget_new_pwd.getText().toString().trim().isEmpty()) {
				UIUtils.showToast("请输入密码");
				return;
			}
			if (et_forget_new_pwd_confirm.getText().toString().trim().isEmpty()) {
				InputTools.HideKeyboard(et_forget_new_pwd);
				UIUtils.showToast("请输入确认密码");
				return;

			}
			if(!et_forget_new_pwd.getText().toString().trim().equals(et_forget_new_pwd_confirm.getText().toString().trim())){
				InputTools.HideKeyboard(et_forget_new_pwd);
				UIUtils.showToast("两次密码不一致");
				return;

			}
		
			
			
			ValidateCodeTask(account,code,password);
			break;
		// Each clear icon empties only its own field, which fires that field's watcher and hides
		// the icon again.
		case R.id.ll_show:
			et_forget_new_pwd.setText("");
			break;
		case R.id.ll_show2:
			et_forget_new_pwd_confirm.setText("");
			break;
		}
		
	}

	/**
	 * Builds a raw map with the phone as mobile, the host's code as accessToken, both passwords
	 * and the current time in milliseconds as t, then posts it through getInstance_Javajson2 with
	 * the host activity as context.
	 */
	private void ValidateCodeTask(String account, String code, String password) {
			Map map = new HashMap<String, String>();
		map.put("mobile", account);
		map.put("accessToken", code);
		map.put("password",password);
		// password was trimmed in onClick, while passwordAgain is sent as the field holds it.
		map.put("passwordAgain", et_forget_new_pwd_confirm.getText().toString());

		map.put("t", System.currentTimeMillis() + "");
		NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi-v2.shop.example/api/v1/user/pass/forgetSubmit", "FORGETPWD", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                // Code "1" hides the keyboard, shows a toast and closes the host. Other codes
                // and failures show a toast and leave the page as it is.
                if(result!=null){

                    String error = result.get("code").getAsString();

                    if (error.equals("1")) {
						InputTools.HideKeyboard(et_forget_new_pwd);
                        UIUtils.showToast("密码重置成功");
                        main.finish();
                    } else {
                        UIUtils.showToast("密码重置失败，请重试");
                    }

                }

            }

            @Override
            public void failed(IOException e) {
                UIUtils.showToast("网络异常，请稍后重试");

			}
		});


	}
}
