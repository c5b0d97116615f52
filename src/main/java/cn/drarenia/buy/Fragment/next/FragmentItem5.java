/*
 * Shows an explanation page whose image is sized to the screen. onCreateView inflates the layout
 * once and reuses it, detaching it from any old parent. initview sets the image height from the
 * device's full display width.
 */
package cn.drarenia.buy.Fragment.next;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Adapter.RecordAdapter;
import cn.drarenia.buy.R;

import com.andview.refreshview.XRefreshView;

public class FragmentItem5 extends Fragment {
	private ListView repay_record;
	private WebView webView;
	private AdvancedPlayActivity2 main;
	private RecyclerView lv_main;
	private XRefreshView refreshView;
	private RecordAdapter adapter;
	private View nonet;
	private View norecord;
	private int page = 1;
	private boolean flag = true;
	private boolean isReflesh = false;
	private LinearLayout top;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_explan, container, false);
			main = (AdvancedPlayActivity2) getActivity();
			initiew(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	private View rootView;

	/**
	 * 初始化
	 */
	private void initiew(View v) {
		// 初始化控件
		ImageView iv_icon = v.findViewById(R.id.iv_icon);
		WindowManager wm = (WindowManager) main.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// getRealMetrics measures the whole display rather than only the app window.
		wm.getDefaultDisplay().getRealMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		// The cast requires iv_icon to sit directly inside a LinearLayout in the layout.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) iv_icon.getLayoutParams(); //获取控件外面布局的参数值
		// Height is 2.48 times the real screen width, truncated to an int; a 1080-pixel-wide
		// display gives 2678 pixels.
		linearParams.height = (int) (width*2.48);
		iv_icon.setLayoutParams(linearParams); //把参数赋给控件
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
