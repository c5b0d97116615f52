/*
 * Runs the agency booking screen: it loads a list of agency products, shows each as a banner page,
 * lets the user choose a count of copies and a wallet, estimates deposit and fee, and submits a
 * reservation. Data flows from getHttpData (or getHttpData2 after a failure) into productlist,
 * then DataTask2 refreshes the wallet balances held in PublicResources. onPageSelected copies the
 * chosen product's limits into fields that the plus, minus, max/min, focus and text handlers share
 * through canpay_b, and changifo redraws the totals. Submission runs tv_appointment, the optional
 * access-code dialog, reserveAgency and Rechargehttp2, whose response code picks the next dialog
 * or refresh.
 */
package cn.drarenia.buy.Fragment.next;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.Activity.CommonX5WebViewActivity2;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.MyChoiceFragment;
import cn.drarenia.buy.Activity.OrderActivity;
import cn.drarenia.buy.Adapter.TransferAdapter;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.banner.Banner33;
import cn.drarenia.buy.banner.OnBannerClickListener;
import cn.drarenia.buy.banner.OnBannerListener;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.LoopData3;
import cn.drarenia.buy.netutils.LoopData33;
import cn.drarenia.buy.netutils.LoopData4;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.MoneyValueFilter;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.netutils.sortClass;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.AligbTextView;
import cn.drarenia.buy.view.LoopViewPager;
import cn.drarenia.buy.view.MyScrollView3;
import cn.drarenia.buy.view.NoLineClickSpan;
import cn.drarenia.buy.view.PhoneCode;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cn.drarenia.buy.netutils.DateUtils.isNum;
import static cn.drarenia.buy.netutils.PublicResources.wallet_hf_is_open;
import static cn.drarenia.buy.netutils.PublicResources.wallet_hf_usable_money;
import static cn.drarenia.buy.netutils.PublicResources.wallet_rb_is_open;
import static cn.drarenia.buy.netutils.PublicResources.wallet_rb_usable_money;
import static cn.drarenia.buy.netutils.PublicResources.wallet_yb_is_open;
import static cn.drarenia.buy.netutils.PublicResources.wallet_yb_usable_money;
import static cn.drarenia.buy.netutils.PublicResources.wallet_yst_usable_money;
import static cn.drarenia.buy.netutils.RequestSender.getField;
import static cn.drarenia.buy.netutils.RequestSender.getField2;
import static cn.drarenia.buy.netutils.RequestSender.getField4;

/**
 * 预约代理商品
 */
