/*
 * Shows one product card from an ActBean in a fragment and lets the user open that product's
 * detail screen. The constructor picks the bean, or setchangdate supplies it later; onCreateView
 * inflates the view once and calls initiew, which finds the views and hands the bean to getdate.
 * getdate copies the bean's values into fields and views, registers the card's click handler and,
 * if time remains, starts a one-second Timer. Each tick shortens useTime, redraws the
 * hour/minute/second labels through setTimeShow and switches between the two status panels,
 * posting every view change to the UI thread. Tapping the card runs a series of login and account
 * checks, then either opens the code-entry dialog built by show3 or starts AdvancedPlayActivity2
 * straight away with the item's values as extras.
 */
package cn.drarenia.buy.Fragment.next;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Adapter.RecordAdapter;
import cn.drarenia.buy.Fragment.HomePageFragment;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.banner.OnBannerClickListener;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.AligbTextView;
import cn.drarenia.buy.view.PhoneCode;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.XRefreshView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentItem6 extends Fragment {
    private OnBannerClickListener bannerListener;
    private MainTabActivity2 main;

    String mHour, mMin, mSecond, mDay;
    private int hour, min, second;
    private List<ActBean> imageUrls;
    private HomePageFragment fragment;
    private int page = 1;
    private boolean isReflesh = false;
    private int pos;
    private View norecord, nonet;
    private RecordAdapter adapter;
    private ListView repay_record;


    private TextView total;

    private VolleyRoundImageView iv_image;
    private ImageView iv_logo_flag;
    private TextView tv_rate;
    private TextView tv_area;
    private TextView tv_changku;
    private TextView tv_discount;
    private TextView tv_size;
    private TextView tv_ding;
    private TextView money;
    private LinearLayout ll_psw;
    private LinearLayout top;
    private LinearLayout ll_part1;
    private LinearLayout ll_part2;
    private LinearLayout ll_center;
    private TextView title;
    private TextView tv_shi, tv_fen, tv_miao;
    private TextView tv_icon;
    private Button btn_ok;

    /**
     * dialog is created once in onCreateView with a full-screen style; show3 reuses it, and the
     * click handler also passes it to RequestSender. dialog2 is created in initiew.
     */
    private AlertDialog dialog, dialog2;
    /**
     * The raw code typed into the code field, passed as an extra only on the code-protected path
     * in show3.
     */
    private String real_password;

    private String bid;
    private String haspwd;
    /**
     * Remaining time taken from bean.getEndTime(); startTime subtracts 1000 per one-second tick
     * and divides by 1000 for display, so it is handled as milliseconds.
     */
    private long useTime;
    /**
     * Digest of the last completed code plus a fixed suffix; null until PhoneCode reports success,
     * and reset to null whenever the dialog is cancelled.
     */
    private String md5;
    private String my_title;
    private String annualRate;
    private String channel_type;
    private String d_step_size;
    private String a_start;
    private String payment_mode;
    private String imgPath;
    private String deadTime;
    private int stage_min;
    private int stage_max;
    private String product_surplus;
    private String unit;
    private String number;
    private String priceStr;
    public interface DateListener {
        void onClick(long time);
    }
    private RecyclerView lv_main;
    private XRefreshView refreshView;
    private Timer timer;
    private String discount;
    private String total_money;
    private WebView webView;

    private PhoneCode pc_1;

    private String address;
    private String urltype;
    private View rootView;
    private String agency;

    public FragmentItem6() {
        super();
    }

    /**
     * point selects the bean. An empty list leaves bean null, so initiew skips getdate until
     * setchangdate supplies one; a non-empty list with point out of range makes get throw.
     */
    public FragmentItem6(List<ActBean> imageUrls, int point, HomePageFragment fragment, int position) {
        super();
        this.point = point;

        if (imageUrls.size() >0)
        this.bean = imageUrls.get(point);
        this.imageUrls = imageUrls;
        this.fragment = fragment;
        this.position = position;
    }

    private int point = 0;
    /**
     * Filled from bean.getPassword() in getdate; the OK button in show3 accepts a code when its
     * digest occurs anywhere in this string.
     */
    private String password = "";

    private int position;
    private ActBean bean;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call and cached. Later calls return the same view
        // after detaching it from its old parent, because a view that still has a parent cannot be
        // added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.act_item, container, false);
            // Casts the host activity, so the fragment only works inside MainTabActivity2; any
            // other host throws ClassCastException here.
            main= (MainTabActivity2) getActivity();

            if (dialog == null) {
                dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            }

            initiew(rootView);
            return rootView;
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the fragment is destroyed. Ticks are not stopped in
        // onDestroyView, so a running countdown keeps posting to the cached views while they are
        // detached.
        if (timer != null) {
            timer.cancel();
        }
    }




    private boolean flag=true;

    /**
     * Must run after main is assigned, because dialog2 is built with it. getdate returns early
     * while title is null, so it is called only after the findViewById calls.
     */
    private void initiew(View inflate) {
        title = inflate.findViewById(R.id.act_title);
        iv_image = inflate.findViewById(R.id.iv_image);
        iv_logo_flag = inflate.findViewById(R.id.iv_logo_flag);
        tv_icon = inflate.findViewById(R.id.tv_icon);
        ll_psw = inflate.findViewById(R.id.ll_psw);
        tv_size = inflate.findViewById(R.id.tv_size);
        tv_ding = inflate.findViewById(R.id.tv_income);
        total = inflate.findViewById(R.id.tv_total);
        tv_rate = inflate.findViewById(R.id.tv_rate);
        tv_area = inflate.findViewById(R.id.tv_area);
        tv_changku = inflate.findViewById(R.id.tv_changku);
            tv_discount= inflate.findViewById(R.id.tv_discount);
        ll_part1 = inflate.findViewById(R.id.ll_part1);
        ll_part2 = inflate.findViewById(R.id.ll_part2);
        ll_center = inflate.findViewById(R.id.ll_center);
        tv_shi = inflate.findViewById(R.id.tv_shi);
        tv_fen = inflate.findViewById(R.id.tv_fen);
        tv_miao = inflate.findViewById(R.id.tv_miao);
        money = inflate.findViewById(R.id.tv_money);
        dialog2 = new AlertDialog.Builder(main, R.style.dialog_soft_input).create();
        if (bean!=null)
            getdate(bean);



    }

    /**
     * Builds the code-entry dialog on the shared dialog and wires its code field, OK button and
     * back link. A matching code leads to the same detail screen as the direct path.
     */
    private void show3() {
        // Showing a dialog for a finishing activity would fail, so the dialog is skipped.
        if (main.isFinishing()) {
            return;
        }
        dialog.show();
        PublicResources.dialog_show=true;
        // With cancelling by the back key turned off, the only cancels are the dialog.cancel()
        // calls in the OK and back handlers, which both reach the listener below.
        dialog.setCancelable(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window take the soft keyboard, which
        // showSoftInput below depends on.
        dialog.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Resetting md5 on cancel means a reopened dialog needs a freshly completed code before OK
        // can succeed.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                PublicResources.dialog_show=false;
                md5 = null;
            }
        });
        // 设置布局(加载Dialog布局 )
        Window window = dialog.getWindow();
        // The layout is set after show(), so it replaces the content the AlertDialog installs when
        // first shown. Each call sets the layout again and attaches new listeners.
        window.setContentView(R.layout.activity_show);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        AligbTextView message2 = window.findViewById(R.id.message2);
        message2.setText("该商品为专属商品，输入专属码才能查看");




        final PhoneCode pc_1 =window.findViewById(R.id.pc_date);
         pc_1.setOnInputListener(new PhoneCode.OnInputListener() {
             @Override
             public void onSuccess(String code) {
                 // Only a complete code reaches onSuccess, so until then md5 stays null and OK
                 // fails.
                 md5 = MD5.encodeByMD5(code + "yunmuwu");
                 Log.i("itcast", "md5");
                 real_password = code;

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
                // Example: with md5 null or not found in password, the else branch shows the error
                // toast and clears the input. On a match the dialog is cancelled first, which also
                // sets md5 back to null.
                if (md5 != null && password.contains(md5)) {
                    dialog.cancel();
                    PublicResources.ISEXIT_PROJECT2=false;
                    // my_title is set in getdate, so a null title means no bean was bound and
                    // nothing opens.
                    if (my_title == null) {
                        return;
                    }
                    Intent intent = new Intent(main, AdvancedPlayActivity2.class);
                    intent.putExtra("bid", bid);
                    intent.putExtra("title", my_title);
                    intent.putExtra("rate", annualRate);
                    intent.putExtra("d_step_size", d_step_size);
                    intent.putExtra("a_start", a_start);
                    intent.putExtra("payment_mode", payment_mode);
                    intent.putExtra("stage_min", stage_min);
                    intent.putExtra("stage_max", stage_max);
                    intent.putExtra("product_surplus", product_surplus);
                    intent.putExtra("channel_type", channel_type);
                    intent.putExtra("imgPath", imgPath);
                    intent.putExtra("DeadTime", deadTime);
                    intent.putExtra("adress", address);
                    intent.putExtra("real_password",real_password );
                    intent.putExtra("discount", discount);
                    intent.putExtra("urltype", urltype);
                    intent.putExtra("total", total_money);
                    intent.putExtra("priceStr", priceStr);
                    // Number and unit are joined as strings, giving the same text shown in the
                    // total view.
                    intent.putExtra("kucun", number+unit);


                    main.startActivity(intent);

                } else {
                    UIUtils.showToast("专属码不正确，请确认后重新输入");
                    // Clearing the input makes the user type the whole code again; md5 keeps the
                    // wrong digest until the next completed code replaces it.
                    pc_1.getClearCode();

                }
            }
        });

        TextView tv_back = window.findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Cancels any earlier timer and starts a new one that ticks at once and then every 1000 ms.
     */
    private void startTime() {
        if (timer!=null) {
            timer.cancel();
        }
        timer = new Timer();
        // Each task keeps the timer it was scheduled on, so a tick that still runs after startTime
        // has replaced the timer sees timer != current and does nothing.
        final Timer current = timer;
        timer.schedule(new TimerTask() {


            @Override
            public void run() {
                // Shares the fragment lock with setchangdate, so a refresh and a tick never change
                // useTime or timer at the same moment.
                synchronized (FragmentItem6.this) {
                if (timer != current) {
                    return;
                }
                // Example with useTime 5000: ticks leave 4000, 3000 and 2000 and show 00:00:03,
                // 00:00:02 and 00:00:01. The fourth tick leaves 1000, shows 00:00:00, then cancels
                // and switches to ll_part1.
                if(useTime > 1000){
                    useTime = useTime - 1000;

                    setTimeShow(useTime/1000);

                    if(useTime <= 1000){
                        timer.cancel();
                        // TimerTask runs on the Timer's background thread, so the visibility
                        // changes are posted to the UI thread through a view.
                        ll_part2.post(new Runnable() {
                            @Override
                            public void run() {
                                ll_part1.setVisibility(View.VISIBLE);
                                ll_part2.setVisibility(View.GONE);
                            }
                        });
                    }
                    else {
                        ll_part2.post(new Runnable() {
                            @Override
                            public void run() {
                                ll_part2.setVisibility(View.VISIBLE);
                                ll_part1.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                else{
                    // Reached when no more than one second remains at a tick, including the first
                    // tick; the ended panel is shown and the timer stops.
                    ll_part2.post(new Runnable() {
                        @Override
                        public void run() {
                            ll_part1.setVisibility(View.VISIBLE);
                            ll_part2.setVisibility(View.GONE);
                        }
                    });
                    timer.cancel();

                }
                }

            }
        }, 0, 1000);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, then takes one more second off,
     * borrowing from the minutes and then the hours. Example: 3725 gives 1, 2, 5, then 1:02:04,
     * shown as 01, 02, 04. Example: 3600 gives 1, 0, 0, then the seconds become -1 and the borrow
     * makes it 00:59:59.
     */
    private void setTimeShow(long second) {

        hour = (int) (second / 3600);
        min = (int) (second / 60 % 60);
        this.second = (int) (second % 60);
        this.second = this.second-1;
        if (this.second < 0) {
            this.second = 59;
            min = min - 1;
            if (min < 0) {
                min = 59;
                hour = hour - 1;

            }
        }

        // Values under 10 get a leading zero; hours of 100 or more are shown in full.
        if (hour < 10)
            mHour = "0" + hour;
        else
            mHour = "" + hour;
        if (min < 10)
            mMin = "0" + min;
        else
            mMin = "" + min;
        if (this.second < 10)
            mSecond = "0" + this.second;
        else
            mSecond = "" + this.second;

        // The strings are written on the timer thread and read when each posted runnable runs on
        // the UI thread, so a runnable shows whatever the latest tick stored.
        tv_shi.post(new Runnable() {
            @Override
            public void run() {
                tv_shi.setText("" + mHour);

            }
        });

        tv_shi.post(new Runnable() {
            @Override
            public void run() {
                tv_shi.setText("" + mHour);

            }
        });
        tv_fen.post(new Runnable() {
            @Override
            public void run() {
                tv_fen.setText("" + mMin);

            }
        });
        tv_miao.post(new Runnable() {
            @Override
            public void run() {
                tv_miao.setText("" + mSecond);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds one bean to the card. It needs initiew to have run, and it is called again with a new
     * bean whenever setchangdate refreshes the card.
     */
    private void getdate(final ActBean bean) {
        if (title == null) {
            return;
        }

        // Each call replaces the click handler, which closes over this call's bean.
        ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and any of them can end the click early: login, then account
                // kind and authentication state, then whether a system password exists. Only after
                // that does the item's code protection decide the route.
                if (!PublicResources.validateLoginStatus(main)) {
                    return;
                }
                // For a buyer with this status the user centre is requested and the click
                // continues. Any other status must pass the authentication checks below.
                if (PublicResources.LOGIN_STATUS.equals("普通买家")) {
                    RequestSender.request_center(main, "home");
                } else {
                    if (PublicResources.need_upidcard) { //如果上传失败（认证失败）重新请求认证信息
                        RequestSender.queryAuthInfo(main, dialog, "yuyue", null);
                        return;
                    }
                    if (!PublicResources.ISHTTPSUCC) {
                        RequestSender.request_center(main, "");
                        return;
                    }
                }
                // A value of "0" means no system password has been set; the click opens the
                // set-password dialog instead of the product.
                if (PublicResources.isSetSystemPassword.equals("0")) {
                    RequestSender.request_center(main, "");
                    RequestSender.setpwdDialog(main, dialog);
                    return;
                }
                Log.i("itcast", bean.getTitle()+"adapter.getCount()");

                // Items flagged "1" require the code dialog; any other value, including null,
                // opens the detail screen directly.
                if (bean.getHaspwd()!=null && bean.getHaspwd().equals("1")){
                    show3();
                }else {
                    PublicResources.ISEXIT_PROJECT2=false;
                    if (my_title == null) {
                        return;
                    }

                    Intent intent = new Intent(main, AdvancedPlayActivity2.class);
                    intent.putExtra("bid", bid);
                    intent.putExtra("title", my_title);
                    intent.putExtra("rate", annualRate);
                    intent.putExtra("channel_type", channel_type);
                    // Several extras here are read from the bean rather than from the field
                    // copies. They match, because getdate fills those fields from the same bean.
                    intent.putExtra("d_step_size", bean.getStep_size());
                    intent.putExtra("a_start", bean.getStart_copies());
                    intent.putExtra("payment_mode", bean.getPayment_mode());
                    intent.putExtra("stage_min", bean.getStage_min());
                    intent.putExtra("stage_max", bean.getStage_max());
                    intent.putExtra("product_surplus", bean.getCanbuy());
                    intent.putExtra("imgPath", bean.getImgPath());
                    intent.putExtra("DeadTime", bean.getDeadTime());
                    intent.putExtra("adress", bean.getAdress());
                    intent.putExtra("discount", bean.getPass());
                    intent.putExtra("urltype", bean.getContract_type());
                    intent.putExtra("total", total_money);
                    intent.putExtra("priceStr", priceStr);
                    intent.putExtra("kucun", number+unit);

                    main.startActivity(intent);
                }

            }
        });

        title.setText(bean.getTitle());
        channel_type=bean.getChannel_type();
        // The image load is queued on the UI thread through the view rather than run inline.
        iv_image.post(new Runnable() {
            @Override
            public void run() {
                DownImage.displayRoundImage2(bean.getImgPath(), iv_image, main.getApplicationContext(), 4);
            }
        });
        iv_image.updateDate(8, main);

        bid = bean.getBid();
        // A positive value means the countdown panel is shown first; zero or less shows the ended
        // panel.
        useTime = bean.getEndTime();

        haspwd=bean.getHaspwd();
        agency=bean.getHas_agency();

        if (bean.getHaspwd()!=null && bean.getHaspwd().equals("1")){
            ll_psw.setVisibility(View.VISIBLE);
        }else {
            ll_psw.setVisibility(View.GONE);
        }
        if (useTime > 0) {
            ll_part2.setVisibility(View.VISIBLE);
            ll_part1.setVisibility(View.GONE);

        } else {
            ll_part2.setVisibility(View.GONE);
            ll_part1.setVisibility(View.VISIBLE);
        }

        // The logo flag "1" shows the logo and selects the second lock background; any other
        // value, including null, hides the logo.
        if (bean.getDisplay_logo_flag()!=null&&bean.getDisplay_logo_flag().equals("1"))
        {
            iv_logo_flag.setVisibility(View.VISIBLE);
            tv_icon.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_lock2));
        }else {
            iv_logo_flag.setVisibility(View.GONE);
            tv_icon.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_lock));
        }
        my_title = bean.getTitle();
        total_money=bean.getTotal_money();
        annualRate = bean.getAnnualRate();

        tv_ding.setText("￥"+total_money);
        number=bean.getNumber();
        unit=bean.getUnit();
        priceStr = bean.getPriceStr();
        total.setText(bean.getNumber()+bean.getUnit());

        d_step_size = bean.getStep_size();
        a_start = bean.getStart_copies();

        payment_mode = bean.getPayment_mode();
        stage_min = bean.getStage_min();
        stage_max = bean.getStage_max();
        product_surplus = bean.getCanbuy();

        imgPath = bean.getImgPath();
        deadTime = bean.getDeadTime();
        discount=bean.getPass();
        address=bean.getAdress();
        urltype=bean.getContract_type();

        tv_rate.setText(bean.getAnnualRate()+"%");
        tv_area.setText(bean.getCity());
        tv_changku.setText(address);
        // The pass value is shown followed by a months suffix.
        tv_discount.setText(discount+"个月");
        tv_size.setText(bean.getSize());

        money.setText(priceStr);

        password=bean.getPassword();


  // With no time left, no timer is started here. A timer from an earlier bean is not cancelled,
  // but its next tick sees useTime at or below 1000, shows ll_part1 and cancels itself.
  if(useTime > 0){

      startTime();
  }


    }

//调用的是全部的刷新
    public synchronized void setchangdate(ActBean bean){
        if (bean==null)return;
        this.bean=bean;
        getdate(bean);
    }

    public void initdate2(int index) {

    }
}
