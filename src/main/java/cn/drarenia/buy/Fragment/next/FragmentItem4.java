/*
 * Lists the agent records of one product, identified by the host activity's bid, in a RecyclerView
 * inside an XRefreshView. onResume, pull-to-refresh, load-more and the retry button all go through
 * DataTask. DataTask first runs hasnet to switch between the no-network, no-record and list views,
 * then sends page, product_id and limit through NetVisitor. The success callback replaces the
 * contents of items with NoticeBeans built from the returned list and notifies the adapter.
 * Because items is the same list the RecordAdapter displays, every change to it is followed by
 * notifyDataSetChanged.
 */
package cn.drarenia.buy.Fragment.next;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Adapter.RecordAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.NoticeBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CustomerFooter;
import cn.drarenia.buy.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentItem4 extends Fragment {
	private ListView repay_record;
	private WebView webView;
	private AdvancedPlayActivity2 main;
	private RecyclerView lv_main;
	private XRefreshView refreshView;
	private RecordAdapter adapter;
	private View nonet;
	private View norecord;
	/**
	 * The page sent with the next request; it is reset to 1 on pull-down and raised by one on
	 * load-more, while onResume and the retry button reuse whatever value it holds.
	 */
	private int page = 1;
	private boolean flag = true;
	private boolean isReflesh = false;
	/**
	 * The same list instance the RecordAdapter displays; it is cleared and refilled but never
	 * replaced, so the adapter keeps seeing it.
	 */
	private List<NoticeBean> items = new ArrayList<>();
	private LinearLayout top;
	private String storeType;
	private JsonObject jo2;
	private JsonArray array;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating once and returning the cached root keeps the list and its listeners across
		// re-creation; a cached root is first detached from its old parent, since a view can have
		// only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_jilu, container, false);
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
		lv_main = v.findViewById(R.id.lv);
		refreshView = v.findViewById(R.id.lv_notice);
		//设置recycleview ，设置viewholder为固定
		lv_main.setHasFixedSize(true);
		// The adapter is built before the listeners are set, so the refresh callbacks and onResume
		// can call notifyDataSetChanged on it.
		adapter = new RecordAdapter(items, main,"2");
		lv_main.setAdapter(adapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(main);
		lv_main.setLayoutManager(linearLayoutManager);
		// Pull-up loading and automatic loading are both switched off here.
		refreshView.setPullLoadEnable(false);
		refreshView.setAutoLoadMore(false);
		SmileyHeaderView hView = new SmileyHeaderView(main);
		refreshView.setCustomHeaderView(hView);
		CustomerFooter loadMoreView = new CustomerFooter(main);
		adapter.setCustomLoadMoreView(loadMoreView);
		refreshView.setAutoRefresh(false);
		refreshView.setEmptyView(R.layout.layout_emptyview);
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {


			@Override
			public void onRefresh(final boolean isPullDown) {
				// A refresh starts again from the first page with an emptied list, so DataTask
				// shows the no-record view until the response arrives.
				page = 1;
				items.clear();
				adapter.notifyDataSetChanged();
				DataTask(page+"", main.bid);
				// The header is closed after a fixed 200 ms, whether or not the request has
				// returned.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopRefresh();
					}
				}, 200);

			}

			@Override
			public void onLoadMore(final boolean isSlience) {
				// Moves to the next page; since success clears items first, the new page replaces
				// the list rather than extending it.
				page++;
				DataTask(page+"", main.bid);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopLoadMore();
					}
				}, 1000);
			}
		});
		norecord = v.findViewById(R.id.message_no_record_view);
		nonet = v.findViewById(R.id.ic_nonet);
		//无网络刷新
		Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
		btn_nonet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This switches visibility, empties the list and requests the current page again.
				boolean available = AdvancedPlayActivity2.isNetworkAvailable();
				if (!available) {
					UIUtils.showToast("无法连接，请检查网络");
					norecord.setVisibility(View.GONE);
					nonet.setVisibility(View.VISIBLE);
				} else {
					nonet.setVisibility(View.GONE);
					refreshView.setVisibility(View.VISIBLE);
					norecord.setVisibility(View.GONE);
					items.clear();
					adapter.notifyDataSetChanged();
					DataTask(page+"", main.bid);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground empties the list and requests the current page again.
		items.clear();
		adapter.notifyDataSetChanged();
		DataTask(page+"", main.bid);
	}
	/**
	 * Returns true when there is no network, so DataTask stops. Both branches hide refreshView
	 * until a result decides the visibility.
	 */
	private Boolean hasnet(){
		if (!BaseActivity2.isNetworkAvailable()) {
			refreshView.setVisibility(View.GONE);
			nonet.setVisibility(View.VISIBLE);
			norecord.setVisibility(View.GONE);
			return true;
		}
		refreshView.setVisibility(View.GONE);
		nonet.setVisibility(View.GONE);
		norecord.setVisibility(View.GONE);
		return false;
	}
	/**
	 * Requests one page of records, with page and bid sent as strings; nothing is sent when hasnet
	 * reports no network.
	 */
	private  void DataTask(String page,String bid){
		if (hasnet()){
			return;
		}
		// Chooses between the list and the no-record view from what is already loaded, so an empty
		// list shows the no-record view while the request runs.
		if (items.size()>0){
			norecord.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			nonet.setVisibility(View.GONE);
		}else {
			nonet.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			norecord.setVisibility(View.VISIBLE);
		}
		main.showLoadingDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page);
		params.put("product_id", bid);
		// Asks for up to 100 records per page.
		params.put("limit", "100");
		NetVisitor.getInstance2(params, main, main.getApplication(),
				"https://api.shop-backend.example/v1/mall/agentRecord", "AGENTRECORD",
				new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject response) throws IOException {
						main.dismissLoadingDialog();
						// Only a code of "1" with a non-null data field changes the list; any
						// other response just closes the loading dialog and leaves the views as
						// DataTask set them.
						if (response != null && response.get("code").getAsString().equals("1")) {
							if (!response.get("data").isJsonNull()) {
								JsonObject jobj = RequestSender.decodeJsonStr(response.get("data").toString());
								array = jobj.get("list").getAsJsonArray();
								if (jobj.has("last_page")){
									// Past the last page the callback returns before touching
									// items. For example, last_page 3 with page 4 keeps the
									// current list and shows the no-more toast, which never
									// appears on page 1.
									if (RequestSender.getField2(jobj,"last_page")<FragmentItem4.this.page){
										main.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (FragmentItem4.this.page>1){
													UIUtils.showToast("没有更多了");
												}
											}
										});
										return;
									}
								}
								// The list is emptied before the page's records are added, so
								// items only ever holds the latest page.
								items.clear();
								int size = array.size();
								for (int i = 0; i < size; i++) {
									JsonObject o = array.get(i).getAsJsonObject();
									NoticeBean bean = new NoticeBean();
									bean.setId(RequestSender.getField(o, "id"));
									bean.setTitle(RequestSender.getField(o,"agent_phone"));
									bean.setPublishTime(RequestSender.getField(o, "agent_time"));
									bean.setInfo(RequestSender.getField(o, "agent_deposit"));
									bean.setNum(RequestSender.getField2(o, "agent_copies"));
									items.add(bean);
								}
								if (items.size()>0){
									norecord.setVisibility(View.GONE);
									refreshView.setVisibility(View.VISIBLE);
									nonet.setVisibility(View.GONE);
								}else {
									nonet.setVisibility(View.GONE);
									refreshView.setVisibility(View.GONE);
									norecord.setVisibility(View.VISIBLE);
								}
								// Redraws the list after the matching view has been made visible.
								adapter.notifyDataSetChanged();
							}
						}
					}
					@Override
					public void failed(IOException e) {
						// On failure only the loading dialog is closed; the views keep the state
						// DataTask set before the request.
						main.dismissLoadingDialog();
					}
				});
	}

}