public class FragmentItem1 extends Fragment implements TransferAdapter.DataListener, SwipeRefreshLayout.OnRefreshListener, OnBannerListener,
        ViewPager.OnPageChangeListener, OnBannerClickListener {
    private int page = 1;
    /**
     * Product id of the banner page now selected. It is the key into PublicResources.lock and
     * PublicResources.realpsd, is matched against the new list to keep the banner on the same
     * product after a reload, and is set to "" when the list comes back empty or onPageSelected
     * fails.
     */
    private String bid = "0";
    /**
     * Index into productlist for the selected banner page. onPageSelected sets it from the
     * banner's virtual position through toRealPosition; every handler that reads
     * productlist.get(realp) depends on it being refreshed there first.
     */
    private int realp = 0;
    /**
     * Host activity, cast once in onCreateView. The cast means this fragment can only be hosted by
     * OrderActivity; it is also the context for every dialog, intent and network call here.
     */
    private OrderActivity main;
    /**
     * Holds the product_id of the last item parsed from a list response; each parsed bean gets it
     * as its bid.
     */
    private String cid = "0";

    private String oldid = "0";
    private Banner33 home_barnes2;
    private DisplayMetrics dm;
    private View rootView;

    private Button btn_ok;
    private TextView toinfo;
    /**
     * The five values below drive all count arithmetic. Counts are in copies, c_copies is money
     * per copy and e_usables is money. They keep these defaults until a product is selected, and
     * each is re-parsed only when isNum accepts the source string, so a bad string leaves the
     * previous value in place.
     */
    private Double d_step_size = 1.0;//步进
    private Double a_start = 0.0;//起订
    private Double e_usables =  1.0;// 账户可用余额
    private Double b_surplus =  1.0;/// 剩余份数
    private Double c_copies =  1.0; // 折合每份价格
    private TextView chongz;
    /**
     * payment_mode picks the fee formula in changifo and the text watcher ("0" single fee, "2" fee
     * range); s_rate is the product's agent rate in percent.
     */
    private String payment_mode, s_rate;
    /**
     * Raw strings copied from the selected product: remaining copies, starting count and deposit
     * per copy. The handlers check them for null before parsing, because they stay null until a
     * page has been selected.
     */
    private String product_surplus;
    private String start_copies, agent_each_copies_deposit;
    private ListView repay_record;
    private LinearLayout norecord, ll_hetong, ll_zhanyong;

    private EditText price;

    /**
     * dialog2 is shared by the confirmation, repeat, balance-info and access-code dialogs, so
     * opening one replaces the content of another; dialog carries the info and existing-order
     * dialogs.
     */
    private AlertDialog dialog, dialog2, dialog3, dialog4;
    private SwipeRefreshLayout swipeLayout;
    private TextView tv_fenshu, tv_unit, tv_appointment;
    private TextView tv_canuse, tv_type_choose;
    private TextView daili_number, daili_meifen, tv_canpay2;
    private ImageView iv_type_choose;
    private RelativeLayout rl_add, rl_subtract;
    private LinearLayout ll_choose_type;

    /**
     * Count of copies the handlers consider current. The buttons, focus listener and text watcher
     * each rewrite it and the text of price so the two stay in step; changifo computes totals from
     * this field, not from the text.
     */
    private Double canpay_b = 0.0;
    /**
     * Last count parsed from the price box; stays null until the box first holds a number.
     */
    private Double input_price;
    /**
     * Max/min toggle state. false means the next press of the toggle fills the largest reachable
     * count; true means the next press goes back to the starting count.
     */
    private boolean isbig = false;
    /**
     * Largest count reachable for the current balance and surplus, computed when the price box
     * loses focus and used as a cap.
     */
    private Double fen;

    /**
     * When true, onPageSelected keeps the typed count and the chosen wallet instead of resetting
     * to defaults; refresh paths set it before reloading and switching to another product clears
     * it.
     */
    private boolean isshuaxin_daojishi = false;
    private boolean isshuaxin_daili = false;
    /**
     * password is the server string the hashed access code is checked against; haspwd "1" marks a
     * product that needs a code; agency is set to "0" for every item that carries password_info.
     */
    private String password, company_name, haspwd, agency;
    private PhoneCode pc_1;

    private LinearLayout mLayoutPoints;
    private LoopViewPager mViewpager;
    /**
     * MD5 of the access code typed in the code dialog; cleared when that dialog is cancelled so an
     * old hash cannot pass the next check.
     */
    private String md5 = null;

    private int weiz = 0;
    /**
     * Open-time value of the selected product in milliseconds; above zero the booking button shows
     * the coming-soon state and is not clickable.
     */
    private long status2;
    /**
     * Timestamp of the last accepted press of the plus button, used as a 100 ms throttle. List
     * parsing also assigns this field the open time of products.
     */
    private long time;
    /**
     * Timestamp of the last list reload started by DataTask, used as a one-second throttle.
     */
    private long time2;
    private String lockvalue;
    /**
     * Instalment bounds for payment mode "2"; the fee range shown is total fee divided by
     * stage_max and multiplied by stage_min, up to the total fee.
     */
    private int stage_min;
    private int stage_max;
    LoopData3 loopData;
    LoopData4 loopData2;
    LoopData33 loopData33;
    private ImageView agree_rules;
    private LinearLayout ll_after;


    private TextView iv_canuse;

    /**
     * Text of the wallet label captured before balances are applied, compared with the three
     * wallet label strings to pick a channel code.
     */
    private String type_choose_date = "";
    /**
     * Contract type of the selected product, passed to RequestSender.geturl when the contract link
     * is tapped.
     */
    private String urltype = "";
    /**
     * Agreement toggle. While it is true, reserveAgency refuses to submit and asks the user to
     * read and sign the contract; it starts false.
     */
    private boolean flag2 = false;
    /**
     * Balance string of the wallet for the selected channel, copied from PublicResources. It is
     * null until a product is selected, and every count handler returns early while it is null.
     */
    private String usableSum;
    private boolean flag = true;
    private boolean isReflesh = false;
    /**
     * Products from the last list response, in banner order; cleared before each reload and on
     * network errors.
     */
    private ArrayList<ActBean> productlist = new ArrayList<ActBean>();

    private MyScrollView3 sc_pay;
    private String password2 = "";
    /**
     * Scroll state for the keyboard listener: true means the pay area has been scrolled back to
     * the top and may scroll down when the keyboard opens.
     */
    private boolean isup = false;

    private String rb_bank_type;

    private TextView tv_channel_type;
    /**
     * Plain access code last entered; it is also stored per product in PublicResources.realpsd and
     * sent as the reservation password.
     */
    String real_password = "";

    /**
     * Index in the new list of the product that was selected before the reload; 0 when no product
     * matches, so the banner starts at the first page.
     */
    int crrid = 0;
    int extraCount = 0;

    /**
     * "no_show" suppresses the occupancy check in DataTask2; it is set after response code 20214
     * and cleared on each reservation response.
     */
    String zhanyon = "";

    /**
     * Wallet options for the selected product, shown by ShowPurse; each option's level holds that
     * wallet's balance string.
     */
    private List<ShopBean> qianbaoitems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. On later calls it is detached from
        // its old parent first, because a view with a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
            main = (OrderActivity) getActivity();
            // The four dialogs are created once and reused; each show method rebuilds content on
            // the shared window.
            dialog2 = new AlertDialog.Builder(main, R.style.dialog_soft_input).create();
            dialog3 = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            dialog4 = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            dm = main.getResources().getDisplayMetrics();
            // Clearing the unlock map means a product needing an access code asks for it again
            // whenever this view is first built.
            PublicResources.lock.clear();
            initiew(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ISEXIT_PROJECT2 turns true after the first successful list response, so this first load
        // runs only until then; afterwards onResume refreshes through DataTask.
        if (!PublicResources.ISEXIT_PROJECT2) {
            if (isAdded()) {
                getHttpData(0, "");
            }
            // The loading dialog is posted 100 ms later, and isAdded guards against the fragment
            // having been detached in between.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isAdded()) {
                        main.showLoadingDialog();
                    }
                }
            }, 100);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ondestroy", "onDestroy()");
    }

    @Override
    public void onStop() {
        super.onStop();
        isup = false;
        if (sc_pay != null) {
            sc_pay.smoothScrollTo(0, 0);
        }
    }

    //初始化控件
    private void initiew(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.ll_top).getLayoutParams();
        // The top bar is pushed down by PublicResources.TOPH pixels.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        main.PAGENAME = "预约代理";
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);

        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.finish();//关闭页面
            }
        });
        LinearLayout ll_daili = view.findViewById(R.id.ll_daili);
        ll_daili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main, MyChoiceFragment.class);
                main.startActivity(intent);

            }
        });
        //****************  占用的  ********************
        ll_zhanyong = view.findViewById(R.id.ll_zhanyong);
        //****************  占用的  ********************
        //banner
        mViewpager = view.findViewById(R.id.supply_viewpager);
        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(R.color.org2, R.color.org2, R.color.red, R.color.red2);
        norecord = view.findViewById(R.id.ll_empty);
        sc_pay = view.findViewById(R.id.sc_pay);

        ll_hetong = view.findViewById(R.id.ll_hetong);
        // A phone value containing that digit run hides the contract row; INVISIBLE keeps its
        // space in the layout.
        if (PublicResources.PHONE != null && PublicResources.PHONE.contains("00000000")) {
            ll_hetong.setVisibility(View.INVISIBLE);
        }

        ImageView iv3 = view.findViewById(R.id.iv_btn1);
        // Both sides scale with screen width: on a 1080 px wide screen the image becomes 874 by
        // 550 px.
        getsize(iv3, 0.81, 0.51);

        TextView textView3 = view.findViewById(R.id.tv_btn_info);
        SpannableStringBuilder builder2 = new SpannableStringBuilder("* 目前平台合作的第三方支付机构为汇付天下。");
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
        // Only the first character, the asterisk, is coloured red.
        builder2.setSpan(redSpan2, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView3.setText(builder2);
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        //可用余额
        chongz = view.findViewById(R.id.tv_chongz);
        iv_canuse = view.findViewById(R.id.iv_canuse);
        iv_canuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show6();
            }
        });
        chongz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no products the button opens the account management page. Otherwise YB
                // checks the YB wallet flag and every other channel, RB and YST included, checks
                // the HF flag; a closed wallet opens account management and an open one opens that
                // wallet's recharge page. The token and app version go in the query. The unlock
                // map is cleared so codes are asked again afterwards.
                if (productlist.size() == 0) {
                    Intent intent = new Intent(main, CommonX5WebViewActivity2.class);
                    intent.putExtra("url", "https://fund.app.example/#/account_app?token=" + GlobalApplication.TOKEN + "&stage=" + 3 + "&source=SHOP_APP&version=" + PackageUtils.getVersionName(main));
                    intent.putExtra("title", "管理账户");
                    PublicResources.lock.clear();
                    main.startActivity(intent);
                    return;
                }
                if (productlist.get(realp).getChannel_type() == null) {
                    UIUtils.showToast("当前商品类型暂不支持，敬请期待");
                    return;
                }
                if (productlist.get(realp).getChannel_type().equals("YB")) {
                    if (wallet_yb_is_open.equals("0")) {
                        Intent intent = new Intent(main, CommonX5WebViewActivity2.class);
                        intent.putExtra("url", "https://fund.app.example/#/account_app?token=" + GlobalApplication.TOKEN + "&stage=" + 3 + "&source=SHOP_APP&version=" + PackageUtils.getVersionName(main));
                        intent.putExtra("title", "管理账户");
                        PublicResources.lock.clear();
                        main.startActivity(intent);
                    } else {
                        Intent intent = new Intent(main, CommonX5WebViewActivity2.class);
                        intent.putExtra("url", "https://fund.app.example/#/account_app/yb/yb_recharge?token=" + GlobalApplication.TOKEN + "&stage=" + 3 + "&source=SHOP_APP&version=" + PackageUtils.getVersionName(main));
                        intent.putExtra("title", "充值");
                        main.startActivity(intent);
                        PublicResources.lock.clear();
                    }


                } else {
                    if (wallet_hf_is_open.equals("0")) {
                        Intent intent = new Intent(main, CommonX5WebViewActivity2.class);
                        intent.putExtra("url", "https://fund.app.example/#/account_app?token=" + GlobalApplication.TOKEN + "&stage=" + 3 + "&source=SHOP_APP&version=" + PackageUtils.getVersionName(main));
                        intent.putExtra("title", "管理账户");
                        PublicResources.lock.clear();
                        main.startActivity(intent);
                    } else {
                        Intent intent = new Intent(main, CommonX5WebViewActivity2.class);
                        intent.putExtra("url", "https://fund.app.example/#/account_app/hf/hf_recharge?token=" + GlobalApplication.TOKEN + "&stage=" + 3 + "&source=SHOP_APP&version=" + PackageUtils.getVersionName(main));
                        intent.putExtra("title", "充值");
                        main.startActivity(intent);
                        PublicResources.lock.clear();
                    }
                }
            }
        });

        //输入份数
        price = view.findViewById(R.id.to_price);
        ll_after = view.findViewById(R.id.ll_after);
        ll_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price.clearFocus();
            }
        });

        ll_choose_type = view.findViewById(R.id.ll_choose_type);
        tv_type_choose = view.findViewById(R.id.tv_type_choose);
        tv_type_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qianbaoitems.size() > 1) {
                    ShowPurse(qianbaoitems, tv_type_choose.getText().toString());
                }
            }
        });
        iv_type_choose = view.findViewById(R.id.iv_type_choose);

        rl_subtract = view.findViewById(R.id.rl_subtract);
        rl_add = view.findViewById(R.id.rl_add);

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price.clearFocus();
                // The checks run in a fixed order: no balance; count already at or over the
                // surplus; starting lot unaffordable; next step unaffordable; count off the step
                // grid; next step over the surplus. Example with start 10, step 5, 100 per copy,
                // balance 2000, surplus 50 and count 12: 1000 and 1200 are within 2000, 1700 is
                // within 2000, the grid snap gives 10, 15 is within 50, so the box shows 15.
                if (usableSum == null) {
                    return;
                }
                if (canpay_b >= b_surplus) {
                    // A surplus smaller than the starting count means only the whole remaining lot
                    // can be booked.
                    if (a_start > b_surplus) {
                        if (!main.isDestroyed()) {
                            UIUtils.showToast4("当前可代理固定" + b_surplus.intValue() + "份，请全部买完");
                        }
                        price.requestFocus();
                    } else {
                        if (!main.isDestroyed()) {
                            UIUtils.showToast4(" 已经是最大了 ");
                        }
                    }
                    return;
                }

                // When even the starting lot costs more than the balance, the count falls back to
                // the starting value; otherwise the current total is checked against the balance.
                if (!(a_start * c_copies > Double.parseDouble(usableSum))) {
                    if (canpay_b * c_copies >= Double.parseDouble(usableSum)) {
                        if (!main.isDestroyed()) {
                            UIUtils.showToast4(" 已经是最大了 ");
                        }
                        return;
                    }
                } else {
                    if (!main.isDestroyed()) {
                        UIUtils.showToast(" 当前余额不足 ");
                        canpay_b = a_start;
                        price.setText(a_start.intValue() + "");
                        price.setSelection(price.getText().length());
                    }
                    return;
                }

                if ((canpay_b + d_step_size) * c_copies > Double.parseDouble(usableSum)) {
                    if (!main.isDestroyed()) {
                        UIUtils.showToast4("当前仅可预约" + canpay_b.intValue() + "份 ");
                    }
                    return;
                }
                // Snaps down to the grid start plus k steps, with k = floor((count - start) /
                // step). With start 10 and step 5, a count of 23 becomes 20.
                canpay_b = (Math.floor((canpay_b - a_start) / d_step_size)) * d_step_size + a_start;

                if (canpay_b + d_step_size > b_surplus) {
                    if (!main.isDestroyed()) {
                        if (canpay_b > 0) {
                            UIUtils.showToast4("当前仅可预约" + canpay_b.intValue() + "份 ");
                        } else {
                            UIUtils.showToast4("当前可预约代理份数间隔已不足" + d_step_size.intValue() + "份");
                        }
                    }
                    return;
                }

                try {
                    // An empty box restarts at the starting count; otherwise one step is added, at
                    // most once per 100 ms.
                    if (price.getText().toString().isEmpty()) {
                        canpay_b = a_start;
                    } else if (System.currentTimeMillis() - time > 100) {
                        time = System.currentTimeMillis();
                        canpay_b = canpay_b + d_step_size;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // intValue truncates, so a value such as 15.0 shows as 15.
                price.setText(canpay_b.intValue() + "");
                price.setSelection(price.getText().length());
                changifo();
            }
        });

        rl_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price.clearFocus();

                if (usableSum == null) {
                    return;
                }

                // Nothing can be reduced while the starting lot itself is unaffordable.
                if (a_start * c_copies > Double.parseDouble(usableSum)) {
                    UIUtils.showToast(" 当前余额不足 ");
                    return;
                }


                if (canpay_b <= a_start) {
                    if (a_start > b_surplus) {
                        UIUtils.showToast4("当前可代理固定" + b_surplus.intValue() + "份，请全部买完");
                        price.requestFocus();
                    } else {
                        UIUtils.showToast4("不能再少了");
                    }
                    return;
                }
                // When the surplus does not exceed the starting count, the whole surplus is
                // written and canpay_b is left unchanged.
                if (b_surplus <= a_start) {
                    price.setText(b_surplus + "");
                    price.setSelection(price.getText().length());
                    return;
                } else {
                    // Snap to the grid, then refuse a step that would drop below the start. Count
                    // 23 with start 10 and step 5 snaps to 20 and ends at 15; count 12 snaps to
                    // 10, and 5 is below 10, so a toast appears instead.
                    canpay_b = (Math.floor((canpay_b - a_start) / d_step_size)) * d_step_size + a_start;
                    if (canpay_b - d_step_size < a_start) {
                        UIUtils.showToast4("每次减少份数最少为" + (int) d_step_size.doubleValue());
                        return;
                    }
                    canpay_b = canpay_b - d_step_size;
                    price.setText(canpay_b.intValue() + "");
                    price.setSelection(price.getText().length());
                    changifo();
                }
            }
        });

        price.setFilters(new InputFilter[]{new MoneyValueFilter()});

        RelativeLayout rl_zhouqi = view.findViewById(R.id.tv_supply);
        tv_fenshu = view.findViewById(R.id.tv_fenshu);

        rl_zhouqi.setOnClickListener(new View.OnClickListener() {
            // Toggles between the largest reachable count and the starting count. It first reloads
            // the balance for the product's channel and re-parses start, step, price per copy,
            // surplus and balance, so the result reflects current wallet values rather than those
            // from page selection.
            @Override
            public void onClick(View v) {
                try {
                    if (product_surplus == null) {
                        return;
                    }
                    if (agent_each_copies_deposit == null) {
                        return;
                    }
                    if (!product_surplus.isEmpty() && !usableSum.isEmpty() && !agent_each_copies_deposit.isEmpty()) {
                        if (productlist.size() > 0) {
                            // Same channel-to-balance mapping as onPageSelected: RB, YST and YB
                            // have their own balance; anything else uses the HF balance.
                            if (productlist.get(realp).getChannel_type().equals("RB")) {
                                usableSum = wallet_rb_usable_money;
                            } else if (productlist.get(realp).getChannel_type().equals("YST")) {
                                usableSum = wallet_yst_usable_money;
                            } else if (productlist.get(realp).getChannel_type().equals("YB")) {
                                usableSum = wallet_yb_usable_money;
                            } else {
                                usableSum = wallet_hf_usable_money;
                            }
                        }
                        if (usableSum == null) {
                            return;
                        }
                        InputTools.HideKeyboard(price);
                        price.requestFocus();

                        if (a_start > b_surplus) {
                            price.setText(b_surplus.intValue() + "");
                            price.setSelection(price.getText().length());
                            if (!main.isDestroyed()) {
                                UIUtils.showToast4("当前可代理固定" + b_surplus.intValue() + "份，请全部买完");
                            }
                            return;
                        }
                        if (productlist.size() > 0) {
                            if (productlist.get(realp).getStep_size() != null) {
                                if (isNum(productlist.get(realp).getStep_size())) {
                                    d_step_size = Double.parseDouble(productlist.get(realp).getStep_size());
                                }
                            }
                        }

                        if (productlist.size() > 0) {
                            if (productlist.get(realp).getStart_copies() != null) {
                                if (isNum(productlist.get(realp).getStart_copies())) {
                                    a_start = Double.parseDouble(productlist.get(realp).getStart_copies());
                                }
                            }
                        }
                        if (agent_each_copies_deposit != null) {
                            if (isNum(agent_each_copies_deposit)) {
                                c_copies = Double.parseDouble(agent_each_copies_deposit);
                            }
                        }
                        if (product_surplus != null) {
                            if (isNum(product_surplus)) {
                                b_surplus = Double.parseDouble(product_surplus);
                            }
                        }
                        if (usableSum != null) {
                            if (isNum(usableSum)) {
                                e_usables = Double.parseDouble(usableSum);
                            }
                        }

                        // A surplus below the starting count forces the whole lot.
                        if (a_start > b_surplus) {
                            canpay_b = b_surplus;
                            price.setText(b_surplus.intValue() + "");
                            price.setSelection(price.getText().length());
                            return;
                        }

                        if (a_start * c_copies > Double.parseDouble(usableSum)) {
                            UIUtils.showToast(" 当前余额不足 ");
                            return;
                        }

                        isbig = !isbig;
                        // After switching to the maximum, the label reads "minimum copies" so the
                        // next press goes back down.
                        if (isbig) {
                            tv_fenshu.setText("最小份数");
                            if (!product_surplus.equals("-") && !usableSum.equals("-") && !agent_each_copies_deposit.equals("-")) {
                                // If the whole surplus costs more than the balance, count how many
                                // steps fit beyond the starting lot: balance 2000, start 10, 100
                                // per copy, step 5 gives ((2000 - 1000) / 100) / 5 = 2 steps, so
                                // 20 copies. Zero steps leaves the count alone and toasts the
                                // starting count.
                                if (b_surplus * c_copies > Double.parseDouble(usableSum)) {
                                    Double money = Math.floor(((e_usables - a_start * c_copies) / c_copies) / d_step_size);
                                    if (money > 0) {
                                        canpay_b = money * d_step_size + a_start;
                                        price.setText(canpay_b.intValue() + "");
                                        price.setSelection(price.getText().length());
                                        if (canpay_b < Double.parseDouble(usableSum)) {
                                            UIUtils.showToast4("当前仅可预约" + canpay_b.intValue() + "份 ");
                                        }
                                    } else if (money == 0) {
                                        UIUtils.showToast4("当前仅可预约" + a_start.intValue() + "份 ");
                                    }
                                } else {
                                    // Affordable surplus is rounded down to the step grid measured
                                    // from the start: surplus 48, start 10, step 5 gives 48 - 38 %
                                    // 5 = 45.
                                    canpay_b = b_surplus - (b_surplus - a_start) % d_step_size;
                                    price.setText(canpay_b.intValue() + "");
                                    price.setSelection(price.getText().length());
                                    if (canpay_b < Double.parseDouble(usableSum)) {
                                        // The toast appears only when rounding moved the count
                                        // below the surplus.
                                        if (b_surplus.intValue() != canpay_b.intValue())
                                            UIUtils.showToast4("当前仅可预约" + canpay_b.intValue() + "份 ");
                                    }

                                }

                            }
                        } else {
                            tv_fenshu.setText("最大份数");
                            // With a positive price per copy this is the same test as start
                            // greater than surplus.
                            if (a_start * c_copies > b_surplus * c_copies) {
                                price.setText(b_surplus.intValue() + "");
                                price.setSelection(price.getText().length());
                                return;
                            } else {
                                price.setText(a_start.intValue() + "");
                                price.setSelection(price.getText().length());
                            }
                        }

                        // canpay_b is re-read from the box so it matches what was just written; an
                        // empty box counts as 0.
                        if (!price.getText().toString().isEmpty()) {
                            canpay_b = Double.parseDouble(price.getText().toString());
                        } else {
                            canpay_b = 0.0;
                        }
                    }
                } catch (Exception e) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                }
            }
        });


        price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Runs on both focus gain and loss. Any focus change fills an empty box with the
            // starting count (or the surplus when that is smaller); validation and clamping happen
            // only when focus is lost.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (productlist.size() == 0) {
                    return;
                }
                try {
                    if (price.getText().toString().length() == 0) {

                        if (a_start > b_surplus) {
                            canpay_b = b_surplus;
                            price.setText(b_surplus.intValue() + "");
                            price.setSelection(price.getText().length());

                            if (!main.isDestroyed()) {
                                UIUtils.showToast4("当前可代理固定" + b_surplus.intValue() + "份，请全部买完");
                            }
                        } else {
                            canpay_b = a_start;
                            price.setText(a_start.intValue() + "");
                            price.setSelection(price.getText().length());
                        }
                        return;
                    } else {
                        String pcx = price.getText().toString();
                        if (pcx == null) {
                            return;
                        } else if (pcx.isEmpty()) {
                            price.setText(a_start.intValue() + "");
                            price.setSelection(price.getText().length());
                            return;
                        }
                        // input_price keeps its previous value when the text is not numeric, and
                        // the handler stops while it has never been set.
                        if (isNum(pcx)) {
                            input_price = Double.parseDouble(price.getText().toString());
                        }
                        if (input_price == null) {
                            return;
                        }
                        if (usableSum == null) {
                            return;
                        }
                    }

                    // On blur the checks go: whole-lot case, count above what the balance buys,
                    // count below start plus one step, count off the grid, then caps by balance
                    // and by the computed maximum, finishing with changifo.
                    if (!hasFocus) {
                        InputTools.HideKeyboard(price);
                        if (a_start > b_surplus) {
                            price.setText(b_surplus.intValue() + "");
                            price.setSelection(price.getText().length());
                            if (!main.isDestroyed()) {
                                Log.i("ITCASSTTT", input_price + "   " + b_surplus + "  " + (input_price.intValue() == b_surplus.intValue()));
                                if (input_price.intValue() != b_surplus.intValue()) {
                                    UIUtils.showToast4("当前可代理固定" + b_surplus.intValue() + "份，请全部买完");
                                }
                            }
                            canpay_b = b_surplus;
                            changifo();
                            return;
                        }
                        if (isNum(usableSum)) {
                            e_usables = Double.parseDouble(usableSum);
                        }

                        // Copies the balance can buy: 2000 / 100 = 20. Input 30 with start 10 and
                        // step 5 becomes floor((20 - 10) / 5) * 5 + 10 = 20, with a toast; if the
                        // balance cannot cover the starting lot, the count drops to the start.
                        Double usable_copies = e_usables / c_copies;
                        if (input_price > usable_copies) {
                            if (usable_copies >= a_start) {
                                if (input_price != (Math.floor((usable_copies - a_start) / d_step_size)) * d_step_size + a_start) {
                                    canpay_b = (Math.floor((usable_copies - a_start) / d_step_size)) * d_step_size + a_start;
                                    price.setText(canpay_b.intValue() + "");
                                    price.setSelection(price.getText().length());
                                    if (!main.isDestroyed()) {
                                        UIUtils.showToast4("当前仅可预约" + canpay_b.intValue() + "份");
                                    }
                                } else {
                                    price.setText(e_usables.intValue() + "");
                                    price.setSelection(price.getText().length());
                                    canpay_b = e_usables;
                                }
                            } else {
                                price.setText(a_start.intValue() + "");
                                price.setSelection(price.getText().length());
                                canpay_b = a_start;
                            }
                            changifo();
                            return;
                        }
                        // Anything under start plus one step resets to the start; with start 10
                        // and step 5, 12 gets the step-interval toast and 7 gets the below-start
                        // toast.
                        if (input_price < a_start + d_step_size) {
                            if (input_price > a_start) {
                                if (!main.isDestroyed()) {
                                    UIUtils.showToast4("当前可预约代理份数请按照" + d_step_size.intValue() + "为间隔递增或递减");
                                }
                            } else if (input_price < a_start) {
                                if (!main.isDestroyed()) {
                                    UIUtils.showToast4("当前输入份数小于起订份数，起订" + a_start.intValue() + "份");
                                }
                            }
                            price.setText(a_start.intValue() + "");
                            price.setSelection(price.getText().length());
                            canpay_b = a_start;
                        } else {
                            // The grid check uses canpay_b, which the text watcher keeps equal to
                            // the typed value while the box has focus.
                            if (input_price != Math.floor((canpay_b - a_start) / d_step_size) * d_step_size + a_start) {
                                canpay_b = (Math.floor((canpay_b - a_start) / d_step_size)) * d_step_size + a_start;
                                price.setText(canpay_b.intValue() + "");
                                price.setSelection(price.getText().length());
                                if (!main.isDestroyed()) {
                                    UIUtils.showToast4("当前可预约代理份数请按照" + d_step_size.intValue() + "为间隔递增或递减");
                                }
                            }
                        }
                        // Same maximum formula as the max/min toggle, stored in fen for the cap
                        // below.
                        if (b_surplus * c_copies > Double.parseDouble(usableSum)) {
                            Double money = Math.floor(((e_usables - a_start * c_copies) / c_copies) / d_step_size);
                            if (money > 0) {
                                fen = money * d_step_size + a_start;
                            } else {
                                main.isDestroyed();
                            }
                        } else {
                            fen = b_surplus - (b_surplus - a_start) % d_step_size;
                        }

                        // A total above the balance falls back to the starting count.
                        if (input_price * c_copies > Double.parseDouble(usableSum)) {
                            price.setText(a_start.intValue() + "");
                            price.setSelection(price.getText().length());
                            canpay_b = a_start;
                        }

                        if (fen != null && input_price > fen) {
                            price.setText(fen.intValue() + "");
                            price.setSelection(price.getText().length());
                            canpay_b = fen;
                        }
                        changifo();
                    }
                } catch (Exception e) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                }
            }
        });

        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero empties the box, so values such as 0 or 05 cannot stay.
                try {
                    String text = s.toString();
                    int aftime = s.toString().length();
                    if (aftime > 0) {
                        if (text.subSequence(0, 1).equals("0")) {
                            s.clear();
                            return;
                        }
                    }


                    // Recalculation runs only while the box has focus; handlers that write text
                    // without focus rely on changifo instead.
                    if (price.hasFocus()) {

                        if (s.length() > 0) {
                            if (product_surplus == null) {
                                return;
                            }
                            if (agent_each_copies_deposit == null) {
                                return;
                            }
                            // The balance is reloaded for the product's channel on every edit.
                            if (productlist.size() > 0) {
                                if (productlist.get(realp).getChannel_type().equals("RB")) {
                                    usableSum = wallet_rb_usable_money;
                                } else if (productlist.get(realp).getChannel_type().equals("YST")) {
                                    usableSum = wallet_yst_usable_money;
                                } else if (productlist.get(realp).getChannel_type().equals("YB")) {
                                    usableSum = wallet_yb_usable_money;
                                } else {
                                    usableSum = wallet_hf_usable_money;
                                }
                            }
                            if (usableSum == null) {
                                return;
                            }
                            if (product_surplus.isEmpty() || usableSum.isEmpty() || agent_each_copies_deposit.isEmpty()) {
                                return;
                            }
                            // All three values equal to "-" mean the product shows placeholders,
                            // so no totals are drawn.
                            if (product_surplus.equals("-") && usableSum.equals("-") && agent_each_copies_deposit.equals("-")) {
                                return;
                            }

                            if (DateUtils.isNum(text)) {
                                if (input_price == null) {
                                    input_price = Double.parseDouble(text);
                                }
                            }

                            if (input_price < a_start + d_step_size) {
                                canpay_b = a_start;
                            }
                            if (usableSum != null) {
                                // Both branches write the same total: copies times deposit per
                                // copy, formatted by Decimal.getDate2; 15 copies at 100 give 1500.
                                if (Double.parseDouble(text) * Double.parseDouble(agent_each_copies_deposit) > Double.parseDouble(usableSum)) {
                                    toinfo.setText("" + Decimal.getDate2("" + Double.parseDouble(text) * Double.parseDouble(agent_each_copies_deposit)));
                                } else {
                                    toinfo.setText("" + Decimal.getDate2("" + Double.parseDouble(text) * Double.parseDouble(agent_each_copies_deposit)));
                                }
                            }

                            if (product_surplus != null) {
                                // A count above the surplus is replaced by the surplus; the new
                                // text re-enters this watcher with the capped value, so this pass
                                // returns.
                                if (Double.parseDouble(price.getText().toString()) > Double.parseDouble(product_surplus)) {
                                    price.setText("" + (int) Double.parseDouble(product_surplus));
                                    price.setSelection(price.getText().length());
                                    return;
                                }
                            } else {
                                price.setText("");
                                return;
                            }

                            // Mode "0" shows one fee: copies × price × rate / 100, so 15 × 100 × 8
                            // / 100 = 120. Mode "2" shows a range from total fee / stage_max ×
                            // stage_min to the total fee: with fee 120, stage_min 3 and stage_max
                            // 12 that is 30 to 120. Each label is written only when isNum accepts
                            // the computed value's string form.
                            if (payment_mode.equals("0")) {
                                if (agent_each_copies_deposit != null) {
                                    if (DateUtils.isNum(agent_each_copies_deposit)) {
                                        c_copies = Double.parseDouble(agent_each_copies_deposit);
                                    }
                                }
                                Double doublcea = Double.parseDouble(text) * c_copies * (Double.parseDouble(s_rate) / 100);
                                if (DateUtils.isNum(doublcea + "")) {
                                    tv_unit.setText("预估代理费  ￥ " + Decimal.getDate22(doublcea + ""));
                                }
                            } else if (payment_mode.equals("2")) {
                                if (agent_each_copies_deposit != null) {
                                    if (DateUtils.isNum(agent_each_copies_deposit)) {
                                        c_copies = Double.parseDouble(agent_each_copies_deposit);
                                    }
                                }
                                Double minnubi = Double.parseDouble(text) * c_copies * (Double.parseDouble(s_rate) / 100) / stage_max;
                                Double maxnumb = Double.parseDouble(text) * c_copies * (Double.parseDouble(s_rate) / 100);
                                if (DateUtils.isNum(minnubi + "") && DateUtils.isNum(maxnumb + "")) {
                                    tv_unit.setText("预估代理费  ￥ " + Decimal.getDate22("" + minnubi * stage_min) + "~" + Decimal.getDate22("" + maxnumb));
                                }
                            }
                        } else {
                            tv_unit.setText("预估代理费  ￥  0.00");
                            toinfo.setText("0.00");
                        }

                        // Keeps canpay_b equal to the typed count so later checks use it.
                        if (aftime > 0) {
                            canpay_b = Double.parseDouble(price.getText().toString());
                        }
                    }
                } catch (Exception e) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                }
            }
        });

        LinearLayout layout_agree = view.findViewById(R.id.layout_agree);
        agree_rules = view.findViewById(R.id.cb_agree_rules);
        TextView tv_agree_tip_use_rule = view.findViewById(R.id.tv_agree_tip_use_rule);
        layout_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the toggle and its selected state; the toast appears when it
                // turns true, the state in which reserveAgency refuses to submit.
                flag2 = !flag2;
                agree_rules.setSelected(flag2);
                if (flag2) {
                    UIUtils.showToast("请阅读并同意签署《代理合同》");
                }
            }
        });

        tv_agree_tip_use_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestSender.geturl(urltype, main);
            }
        });

        tv_appointment = view.findViewById(R.id.tv_appointment);
        tv_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first lets the focus listener validate and clamp the count before
                // submission.
                price.clearFocus();
                // Guard order: no products, no channel type, no balance, RB wallet not opened
                // (silent return), unknown code requirement. A product that needs a code and is
                // still locked in PublicResources.lock opens the code dialog; every other case
                // goes straight to reserveAgency.
                if (productlist.size() == 0) {
                    UIUtils.showToast("代理商品优选中，敬请期待");
                    return;
                }
                if (productlist.get(realp).getChannel_type() == null) {
                    UIUtils.showToast("当前商品类型暂不支持，敬请期待");
                } else {
                    if (usableSum == null) {
                        UIUtils.showToast("当前余额不足");
                        return;
                    }
                    InputTools.HideKeyboard(tv_appointment);
                    if (productlist.isEmpty()) {
                        return;
                    }
                    if (productlist.get(realp).getChannel_type().equals("RB")) {
                        if (wallet_rb_is_open.equals("0")) {
                            return;
                        }
                    }
                    if (haspwd == null) {
                        return;
                    }
                    if (haspwd.equals("1")) {
                        if (agency == null) {
                            return;
                        }
                        if (agency.equals("0")) {
                            String str = PublicResources.lock.get(bid); //获取解锁状态
                            if (str != null && str.equals("0")) {
                                show3();
                            } else {
                                reserveAgency("", "");
                            }
                        } else { // 不弹窗
                            reserveAgency("", "");
                        }
                    } else { // 不弹窗
                        reserveAgency("", "");
                    }
                }
            }
        });

        tv_canuse = view.findViewById(R.id.tv_canuse);
        tv_channel_type = view.findViewById(R.id.tv_channel_type);
        daili_number = view.findViewById(R.id.tv_daili_number);
        toinfo = view.findViewById(R.id.et_toinfo_text);
        tv_unit = view.findViewById(R.id.tv_unit);
        daili_meifen = view.findViewById(R.id.tv_daili_meifen);
        tv_canpay2 = view.findViewById(R.id.tv_daili_start);
        TextView my_yuyue = view.findViewById(R.id.my_yuyue);
        my_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main, MyChoiceFragment.class);
                main.startActivity(intent);

            }
        });
        creatbanner();
    }

    /**
     * Recomputes the total and fee label from canpay_b using the same formulas as the text
     * watcher; called after every programmatic change of the count. The total uses c_copies before
     * it is re-parsed here.
     */
    private void changifo() {
        toinfo.setText("" + Decimal.getDate2("" + canpay_b * c_copies));
        if (payment_mode.equals("0")) {
            if (agent_each_copies_deposit != null) {
                if (DateUtils.isNum(agent_each_copies_deposit)) {
                    c_copies = Double.parseDouble(agent_each_copies_deposit);
                }
            }
            Double getprice = canpay_b * c_copies * (Double.parseDouble(s_rate) / 100);
            if (DateUtils.isNum(getprice + "")) {
                tv_unit.setText("预估代理费  ￥ " + Decimal.getDate22(getprice + ""));
            }
        } else if (payment_mode.equals("2")) {
            if (agent_each_copies_deposit != null) {
                if (DateUtils.isNum(agent_each_copies_deposit)) {
                    c_copies = Double.parseDouble(agent_each_copies_deposit);
                }
            }
            Double stage_max2 = canpay_b * c_copies * (Double.parseDouble(s_rate) / 100) / stage_max;
            Double canpay_b2 = canpay_b * c_copies * (Double.parseDouble(s_rate) / 100);

            if (DateUtils.isNum(stage_max2 + "") && DateUtils.isNum(canpay_b2 + "")) {
                tv_unit.setText("预估代理费  ￥ " + Decimal.getDate22("" + stage_max2 * stage_min) + "~" + Decimal.getDate22("" + canpay_b2));
            }
        }
    }

    /**
     * type is "lock" when the call comes from the code dialog; v2 is a code to send, normalised
     * into password2 with null treated as empty.
     */
    private void reserveAgency(String type, String v2) {
        if (price.getText().toString().isEmpty()) {
            UIUtils.showToast4("请输入代理份数");
            return;
        }
        // While the agreement toggle is true, the list is refreshed in keep-state mode and nothing
        // is submitted.
        if (flag2) {
            DataTask("2");
            UIUtils.showToast("请阅读并同意签署《代理合同》");
            return;
        }
        if (v2 == null) {
            password2 = "";
        } else {
            password2 = v2;
        }
        // With no stored code for this product the reservation is sent at once; with a stored code
        // the confirmation dialog is shown first and its confirm button sends the same request.
        if (PublicResources.realpsd.get(bid) == null) {
            InputTools.HideKeyboard(price);
            // Disabling the button blocks a second submission until Rechargehttp2 re-enables it.
            tv_appointment.setClickable(false);
            if (!password2.isEmpty()) {
                Rechargehttp2(price.getText().toString(), bid, "1", type, password2);
            } else {
                Rechargehttp2(price.getText().toString(), bid, "1", type, "");
            }
            return;
        }

        if (main.isFinishing()) {
            return;
        }
        // A showing dialog2 is closed first because its window is about to get new content.
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.cancel();
        }
        dialog2.show();
        dialog2.setCancelable(true);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.alertdialog_sure);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        TextView tv_shop_name = window.findViewById(R.id.tv_shop_name);
        // The dialog repeats the product title, typed count, total from toinfo and wallet label
        // for the user to confirm.
        tv_shop_name.setText(productlist.get(realp).getTitle());

        TextView tv_shop_num = window.findViewById(R.id.tv_shop_num);
        tv_shop_num.setText(price.getText().toString() + "份");

        TextView tv_shop_price = window.findViewById(R.id.tv_shop_price);
        tv_shop_price.setText(toinfo.getText().toString() + "元");

        TextView tv_shop_payway = window.findViewById(R.id.tv_shop_payway);
        tv_shop_payway.setText(tv_type_choose.getText().toString());

        LinearLayout rl_root = window.findViewById(R.id.rl_root);
        RelativeLayout rl_second = window.findViewById(R.id.rl_second);
        // The inner panel consumes taps so they do not reach the outer layout, whose tap cancels
        // the dialog.
        rl_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });

        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });

        Button btn_know = window.findViewById(R.id.btn_know);

        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(price);
                tv_appointment.setClickable(false);
                if (!password2.isEmpty()) {
                    Rechargehttp2(price.getText().toString(), bid, "1", type, password2);
                } else {
                    Rechargehttp2(price.getText().toString(), bid, "1", type, "");
                }
                dialog2.cancel();
            }
        });
    }

    /**
     * Informs about a refused reservation; str "cf" shows the in-progress icon and any other value
     * shows the other icon. Every button only closes the dialog.
     */
    private void dialog_chongfu(String message, String str) {
        if (main.isFinishing()) {
            return;
        }
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.cancel();
        }
        dialog2.show();
        dialog2.setCancelable(true);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.alertdialog_repeat);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);

        TextView tv_message = window.findViewById(R.id.tv_message);
        tv_message.setText(message);

        ImageView iv_head = window.findViewById(R.id.iv_head);
        if (str.equals("cf")) {
            iv_head.setBackground(ContextCompat.getDrawable(main, R.drawable.buying_icon));

        } else {
            iv_head.setBackground(ContextCompat.getDrawable(main, R.drawable.buy_other_icon));
        }

        LinearLayout rl_root = window.findViewById(R.id.rl_root);
        RelativeLayout rl_second = window.findViewById(R.id.rl_second);
        rl_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(price);
                dialog2.cancel();
            }
        });
    }

    /**
     * 顶部滚动图
     */
    private void creatbanner() {
        // The fragment is both click and page-change listener, so each page selection reaches
        // onPageSelected.
        home_barnes2 = rootView.findViewById(R.id.banner);
        home_barnes2.setIndicatorGravity(6);
        home_barnes2.setcontext(main);
        home_barnes2.setOnBannerClickListener(this);
        home_barnes2.setOnPageChangeListener(this);
    }


    //按比例设置宽高
    private void getsize(View v, double width, double height) {
        // Both sides are fractions of screen width; the cast requires the view's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutparam.height = (int) (dm.widthPixels * height);
        layoutparam.width = (int) (dm.widthPixels * width);
        v.setLayoutParams(layoutparam);
    }

    /**
     * banner 点击事件
     *
     * @param position
     * @param v
     */
    @Override
    public void OnBannerClick(long position, TextView v) {

    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //判断键盘是否显示
    private void setListenerToRootView() {
        // Watches layout changes of the activity content to scroll the pay area: when the keyboard
        // appears and isup is true it scrolls to banner height minus 30 dp after 100 ms; when it
        // hides and isup is false it scrolls to the top after 10 ms and sets isup. Nothing happens
        // while PublicResources.dialog_show is set by a code dialog.
        final View rootView = main.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isShown = isKeyboardShown(rootView);
                if (PublicResources.dialog_show) {
                    return;
                }
                if (isShown) {
                    if (isup) {
                        isup = false;
                        sc_pay.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                sc_pay.smoothScrollTo(0, home_barnes2.getMeasuredHeight() - DensityUtil.dip2px(main, 30));
                            }
                        }, 100);
                    }
                } else {
                    if (!isup) {
                        sc_pay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sc_pay.smoothScrollTo(0, 0);
                            }
                        }, 10);
                        isup = true;
                    }
                }
            }
        });
    }

    private int heightDiff;

    /**
     * The keyboard counts as shown when the gap between the view's bottom and the visible frame's
     * bottom exceeds 100 dp in pixels, e.g. 300 px at density 3; the gap is kept in heightDiff.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        final DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * metrics.density;
    }

    @Override
    public void onRefresh() {
        // After one second it keeps the typed count when products were loaded, clears the list and
        // reloads with type 1; the spinner stops as soon as the request starts, not when it
        // returns.
        swipeLayout.setRefreshing(true);
        if (isAdded()) {
            main.showLoadingDialog();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (productlist.size() > 0) {
                    isshuaxin_daojishi = true;
                } else {
                    isshuaxin_daojishi = false;
                }
                productlist.clear();
                getHttpData(1, "");
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * @param pos 下标位置虚拟
     */
    @Override
    public void onPageSelected(int pos) {
        // pos is the banner's virtual position. With an empty list the form is zeroed and the
        // wallet chooser hidden.
        if (productlist.size() == 0) {
            price.setText("");
            price.setHint("0份起");
            toinfo.setText("0.00");
            tv_unit.setText("预估代理费  ￥ 0.00");
            ll_choose_type.setVisibility(View.GONE);
            return;
        }
        ll_choose_type.setVisibility(View.VISIBLE);
        realp = home_barnes2.toRealPosition(pos);
        // Moving to another product clears the keep-state flag so that product starts from its own
        // defaults.
        if (!bid.equals(productlist.get(realp).getBid())) {
            isshuaxin_daojishi = false;
        }
        try {
            bid = productlist.get(realp).getBid();
            haspwd = productlist.get(realp).getHaspwd();
            agency = productlist.get(realp).getHas_agency();

            // The unlock entry is created once per product: a code-protected product starts locked
            // ("0") and a product without a code starts unlocked ("1"). Existing entries, such as
            // an unlock from the code dialog, are kept.
            if (PublicResources.lock.get(bid) == null) {
                if (haspwd.equals("1")) {
                    if (agency.equals("0")) {
                        PublicResources.lock.put(bid, "0"); //没有解锁
                    }
                } else {
                    PublicResources.lock.put(bid, "1"); //解锁
                }
            }

            status2 = productlist.get(realp).getEndTime();
            // Button state: a locked product shows the unlock label and stays clickable; an
            // unlocked product not yet open shows coming-soon and is disabled; an open one shows
            // the reserve label.
            if (agency.equals("0")) {
                lockvalue = PublicResources.lock.get(bid);
                if (status2 > 0) {
                    if (lockvalue.equals("0")) {
                        tv_appointment.setText("立即解锁");
                        tv_appointment.setClickable(true);
                    } else {
                        tv_appointment.setClickable(false);
                        tv_appointment.setText("即将开始");
                    }
                } else {
                    if (lockvalue.equals("0")) {
                        tv_appointment.setText("立即解锁");
                        tv_appointment.setClickable(true);
                    } else {
                        tv_appointment.setClickable(true);
                        tv_appointment.setText("立即预约");
                    }
                }
            } else {
                lockvalue = PublicResources.lock.get(bid);
                if (status2 > 0) {
                    tv_appointment.setClickable(false);
                    tv_appointment.setText("即将开始");
                } else {
                    tv_appointment.setClickable(true);
                    tv_appointment.setText("立即预约");
                }

            }

            // The selected product's strings are copied into fields that every count handler
            // reads.
            password = productlist.get(realp).getPassword();
            payment_mode = productlist.get(realp).getPayment_mode();
            product_surplus = productlist.get(realp).getCanbuy();
            agent_each_copies_deposit = productlist.get(realp).getProduct_price_agent();
            start_copies = productlist.get(realp).getStart_copies();

            if (productlist.get(realp).getStep_size() != null) {
                if (isNum(productlist.get(realp).getStep_size())) {
                    d_step_size = Double.parseDouble(productlist.get(realp).getStep_size());
                }
            }

            if (productlist.get(realp).getStart_copies() != null) {
                if (isNum(productlist.get(realp).getStart_copies())) {
                    a_start = Double.parseDouble(productlist.get(realp).getStart_copies());
                }
            }
            if (agent_each_copies_deposit != null) {
                if (isNum(agent_each_copies_deposit)) {
                    c_copies = Double.parseDouble(agent_each_copies_deposit);
                }
            }
            if (product_surplus != null) {
                if (isNum(product_surplus)) {
                    b_surplus = Double.parseDouble(product_surplus);
                }
            }

            final JsonArray ontclick_channnels = productlist.get(realp).getChannel_type_array();

            // Without keep-state, wallet options are rebuilt from the product's channel list,
            // keeping only wallets whose open flag is "1", then ordered by sortClass and reversed.
            // The first option becomes the product's channel; with none open, the first listed
            // channel is used.
            if (!isshuaxin_daojishi) {
                qianbaoitems.clear();
                if (ontclick_channnels.size() > 0) {
                    for (int i = 0; i < ontclick_channnels.size(); i++) {
                        if (ontclick_channnels.get(i).getAsString().equals("RB")) {
                            if (PublicResources.wallet_rb_is_open.equals("1")) {
                                ShopBean shopBean = new ShopBean();
                                shopBean.setName("苏宁账户");
                                shopBean.setTitle("RB");
                                shopBean.setLevel(wallet_rb_usable_money);
                                qianbaoitems.add(shopBean);
                            }
                        }
                        if (ontclick_channnels.get(i).getAsString().equals("HF")) {
                            if (PublicResources.wallet_hf_is_open.equals("1")) {
                                ShopBean shopBean = new ShopBean();
                                shopBean.setName("汇付账户");
                                shopBean.setTitle("HF");
                                shopBean.setLevel(wallet_hf_usable_money);
                                qianbaoitems.add(shopBean);
                            }
                        }
                        if (ontclick_channnels.get(i).getAsString().equals("YB")) {
                            if (PublicResources.wallet_yb_is_open.equals("1")) {
                                ShopBean shopBean = new ShopBean();
                                shopBean.setName("易宝账户");
                                shopBean.setTitle("YB");
                                shopBean.setLevel(wallet_yb_usable_money);
                                qianbaoitems.add(shopBean);
                            }
                        }
                    }
                    try {
                        sortClass sc = new sortClass();
                        Collections.sort(qianbaoitems, sc);
                        Collections.reverse(qianbaoitems);
                    } catch (Exception e) {

                    }
                    if (!qianbaoitems.isEmpty()) {
                        productlist.get(realp).setChannel_type(qianbaoitems.get(0).getTitle());
                    } else {
                        productlist.get(realp).setChannel_type(ontclick_channnels.get(0).getAsString());
                    }
                }
                type_choose_date = "";
            } else {
                // With keep-state, the channel follows the wallet label already shown and that
                // option's balance is refreshed.
                type_choose_date = tv_type_choose.getText().toString();
                if (type_choose_date.equals("汇付账户")) {
                    for (int i = 0; i < qianbaoitems.size(); i++) {
                        if (qianbaoitems.get(i).getName().equals("汇付账户")) {
                            qianbaoitems.get(i).setLevel(wallet_hf_usable_money);
                        }
                    }
                    productlist.get(realp).setChannel_type("HF");
                } else if (type_choose_date.equals("易宝账户")) {
                    for (int i = 0; i < qianbaoitems.size(); i++) {
                        if (qianbaoitems.get(i).getName().equals("易宝账户")) {
                            qianbaoitems.get(i).setLevel(wallet_yb_usable_money);
                        }
                    }
                    productlist.get(realp).setChannel_type("YB");
                } else if (type_choose_date.equals("苏宁账户")) {
                    for (int i = 0; i < qianbaoitems.size(); i++) {
                        if (qianbaoitems.get(i).getName().equals("苏宁账户")) {
                            qianbaoitems.get(i).setLevel(wallet_rb_usable_money);
                        }
                    }
                    productlist.get(realp).setChannel_type("RB");
                }

            }
            // The chooser arrow shows only when there is more than one option, matching the guard
            // on the wallet label's click.
            if(qianbaoitems.size()>1){
                iv_type_choose.setVisibility(View.VISIBLE);
            }else{
                iv_type_choose.setVisibility(View.INVISIBLE);
            }

            if (productlist.get(realp).getChannel_type().equals("RB")) {
                usableSum = wallet_rb_usable_money;
            } else if (productlist.get(realp).getChannel_type().equals("YST")) {
                usableSum = wallet_yst_usable_money;
            } else if (productlist.get(realp).getChannel_type().equals("YB")) {
                usableSum = wallet_yb_usable_money;
            } else {
                usableSum = wallet_hf_usable_money;
            }

            // Per-channel balance row: a closed RB, HF or YB wallet shows "--" and the not-opened
            // text; YST is always shown as usable; an unknown channel shows zero.
            if (productlist.get(realp).getChannel_type().equals("RB")) {
                if (wallet_rb_is_open.equals("0")) {
                    //没有开通
                    chongz.setText("未开通");
                    if (tv_canuse != null) {
                        tv_canuse.setText("--");
                    }

                } else {
                    //可用余额
                    chongz.setText("去充值");
                    if (tv_canuse != null) {
                        tv_canuse.setText(wallet_rb_usable_money + "元");

                    }
                }
                tv_type_choose.setText("苏宁账户");

            } else if (productlist.get(realp).getChannel_type().equals("YST")) {
                if (tv_canuse != null) {
                    tv_canuse.setText(wallet_yst_usable_money + "元");
                }
                tv_type_choose.setText("通联账户");
                chongz.setText("去充值");

            } else if (productlist.get(realp).getChannel_type().equals("HF")) { //使用汇付
                if (wallet_hf_is_open.equals("0")) {
                    //没有开通
                    chongz.setText("未开通");
                    if (tv_canuse != null) {
                        tv_canuse.setText("--");
                    }
                } else {
                    //可用余额
                    chongz.setText("去充值");
                    if (tv_canuse != null) {
                        tv_canuse.setText(wallet_hf_usable_money + "元");
                    }
                }
                tv_type_choose.setText("汇付账户");
            } else if (productlist.get(realp).getChannel_type().equals("YB")) { // 易宝
                if (wallet_yb_is_open.equals("0")) {
                    //没有开通
                    chongz.setText("未开通");
                    if (tv_canuse != null) {
                        tv_canuse.setText("--");
                    }

                } else {
                    //可用余额
                    chongz.setText("去充值");
                    if (tv_canuse != null) {
                        tv_canuse.setText(wallet_yb_usable_money + "元");
                    }
                }
                tv_type_choose.setText("易宝账户");
            } else {

                tv_type_choose.setText("其他账户");
                chongz.setText("--");
                tv_canuse.setText("0.00");
            }

            daili_number.setText(product_surplus + "份");
            daili_meifen.setText(agent_each_copies_deposit + "元/份");
            tv_canpay2.setText(start_copies + "份");
            stage_min = productlist.get(realp).getStage_min();
            stage_max = productlist.get(realp).getStage_max();

            s_rate = productlist.get(realp).getAnnualRate();
            urltype = productlist.get(realp).getContract_type();

            // Keep-state reuses the typed count. Requesting focus matters because the text watcher
            // only recalculates while the box is focused.
            if (isshuaxin_daojishi) {
                price.setText("" + price.getText().toString());
                price.setSelection(price.getText().length());

                price.setHint(start_copies + "份起");
                price.requestFocus();

                changifo();
            } else {
                // Fresh state starts at the starting count, or at the surplus when that is
                // smaller, with the toggle reset to maximum.
                if (a_start > b_surplus) {
                    canpay_b = b_surplus;
                } else {
                    canpay_b = a_start;
                }

                isbig = false;
                tv_fenshu.setText("最大份数");
                price.setText("" + canpay_b.intValue());
                price.setSelection(price.getText().length());

                price.setHint(start_copies + "份起");
                price.requestFocus();
                changifo();
            }
        } catch (Exception e) {
            bid = "";
            Log.e("MainActivity", "onPageSelected  e=" + e);
            price.setText("");
            toinfo.setText("0.00");
            tv_unit.setText("预估代理费  ￥ 0.00");
            UIUtils.showToast("网络出错啦，请稍后重试");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        InputTools.HideKeyboard(price);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .keyboardEnable(true)   //解决软键盘与底部输入框冲突问题
                .navigationBarColor(R.color.transparent_white) //导航栏颜色
                .autoNavigationBarDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        tv_appointment.setClickable(true);
        // Once a list has loaded, returning to the screen refreshes it. A set ISEXIT_PAY resets
        // the count to defaults, otherwise a loaded list keeps the typed count; Rechargehttp2
        // clears that flag before each submission.
        if (PublicResources.ISEXIT_PROJECT2) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isAdded()) {
                        main.showLoadingDialog();
                    }
                }
            }, 100);
            if (PublicResources.ISEXIT_PAY) {
                isshuaxin_daojishi = false;
            } else {
                if (productlist.size() > 0) {
                    isshuaxin_daojishi = true;
                } else {
                    isshuaxin_daojishi = false;
                }
            }
            DataTask("1");
        }
    }

    /**
     * 账户余额说明
     */
    private void show6() {
        // Bottom sheet explaining the balance row; characters 25 to 30 of its text become a link
        // to the account management page, and the press highlight uses the white colour.
        if (main.isFinishing()) {
            return;
        }
        dialog2.show();
        dialog2.setCancelable(true);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.alertdialog8);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
        TextView dia_tv = window.findViewById(R.id.dia_tv);
        SpannableStringBuilder builder2 = new SpannableStringBuilder("如无可代理商品，账户余额暂不显示，您可通过管理账户查看当前余额。");
        builder2.setSpan(new NoLineClickSpan(main, R.color.home_bule) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(main, CommonX5WebViewActivity2.class);
                intent.putExtra("url", "https://fund.app.example/#/account_app?token=" + GlobalApplication.TOKEN + "&stage=" + 3 + "&source=SHOP_APP&version=" + PackageUtils.getVersionName(main));
                intent.putExtra("title", "管理账户");
                main.startActivity(intent);
                dialog2.cancel();
            }
        }, 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dia_tv.setHighlightColor(ContextCompat.getColor(main, R.color.white));
        dia_tv.setText(builder2);
        dia_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Access-code dialog for a locked product. It cannot be dismissed with back, sets the shared
     * dialog_show flag so the keyboard listener stays idle, and clears FLAG_ALT_FOCUSABLE_IM so
     * the keyboard can open for the code field.
     */
    private void show3() {
        if (main.isFinishing()) {
            return;
        }
        dialog2.show();
        PublicResources.dialog_show = true;
        dialog2.setCancelable(false);
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PublicResources.dialog_show = false;
                price.requestFocus();
                isup = false;
                md5 = null;
            }
        });
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_show);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        AligbTextView message2 = window.findViewById(R.id.message2);
        message2.setText("该商品为专属商品，输入专属码才能预约");

        pc_1 = window.findViewById(R.id.pc_date);
        pc_1.setOnInputListener(new PhoneCode.OnInputListener() {

            @Override
            public void onSuccess(String code) {
                // The code plus a fixed suffix is hashed with MD5 for the check below, and the
                // plain code is stored per product for the reservation request.
                md5 = MD5.encodeByMD5(code + "appsalt");
                real_password = code;
                PublicResources.realpsd.put(bid, real_password);
            }

            @Override
            public void onInput() {

            }
        });
        pc_1.showSoftInput();

        btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(btn_ok);
                // A code passes when the server's password string contains its hash. On success
                // the product is unlocked; if it is not open yet the list refreshes in keep-state
                // mode, otherwise reserveAgency runs and, finding the stored code, shows the
                // confirmation dialog.
                if (md5 != null && password.contains(md5)) {
                    dialog2.cancel();
                    PublicResources.lock.put(bid, "1");
                    if (status2 > 0) {
                        tv_appointment.setClickable(false);
                        tv_appointment.setText("即将开始");
                        DataTask("2");
                    } else {
                        tv_appointment.setClickable(true);
                        tv_appointment.setText("立即预约");
                        if (productlist.size() > 0) {
                            if (productlist.get(realp).getChannel_type().equals("HF")) {
                                reserveAgency("lock", "");
                            } else {
                                reserveAgency("lock", "");
                            }
                        } else {
                            reserveAgency("lock", "");
                        }
                    }
                } else {
                    UIUtils.showToast("专属码不正确，请确认后重新输入");
                    pc_1.getClearCode();
                }
            }
        });

        TextView tv_back = window.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });

    }

    /**
     * Same code dialog as show3, opened after response code 10221; here the entered code is passed
     * to reserveAgency, and cancelling does not reset the scroll state.
     */
    private void show33() {
        if (main.isFinishing()) {
            return;
        }
        dialog2.show();
        PublicResources.dialog_show = true;
        dialog2.setCancelable(false);
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PublicResources.dialog_show = false;
                price.requestFocus();
                md5 = null;
            }
        });
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_show);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        AligbTextView message2 = window.findViewById(R.id.message2);
        message2.setText("该商品为专属商品，输入专属码才能预约");

        pc_1 = window.findViewById(R.id.pc_date);
        pc_1.setOnInputListener(new PhoneCode.OnInputListener() {

            @Override
            public void onSuccess(String code) {
                md5 = MD5.encodeByMD5(code + "appsalt");
                real_password = code;
                PublicResources.realpsd.put(bid, real_password);
            }

            @Override
            public void onInput() {

            }
        });
        pc_1.showSoftInput();

        btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(btn_ok);
                if (md5 != null && password.contains(md5)) {
                    dialog2.cancel();
                    PublicResources.lock.put(bid, "1");
                    if (status2 > 0) {
                        tv_appointment.setClickable(false);
                        tv_appointment.setText("即将开始");
                        DataTask("2");
                    } else {
                        tv_appointment.setClickable(true);
                        tv_appointment.setText("立即预约");
                        if (productlist.size() > 0) {
                            if (productlist.get(realp).getChannel_type().equals("HF")) {
                                reserveAgency("lock", real_password);
                            } else {
                                reserveAgency("lock", real_password);
                            }
                        } else {
                            reserveAgency("lock", real_password);
                        }
                    }
                } else {
                    UIUtils.showToast("专属码不正确，请确认后重新输入");
                    pc_1.getClearCode();
                }
            }
        });

        TextView tv_back = window.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });

    }

    /**
     * Loads the product list and rebuilds productlist from it, then refreshes balances and banner;
     * type is forwarded to DataTask2.
     */
    private void getHttpData(int type, final String extraTask) {
        Map<String, String> map = new HashMap<String, String>();
        map = NetVisitor.getmap(map, main);
        RetrofitHelper.getInstance_java("https://appapi-j.app.example").reserveAgencyList_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    @Override
                    public void onNext(JsonObject v) {

                        Log.i("MainActivity", "数据结果1=https://appapi-j.app.example/api/v1/product/agency/list/v2\n" + v.toString());

                        JsonObject value = NetVisitor.Response3(v, main, "RESERVEAGENCYLIST");
                        main.dismissLoadingDialog();
                        // These visibilities reflect the list as it stood before this response;
                        // they are set again after parsing.
                        if (productlist.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            home_barnes2.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            home_barnes2.setVisibility(View.VISIBLE);
                        }

                        if (value != null && value.has("code") && value.get("code").getAsString().equals("1")) {
                            // Marks that a list has loaded, which moves later refreshes from
                            // onStart to onResume.
                            PublicResources.ISEXIT_PROJECT2 = true;
                            if (value != null && value.has("data") && !value.get("data").isJsonNull()) {
                                if (value.get("data").isJsonArray()) {
                                    JsonArray array = value.get("data").getAsJsonArray();
                                    final int siz = array.size();
                                    JsonObject productlistJsonObject = null;
                                    productlist.clear();
                                    for (int i = 0; i < siz; i++) {
                                        int index = i;
                                        if (array.get(index).isJsonObject()) {
                                            productlistJsonObject = array.get(index).getAsJsonObject();
                                        }
                                        Log.i("itcast", productlistJsonObject + "详细信息");
                                        ActBean bean = new ActBean();
                                        if (productlistJsonObject.has("product_info") && !productlistJsonObject.get("product_info").isJsonNull()) {
                                            JsonObject product_infoJsonObject = productlistJsonObject.get("product_info").getAsJsonObject();
                                            bean.setTitle(getField(product_infoJsonObject, "title"));
                                            company_name = getField(product_infoJsonObject, "house_name");
                                            bean.setAdress(company_name);
                                            // An image-resize query for 300 by 300 is appended to
                                            // each image path.
                                            bean.setImgPath(getField(product_infoJsonObject, "product_img") + "?x-oss-process=image/resize,h_300,w_300");
                                            cid = getField(product_infoJsonObject, "product_id");
                                            bean.setBid(cid);
                                        }
                                        if (productlistJsonObject.has("agency_info") && !productlistJsonObject.get("agency_info").isJsonNull()) {
                                            JsonObject agency_infoJsonObject = productlistJsonObject.get("agency_info").getAsJsonObject();
                                            bean.setTotal(getField(agency_infoJsonObject, "product_amount")); //发行规模
                                            bean.setAnnualRate(getField(agency_infoJsonObject, "agent_rate"));// 年化率-返点率
                                            bean.setTotal_money(getField(agency_infoJsonObject, "product_amount_deposit"));//保证金
                                            bean.setDeadTime(getField(agency_infoJsonObject, "rate"));
                                            bean.setContract_type(getField(agency_infoJsonObject, "contract_type")); //合同类型
                                            bean.setDisplay_logo_flag(getField(agency_infoJsonObject, "display_logo_flag"));


                                            if (!agency_infoJsonObject.get("channel_type_new").isJsonNull() && agency_infoJsonObject.get("channel_type_new").isJsonArray()) {
                                                bean.setChannel_type_array(agency_infoJsonObject.get("channel_type_new").getAsJsonArray());
                                            }

                                            bean.setStep_size(getField(agency_infoJsonObject, "step_size")); //步进

                                            // Seconds until opening become milliseconds plus two
                                            // seconds: 30 becomes 32000. Items without a positive
                                            // value keep ActBean's default.
                                            if (getField4(agency_infoJsonObject, "open_time_left") > 0) { // 加两秒钟
                                                time = getField4(agency_infoJsonObject, "open_time_left") * 1000 + 2000;
                                                bean.setEndTime(time);
                                            }
                                            bean.setStoreType(getField(agency_infoJsonObject, "is_deposit"));
                                            bean.setPass(getField(agency_infoJsonObject, "product_date"));
                                            bean.setDeadTime(getField(agency_infoJsonObject, "rate"));
                                            bean.setMoney(getField(agency_infoJsonObject, "total_copies"));  //总份数
                                            bean.setStatus(getField(agency_infoJsonObject, "product_status"));
                                            bean.setCanbuy(getField(agency_infoJsonObject, "product_surplus"));  //剩余
                                            bean.setProduct_price_agent(getField(agency_infoJsonObject, "product_price_agent")); //每份价格
                                            bean.setStart_copies(getField(agency_infoJsonObject, "start_copies")); //起订份数
                                            bean.setPayment_mode(getField(agency_infoJsonObject, "payment_mode"));
                                            bean.setStage_max(getField2(agency_infoJsonObject, "agency_stage_max"));
                                            bean.setStage_min(getField2(agency_infoJsonObject, "agency_stage_min"));
                                        }
                                        if (productlistJsonObject.has("password_info") && !productlistJsonObject.get("password_info").isJsonNull()) {
                                            JsonObject agency_infoJsonObject = productlistJsonObject.get("password_info").getAsJsonObject();
                                            bean.setHaspwd(getField(agency_infoJsonObject, "is_password")); //1有密码 0 无
                                            // Every item that has password_info gets has_agency
                                            // "0", so the code check applies to it when
                                            // is_password is "1".
                                            bean.setHas_agency("0");
                                            bean.setPassword(getField(agency_infoJsonObject, "password")); //用来比对的 md5
                                        }

                                        productlist.add(bean);
                                    }

                                    //查询户的余额信息
                                    DataTask2(type + "");
                                    crrid = 0;
                                    // Finds the index of the previously selected product; with
                                    // duplicates the last match wins.
                                    for (int j = 0; j < productlist.size(); j++) {
                                        String shopid = productlist.get(j).getBid();
                                        if (bid != null) {
                                            if (bid.equals(shopid)) {
                                                crrid = j;
                                            }
                                        }
                                    }
                                    home_barnes2.setImages(productlist, FragmentItem1.this, crrid);

                                    // An empty list zeroes the form, clears the selection and
                                    // switches the balance row to query mode with the info icon.
                                    if (productlist.isEmpty()) {
                                        norecord.setVisibility(View.VISIBLE);
                                        home_barnes2.setVisibility(View.GONE);
                                        price.setText("");
                                        price.setHint("0份起");
                                        toinfo.setText("0.00");
                                        tv_unit.setText("预估代理费  ￥ 0.00");
                                        daili_number.setText("0份");
                                        daili_meifen.setText("0.00元/份");
                                        tv_canpay2.setText("0份");
                                        bid = "";
                                        tv_channel_type.setText("账户余额");
                                        chongz.setText("去查询");
                                        tv_canuse.setVisibility(View.INVISIBLE);
                                        iv_canuse.setVisibility(View.VISIBLE);
                                    } else {
                                        try {
                                            tv_canuse.setVisibility(View.VISIBLE);
                                            iv_canuse.setVisibility(View.GONE);
                                            chongz.setText("去充值");
                                            norecord.setVisibility(View.GONE);
                                            home_barnes2.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            Log.e("MainActivity", "onError  e=" + e);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is cleared and one retry through getHttpData2 runs
                        // after two seconds; that call does not retry again.
                        productlist.clear();
                        norecord.setVisibility(View.VISIBLE);
                        home_barnes2.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                getHttpData2(type);
                            }
                        }, 2000);
                        UIUtils.showToast("网络出错啦，请稍后重试");
                        main.dismissLoadingDialog();
                        Log.e("MainActivity", "onError  e=" + e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Fallback loader through the other Retrofit instance; it fills beans from the same fields
     * except the logo flag and only toggles the empty view afterwards.
     */
    private void getHttpData2(int type) {
        Map<String, String> map = new HashMap<String, String>();
        map = NetVisitor.getmap(map, main);
        RetrofitHelper.getInstance().reserveAgencyList_post_map2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    @Override
                    public void onNext(JsonObject v) {

                        Log.i("MainActivity", "数据结果2=\n" + v.toString());

                        JsonObject value = NetVisitor.Response3(v, main, "RESERVEAGENCYLIST");

                        main.dismissLoadingDialog();
                        if (productlist.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            home_barnes2.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            home_barnes2.setVisibility(View.VISIBLE);
                        }

                        if (value != null && value.has("code") && value.get("code").getAsString().equals("1")) {
                            PublicResources.ISEXIT_PROJECT2 = true;
                            if (value != null && value.has("data") && !value.get("data").isJsonNull()) {
                                if (value.get("data").isJsonArray()) {
                                    JsonArray array = value.get("data").getAsJsonArray();
                                    final int siz = array.size();
                                    JsonObject productlistJsonObject = null;
                                    productlist.clear();
                                    for (int i = 0; i < siz; i++) {
                                        int index = i;
                                        if (array.get(index).isJsonObject()) {
                                            productlistJsonObject = array.get(index).getAsJsonObject();
                                        }
                                        Log.i("itcast", productlistJsonObject + "详细信息");
                                        ActBean bean = new ActBean();
                                        if (productlistJsonObject.has("product_info") && !productlistJsonObject.get("product_info").isJsonNull()) {
                                            JsonObject product_infoJsonObject = productlistJsonObject.get("product_info").getAsJsonObject();
                                            bean.setTitle(getField(product_infoJsonObject, "title"));
                                            company_name = getField(product_infoJsonObject, "house_name");
                                            bean.setAdress(company_name);
                                            bean.setImgPath(getField(product_infoJsonObject, "product_img") + "?x-oss-process=image/resize,h_300,w_300");
                                            cid = getField(product_infoJsonObject, "product_id");
                                            bean.setBid(cid);
                                        }
                                        if (productlistJsonObject.has("agency_info") && !productlistJsonObject.get("agency_info").isJsonNull()) {
                                            JsonObject agency_infoJsonObject = productlistJsonObject.get("agency_info").getAsJsonObject();
                                            bean.setTotal(getField(agency_infoJsonObject, "product_amount")); //发行规模
                                            bean.setAnnualRate(getField(agency_infoJsonObject, "agent_rate"));// 年化率-返点率
                                            bean.setTotal_money(getField(agency_infoJsonObject, "product_amount_deposit"));//保证金
                                            bean.setDeadTime(getField(agency_infoJsonObject, "rate"));
                                            bean.setContract_type(getField(agency_infoJsonObject, "contract_type")); //合同类型

                                            if (!agency_infoJsonObject.get("channel_type_new").isJsonNull() && agency_infoJsonObject.get("channel_type_new").isJsonArray()) {
                                                bean.setChannel_type_array(agency_infoJsonObject.get("channel_type_new").getAsJsonArray());
                                            }

                                            bean.setStep_size(getField(agency_infoJsonObject, "step_size")); //步进

                                            if (getField4(agency_infoJsonObject, "open_time_left") > 0) { // 加两秒钟
                                                time = getField4(agency_infoJsonObject, "open_time_left") * 1000 + 2000;
                                                bean.setEndTime(time);
                                            }
                                            bean.setStoreType(getField(agency_infoJsonObject, "is_deposit"));
                                            bean.setPass(getField(agency_infoJsonObject, "product_date"));
                                            bean.setDeadTime(getField(agency_infoJsonObject, "rate"));
                                            bean.setMoney(getField(agency_infoJsonObject, "total_copies"));  //总份数
                                            bean.setStatus(getField(agency_infoJsonObject, "product_status"));
                                            bean.setCanbuy(getField(agency_infoJsonObject, "product_surplus"));  //剩余
                                            bean.setProduct_price_agent(getField(agency_infoJsonObject, "product_price_agent")); //每份价格
                                            bean.setStart_copies(getField(agency_infoJsonObject, "start_copies")); //起订份数
                                            bean.setPayment_mode(getField(agency_infoJsonObject, "payment_mode"));
                                            bean.setStage_max(getField2(agency_infoJsonObject, "agency_stage_max"));
                                            bean.setStage_min(getField2(agency_infoJsonObject, "agency_stage_min"));
                                        }
                                        if (productlistJsonObject.has("password_info") && !productlistJsonObject.get("password_info").isJsonNull()) {
                                            JsonObject agency_infoJsonObject = productlistJsonObject.get("password_info").getAsJsonObject();
                                            bean.setHaspwd(getField(agency_infoJsonObject, "is_password")); //1有密码 0 无
                                            bean.setHas_agency("0");
                                            bean.setPassword(getField(agency_infoJsonObject, "password")); //用来比对的 md5
                                        }

                                        productlist.add(bean);
                                    }

                                    //查询户的余额信息
                                    DataTask2(type + "");
                                    crrid = 0;
                                    for (int j = 0; j < productlist.size(); j++) {
                                        String shopid = productlist.get(j).getBid();
                                        if (bid != null) {
                                            if (bid.equals(shopid)) {
                                                crrid = j;
                                            }
                                        }
                                    }
                                    home_barnes2.setImages(productlist, FragmentItem1.this, crrid);
                                    if (productlist.isEmpty()) {
                                        norecord.setVisibility(View.VISIBLE);
                                        home_barnes2.setVisibility(View.GONE);
                                    } else {
                                        norecord.setVisibility(View.GONE);
                                        home_barnes2.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        productlist.clear();
                        norecord.setVisibility(View.VISIBLE);
                        home_barnes2.setVisibility(View.GONE);
                        main.dismissLoadingDialog();
                        Log.e("MainActivity", "onError  e=" + e);
                        e.printStackTrace();
                    }
                });
    }


    private void DataTask2(String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        NetVisitor.getmap(map, main);
        // Loads the user centre: clears CHANG_MONRY2, runs the occupancy check unless it is
        // suppressed, and copies each wallet's balance and open flag into PublicResources. A
        // wallet block absent from the response leaves its previous values.
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi-j.app.example/api/v3/user/getUserCenter", "UserCenter", new NetVisitor.MyNetCall2() {
            public void success(JsonObject v) throws IOException {
                PublicResources.CHANG_MONRY2 = false;
                main.dismissLoadingDialog();
                Log.i("MainActivity", "onNext  value=" + v.toString());

                //**************
                if (!zhanyon.equals("no_show")) {
                    RequestSender.check_zhanyong(main, ll_zhanyong, "", "AGENCY");
                }
                //**************

                if (v != null && v.get("code").getAsString().equals("1") && !v.get("data").isJsonNull()) {
                    JsonObject object = RequestSender.decodeJsonStr(v.get("data").toString());
                    PublicResources.user_type = getField(object, "type");

                    if (object.has("wallet") && object.get("wallet").isJsonObject()) {
                        JsonObject object1 = RequestSender.decodeJsonStr(object.get("wallet").toString());

                        if (object1.has("walletRb") && !object1.get("walletRb").isJsonNull()) {
                            JsonObject jsonObject = RequestSender.decodeJsonStr(object1.get("walletRb").toString());
                            PublicResources.wallet_rb_usable_money = RequestSender.getField(jsonObject, "usableMoney");
                            PublicResources.wallet_rb_is_open = RequestSender.getField(jsonObject, "isOpen");
                        }

                        if (object1.has("walletYst") && !object1.get("walletYst").isJsonNull()) {
                            JsonObject jsonObject1 = RequestSender.decodeJsonStr(object1.get("walletYst").toString());
                            PublicResources.wallet_yst_usable_money = RequestSender.getField(jsonObject1, "usableMoney");
                            PublicResources.wallet_yst_is_open = RequestSender.getField(jsonObject1, "isOpen");
                        }

                        if (object1.has("walletHf") && !object1.get("walletHf").isJsonNull()) {
                            JsonObject jsonObjec2 = RequestSender.decodeJsonStr(object1.get("walletHf").toString());
                            PublicResources.wallet_hf_usable_money = RequestSender.getField(jsonObjec2, "usableMoney");
                            PublicResources.wallet_hf_is_open = RequestSender.getField(jsonObjec2, "isOpen");
                            PublicResources.hf_mobile = RequestSender.getField(jsonObjec2, "mobilephone");
                        }
                        if (object1.has("walletYb") && !object1.get("walletYb").isJsonNull()) {
                            JsonObject object5 = RequestSender.decodeJsonStr(object1.get("walletYb").toString());
                            PublicResources.wallet_yb_usable_money = RequestSender.getField(object5, "usableMoney");
                            PublicResources.wallet_yb_is_open = RequestSender.getField(object5, "isOpen");
                            PublicResources.yb_mobile = RequestSender.getField(object5, "mobilephone");
                        }

                    }


                    // Re-applies the balance of the wallet named by the label and updates every
                    // option's level, so the chooser and count checks use the new balances.
                    type_choose_date = tv_type_choose.getText().toString();
                    if (type_choose_date != null) {
                        if (type_choose_date.equals("汇付账户")) {
                            if (tv_canuse != null) {
                                usableSum = wallet_hf_usable_money;
                                tv_canuse.setText(wallet_hf_usable_money + "元");
                            }
                        } else if (type_choose_date.equals("易宝账户")) {
                            usableSum = wallet_yb_usable_money;
                            if (tv_canuse != null) {
                                tv_canuse.setText(wallet_yb_usable_money + "元");
                            }
                        } else if (type_choose_date.equals("苏宁账户")) {
                            usableSum = wallet_rb_usable_money;
                            if (tv_canuse != null) {
                                tv_canuse.setText(wallet_rb_usable_money + "元");
                            }
                        }
                        for (int i = 0; i < qianbaoitems.size(); i++) {
                            if (qianbaoitems.get(i).getName().equals("汇付账户")) {
                                qianbaoitems.get(i).setLevel(wallet_hf_usable_money);
                            } else if (qianbaoitems.get(i).getName().equals("苏宁账户")) {
                                qianbaoitems.get(i).setLevel(wallet_rb_usable_money);
                            } else if (qianbaoitems.get(i).getName().equals("易宝账户")) {
                                qianbaoitems.get(i).setLevel(wallet_yb_usable_money);
                            }
                        }
                    }
                }
            }


            @Override
            public void failed(IOException e) {
                // A failed call shows the empty view and the error message, or a fixed text when
                // the message is empty.
                norecord.setVisibility(View.VISIBLE);
                home_barnes2.setVisibility(View.GONE);
                UIUtils.showToast(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "unknown error");
            }
        });
    }

    /**
     * 提交代理预约，并按返回码处理结果
     */
    private void Rechargehttp2(String units, String id, String type, String from, String pwd) {
        // units is the count, id the product, from "lock" when the call started in the code
        // dialog, pwd a code to send. The password field is sent only when agency is "0": the
        // given code, else the stored code for the product, else an empty string.
        PublicResources.ISEXIT_PAY = false;
        main.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        if (units == null) {
            return;
        }
        if (units.isEmpty()) {
            return;
        }

        tv_appointment.setClickable(false);
        map.put("channelType", productlist.get(realp).getChannel_type());
        map.put("agencyCopies", units); // 单位是份
        if (agency != null) {
            if (agency.equals("0")) {
                if (!pwd.isEmpty()) {
                    map.put("password", pwd);
                } else {
                    if (PublicResources.realpsd.get(id) != null) {
                        map.put("password", PublicResources.realpsd.get(id));
                    } else {
                        map.put("password", "");
                    }
                }

            }
        }

        map.put("jumpUrl", "https://appapi-j.app.example");
        map.put("agencyProductId", id);
        map.put("channel", "1");
        map.put("platform", "4");
        map.put("newUrl", "1");
        NetVisitor.getInstance_java2(map, main, main.getApplication(), "https://appapi-j.app.example/api/v1/relation/agency/reservation/v2", "reservation", new NetVisitor.MyNetCall2() {
            public void success(JsonObject jo) throws IOException {
                main.dismissLoadingDialog();
                main.runOnUiThread(new Runnable() {
                    public void run() {
                        // Every response re-enables the booking button after two seconds.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                tv_appointment.setClickable(true);
                            }
                        }, 2000);
                        zhanyon = "";
                        Log.i("itest", "数据结果JAVA" + "https://appapi-j.app.example/api/v1/relation/agency/reservation/v2" + "\n" + String.valueOf(jo));
                        try {
                            // Code "1" with a payUrl hands the URL to MoreMoreWebViewFragment
                            // through its static fields and opens the pay page without a
                            // transition.
                            if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull()) {
                                if (jo.has("data") && !jo.get("data").isJsonNull()) {
                                    if (jo.get("data").isJsonObject()) {
                                        JsonObject object1 = RequestSender.decodeJsonStr(jo.get("data").toString());
                                        if (object1.has("payUrl") && !object1.get("payUrl").isJsonObject()) {
                                            MoreMoreWebViewFragment.URL = object1.get("payUrl").getAsString();
                                            MoreMoreWebViewFragment.comefrome = "payPage";
                                            Intent intent = new Intent(main, MoreMoreActivity.class);
                                            main.startActivity(intent);
                                            main.overridePendingTransition(0, 0);
                                        }
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                tv_appointment.setClickable(true);
                                            }
                                        }, 3000);
                                    }
                                }

                            } else if (jo != null && jo.get("code").getAsString().equals("100001")) {
                                main.dismissLoadingDialog();
                                show44();
                            } else if (jo != null && jo.get("code").getAsString().equals("10221")) {
                                main.dismissLoadingDialog();
                                if (from.equals("lock")) {
                                    DataTask("1");
                                }
                                show33();
                            } else if (jo != null && jo.get("code").getAsString().equals("100021")) {
                                main.dismissLoadingDialog();
                                String order_No = jo.get("data").getAsString();
                                show5(jo.get("msg").getAsString(), order_No);
                            } else if (jo != null && jo.get("code").getAsString().equals("20214")) {//占用
                                main.dismissLoadingDialog();
                                zhanyon = "no_show";
                                if (from.equals("lock")) {
                                    DataTask("1");
                                }
                            } else if (jo != null && jo.get("code").getAsString().equals("20220")) {
                                // Passing the product id makes DataTask take its other-type
                                // branch: the box gets focus and the totals are zeroed before the
                                // reload.
                                DataTask(id);
                            } else if (jo != null && jo.get("code").getAsString().equals("20230")) {
                                DataTask(id);
                            } else if (jo != null && jo.get("code").getAsString().equals("10401")) {
                                signContract();
                                if (from.equals("lock")) {
                                    DataTask("1");
                                }
                                main.dismissLoadingDialog();
                            } else if (jo != null && jo.get("code").getAsString().equals("20112")) {
                                if (from.equals("lock")) {
                                    DataTask("1");
                                }
                                showDialog2("请先设置支付密码");
                                main.dismissLoadingDialog();
                            } else if (jo != null && jo.get("code").getAsString().equals("100017")) {
                                if (from.equals("lock")) {
                                    DataTask("1");
                                }
                                dialog_chongfu("您正在抢购该商品\n请勿重复操作", "cf");
                                main.dismissLoadingDialog();
                            } else if (jo != null && jo.get("code").getAsString().equals("100018")) {
                                if (from.equals("lock")) {
                                    DataTask("1");
                                }
                                dialog_chongfu("您已代理过该商品\n请选择其他商品进行代理", "qt");
                                main.dismissLoadingDialog();
                            } else {
                                // Unknown codes refresh in keep-state mode for "lock" submissions
                                // and re-enable the button after 1.5 s.
                                if (from.equals("lock")) {
                                    DataTask("2");
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        tv_appointment.setClickable(true);
                                    }
                                }, 1500);

                                main.dismissLoadingDialog();
                            }
                        } catch (Exception e) {
                            // Any parse failure re-enables the button and closes the two
                            // fullscreen dialogs.
                            tv_appointment.setClickable(true);
                            dialog.cancel();
                            dialog3.cancel();
                        }
                    }
                });

            }


            @Override
            public void failed(IOException e) {
                Log.i("TAG", "onNext  value=step/one  " + e.getMessage() + e.toString());
                UIUtils.showToast("" + e.getMessage());
                // The UI work goes through runOnUiThread, as in success, since the callback thread
                // is not assumed to be the main thread.
                main.runOnUiThread(new Runnable() {
                    public void run() {
                        tv_appointment.setClickable(true);
                        main.dismissLoadingDialog();
                    }
                });
            }

        });

    }

    /**
     * One-button info dialog on the shared dialog; the button only closes it.
     */
    private void showDialog2(String content) {
        if (main.isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog9);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView dia_tv = window.findViewById(R.id.dia_tv);
        dia_tv.setText(content);
        Button btn_ok = window.findViewById(R.id.btn_know);
        btn_ok.setText("我知道了");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }


    /**
     * type "1" is a plain refresh, "2" keeps the typed count and wallet, and any other value
     * focuses the box and zeroes the totals. When ISEXIT_PAY is set, only "2" keeps state and the
     * flag is cleared.
     */
    public void DataTask(String type) {
        if (PublicResources.ISEXIT_PAY) {
            if (type != null && type.equals("2")) {
                isshuaxin_daojishi = true; //刷新界面状态
            } else {
                isshuaxin_daojishi = false;
            }
            toinfo.setText("0.00");
            tv_unit.setText("预估代理费  ￥ 0.00");
            PublicResources.ISEXIT_PAY = false;
        } else {
            if (type != null && type.equals("2")) {
                isshuaxin_daojishi = true; //刷新界面状态
            } else if (type != null && !type.equals("1")) {
                price.requestFocus();
                toinfo.setText("0.00");
                tv_unit.setText("预估代理费  ￥ 0.00");
            }
        }

        // Reloads at most once per second and only after a first list has loaded: calls 400 ms
        // apart run one reload, and the skipped call does not move time2.
        if (System.currentTimeMillis() - time2 > 1000) {
            if (PublicResources.ISEXIT_PROJECT2) {
                getHttpData(1, type);
            }
            time2 = System.currentTimeMillis();
        }
    }

    /**
     * Passes the shared dialog, typed count, product id, stored code, agency flag, this fragment
     * and the booking button to a new LoopData3 kept in loopData; an empty count does nothing.
     */
    private void show4() {
        if (main.isFinishing()) {
            return;
        }
        if (price.getText().toString() == null) {
            return;
        }

        if (price.getText().toString().isEmpty()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        loopData = new LoopData3(main, dialog, price.getText().toString(), bid, PublicResources.realpsd.get(bid), agency, this, tv_appointment);
        return;
    }

    /**
     * Existing-order dialog: the message's full-width commas become line breaks, and the pay
     * button calls RequestSender.http_lockmoneytype with the order number.
     */
    private void show5(String data, String orderNumber) {
        if (main.isFinishing()) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message1 = window.findViewById(R.id.message1);
        TextView message2 = window.findViewById(R.id.message2);
        message2.setVisibility(View.GONE);
        message1.setText(data.replace("，", "\n"));
        LinearLayout iv2 = window.findViewById(R.id.iv_qux);
        iv2.setOnClickListener(new View.OnClickListener() {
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
                RequestSender.http_lockmoneytype(main, orderNumber);
                dialog.cancel();
            }
        });
    }

    /**
     * Closes the shared dialog if it is showing, and only when the box holds a count.
     */
    private void show44() {
        if (main.isFinishing()) {
            return;
        }
        if (price.getText().toString() == null) {
            return;
        }
        if (price.getText().toString().isEmpty()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


    /**
     * Checks contract signing; a code "1" response with data shows the signing notice, and a
     * failed call shows the same notice as a toast.
     */
    private void signContract() {
        HashMap<String, String> map1 = new HashMap<String, String>();
        NetVisitor.getInstance2(map1, main, main.getApplication(), "https://api.app.example/v1/bank/Signcontract", "SIGNCONTRACT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject value) throws IOException {
                if (value != null && value.get("code").getAsString().equals("1")) {
                    if (!value.get("data").isJsonNull()) {
                        JsonObject object = RequestSender.decodeJsonStr(value.get("data").toString());
                        showDialog2("请先签订电子协议");

                    }
                }
            }

            @Override
            public void failed(IOException e) {
                UIUtils.showToast("请先签订电子协议");
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // The loading dialog is dismissed whenever the fragment pauses, so it cannot outlive the
        // screen.
        main.dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!main.isDestroyed()) {
            // Pauses the requests of the application-scoped Glide manager while the host is still
            // alive.
            Glide.with(main.getApplicationContext()).pauseRequests();
        }
    }


    /**
     * A new dialog is built on each call; the adapter receives it and the current wallet label,
     * and picks come back through onClick.
     */
    private void ShowPurse(List<ShopBean> changebeans, String type) {
        final AlertDialog dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_choose_type);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        ListView dialog_list = window.findViewById(R.id.dialog_list);
        RelativeLayout rl_cancer = window.findViewById(R.id.rl_cancer);
        rl_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TransferAdapter adapter = new TransferAdapter(changebeans, main, dialog, type);
        adapter.setDataListener(this);

        dialog_list.setAdapter(adapter);
    }


    @Override
    public void onClick(String title, String level, String admite, int positon, ShopBean changeBean) {
        tv_type_choose.setText(title);
        isbig = false;
        tv_fenshu.setText("最大份数");

        price.setText("" + start_copies);
        price.setSelection(price.getText().length());

        price.setHint(start_copies + "份起");
        price.requestFocus();
        changifo();
        type_choose_date = title;

        if (title.equals("汇付账户")) {
            if (tv_canuse != null) {
                tv_canuse.setText(wallet_hf_usable_money + "元");
            }
            productlist.get(realp).setChannel_type("HF");
            usableSum = wallet_hf_usable_money;
        } else if (title.equals("易宝账户")) {
            if (tv_canuse != null) {
                tv_canuse.setText(wallet_yb_usable_money + "元");
            }
            productlist.get(realp).setChannel_type("YB");
            usableSum = wallet_yb_usable_money;
        } else if (title.equals("苏宁账户")) {
            if (tv_canuse != null) {
                tv_canuse.setText(wallet_rb_usable_money + "元");
            }
            productlist.get(realp).setChannel_type("RB");
            usableSum = wallet_rb_usable_money;
        }

    }
}
