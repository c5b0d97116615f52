/*
 * An Android screen lists the user's unpaid orders, fetched page by page from a web API into a
 * RecyclerView inside an XRefreshView. A tab row selects a status code (0 to 4), and two toggle
 * buttons select the deposit flag. Every tab switch, toggle, resume, pull-down or adapter change
 * clears the shared items list and requests page 1, while load-more requests the next page and
 * appends to it. A generation counter bumped on each page-1 request makes late replies from
 * earlier requests get dropped. The empty-record view, the no-network view and the list are
 * swapped by visibility depending on connectivity and on whether items is empty.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ObligationAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CustomerFooter;
import cn.drarenia.buy.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待付款
 * */
public class MyObligationFragment extends BaseActivity2 implements ObligationAdapter.onChangListener {

	TextView investingTV, allTV, toGainTV, gainedTV, freshTV, finishTV;
	View allSelected, toGainSelected, gainedted, freshSelected, finishSelected,
			norecord;
	private XRefreshView refreshView;
	private View head;
	private TextView notext;
	private View nonet,rootView;
	/**
	 * Status code for the selected tab, sent as "status"; 0 is the all tab and 4 the finish tab.
	 */
	private int type=0;
	/**
	 * One-based number of the last page requested: load-more adds one, page-1 reloads reset it,
	 * and a failed load-more takes it back.
	 */
	private int page = 1;
	/**
	 * Generation counter, raised by each page-1 request so that replies belonging to an older list
	 * can be told apart and ignored.
	 */
	private int listGen = 0;
	private ObligationAdapter adaptor;
	private RecyclerView lv_main;
	private TextView has_ding,no_ding,to_guangguang;
	private List<ActBean> items = new ArrayList<ActBean>();
	private boolean flag = true;
	private boolean isReflesh = false;
	/**
	 * Deposit filter sent as "is_deposit": "1" or "2", switched by the has_ding and no_ding
	 * buttons.
	 */
	private String is_deposit = "1";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isDestroyed()) {
			Glide.with(getApplicationContext()).pauseRequests();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_obligation);
		PublicResources.ISEXIT_PROJECT2 = true;
		ImmersionBar.with(this)
				.statusBarColor(R.color.white)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.init();
		refreshView = findViewById(R.id.listview_my_invest);
		lv_main = findViewById(R.id.lv);
		lv_main.setHasFixedSize(true);
		head = findViewById(R.id.in_project_head);
		LinearLayout goback =  head.findViewById(R.id.iv_head_back);

		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyObligationFragment.this.finish();
			}
		});

		// The shared PublicResources.lock collection is emptied each time this screen is created.
		PublicResources.lock.clear();
		TextView tv = head.findViewById(R.id.tv_head_title);
		tv.setText("待付款");
		// PAGENAME takes the title text shown in the header.
		PAGENAME = tv.getText().toString();
		// 设置状态栏
		LinearLayout.LayoutParams layoutParams_local = (LinearLayout.LayoutParams)head.getLayoutParams();
		layoutParams_local.setMargins(0,PublicResources.TOPH, 0, 0);		//设置title到状态栏的距离
				{
			// The retry button on the no-network view checks connectivity again; only when it is
			// back does it show the list and reload from page 1.
			nonet = findViewById(R.id.ic_nonet);
			Button nonetbt = nonet.findViewById(R.id.btn_nonet);
			nonetbt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isNetworkAvailable()) {
						UIUtils.showToast("无法连接，请检查网络");
						refreshView.setVisibility(View.GONE);
						nonet.setVisibility(View.VISIBLE);
					} else {
						nonet.setVisibility(View.GONE);
						refreshView.setVisibility(View.VISIBLE);
						items.clear();
						adaptor.notifyDataSetChanged();
						page = 1;
						httpinvest(page + "", type+"");
					}
				}
			});
		}
		allTV = findViewById(R.id.iv_invest_all);
		toGainTV = findViewById(R.id.iv_invest_to_gain);
		toGainTV.setText("预约中");
		gainedTV = findViewById(R.id.iv_invest_gained);
		gainedTV.setText("代理中");
		freshTV = findViewById(R.id.iv_invest_fresh);
		freshTV.setText("已结束");
		finishTV = findViewById(R.id.iv_invest_finish);
		norecord = findViewById(R.id.invest_list_no_record_view);
		notext = norecord.findViewById(R.id.tv_notext);
		notext.setText("您还没有待付款商品");
		to_guangguang = norecord.findViewById(R.id.to_guangguang);
		// The browse link is hidden here and when a tab is clicked; if it is shown and clicked, it
		// just closes this screen.
		to_guangguang.setVisibility(View.GONE);
		to_guangguang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		allSelected = findViewById(R.id.v_all_invest_selected); // 底部红线
		toGainSelected = findViewById(R.id.v_to_gain_selected); // 底部红线
		gainedted = findViewById(R.id.v_gained_selected); // 底部红线
		freshSelected = findViewById(R.id.v_fresh_selected); // 底部红线
		finishSelected = findViewById(R.id.v_finish_selected); // 底部红线
		allTV.setOnClickListener(typeOnclick);
		toGainTV.setOnClickListener(typeOnclick);
		gainedTV.setOnClickListener(typeOnclick);
		freshTV.setOnClickListener(typeOnclick);
		finishTV.setOnClickListener(typeOnclick);

		has_ding = findViewById(R.id.tv_has_ding);
		has_ding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// is_deposit is set before the reload, then the two toggle buttons swap their red
				// and grey styles.
				is_deposit = "1";
				hasnet();
				hasdate();
				no_ding.setTextColor(ContextCompat.getColor(MyObligationFragment.this,R.color.home_black333));
				no_ding.setBackground(ContextCompat.getDrawable(MyObligationFragment.this,R.drawable.commit_shapegrey_gj));
				has_ding.setTextColor(ContextCompat.getColor(MyObligationFragment.this,R.color.btnred));
				has_ding.setBackground(ContextCompat.getDrawable(MyObligationFragment.this,R.drawable.commit_shapered_gj));
			}
		});
		no_ding = findViewById(R.id.tv_no_ding);
		no_ding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_deposit = "2";
				hasnet();
				hasdate();
				has_ding.setTextColor(ContextCompat.getColor(MyObligationFragment.this,R.color.home_black333));
				has_ding.setBackground(ContextCompat.getDrawable(MyObligationFragment.this,R.drawable.commit_shapegrey_gj));
				no_ding.setTextColor(ContextCompat.getColor(MyObligationFragment.this,R.color.btnred));
				no_ding.setBackground(ContextCompat.getDrawable(MyObligationFragment.this,R.drawable.commit_shapered_gj));
			}
		});
		// The adapter is given the same items list this screen fills and clears, so each change to
		// items is followed by notifyDataSetChanged.
		adaptor = new ObligationAdapter(items,
				MyObligationFragment.this, MyObligationFragment.this);
		lv_main.setAdapter(adaptor);
		LinearLayoutManager manager = new LinearLayoutManager(MyObligationFragment.this);
		lv_main.setLayoutManager(manager);
		refreshView.setPullLoadEnable(true);
		// 设置可以上拉ba
		refreshView.setAutoLoadMore(true);
		SmileyHeaderView smileyHeaderView = new SmileyHeaderView(this);
		refreshView.setCustomHeaderView(smileyHeaderView);
		CustomerFooter customerFooter = new CustomerFooter(this);
		adaptor.setCustomLoadMoreView(customerFooter);
		// 设置不一进入app就自动下啦刷新
		refreshView.setAutoRefresh(false);
		adaptor.setOnChangListener(MyObligationFragment.this);
		refreshView.setEmptyView(R.layout.layout_emptyview);
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				items.clear();
				adaptor.notifyDataSetChanged();
				page = 1;
				httpinvest(page + "", type+"");
				// The refresh indicator stops after a fixed 500 ms, whether or not the reply has
				// arrived.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopRefresh();
					}
				}, 500);
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				// Load-more advances page before the request, so the reply's totalPage check and a
				// failure rollback both compare against the new number.
				page += 1;
				httpinvest(page + "", type+"");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopLoadMore();
					}
				}, 1000);
			}
		});
	}

	/**
	 * Restarts the list from page 1 with the current type and is_deposit.
	 */
	private void hasdate() {
		page = 1;
		items.clear();
		adaptor.notifyDataSetChanged();
		httpinvest(page + "", type+"");
	}
	/**
	 * Shows the no-network view and returns false when offline; otherwise it shows the list or the
	 * empty view, depending on whether items holds anything.
	 */
	private Boolean hasnet(){
		if(!isNetworkAvailable()){
			refreshView.setVisibility(View.GONE);
			nonet.setVisibility(View.VISIBLE);
			norecord.setVisibility(View.GONE);
			return false;
		}

		nonet.setVisibility(View.GONE);
		if(items.size()>0){
			norecord.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}else{
			norecord.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * The screen loads no data in onCreate and auto refresh is off, so this is the first load and
	 * also the reload each time the screen returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		hasnet();
		// The page-1 reload runs 100 ms later on the main thread, after hasnet has set the views.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				items.clear();
				adaptor.notifyDataSetChanged();
				page = 1;
				httpinvest(page + "", type+"");
			}
		}, 100);
	}

	/**
	 * 请求列表数据
	 * 
	 * @param page
	 * @param type
	 */
	private void httpinvest(String page, String type) {
		// Callers clear items before page-1 requests, so those requests show the empty view until
		// the reply fills the list.
		if (items.isEmpty()) {
			norecord.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else {
			norecord.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}
		DataTask(page,type);
	}
	/**
	 * Each request carries the page, the tab's status, the deposit choice and a fixed limit of 8 rows.
	 */
	private void DataTask(final String page, String leixing ) {
		showLoadingDialog();
		// Only page-1 requests start a new generation; load-more requests keep the current one, so
		// they belong to the list already on screen.
		if ("1".equals(page)) {
			listGen++;
		}
		final int gen = listGen;
		try{
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("page",page);
			maps.put("status",leixing);
			maps.put("is_deposit",is_deposit);
			// Each page holds at most 8 orders.
			maps.put("limit","8");
			NetVisitor.getInstance_java2(maps, MyObligationFragment.this,
					getApplication(), "https://appapi.example/api/v1/relation/agency/order/unpaid/list","MYPRODUCT", new NetVisitor.MyNetCall2() {
						private JsonArray array;
						private ActBean actBean;

						@Override
						public void success(JsonObject jo2) throws IOException {
							dismissLoadingDialog();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Drops stale replies: if a load-more is sent at generation 2
									// and a tab click then sends page 1 at generation 3, the late
									// page-2 reply sees 2 != 3 and adds nothing.
									if (gen != listGen) {
										return;
									}
									if (jo2 != null) {
										// 数据请求成功后解析数据
										if(jo2.get("code").getAsString().equals("1") && !jo2.get("data").isJsonNull()){
											// This visibility choice uses items as they were
											// before this reply is appended; the check after
											// parsing sets the final state.
											if(items.size()>0){
												norecord.setVisibility(View.GONE);
												refreshView.setVisibility(View.VISIBLE);
											}else{
												norecord.setVisibility(View.VISIBLE);
												refreshView.setVisibility(View.GONE);
											}
											JsonObject object = RequestSender.decodeJsonStr(jo2.get("data").toString()); // 获取数据
											Log.i("ICATS",object+"");
											if (object != null) {
												if (object.has("dataList") && object.get("dataList").isJsonArray()) {
													array = object.get("dataList").getAsJsonArray();
													// Stops when the requested page is past the end:
													// with totalPage 3 and page 4, nothing is appended
													// and "没有更多了" is shown, while a page-1 reply is
													// ignored without a toast.
													if (object.has("totalPage") && RequestSender.getField2(object,"totalPage") < MyObligationFragment.this.page) {
														if (MyObligationFragment.this.page > 1) {
															UIUtils.showToast("没有更多了");
														}
														return;
													}
													int length = array.size();
													for (int y = 0; y < length; y++) {
														JsonObject jo = array.get(y).getAsJsonObject();
														actBean = new ActBean();
														actBean.setTitle(RequestSender.getField(jo,"productName"));
														// Appends an image-processing query asking for a 200
														// by 200 resize to each product image URL.
														actBean.setImgPath(RequestSender.getField(jo,"productImg")+"?x-oss-process=image/resize,h_200,w_200");
														actBean.setTotal_money(RequestSender.getField(jo,"productDeposit"));
														// The rate is multiplied by 100 and turned into
														// text, so a value of 0.05 is stored as "5.0".
														actBean.setAnnualRate(RequestSender.getField3(jo,"agencyRate")*100.0+"");
														// Every row is given "0" for haspwd.
														actBean.setHaspwd("0");
														actBean.setDeadTime(RequestSender.getField(jo,"agencyStage"));
														actBean.setBid(RequestSender.getField(jo,"orderId"));
														actBean.setStatus(RequestSender.getField(jo,"payStatus"));
														actBean.setTime(RequestSender.getField(jo,"orderExpirationTime"));
														actBean.setChannel_type(RequestSender.getField(jo,"channelType"));
														actBean.setNumber(RequestSender.getField(jo,"sourceOrderNumber"));
														items.add(actBean);
													}
													adaptor.notifyDataSetChanged();
												}
											}
										}

									}

									// Final visibility follows the list after this reply: the
									// empty view when no orders are held, the list otherwise.
									if(items.size()==0){
										//空适配器
										norecord.setVisibility(View.VISIBLE);
										refreshView.setVisibility(View.GONE);
									}else{
										norecord.setVisibility(View.GONE);
										refreshView.setVisibility(View.VISIBLE);
									}
								}
							});
						}
						@Override
						public void failed(IOException e) {
							// On failure the loading dialog is closed and a failed load-more
							// gives its page back. The list and visibility stay as they were.
							dismissLoadingDialog();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Gives a failed load-more its page back: if page is 3 and the
									// request for "3" fails in the same generation, page becomes
									// 2, so the next load-more asks for 3 again.
									if (gen == listGen && !"1".equals(page) && (MyObligationFragment.this.page + "").equals(page)) {
										MyObligationFragment.this.page -= 1;
									}
								}
							});
						}
					});
		}catch (Exception e){}
	}

	//分类
	private View.OnClickListener typeOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every tab is first reset to a white underline and grey text, then the clicked one is
			// highlighted and sets type.
			int id = v.getId();
			int black = getResources().getColor(R.color.home_black131);
			int black2 = getResources().getColor(R.color.home_gray8A9);
			int white = getResources().getColor(R.color.white);
			int red = getResources().getColor(R.color.btnred);
			allSelected.setBackgroundColor(white);
			toGainSelected.setBackgroundColor(white);
			gainedted.setBackgroundColor(white);
			freshSelected.setBackgroundColor(white);
			finishSelected.setBackgroundColor(white);
			allTV.setTextColor(black2);
			toGainTV.setTextColor(black2);
			gainedTV.setTextColor(black2);
			freshTV.setTextColor(black2);
			finishTV.setTextColor(black2);
			to_guangguang.setVisibility(View.GONE);
			// The empty view's message is cleared on every tab click and is not set again here.
			notext.setText("");

			switch (id) {
			case R.id.iv_invest_all:
				hasnet();
				type = 0;
				allTV.setTextColor(black);
				allSelected.setBackgroundColor(red);
				break;
			case R.id.iv_invest_to_gain:
				hasnet();
				type = 1;
				toGainTV.setTextColor(black);
				toGainSelected.setBackgroundColor(red);
				break;
			case R.id.iv_invest_gained:
				hasnet();
				type = 2;
				gainedTV.setTextColor(black);
				gainedted.setBackgroundColor(red);
				break;
			case R.id.iv_invest_fresh:
				hasnet();
				type = 3;
				freshSelected.setBackgroundColor(red);
				freshTV.setTextColor(black);
				break;
			case R.id.iv_invest_finish:
				hasnet();
				type = 4;
				finishSelected.setBackgroundColor(red);
				finishTV.setTextColor(black);
				break;

			// An unknown view id keeps the previous type but still reloads below.
			default:
				break;
			}
			// Any tab click, including the one already selected, reloads page 1 for the chosen
			// status.
			page = 1;
			items.clear();
			adaptor.notifyDataSetChanged();
			httpinvest(page + "", type + "");

		}
	};

	@Override
	public void onSelect(String text,int postion) {
		//text 当前操作的文字
		if(text.equals("改变")){
			if(items.size()>0&&!text.isEmpty()){
				// The reload runs 200 ms later and only when the list already has rows.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						items.clear();
						adaptor.notifyDataSetChanged();
						httpinvest(page + "",type+"");
					}
				}, 200);
			}
		}else {
			// Any other text hides the list and shows the empty view without touching items.
			norecord.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		}

	}
}
