/*
 * Runs a paged keyword search against a remote list endpoint and shows the results in a
 * RecyclerView wrapped in a SmartRefreshLayout. Typing in the search box, pull-to-refresh and the
 * no-network retry button all funnel into DataTask, which sends the current page and keyword.
 * DataTask's callback parses the returned rows into ActBean items appended to the list the adapter
 * shares. The page, keyword and counter fields are shared by every listener, and counter ensures
 * only the most recent request's response updates the screen.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ShopItemAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutSearchActivity2 extends BaseActivity2 {
	/**
	 * One-based page number of the latest request; reset to 1 on a new search or refresh and
	 * raised by load-more.
	 */
	private int page = 1;
	private SmartRefreshLayout refreshLayout;
	/**
	 * The same list instance is handed to the adapter, so rows are added or cleared here and then
	 * announced with notifyDataSetChanged.
	 */
	private List<ActBean> projectItems = new ArrayList<>();
	private LinearLayout norecord;
	private RecyclerView lv_main;
	private String img_path;
	private ShopItemAdapter3 actAdapter;
	private View rootView;
	private View nonet;
	String keyword = "";
	/**
	 * Each DataTask call takes the next value; a callback whose value no longer matches belongs to
	 * a superseded request, e.g. typing "a" then "ab" issues requests 1 and 2, and a late reply to
	 * 1 is dropped.
	 */
	private int counter = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout2);
		ImmersionBar.with(this)//
				.statusBarColor(R.color.white)//
				.autoStatusBarDarkModeEnable(true, 0.2f)//
				.init();
		initview();
	}

	private void initdata(){
		DataTask(page, keyword);
	}

	private void DataTask(final int page, final String keyword){
		showLoadingDialog();
		final int request = ++counter;
		final Map<String, String> params = new HashMap<>();
		params.put("page", page+"");
		// Each request asks for 18 rows per page.
		params.put("limit", "18");
		params.put("searchValue", keyword);
		NetVisitor.getInstance_Javajson2(params, AboutSearchActivity2.this, AboutSearchActivity2.this.getApplication(), "https://appapi.example/api/v1/seek/list",
				"mediaReport/list", new NetVisitor.MyNetCall2() {
			private JsonArray array;
			@Override
			public void success(JsonObject jsonObject) throws IOException {
				// Stale responses stop here, before touching the list or the load-more footer.
				if (request != counter) {
					return;
				}
				// The load-more footer is closed half a second later rather than at once.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.finishLoadMore();
					}
				}, 500L);
				dismissLoadingDialog();
				if (jsonObject != null) {
					String code = jsonObject.get("code").getAsString();
					if (code.equals("1")) {
						JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
						// This visibility check runs before the new page is appended, so on a
						// first page it reflects the still-empty list; the check after parsing
						// sets the final state.
						if (projectItems.isEmpty()) {
							norecord.setVisibility(View.VISIBLE);
							refreshLayout.setVisibility(View.GONE);
						} else {
							norecord.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
						}
						if (data != null) {
							if (data.get("dataList").isJsonArray()) {
								array = data.get("dataList").getAsJsonArray();
								if (data.has("totalPage")) {
									int totalPage = RequestSender.getField2(data, "totalPage");
									// With totalPage 3, page 2 keeps load-more enabled, page 3
									// disables it, and page 4 shows the no-more toast and returns
									// without adding rows.
									if (totalPage > page) {
										refreshLayout.setEnableLoadMore(true);
									} else {
										refreshLayout.setEnableLoadMore(false);
									}
									if (totalPage < page) {
										if (page > 1) {
											UIUtils.showToast("没有更多了");
										}
										// Returning here skips the visibility update below,
										// leaving whatever the earlier check chose.
										return;
									}
								}
								int size = array.size();

								// Copies the named server fields into ActBean; the view count gets
								// a fixed text prefix before display.
								for (int j = 0; j < size; j++) {
									JsonObject jo = array.get(j).getAsJsonObject();
									Log.i("itcast", jo + "详细信息");
									ActBean a = new ActBean();
									String bid = RequestSender.getField(jo, "id");
									String title = RequestSender.getField(jo, "title");
									String shopname = RequestSender.getField(jo, "number");
									String canbuy = RequestSender.getField(jo, "details");
									String hot = RequestSender.getField(jo, "views");
									String addr = RequestSender.getField(jo, "priceType");
									String addr2 = RequestSender.getField(jo, "attrUnitName");
									String path = RequestSender.getField(jo, "logo");
									String starttime = RequestSender.getField(jo, "createTimeStr");
									a.setBid(bid);
									a.setTitle(title);
									a.setNumber(shopname);
									a.setCanbuy(canbuy);
									a.setHot("浏览 "+hot);
									a.setPriceStr(addr);
									a.setUnit(addr2);
									a.setUrl(path);
									a.setStartTime(starttime);

									projectItems.add(a);
								}
								actAdapter.notifyDataSetChanged();
							}
						}
						if (projectItems.isEmpty()) {
							norecord.setVisibility(View.VISIBLE);
							refreshLayout.setVisibility(View.GONE);
						} else {
							norecord.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void failed(IOException e) {
				dismissLoadingDialog();
				// Unlike success, the loading dialog is dismissed before the staleness check.
				if (request != counter) {
					return;
				}
				refreshLayout.finishLoadMore();
				// Undoes the load-more increment only when the field still holds this request's
				// page; a failed page 3 drops the field to 2 so the next load-more asks for 3
				// again, while page 1 is never lowered.
				if (page > 1 && AboutSearchActivity2.this.page == page) {
					AboutSearchActivity2.this.page--;
				}
				// When offline, hasnet swaps in the no-network view instead of showing the toast.
				if (hasnet()) {
					UIUtils.showToast("网络出错啦，请稍后重试");
				}
			}
		});
	}
	private void initview() {
		LinearLayout ll_back = findViewById(R.id.iv_head_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.ll_home).getLayoutParams();
		// Shifts the content down by the shared top offset kept in PublicResources.
		layoutParams.setMargins(0, PublicResources.TOPH,0,0);
		//无记录
		norecord= findViewById(R.id.message_no_record_view);
		EditText et_search = findViewById(R.id.et_search2);
		//自动搜索
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Both branches reset to page 1 with an empty list and search again; clearing the
				// box also hides the keyboard and searches with an empty keyword.
				if (editable.toString().length() == 0) {
					InputTools.HideKeyboard(et_search);
					keyword = "";
					projectItems.clear();
					actAdapter.notifyDataSetChanged();
					page = 1;
					initdata();
				} else {
					keyword = et_search.getText().toString();
					projectItems.clear();
					actAdapter.notifyDataSetChanged();
					page = 1;
					initdata();
				}
			}
		});
		nonet = findViewById(R.id.ic_nonet);
		final Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
		btn_nonet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying repeats the current page and keyword, and stays on the no-network view
				// while still offline.
				if (!BaseActivity2.isNetworkAvailable()) {
					UIUtils.showToast("网络出错啦，请稍后重试");
					nonet.setVisibility(View.VISIBLE);
				} else {
					nonet.setVisibility(View.GONE);
					DataTask(page, keyword);
				}
			}
		});

		lv_main = findViewById(R.id.lv);
		refreshLayout = findViewById(R.id.listview_my_message);
		lv_main.setHasFixedSize(true);
		// The adapter is created before any request, so callbacks can always call
		// notifyDataSetChanged on it.
		actAdapter = new ShopItemAdapter3(projectItems, AboutSearchActivity2.this);
		lv_main.setNestedScrollingEnabled(false);
		lv_main.setAdapter(actAdapter);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		lv_main.setLayoutManager(manager);

			refreshLayout.setEnableLoadMore(true);
			refreshLayout.setEnableNestedScroll(true);
			refreshLayout.setEnableScrollContentWhenLoaded(true);
			refreshLayout.setEnableFooterTranslationContent(true);
			refreshLayout.setEnableScrollContentWhenRefreshed(true);
			// Blocks interaction with the list content while the footer is loading.
			refreshLayout.setDisableContentWhenLoading(true);
			refreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshLayout) {
					projectItems.clear();
					actAdapter.notifyDataSetChanged();
					page = 1;
					initdata();
					// The refresh indicator is closed immediately rather than when the response
					// arrives.
					refreshLayout.finishRefresh();
				}
			});
			refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshLayout) {
					// The page advances before the request; a failed request lowers it again.
					page++;
					initdata();
				}
			});
			// The first load is posted 200 ms after setup, once all listeners and views are in
			// place; it uses page 1 and the empty keyword.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					initdata();
				}
			},200L);

	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Reports network availability and, when offline, shows only the no-network view, hiding both
	 * the list and the empty-record view.
	 */
	private Boolean hasnet() {
		if (!BaseActivity2.isNetworkAvailable()) {
			refreshLayout.setVisibility(View.GONE);
			nonet.setVisibility(View.VISIBLE);
			norecord.setVisibility(View.GONE);
			return false;
		}else {
			return true;
		}
	}
}
