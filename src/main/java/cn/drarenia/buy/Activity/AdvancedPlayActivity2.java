/*
 * Shows one agency product's detail page, lets the user choose a deposit amount and submits a
 * reservation for it. onCreate reads the starting figures from the launching Intent, initView
 * finds the views and wires every listener, and getdata picks the wallet balance and seeds the
 * amount. DataTask2 runs again on each resume and on pull-to-refresh; it reloads the product, then
 * chains DataTaskCENTER, which stores fresh wallet balances in PublicResources and calls getdata
 * again. The chosen amount lives in canpay_b and in the text of price, and the plus, minus and all
 * buttons, the focus listener and the text watcher keep it between a_start, b_surplus, the balance
 * and multiples of d_step_size, while changifo turns it into the deposit and fee totals. The
 * reserve button goes through reserveAgency to Rechargehttp2, whose response code opens a payment
 * page, shows a dialog or reloads through ChangeDataTask, and the popups reuse the two
 * AlertDialogs dialog and dialog2.
 */
package cn.drarenia.buy.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.banner.Banner;
import cn.drarenia.buy.banner.GlideImageLoader3;
import cn.drarenia.buy.banner.OnBannerListener;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.HomeAdvs;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.LoopData33;
import cn.drarenia.buy.netutils.MoneyValueFilter;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.DragScrollDetailsLayout;
import cn.drarenia.buy.view.MyGridView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

