/*
 * Drives a reservation request behind a queue dialog. The constructor shows a progress layout in
 * dialog2, and a background thread moves a shared percentage up to 92. When the UI thread sees
 * that mark, it sends the signed reservation post and starts a second thread that carries the bar
 * on to 100. The reply, handled on the main thread, either schedules another post after 3 seconds
 * through mHandler2, opens the payment page, shows a result panel, or shuts everything down.
 * cancelALL and cancel2 empty and drop the handler, and a null mHandler2 is what stops further
 * retries.
 */
package cn.drarenia.buy.netutils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.OrderActivity;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.Fragment.next.FragmentItem1;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoopData44 {
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object. TIMER6
     * and TIMER5 both re-run initdata2, TIMER4 runs cancelALL and TIMER7 runs cancel2. cancelALL
     * and cancel2 set it to null, after which every send in this class is skipped by its null
     * check.
     */
    public Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The TIMER constants are compile-time constants, so they can serve as case labels
            // here even though they are declared further down.
            switch (msg.what) {
                case TIMER6:
                    initdata2();
                    break;
                case TIMER5:
                    initdata2();
                    break;
                case TIMER4:
                    cancelALL();
                    break;
                case TIMER7:
                    cancel2();
                    break;
                default:
                    break;
            }
        }
    };
    private static final int TIMER6 = 1;
    private static final int TIMER5 = 2;
    private static final int TIMER4 = 3;
    private static final int TIMER7 = 7;
    private OrderActivity main;
    private final String amount;
    private final TextView sure;
    private AlertDialog dialog2;
    private AlertDialog dialog3;
    private String bid;
    private final String real_password;
    private final String agency;
    private GifDrawable drawable1;
    private GifImageView gif;
    private TextView text1, text2;
    private Button btn_ok;
    private View invisibility;
    private ImageView cancel;
    private TextView pro_text1;
    boolean flag = false;
    /**
     * One field is reused for each delayed message, but a new Message is created before every
     * send, because a Message that is already queued must not be sent again.
     */
    private Message msg;
    /**
     * Holds the last reply code that onNext acted on; the btn_ok handler in getdate switches on
     * it.
     */
    private String type;
    /**
     * Cleared only by cancelALL; once it is false, a late reply just closes the dialog and is
     * otherwise dropped.
     */
    private boolean isLoop = true;
    /**
     * Becomes true once the first progress phase reaches jindu1 and starts the request; onNext
     * returns early while it is false.
     */
    private boolean isLoop2 = false;
   boolean isjindu = true;
    private float yu_zhan_bfb;
    private float jindu1;
    private ProgressBar paidui_pro;
    /**
     * Percentage shared by both progress threads and read on the UI thread. Each thread resumes
     * from the value the other left, and nothing resets it between retries.
     */
    private float mCurrentProgress2 = 0;
    /**
     * Stays 0 until phase one ends, so ProgressRunnable2 only loops once this has been set to 100.
     */
    private float jindu2;
    private TextView pro_text2;
    private TextView btn_person;
    /**
     * Gates the UI updates of ProgressRunnable2: initdata2 sets it and an active reply clears it,
     * so the bar stops moving once an answer arrives.
     */
    boolean isthread=true;
    int count=0;
    private final FragmentItem1 fragment;

    /**
     * Stores the dialog and the views to drive, then starts the queue display at once. If that
     * setup throws, cancelALL re-enables the buttons. When agency is "0", bid also selects the
     * stored password fallback.
     */
    public LoopData44(OrderActivity main, AlertDialog dialog2, AlertDialog dialog3, String amount, String bid,
                           String real_password, String agency, TextView sure, TextView btn_person, FragmentItem1 fragment) {
        this.dialog2 = dialog2;
        this.dialog3 = dialog3;
        this.main = main;
        this.amount = amount;
        this.bid = bid;
        this.real_password = real_password;
        this.agency = agency;
        this.sure=sure;
        this.btn_person=btn_person;
        flag = true;
        this.fragment=fragment;
        mCurrentProgress2=0f;
        try {
            isLoop = true;
            getdate2();
        } catch (Exception e) {
            e.printStackTrace();
            cancelALL();
        }

    }


    /**
     * Shows dialog2 with the progress layout and starts ProgressRunnable3; the request itself goes
     * out later, from that thread's UI callback at 92 percent. Returns without showing anything if
     * the activity is finishing.
     */
    private void getdate2() {
        if (main.isFinishing()) {
            return;
        }
        dialog2.show();
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui_jindu);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(0);
        window.setGravity(Gravity.CENTER);
        pro_text1 = window.findViewById(R.id.message1);
        pro_text2 = window.findViewById(R.id.message2);
        pro_text1.setText("正在排队");
        pro_text2.setText("前方拥挤，正在为你加速抢购");
        paidui_pro = window.findViewById(R.id.progressbar_red);
        // Phase one stops at 92. At 0.2 per step that is about 460 steps: the first 200 (up to 40)
        // sleep 2 ms and the rest 4 ms, so roughly 1.4 seconds pass before the request is sent.
        jindu1 = 92;
        Drawable progressDrawable2 = ContextCompat.getDrawable(main, R.drawable.progress_bar_drawable2);
        paidui_pro.setProgressDrawable(progressDrawable2);
        Thread mThread2 = new Thread(new ProgressRunnable3());
        mThread2.start();
        isjindu = true;



    }

    /**
     * Alternative display: an animated GIF layout whose buttons act on the reply code stored in
     * type. It calls initdata2 immediately instead of running a progress phase.
     */
    private void getdate() {
        if (main.isFinishing()) {
            return;
        }
        dialog2.show();
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        gif = window.findViewById(R.id.iv_gif);
        gif.setImageResource(R.drawable.rain);
        drawable1 = (GifDrawable) gif.getDrawable();
        // Starts the GIF animation 150 ms after the layout is set, on a Handler of the current
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawable1.start();
            }
        }, 150);
        text1 = window.findViewById(R.id.message1);
        text2 = window.findViewById(R.id.message2);
        btn_ok = window.findViewById(R.id.btn_ok);
        invisibility = window.findViewById(R.id.view_invisibility);
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Shown only for codes 100002 and 100003. Both paths reload the fragment with bid while
        // the activity is alive and stop all looping; they differ only in whether cancelALL runs
        // before or after the reload.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.dismissLoadingDialog();
                if (drawable1 != null && drawable1.isRunning()) {
                    drawable1.stop();
                }
                dialog2.cancel();
                sure.setClickable(true);
                btn_person.setClickable(true);
                switch (type) {
                    case "100002":
                        cancelALL();
                        if (!main.isFinishing()) {
                            fragment.DataTask(bid);
                        }
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        dialog2.cancel();
                        break;
                    case "100003":
                        if (!main.isFinishing()) {
                            fragment.DataTask(bid);
                        }
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        cancelALL();
                        dialog2.cancel();
                        break;
                }

            }
        });
        cancel = window.findViewById(R.id.iv_cancel);
        // The TIMER4 message is queued first, but the cancelALL call right after it removes all of
        // mHandler2's messages and nulls it, so the direct call is what stops the loop.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.dismissLoadingDialog();
                msg = new Message();
                msg.what = TIMER4;
                if (mHandler2 != null) {
                    mHandler2.sendMessageDelayed(msg, 5);
                }
                dialog2.cancel();
                cancelALL();
                sure.setClickable(true);
                btn_person.setClickable(true);

            }
        });
        initdata2();

    }


    /**
     * Final stop. Besides emptying and dropping the handler, it clears isLoop, so any reply still
     * in flight closes the dialog instead of being processed.
     */
    public void cancelALL() {
        stopTimer();
        isLoop = false;
        if (mHandler2 != null) {
            // The two sends are withdrawn by the removeMessages calls right after. When this runs
            // on the handler's own thread, neither can be dispatched in between, so the net effect
            // is an empty queue.
            mHandler2.sendEmptyMessage(TIMER6);
            mHandler2.sendEmptyMessage(TIMER5);
            mHandler2.removeMessages(TIMER6);
            mHandler2.removeMessages(TIMER5);
            mHandler2.removeCallbacksAndMessages(null);
            // Dropping the handler is what ends the 100001 retry chain, since every later send
            // checks for null.
            mHandler2 = null;
        }
        if (sure != null) {
            sure.setClickable(true);
            btn_person.setClickable(true);
        }
    }

    /**
     * Same as cancelALL but leaves isLoop true, so a reply that is still pending is processed
     * rather than discarded, although it can no longer schedule messages.
     */
    public void cancel2() {
        stopTimer();
        if (mHandler2 != null) {
            mHandler2.sendEmptyMessage(TIMER6);
            mHandler2.sendEmptyMessage(TIMER5);
            mHandler2.removeMessages(TIMER6);
            mHandler2.removeMessages(TIMER5);
            mHandler2.removeCallbacksAndMessages(null);
            mHandler2 = null;
        }
        if (sure != null) {
            sure.setClickable(true);
            btn_person.setClickable(true);
        }
    }

    private void stopTimer() {
        flag = false;
    }


    // 预约
    private void initdata2() {
        // Each call starts a ProgressRunnable2 and posts one signed reservation request; the reply
        // code decides whether it repeats. The thread is started before the amount check, so an
        // empty amount still animates the bar but sends nothing.
        isthread=true;
        Thread mThread2 = new Thread(new ProgressRunnable2());
        mThread2.start();
        // A null password from PublicResources.realpsd is dropped later by getmap_java, which
        // keeps only non-null entries before adding "t" and "sign".
        Map map = new HashMap();
        if (amount.isEmpty()) {
            return;
        }
        map.put("agencyCopies", amount);
        // A password is sent only when agency is "0"; a non-empty real_password takes precedence
        // over the per-product one stored under bid.
        if (agency != null && agency.equals("0")) {
            if (!real_password.isEmpty()) {
                map.put("password", real_password);
            } else {
                map.put("password", PublicResources.realpsd.get(bid));
            }
        }
        map.put("jumpUrl", "https://appapi.example");
        map.put("agencyProductId", bid);
        map.put("channel", "1");
        map.put("platform", "4");
        map.put("mode", "1");
        // Signing must come after every put, because the signature covers all fields in the map.
        Map<String, String> map1 = NetVisitor.getmap_java(map, main);
        RetrofitHelper.getInstance_java("https://api.example").requestreservation_post_map(map1)
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        Log.i("TAG", "onNext  value=step/one  " + value);
                        main.dismissLoadingDialog();
                        // While active, the reply first stops the second bar's UI updates and
                        // passes through Response3. That turns a reply without a usable "code"
                        // into null, so such a reply ends in the final else branch.
                        if (isLoop) {
                            isthread = false;
                            value = NetVisitor.Response3(value, main, "PRODUCT/DETAIL");
                            Log.i("TAG", "onNext  value=step/one  " + value);
                            if (!isLoop2) {
                                return;
                            }
                        } else {
                            // After cancelALL the reply is discarded; only the GIF and the dialog
                            // are closed.
                            if (drawable1 != null && drawable1.isRunning()) {
                                drawable1.stop();
                            }
                            if (dialog2 != null) {
                                dialog2.cancel();
                            }
                            return;
                        }
                        if (value != null && value.has("code") && value.get("code").
                                getAsString().equals("100001")) {
                            // Code 100001 re-polls: TIMER6 fires after 3000 ms and calls initdata2
                            // again. The request therefore repeats every three seconds plus the
                            // round trip, until another code arrives or the handler is dropped.
                            msg = new Message();
                            type = "100001";
                            msg.what = TIMER6;
                            if (mHandler2 != null) {
                                mHandler2.sendMessageDelayed(msg, 3000);
                            }

                        } else if (value != null && value.has("code") && value.get("code").
                                getAsString().equals("1")) {
                            // gif is assigned only by getdate, so the texts change only when that
                            // layout is showing; the fragment reloads with bid in either case.
                            type = "1";
                            if (gif != null) {
                                gif.setImageResource(R.drawable.has_shop);
                                text1.setText("机会来啦！");
                                text2.setText("运气不错哟，正在前往支付...");
                            }
                            fragment.DataTask(bid);
                            // The payment page opens only when data is a JSON object. Its payUrl,
                            // when it is not itself an object, is stored in the static
                            // MoreMoreWebViewFragment.URL, and comefrome is set before
                            // MoreMoreActivity is started.
                            if (value.has("data") && value.get("data").isJsonObject()) {
                                String datastr = value.get("data").toString();
                                if (drawable1 != null && drawable1.isRunning()) {
                                    drawable1.stop();
                                }
                                JsonObject datajson = RequestSender.decodeJsonStr(datastr);
                                if (datajson.has("payUrl") && !datajson.get("payUrl").isJsonObject()) {
                                    MoreMoreWebViewFragment.URL = datajson.get("payUrl").getAsString();
                                }
                                MoreMoreWebViewFragment.comefrome = "payPage";
                                // One second after the message is shown, the dialog closes and
                                // MoreMoreActivity starts with no transition animation.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog2 != null) {
                                            dialog2.cancel();
                                        }
                                        btn_person.setClickable(true);
                                        Intent intent = new Intent(main, MoreMoreActivity.class);
                                        main.startActivity(intent);
                                        main.overridePendingTransition(0, 0);
                                    }
                                }, 1000);
                            }
                        } else if (value != null && value.has("code") && value.get("code").
                                getAsString().equals("100002")) {
                            // Codes 100002 and 100003 turn the dialog into a result panel, with
                            // btn_ok visible and the close icon hidden. TIMER4 then stops
                            // everything 5 ms later, and btn_ok acts on the stored type
                            // afterwards.
                            btn_person.setClickable(true);
                            if (drawable1 != null && drawable1.isRunning()) {
                                drawable1.stop();
                            }
                            type = "100002";
                            msg = new Message();
                            gif.setImageResource(R.drawable.full_shop);
                            text1.setText("预约已满");
                            text2.setText("请重新选择预约商品");
                            btn_ok.setText("查看其他商品");
                            // This flag is set only for 100002, not for 100003.
                            PublicResources.ISEXIT_PROJECT = true;
                            btn_ok.setVisibility(View.VISIBLE);
                            cancel.setVisibility(View.GONE);
                            invisibility.setVisibility(View.GONE);
                            msg.what = TIMER4;
                            if (mHandler2 != null) {
                                mHandler2.sendMessageDelayed(msg, 5);
                            }
                        } else if (value != null && value.has("code") && value.get("code").
                                getAsString().equals("100003")) {
                            btn_person.setClickable(true);
                            if (drawable1 != null && drawable1.isRunning()) {
                                drawable1.stop();
                            }
                            msg = new Message();
                            type = "100003";
                            gif.setImageResource(R.drawable.empty_shop);
                            text1.setText("可预约份额不足");
                            text2.setText("请调整您的预约份额");
                            btn_ok.setText("重新预约");
                            btn_ok.setVisibility(View.VISIBLE);
                            invisibility.setVisibility(View.GONE);
                            msg.what = TIMER4;
                            cancel.setVisibility(View.GONE);
                            if (mHandler2 != null) {
                                mHandler2.sendMessageDelayed(msg, 5);
                            }
                        } else {
                            // Any other code, or a reply that Response3 rejected, closes the
                            // dialog and stops all looping.
                            if (drawable1 != null && drawable1.isRunning()) {
                                drawable1.stop();
                            }
                            if (dialog2 != null) {
                                dialog2.cancel();
                            }
                            btn_person.setClickable(true);
                            cancelALL();
                        }
                    }
                });
    }
    /**
     * 第二个进度条
     */
    class ProgressRunnable2 implements Runnable {
        @Override
        public void run() {
            // Runs from wherever phase one left the shared value up to jindu2, at 0.2 per step
            // every 9 ms. From 92 to 100 that is about 40 steps, or some 0.36 s. On a retry the
            // value is already past 100, so the loop exits at once.
            while (mCurrentProgress2 <= jindu2) {
                mCurrentProgress2 += 0.2;

                // mCurrentProgress2 is read when the posted runnable executes, not when it is
                // posted, so the bar may skip values.
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (paidui_pro != null & isthread) {
                            paidui_pro.setProgress((int) mCurrentProgress2);
                            pro_text2.setText((int) (mCurrentProgress2) + "%");

                        }
                    }
                });
                try {
                    Thread.sleep(9);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 第三个进度条
     */
    class ProgressRunnable3 implements Runnable {
        @Override
        public void run() {
            // Phase one uses the same stepping toward jindu1 (92), but the sleep is halved below
            // 40 percent, so the bar moves twice as fast at first.
            while (mCurrentProgress2 <= jindu1) {
                mCurrentProgress2 += 0.2;
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (paidui_pro != null) {
                            paidui_pro.setProgress((int) mCurrentProgress2);
                            pro_text2.setText((int) (mCurrentProgress2) + "%");

                            if (mCurrentProgress2<40){
                                pro_text1.setText("订单正在提交");

                            }else{
                                pro_text1.setText("系统核算中……");

                            }
                        }
                        // Checked on the UI thread for each posted update. isLoop2 ensures that
                        // only the first update at or past jindu1 sets jindu2 to 100 and fires
                        // initdata2, even though several queued updates can see the final value.
                        // jindu2 is set before initdata2 starts ProgressRunnable2, so that thread
                        // already has its target.
                        if (mCurrentProgress2>=jindu1){
                            jindu2=100;
                            if (!isLoop2){
                                initdata2();
                                isLoop2 = true;

                            }
                        }
                    }
                });
                try {
                    if (mCurrentProgress2<40){
                        Thread.sleep(2);
                    }else{
                        Thread.sleep(4);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
