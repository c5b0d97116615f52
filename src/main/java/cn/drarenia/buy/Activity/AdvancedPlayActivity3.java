/*
 * Shows one agency product's details and lets the user choose a deposit amount and submit a
 * reservation for it. onResume fetches the detail in DataTask2; its response fills the page and
 * chains DataTaskCENTER, which stores wallet balances in PublicResources and calls getdata to pick
 * the balance for channel_type and reset the chosen amount. The chosen amount lives in canpay_b.
 * The add and subtract buttons, the max/min toggle, typing in price (TextWatcher) and losing focus
 * all move it, and they try to keep it between a_start and the smaller of the remaining amount
 * b_surplus and the balance, on steps of d_step_size above a_start; changifo then redraws the
 * deposit and fee labels. Submitting goes from reserveProduct to Rechargehttp2, whose response
 * code picks a dialog, a payment page or a reload through ChangeDataTask. All popups share the two
 * AlertDialog fields dialog and dialog2, and each show replaces that dialog's window content.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Screen state lives in fields that the listeners below share. Amounts are kept both as strings
 * from the intent or server (aa_start, product_surplus, usableSum) and as parsed doubles (a_start,
 * b_surplus, e_usables), and a double is only refreshed where a handler parses its string again.
 */
public class AdvancedPlayActivity3 extends BaseActivity2 implements OnBannerListener, RadioGroup.OnCheckedChangeListener, DragScrollDetailsLayout.OnScrollChangeListener
{
    /**
     * Static reference to the most recently created instance, so its public methods can be reached
     * without passing the instance around; onDestroy clears it only while it still points at the
     * instance being destroyed.
     */
    public static AdvancedPlayActivity3 main;
    private static HomeAdvs homeAdv;
    static List<HomeAdvs> banList = new ArrayList<HomeAdvs>();//轮播图
    public String bid;
    public String shopId;
    /**
     * Progress percentage as a string: first the intent's DeadTime extra, then the agency_info
     * rate field from each detail response; it drives both the progress bar and the percentage
     * label.
     */
    private String DeadTime;
    private GifImageView gif;
    private DragScrollDetailsLayout foot;
    private Spinner spinner;
    private HorizontalScrollView mHorizontalScrollView;

    protected static final int UPDATE_TEXT = 110;
    LoopData33 loopData33;
    private double minTenderedSum;
    private String payment_mode;
    private float mCurrentCheckedRadioLeft;
    String password2;
    private TextView peisong;
    private TextView tv_fenshu;
    private String stock;
    private TextView shop_price_total;
    private TextView shop_price;
    private String address;
    private String total;
    /**
     * Progress value for progressbar_red, derived from DeadTime; values strictly between 0 and 1
     * become 1 so a small nonzero rate still shows on the bar.
     */
    private int pos;
    private ProgressBar progressbar_red;

    private TextView tv_position;
    private String startTime;
    private int width, height;
    private String s_title;
    private LinearLayout mImageView, ll_part1, ll_part2;
    private TextView mTextView;
    private TextView kucun;
    private String imgurl;
    private TextView name;
    private TextView name_kucun;
    private TextView name_start;
    private String rate2;
    private ImageView iv_subtract;
    private ImageView iv_add;
    private PopupWindow popupWindow;
    private String product_id;
    private Window window;
    private View invisibility;
    private AlertDialog dialog, dialog2;
    int counterAaa = 0;
    private LinearLayout ll_xiangou;
    private LinearLayout toline;
    private LinearLayout tobuy;
    private LinearLayout ll_title;
    private LinearLayout ll_xiadan;
    private LinearLayout ll_daojishi;
    private LinearLayout ll_zhanyong;
    private TextView changku;
    private String discount;
    private TextView leibie, caizi, guige_jiaju, fenge, guige;
    private Bitmap bitmapUrl;
    private String channel_type;
    private TextView quyu;
    private TextView pingming;
    private TextView chandi;
    private TextView xingtai;
    private TextView dengji;
    private TextView hanshui;
    private TextView toinfo;
    private TextView type1;
    private String specs = "";
    private String Price;
    private TextView discount2;
    private ImageView left2;
    private TextView tv_can_use;
    private String product_surplus;
    private String usableSum;
    /**
     * Step between allowed amounts, so valid amounts are a_start + k * d_step_size; stays 1.0 when
     * the d_step_size extra does not pass DateUtils.isNum.
     */
    private Double d_step_size = 1.0;// 1.每次可递增/递减元数
    /**
     * Largest allowed amount, recomputed on focus loss; it keeps its previous value when the
     * balance covers no whole step, so a value from an earlier check can still apply.
     */
    private Double fen;
    private String s_rate2, s_rate;//利率
    private String aa_start;//初始元数
    /**
     * Minimum amount, parsed from the a_start extra; stays 0.0 when that extra does not pass
     * DateUtils.isNum.
     */
    private Double a_start = 0.0;
    /**
     * Deposit per unit of amount, kept as a string and parsed into c_copies; with "1" the deposit
     * shown in toinfo equals the chosen amount.
     */
    private String agent_each_copies_deposit = "1";//每代理1元押金
    /**
     * Parsed copy of usableSum, refreshed only by the max/min toggle and on focus loss, so in
     * between it can lag behind usableSum.
     */
    private Double e_usables = 1.0;// 6. 可用余额
    /**
     * Remaining amount that can still be taken, parsed from product_surplus in onCreate and again
     * after each detail response.
     */
    private Double b_surplus = 1.0;//2.剩余可代理元数
    private Double c_copies = 1.0;//3.每代理1元押金
    /**
     * Last numeric value read from price; text that is not numeric leaves the previous number in
     * place.
     */
    private Double input_price;//4.输入元数
    /**
     * Currently chosen amount; changifo computes the deposit and fee labels from it, and the add
     * and subtract buttons step it.
     */
    private Double canpay_b = 0.0;//5.当前可支付

    int counterA = 0;
    int counterB = 0;
    int counterC = 0;
    int counterD = 0;
    private int page = 1;
    /**
     * State of the max/min toggle: true after a jump to the maximum, when the label offers the
     * minimum next.
     */
    private boolean isbig = false;
    private String shop_tpye;
    private int pos2 = 0;
    List<ActBean> bankList = new ArrayList<ActBean>();
    private ActBean actBean;
    private RealTimeBean realTimeBean;
    private List<RealTimeBean> realtimeitems = new ArrayList<>();
    private List<RealTimeBean> recommenditems = new ArrayList<>();
    private List<String> shallurl = new ArrayList<>();
    private String httpUrl;
    private String highPrice;
    private String urltype = "";
    /**
     * Toggled by the agreement row and mirrored in cb_agree_rules' selected state; reserveProduct
     * refuses to submit while it is true.
     */
    private boolean flag2 = false;
    private String encryptAgencyProductId;
    private String salesProductType;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private MyGridView recommed;
    private String contract_status;
    private Button btn_person;
    private IWXAPI api;
    private JsonArray array;
    private Banner banner;
    private FrameLayout cancer;

    private TextView tv_canpay, tv_canpay2, tv_canpany, tv_canuse;
    private TextView tv_unit;
    private TextView tv_shi, tv_fen, tv_miao;
    private TextView shop_comp;
    private ImageView shop_head;
    private String haspwd;
    private TextView tv_discount;
    private TextView tv_income;
    private String real_password;
    private TextView tv_appointment;
    private int stage_max, stage_min;
    private String borrowStatus, noDepositId;
    private double num;
    private TextView price;

    private ImageView cb_agree_rules;