public class AdvancedPlayActivity2 extends BaseActivity2 implements
		OnBannerListener, RadioGroup.OnCheckedChangeListener, DragScrollDetailsLayout.OnScrollChangeListener {
	private Banner banner;
	private TextView tv_position;
	/**
	 * Toggled by the agreement row and mirrored in agree_rules' selected state; reserveAgency
	 * stops and reloads the detail while this is true.
	 */
	private boolean flag2;
	/**
	 * Policy key from the Intent extra "urltype", passed to RequestSender.geturl when the rules
	 * text is tapped.
	 */
	private String urltype = "";

	private ImageView left2;

	private TextView tv_shi;
	private TextView tv_fen;
	private TextView tv_miao;
	private LinearLayout ll_daojishi;
	private LinearLayout ll_xiadan;
	private LinearLayout ll_title;
	private LinearLayout ll_part1;
	private LinearLayout ll_part2;
	private DragScrollDetailsLayout foot;
	private Button btn_person;

	private TextView name;
	private TextView tv_income;
	private TextView shop_price;
	private TextView shop_price_total;
	private ImageView shop_head;
	private LinearLayout ll_zhanyong;
	private GifImageView gif;
	private View invisibility;
	private Window window;
	private AlertDialog dialog;
	private AlertDialog dialog2;
	/**
	 * Agency product id from the Intent extra "bid"; sent as agencyProductId to the detail and
	 * reservation requests and handed to LoopData33.
	 */
	public String bid;
	public String shopId;
	private ProgressBar progressbar_red;
	private TextView shop_comp;
	private TextView changku;
	private TextView kucun;
	private TextView leibie;
	private TextView caizi;
	private TextView guige_jiaju;
	private TextView fenge;

	/**
	 * Intent password, or "" when the extra is missing; reserveAgency submits at once when it is
	 * empty and asks for confirmation first when it is not.
	 */
	private String real_password;

	private TextView guige;
	private TextView quyu;
	private TextView pingming;
	private TextView xingtai;
	private TextView chandi;
	private TextView dengji;
	private TextView hanshui;
	private TextView peisong;
	private LinearLayout ll_xiangou;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mImageView;
	private TextView mTextView;
	private float mCurrentCheckedRadioLeft;

	private TextView tv_discount;
	private TextView tv_unit;
	private TextView tv_can_use;
	private TextView tv_canuse;
	private TextView tv_canpany;
	private String discount;
	private EditText price;
	private TextView toinfo;
	/**
	 * Last amount parsed from price; once set, the text watcher does not overwrite it, and the
	 * focus listener keeps the old value when the text is not numeric.
	 */
	private Double input_price;
	/**
	 * Usable balance of the wallet picked by channel_type in getdata; it is null until getdata
	 * runs, and the plus, minus and focus handlers return early while it is null.
	 */
	private String usableSum;
	private TextView tv_appointment;
	private ImageView agree_rules;
	/**
	 * Start amount in yuan, from the Intent extra "a_start"; every snap to the step grid counts
	 * steps from here.
	 */
	private Double a_start = 0.0;
	/**
	 * Parsed balance, refreshed from usableSum by the all button and on focus loss before it is
	 * used.
	 */
	private Double e_usables = 1.0;
	/**
	 * Remaining amount left on the product; from the Intent first, then from product_surplus in
	 * each detail response.
	 */
	private Double b_surplus = 1.0;
	/**
	 * Deposit per unit of amount; parsed from agent_each_copies_deposit, so it is 1.0 and the
	 * deposit total equals the amount.
	 */
	private Double c_copies = 1.0;
	/**
	 * Step between allowed amounts, from the Intent extra "d_step_size"; allowed values are
	 * a_start plus whole multiples of it.
	 */
	private Double d_step_size = 1.0;
	private double count = 1.0;
	private double count2 = 5.0;
	private ImageView iv_add;
	private ImageView iv_subtract;
	private TextView tv_fenshu;
	private int page = 1;
	private String s_rate;
	private String s_rate2;
	private String rate2;
	private TextView tv_discount2;
	private String shop_tpye;
	private List<RealTimeBean> realtimeitems = new ArrayList<RealTimeBean>();
	private List<RealTimeBean> recommenditems = new ArrayList<RealTimeBean>();
	/**
	 * Banner image URLs; seeded with the Intent's imgPath, then replaced by productImgList when a
	 * detail response arrives.
	 */
	private List<String> shallurl = new ArrayList<String>();
	private RealTimeBean realTimeBean;
	private TextView type1;

	private MyGridView recommed;

	private TextView tv_canpay;
	private TextView tv_canpay2;

	/**
	 * Progress percentage text: the Intent value first, then the server's "rate" field; it feeds
	 * the red progress bar and the "%" label.
	 */
	private String DeadTime;
	private String Price;
	private String product_surplus;
	private String address;
	private String channel_type;
	/**
	 * Fixed at "1", which makes c_copies 1.0 in every place it is parsed.
	 */
	private String agent_each_copies_deposit = "1";
	/**
	 * Holds the live instance so code outside this class, and the sold-out dialog, can reach it.
	 * It is cleared when that instance is destroyed.
	 */
	public static AdvancedPlayActivity2 main;
	private ActBean actBean;
	private String highPrice;
	protected static final int UPDATE_TEXT = 110;
	List<ActBean> bankList = new ArrayList<ActBean>();
	private static HomeAdvs homeAdvs;
	static List<HomeAdvs> banList = new ArrayList<>();
	private LinearLayout tobuy;
	private LinearLayout toline;
	private ListView selector;
	private FrameLayout cancer;
	private IWXAPI api;
	private JsonArray array;
	private Bitmap bitmapUrl;
	private String borrowStatus;
	private String contract_status;
	private String haspwd;
	private String httpUrl;
	private String imgurl;
	private String isAgency;
	private String isCollect;
	private String noDepositId;
	private String startTime;

	int quantityA = 0;
	int quantityB = 0;
	int quantityC = 0;
	int quantityD = 0;
	private String specs = "";
	private boolean isbig = false;
	private int pos2 = 0;
	String password2;
	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private StaggeredGridLayoutManager staggeredGridLayoutManager;
	private String product_id;
	int counterAaa = 0;
	private String salesProductType;
	private String encryptAgencyProductId;
	private Spinner spinner;
	private String stock;
	private double num;
	private String total;
	/**
	 * The amount in yuan as the handlers see it; they compute it here and write its intValue into
	 * price, and the text watcher copies typed text back while price has focus.
	 */
	private Double canpay_b = 0.0;
	private double minTenderedSum;
	private int stage_min;
	private int stage_max;
	private int width;
	private int height;
	/**
	 * Time of the last accepted plus tap; a tap within 100 ms of it does not add another step.
	 */
	private long time;

	private PopupWindow popupWindow;

	/**
	 * Largest allowed amount, worked out on focus loss; it stays null until computed and keeps its
	 * old value when the balance leaves no whole step.
	 */
	private Double fen;
	/**
	 * Progress bar position; a rate strictly between 0 and 1 becomes 1 so a small share still
	 * shows.
	 */
	private int pos;
	private String s_title;
	private TextView name_start;
	private TextView name_kucun;
	private String aa_start;
	/**
	 * "0" shows a single fee in tv_unit, "2" shows a low~high range over stages; any other value
	 * leaves tv_unit as it is.
	 */
	private String payment_mode;
	public AdvancedPlayActivity2(){
	}
	/**
	 * Reads everything from the Intent first, because initView fills views from these fields, and
	 * getdata needs the views found by initView.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopdetailpage_layout2);

		// White status bar whose icons switch to dark automatically; keyboardEnable lets the bar
		// library move content above the soft keyboard.
		ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
				.init();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width =metrics.widthPixels;
		height = metrics.heightPixels;

        bid = getIntent().getStringExtra("bid");
		s_title=getIntent().getStringExtra("title");//标题
		s_rate2 = getIntent().getStringExtra("rate");
		product_surplus = getIntent().getStringExtra("product_surplus");//剩余可用
		address = getIntent().getStringExtra("adress");
		total = getIntent().getStringExtra("total");//代理订金
        String s = getIntent().getStringExtra("d_step_size");
		main=this;
		aa_start=getIntent().getStringExtra("a_start");//起订金额
		payment_mode=getIntent().getStringExtra("payment_mode");//支付模式
		// Only numeric extras replace the defaults, so a missing start, surplus or step leaves
		// 0.0, 1.0 and 1.0.
		if (DateUtils.isNum(s_rate2)) {
			s_rate = s_rate2;
		}
		if (DateUtils.isNum(aa_start)) {
			a_start = Double.parseDouble(aa_start);
		}
		if (DateUtils.isNum(product_surplus)) {
			b_surplus = Double.parseDouble(product_surplus);
		}
		if (DateUtils.isNum(agent_each_copies_deposit)) {
			c_copies = Double.parseDouble(agent_each_copies_deposit);
		}
		if (DateUtils.isNum(s)) {
			d_step_size = Double.parseDouble(s);
		}
		DeadTime = getIntent().getStringExtra("DeadTime");
		password2 = getIntent().getStringExtra("real_password");
		discount = getIntent().getStringExtra("discount");// 获取月数
		urltype = getIntent().getStringExtra("urltype");//政策
		// A missing password becomes "" so later isEmpty checks and the request map get a string.
		if (password2 == null) {
			real_password = "";
		} else {
			real_password = password2;
		}
        String imgPath = getIntent().getStringExtra("imgPath");
        stage_min = getIntent().getIntExtra("stage_min", 0);
        stage_max = getIntent().getIntExtra("stage_max", 0);
		PAGENAME="商品详情";
		channel_type=getIntent().getStringExtra("channel_type");//支付渠道
        // The single Intent image fills the banner until the detail response replaces the list.
        shallurl.add(imgPath);
		// usableSum has not been assigned at this point; getdata sets it from the wallet later.
		if (DateUtils.isNum(usableSum)) {
			e_usables = Double.parseDouble(usableSum);
		}
		// Both dialogs are built up front because the popup helpers reuse them: dialog2 with the
		// soft-input style, dialog with the full-screen style.
		dialog2 = new AlertDialog.Builder(AdvancedPlayActivity2.this,
				R.style.dialog_soft_input).create();
		dialog = new AlertDialog.Builder(AdvancedPlayActivity2.this,
				R.style.Dialog_Fullscreen).create();
		// initView must come first: getdata writes into tv_can_use, price and tv_fenshu, which are
		// found there.
		initView();
		getdata();
	}

	/**
	 * "no_show" stops DataTask2 from checking the occupied state; Rechargehttp2 sets it on code
	 * 20214 and clears it on every other response.
	 */
	String zhanyon="";

	/**
	 * Chooses the balance for channel_type ("RB", "YST", "YB", anything else the HF wallet) and
	 * expects channel_type to be set. canpay_b becomes the smaller of a_start and b_surplus, then
	 * the amount is either kept or reset, and changifo refreshes the totals. Runs from onCreate
	 * and again after DataTaskCENTER stores new balances.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void getdata() {

		if (channel_type.equals("RB")) {
			usableSum = PublicResources.wallet_rb_usable_money;

		} else if (channel_type.equals("YST")) {
			usableSum = PublicResources.wallet_yst_usable_money;

		} else if (channel_type.equals("YB")) {
			usableSum = PublicResources.wallet_yb_usable_money;

		} else {
			usableSum = PublicResources.wallet_hf_usable_money;

		}

		tv_can_use.setText("￥ " + usableSum);
		// For example, a_start 500 with b_surplus 300 gives 300, so the user is offered what is
		// left; a_start 100 with b_surplus 300 gives 100.
		if (a_start > b_surplus) {
			canpay_b = b_surplus;
		}else{
			canpay_b = a_start;
		}
		// After a refresh the typed text is kept; setting the same text again lets the text
		// watcher run on it, and the hint shows the start amount.
		if (isshuaxin_daojishi) {
			price.setText(""+price.getText().toString());
			price.setSelection(price.getText().length());
			price.setHint(aa_start+"元起");
			price.requestFocus();
			changifo();
		} else {
			isbig = false;
			tv_fenshu.setText("最大金额");
			price.setText(""+canpay_b.intValue());
			price.setSelection(price.getText().length());
			price.setHint(aa_start+"元起");
			price.requestFocus();
			changifo();
		}

	}

	/**
	 * Loads the product detail; an empty b1 shows the loading dialog, and every caller shown
	 * passes "". The success handler updates the views on the UI thread and chains DataTaskCENTER
	 * when agency_info is present.
	 */
	public void DataTask2(String b1) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("agencyProductId", bid);
		if (b1.isEmpty()) {
			showLoadingDialog();
		}
		NetVisitor.getInstance_Javajson2(map, AdvancedPlayActivity2.this, getApplication(),
				"https://app.example/api/v1/product/agency/detail", "agency/detail", new NetVisitor.MyNetCall2() {

					@Override
					public void success(JsonObject jo) throws IOException {
						// Checks whether the product is occupied unless the last reservation
						// answered code 20214.
						if (!zhanyon.equals("no_show")) {//占用除外
							RequestSender.check_zhanyong(AdvancedPlayActivity2.this, ll_zhanyong, "", "AGENCY");//查询是否是占用状态
						}
						// A successful detail load clears the flag that ChangeDataTask sets.
						PublicResources.ISEXIT_PROJECT2 = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								// A null response does nothing more; the loading dialog is already
								// gone.
								if (jo==null){

								}else if (jo .get("code").getAsString().equals("1")&&!jo.get("data").isJsonNull()) {

									JsonObject jsonObject2 = RequestSender.decodeJsonStr(jo.get("data").toString());
									if (jsonObject2.has("agency_info")&&!jsonObject2.get("agency_info").isJsonNull()){
										final JsonObject agObject = jsonObject2.get("agency_info").getAsJsonObject();
										// A positive open_time_left hides the order row and starts
										// the countdown; otherwise the order row shows at once.
										if (RequestSender.getField4(
												agObject,
												"open_time_left") > 0) {
											// The value is multiplied by 1000 and 2000 is added,
											// so 30 gives 32000 ms; DateUtils.startTime receives
											// both rows to switch them when it ends.
											long times
													= RequestSender.getField4(
													agObject,
													"open_time_left")
													* 1000 + 2000;
											//开启计时器
											ll_daojishi.setVisibility(View.VISIBLE);
											ll_xiadan.setVisibility(View.GONE);
											DateUtils.startTime(AdvancedPlayActivity2.this,times, ll_daojishi, ll_xiadan, usableSum);
										} else {
											ll_daojishi.setVisibility(View.GONE);
											ll_xiadan.setVisibility(View.VISIBLE);
										}

										guige.setText(RequestSender.getField(agObject,
												"productSku"));
										chandi.setText(RequestSender.getField(agObject,
												"productPlace"));
										kucun.setText(

												"库存"
														+ "\n"

														+RequestSender.getField(agObject,
														"realStock")+RequestSender.getField(agObject,
														"productUnit")

										);
										// From here DeadTime holds the server's rate, which drives
										// both the progress bar and the percentage label.
										DeadTime = RequestSender.getField(agObject,
												"rate");
										product_surplus = RequestSender.getField(agObject,
												"product_surplus");
										tv_canpany.setText("￥ "
												+ Decimal.getDate2(product_surplus));
										if (DateUtils.isNum(product_surplus)) {
											b_surplus = Double.parseDouble(product_surplus);
										}
										price.requestFocus();
										try {
											// 0.4 gives pos 1; other values go through
											// Decimal.getDates and parseInt, and any parse failure
											// is swallowed, leaving pos unchanged.
											if (Double.parseDouble(DeadTime)<1&&Double.parseDouble(DeadTime)>0){
												pos=1;
											}else{
												pos = Integer.parseInt(Decimal
														.getDates(DeadTime));
											}
											progressbar_red.post(new Runnable() {
												@Override
												public void run() {
													progressbar_red.setProgress(pos);
												}
											});

										} catch (Exception e) {
										}
										tv_position = findViewById(R.id.tv_position);
										tv_position.setText(DeadTime+"%");
										// Reloads the wallet balances; its callback calls getdata,
										// so the amount is re-validated against the new surplus.
										DataTaskCENTER();
									}

									if (jsonObject2.has("product_info")&&!jsonObject2.get("product_info").isJsonNull()){
										JsonObject jsonObject2_info = jsonObject2.get("product_info").getAsJsonObject();

										shop_price.setText("¥"+RequestSender.getField(jsonObject2_info,"highPrice"));
										highPrice=RequestSender.getField(jsonObject2_info,"highPrice");
										encryptAgencyProductId=RequestSender.getField(jsonObject2_info,"encryptAgencyProductId");
										salesProductType=RequestSender.getField(jsonObject2_info,"salesProductType");

										if (jsonObject2_info.has("productImgList")&&jsonObject2_info.get("productImgList").isJsonArray()) {
											try {
												// Both lists are cleared before refilling so
												// repeated loads do not pile up images; the
												// PublicResources copy gets a 500 by 500 resize
												// suffix.
												shallurl.clear();
												PublicResources.shallurl.clear();
												JSONArray jsonArray = new JSONArray(jsonObject2_info.get("productImgList").toString());
												int length = jsonArray.length();
												for (int i = 0; i < length; i++) {
													String s = jsonArray.getString(i);
													Log.i("itest", s + "测试");
													shallurl.add(s);
													PublicResources.shallurl.add(s+"?x-oss-process=image/resize,h_500,w_500");
												}

											} catch (JSONException e) {
												e.printStackTrace();

											}
										}

										// The banner is restarted only while the activity is not
										// finishing, because Glide loads into it.
										if (!isFinishing()){
											banner.setImages(shallurl)
													.setImageLoader(
															new GlideImageLoader3())
													.start();
										}
									}

								} else {
									// Code 10080 fills the progress to 100, shows 0.00 left, shows
									// the order row and opens the full-stock dialog.
									if (jo!=null&&jo.get("code").getAsString().equals("10080")){
										progressbar_red.post(new Runnable() {
											@Override
											public void run() {
												progressbar_red.setProgress(100);
											}
										});
										tv_position.setText("100%");
										tv_canpany.setText("￥ "
												+ "0.00");
										ll_daojishi.setVisibility(View.GONE);
										ll_xiadan.setVisibility(View.VISIBLE);
										getdate();
									}
								}
							}
						});
					}

					@Override
					public void failed(IOException e) {
						// A failed load only logs and hides the loading dialog; the views keep
						// their previous values.
						Log.e("MainActivity", "onError  e=" + e);
						dismissLoadingDialog();
						e.printStackTrace();
					}
				});
	}

	/**
	 * The dialog cannot be cancelled, and its only button finishes the activity.
	 */
	private void getdate() {
		if (isDestroyed()){
			return;
		}else{
			// Rebuilds dialog2 with the full-screen style if it was never created.
			if (dialog2 == null) {
				dialog2 = new AlertDialog.Builder(AdvancedPlayActivity2.this,
						R.style.Dialog_Fullscreen).create();
			}
			// show() comes before setContentView because AlertDialog installs its own content when
			// first shown; replacing the window content afterwards keeps the custom layout.
			if (!dialog2.isShowing()) {
				dialog2.show();
			}
			dialog2.setCancelable(false);
			Window window = dialog2.getWindow();
			window.setContentView(R.layout.activity_paidui);
			window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			gif = window.findViewById(R.id.iv_gif);
			TextView tv_message1 = window.findViewById(R.id.message1);
			TextView tv_message2 = window.findViewById(R.id.message2);
			TextView tv_message3 = window.findViewById(R.id.message3);
			ll_part1 = window.findViewById(R.id.ll_part1);
			ll_part2 = window.findViewById(R.id.ll_part2);
			Button btn_ok = window.findViewById(R.id.btn_ok);
			invisibility = window
					.findViewById(R.id.view_invisibility);
			gif.setImageResource(R.drawable.full_shop2);
			ll_part1.setVisibility(View.VISIBLE);
			ll_part2.setVisibility(View.GONE);
			tv_message1.setText("货物已购满");
			tv_message2.setText("请重新选择货物");
			tv_message3.setVisibility(View.GONE);
			btn_ok.setText("查看其他货物");
			// Sets the shared ISEXIT_PROJECT flag in PublicResources.
			PublicResources.ISEXIT_PROJECT=true;
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The close icon is hidden, leaving the button as the way out of this dialog.
			RelativeLayout ivbtn_cancel = window.findViewById(R.id.iv_cancel);
			ivbtn_cancel.setVisibility(View.GONE);
		}
	}
	/**
	 * Finds the views, fills them from the Intent fields and wires the refresh, amount and
	 * reservation listeners.
	 */
	private void initView() {

		RelativeLayout ll_head_back_text = findViewById(R.id.ll_head_back_text);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) (ll_head_back_text).getLayoutParams();
		// Pushes the header down by PublicResources.TOPH pixels.
		params1.setMargins(0, PublicResources.TOPH, 0, 0);


		recyclerView=findViewById(R.id.recy);
		refreshLayout=findViewById(R.id.refreshLayout);
		// Pull-to-refresh only; load-more is off and the RecyclerView's own nested scrolling is
		// disabled so the refresh layout handles the scroll.
		refreshLayout.setEnableNestedScroll(true);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableScrollContentWhenLoaded(true);
		refreshLayout.setEnableFooterTranslationContent(true);
		refreshLayout.setEnableScrollContentWhenRefreshed(true);
		refreshLayout.setDisableContentWhenLoading(true);
		recyclerView.setNestedScrollingEnabled(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshLayout) {
				// A pull keeps the typed amount and reloads the detail; the animation stops after
				// 600 ms whether or not the request has answered.
				isshuaxin_daojishi = true;
				DataTask2("");//刷新详情
				new Handler().postDelayed(new Runnable() { //600毫秒后结束刷新
					@Override

					public void run() { //结束刷新动画
						refreshLayout.finishRefresh();//刷新完成,需要结束刷新.
					}
				}, 600);
			}
		});


		//透明图
		View view_base=findViewById(R.id.view_base);
		// mutate() gives this view its own drawable state, so the alpha of 25 out of 255 does not
		// change other views sharing the background.
		view_base.getBackground().mutate().setAlpha(25);

		name = findViewById(R.id.shop_name);
		shop_price=findViewById(R.id.shop_price);
		// Intent values fill the page first. DataTask2 overwrites price, stock and images once the
		// server answers.
		shop_price.setText("¥"+getIntent().getStringExtra("priceStr"));
		shop_price_total=findViewById(R.id.shop_price_total);
		name.setText(s_title);
		shop_price_total.setText("代理订金:¥"+total);
		ll_xiadan = findViewById(R.id.ll_xiadan);
		ll_daojishi = findViewById(R.id.ll_daojishi);

		// Tapping the countdown row takes focus from price, which runs the focus listener's
		// validation.
		ll_daojishi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				price.clearFocus();
			}
		});
		//-----倒计时时分秒-----
		tv_shi = findViewById(R.id.tv_shi);
		tv_fen = findViewById(R.id.tv_fen);
		tv_miao = findViewById(R.id.tv_miao);


		ll_zhanyong = findViewById(R.id.ll_zhanyong);
		progressbar_red = findViewById(R.id.progressbar_1);
		// Same progress parsing as in DataTask2 but on the Intent value; a null or non-numeric
		// value throws, which is swallowed and leaves pos 0.
		try {
			if (Double.parseDouble(DeadTime)<1&&Double.parseDouble(DeadTime)>0){
				pos = 1;
			}else{
				pos = Integer.parseInt(Decimal.getDates(DeadTime));
			}
			progressbar_red.post(new Runnable() {
				@Override
				public void run() {
					progressbar_red.setProgress(pos);
				}
			});

		} catch (Exception e) {
		}
		tv_position = findViewById(R.id.tv_position);
		tv_position.setText(DeadTime+"%");
		TextView tv_area = findViewById(R.id.tv_area);
		tv_area.setText(address);
		TextView tv_rate=findViewById(R.id.tv_rate);
		tv_rate.setText(s_rate+"%");




		LinearLayout ll_back = findViewById(R.id.iv_head_back);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		banner = findViewById(R.id.banner);
		banner.setIndicatorGravity(6);
		//设置banner样式
		banner.setOnBannerListener(this);
		banner.setBannerStyle(2);

		if (!isFinishing()){
			banner.setImages(shallurl)
					.setImageLoader(new GlideImageLoader3())
					.start();
		}

		shop_comp = findViewById(R.id.shop_comp);
		shop_head = findViewById(R.id.shop_head);
		tv_income = findViewById(R.id.tv_income);
		changku = findViewById(R.id.shop_changku);
		kucun = findViewById(R.id.tv_kucun);
		kucun.setText("库存"
                + "\n"

                + getIntent().getStringExtra("kucun"));
		leibie = findViewById(R.id.tv_leibie);
		caizi = findViewById(R.id.tv_caizi);
		guige_jiaju = findViewById(R.id.tv_guige_jiaju);
		fenge = findViewById(R.id.tv_fenge);
		guige = findViewById(R.id.tv_guige);
		// Opens the specification page with the ids read from product_info; they are null until a
		// detail response arrives.
		guige.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(AdvancedPlayActivity2.this, MySpecsActivity.class);
				intent.putExtra("encryptAgencyProductId",encryptAgencyProductId);
				intent.putExtra("salesProductType",salesProductType);
                startActivity(intent);
			}
		});
		quyu = findViewById(R.id.tv_quyu);
		pingming = findViewById(R.id.tv_pingming);
		chandi = findViewById(R.id.tv_chandi);
		xingtai = findViewById(R.id.tv_xingtai);
		dengji = findViewById(R.id.tv_dengji);
		hanshui = findViewById(R.id.tv_hanshui);
		peisong = findViewById(R.id.tv_peisong);

		tv_discount = findViewById(R.id.tv_discount);
		tv_discount.setText(discount + "个月");
		final RelativeLayout layout8 = findViewById(R.id.rl_subtract);
		final RelativeLayout layout9 = findViewById(R.id.rl_add);

		price = findViewById(R.id.to_price);


		toinfo = findViewById(R.id.et_toinfo_text);
		LinearLayout ll_after=findViewById(R.id.ll_after);
		ll_after.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				price.clearFocus();
			}
		});
		tv_appointment = findViewById(R.id.tv_appointment);
		tv_appointment.setOnClickListener(typeOnclick);
		// Plus button: clearing focus first runs the focus validation, then the amount moves up
		// one step if the surplus and the balance both allow it.
		layout9.setOnClickListener(new View.OnClickListener() {//加按钮
			@SuppressLint("SetTextI18n")
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View v) {
				price.clearFocus();
				if (usableSum==null){
					return;
				}

				// Already at or over the surplus: when a_start exceeds the surplus the user is
				// told to buy all of it, otherwise that this is the maximum.
				if (canpay_b >= b_surplus) {
					if (a_start > b_surplus){//起订大于剩余数
					if (!isDestroyed()){
						UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
					}
						price.requestFocus();
					}else{
						if (!isDestroyed()){
							UIUtils.showToast4(" 已经是最大了 ");
						}
					}
					return;
				}

				// A balance below the start amount resets the amount to a_start and stops.
				if (a_start > Double.parseDouble(usableSum)) {//起订大于余额点击加号按钮提示余额不足
					if (!isDestroyed()){
						UIUtils.showToast(" 当前余额不足 ");
						canpay_b=a_start;
						price.setText(""+a_start.intValue());
						price.setSelection(price.getText().length());
					}

					return;
				}

				// Stops when the amount has reached the balance, or when one more step would pass
				// it.
				if (canpay_b >= Double.parseDouble(usableSum)) {
					if (!isDestroyed()) {
						UIUtils.showToast4(" 已经是最大了 ");
					}
					return;
				}

				if (((canpay_b+d_step_size) > Double.parseDouble(usableSum))) {
					if (!isDestroyed()){
						UIUtils.showToast4("当前仅可支付"+canpay_b.intValue()+"元 ");
					}
					return;
				}
				// Snaps down to the grid before stepping: a_start 100, step 50, amount 230 gives
				// 100 + floor(130 / 50) * 50 = 200.
				canpay_b= (Math.floor((canpay_b-a_start)/d_step_size)*d_step_size)+a_start;
				// If one more step after the snap passes the surplus the amount stays; a
				// non-positive amount gets a message about the step instead.
				if (canpay_b+d_step_size > b_surplus){
					if (!isDestroyed()){
						if (canpay_b>0){
							UIUtils.showToast4("当前仅可支付"+canpay_b.intValue()+"元 ");
						}else {
							UIUtils.showToast4("当前可预约代理元数间隔已不足"+d_step_size.intValue()+"元");
						}
					}

					return;
				}
				try {
					// Empty text restarts at a_start; otherwise one step is added unless the last
					// tap was under 100 ms ago, so 200 becomes 250.
					if (price.getText().toString().isEmpty()) {
						canpay_b = a_start;

					} else if (System.currentTimeMillis() - time > 100) {
						time = System.currentTimeMillis();
						canpay_b = canpay_b + d_step_size;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				price.setText(""+canpay_b.intValue());
				price.setSelection(price.getText().length());
				changifo();
			}
		});
		// Minus button: snaps the amount to the grid and moves it down one step, never below
		// a_start.
		layout8.setOnClickListener(new View.OnClickListener() {//减按钮
			@SuppressLint("SetTextI18n")
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View v) {
				price.clearFocus();
				if (usableSum==null){
					return;
				}
				// The amount cannot go down when even the start amount exceeds the balance.
				if (a_start > Double.parseDouble(usableSum)) {
					UIUtils.showToast(" 当前余额不足 ");
					return;
				}
				// At or below the start amount there is nothing to take off; when the surplus is
				// smaller than the start the user is told to buy all of it.
				if (canpay_b <= a_start) {
					if (a_start > b_surplus){
						UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
						price.requestFocus();
					}else{
						UIUtils.showToast4("不能再少了");
					}
					return;
				}
				// A surplus at or below the start writes the surplus into price as a double
				// string, without changing canpay_b.
				if (b_surplus <= a_start ) {
					price.setText("" + String.valueOf(b_surplus));
					price.setSelection(price.getText().length());
					return;
				}

					// Example: a_start 100, step 50, amount 230 snaps to 200 and then becomes 150;
					// 120 snaps to 100, and 100 - 50 is below the start, so it stops.
					canpay_b= (Math.floor((canpay_b-a_start)/d_step_size)*d_step_size)+a_start;
					if (canpay_b-d_step_size < a_start) {
						UIUtils.showToast4("每次减少元数最少为"+d_step_size.intValue());
						return;
					}
					canpay_b=canpay_b-d_step_size;
					price.setText(""+canpay_b.intValue());
					price.setSelection(price.getText().length());
					changifo();
				}

		});




		tv_unit = findViewById(R.id.tv_unit);
		tv_canpany = findViewById(R.id.tv_canpany);
		tv_can_use = findViewById(R.id.tv_can_use);
		// MoneyValueFilter limits what can be typed into the amount field.
		price.setFilters(new InputFilter[]{new MoneyValueFilter()});
		RelativeLayout layout10 = findViewById(R.id.tv_supply);
		tv_fenshu = ((TextView) findViewById(R.id.tv_fenshu));
		// All button: flips isbig and sets the amount to the largest allowed value, then back to
		// the smallest on the next tap.
		layout10.setOnClickListener(new View.OnClickListener() {//全部按钮
			@SuppressLint("SetTextI18n")
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View v) {
				try {
					if (product_surplus==null){
						return;
					}
					if (agent_each_copies_deposit==null){
						return;
					}
					if (product_surplus.isEmpty()||usableSum.isEmpty()||agent_each_copies_deposit.isEmpty()) {
						return;
				}
					if (usableSum==null){
						return;
					}

				InputTools.HideKeyboard(price);

					price.requestFocus();
				// When the start amount exceeds the surplus the only amount allowed is the whole
				// surplus.
				if (a_start > b_surplus) {
					price.setText("" + b_surplus.intValue());
					price.setSelection(price.getText().length());

					if (!isDestroyed()){
						UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
					}


					return;
				}

				// Re-parses the per-unit deposit, surplus and balance so the limits below use the
				// latest strings.
				if (agent_each_copies_deposit!=null&&DateUtils.isNum(agent_each_copies_deposit)){
					c_copies=Double.parseDouble(agent_each_copies_deposit);
				}
				if (product_surplus!=null&&DateUtils.isNum(product_surplus)){
					b_surplus=Double.parseDouble(product_surplus);
				}
				if (usableSum!=null&&DateUtils.isNum(usableSum)){
					e_usables=Double.parseDouble(usableSum);
				}
				if (a_start > b_surplus) {
					canpay_b=b_surplus;
					price.setText("" + b_surplus.intValue());
					price.setSelection(price.getText().length());

					return;
				}

				if (a_start > Double.parseDouble(usableSum)) {
					UIUtils.showToast(" 当前余额不足 ");
					return;
				}
				// isbig true means the label now offers the minimum, because the field holds the
				// maximum.
				isbig = !isbig;
				if (isbig) {
					tv_fenshu.setText("最小金额");
					// "-" in any of the three strings skips the maximum calculation.
					if (!product_surplus.equals("-") && !usableSum.equals("-") && !agent_each_copies_deposit.equals("-")) {
						// Balance too small for the whole surplus: steps = floor((980 - 100 * 1) /
						// 1 / 50) = 17, so the amount is 17 * 50 + 100 = 950; zero steps only
						// shows a message.
						if (b_surplus * c_copies > Double.parseDouble(usableSum)) {//余额不足以买完剩余数时：金额=向下取整（（余额-起订*订金）/订金/步进）*步进+起订
							Double fen2=(Math.floor(((e_usables-(a_start*c_copies)))/c_copies/d_step_size));
							if (fen2>0){
								canpay_b = fen2*d_step_size+a_start;
								price.setText("" + canpay_b.intValue());
								price.setSelection(price.getText().length());
								if (canpay_b < Double.parseDouble(usableSum)) {
									UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元 ");
								}
							}else if(fen2==0){
								UIUtils.showToast4("当前仅可支付" + a_start.intValue() + "元 ");
							}
						} else {
							// Otherwise the surplus is cut down to the grid: 1030 - ((1030 - 100)
							// % 50) = 1030 - 30 = 1000.
							canpay_b = b_surplus - ((b_surplus - a_start) % d_step_size);
							price.setText("" + canpay_b.intValue());
							price.setSelection(price.getText().length());
							if (canpay_b < Double.parseDouble(usableSum)) {
								if (b_surplus.intValue() != canpay_b.intValue()) {
									UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元 ");
								}
							}
						}
					}


				} else {
					// Minimum: the start amount, or the surplus when the start is larger.
					tv_fenshu.setText("最大金额");
					if ((a_start * c_copies > b_surplus * c_copies)) {
						price.setText("" + b_surplus.intValue());
						price.setSelection(price.getText().length());
						return;
					}

					price.setText("" + a_start.intValue());
					price.setSelection(price.getText().length());
				}
					// canpay_b is re-read from the text, 0.0 when empty; any exception in this
					// handler shows the network error toast.
					if (!price.getText().toString().isEmpty()) {
						canpay_b=Double.parseDouble(price.getText().toString());
					}else{
						canpay_b=0.0;// 输入为空时置0
					}

			}catch (Exception e){
					UIUtils.showToast("网络出错啦，请稍后重试");

				}
			}
		});

		// Runs on both focus gain and loss; an empty field is filled at once, and the full check
		// against surplus, balance and step only runs when focus is lost.
		price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					// An emptied field gets the start amount, or the whole surplus when the start
					// is larger.
					if (price.getText().toString().length()==0){//手动把输入框字都删除时，给与起订最小值，最大值
						if (a_start > b_surplus) {//最大
							canpay_b=b_surplus;
							price.setText(""+b_surplus.intValue());
							price.setSelection(price.getText().length());
							if (!isDestroyed()){
								UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
							}
						}else{//最小
							canpay_b=a_start;
							price.setText(""+a_start.intValue());
							price.setSelection(price.getText().length());
						}
						changifo();
						return;
					}


					String s = price.getText().toString();
					if (s==null){
						return;
					}
					if (s.isEmpty()) {
						price.setText(""+a_start.intValue());
						price.setSelection(price.getText().length());
						return;
					}

			// Non-numeric text leaves input_price at its previous value, and a null input_price or
			// usableSum ends the check.
			if (DateUtils.isNum(s)) {
				input_price=Double.parseDouble(s);
			}
			if (input_price==null){
				return;
			}
					if (usableSum==null){
						return;
					}

			// Losing focus hides the keyboard and clamps the typed amount.
			if (!hasFocus) {//失去焦点

				InputTools.HideKeyboard(price);





				// A start above the surplus forces the whole surplus; the toast only appears when
				// the typed value differs from it.
				if (a_start > b_surplus) {//起订大于剩余数
					price.setText(""+b_surplus.intValue());
					price.setSelection(price.getText().length());
					if (!isDestroyed()){
						Log.i("ITCASSTTT",input_price+"   "+b_surplus+"  "+(input_price.intValue()==b_surplus.intValue()));
						if (input_price.intValue()!=b_surplus.intValue()) {
							UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
						}
					}

					canpay_b=b_surplus;
					changifo();
					return;
				}
				if (DateUtils.isNum(usableSum)){
					e_usables=Double.parseDouble(usableSum);
				}
				// Typed amount above the balance: with a_start 100, step 50 and balance 480 the
				// amount becomes 100 + floor(380 / 50) * 50 = 450, and a balance below the start
				// gives a_start.
				if (input_price > e_usables) {

					if (e_usables>=a_start){
						if (input_price.doubleValue()!=(Math.floor((e_usables.doubleValue()-a_start.doubleValue())/d_step_size.doubleValue())*d_step_size.doubleValue()+a_start.doubleValue())){
							canpay_b= (Math.floor((e_usables-a_start)/d_step_size))*d_step_size+a_start;
							price.setText(""+canpay_b.intValue());
							price.setSelection(price.getText().length());
							if (!isDestroyed()){
								UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元");
							}
						}else{
							price.setText(""+e_usables.intValue());
							price.setSelection(price.getText().length());
							canpay_b=e_usables;
						}
					}else{//余额比起订金额还小时
						price.setText(""+a_start.intValue());
						price.setSelection(price.getText().length());
						canpay_b=a_start;
					}
							changifo();
					return;
				}

				// Under a_start + step: a value between start and start + step gets the step
				// message, a value below start gets the start message, and both become a_start.
				if (input_price < a_start + d_step_size) {//小于起订金额加一步
					if (input_price > (a_start)) {
						if (!isDestroyed()) {
							UIUtils.showToast4("当前订金金额请按照" + d_step_size.intValue() + "为间隔递增或递减");
						}


					} else if (input_price< (a_start) && !isDestroyed()) {
						UIUtils.showToast4("当前输入订金小于起订金额，起订金额为" + a_start.intValue() + "元");

					}
					price.setText(""+a_start.intValue());
					price.setSelection(price.getText().length());
					canpay_b=a_start;
				}else {//不小于起订
					Log.i("ITEST",input_price+" 变化 "+Math.floor((((canpay_b.doubleValue()-a_start.doubleValue()))/d_step_size.doubleValue()))*d_step_size.doubleValue()+a_start+"  "+canpay_b);
					// canpay_b here is whatever the handlers last stored, normally the typed value
					// the text watcher copied in; an off-grid value such as 230 with start 100 and
					// step 50 is snapped down to 200.
					if (input_price.doubleValue()!=Math.floor(((canpay_b.doubleValue()-a_start.doubleValue()))/d_step_size.doubleValue())*d_step_size.doubleValue()+a_start.doubleValue()){
						canpay_b=(Math.floor((canpay_b-a_start)/d_step_size))*d_step_size+a_start;
						price.setText(""+canpay_b.intValue());
						price.setSelection(price.getText().length());
						if (!isDestroyed()){
							UIUtils.showToast4("当前订金金额请按照" + d_step_size.intValue() + "为间隔递增或递减");
						}
					}
				}



				// fen is worked out the same way as the all button's maximum, from the balance
				// when it cannot cover the surplus, otherwise from the surplus.
				if ((b_surplus * c_copies) > Double.parseDouble(usableSum)) {
					Double fen2=(Math.floor(((e_usables-(a_start*c_copies)))/c_copies/d_step_size));
					if (fen2>0){
						fen = fen2*d_step_size+a_start;
					}
				}else{
					fen= b_surplus-((b_surplus-a_start)%d_step_size);
				}
				// These checks compare the typed input_price, not the snapped amount: above the
				// balance it falls back to a_start, and above fen it becomes fen.
				if (input_price > Double.parseDouble(usableSum)) {//超出余额时变成默认值
					price.setText("" + a_start.intValue());
					price.setSelection(price.getText().length());
							canpay_b=a_start;
				}
						if (fen != null && (input_price > fen)) {//输入金额比最大金额 大 变成最大金额
							price.setText("" + fen.intValue());
							price.setSelection(price.getText().length());
							canpay_b=fen;
						}
						changifo();


			}
				} catch (Exception e) {
					UIUtils.showToast("网络出错啦，请稍后重试");

				}
			}
		});
		// Keeps the totals in step with typing while price has focus and copies the typed value
		// into canpay_b.
		price.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@SuppressLint("SetTextI18n")
			@Override
			public void afterTextChanged(Editable s) {
				try {
					String re = s.toString();
					int length = s.toString().length();
					// A leading zero clears the field, so "0" and "05" cannot be entered.
					if (length>0&&re.subSequence(0, 1).equals("0")) {
						s.clear();
						return;
					}
					// Text set by code while price has no focus does not update the totals here;
					// the callers run changifo instead.
					if (!price.hasFocus()) {
						return;
					}
					if (s.length() > 0) {
						if (product_surplus==null){
							return;
						}
						if (agent_each_copies_deposit==null){
							return;
						}
						if (usableSum==null){
							return;
						}
						if (product_surplus.isEmpty()||usableSum.isEmpty()||agent_each_copies_deposit.isEmpty()) {
							return;
						}
						if (product_surplus.equals("-") && usableSum.equals("-") && agent_each_copies_deposit.equals("-")) {
							return;
						}

						// input_price is filled from the text only when it is still null.
						if (DateUtils.isNum(re)&&input_price==null){
							input_price=Double.parseDouble(re);
						}
						// An input below one step over the start resets canpay_b to a_start before
						// the typed value is copied in at the end.
						if (input_price < a_start + d_step_size) {//低于起订金额加一步时重置为起订金额
							canpay_b = a_start;
						}
						if (usableSum!=null){
							// Either branch shows the typed amount times the per-unit deposit,
							// formatted by Decimal.getDate2.
							if (Double.parseDouble(re) * Double.parseDouble(agent_each_copies_deposit) > Double.parseDouble(usableSum)) {
								toinfo.setText("" + Decimal.getDate2(""
										+ Double.parseDouble(re) * Double.parseDouble(agent_each_copies_deposit)));
							} else {
								toinfo.setText("" + Decimal.getDate2(""
										+ Double.parseDouble(re) * Double.parseDouble(agent_each_copies_deposit)));
							}
						}

						if (product_surplus==null){
							price.setText("");
							return;
						}
						// A value above the remaining surplus is cut to its whole-number part; the
						// setText re-enters this watcher with the new text.
						if (Double.parseDouble(price.getText().toString()) > Double.parseDouble(product_surplus)) {
							price.setText(""+(int)(Double.parseDouble(product_surplus)));
							price.setSelection(price.getText().length());
							return;
						}

						// Fee = amount * deposit * rate / 100, so 1000 at a rate of 2 gives 20.
						if (payment_mode.equals("0")){
							if (agent_each_copies_deposit!=null&&DateUtils.isNum(agent_each_copies_deposit)){
								c_copies=Double.parseDouble(agent_each_copies_deposit);
							}
							Double sunfen2 = Double.parseDouble(re)*c_copies* (Double.parseDouble(s_rate) / 100);
							if (DateUtils.isNum(sunfen2+"")){
								tv_unit.setText("￥ " + Decimal
										.getDate22(sunfen2+""));
							}
						}else if(payment_mode.equals("2")){
							if (agent_each_copies_deposit!=null&&DateUtils.isNum(agent_each_copies_deposit)){
								c_copies=Double.parseDouble(agent_each_copies_deposit);
							}
							// Range fee: with 1000, rate 2, stage_min 3 and stage_max 12, the low
							// end is 20 / 12 * 3 = 5 and the high end 20, shown as "5~20" after
							// Decimal.getDate22.
							Double sunfen2 = Double.parseDouble(re)*c_copies* (Double.parseDouble(s_rate) / 100)/stage_max;
							Double sunfen3 = Double.parseDouble(re)*c_copies* (Double.parseDouble(s_rate) / 100);
							if (DateUtils.isNum(sunfen2+"")&&DateUtils.isNum(sunfen3+"")){
								tv_unit.setText("￥ " + Decimal
										.getDate22(sunfen2*stage_min+"")+"~"+
										Decimal
										.getDate22(sunfen3+""));
							}
						}

					} else {
						// An empty field shows zero deposit and zero fee.
						tv_unit.setText("￥ " + "0.00");
						toinfo.setText("0.00");
						}
					// Any non-numeric text makes one of the parses above throw and shows the
					// network error toast.
					if (length>0){
						canpay_b=Double.parseDouble(price.getText().toString());
					}


				} catch (Exception e) {

					UIUtils.showToast("网络出错啦，请稍后重试");

				}

			}
		});
		LinearLayout ll_rules = findViewById(R.id.layout_agree);
		agree_rules = findViewById(R.id.cb_agree_rules);
		TextView tv_rules = findViewById(R.id.tv_agree_tip_use_rule);
		// Each tap flips flag2 and the check image's selected state; the toast appears when flag2
		// turns true.
		ll_rules.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag2 = !flag2;
				agree_rules.setSelected(flag2);
				if (flag2) {
					UIUtils.showToast("请阅读并同意签署《交易合同》");
				}
			}
		});
		// The rules text opens the policy chosen by urltype.
		tv_rules.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestSender.geturl(urltype, AdvancedPlayActivity2.this);//政策

			}
		});
	}

	/**
	 * Recomputes the deposit and fee from canpay_b; the callers run it after setting the amount
	 * from code, since the text watcher skips text set while price has no focus.
	 */
	private void changifo() {
		// Uses c_copies as it stands; the branches below re-parse it only before the fee.
		toinfo.setText("" +Decimal.getDate2(canpay_b * c_copies+""));

		if (payment_mode.equals("0")){
			if (agent_each_copies_deposit!=null&&DateUtils.isNum(agent_each_copies_deposit)){
				c_copies=Double.parseDouble(agent_each_copies_deposit);
			}
			Double sunfen2 = canpay_b*c_copies* (Double.parseDouble(s_rate) / 100);
			if (DateUtils.isNum(sunfen2+"")){
				tv_unit.setText("￥ " + Decimal
						.getDate22(sunfen2+""));
			}
		}else if(payment_mode.equals("2")){
			if (agent_each_copies_deposit!=null&&DateUtils.isNum(agent_each_copies_deposit)){
				c_copies=Double.parseDouble(agent_each_copies_deposit);
			}
			// Same range as the text watcher: the full fee divided by stage_max and multiplied by
			// stage_min for the low end, the full fee for the high end.
			Double sunfen2 = canpay_b*c_copies* (Double.parseDouble(s_rate) / 100)/stage_max;
			Double sunfen3 = canpay_b*c_copies* (Double.parseDouble(s_rate) / 100);
			if (DateUtils.isNum(sunfen2+"")&&DateUtils.isNum(sunfen3+"")){
				tv_unit.setText("￥ " + Decimal
						.getDate22(sunfen2*stage_min+"")+"~"+
						Decimal
								.getDate22(sunfen3+""));
			}
		}
	}

	/**
	 * Read by getdata: true keeps the typed amount through a reload, false resets it; onCreate
	 * runs with true.
	 */
	public boolean isshuaxin_daojishi = true;// 为 true 时刷新后保留已输入金额
	/**
	 * Time of the last reload allowed by ChangeDataTask.
	 */
	private long time2 = 0;

	/**
	 * Reloads the detail after a reservation attempt, at most once per 1000 ms; type2 decides
	 * whether the typed amount survives the reload.
	 */
	public void ChangeDataTask(String type2) {
		PublicResources.ISEXIT_PROJECT2 = true;
			// "2" keeps the amount; "1" and null leave the flag unchanged; any other value, such
			// as the bid passed on code 100003, resets the amount and zeroes both totals.
			if (type2 != null && type2.equals("2")) {
				isshuaxin_daojishi = true;
			} else if (type2 != null && !type2.equals("1")) {
				isshuaxin_daojishi = false;
				price.requestFocus();
				toinfo.setText("0.00");
				tv_unit.setText("￥ 0.00");
			}
		// Calls inside one second of the last accepted one are dropped, so several error paths
		// firing together cause one request.
		if (System.currentTimeMillis() - time2 > 1000) {
			if (PublicResources.ISEXIT_PROJECT2) {
				DataTask2("");
			}
			time2 = System.currentTimeMillis();
		}
	}




	/**
	 * Checks the amount and the agreement, then submits at once when there is no password or asks
	 * for confirmation in dialog2 first.
	 */
	private void reserveAgency(String origin, String password) {
		if (price.getText().toString().isEmpty()) {
			UIUtils.showToast4("请输入代理元数");
			return;
		}
		// While flag2 is true the reservation stops, the detail reloads keeping the amount, and
		// the agreement toast shows.
		if (flag2) {
			ChangeDataTask("2");
			UIUtils.showToast("请阅读并同意签署《交易合同》");
			return;
		}
			// Direct submit: the keyboard is hidden and the reserve button disabled until
			// Rechargehttp2 re-enables it.
			if (password.isEmpty()) {
				InputTools.HideKeyboard(price);
				tv_appointment.setClickable(false);
				Rechargehttp2(price.getText().toString(), bid, "1", origin, real_password);
			} else {
				// Cancelling before showing again rebuilds the window content instead of stacking
				// on a visible dialog.
				if (dialog2 != null && dialog2.isShowing()) {
					dialog2.cancel();
				}
				if (!dialog2.isShowing()) {
					dialog2.show();
				}
				dialog2.setCancelable(true);

				Window window = dialog2.getWindow();
				window.setContentView(R.layout.alertdialog_sure);
				window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.TOP);
				TextView tv_shop_name = (TextView) window
						.findViewById(R.id.tv_shop_name);
				tv_shop_name.setText(s_title);
				TextView tv_shop_num = (TextView) window
						.findViewById(R.id.tv_shop_num);
				tv_shop_num.setText(discount+"个月");
				TextView tv_shop_price = window.findViewById(R.id.tv_shop_price);
				tv_shop_price.setText(toinfo.getText().toString()+"元");
				LinearLayout rl_root = window.findViewById(R.id.rl_root);
				RelativeLayout rl_second = window.findViewById(R.id.rl_second);

				// The inner panel swallows taps, so only taps on the outer area close the dialog.
				rl_second.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
				rl_root.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog2.cancel();
					}
				});
				TextView tv_cancel = (TextView) window
						.findViewById(R.id.tv_cancel);
				// Both cancel controls close the dialog and reload the detail while keeping the
				// typed amount.
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog2.cancel();
						isshuaxin_daojishi = true;
						DataTask2("");
					}
				});
				Button btn_cancel = (Button) window
						.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isshuaxin_daojishi = true;
						dialog2.cancel();
						DataTask2("");
					}
				});
				// Confirming submits with origin "lock", which later makes several error codes
				// reload the detail.
				Button btn_ok = window.findViewById(R.id.btn_know);
				btn_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputTools.HideKeyboard(price);
						tv_appointment.setClickable(false);
						Rechargehttp2(price.getText().toString(), bid, "1", "lock",
								real_password);
						dialog2.cancel();
					}
				});
			}
	}

	//提交代理预约
	private void Rechargehttp2(String ipmoney, String bid, String month, String s,
			String password) {
		// Sends the reservation with the typed amount, channel, password and product id. The
		// parameter s is the origin ("lock" from the confirmation dialog) and decides whether some
		// failure codes reload the detail.
		showLoadingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		if (ipmoney == null) {
			return;
		}
		if (ipmoney.isEmpty()) {
			return;
		}
		// The button stays disabled until 2 seconds after a response or failure, which stops
		// repeat submissions.
		tv_appointment.setClickable(false);
		// agencyCopies carries the amount text as typed; the other entries are fixed values.
		map.put("channelType", channel_type);
		map.put("agencyCopies", ipmoney);
		map.put("password", password);
		map.put("jumpUrl", "https://app.example");
		map.put("agencyProductId", bid);
		map.put("channel", "1");
		map.put("platform", "4");
		map.put("newUrl", "1");

		NetVisitor.getInstance_java2(map, AdvancedPlayActivity2.this, getApplication(),"https://app.example/api/v1/relation/agency/reservation/v2", "reservation",
				new NetVisitor.MyNetCall2() {
					@Override
					public void success(final JsonObject jo) throws IOException {
						dismissLoadingDialog();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The Handler is created inside runOnUiThread, so the delayed
								// re-enable runs on the main thread.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										tv_appointment.setClickable(true);
									}
								}, 2000);
								// Any response clears the "no_show" mark; code 20214 sets it again
								// below.
								zhanyon="";
								Log.i("itest","数据结果JAVA"+"https://app.example/api/v1/relation/agency/reservation/v2"+"\n"+jo);
								try {
									// Code "1" with non-null data clears ISEXIT_PROJECT2 and opens
									// the payment page when payUrl is present.
									if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("1")
											&&! jo.get("data").isJsonNull()) {
										PublicResources.ISEXIT_PROJECT2 = false;
										if (jo.has("data")&&!jo.get("data").isJsonNull()&&jo.get("data").isJsonObject()){
											JsonObject jsonObject2 = RequestSender.decodeJsonStr(jo.get("data").toString());
											// The pay URL and the "payPage" origin go through
											// static fields of MoreMoreWebViewFragment before
											// MoreMoreActivity starts with no transition.
											if (jsonObject2.has("payUrl")&&!jsonObject2.get("payUrl").isJsonObject()){
												MoreMoreWebViewFragment.URL=jsonObject2.get("payUrl").getAsString();
												MoreMoreWebViewFragment.comefrome="payPage";
												Intent _intent=new Intent(AdvancedPlayActivity2.this, MoreMoreActivity.class);
												startActivity(_intent);
												overridePendingTransition(0, 0);
											}
										}

									} else {
										// Code 100001 raises ISEXIT_PROJECT2 and opens the
										// LoopData33 dialog via show44.
										if (jo != null && jo.get("code")
												.getAsString().equals("100001")) {
											PublicResources.ISEXIT_PROJECT2 = true;
											dismissLoadingDialog();
											show44();
										} else if (jo != null && jo.get("code").getAsString().equals("10221")) {
											dismissLoadingDialog();
											ChangeDataTask("2");
										} else if (jo != null && jo.get("code").getAsString().equals("100003")) {
											dismissLoadingDialog();
											ChangeDataTask(bid);
											UIUtils.show(jo.get("msg").getAsString());

										} else if (jo != null && jo.get("code").getAsString().equals("100021")) {
											dismissLoadingDialog();
											String orderNumber=jo.get("data").getAsString();
											show5(jo.get("msg").getAsString(),orderNumber);

										} else if (jo != null && jo.get("code").getAsString().equals("20214")) {
											// Code 20214 marks zhanyon so the next detail load
											// skips the occupied check, and reloads only for the
											// "lock" origin.
											dismissLoadingDialog();
											zhanyon = "no_show";
											// The "lock" origin makes this code reload the detail
											// keeping the amount.
											if (s.equals("lock")) {
												ChangeDataTask("2");
											}

										} else if (jo != null && jo.get("code").getAsString().equals("20220")) {
											ChangeDataTask("2");
										} else if (jo != null && jo.get("code").getAsString().equals("20230")) {
											ChangeDataTask("2");
										}else if (jo != null && jo.get("code").getAsString().equals("10401")) {
											// Code 10401 asks the server about the contract and
											// shows the sign prompt if it answers with data.
											requestSignContract();//协议未签订时弹窗提示去签订协议
											if (s.equals("lock")) {
												ChangeDataTask("2");
											}
											dismissLoadingDialog();
										}else if (jo != null && jo.get("code").getAsString().equals("20112")) {
											if (s.equals("lock")) {
												ChangeDataTask("2");
											}
											showDialog2("请先设置支付密码");
											dismissLoadingDialog();
										} else if (jo != null && jo.get("code").getAsString().equals("100017")) {
											if (s.equals("lock")) {
												ChangeDataTask("2");
											}
											dialog_chongfu("您正在抢购该商品\n请勿重复操作", "cf");
											dismissLoadingDialog();
										} else if (jo != null && jo.get("code").getAsString().equals("100018")) {
											dialog_chongfu("您已代理过该商品\n请选择其他商品进行代理", "qt");
											dismissLoadingDialog();
										}  else {
											ChangeDataTask("2");
											dismissLoadingDialog();
										}
									}
								}catch (Exception e){
									// A malformed response lands here, closes the shared dialog
									// and shows an error toast.
									dialog.cancel();
									dismissLoadingDialog();
									UIUtils.showToast("网络出错啦，请稍后重试");
								}

							}
						});
					}

					@Override
					public void failed(IOException e) {
						Log.i("TAG", "onNext  value=数据结果  " + e.getMessage()+e.toString());
						UIUtils.showToast(e.getMessage()+"");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										tv_appointment.setClickable(true);
									}
								}, 2000);
								dismissLoadingDialog();
							}
						});
					}
				});

	}



	/**
	 * Built by show44 for the reservation that answered code 100001.
	 */
	LoopData33 loopData33;

	/**
	 * Shows the server message in dialog with each full-width comma turned into a line break, and
	 * a button that re-locks the payment type for orderNumber.
	 */
	private void show5(String msg, String orderNumber) {
		if (isDestroyed()){
			return;
		}else{
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			dialog.show();
			dialog.setCancelable(true);
			Window window = dialog.getWindow();
			window.setContentView(R.layout.alertdialog5);
			window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER_VERTICAL);
			TextView textView = window.findViewById(R.id.message1);
			TextView textView2 = window.findViewById(R.id.message2);
			textView2.setVisibility(View.GONE);
			textView.setText(msg.replace("，", "\n"));
			LinearLayout ll_qux = window.findViewById(R.id.iv_qux);
			ll_qux.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			Button btn_ok = window.findViewById(R.id.btn_ok);
			btn_ok.setText("去支付");
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the order number from the response to
					// RequestSender.http_lockmoneytype, then closes the dialog.
					RequestSender.http_lockmoneytype(AdvancedPlayActivity2.this,orderNumber);//重新锁定支付类型
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * Repeat-purchase notice in dialog2; str "cf" picks the buying icon, any other value the other
	 * icon.
	 */
	private void dialog_chongfu(String msg, String str) {
		if (isFinishing()) {
			return;
		}
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.cancel();
		}
		dialog2.show();
		dialog2.setCancelable(true);
		Window window = dialog2.getWindow();
		window.setContentView(R.layout.alertdialog_repeat);
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.TOP);
		TextView tv_message = (TextView) window
				.findViewById(R.id.tv_message);
		tv_message.setText(msg);
		ImageView iv_head = (ImageView) window
				.findViewById(R.id.iv_head);
		if (str.equals("cf")) {
			iv_head.setBackground(ContextCompat.getDrawable(this, R.drawable.buying_icon));
		} else {
			iv_head.setBackground(ContextCompat.getDrawable(this, R.drawable.buy_other_icon));
		}
		LinearLayout rl_root = window.findViewById(R.id.rl_root);
		RelativeLayout rl_second = window.findViewById(R.id.rl_second);
		// As in the confirmation dialog, the inner panel swallows taps and the outer area closes.
		rl_second.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		rl_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog2.cancel();
			}
		});
		TextView tv_cancel = (TextView) window
				.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.cancel();
			}
		});
		Button btn_ok = window.findViewById(R.id.btn_know);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputTools.HideKeyboard(price);
				dialog2.cancel();
			}
		});
	}

	/**
	 * 请求是否已签订协议
	 */
	private void requestSignContract(){
		// Asks the contract endpoint; code "1" with data shows the sign-agreement dialog, the
		// decoded data is not kept and failures are ignored.
		HashMap<String, String> map = new HashMap<String, String>();
		NetVisitor.getInstance2(map, this, getApplication(),
				"https://api.example/v1/bank/Signcontract"
				,"SIGNCONTRACT", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject jsonObject) throws IOException {
						if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")&&!jsonObject.get("data").isJsonNull()) {
							RequestSender.decodeJsonStr(jsonObject.get("data").toString());
							showDialog2("请先签订电子协议");
						}
					}

					@Override
					public void failed(IOException e) {

					}
				});
	}

	/**
	 * Reuses the full-screen dialog for a one-line message with a single close button.
	 */
	private void showDialog2(String msg) {
		if (isFinishing()) {
			return;
		}
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alertdialog9);
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		TextView textView = window.findViewById(R.id.dia_tv);
		textView.setText(msg);
		Button btn_ok = window.findViewById(R.id.btn_know);
		btn_ok.setText("我知道了");
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Runs on code 100001 and does nothing when the amount field is empty or the activity is
	 * finishing.
	 */
	private void show44() {
		if (isFinishing()) {
			return;
		}
		if (price.getText().toString()==null){

			return;
		}
		if (price.getText().toString().isEmpty()){
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		try {
			// Hands the shared dialog, the amount, the password and the reserve button to
			// LoopData33. Any exception while building it is ignored.
			loopData33 = new LoopData33(this, dialog, price.getText().toString(), bid, real_password, "0", this, tv_appointment,channel_type);
		} catch (Exception e) {

		}
	}
	/**
	 * Bottom sheet in dialog2 showing the fee formula; it is opened by typeOnclick for the ll_more
	 * id.
	 */
	protected void showmore(){
		if (isFinishing()){
			return;
		}
		dialog2.show();
		dialog2.setCancelable(true);
		window = dialog2.getWindow();
		window.setContentView(R.layout.alertdialog8);
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM);
		TextView tv_title=window.findViewById(R.id.tv_title);
		tv_title.setText("计算公式");
		TextView dia_tv = ((TextView) window
				.findViewById(R.id.dia_tv));
		dia_tv.setText("代理费=交易额*代理费率");

		Button btn_know=window.findViewById(R.id.btn_know);
		btn_know.setVisibility(View.GONE);
		TextView tv_cancel=(TextView) window
				.findViewById(R.id.tv_cancel);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.cancel();
			}
		});

	}
	@Override
	public void OnBannerClick(int position) {
	}
	/**
	 * Reloads the detail 100 ms after every resume, including the first start, keeping or
	 * resetting the amount by isshuaxin_daojishi.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DataTask2(""); }}, 100);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}


	@Override
	public void onScrollChange(DragScrollDetailsLayout dragScrollDetailsLayout, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

	}

	@Override
	public void onScrollBottomListener() {
		Log.i("itcast","底部");

	}

	@Override
	public void onScrollTopListener() {
		Log.i("itcast","顶部");
	}

	/**
	 * Clears the static main only when it still points at this instance, so a newer instance's
	 * reference is left alone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (main == this) {
			main = null;
		}
		if (!isDestroyed()){
			Glide.with(getApplicationContext()).pauseRequests();
		}
	}

	/**
	 * Loads the user center and copies user_type and the four wallet balances into
	 * PublicResources; getdata is reached only when a wallet object is present.
	 */
	private void DataTaskCENTER() {
		HashMap<String, String> map = new HashMap<String, String>();
		// NetVisitor.getmap fills the request map for this activity before sending.
		NetVisitor.getmap(map, this);
		NetVisitor.getInstance_Javajson2(map, AdvancedPlayActivity2.this,
				getApplication(), "https://app.example/api/v3/user/getUserCenter",
				"UserCenter", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject jsonObject2) throws IOException {
						dismissLoadingDialog();
						Log.i("MainActivity",
								"onNext  value=数据结果" + jsonObject2.toString());
						// Each wallet is read only when its key is present and not null, so a
						// missing wallet keeps its previous value.
						if (jsonObject2 != null && jsonObject2.get("code").getAsString().equals("1")&&!jsonObject2.get("data").isJsonNull()) {
							JsonObject jsonObject=RequestSender.decodeJsonStr(jsonObject2.get("data").toString());
							String type=RequestSender.getField(jsonObject, "type");
							PublicResources.user_type =type;
							if (jsonObject.has("wallet")&&jsonObject.get("wallet").isJsonObject()){
								JsonObject jsonObjectwallet=RequestSender.decodeJsonStr(jsonObject.get("wallet").toString());
								if (jsonObjectwallet.has("walletRb")&&!jsonObjectwallet.get("walletRb").isJsonNull()){
									JsonObject jsonObjectwallet_walletRb=RequestSender.decodeJsonStr(jsonObjectwallet.get("walletRb").toString());
									PublicResources.wallet_rb_usable_money=RequestSender.getField(jsonObjectwallet_walletRb,"usableMoney");
								}
								if (jsonObjectwallet.has("walletYst")&&!jsonObjectwallet.get("walletYst").isJsonNull()){
									JsonObject jsonObjectwallet_walletYst=RequestSender.decodeJsonStr(jsonObjectwallet.get("walletYst").toString());
									PublicResources.wallet_yst_usable_money=RequestSender.getField(jsonObjectwallet_walletYst,"usableMoney");
								}
								if (jsonObjectwallet.has("walletHf")&&!jsonObjectwallet.get("walletHf").isJsonNull()){
									JsonObject jsonObjectwallet_walletHf=RequestSender.decodeJsonStr(jsonObjectwallet.get("walletHf").toString());
									PublicResources.wallet_hf_usable_money=RequestSender.getField(jsonObjectwallet_walletHf,"usableMoney");
								}
								if (jsonObjectwallet.has("walletYb")&&!jsonObjectwallet.get("walletYb").isJsonNull()){
									JsonObject jsonObjectwallet_walletHf=RequestSender.decodeJsonStr(jsonObjectwallet.get("walletYb").toString());
									PublicResources.wallet_yb_usable_money=RequestSender.getField(jsonObjectwallet_walletHf,"usableMoney");
								}
								// Re-runs getdata so the balance label and the amount use the
								// fresh balances.
								getdata();
								return;
							}
						}
					}

					@Override
					public void failed(IOException e) {

					}
				});
	}


	/**
	 * 点击事件处理回调
	 */
	private View.OnClickListener typeOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reserve: the login check runs first, then clearing focus runs the focus listener's
			// clamping before reserveAgency reads the text.
			switch (v.getId()) {
				case R.id.tv_appointment:
					// Stops when PublicResources.validateLoginStatus returns false.
					if (!PublicResources.validateLoginStatus(AdvancedPlayActivity2.this)) {
						return;
					}
					InputTools.HideKeyboard(tv_appointment);
					price.clearFocus();
					reserveAgency("", real_password);
					break;
				case R.id.ll_more:
					showmore();
					break;


				default:
					break;
			}
		}
	};

	/**
	 * Writes the three countdown fields; the caller passes the text already formatted.
	 */
	public void changtime(String hour,String minute,String second) {
		tv_shi.setText(hour);
		tv_fen.setText(minute);
		tv_miao.setText(second);
	}
}
