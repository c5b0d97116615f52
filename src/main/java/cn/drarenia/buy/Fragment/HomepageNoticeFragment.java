/*
 * Builds a home page fragment whose view is inflated once and then reused each time the view is
 * recreated, with its menu and scroll area pushed below a top offset. The fragment keeps one
 * WeChat API handle and one full-screen AlertDialog; showDialog fills that dialog with a message
 * and, on confirm, toWX_MiniProgram checks that WeChat is installed before sending a mini program
 * launch request. onResume reapplies the transparent status and navigation bar styling on every
 * resume.
 */
package cn.drarenia.buy.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.NoticeAdapter;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.NoticeBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.andview.refreshview.XRefreshView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class HomepageNoticeFragment extends BaseFragment {

	private NoticeAdapter adapter;
	private RecyclerView lv_main;
	private View nonet,norecord;
	private List<NoticeBean> items = new ArrayList<NoticeBean>();
	private XRefreshView refreshView;
	private View rootView;
	private MainTabActivity2 main;
	private int page=1;
	private boolean flag =true;
	private boolean isReflesh = false;

	public static String COME;
	public static String NEWS_id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is cached, so on recreation it is detached from its old parent first, since an
		// Android view can belong to only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.fragment_gongju, container, false);
			api = GlobalApplication.registWX();
			// Casting here requires the host activity to be MainTabActivity2, or a
			// ClassCastException follows.
			main = (MainTabActivity2) getActivity();
			if(dialog==null){
				// The dialog is built only once and reused by every showDialog call.
				dialog=new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
			}
			initview(rootView);
		}
		
		return rootView;
	}


	private AlertDialog dialog;
	private IWXAPI api;
	private void initview(View v) {
		LinearLayout ll_menu = v.findViewById(R.id.ll_home);
		ScrollView ll_sc = v.findViewById(R.id.sc_ll);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_sc.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) ll_menu.getLayoutParams();
		// Both casts assume these views sit in a RelativeLayout; each gets a top margin of
		// PublicResources.TOPH.
		layoutParams0.setMargins(0, PublicResources.TOPH, 0, 0);
		layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
		TextView head_title = v.findViewById(R.id.tv_head_title);
		head_title.setText("首页");
		// Publishes the current title through the static PAGENAME field.
		MainTabActivity2.PAGENAME = head_title.getText().toString();
		LinearLayout ll_msp = v.findViewById(R.id.ll_shiping);
		ll_msp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		
	}
	String appId = "YOUR_WX_APP_ID";
	/**
	 * Makes a fresh IWXAPI on each call, used only to ask whether the WeChat app is installed.
	 */
	public static boolean isWeixinAvilible(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true); // 绑定你自己的appid
        if (api.isWXAppInstalled())
            return true;
        return false;
	}
	/**
	 * Shows i as the message text; userName is the mini program id used if the user confirms.
	 */
	private void showDialog(String i,String userName) {
		// Returns early when the activity is finishing, since a dialog cannot be shown on a
		// closing window.
		if (main.isFinishing()) {
			return;
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.show();
        dialog.setCancelable(true);
		// Content is replaced after show because AlertDialog sets up its own layout on first show,
		// which would otherwise overwrite this one.
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.alertdialog3);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		TextView tv_title = window.findViewById(R.id.message);
		tv_title.setText(i);
		TextView tv_title2 = window.findViewById(R.id.message1);
		// Only the first message line is used; the second is hidden.
		tv_title2.setVisibility(View.GONE);
		TextView tv_queding = window.findViewById(R.id.btn_ok);
		tv_queding.setText("确认");
		tv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the launch first, then closes the dialog.
				toWX_MiniProgram(userName);
				dialog.cancel();
			}
		});
		TextView tv_quxiao = window.findViewById(R.id.btn_cancel);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	private void toWX_MiniProgram(String userName){
		// Without WeChat installed, a toast is shown and no request is sent.
		if(!isWeixinAvilible(main)){
			UIUtils.showToast("您未安装微信不能拉起小程序");
			return;
		}else {
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = userName; // 填小程序原始id
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
			// Uses the api field registered in onCreateView.
			api.sendReq(req);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ImmersionBar.with(this).statusBarColor(R.color.transparent_white).navigationBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true,0.2f).init();
	}
}
