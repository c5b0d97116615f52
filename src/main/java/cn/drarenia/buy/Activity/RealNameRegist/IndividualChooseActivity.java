/*
 * A screen for picking the kind of management account to bind. PublicResources.user_type decides
 * which of the person and company entries is visible and what the third entry does. PERSON offers
 * an upgrade dialog that leads to IndividualActivity. COMPANY shows the alertdialog5 dialog. Any
 * other value, null included, opens BindHuifuIndividualManageActivity. One AlertDialog built in
 * onCreate is reused by both dialog methods, each replacing its window content.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class IndividualChooseActivity extends BaseActivity2
{
	private AlertDialog dialog;
	/**
	 * Public static reference to the current instance, set in onCreate.
	 */
	public static IndividualChooseActivity ActivityA;
	private LinearLayout person;
	private LinearLayout company;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifu_choose);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  // 设置窗口宽高
		ActivityA=this;
		ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
		// Built once and reused by both dialog methods. It is not shown until one of them calls
		// show.
		dialog= new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();

		initview();
	}

	private void initview()
	{
		View view = findViewById(R.id.in_project_head);
		LinearLayout linearLayout= view.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		layoutParams.setMargins(0, PublicResources.TOPH,0, 0);
		LinearLayout headback=view.findViewById(R.id.iv_head_back);
		headback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}); //头部返回
		TextView headtitle = view.findViewById(R.id.tv_head_title);
		headtitle.setText("选择管理账户类型");
		PAGENAME=headtitle.getText().toString();
		person = findViewById(R.id.ll_bank_item);
		company = findViewById(R.id.ll_bank_item2);
		// When user_type is neither PERSON nor COMPANY, both entries keep the visibility the
		// layout gives them.
		if(PublicResources.user_type!=null && PublicResources.user_type.equals("PERSON") ){
			company.setVisibility(View.GONE);
			person.setVisibility(View.VISIBLE);
		}
		if(PublicResources.user_type!=null && PublicResources.user_type.equals("COMPANY")){
			company.setVisibility(View.VISIBLE);
			person.setVisibility(View.GONE);
		}
		LinearLayout ll_bank_item3 = findViewById(R.id.ll_bank_item3);
		ll_bank_item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same user_type test used for visibility above also chooses this entry's
				// action.
				if(PublicResources.user_type!=null && PublicResources.user_type.equals("PERSON")){
					showDialog3();
				}else if(PublicResources.user_type!=null && PublicResources.user_type.equals("COMPANY")){
					showDialog2();
				}else{
					startActivity(new Intent(IndividualChooseActivity.this, BindHuifuIndividualManageActivity.class));
				}

			}
		});

		person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IndividualChooseActivity.this, BindHuifuPersonManageActivity.class));
			}
		});
		company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The company entry only opens the alertdialog5 dialog and starts no screen.
				showDialog2();
			}
		});


	}

	private void showDialog2(){

		// No dialog is shown while the activity is finishing.
		if (isFinishing()){
			return;
		}
		// An open dialog is cancelled first so the same instance can be shown again with new
		// content.
		if(dialog.isShowing()){
			dialog.cancel();
		}
		dialog.show();
		dialog.setCancelable(true);//如果是false  就不能通过返回键关闭了

		Window window = dialog.getWindow();

		// Runs after show(), so the window already exists. This layout replaces whatever the other
		// dialog method set.
		window.setContentView(R.layout.alertdialog5);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);//显示的位置是否垂直居中

		LinearLayout iv_qux=window.findViewById(R.id.iv_qux);
		iv_qux.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button btn_ok = window.findViewById(R.id.btn_ok);
		// Both the close row and OK only cancel the dialog.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void showDialog3(){

		if (isFinishing()){
			return;
		}
		if(dialog.isShowing()){
			dialog.cancel();
		}
		dialog.show();
		dialog.setCancelable(true);//如果是false  就不能通过返回键关闭了

		Window window = dialog.getWindow();

		// Uses alertdialog1 and fills its title, message and button text here instead of in the
		// layout.
		window.setContentView(R.layout.alertdialog1);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);//显示的位置是否垂直居中

		TextView title=window.findViewById(R.id.title);
		title.setText("升级认证信息");
		TextView message1 = window.findViewById(R.id.message1);
		message1.setText("你当前是个人认证，是否升级为个体工商户");
		LinearLayout iv_qux=window.findViewById(R.id.iv_qux);
		iv_qux.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button btn_cancel = window.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button btn_ok = window.findViewById(R.id.btn_ok);
		btn_ok.setText("立即升级");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before IndividualActivity starts with comepage "person".
				// This screen stays underneath it.
				dialog.cancel();
				Intent intent=new Intent(IndividualChooseActivity.this, IndividualActivity.class);
				intent.putExtra("comepage","person");
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when the field still points at this instance, so a newer instance's
		// reference survives.
		if (ActivityA == this) {
			ActivityA = null;
		}
		super.onDestroy();
	}
}
