/*
 * Shows one entry of an ActBean list as a card with title, rounded image, totals, rate, warehouse,
 * month count, a progress bar and an hour, minute and second countdown. Three panels switch on the
 * data: ll_part2 while time remains, then ll_part1 when the item needs a code (haspwd "1") or
 * ll_part3 otherwise. Tapping the image of a code-protected item that is not yet unlocked opens a
 * dialog that checks the typed code against the item's password. On a match it marks the item's
 * bid in PublicResources.lock and asks the owning FragmentItem1 to reload through DataTask("1"). A
 * Timer drives the countdown off the main thread and posts every view change back to it, while the
 * inflated view is cached, the timer cancelled in onDestroyView and restarted in onCreateView.
 */
package cn.drarenia.buy.Fragment.next;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.OrderActivity;
import cn.drarenia.buy.Adapter.RecordAdapter;
import cn.drarenia.buy.R;
import cn.drarenia.buy.banner.OnBannerClickListener;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.AligbTextView;
import cn.drarenia.buy.view.PhoneCode;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.XRefreshView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentItem7 extends Fragment {


    private View rootView; // 缓存Fragment view
    private OnBannerClickListener bannerListener;
    private RecyclerView lv_main;
    private WebView webView;
    private int page = 1;
    private boolean flag = true;
    private XRefreshView refreshView;
    private View nonet;
    private RecordAdapter adapter;
    private View norecord;
    private ListView repay_record;
    private TextView title;
    private TextView total;
    private TextView tv_rate;
    private TextView tv_area;
    private ProgressBar progressbar_red;
    private TextView tv_discount;
    private TextView money;
    private VolleyRoundImageView iv_image;
    private boolean isReflesh = false;
    private LinearLayout ll_part1;
    private LinearLayout ll_part2;
    private LinearLayout ll_part3;
    private Timer timer;
    private LinearLayout root_view;
    private LinearLayout top;
    String mHour;
    String mDay;
    String mMin;
    String mSecond;
    private int hour ;
    private int min ;
    private int second;
    /**
     * Remaining countdown, treated as milliseconds: the timer subtracts 1000 per tick and shows
     * useTime/1000 seconds.
     */
    private long useTime;
    /**
     * Item currently shown. It stays null when the list was empty or the no-argument constructor
     * was used, and then initiew skips getdate and the views stay unfilled.
     */
    private ActBean bean;
    private int point;
    private TextView tv_shi;
    private TextView tv_fen;
    private TextView tv_miao;
    private TextView tv_ding;
    private String md5;
    /**
     * Taken from the bean; a typed code is accepted when this string contains the code's hash.
     */
    private String password;
    private PhoneCode pc_1;
    private AlertDialog dialog2;
    private OrderActivity main;
    private String real_password;
    private String bid;
    private String haspwd;
    private String agency;
    private TextView tv_icon;
    private List<ActBean> imageUrls;
    private FragmentItem1 fragment;
    private int position;
    /**
     * Progress value handed to the progress bar; it keeps its previous value when parsing in
     * getdate fails.
     */
    private int pos;


    public FragmentItem7() {
        super();
    }

    /**
     * point must be a valid index into a non-empty imageUrls or get throws, and with an empty list
     * bean stays null. A null fragment is replaced by the parent fragment in onCreateView.
     */
    public FragmentItem7(List<ActBean> imageUrls,int point,FragmentItem1 fragment,int position)
    {
        this.point = point;
        if(imageUrls.size()>0)
        {
            this.bean = imageUrls.get(point);
        }
        this.imageUrls = imageUrls;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 首次创建视图
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.act_item, container, false);
            // The host must be an OrderActivity or this cast throws. main must be set before
            // initiew because the dialog built there uses it.
            main = (OrderActivity) getActivity();
            if (fragment == null)
                fragment = (FragmentItem1) getParentFragment();
            initiew(rootView);

        } else { // 已被父容器持有，需要先移除再加入
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned for the new one.
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
            // onDestroyView cancelled the timer, so the countdown resumes from the remaining
            // useTime when the view comes back.
            if (useTime > 1000) {
                startTime();
            }
        }

        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticking task so it no longer posts updates to the detached views.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initiew(View view){
       title = view.findViewById(R.id.tv_name);
        iv_image = view.findViewById(R.id.iv_image);
        tv_icon = view.findViewById(R.id.tv_icon);
        tv_ding = view.findViewById(R.id.tv_ding);
        total = view.findViewById(R.id.tv_total);
        tv_rate = view.findViewById(R.id.tv_rate);
        tv_area = view.findViewById(R.id.tv_area);
        tv_discount = view.findViewById(R.id.tv_discount);
        progressbar_red = view.findViewById(R.id.progressbar_1);
        ll_part1 = view.findViewById(R.id.ll_part1);
        ll_part2 = view.findViewById(R.id.ll_part2);
        ll_part3 =  view.findViewById(R.id.ll_part3);
        //时分秒
        tv_shi = view.findViewById(R.id.tv_shi);
        tv_fen = view.findViewById(R.id.tv_fen);
        tv_miao = view.findViewById(R.id.tv_miao);
        root_view = view.findViewById(R.id.root_view);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // haspwd stays null until getdate has run, so taps before data arrives do nothing.
                if(haspwd == null)
                {
                   return;
                }
                if(haspwd.equals("1"))
               {
                   if(agency == null)
                   {
                    return;
                   }
                   else
                   if(agency.equals("0")&&(PublicResources.lock.get(bid) == null||PublicResources.lock.get(bid).equals("0")))
                   {
                    show3();
                   }
               }
            }
        });
        // One dialog instance is built here and reused by every call to show3, which sets its
        // content and listeners again each time.
        dialog2 = new AlertDialog.Builder(main, R.style.dialog_soft_input).create();
        money = view.findViewById(R.id.tv_money);
        if (bean != null)
            getdate(bean);
    }

    private void show3() {
        // Showing a dialog for an activity that is finishing would fail, so the call is dropped.
        if (main.isFinishing()) {
            return;
        }
        dialog2.show();
        dialog2.setCancelable(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the code input inside
        // the dialog.
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = dialog2.getWindow();
        // The flag is reset only in the cancel listener below; both the OK path and the back link
        // close the dialog with cancel(), so both clear it.
        PublicResources.dialog_show  = true;
        // The layout is set after show() because the dialog installs its own content when first
        // shown, which would replace a layout set earlier.
        window.setContentView(R.layout.activity_show);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PublicResources.dialog_show = false;
            }
        });
        AligbTextView message2 = window.findViewById(R.id.message2);
        message2.setText("该商品为专属商品，输入专属码才能预约");
        pc_1 = window.findViewById(R.id.pc_date);
        pc_1.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // Later checks compare only the hash of the code plus a fixed suffix; the raw code
                // is also kept in real_password.
                md5 = MD5.encodeByMD5(code+"yunmuwu");
                real_password = code;
            }

            @Override
            public void onInput() {
            }
        });
        pc_1.showSoftInput();
        //输完后确认
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // md5 stays null until a full code has been entered. The match is a substring
                // test, so password can hold more than one accepted hash.
                if( md5 == null||!password.contains(md5) )
                {
                    UIUtils.showToast("专属码不正确，请确认后重新输入");
                    // A wrong code empties the input boxes so the user can type it again.
                    pc_1.getClearCode();
                }
                else
                {
                    dialog2.cancel();
                    // Marking the bid "1" hides the lock icon on the next getdate and keeps later
                    // taps from reopening the dialog; the parent reload then refreshes the items.
                    PublicResources.lock.put(bid,"1");
                    fragment.DataTask("1");
                }
            }
        });
        //取消输入
        TextView tv_back = window.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
    }

    private void startTime() {
        // An earlier timer is cancelled first; otherwise two tasks would each subtract 1000 per
        // tick and the countdown would run twice as fast.
        if(timer!=null)
        {
            timer.cancel();
        }
        timer = new Timer();
        // The task runs at once and then about every second on the Timer's own thread, so every
        // view change is posted to the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With useTime 3500, the first tick leaves 2500 and the second 1500. The third
                // leaves 500, at most 1000, so the panels switch, the list reloads and the timer
                // stops.
                if(useTime>1000)
                {
                    useTime-=1000;
                    setTimeShow(useTime/1000);
                    if(useTime<=1000)
                    {

                        // At the end of the countdown the parent reloads and the card leaves the
                        // countdown panel for the panel getdate picks for expired items.
                        ll_part2.post(new Runnable() {
                            @Override
                            public void run() {
                               fragment.DataTask("1");
                                ll_part2.setVisibility(View.GONE);
                               if(bean.getHaspwd().equals("1"))
                               {
                                   ll_part3.setVisibility(View.GONE);
                                   ll_part1.setVisibility(View.VISIBLE);
                               }
                               else
                               {
                                   ll_part1.setVisibility(View.GONE);
                                   ll_part3.setVisibility(View.VISIBLE);
                               }
                            }
                        });

                        // Cancelling from inside the running task is allowed and stops further
                        // ticks.
                        timer.cancel();
                    }
                    else
                    ll_part2.post(new Runnable() {
                        @Override
                        public void run() {
                            ll_part2.setVisibility(View.VISIBLE);
                            ll_part3.setVisibility(View.GONE);
                            ll_part1.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    ll_part2.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.DataTask("1");
                            ll_part2.setVisibility(View.GONE);
                            if(bean.getHaspwd().equals("1"))
                            {
                                ll_part3.setVisibility(View.GONE);
                                ll_part1.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                ll_part1.setVisibility(View.GONE);
                                ll_part3.setVisibility(View.VISIBLE);
                            }
                           }
                    });

                    timer.cancel();
                }
            }
        }, 0, 1000);
    }


    /**
     * Splits seconds into hours, minutes and seconds and shows one second less, borrowing from
     * minutes and hours. For 3600, 1:0:0 becomes second -1, then minute 59 and hour 0, shown "00"
     * "59" "59"; for 125 it shows "00" "02" "04".
     */
    private void setTimeShow(long time) {
        hour = (int) (time / (60 * 60));
        min = (int) ((time / 60) % 60);
        second = (int) (time % 60);
        second -= 1;
        if (second < 0) {
            min -= 1;
            second = 59;
            if (min < 0) {
                min = 59;
                hour -= 1;
            }
        }
        // Values under 10 get a leading zero so each field shows two digits.
        if (hour < 10) {
            mHour = "0" + hour;
        } else {
            mHour = "" + hour;
        }
        if (min < 10) {
            mMin = "0" + min;
        } else {
            mMin = "" + min;
        }
        if (second < 10) {
            mSecond = "0" + second;
        } else {
            mSecond = "" + second;
        }
        // Runs on the Timer thread, so text is set through post; each runnable reads mHour, mMin
        // and mSecond when it runs, not when posted.
        tv_shi.post(new Runnable() {
            @Override
            public void run() {
                tv_shi.setText(mHour + "");
            }
        });
        tv_shi.post(new Runnable() {
            @Override
            public void run() {
                tv_shi.setText(mHour + "");
            }
        });
        tv_fen.post(new Runnable() {
            @Override
            public void run() {
                tv_fen.setText(mMin + "");
            }
        });
        tv_miao.post(new Runnable() {
            @Override
            public void run() {
                tv_miao.setText(mSecond + "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * i is a drawable resource id; main and root_view exist only after onCreateView, so this must
     * not be called earlier.
     */
    public void initdate2(int i) {
        root_view.setBackground(ContextCompat.getDrawable(main, i));
    }
    private void getdate(ActBean bean) {
        // Returns early while the views are not yet bound.
        if(title == null)
        {
            return;
        }
        this.bean = bean;
        title.setText(bean.getTitle());
        Log.i("itcast", bean.getTitle() + "adapter.getCount()");
        DownImage.displayRoundImage2(bean.getImgPath(), iv_image, main, 4);
        iv_image.updateDate(8.0F,main);
        bid = bean.getBid();
        // A new bean replaces useTime, and startTime at the end cancels any running timer before
        // counting down from the new value.
        useTime = bean.getEndTime();
        haspwd = bean.getHaspwd();
        agency = bean.getHas_agency();
        // The lock icon shows only for haspwd "1" with has_agency "0" whose bid is not marked "1"
        // in PublicResources.lock.
        if(bean.getHaspwd().equals("1"))
        {
            if(bean.getHas_agency().equals("0"))
            {
                if(PublicResources.lock.get(bid)!=null&&PublicResources.lock.get(bid).equals("1"))
                {
                    tv_icon.setVisibility(View.GONE);
                }
                else
                tv_icon.setVisibility(View.VISIBLE);
            }
            else
                tv_icon.setVisibility(View.GONE);
        }
        else
            tv_icon.setVisibility(View.GONE);
        // Same panel choice as at the end of the countdown: countdown panel while time remains,
        // else code panel for haspwd "1" and ordinary panel otherwise.
        if (useTime > 0) {
            ll_part2.setVisibility(View.VISIBLE);
            ll_part3.setVisibility(View.GONE);
            ll_part1.setVisibility(View.GONE);
        } else {
            ll_part2.setVisibility(View.GONE);
            if(bean.getHaspwd().equals("1"))
            {
                ll_part3.setVisibility(View.GONE);
                ll_part1.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_part1.setVisibility(View.GONE);
                ll_part3.setVisibility(View.VISIBLE);
            }
            }
        tv_ding.setText(bean.getTotal_money() + "");
        total.setText(bean.getTotal() + "");
        tv_rate.setText(bean.getAnnualRate()+"%");
        tv_area.setText("所在仓库："+bean.getAdress());
        tv_discount.setText(bean.getPass()+"个月");
        try{
            // A deadTime strictly between 0 and 1, e.g. "0.4", becomes progress 1 so a small
            // nonzero value stays visible. Other values go through Decimal.getDates and are parsed
            // as an int, and any parse error is swallowed, leaving the bar unchanged.
            if (Double.parseDouble(bean.getDeadTime()) < 1 && (Double.parseDouble(bean.getDeadTime()) > 0)) {
                pos = 1;
            }else
            pos = Integer.parseInt(Decimal.getDates(bean.getDeadTime()));
            progressbar_red.post(new Runnable() {
                @Override
                public void run() {
                    progressbar_red.setProgress(pos);
                }
            });
        } catch (Exception e) {
        }
        money.setText(bean.getDeadTime()+"%");
        password = bean.getPassword();
        // Only a positive remaining time starts the timer; an item already at 0 keeps the panel
        // chosen above.
        if(useTime>0)
        startTime();
    }

    /**
     * Public entry for a new bean; ignored until the views exist, then refills every view and
     * restarts the countdown.
     */
    public void setTitle(ActBean bean) {
        if (title == null) {
            return;
        }
        getdate(bean);

    }
    /**
     * 添加监听事件
     */
    public interface DateListener {
        void onClick(long useTime);
    }
}
