package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.AligbTextView;
import cn.drarenia.buy.view.PhoneCode;
import cn.drarenia.buy.view.VolleyRoundImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Binds a list of ActBean items to cards with a per-second countdown, and sends a card's order
 * button through login and account checks to AdvancedPlayActivity2, sometimes behind a code-entry
 * dialog. The constructor starts the countdown timer, so the ticking begins as soon as the adapter
 * is created.
 */
public class ItemAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller by reference: the timer changes each item's end time and time flag in
     * place, and updateListView writes into this same list.
     */
    private List<ActBean> datas;   //定义数据

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    private BaseActivity2 context;
    private final int width;
    private DisplayMetrics metric;    //获取手机屏幕高度宽度 单位像素 px
    private int largeCardHeight;              //大图卡片的高度
    private int smallCardHeight;
    /**
     * Set to 1 in the constructor, so position 0 gets the header layout. The header still shows
     * datas.get(0), because getItemCount adds no extra slot for it.
     */
    private int mHeaderCount;//头部View个数
    private int normalType = 0;
    private int footType = 1;
    private boolean hasMore = true;

    private boolean fadeTips = false;

    private Button btn_ok;

    /**
     * One dialog instance is reused for the code-entry dialog and is also passed to the
     * RequestSender helpers. Each show3 call therefore rebuilds its content view and listeners.
     */
    AlertDialog dialog;
    private Timer timer;

    LinearLayout ll_mid ;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Hash of the last fully entered code. It stays null until PhoneCode reports a complete input
     * and is reset to null on cancel, so a code typed in an earlier dialog cannot pass the next
     * check.
     */
    private String md5;
    /**
     * Raw code as the user entered it, passed to the next activity only after the hash check
     * succeeds.
     */
    private String real_password = "";
    String password2 = "";
    /**
     * The current item's stored password string, loaded in show3 and searched for the computed
     * hash.
     */
    String password = "";
    public ItemAdapter4(List<ActBean> datas, BaseActivity2 context, boolean hasMore, LinearLayout ll_mid) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
        this.ll_mid=ll_mid;
        mHeaderCount=1;
        metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);//从activity中获取metric对象，获取手机屏幕
        width = metric.widthPixels;
        largeCardHeight = StreamUtils.dip2px(context, 1);//默认
        smallCardHeight = StreamUtils.dip2px(context, 1);//默认
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        }
        // Countdowns begin as soon as the adapter exists, before any row is bound.
        startTime();
    }
    // 每秒递减各条目的剩余时间并刷新
    private void startTime() {
        // Cancelling any earlier timer stops a second call from running two tickers, which would
        // subtract two seconds every second.
        if (timer !=null){

            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own background thread. Once the activity is finishing or
                // destroyed, it cancels itself instead of posting more work.
                if (context.isFinishing() || context.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // The list and views are touched only on the UI thread, so the per-item changes
                // and the notifyItemChanged calls happen where RecyclerView expects them.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(int i=0;i < datas.size(); i++) {
                            long endTime = datas.get(i).getEndTime();
                            // End times are in milliseconds. Items at or below 1000 ms are skipped
                            // completely, so a finished countdown is no longer decremented or
                            // refreshed.
                            if (endTime > 1 * 1000) {
                                endTime = endTime - 1 * 1000;
                                datas.get(i).setEndTime(endTime);
                                // Example: an item at 2000 ms with its flag true drops to 1000 ms,
                                // flips the flag to false and refreshes once; on later ticks the
                                // check above skips it. Every other decremented item has its flag
                                // set to true and is refreshed on every tick.
                                if(endTime <=1 * 1000 && datas.get(i).isTimeFlag()){
                                    datas.get(i).setTimeFlag(false);
                                    ItemAdapter4.this.notifyItemChanged(i);
                                }else{
                                    datas.get(i).setTimeFlag(true);
                                    ItemAdapter4.this.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1 * 1000);
    }

    /**
     * Visibility here depends only on endTime. If more than one second is left, the countdown
     * group ll_part2 is shown; otherwise ll_part1 is shown.
     */
    private void setTime(NormalHolder holder, int position) throws ParseException {
        final ActBean item = datas.get(position);
        holder.ll_part2.setVisibility(View.GONE);
        holder.ll_part1.setVisibility(View.GONE);
        if (item.getEndTime() > 1 * 1000) {
            holder.ll_part2.setVisibility(View.VISIBLE);
            // Passes whole seconds; for example, 3725500 ms becomes 3725.
            setTimeShow(item.getEndTime()/1000, holder);
        } else {
            holder.ll_part1.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 用于显示时间
     */
    private void setTimeShow(long diff, NormalHolder holder) {
        // Hours are not capped at 24, so 90000 s shows as 25 hours.
        int hours = (int) (diff / 3600);
        int minutes = (int) (diff / 60 % 60);
        // The seconds shown are one below the plain remainder, borrowing from minutes and then
        // hours when that goes negative. Example: diff 3725 gives 1 h, 2 min, 5-1=4 s, shown as
        // 01:02:04. Diff 3600 gives 1 h, 0 min, -1 s; minutes become -1, so the result is
        // 00:59:59.
        int seconds = (int) (diff % 60)-1;
        if(seconds < 0){
            minutes = minutes -1;
            if(minutes <  0){
                hours = hours -1;
                minutes = 59;
                seconds = 59;
            }else{
                seconds = 59;
            }
        }
        String ss = "" + seconds;
        String mm = "" + minutes;
        String hh = "" + hours;
        // A leading zero is added only below 10, so 100 hours or more shows three digits.
        if (hours < 10) {
            hh = "0" + hours;
        }
        if (minutes < 10) {
            mm = "0" + minutes;
        }
        if (seconds < 10) {
            ss = "0" + seconds;
        }

        holder.tv_shi.setText(hh + "");
        holder.tv_fen.setText(mm + "");
        holder.tv_miao.setText(ss + "");
        // Each box is red with white text while more than that unit is left: hours when diff is
        // above 3600 s, minutes above 60 s, seconds above 0. Otherwise the box is grey with dark
        // text.
        if (diff > 3600) {
            holder.tv_shi.setBackground(ContextCompat.getDrawable(context,R.drawable.commit_shape_ored2));
            holder.tv_shi.setTextColor(ContextCompat.getColor(context,R.color.white));
        } else {
            holder.tv_shi.setBackground(ContextCompat.getDrawable(context,R.drawable.commit_shape_grey3));
            holder.tv_shi.setTextColor(ContextCompat.getColor(context,R.color.black373));
        }

        if (diff > 60) {
            holder.tv_fen.setBackground(ContextCompat.getDrawable(context,R.drawable.commit_shape_ored2));
            holder.tv_fen.setTextColor(ContextCompat.getColor(context,R.color.white));
        } else {
            holder.tv_fen.setBackground(ContextCompat.getDrawable(context,R.drawable.commit_shape_grey3));
            holder.tv_fen.setTextColor(ContextCompat.getColor(context,R.color.black373));
        }

        if (diff > 0) {
            holder.tv_miao.setBackground(ContextCompat.getDrawable(context,R.drawable.commit_shape_ored2));
            holder.tv_miao.setTextColor(ContextCompat.getColor(context,R.color.white));
        } else {
            holder.tv_miao.setBackground(ContextCompat.getDrawable(context,R.drawable.commit_shape_grey3));
            holder.tv_miao.setTextColor(ContextCompat.getColor(context,R.color.black373));
        }
    }

    @Override
    public int getItemCount() {
        // The item count equals the data size, because the header takes position 0 of the data
        // rather than an extra slot.
        return datas.size();
    }

    public int getRealLastPosition() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With mHeaderCount at 1, only position 0 is a header.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }

    }

    //更新内容
    public void updateListView(List<ActBean>list){
        // Overwrites positions 0 to list.size()-1 in place. The list must not be longer than
        // datas, or set throws IndexOutOfBoundsException. Items beyond list.size() keep their old
        // values.
        for(int i = 0 ;i<list.size();i++){
            datas.set(i,list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (viewType == ITEM_TYPE_HEADER) {
            // Both view types build the same NormalHolder, and binding uses its fields for every
            // row, so both layouts are expected to provide the same view ids. Inflating with a
            // null parent means the root's XML layout params are not resolved against the
            // RecyclerView.
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.home_item2, null));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.home_item, null));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the last row shows the two divider views. Each branch sets both states because
        // holders are recycled between positions.
        if (position == datas.size()-1){
            ((NormalHolder) holder).view_line2.setVisibility(View.VISIBLE);
            ((NormalHolder) holder).view_line.setVisibility(View.VISIBLE);
        }else {
            ((NormalHolder) holder).view_line2.setVisibility(View.GONE);
            ((NormalHolder) holder).view_line.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the logo flag and switches to the other lock background;
        // any other value takes the else branch.
        if (datas.get(position).getDisplay_logo_flag().equals("1")){
            ((NormalHolder) holder).iv_logo_flag.setVisibility(View.VISIBLE);
            ((NormalHolder) holder).tv_icon.setBackground(ContextCompat.getDrawable(context,R.drawable.shop_lock2));
        }else {
            ((NormalHolder) holder).iv_logo_flag.setVisibility(View.GONE);
            ((NormalHolder) holder).tv_icon.setBackground(ContextCompat.getDrawable(context,R.drawable.shop_lock));
        }
        ((NormalHolder) holder).textView.setText(datas.get(position).getTitle());

        // Appends an image-processing query that asks for a 300 by 300 pixel resize of the stored
        // path, and rounds the corners with radius 4.
        DownImage.displayRoundImage2(datas.get(position).getImgPath() + "?x-oss-process=image/resize,h_300,w_300", ((NormalHolder) holder).iv_image , context,4);

        ((NormalHolder) holder).tv_income.setText("¥"+datas.get(position).getTotal_money());
        ((NormalHolder) holder).tv_rate.setText(datas.get(position).getAnnualRate()+"%");
        ((NormalHolder) holder).tv_discount.setText(datas.get(position).getPass()+"个月");
        ((NormalHolder) holder).tv_changku.setText(datas.get(position).getAdress());
        ((NormalHolder) holder).tv_price.setText(""+datas.get(position).getPriceStr());
        ((NormalHolder) holder).tv_unit.setText("/"+datas.get(position).getUnit());
        ((NormalHolder) holder).tv_area.setText(datas.get(position).getCity());
        ((NormalHolder) holder).tv_size.setText(datas.get(position).getSize());
        ((NormalHolder) holder).tv_kucun.setText(datas.get(position).getNumber()+datas.get(position).getUnit());
        // The same "1" rule applies here: ll_psw is shown only for items whose order goes through
        // the code dialog in show3.
        if (datas.get(position).getHaspwd().equals("1")){
            ((NormalHolder) holder).ll_psw.setVisibility(View.VISIBLE);
        }else {
            ((NormalHolder) holder).ll_psw.setVisibility(View.GONE);
        }

        // setTime, called next, resets both groups from the end time and has the final say.
        if (datas.get(position).isTimeFlag()){
            (((NormalHolder) holder)).ll_part2.setVisibility(View.VISIBLE);
            (((NormalHolder) holder)).ll_part1.setVisibility(View.GONE);

        }else {
            (((NormalHolder) holder)).ll_part1.setVisibility(View.VISIBLE);
            (((NormalHolder) holder)).ll_part2.setVisibility(View.GONE);
        }
        setTime((NormalHolder) holder, position);

        (((NormalHolder) holder)).commit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validateLoginStatus fails, the click stops here. The "普通买家" role calls
                // request_center with "home" but does not return, so the later checks still run.
                // Other roles stop either for the ID upload query or when ISHTTPSUCC is false.
                if (!PublicResources.validateLoginStatus(context))return;
                if (PublicResources.LOGIN_STATUS.equals("普通买家")){
                    RequestSender.request_center(context,"home");
                }else {
                    if (PublicResources.need_upidcard){
                        RequestSender.queryAuthInfo(context,dialog,"yuyue",null);
                        return;
                    }
                    if (!PublicResources.ISHTTPSUCC) {
                        RequestSender.request_center(context, "");
                        return;
                    }
                }
                // "0" means no system password is set. The password-setting dialog opens on the
                // shared dialog, and the order does not go ahead.
                if(PublicResources.isSetSystemPassword.equals("0")) {
                    RequestSender.setpwdDialog(context, dialog);
                    return;
                }
                // Items with a code go through show3. Others open AdvancedPlayActivity2 directly
                // with the same extras as show3, except real_password.
                if (datas.get(position).getHaspwd().equals("1")){
                    show3(position);
                }else {
                    //成功则跳转
                    PublicResources.ISEXIT_PROJECT2 = false;
                    // The extra keys here are repeated in show3, so a key change must be made in
                    // both places.
                    Intent intent = new Intent(context, AdvancedPlayActivity2.class);
                    intent.putExtra("bid",datas.get(position).getBid());
                    intent.putExtra("title",datas.get(position).getTitle());
                    intent.putExtra("rate",datas.get(position).getAnnualRate());
                    intent.putExtra("d_step_size",datas.get(position).getStep_size());
                    intent.putExtra("a_start",datas.get(position).getStart_copies());
                    //传递计算方式
                    intent.putExtra("payment_mode",datas.get(position).getPayment_mode());
                    intent.putExtra("stage_min",datas.get(position).getStage_min());
                    intent.putExtra("stage_max",datas.get(position).getStage_max());
                    intent.putExtra("product_surplus",datas.get(position).getCanbuy());

                    intent.putExtra("channel_type",datas.get(position).getChannel_type());
                    intent.putExtra("imgPath",datas.get(position).getImgPath());//跳转传值图片地址
                    intent.putExtra("DeadTime",datas.get(position).getDeadTime());//添加跳转传递截止日期
                    intent.putExtra("adress",datas.get(position).getAdress());//添加跳转传递地址
                    intent.putExtra("discount",datas.get(position).getPass());
                    intent.putExtra("urltype",datas.get(position).getContract_type());//传递合同范本类型
                    intent.putExtra("total",datas.get(position).getTotal_money());
                    context.startActivity(intent);
                }
            }
        });

    }
    // 专属商品：输入专属码校验后跳转
    private void show3(final int position) {
        // Returns without showing anything if the activity is finishing, since the dialog belongs
        // to that activity's window.
        if (context.isFinishing()) {
            return;
        }
        // The window content is replaced only after show(), so the dialog's own setup does not
        // overwrite the custom layout.
        dialog.show();
        // This global flag is cleared again in the cancel listener.
        PublicResources.dialog_show = true;
        password = datas.get(position).getPassword();
        dialog.setCancelable(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window take the soft keyboard for the
        // code input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                PublicResources.dialog_show=false;
                // Clearing md5 on cancel stops a code from this dialog from being accepted next
                // time.
                md5=null;
            }
        });
        Window window = dialog.getWindow();
        //设置布局
        window.setContentView(R.layout.activity_show);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER); //设置居中

        btn_ok =  window.findViewById(R.id.btn_ok);
        AligbTextView aligbTextView =  window.findViewById(R.id.message2);
        aligbTextView.setText("该商品为专属商品，输入专属码才能查看");

        final PhoneCode pc_1 = window.findViewById(R.id.pc_date);
        pc_1.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // The hash is taken over the code with a fixed suffix appended. It is recomputed
                // only when PhoneCode reports a complete input.
                md5 = MD5.encodeByMD5(code+"yunmuwu");
                real_password = code;
            }

            @Override
            public void onInput() { }
        });
        // Opens the keyboard right away for the code field.
        pc_1.showSoftInput();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(btn_ok);
                // Passes only when a complete code was entered and the stored password string
                // contains its hash; this is a substring match, not an equality test. On failure
                // the input is cleared for another try, and the dialog stays open.
                if (md5==null||!password.contains(md5)){
                    UIUtils.showToast("专属码不正确，请确认后重新输入");
                    pc_1.getClearCode();
                }else {
                    // cancel() also runs the cancel listener, which clears md5 and dialog_show.
                    // real_password is kept and sent with the extras.
                    dialog.cancel();
                    PublicResources.ISEXIT_PROJECT2 = false;
                    Intent intent = new Intent(context, AdvancedPlayActivity2.class);
                    intent.putExtra("bid",datas.get(position).getBid());
                    intent.putExtra("title",datas.get(position).getTitle());
                    intent.putExtra("rate",datas.get(position).getAnnualRate());
                    intent.putExtra("d_step_size",datas.get(position).getStep_size());
                    intent.putExtra("a_start",datas.get(position).getStart_copies());
                    //传递计算方式
                    intent.putExtra("payment_mode",datas.get(position).getPayment_mode());
                    intent.putExtra("stage_min",datas.get(position).getStage_min());
                    intent.putExtra("stage_max",datas.get(position).getStage_max());
                    intent.putExtra("product_surplus",datas.get(position).getCanbuy());
                    intent.putExtra("channel_type",datas.get(position).getChannel_type());
                    intent.putExtra("imgPath",datas.get(position).getImgPath());
                    intent.putExtra("DeadTime",datas.get(position).getDeadTime());
                    intent.putExtra("adress",datas.get(position).getAdress());
                    intent.putExtra("real_password",real_password);
                    intent.putExtra("discount", datas.get(position).getPass());
                    intent.putExtra("urltype", datas.get(position).getContract_type());
                    intent.putExtra("total",datas.get(position).getTotal_money());
                    context.startActivity(intent);
                }
            }
        });

        TextView tv_back = window.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button cancels the dialog, which runs the same cancel listener.
                dialog.cancel();
            }
        });
    }

    /**
     * Views are looked up once in the constructor and reused each time the holder is rebound to
     * another position.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private VolleyRoundImageView iv_image;
        public TextView tv_rate;
        public TextView tv_area;
        public TextView tv_discount;
        public TextView tv_changku;
        TextView tv_income;
        public LinearLayout ll_center;
        public ImageView iv_logo_flag;
        public TextView tv_kucun;
        TextView tv_price;
        TextView tv_unit;
        public TextView tv_size;
        View view_line2;
        View view_line;
        /**
         * ll_part2 holds the countdown, and ll_part1 holds the state shown once one second or less
         * is left.
         */
        public LinearLayout ll_part2;
        public LinearLayout ll_part1;
        public LinearLayout ll_psw;
        public TextView commit_pay;
        public  TextView tv_icon;

        /**
         * Hour, minute and second boxes of the countdown, filled in by setTimeShow.
         */
        public TextView tv_shi;
        public TextView tv_fen;
        public TextView tv_miao;


        private LinearLayout ll_root;
         public NormalHolder(View view) {
            super(view);

             textView =  view.findViewById(R.id.act_title);
            iv_image =  view.findViewById(R.id.iv_image);
             tv_income =  view.findViewById(R.id.tv_income);
             tv_price =  view.findViewById(R.id.tv_money);
             tv_unit=view.findViewById(R.id.tv_unit);
             view_line2=view.findViewById(R.id.view_line2);
             view_line=view.findViewById(R.id.view_line);
             ll_part2=view.findViewById(R.id.ll_part2);
             tv_icon=view.findViewById(R.id.tv_icon);

            ll_part1=view.findViewById(R.id.ll_part1);
             ll_psw=view.findViewById(R.id.ll_psw);
            tv_shi=view.findViewById(R.id.tv_shi);
            tv_fen=view.findViewById(R.id.tv_fen);
            tv_miao=view.findViewById(R.id.tv_miao);
            tv_size=view.findViewById(R.id.tv_size);
             commit_pay=view.findViewById(R.id.commit_pay);
             ll_root=view.findViewById(R.id.ll_root);

            tv_rate =  view.findViewById(R.id.tv_rate);
            tv_area =  view.findViewById(R.id.tv_area);
            tv_discount =  view.findViewById(R.id.tv_discount);
            tv_changku =  view.findViewById(R.id.tv_changku);
            tv_kucun =  view.findViewById(R.id.tv_kucun);

            iv_logo_flag = view.findViewById(R.id.iv_logo_flag);
            ll_center = view.findViewById(R.id.ll_center);
        }
    }
}
