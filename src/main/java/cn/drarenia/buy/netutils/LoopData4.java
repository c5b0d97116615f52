/*
 * Runs one purchase attempt for a product from the order screen. The constructor shows dialog2
 * with a timed progress bar that creeps to 92%; reaching it sends a BUY request, while a second
 * thread carries the bar toward 100%. The BUY reply code picks the next step: open
 * MoreMoreActivity for payment, reload the fragment's data and close, retry with Rechargehttp2
 * after 2 s, or turn dialog2 into a queue view. The queue view polls a stock endpoint every 3 s,
 * alternating initdata and initdata2 through messages on mHandler2, until a code starts BUY or
 * ends the attempt. Worker threads and UI Runnables share the progress fields, and isLoop,
 * isthread and mHandler2 decide which late replies and steps still act.
 */
package cn.drarenia.buy.netutils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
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
import cn.drarenia.buy.R;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Starts work as soon as it is built; cancelALL and cancel2 are public, so outside code can also
 * stop the polling.
 */
public class LoopData4 {
    private OrderActivity main;
    /**
     * Handler() binds to the Looper of the thread that builds this object, so the polling requests
     * and their view updates run there. cancelALL and cancel2 set this field to null, and every
     * later send checks for null, so while it is null nothing more is scheduled. getdate puts it
     * back after cancel2, so the queue dialog can poll again.
     */
    public Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The TIMER6 and TIMER5 cases run the other poll, so each poll schedules its twin:
            // initdata sends TIMER6 to reach initdata2, and initdata2 sends TIMER5 to reach
            // initdata. Any other what value falls through and does nothing.
            switch (msg.what) {
                case TIMER6:
                    //循环请求
                    initdata2();
                    break;
                case TIMER5:
                    //循环请求
                    initdata();
                    break;
                case TIMER4:
                    cancelALL();
                    break;
                case TIMER7:
                    cancel2();
                    break;
            }
        }
    };
    // The same handler, kept so getdate can restore it after cancel2.
    private final Handler pollHandler = mHandler2;
    /**
     * TIMER6 and TIMER5 are the two polling messages that cancelALL and cancel2 send and remove;
     * TIMER4 stops everything and TIMER7 only stops the polling.
     */
    private static final int TIMER6 = 1;
    private static final int TIMER5 = 2;
    private static final int TIMER4 = 3;
    private static final int TIMER7 = 7;
    private final FragmentItem1 fragment;
    private final String amount;
    private String bid;
    private final String real_password;
    private final String agency;
    private String type;
    private View invisibility;
    private ImageView cancel;
    private TextView text2;
    private TextView sure, btn_person;
    private GifImageView gif;
    private GifDrawable drawable1;
    private TextView text1;
    private Button btn_ok;
    boolean flag = false;
    /**
     * Every send builds a new Message first, because a Message that is already queued cannot be
     * sent a second time.
     */
    private Message msg;
    /**
     * True from construction until cancelALL. After it turns false, poll replies are dropped and
     * BUY replies only close the dialog. cancel2 leaves it true, so a BUY sent just before polling
     * stops still has its reply handled.
     */
    private boolean isLoop = true;
    /**
     * Target of the first bar; getdate2 sets it to 92.
     */
    private float jindu1;
    /**
     * Target of the second bar. It stays 0 until a ProgressRunnable3 UI step sets it to 100.
     */
    private float jindu2;
    private TextView pro_text1;
    private TextView pro_text2;
    private float yu_zhan_bfb;
    private AlertDialog dialog2;
    private AlertDialog dialog3;
    /**
     * Stays null when getdate2 returned early because the activity was finishing, which is why
     * every use checks it first.
     */
    private ProgressBar paidui_pro;
    /**
     * Set after ProgressRunnable3 first reaches jindu1, so that crossing starts at most one BUY
     * request. Rechargehttp clears it again when a BUY response arrives.
     */
    private boolean isLoop2 = false;
    /**
     * True until the first BUY reply with code 20220, 20230, 21021 or 10189, or a reply with no
     * known code. That first reply waits 100 ms (posted) or 300 ms (sleep) before acting, and any
     * later one acts at once.
     */
    boolean isjindu = true;
    /**
     * Shared by ProgressRunnable3 and ProgressRunnable2, so the second bar carries on from where the
     * first one stopped (about 92) rather than from 0.
     */
    private float mCurrentProgress2 = 0;
    /**
     * Lets ProgressRunnable2 draw. Rechargehttp sets it before each BUY and clears it once the BUY
     * reply gets past the isLoop check.
     */
    boolean isthread = true;
    /**
     * Counts 20214 replies from both BUY methods and is never reset here. Retries therefore
     * alternate between Rechargehttp and Rechargehttp2 until the sixth such reply (count 6 > 5)
     * opens the queue view, and any 20214 after that goes straight to the queue view.
     */
    int count = 0;

    /**
     * Starts the attempt at once. The catch only sees what getdate2 throws synchronously, such as
     * a view missing from the layout, and its cancelALL call then makes sure and btn_person
     * clickable again.
     */
    public LoopData4(OrderActivity main, AlertDialog dialog2, AlertDialog dialog3, String amount, String bid, String real_password, String agency, TextView sure, TextView btn_person, FragmentItem1 fragment) {
        this.dialog2 = dialog2;
        this.dialog3 = dialog3;
        this.main = main;
        this.amount = amount;
        this.bid = bid;
        this.real_password = real_password;
        this.agency = agency;
        this.sure = sure;
        this.btn_person = btn_person;

        flag = true;
                this.fragment = fragment;
                        // The two bar threads share this value, so each attempt starts it from 0.
                        mCurrentProgress2 = 0;
        try {
            isLoop = true;
            getdate2();
        } catch (Exception e) {
            e.printStackTrace();
            cancelALL();
        }


    }

    /**
     * Shows dialog2 with the progress layout and starts ProgressRunnable3. Only the bar reaching
     * 92% sends the first BUY, so when the activity is finishing this returns before any of that
     * and no request goes out.
     */
    private void getdate2() {

        if (main.isFinishing()) {
            return;
        }
        // show() runs before getWindow().setContentView so that the dialog's own layout is already
        // built and is then replaced rather than laid over the custom one.
        dialog2.show();
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui_jindu);
        window.setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(0);
        window.setGravity(Gravity.CENTER);
        pro_text1 = window.findViewById(R.id.message1);
        pro_text2 = window.findViewById(R.id.message2);
        pro_text1.setText("正在排队");
        pro_text2.setText("前方拥挤，正在为你加速抢购");
        paidui_pro = window.findViewById(R.id.progressbar_red);
        // The bar animates up to 92%. The last stretch to 100 is drawn by ProgressRunnable2 or set
        // directly when the server answers.
        jindu1 = 92;
        paidui_pro.setProgressDrawable(ContextCompat.getDrawable(main, R.drawable.progress_bar_drawable2));
        // The bar runs on a plain thread and sends each step to the UI thread through
        // runOnUiThread.
        new Thread(new ProgressRunnable3()).start();
        // Reset for this attempt, so the first terminal BUY reply pauses again before closing.
        isjindu = true;
    }

    /**
     * Replaces dialog2's content with the queue view: an animated GIF, two messages, btn_ok and a
     * close icon. It then starts polling with initdata. BUY leads here on code 21021 or after more
     * than five 20214 replies. The progress views from getdate2 are gone from the window, so later
     * setProgress calls on paidui_pro change nothing on screen.
     */
    private void getdate() {
        if (main.isFinishing()) {
            return;
        }
        dialog2.show();
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui);
        window.setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        gif = window.findViewById(R.id.iv_gif);
        gif.setImageResource(R.drawable.rain);
        // The cast holds because gif was just given a GIF resource. new Handler() binds to this
        // thread's looper, and the animation starts 150 ms later.
        drawable1 = (GifDrawable) gif.getDrawable();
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
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        // btn_ok becomes visible only in the 100002 and 100003 branches of the polls, and those
        // branches also set type. Both cases reload the fragment's data for bid and stop
        // everything; they differ only in the order of those steps.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main.dismissLoadingDialog();
                if (drawable1 != null && drawable1.isRunning()) {
                    drawable1.stop();
                }
                if (dialog2 != null && dialog2.isShowing()) {
                    dialog2.cancel();
                }
                sure.setClickable(true);
                btn_person.setClickable(true);
                switch (type) {
                    case "100003":
                        if (!main.isFinishing()) {
                            fragment.DataTask(bid);
                        }
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                            cancelALL();
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                        break;

                    case "100002":
                        cancelALL();
                        if (!main.isFinishing()) {
                            fragment.DataTask(bid);
                        }
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                        break;


                }
            }
        });
        cancel = window.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.dismissLoadingDialog();
                // The TIMER4 sent here waits 5 ms, and the cancelALL call below empties the
                // handler's queue before then, so that direct call is what stops the polling.
                msg = new Message();
                msg.what = TIMER4;
                if (mHandler2 != null) {
                    mHandler2.sendMessageDelayed(msg, 5);
                }
                if (dialog2 != null && dialog2.isShowing()) {
                    dialog2.cancel();
                }
                cancelALL();
                sure.setClickable(true);
                btn_person.setClickable(true);


            }
        });

        // After cancelALL, isLoop is false, so the handler is not restored and the initdata reply
        // below is dropped without being rescheduled.
        if (mHandler2 == null && isLoop) {
            mHandler2 = pollHandler;
        }
        // One immediate request; replies of 100001 then space the following ones 3 s apart.
        initdata();
    }

    //关闭
    public void cancelALL() {
        // Ends the attempt for good. With isLoop false, pending replies are ignored, and with the
        // handler emptied and set to null, nothing queued runs and nothing new is queued. sure and
        // btn_person become clickable again.
        stopTimer();
        isLoop = false;
        if (mHandler2 != null) {
            // When this runs on the handler's own thread, the removals below take these two
            // messages off the queue before the looper can deliver them.
            // removeCallbacksAndMessages(null) also clears any waiting TIMER4 or TIMER7 and every
            // posted Runnable.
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

    //关闭
    public void cancel2() {
        // Same as cancelALL except that isLoop stays true. This lets the BUY sent next to TIMER7
        // still handle its reply, and lets getdate restore the handler later.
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

    /** Stops the queue animation and closes the queue dialog, as after a failed request. */
    private void closeQueueDialog() {
        if (drawable1 != null && drawable1.isRunning()) {
            drawable1.stop();
        }
        try {
            if (dialog2 != null && dialog2.isShowing()) {
                dialog2.cancel();
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Second half of the poll pair. It sends the same stock request as initdata, is reached
     * through TIMER6, and answers 100001 with TIMER5 after 3 s. Requests therefore run initdata,
     * initdata2, initdata and so on, 3 s apart. Unlike initdata, its 100002 and 100003 branches
     * also make sure and btn_person clickable, and 100002 also sets
     * PublicResources.ISEXIT_PROJECT.
     */
    private void initdata2() {
        Map<String, String> map = new HashMap<>();
        // An empty amount sends nothing and schedules nothing. The poll chain ends here while the
        // dialog stays open.
        if (amount.isEmpty()) {
            return;
        }
        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", "1");
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v1/mall/getAgencyOccupyType", "GETITEMREMAIN", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // Dropped after cancelALL. Nothing is rescheduled, so the chain stops at this
                // reply.
                if (!isLoop) {
                    return;
                }
                if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").toString().equals("100001")) {
                    //重新请求一次
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER5;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 3000);
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").toString().equals("1")) {
                    //可以抢购
                    type = "1";
                    // Sends BUY, and 5 ms later TIMER7 runs cancel2. That stops polling but keeps
                    // isLoop true, so the BUY reply is still handled.
                    Rechargehttp(amount, bid, "1");
                    msg = new Message();
                    msg.what = TIMER7;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").toString().equals("100002")) {
                    //预约已满
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    type = "100002";
                    msg = new Message();
                    // gif, text1, text2, btn_ok, cancel and invisibility were set by getdate. The
                    // polls are reached only through getdate and the messages they schedule
                    // themselves, so these views exist here.
                    gif.setImageResource(R.drawable.full_shop);
                    text1.setText("预约已满");
                    text2.setText("请重新选择预约商品");
                    btn_ok.setText("查看其他商品");
                    PublicResources.ISEXIT_PROJECT = true;
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    // TIMER4 runs cancelALL 5 ms later. The dialog stays open with this result
                    // until btn_ok is tapped.
                    msg.what = TIMER4;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").toString().equals("100003")) {
                    //可预约份额不足
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    msg = new Message();
                    type = "100003";
                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可预约份额不足");
                    text2.setText("请调整你的预约份额");
                    btn_ok.setText("重新预约");
                    btn_ok.setVisibility(View.VISIBLE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER4;
                    cancel.setVisibility(View.GONE);
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else {
                    //其余错误
                    if (drawable1 != null && drawable1.isRunning()) {
                        // Any other code, or a null reply, stops the animation, closes the dialog
                        // and ends the attempt.
                        drawable1.stop();
                    }
                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    cancelALL();
                }
            }

            // A network failure schedules no retry, so polling stops here and the dialog closes.
            @Override
            public void failed(IOException e) {
                if (!isLoop) {
                    return;
                }
                closeQueueDialog();
                cancelALL();
            }
        });
    }

    /**
     * Sends the BUY request and starts a ProgressRunnable2 thread for the bar's last stretch.
     * Three callers reach it: the first bar reaching 92%, a poll answering 1, and the retry branch
     * of Rechargehttp2. On repeat calls the shared progress is usually already past 100, so that
     * thread ends at once.
     */
    private void Rechargehttp(String amount, String bid, String mode) {
        isthread=true;
        //新线程触发新的进度条
        new Thread(new ProgressRunnable2()).start();

        Map<String, String> map = new HashMap<>();
        if (amount.isEmpty()) {
            return;
        }
        map.put("copies", amount);
        map.put("product_id", this.bid);
        map.put("mode", mode);
        // The stored password goes out only when agency is exactly "0"; a null agency sends none.
        if (agency != null && agency.equals("0")) {
            map.put("text_password", real_password);
        }
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {

                isLoop2 = false;
                // After cancelALL, the reply only stops the animation and closes the dialog.
                if (!isLoop) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }
                    return;
                }
                // Stops ProgressRunnable2 from drawing, so the 100% set below is not overwritten by
                // its remaining ticks.
                isthread = false;
                // For code 1 with an object in data, the url from the decoded data and the
                // payment-page marker go into MoreMoreWebViewFragment's static fields. 200 ms
                // later the dialog closes and MoreMoreActivity starts with no transition
                // animation. A code 1 reply without an object in data neither closes the dialog
                // nor navigates.
                if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("1")) {
                    // gif is null unless getdate has shown the queue view, so these texts change
                    // only in that view.
                    if (gif != null) {
                        //预约成功
                        gif.setImageResource(R.drawable.has_shop);
                        text1.setText("机会来啦！");
                        text2.setText("运气不错哟，正在前往支付...");
                        btn_ok.setVisibility(View.GONE);
                        invisibility.setVisibility(View.VISIBLE);
                    }

                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                        String data = jsonObject.get("data").toString();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }

                        JsonObject o = RequestSender.decodeJsonStr(data);
                        if (paidui_pro != null) {
                            paidui_pro.setProgress(100);
                            pro_text2.setText("100%");
                        }
                            // A url that is a JSON object is skipped, and
                            // MoreMoreWebViewFragment.URL keeps its earlier value.
                            if (o.has("url") && !o.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = o.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome= "payPage";
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                main.dismissLoadingDialog();
                                try {
                                    if (dialog2 != null && dialog2.isShowing()) {
                                        dialog2.cancel();
                                    }
                                } catch (Exception ignored) {

                                }
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        }, 200);

                    }


                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("20214")) {
                    //重新请求一次
                    count++;
                    //转圈
                    main.showLoadingDialog();
                    // 20214 asks for another try. Worked example: reply 1 comes from Rechargehttp,
                    // reply 2 from Rechargehttp2, and so on, each retry 2 s after the reply before
                    // it. Replies 1, 3 and 5 land here; reply 6, from Rechargehttp2, opens the
                    // queue view.
                    if(count>5){
                        //弹框
                        getdate();
                    }else{
                        if (paidui_pro != null) {
                            paidui_pro.setProgress(100);
                            pro_text2.setText("100%");
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rechargehttp2(amount, bid, "1");
                            }
                        }, 2000);
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("20220")) {
                    // Codes 20220 and 20230 reload the fragment's data for bid and close the
                    // dialog; only 20220 also dismisses the loading dialog.
                    main.dismissLoadingDialog();
                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    // On the first terminal reply the refresh runs 100 ms later on this thread's
                    // looper; on later replies it runs at once.
                    if (isjindu) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.DataTask(bid);
                                try {
                                    if (dialog2 != null && dialog2.isShowing()) {
                                        dialog2.cancel();
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        }, 100);
                        isjindu = false;
                    } else {
                        fragment.DataTask(bid);
                        try {
                            if (dialog2 != null && dialog2.isShowing()) {
                                dialog2.cancel();
                            }
                        } catch (Exception ignored) {

                        }
                    }

                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("20230")) {
                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    if (isjindu) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.DataTask(bid);
                                try {
                                    if (dialog2 != null && dialog2.isShowing()) {
                                        dialog2.cancel();
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        }, 100);
                        isjindu = false;
                    } else {
                        fragment.DataTask(bid);
                        try {
                            if (dialog2 != null && dialog2.isShowing()) {
                                dialog2.cancel();
                            }
                        } catch (Exception ignored) {

                        }
                    }

                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("21021")) {
                    // 21021 switches to the queue view and starts polling, 100 ms later if this is
                    // the first terminal reply.
                    main.dismissLoadingDialog();
                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    if (isjindu) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getdate();
                            }
                        }, 100);
                        isjindu = false;
                    } else {
                        getdate();
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("10189")) {
                    // 10189 ends the attempt: buttons clickable again, animation stopped, dialog
                    // closed.
                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    if (isjindu) {
                        // The sleep blocks whichever thread runs this callback, for 300 ms, and
                        // only on the first terminal reply.
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isjindu = false;
                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }

                } else {
                    // Any other code, or a null reply, sets 100%, stops the animation and closes
                    // the dialog.
                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    if (isjindu) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isjindu = false;
                    }

                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }


                }
            }

            @Override
            public void failed(IOException e) {
                // A network failure ends the attempt with no retry. isLoop is not checked, so this
                // runs even after cancelALL.
                sure.setClickable(true);
                btn_person.setClickable(true);
                main.dismissLoadingDialog();
                closeQueueDialog();
            }
        });
    }

    /**
     * Repeat BUY, used as the 2 s retry after a 20214 from Rechargehttp. It starts no bar thread
     * and leaves isLoop2 and isthread unchanged. On code 1 the payment screen opens after 1000 ms,
     * and a 20214 hands back to Rechargehttp. 20220 and 20230 have no branch here, so they reach
     * the last branch and only close the dialog.
     */
    private void Rechargehttp2(String amount, String bid, String mode) {

        Map<String, String> map = new HashMap<>();
        if (amount.isEmpty()) {
            return;
        }
        map.put("copies", amount);
        map.put("product_id", this.bid);
        map.put("mode", mode);
        if (agency != null && agency.equals("0")) {
            map.put("text_password", real_password);
        }
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (!isLoop) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }
                    return;
                }
                if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("1")) {
                     // 预约成功
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                        String data = jsonObject.get("data").toString();
                        if (gif != null) {
                            //预约成功
                            gif.setImageResource(R.drawable.has_shop);
                            text1.setText("机会来啦！");
                            text2.setText("运气不错哟，正在前往支付...");
                            btn_ok.setVisibility(View.GONE);
                            invisibility.setVisibility(View.VISIBLE);
                        }
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        JsonObject o = RequestSender.decodeJsonStr(data);
                            if (o.has("url") && !o.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = o.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome= "payPage";
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (dialog2 != null && dialog2.isShowing()) {
                                        dialog2.cancel();
                                    }
                                } catch (Exception ignored) {

                                }
                                main.dismissLoadingDialog();
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        }, 1000);

                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("20214")) {
                     // 重新请求一次
                    count++;
                    // count is shared with Rechargehttp, so this test counts replies from both
                    // methods.
                    if(count>5){
                        //弹框
                        main.dismissLoadingDialog();
                        getdate();
                    }else{
                        // The loading dialog is shown again just before the retry, as
                        // Rechargehttp's own 20214 branch does when its reply arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                main.showLoadingDialog();
                                Rechargehttp(amount, bid, "1");
                            }
                        }, 2000);
                    }


                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("21021")) {
                    // Goes straight to the queue view, without the first-reply delay that
                    // Rechargehttp applies.
                    main.dismissLoadingDialog();
                    getdate();

                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("10189")) {
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }

                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }


                }
            }

            @Override
            public void failed(IOException e) {
                sure.setClickable(true);
                btn_person.setClickable(true);
                main.dismissLoadingDialog();
                closeQueueDialog();
            }
        });
    }

    //定时请求抢购
    private void initdata() {
        // First half of the poll pair. It sends copies, product_id=bid and mode 1 to the stock
        // endpoint. 100001 schedules initdata2 in 3 s. 1 starts BUY and stops polling. 100002 and
        // 100003 show a final message with btn_ok and stop through TIMER4. Any other reply closes
        // the dialog and stops.
        Map<String, String> map = new HashMap<>();
        if (amount.isEmpty()) {
            return;
        }
        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", "1");
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v1/mall/getAgencyOccupyType", "GETITEMREMAIN", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (!isLoop) {
                    return;
                }
                if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("100001")) {
                    //可以重复请求
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER6;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 3000);
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("1")) {
                    //可以抢购
                        msg = new Message();
                    // As in initdata2, BUY goes out and TIMER7 stops the polling 5 ms later while
                    // the BUY reply stays live.
                    Rechargehttp(amount, bid, "1");
                    msg.what = TIMER7;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").toString().equals("100002")) {
                    //预约已满
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    type = "100002";
                    msg = new Message();
                    gif.setImageResource(R.drawable.full_shop);
                    text1.setText("预约已满");
                    text2.setText("请重新选择预约商品");
                    btn_ok.setText("查看其他商品");
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER4;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").toString().equals("100003")) {
                    //可预约份额不足
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    type = "100003";
                    msg = new Message();
                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可预约份额不足");
                    text2.setText("请调整你的预约份额");
                    btn_ok.setText("重新代理");
                    cancel.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.VISIBLE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER4;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else {
                    //其余错误
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try {
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    } catch (Exception ignored) {

                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    cancelALL();
                }
            }

            // No retry on failure, so polling stops and the queue dialog closes.
            @Override
            public void failed(IOException e) {
                if (!isLoop) {
                    return;
                }
                closeQueueDialog();
                cancelALL();
            }
        });
    }

    /**
     * Worker for the first bar. Each step adds 0.2 to the shared progress, sleeping 2 ms below 40
     * and 4 ms from 40 on, until the value passes jindu1. With jindu1 at 92 that is about 200 × 2
     * ms plus 261 × 4 ms, roughly 1.4 s before scheduling overhead.
     */
    class ProgressRunnable3 implements Runnable {

        @Override
        public void run() {

            // Steps of 0.2 in float arithmetic do not land exactly on 92, so the loop ends on the
            // first value above it, near 92.2.
            while (mCurrentProgress2 <= jindu1) {

                mCurrentProgress2 = (float) (mCurrentProgress2 + 0.2);

                // Each step posts its own UI Runnable, which reads mCurrentProgress2 only when it
                // runs and may then see a later value. Several of them can therefore see the 92
                // crossing.
                main.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (paidui_pro != null) {
                            // 刷新进度条
                            paidui_pro.setProgress((int) mCurrentProgress2);
                            pro_text2.setText(((int) mCurrentProgress2) + "%");
                            // Below 40 the first message reads as order submission; from 40 on it
                            // switches to the second text.
                            if (mCurrentProgress2 < 40) {
                                pro_text1.setText("订单正在提交");
                            } else {
                                pro_text1.setText("系统核算中……");
                            }
                        }

                        // This is where jindu2 gets set, so ProgressRunnable2 can draw past 92 only
                        // after this point.
                        if (mCurrentProgress2 >= jindu1) {
                            jindu2 = 100;
                            if(!isLoop2){
                                Rechargehttp(amount, bid, "1");
                                isLoop2 = true;
                            }
                        }
                    }
                });

                try {
                    if (mCurrentProgress2 < 40) {
                        Thread.sleep(2);
                    } else {
                        Thread.sleep(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //抢购的进度条
    class ProgressRunnable2 implements Runnable {

        /**
         * Worker for the last stretch. It carries the shared progress from about 92.2 to just over
         * 100 in steps of 0.2, 9 ms apart: about 40 steps, or 0.36 s. The int cast shows the final
         * value as 100.
         */
        @Override
        public void run() {

            // jindu2 is 0 until ProgressRunnable3 reaches jindu1. While it is 0 this loop does not
            // run, because the shared progress is already above it.
            while (mCurrentProgress2 <= jindu2) {

                mCurrentProgress2 = (float) (mCurrentProgress2 + 0.2);

                main.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Steps still queued after the BUY reply clears isthread draw nothing, so
                        // the 100 the reply set stays on screen.
                        if (paidui_pro != null & isthread) {
                            // 刷新进度条
                            paidui_pro.setProgress((int) mCurrentProgress2);
                            pro_text2.setText(((int) mCurrentProgress2) + "%");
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
}