    private String isCollect;
    private String isAgency;
    private ListView selector;
    /**
     * Shared click handler for the formula row and the reservation button.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            switch (id)
            {
                case R.id.ll_more:
                    showmore();
                    break;
                case R.id.tv_appointment://预约
                        if (!PublicResources.validateLoginStatus(AdvancedPlayActivity3.this))//验证登录状态
                            return;
                        InputTools.HideKeyboard(tv_appointment);
                        // Clearing focus fires price's focus-loss validation, so the typed amount
                        // is clamped and snapped before reserveProduct reads the text.
                        price.clearFocus();
                        reserveProduct("", real_password);
                    break;

            }
        }
    };

    /**
     * Read by getdata: true keeps whatever is typed in price, false overwrites price with canpay_b
     * and resets the toggle. Pull-to-refresh, backing out of the confirmation and
     * ChangeDataTask("2") set it true; ChangeDataTask with any other non-null code except "1" sets
     * it false.
     */
    public boolean isshuaxin_daojishi = true;
    /**
     * When "no_show", the next detail response skips RequestSender.check_zhanyong; each
     * reservation response first resets it to empty, and only code 20214 sets it.
     */
    String zhanyon = "";
    private double count = 1.0;
    private double count2 = 5.0;
    /**
     * Time of the last accepted add-button step, used to ignore a second step within 100 ms.
     */
    private long time;
    /**
     * Time of the last reload started by ChangeDataTask; it starts at 0, so the first call passes
     * the one-second throttle.
     */
    private long time2;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdetailpage_layout);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        bid = getIntent().getStringExtra("bid");
        s_title = getIntent().getStringExtra("title");
        s_rate2 = getIntent().getStringExtra("rate");
        product_surplus = getIntent().getStringExtra("product_surplus");//剩余可代理元数
        address = getIntent().getStringExtra("adress");
        total = getIntent().getStringExtra("total");
        String stringExtra = getIntent().getStringExtra("d_step_size");
        // main points at the newest instance of this screen until that instance is destroyed.
        main = this;
        aa_start = getIntent().getStringExtra("a_start");//初始元数
        payment_mode = getIntent().getStringExtra("payment_mode");//代理模式
        // Each numeric extra is parsed only when DateUtils.isNum accepts it; otherwise the field
        // keeps its declared default (a_start 0.0, b_surplus 1.0, c_copies 1.0, d_step_size 1.0)
        // and s_rate stays unset.
        if (DateUtils.isNum(s_rate2))
        {
            s_rate = s_rate2;
        }
        if (DateUtils.isNum(aa_start))
        {
            a_start = Double.parseDouble(aa_start);
        }
        if (DateUtils.isNum(product_surplus))
        {
            b_surplus = Double.parseDouble(product_surplus);
        }
        if (DateUtils.isNum(agent_each_copies_deposit))
        {
            c_copies = Double.parseDouble(agent_each_copies_deposit);
        }

        if (DateUtils.isNum(stringExtra))
        {
            d_step_size = Double.parseDouble(stringExtra);
        }

        DeadTime = getIntent().getStringExtra("DeadTime");
        password2 = getIntent().getStringExtra("real_password");
        discount = getIntent().getStringExtra("discount");
        urltype = getIntent().getStringExtra("urltype");
        // After this, real_password is never null, so reserveProduct can call isEmpty on it; an
        // empty value means submitting without the confirmation dialog.
        if (password2 == null)
        {
            real_password = "";
        } else
        {
            real_password = password2;
        }

        String stringExtra1 = getIntent().getStringExtra("imgPath");
        // Stage bounds for the fee range shown in payment_mode "2"; both default to 0 when the
        // extras are absent.
        stage_min = getIntent().getIntExtra("stage_min", 0);
        stage_max = getIntent().getIntExtra("stage_max", 0);
        PAGENAME = "商品详情";
        channel_type = getIntent().getStringExtra("channel_type");
        // The banner starts with only the list image passed in; the detail response replaces this
        // list with the full gallery.
        shallurl.add(stringExtra1);
        if (DateUtils.isNum(usableSum))
        {
            e_usables = Double.parseDouble(usableSum);
        }
        // Both dialogs are created once here and reused by every popup below; each show replaces
        // the window content, so one field shows one popup at a time.
        dialog2 = new AlertDialog.Builder(this, R.style.dialog_soft_input).create();
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        // initView must run before getdata, which writes to tv_can_use and price.
        initView();
        getdata();
    }


    /**
     * Picks the wallet balance for channel_type from the PublicResources statics, shows it, and
     * resets canpay_b to the smaller of a_start and b_surplus before redrawing the labels. It runs
     * from onCreate and after every user-center response, so it also reruns after each detail
     * reload. channel_type must be non-null, and any value other than RB, YST or YB falls into the
     * last branch.
     */
    private void getdata()
    {
        if (channel_type.equals("RB"))
        {
            usableSum = PublicResources.wallet_rb_usable_money;
        } else if (channel_type.equals("YST"))
        {
            usableSum = PublicResources.wallet_yst_usable_money;
        } else if (channel_type.equals("YB"))
        {
            usableSum = PublicResources.wallet_yb_usable_money;
        } else
        {
            usableSum = PublicResources.wallet_hf_usable_money;
        }
        tv_can_use.setText("￥ " + usableSum);
        // Example: a_start 100 and b_surplus 60 give canpay_b 60, so a nearly exhausted product
        // offers exactly what remains.
        if (a_start > b_surplus)
        {
            canpay_b = b_surplus;
        } else
        {
            canpay_b = a_start;
        }
        // In refresh mode the typed text is kept and only the hint changes, although canpay_b was
        // already reset above; otherwise the field is overwritten with canpay_b and the toggle
        // goes back to offering the maximum.
        if (isshuaxin_daojishi)
        {
            price.setText("" + price.getText().toString());
            price.setHint(aa_start + "元起");
            price.requestFocus();
            changifo();
        } else
        {
            isbig = false;
            tv_fenshu.setText("最大金额");
            price.setText("" + canpay_b.intValue());
            price.setHint(aa_start + "元起");
            price.requestFocus();
            changifo();
        }
    }

    /**
     * Loads the agency detail for bid and fills stock, progress, images and prices. An empty from
     * shows the loading dialog. When agency_info is present it chains DataTaskCENTER, so balances
     * and the chosen amount are refreshed as well.
     */
    public void DataTask2(final String from)
    {
        Map<String, String> params = new HashMap<>();
        params.put("agencyProductId", bid);
        if (from.isEmpty())
        {
            showLoadingDialog();
        }
        NetVisitor.getInstance_Javajson2(params, AdvancedPlayActivity3.this, getApplication(), "https://appapi.mall.example/api/v1/product/agency/detail", "agency/detail", new NetVisitor.MyNetCall2()
        {
            private JsonArray array;

            @Override
            public void success(final JsonObject jo) throws IOException
            {
                if (!zhanyon.equals("no_show"))
                {
                    RequestSender.check_zhanyong(AdvancedPlayActivity3.this, ll_zhanyong, "", "AGENCY");
                }

                // Clears the reload flag that ChangeDataTask sets before it asks for a reload.
                PublicResources.ISEXIT_PROJECT2 = false;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissLoadingDialog();
                        // Only code "1" with non-null data fills the page; code 10080 is handled
                        // in the branch below, and any other code changes nothing.
                        if (jo != null && jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull())
                        {
                            JsonObject data = RequestSender.decodeJsonStr(jo.get("data").toString());
                            if (data.has("agency_info") && !data.get("agency_info").isJsonNull())
                            {
                                JsonObject agencyInfo = data.get("agency_info").getAsJsonObject();
                                // A positive open_time_left swaps the order row for the countdown
                                // row; zero or less shows the order row.
                                if (RequestSender.getField4(agencyInfo, "open_time_left") > 0L)
                                {
                                    RequestSender.getField4(agencyInfo, "open_time_left");
                                    ll_daojishi.setVisibility(View.VISIBLE);
                                    ll_xiadan.setVisibility(View.GONE);
                                } else
                                {
                                    ll_daojishi.setVisibility(View.GONE);
                                    ll_xiadan.setVisibility(View.VISIBLE);
                                }
                                // Spec, origin and stock labels come straight from agency_info;
                                // stock is shown with its unit under a line break.
                                guige.setText(RequestSender.getField(agencyInfo, "productSku"));
                                chandi.setText(RequestSender.getField(agencyInfo, "productPlace"));
                                kucun.setText("库存\n" + RequestSender.getField(agencyInfo, "realStock") + RequestSender.getField(agencyInfo, "productUnit"));
                                // DeadTime is overwritten with the server's rate here, so the
                                // progress bar and percentage label below use the fresh value.
                                DeadTime = RequestSender.getField(agencyInfo, "rate");
                                product_surplus = RequestSender.getField(agencyInfo, "product_surplus");
                                tv_canpany.setText("￥ " + Decimal.getDate2(product_surplus));
                                if (DateUtils.isNum(product_surplus))
                                {
                                    b_surplus = Double.parseDouble(product_surplus);
                                }
                                price.requestFocus();
                                try
                                {
                                    // Same rule as in initView: "0.4" gives pos 1; other values go
                                    // through Decimal.getDates and Integer.parseInt. A rate that
                                    // does not parse throws into the empty catch and leaves the
                                    // bar as it was.
                                    if (Double.parseDouble(DeadTime) < 1.0 && Double.parseDouble(DeadTime) > 0.0)
                                    {
                                        pos = 1;
                                    } else
                                    {
                                        pos = Integer.parseInt(Decimal.getDates(DeadTime));
                                    }
                                    progressbar_red.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            progressbar_red.setProgress(pos);
                                        }
                                    });
                                } catch (Exception e)
                                {
                                }
                                tv_position = findViewById(R.id.tv_position);
                                tv_position.setText(DeadTime + "%");
                                // Balances are reloaded only when agency_info is present, and that
                                // response in turn calls getdata.
                                DataTaskCENTER();
                            }
                            if (data.has("product_info") && !data.get("product_info").isJsonNull())
                            {
                                JsonObject productInfo = data.get("product_info").getAsJsonObject();
                                shop_price.setText(RequestSender.getField(productInfo, "highPrice"));
                                highPrice = RequestSender.getField(productInfo, "highPrice");
                                encryptAgencyProductId = RequestSender.getField(productInfo, "encryptAgencyProductId");
                                salesProductType = RequestSender.getField(productInfo, "salesProductType");
                                // Both image lists are rebuilt from scratch: the local one with
                                // the raw URLs for the banner, and the shared PublicResources one
                                // with a resize suffix asking for 500 by 500 images.
                                if (productInfo.has("productImgList") && productInfo.get("productImgList").isJsonArray())
                                {
                                    try
                                    {
                                        shallurl.clear();
                                        PublicResources.shallurl.clear();
                                        JSONArray imgList = new JSONArray(productInfo.get("productImgList").toString());
                                        int length = imgList.length();
                                        for (int i = 0; i < length; i++)
                                        {
                                            String imgUrl = imgList.getString(i);
                                            Log.i("itest", imgUrl + "测试");
                                            shallurl.add(imgUrl);
                                            PublicResources.shallurl.add(imgUrl + "?x-oss-process=image/resize,h_500,w_500");
                                        }
                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                if (!isFinishing())
                                {
                                    banner.setImages(shallurl)
                                            .setImageLoader(new GlideImageLoader3())
                                            .start();
                                }
                            }
                        } else if (jo != null && jo.get("code").getAsString().equals("10080"))
                        {
                            // Code 10080 is the sold-out case: progress is forced to 100%, the
                            // remaining amount to zero, the order row is shown, and getdate blocks
                            // the screen.
                            progressbar_red.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    progressbar_red.setProgress(100);
                                }
                            });
                            tv_position.setText("100%");
                            tv_canpany.setText("￥ 0.00");
                            ll_daojishi.setVisibility(View.GONE);
                            ll_xiadan.setVisibility(View.VISIBLE);
                            getdate();
                        }
                    }
                });
            }

            @Override
            public void failed(IOException e)
            {
                // On failure only the loading dialog is closed; the page keeps its previous data.
                Log.e("MainActivity", "onError  e=" + e);
                dismissLoadingDialog();
                e.printStackTrace();
            }
        });
    }

    /**
     * Blocking dialog whose only button finishes this screen.
     */
    private void getdate()
    {
        // Returns early while finishing, so no dialog is attached to a window that is going away.
        if (isFinishing())
        {
            return;
        }
        if (dialog2 == null)
        {
            dialog2 = new AlertDialog.Builder(AdvancedPlayActivity3.this, R.style.Dialog_Fullscreen).create();
        }
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own content when first shown and would overwrite earlier changes; reusing dialog2
        // also replaces any other popup held there.
        if (!dialog2.isShowing())
        {
            dialog2.show();
        }
        // Back and outside taps are disabled, and iv_cancel is hidden further down, so the button
        // is the only way out.
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        gif = window.findViewById(R.id.iv_gif);
        TextView TextView818 = window.findViewById(R.id.message1);
        TextView TextView316 = window.findViewById(R.id.message2);
        TextView TextViewMM = window.findViewById(R.id.message3);
        ll_part1 = window.findViewById(R.id.ll_part1);
        ll_part2 = window.findViewById(R.id.ll_part2);
        Button btn_okkk = window.findViewById(R.id.btn_ok);
        invisibility = window.findViewById(R.id.view_invisibility);
        gif.setImageResource(R.drawable.full_shop2);
        ll_part1.setVisibility(View.VISIBLE);
        ll_part2.setVisibility(View.GONE);
        TextView818.setText("货物已购满");
        TextView316.setText("请重新选择货物");
        TextViewMM.setVisibility(View.GONE);
        btn_okkk.setText("查看其他货物");
        PublicResources.ISEXIT_PROJECT = true;
        btn_okkk.setVisibility(View.VISIBLE);
        btn_okkk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        RelativeLayout iv_cancel = window.findViewById(R.id.iv_cancel);
        iv_cancel.setVisibility(View.GONE);
    }

    /**
     * Binds every view and installs the listeners that keep canpay_b and the price field in step.
     * It reads fields parsed from the intent (DeadTime, address, s_rate, discount, total), so
     * onCreate must parse the extras before calling it.
     */
    private void initView()
    {
        RelativeLayout rl_head_back_text = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rl_head_back_text.getLayoutParams();
        layoutParams1.setMargins(0, PublicResources.TOPH, 0, 0);
        recyclerView = findViewById(R.id.recy);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; load-more is off, and the recycler's own nested
        // scrolling is disabled so the outer layout handles the drag.
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setDisableContentWhenLoading(true);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout)
            {
                // Pull-to-refresh switches to refresh mode, so getdata keeps the typed amount,
                // then reloads the detail with the loading dialog.
                isshuaxin_daojishi = true;
                DataTask2(""); //商品详情接口
                // The spinner closes after a fixed 600 ms, whether or not the detail request has
                // answered.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshLayout.finishRefresh();
                    }
                }, 600);
            }
        });
        View view_base = findViewById(R.id.view_base);
        // mutate() gives this view its own drawable state, so setting the alpha to 25 of 255 does
        // not change other views that share the background.
        view_base.getBackground().mutate().setAlpha(25);
        name = findViewById(R.id.shop_name);
        shop_price = findViewById(R.id.shop_price);
        shop_price.setText(getIntent().getStringExtra("priceStr"));
        shop_price_total = findViewById(R.id.shop_price_total);
        name.setText(s_title);
        shop_price_total.setText("代理订金:" + "¥" + total);

        ll_xiadan = findViewById(R.id.ll_xiadan);
        ll_daojishi = findViewById(R.id.ll_daojishi);
        // Tapping the countdown row, or the area below the price, only drops focus from price,
        // which triggers its focus-loss validation.
        ll_daojishi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                price.clearFocus();
            }
        });
        tv_shi = findViewById(R.id.tv_shi);
        tv_fen = findViewById(R.id.tv_fen);
        tv_miao = findViewById(R.id.tv_miao);
        ll_zhanyong = findViewById(R.id.ll_zhanyong);
        progressbar_red = findViewById(R.id.progressbar_1);
        // Initial progress comes from the intent's DeadTime, using the same rule as the detail
        // response: values strictly between 0 and 1 show as 1.
        try
        {
            if (Double.parseDouble(DeadTime) < 1.0 && Double.parseDouble(DeadTime) > 0.0)
            {
                pos = 1;
            } else
            {
                pos = Integer.parseInt(Decimal.getDates(DeadTime));
            }
            progressbar_red.post(new Runnable()
            {
                @Override
                public void run()
                {
                    progressbar_red.setProgress(pos);
                }
            });
        } catch (Exception e)
        {

        }
        tv_position = findViewById(R.id.tv_position);
        tv_position.setText(DeadTime + "%");
        TextView tv_area = findViewById(R.id.tv_area);
        tv_area.setText(address);
        TextView tv_rate = findViewById(R.id.tv_rate);
        tv_rate.setText(s_rate + "%");

        LinearLayout iv_head_back = findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        banner = findViewById(R.id.banner);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(this);
        banner.setBannerStyle(2);
        // At this point shallurl holds only the imgPath extra; DataTask2 restarts the banner with
        // the full list.
        if (!isFinishing())
        {
            banner.setImages(shallurl)
                    .setImageLoader(new GlideImageLoader3())
                    .start();
        }
        shop_comp = findViewById(R.id.shop_comp);
        shop_head = findViewById(R.id.shop_head);
        tv_income = findViewById(R.id.tv_income);
        changku = findViewById(R.id.shop_changku);
        kucun = findViewById(R.id.tv_kucun);
        kucun.setText("库存" + "\n" + getIntent().getStringExtra("kucun"));
        leibie = findViewById(R.id.tv_leibie);


        caizi = findViewById(R.id.tv_caizi);//材质
        guige_jiaju = findViewById(R.id.tv_guige_jiaju);
        fenge = findViewById(R.id.tv_fenge);
        guige = findViewById(R.id.tv_guige);
        // The spec row opens MySpecsActivity with the ids from the last detail response; before
        // that response both extras are null.
        guige.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AdvancedPlayActivity3.this, MySpecsActivity.class);
                intent.putExtra("encryptAgencyProductId", encryptAgencyProductId);
                intent.putExtra("salesProductType", salesProductType);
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

        RelativeLayout rl_subtract = findViewById(R.id.rl_subtract);
        RelativeLayout rl_add = findViewById(R.id.rl_add);
        price = findViewById(R.id.to_price);//要输入的钱数
        toinfo = findViewById(R.id.et_toinfo_text);
        LinearLayout ll_after = findViewById(R.id.ll_after);
        ll_after.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                price.clearFocus();
            }
        });
        tv_appointment = findViewById(R.id.tv_appointment);
        tv_appointment.setOnClickListener(typeOnclick);
        rl_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Dropping focus first fires price's focus-loss validation on any typed value, and
                // keeps the TextWatcher's focused branch from running on the setText calls below.
                price.clearFocus();
                if (usableSum == null)
                    return;
                // Already at the remaining amount: if that remainder is below the minimum, the
                // user is told to take all of it; otherwise the toast says the maximum is reached.
                if (canpay_b >= b_surplus)//5.当前可支付 >= 2.剩余可代理元数
                {
                    if (a_start > b_surplus)//1.初始元数 > 2.剩余可代理元数
                    {
                        if (!isDestroyed())
                        {
                            UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
                        }
                        price.requestFocus();
                    } else
                    {
                        if (!isDestroyed())
                        {
                            UIUtils.showToast4(" 已经是最大了 ");
                        }
                    }
                    return;
                }
                // The balance checks below parse usableSum afresh on every tap rather than using
                // e_usables.
                if (a_start > Double.parseDouble(usableSum))//1.初始元数 > 6.可用余额
                {
                    if (!isDestroyed())
                    {
                        UIUtils.showToast(" 当前余额不足 ");
                        // When the balance cannot cover the minimum, the amount still falls back
                        // to a_start.
                        canpay_b = a_start;
                        price.setText("" + a_start.intValue());
                    }
                } else if (canpay_b >= Double.parseDouble(usableSum))//5.当前可支付 >= 6.可用余额
                {
                    if (!isDestroyed())
                    {
                        UIUtils.showToast4(" 已经是最大了 ");
                    }
                } else if (canpay_b + d_step_size > Double.parseDouble(usableSum))//5.当前可支付 + 1.每次可递增元数 > 6.可用余额
                {
                    // One more step would pass the balance, so the amount stays where it is.
                    if (!isDestroyed())
                    {
                        UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元 ");
                    }
                } else
                {
                    // Snaps canpay_b down onto the grid a_start + k * d_step_size before stepping.
                    // Example: a_start 100, step 50, canpay_b 180 gives 100 + floor(80 / 50) * 50
                    // = 150, and the step below turns it into 200.
                    canpay_b = a_start + (Math.floor((canpay_b - a_start) / d_step_size) * d_step_size);
                    // If the next step would pass the remaining amount, the snapped value is kept
                    // in canpay_b but not written to price; a snapped value of 0 or less gets the
                    // step-size message instead.
                    if (canpay_b + d_step_size > b_surplus)//5.当前可支付 + 1.每次可递增 >2.剩余可代理
                    {
                        if (!isDestroyed())
                        {
                            if (canpay_b > 0)
                            {
                                UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元 ");
                            } else
                            {
                                UIUtils.showToast4("当前可预约代理元数间隔已不足" + d_step_size.intValue() + "元");
                            }
                        }
                        return;
                    }
                    try
                    {
                        // An empty field restarts at the minimum instead of stepping.
                        if (price.getText().toString().isEmpty())
                        {
                            canpay_b = a_start;
                        } else
                        {
                            // At most one step is accepted per 100 ms, so a rapid double tap adds
                            // a single step.
                            if (System.currentTimeMillis() - time > 100)
                            {
                                time = System.currentTimeMillis();
                                canpay_b = canpay_b + d_step_size;
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The field shows the integer part, while canpay_b keeps the exact value used
                    // by changifo.
                    price.setText("" + canpay_b.intValue());
                    changifo();
                }
            }
        });
        rl_subtract.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same focus handling as the add button: validate the typed value first and keep
                // the TextWatcher out of the updates below.
                price.clearFocus();
                if (usableSum == null)
                    return;
                if (a_start > Double.parseDouble(usableSum))//1.初始金额 > 6.可用余额
                {
                    UIUtils.showToast(" 当前余额不足 ");
                    return;
                }
                // At or below the minimum: if even the minimum exceeds what remains, the user is
                // told to take it all; otherwise the amount cannot go lower.
                if (canpay_b <= a_start)//5.当前可支付 <= 1.初始金额
                {
                    if (a_start > b_surplus)
                    {
                        UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
                        price.requestFocus();
                    } else
                    {
                        UIUtils.showToast4("不能再少了");
                    }

                    return;
                }
                // When what remains is no more than the minimum, price shows the remaining amount
                // and canpay_b is left unchanged.
                if (b_surplus <= a_start)//2.剩余可代理元数 <= 1.初始金额
                {
                    price.setText("" + String.valueOf(b_surplus));
                } else
                {
                    // Snap, then step down. Example: a_start 100, step 50, canpay_b 230 snaps to
                    // 200 and becomes 150; from 120 it snaps to 100 and the check below refuses,
                    // since 50 is under the minimum.
                    canpay_b = a_start + (Math.floor((canpay_b - a_start) / d_step_size) * d_step_size);
                    if (canpay_b - d_step_size < a_start)//5.当前可支付 - 1.每次可递增元数 < 1.初始金额
                    {
                        UIUtils.showToast4("每次减少元数最少为" + d_step_size.intValue());
                        return;
                    }
                    canpay_b = canpay_b - d_step_size;//5.当前可支付
                    price.setText("" + canpay_b.intValue());
                    changifo();
                }
            }
        });


        tv_unit = findViewById(R.id.tv_unit);
        tv_canpany = findViewById(R.id.tv_canpany);
        tv_can_use = findViewById(R.id.tv_can_use);
        price.setFilters(new InputFilter[]{new MoneyValueFilter()});//限制小数的位数
        RelativeLayout tv_supply = findViewById(R.id.tv_supply);
        tv_fenshu = findViewById(R.id.tv_fenshu);
        // Toggles the amount between the largest allowed value and the minimum, flipping isbig and
        // the label on each pass through the toggle; the label names the value the next tap jumps
        // to.
        tv_supply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (product_surplus == null)
                        return;
                    if (agent_each_copies_deposit == null)
                        return;
                    if (product_surplus.isEmpty() || usableSum.isEmpty() || agent_each_copies_deposit.isEmpty())
                        return;
                    if (usableSum == null)
                        return;
                    InputTools.HideKeyboard(price);
                    // price is focused before its text is set, so the TextWatcher's focused branch
                    // recomputes toinfo and tv_unit for each value written below.
                    price.requestFocus();
                    // If even the minimum is more than what remains, the remaining amount is
                    // offered and the toggle does not flip.
                    if (a_start > b_surplus)//1.初始元数 > 2.剩余可代理元数
                    {
                        price.setText("" + b_surplus.intValue());
                        if (!isDestroyed())
                        {
                            UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
                        }
                        return;
                    }

                    // All three strings are parsed again, so the limits below use the latest
                    // detail and wallet values.
                    if (agent_each_copies_deposit != null && DateUtils.isNum(agent_each_copies_deposit))
                    {
                        c_copies = Double.parseDouble(agent_each_copies_deposit);
                    }

                    if (product_surplus != null && DateUtils.isNum(product_surplus))
                    {
                        b_surplus = Double.parseDouble(product_surplus);
                    }

                    if (usableSum != null && DateUtils.isNum(usableSum))
                    {
                        e_usables = Double.parseDouble(usableSum);
                    }

                    if (a_start > b_surplus)//1.初始元数 > 2.剩余可代理元数
                    {
                        canpay_b = b_surplus;
                        price.setText("" + b_surplus.intValue());
                        return;
                    }

                    if (a_start > Double.parseDouble(usableSum))//1.初始元数 > 6.可用余额
                    {
                        UIUtils.showToast(" 当前余额不足 ");
                        return;
                    }

                    isbig = !isbig;
                    if (isbig)//开关
                    {
                        tv_fenshu.setText("最小金额");
                        if (!product_surplus.equals("-") && !usableSum.equals("-") && !agent_each_copies_deposit.equals("-"))
                        {
                            // The balance covers everything that remains, so the largest grid
                            // value not above b_surplus is offered. Example: b_surplus 1000,
                            // a_start 100, step 400 gives 1000 - (900 % 400) = 900; with step 300
                            // the remainder is 0 and all 1000 is offered.
                            if ((b_surplus * c_copies) <= (Double.parseDouble(usableSum)))
                            {//剩余可代理元金额 <= 可用余额
                                Double maxPay = b_surplus - ((b_surplus - a_start) % d_step_size);
                                canpay_b = maxPay;
                                price.setText("" + maxPay.intValue());
                                // The "only payable" hint appears only when the grid value falls
                                // short of the remaining amount and is still below the balance.
                                if (maxPay < Double.parseDouble(usableSum) && b_surplus.intValue() != maxPay.intValue())
                                {
                                    UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元 ");//5当前可支付
                                }
                            } else
                            {//剩余可代理元金额 > 可用余额：按余额可支付的间隔数计算
                                // The balance is the limit: temp7 counts the whole steps the
                                // balance pays for above the minimum. Example: e_usables 730,
                                // a_start 100, c_copies 1, step 200 gives floor(630 / 200) = 3, so
                                // the offer is 3 * 200 + 100 = 700. Zero steps only reports the
                                // minimum, and a negative count changes nothing.
                                Double temp7 = Math.floor(((e_usables - (a_start * c_copies)) / c_copies / d_step_size));
                                if (temp7 > 0)
                                {
                                    Double temp4 = temp7 * d_step_size + a_start;
                                    canpay_b = temp4;//5.当前可支付
                                    price.setText("" + temp4.intValue());
                                    if (temp4 < Double.parseDouble(usableSum))
                                    {
                                        UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元 ");
                                    }
                                } else if (temp7 == 0)
                                {
                                    UIUtils.showToast4("当前仅可支付" + a_start.intValue() + "元 ");
                                }
                            }
                        }
                    } else
                    {
                        tv_fenshu.setText("最大金额");
                        // On the minimum side the offer is a_start, or the remaining amount when
                        // that is smaller.
                        if ((a_start * c_copies) > (b_surplus * c_copies))
                        {
                            price.setText("" + b_surplus.intValue());
                            return;
                        }
                        price.setText("" + a_start.intValue());
                    }
                    // canpay_b is read back from the field so it matches what is shown, including
                    // branches above that left the text unchanged.
                    if (!price.getText().toString().isEmpty())
                    {
                        canpay_b = Double.parseDouble(price.getText().toString());//5当前可支付
                    } else
                    {
                        canpay_b = 0.0;//5当前可支付
                    }
                } catch (Exception e)
                {
                    // Any parse failure, such as usableSum holding "-", lands here and is reported
                    // with the generic network-error toast.
                    UIUtils.showToast("网络出错啦，请稍后重试");
                }
            }
        });
        // Runs on both gaining and losing focus. An empty field is filled with the minimum, or the
        // whole remainder when that is smaller, in either case; the validation further down runs
        // only when focus is lost.
        price.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                try
                {
                    if (price.getText().toString().length() == 0)
                    {
                        if (a_start > b_surplus)//1.初始元数 > 2.剩余可代理元数
                        {
                            canpay_b = b_surplus;//5当前可支付
                            price.setText("" + b_surplus.intValue());
                            if (!isDestroyed())
                            {
                                UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
                            }
                        } else
                        {
                            canpay_b = a_start;//5当前可支付
                            price.setText("" + a_start.intValue());
                        }
                        changifo();
                        return;
                    }
                    String nums = price.getText().toString();
                    if (nums == null)
                    {
                        return;
                    }
                    if (nums.isEmpty())
                    {
                        price.setText("" + a_start.intValue());
                        return;
                    }

                    // input_price changes only when the text is numeric, so other text is checked
                    // against the previous number.
                    if (DateUtils.isNum(nums))
                    {
                        input_price = Double.parseDouble(nums);
                    }

                    if (input_price == null)
                        return;
                    if (usableSum == null)
                        return;

                    // Below here everything runs only on focus loss; gaining focus with text
                    // present only updates input_price.
                    if (!b)
                    {//失去焦点
                        InputTools.HideKeyboard(price);

                        // Remainder below the minimum: the whole remainder is forced, with a hint
                        // only when the typed value differs from it.
                        if (a_start > b_surplus)//1.初始元数 > 2.剩余可代理元数
                        {
                            price.setText("" + b_surplus.intValue());
                            if (!isDestroyed())
                            {
                                Log.i("ITCASSTTT", input_price + "   " + b_surplus + "  " + (input_price.intValue() == b_surplus.intValue()));
                                if (input_price.intValue() != b_surplus.intValue())
                                {
                                    UIUtils.showToast4("当前可支付" + b_surplus.intValue() + "元，请全部买完");
                                }
                            }
                            canpay_b = b_surplus;
                            changifo();
                            return;
                        }

                        if (DateUtils.isNum(usableSum))
                        {
                            e_usables = Double.parseDouble(usableSum);
                        }

                        // Typed more than the balance: the field gets the largest grid value the
                        // balance covers. Example: e_usables 730, a_start 100, step 200 gives 100
                        // + floor(630 / 200) * 200 = 700, so a typed 900 becomes 700 with a hint;
                        // a balance below the minimum resets the field to a_start.
                        if (input_price > e_usables)//4.输入元数 > 6.可用余额
                        {
                            if (e_usables < a_start)//6.可用余额 < 1.初始元数
                            {
                                price.setText("" + a_start.intValue());
                                canpay_b = a_start;
                            } else
                            {
                                if (input_price.doubleValue() != (((Math.floor((e_usables - a_start) / d_step_size)) * d_step_size + a_start)))
                                {//不是可输入区间 默认给最大区间值
                                    canpay_b = a_start + ((Math.floor((e_usables - a_start) / d_step_size)) * d_step_size);
                                    price.setText("" + canpay_b.intValue());
                                    if (!isDestroyed())
                                    {
                                        UIUtils.showToast4("当前仅可支付" + canpay_b.intValue() + "元");
                                    }
                                } else
                                {
                                    price.setText("" + e_usables.intValue());
                                    canpay_b = e_usables;
                                }
                            }
                            changifo();
                            return;
                        }
                        // Below one step above the minimum: values strictly between get the
                        // step-size hint, values under the minimum get the minimum hint, and both
                        // become a_start. Example: a_start 100, step 50: typing 120 or 80 resets
                        // to 100, while 100 itself passes quietly.
                        if (input_price < a_start + d_step_size)
                        {
                            if (input_price > a_start)
                            {
                                if (!isDestroyed())
                                {
                                    UIUtils.showToast4("当前订金金额请按照" + d_step_size.intValue() + "为间隔递增或递减");
                                }
                            } else
                            {
                                if (input_price < a_start)//4.输入元数 < 1.初始元数
                                {
                                    if (!isDestroyed())
                                    {
                                        UIUtils.showToast4("当前输入订金小于起订金额，起订金额为" + a_start.intValue() + "元");
                                    }
                                }
                            }
                            price.setText("" + a_start.intValue());
                            canpay_b = a_start;
                        } else
                        {
                            Log.i("ITEST", input_price + " 变化 " + Math.floor((canpay_b - a_start) / d_step_size) * d_step_size + a_start + "  " + canpay_b);
                            // canpay_b already holds the typed value, since the TextWatcher writes
                            // it on each focused edit, so snapping it snaps the input. Example:
                            // a_start 100, step 50, typed 180 snaps to 150 and the field is
                            // rewritten with a hint.
                            if (input_price.doubleValue() != ((Math.floor((canpay_b - a_start) / d_step_size) * d_step_size + a_start)))
                            {//不是可输入区间 默认给最大区间值
                                canpay_b = a_start + (Math.floor((canpay_b - a_start) / d_step_size) * d_step_size);
                                price.setText("" + canpay_b.intValue());
                                if (!isDestroyed())
                                {
                                    UIUtils.showToast4("当前订金金额请按照" + d_step_size.intValue() + "为间隔递增或递减");
                                }
                            }
                        }
                        // fen is the largest allowed amount, from the same two formulas as the max
                        // toggle. A value above the balance is first reset to a_start, and a value
                        // above fen is then replaced by fen.
                        if ((b_surplus * c_copies) <= (Double.parseDouble(usableSum)))
                        {//剩余可代理元金额 <= 可用余额
                            fen = b_surplus - ((b_surplus - a_start) % d_step_size);
                        } else
                        {//剩余可代理元金额 > 可用余额：按余额可支付的间隔数计算
                            Double temp7 = Math.floor(((e_usables - (a_start * c_copies)) / c_copies / d_step_size));
                            if (temp7 > 0)
                            {
                                fen = temp7 * d_step_size + a_start;
                            }
                        }
                        if (input_price > Double.parseDouble(usableSum))
                        {
                            price.setText("" + a_start.intValue());
                            canpay_b = a_start;
                        }
                        if (fen != null)
                            if (input_price > fen)
                            {
                                price.setText("" + fen.intValue());
                                canpay_b = fen;//5当前可支付
                            }
                        changifo();
                    }
                } catch (Exception e)
                {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                }
            }
        });
        // Recomputes the deposit (toinfo) and fee (tv_unit) labels as the user types and copies
        // the text into canpay_b. It acts only while price has focus, so setText calls made after
        // clearFocus pass through untouched.
        price.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                try
                {
                    String aa = editable.toString();
                    int bb = editable.toString().length();
                    // A leading zero empties the field, so amounts such as 0 or 05 cannot be
                    // entered; the clear re-enters this watcher with empty text.
                    if (bb > 0 && (aa.subSequence(0, 1).equals("0")))
                    {
                        editable.clear();
                        return;
                    }
                    if (price.hasFocus())
                    {
                        if (editable.length() > 0)
                        {
                            if (product_surplus == null)
                                return;
                            if (agent_each_copies_deposit == null)
                                return;
                            if (usableSum == null)
                                return;
                            if (product_surplus.isEmpty() || usableSum.isEmpty() || agent_each_copies_deposit.isEmpty())
                                return;
                            if (product_surplus.equals("-") && usableSum.equals("-") && agent_each_copies_deposit.equals("-"))
                            {
                                return;
                            }

                            if (DateUtils.isNum(aa))
                            {
                                // input_price is filled here only while it is still null; after
                                // that, only the focus listener updates it.
                                if (input_price == null)
                                {
                                    input_price = Double.parseDouble(aa);
                                }
                            }

                            if (input_price < a_start + d_step_size)
                            {
                                canpay_b = a_start;
                            }
                            if (usableSum != null)
                            {
                                // Both branches write the same value, amount times deposit per
                                // unit, so the balance comparison does not change the label.
                                if ((Double.parseDouble(aa) * Double.parseDouble(agent_each_copies_deposit) <= Double.parseDouble(usableSum)))
                                {
                                    toinfo.setText("" + Decimal.getDate2("" + (Double.parseDouble(aa) * Double.parseDouble(agent_each_copies_deposit))));
                                } else
                                {
                                    toinfo.setText("" + Decimal.getDate2("" + (Double.parseDouble(aa) * Double.parseDouble(agent_each_copies_deposit))));
                                }
                            }
                            if (product_surplus == null)
                            {
                                price.setText("");
                                return;
                            }
                            //>可售出
                            if (Double.parseDouble(price.getText().toString()) > Double.parseDouble(product_surplus))
                            {
                                // Typing past the remaining amount replaces the text with its
                                // integer part, which runs this watcher again with the capped
                                // value.
                                price.setText("" + (int) Double.parseDouble(product_surplus));
                                return;
                            }
                            // Mode "0" shows a single fee: amount * deposit per unit * s_rate /
                            // 100. Example: 500 * 1 * 6 / 100 = 30, formatted by
                            // Decimal.getDate22.
                            if (payment_mode.equals("0"))
                            {
                                if (agent_each_copies_deposit != null && DateUtils.isNum(agent_each_copies_deposit))
                                {
                                    c_copies = Double.parseDouble(agent_each_copies_deposit);
                                }
                                Double temp = ((Double.parseDouble(aa) * c_copies) * (Double.parseDouble(s_rate) / 100));
                                if (DateUtils.isNum("" + temp))
                                {
                                    tv_unit.setText("￥ " + Decimal.getDate22("" + temp));
                                }
                            } else if (payment_mode.equals("2"))
                            {
                                if (agent_each_copies_deposit != null && DateUtils.isNum(agent_each_copies_deposit))
                                {
                                    c_copies = Double.parseDouble(agent_each_copies_deposit);
                                }
                                // Mode "2" shows a range, from stage_min parts of the fee split
                                // into stage_max parts, up to the whole fee. Example: fee 30,
                                // stage_max 12, stage_min 3 gives 7.5~30. Any other mode leaves
                                // tv_unit as it was.
                                Double temp1 = Double.parseDouble(aa) * c_copies * (Double.parseDouble(s_rate) / 100) / (stage_max);
                                Double temp2 = Double.parseDouble(aa) * c_copies * (Double.parseDouble(s_rate) / 100);
                                if (DateUtils.isNum("" + temp1) && DateUtils.isNum("" + temp2))
                                {
                                    tv_unit.setText("￥ " + Decimal.getDate22("" + (temp1 * stage_min)) + "~" + Decimal.getDate22("" + temp2));
                                }
                            }
                        } else
                        {
                            // Empty field while focused: both labels show zero.
                            tv_unit.setText("￥ 0.00");
                            toinfo.setText("0.00");
                        }
                        if (bb > 0)
                        {
                            // canpay_b follows the field text, so the buttons and the focus check
                            // start from what was typed.
                            canpay_b = Double.parseDouble(price.getText().toString());//5当前可支付
                        }
                    }
                } catch (Exception e)
                {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                }
            }
        });
        LinearLayout layout_agree = findViewById(R.id.layout_agree);
        cb_agree_rules = findViewById(R.id.cb_agree_rules);
        TextView tv_agree_tip_use_rule = findViewById(R.id.tv_agree_tip_use_rule);
        // Each tap flips flag2 and the checkbox's selected state; the toast appears when flag2
        // becomes true.
        layout_agree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flag2 = !flag2;
                cb_agree_rules.setSelected(flag2);
                if (flag2)
                {
                    UIUtils.showToast("请阅读并同意签署《交易合同》");
                }
            }
        });
        tv_agree_tip_use_rule.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the contract page chosen by urltype through RequestSender.geturl.
                RequestSender.geturl(urltype, AdvancedPlayActivity3.this);
            }
        });
    }

    /**
     * Redraws toinfo and tv_unit from canpay_b, using the same formulas the TextWatcher applies to
     * typed text. Example: canpay_b 700, c_copies 1, s_rate 6 gives deposit 700 and, in mode "0",
     * fee 42; in mode "2" with stage_max 12 and stage_min 3 the fee shows as 10.5~42. payment_mode
     * must be non-null, and s_rate must be numeric for either mode branch.
     */
    private void changifo()
    {
        toinfo.setText("" + Decimal.getDate2("" + (canpay_b * c_copies)));
        if (payment_mode.equals("0"))
        {
            if (agent_each_copies_deposit != null && DateUtils.isNum(agent_each_copies_deposit))
            {
                c_copies = Double.parseDouble(agent_each_copies_deposit);
            }

            Double temp = ((canpay_b * c_copies) * (Double.parseDouble(s_rate) / 100));
            if (DateUtils.isNum("" + temp))
            {
                tv_unit.setText("￥ " + Decimal.getDate22("" + temp));
            }
        } else if (payment_mode.equals("2"))
        {
            if (agent_each_copies_deposit != null && DateUtils.isNum(agent_each_copies_deposit))
            {
                c_copies = Double.parseDouble(agent_each_copies_deposit);
            }
            Double temp1 = ((canpay_b * c_copies) * (Double.parseDouble(s_rate) / 100)) / (stage_max);
            Double temp2 = (canpay_b * c_copies) * (Double.parseDouble(s_rate) / 100);
            if (DateUtils.isNum("" + temp1) && DateUtils.isNum("" + temp2))
            {
                tv_unit.setText("￥ " + Decimal.getDate22("" + (temp1 * stage_min)) + "~" + Decimal.getDate22("" + temp2));
            }
        }
    }

    /**
     * Asks for a detail reload after a reservation outcome. st "2" keeps the typed amount on the
     * next getdata; null or "1" leaves the mode unchanged; any other value switches to reset mode
     * and zeroes both labels at once. Reloads are throttled to one per second, and a call inside
     * that window only changes the mode.
     */
    public void ChangeDataTask(String st)
    {
        // Set before the check below so the reload condition holds; DataTask2's response clears it
        // again.
        PublicResources.ISEXIT_PROJECT2 = true;
        if (st != null && st.equals("2"))
        {
            isshuaxin_daojishi = true;
        } else if (st != null && !st.equals("1"))
        {
            isshuaxin_daojishi = false;
            price.requestFocus();
            toinfo.setText("0.00");
            tv_unit.setText("￥ 0.00");
        }
        if (System.currentTimeMillis() - time2 > 1000)
        {
            if (PublicResources.ISEXIT_PROJECT2)
            {
                DataTask2("");
            }
            time2 = System.currentTimeMillis();
        }
    }

    /**
     * Entry point for the reservation button. It checks that an amount is typed and that flag2 is
     * false, then either submits at once when real_pwd is empty, or shows a confirmation on
     * dialog2 whose confirm button submits with from "lock".
     */
    private void reserveProduct(final String PaySent, String real_pwd)
    {
        if (price.getText().toString().isEmpty())
        {
            UIUtils.showToast4("请输入代理元数");
            return;
        }
        // While flag2 is true nothing is sent; the page reloads in refresh mode and the contract
        // reminder is shown.
        if (flag2)
        {
            ChangeDataTask("2");
            UIUtils.showToast("请阅读并同意签署《交易合同》");
            return;
        }
        if (real_pwd.isEmpty())
        {
            InputTools.HideKeyboard(price);
            // The button is disabled while the request runs; Rechargehttp2's callbacks enable it
            // again two seconds after a response or failure.
            tv_appointment.setClickable(false);
            Rechargehttp2(price.getText().toString(), bid, "1", PaySent, real_password);
        } else
        {
            // Any popup in dialog2 is closed, and the dialog is reopened with the confirmation
            // layout.
            if (dialog2 != null && dialog2.isShowing())
            {
                dialog2.cancel();
            }
            dialog2.show();
            dialog2.setCancelable(true);
            Window window = dialog2.getWindow();
            window.setContentView(R.layout.alertdialog_sure);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
            TextView tv_shop_name = window.findViewById(R.id.tv_shop_name);
            tv_shop_name.setText(s_title);
            TextView tv_shop_num = window.findViewById(R.id.tv_shop_num);
            tv_shop_num.setText(discount + "个月");
            shop_price = window.findViewById(R.id.tv_shop_price);
            // The confirmation repeats the deposit currently shown in toinfo.
            shop_price.setText(toinfo.getText().toString() + "元");
            LinearLayout rl_root = window.findViewById(R.id.rl_root);
            RelativeLayout rl_second = window.findViewById(R.id.rl_second);
            // The inner card swallows taps so they do not reach rl_root, whose tap closes the
            // dialog.
            rl_second.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });
            rl_root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog2.cancel();
                }
            });
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            // Backing out of the confirmation reloads the detail in refresh mode, keeping the
            // typed amount.
            tv_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog2.cancel();
                    isshuaxin_daojishi = true;
                    DataTask2("");
                }
            });

            Button btn_cancel = window.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    isshuaxin_daojishi = true;
                    dialog2.cancel();
                    DataTask2("");
                }
            });
            Button btn_know = window.findViewById(R.id.btn_know);
            btn_know.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    InputTools.HideKeyboard(price);
                    tv_appointment.setClickable(false);
                    Rechargehttp2(price.getText().toString(), bid, "1", "lock", real_password);
                    dialog2.cancel();
                }
            });
        }
    }

    /**
     * Sends the reservation with the typed amount, channel, password and product id, and the
     * response code decides what follows. from is only compared with "lock": on the confirmed path
     * several failure codes also trigger ChangeDataTask("2").
     */
    private void Rechargehttp2(String num, final String bid, String stats, final String from, String real_pwd)
    {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        if (num == null)
            return;
        if (num.isEmpty())
            return;
        tv_appointment.setClickable(false);
        params.put("channelType", channel_type);//支付类型 RB YB HF(yst)
        params.put("agencyCopies", num);
        params.put("password", real_pwd);
        params.put("jumpUrl", "https://appapi.mall.example");
        params.put("agencyProductId", bid);
        params.put("channel", "1");
        params.put("platform", "4");
        params.put("newUrl", "1");

        NetVisitor.getInstance_java2(params, this, getApplication(), "https://appapi.mall.example/api/v1/relation/agency/reservation/v2", "reservation", new NetVisitor.MyNetCall2()
        {
            @Override
            public void success(final JsonObject jo) throws IOException
            {
                dismissLoadingDialog();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The reservation button becomes clickable again two seconds after the
                        // response.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                tv_appointment.setClickable(true);
                            }
                        }, 2000);
                        zhanyon = "";
                        Log.i("itest", "数据结果JAVA" + "https://appapi.mall.example/api/v1/relation/agency/reservation/v2" + "\n" + jo);
                        try
                        {
                            if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull())
                            {
                                // Success clears the reload flag before the payment page opens.
                                PublicResources.ISEXIT_PROJECT2 = false;
                                if (jo.has("data") && !jo.get("data").isJsonNull() && jo.get("data").isJsonObject())
                                {
                                    JsonObject data = RequestSender.decodeJsonStr(jo.get("data").toString());
                                    // A payUrl that is not an object is handed to MoreMoreActivity
                                    // through the static MoreMoreWebViewFragment fields, which
                                    // must be set before startActivity.
                                    if (data.has("payUrl") && !data.get("payUrl").isJsonObject())
                                    {
                                        MoreMoreWebViewFragment.URL = data.get("payUrl").getAsString();
                                        MoreMoreWebViewFragment.comefrome = "payPage";
                                        Intent intent = new Intent(AdvancedPlayActivity3.this, MoreMoreActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(0, 0);
                                    }
                                }
                            } else if (jo != null && jo.get("code").getAsString().equals("100001"))
                            {
                                // Code 100001 sets the reload flag and goes through show44 without
                                // reloading here.
                                PublicResources.ISEXIT_PROJECT2 = true;
                                dismissLoadingDialog();
                                show44();
                            } else if (jo != null && jo.get("code").getAsString().equals("10221"))
                            {
                                dismissLoadingDialog();
                                // Code 10221 only reloads in refresh mode.
                                ChangeDataTask("2");
                            } else if (jo != null && jo.get("code").getAsString().equals("100003"))
                            {
                                dismissLoadingDialog();
                                // Code 100003 passes bid as the mode code; unless bid is "1" or
                                // "2", this switches to reset mode and zeroes the labels, then the
                                // server message is shown.
                                ChangeDataTask(bid);
                                UIUtils.show(jo.get("msg").getAsString());
                            } else if (jo != null && jo.get("code").getAsString().equals("100021"))
                            {
                                dismissLoadingDialog();
                                // For code 100021, data is an order number string that show5
                                // offers for payment.
                                String getOrderNumber = jo.get("data").getAsString();
                                //请选择支付方式
                                show5(jo.get("msg").getAsString(), getOrderNumber);
                            } else if (jo != null && jo.get("code").getAsString().equals("20214"))
                            {
                                dismissLoadingDialog();
                                // Code 20214 suppresses the zhanyong check on the next detail
                                // load; only the confirmed ("lock") path reloads.
                                zhanyon = "no_show";
                                if (from.equals("lock"))
                                {
                                    ChangeDataTask("2");
                                }
                            } else if (jo != null && jo.get("code").getAsString().equals("20220"))
                            {
                                ChangeDataTask("2");
                            } else if (jo != null && jo.get("code").getAsString().equals("20230"))
                            {
                                ChangeDataTask("2");
                            } else if (jo != null && jo.get("code").getAsString().equals("10401"))//请先签订协议
                            {
                                // Code 10401 requests the contract and shows its notice on
                                // success.
                                requestSignContract();
                                if (from.equals("lock"))
                                {
                                    ChangeDataTask("2");
                                }
                                dismissLoadingDialog();
                            } else if (jo != null && jo.get("code").getAsString().equals("20112"))//请先设置支付密码
                            {
                                if (from.equals("lock"))
                                {
                                    ChangeDataTask("2");
                                }
                                showDialog2("请先设置支付密码");
                                dismissLoadingDialog();
                            } else if (jo != null && jo.get("code").getAsString().equals("100017"))//重复
                            {
                                if (from.equals("lock"))
                                {
                                    ChangeDataTask("2");
                                }
                                // Codes 100017 and 100018 share dialog_chongfu, which picks the
                                // icon from its second argument.
                                dialog_chongfu("您正在抢购该商品\n" + "请勿重复操作", "cf");
                                dismissLoadingDialog();
                            } else if (jo != null && jo.get("code").getAsString().equals("100018"))
                            {
                                dialog_chongfu("您已代理过该商品\n" + "请选择其他商品进行代理", "qt");
                                dismissLoadingDialog();
                            } else
                            {
                                // Any other code reloads in refresh mode.
                                ChangeDataTask("2");
                                dismissLoadingDialog();
                            }
                        } catch (Exception e)
                        {
                            // A malformed response, such as one without a code, ends here; only
                            // dialog is cancelled.
                            dialog.cancel();
                        }
                    }
                });
            }

            @Override
            public void failed(IOException e)
            {
                // Network failure: the message is toasted and the button is re-enabled after two
                // seconds.
                Log.i("TAG", "onNext  value=数据结果  " + e.getMessage() + e.toString());
                UIUtils.showToast(e.getMessage() + "");
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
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
     * Shows the server message on dialog, split onto separate lines at full-width commas; the pay
     * button hands orderNumber to RequestSender.http_lockmoneytype and closes the dialog.
     */
    private void show5(String message1, final String orderNumber)
    {
        if (isFinishing())
        {
            return;
        }
        if (dialog.isShowing())
        {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView TextView818 = window.findViewById(R.id.message1);
        TextView TextView316 = window.findViewById(R.id.message2);
        TextView316.setVisibility(View.GONE);
        TextView818.setText(message1.replace("，", "\n"));
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
        Button ok = window.findViewById(R.id.btn_ok);
        ok.setText("去支付");
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RequestSender.http_lockmoneytype(AdvancedPlayActivity3.this, orderNumber);
                dialog.cancel();
            }
        });
    }

    /**
     * Notice on dialog2 for a repeated or already-held reservation; from "cf" picks one icon, and
     * any other value picks the other. Tapping outside the card, the cancel text or the button
     * each just close it.
     */
    private void dialog_chongfu(String message, String from)
    {
        if (isFinishing())
        {
            return;
        }
        if (dialog2 != null && dialog2.isShowing())
        {
            dialog2.cancel();
        }
        dialog2.show();
        dialog2.setCancelable(true);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.alertdialog_repeat);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        TextView tv_message = window.findViewById(R.id.tv_message);
        tv_message.setText(message);
        ImageView iv_head = window.findViewById(R.id.iv_head);
        if (from.equals("cf"))
        {
            iv_head.setBackground(ContextCompat.getDrawable(this, R.drawable.buying_icon));
        } else
        {
            iv_head.setBackground(ContextCompat.getDrawable(this, R.drawable.buy_other_icon));
        }
        LinearLayout rl_root = window.findViewById(R.id.rl_root);
        RelativeLayout rl_second = window.findViewById(R.id.rl_second);
        rl_second.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
        rl_root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog2.cancel();
            }
        });
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog2.cancel();
            }
        });


        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                InputTools.HideKeyboard(price);
                dialog2.cancel();
            }
        });
    }

    /**
     * Posts an empty request to the contract endpoint; a code "1" response shows the sign-contract
     * notice through showDialog2, and failures are ignored.
     */
    private void requestSignContract()
    {
        NetVisitor.getInstance2(new HashMap<>(), this, getApplication(), "https://api.mall.example/v1/bank/Signcontract", "SIGNCONTRACT", new NetVisitor.MyNetCall2()
        {
            @Override
            public void success(JsonObject jo) throws IOException
            {
                if (jo != null && jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull())
                {
                    RequestSender.decodeJsonStr(jo.get("data").toString());
                    showDialog2("请先签订电子协议");
                }
            }

            @Override
            public void failed(IOException e)
            {

            }
        });
    }

    /**
     * Writes already-formatted hour, minute and second strings into the countdown row; it does no
     * formatting or timing of its own.
     */
    public void changtime(String shi, String fen, String miao)
    {
        tv_shi.setText(shi);
        tv_fen.setText(fen);
        tv_miao.setText(miao);
    }

    /**
     * Single-message notice on dialog with one button that closes it; unlike the other helpers, it
     * does not cancel a dialog that is already showing.
     */
    private void showDialog2(String msg)
    {
        if (isFinishing())
        {
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog9);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView dia_tv = window.findViewById(R.id.dia_tv);
        dia_tv.setText(msg);
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setText("我知道了");
        btn_know.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    /**
     * Only closes dialog, if it is showing, and only when price holds text; it draws nothing
     * itself.
     */
    private void show44()
    {
        if (isFinishing())
        {
            return;
        }
        if (price.getText().toString() == null)
            return;
        if (price.getText().toString().isEmpty())
            return;
        if (dialog != null && dialog.isShowing())
        {
            dialog.cancel();
        }
    }

    /**
     * Bottom sheet on dialog2 that shows the fee formula text; the button is hidden, the cancel
     * text is the only control, and the window is also stored in the window field.
     */
    protected void showmore()
    {
        if (isFinishing())
        {
            return;
        }
        dialog2.show();
        dialog2.setCancelable(true);
        window = dialog2.getWindow();
        window.setContentView(R.layout.alertdialog8);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom); //添加动画
        window.setGravity(Gravity.BOTTOM);
        TextView tv_title = window.findViewById(R.id.tv_title);
        tv_title.setText("计算公式");
        TextView dia_tv = window.findViewById(R.id.dia_tv);
        dia_tv.setText("代理费=交易额*代理费率");
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setVisibility(View.GONE);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog2.cancel();
            }
        });
    }


    @Override
    public void OnBannerClick(int position)
    {
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {

    }

    /**
     * Each resume reloads the detail 100 ms later; this is also how the first load happens, since
     * onCreate itself only calls getdata.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                DataTask2("");
            }
        }, 100);
    }

    @Override
    public void onScrollChange(DragScrollDetailsLayout dragScrollDetailsLayout, int currentY, int oldx, int oldy, int OFFSET)
    {

    }

    @Override
    public void onScrollBottomListener()
    {
        Log.i("itcast", "底部");
    }

    @Override
    public void onScrollTopListener()
    {
        Log.i("itcast", "顶部");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // main is cleared only when it still points here, so a newer instance that replaced it
        // keeps its reference.
        if (main == this)
        {
            main = null;
        }
        if (!isDestroyed())
            Glide.with(getApplicationContext()).pauseRequests();
    }


    /**
     * Fetches the user center after a detail load, stores the user type and each channel's usable
     * balance in PublicResources, then calls getdata so the balance label and amount reflect them.
     * getdata runs only when the wallet object is present, and failures are ignored.
     */
    private void DataTaskCENTER()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        NetVisitor.getmap(params, this);
        NetVisitor.getInstance_Javajson2(params, AdvancedPlayActivity3.this, getApplication(), "https://appapi.mall.example/api/v3/user/getUserCenter", "UserCenter", new NetVisitor.MyNetCall2()
        {
            @Override
            public void success(JsonObject jo) throws IOException
            {
                dismissLoadingDialog();
                Log.i("MainActivity", "onNext  value=数据结果" + jo.toString());
                if (jo != null && jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull())
                {
                    JsonObject data = RequestSender.decodeJsonStr(jo.get("data").toString());
                    PublicResources.user_type = RequestSender.getField(data, "type");//会员类型
                    if (data.has("wallet") && data.get("wallet").isJsonObject())
                    {
                        JsonObject wallet = RequestSender.decodeJsonStr(data.get("wallet").toString());
                        // Each wallet is optional; a missing one leaves the previous
                        // PublicResources value in place.
                        if (wallet.has("walletRb") && !wallet.get("walletRb").isJsonNull())
                        {
                            JsonObject wallet2 = RequestSender.decodeJsonStr(wallet.get("walletRb").toString());
                            PublicResources.wallet_rb_usable_money = RequestSender.getField(wallet2, "usableMoney");
                        }
                        if (wallet.has("walletYst") && !wallet.get("walletYst").isJsonNull())
                        {
                            JsonObject wallet2 = RequestSender.decodeJsonStr(wallet.get("walletYst").toString());
                            PublicResources.wallet_yst_usable_money = RequestSender.getField(wallet2, "usableMoney");
                        }
                        if (wallet.has("walletHf") && !wallet.get("walletHf").isJsonNull())
                        {
                            JsonObject wallet2 = RequestSender.decodeJsonStr(wallet.get("walletHf").toString());
                            PublicResources.wallet_hf_usable_money = RequestSender.getField(wallet2, "usableMoney");
                        }
                        if (wallet.has("walletYb") && !wallet.get("walletYb").isJsonNull())
                        {
                            JsonObject wallet2 = RequestSender.decodeJsonStr(wallet.get("walletYb").toString());
                            PublicResources.wallet_yb_usable_money = RequestSender.getField(wallet2, "usableMoney");
                        }
                        getdata();
                    }
                }
            }

            @Override
            public void failed(IOException e)
            {

            }
        });
    }
}
