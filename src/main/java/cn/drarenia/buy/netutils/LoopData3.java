/*
 * Runs the queue dialog for one order attempt. It polls an occupancy endpoint every 3 seconds
 * while the server answers 100001, and on code 1 it places the order and opens the payment screen.
 * initdata and initdata2 take turns through the TIMER and TIMER2 messages on mHandler. TIMER3 ends
 * everything through cancel, and TIMER5 pauses polling through cancel2 while an order request is
 * in flight. cancel clears isLoop2, so each later network callback returns at once; cancel2 leaves
 * it set, so an order reply can put loopHandler back and resume polling. The constructor starts
 * the whole flow and builds views and handlers, so it must run on the main thread.
 */
package cn.drarenia.buy.netutils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class LoopData3 {
    /**
     * Message codes handled by mHandler. initdata sends TIMER, which runs initdata2, and initdata2
     * sends TIMER2, which runs initdata, so a steady queue polls the two methods in turn.
     */
    private static final int TIMER = 1;
    private static final int TIMER2 = 2;
    private static final int TIMER3 = 3;
    /**
     * Sent 5 ms after an order request starts, so cancel2 halts polling while isLoop2 stays true
     * and the order callbacks still act.
     */
    private static final int TIMER5 = 5;
    /**
     * Sent as copies in every request. An empty value makes each request method return before
     * sending, so no poll ever starts.
     */
    private final String amount;
    /**
     * Added to an order request as text_password only when agency equals "0".
     */
    private final String real_password;
    private final String agency;
    private final FragmentItem1 fragment;
    /**
     * Sent as product_id and passed to fragment.DataTask when btn_ok is pressed.
     */
    private String bid;
    private OrderActivity main;
    /**
     * Dialog supplied by the caller; getdate replaces its content with the queue layout. After a
     * 100002 or 100003 reply it stays open so the user can read the result and press btn_ok.
     */
    private AlertDialog dialog2;
    private GifImageView gif;
    private Button btn_ok;
    /**
     * Relies on the rain resource decoding to a GifDrawable. Otherwise the cast in getdate throws,
     * and the constructor's catch calls cancel.
     */
    private GifDrawable drawable1;
    private TextView text1;
    private TextView text2;
    private ImageView cancel;
    private TextView btn_person;
    /**
     * Holds the last code stored by a poll or order reply. btn_ok's handler switches on it, and
     * order retries set it back to 100001.
     */
    private String type;
    /**
     * A fresh Message is created before each send, because a Message already queued must not be
     * sent again.
     */
    private Message msg;
    /**
     * Hidden when btn_ok appears, and shown again when Rechargehttp2 succeeds.
     */
    private View invisibility;
    /**
     * Bound to the looper of the thread that builds this object, so LoopData3 must be constructed
     * on a looper thread; the handled messages touch views, which needs the main thread. TIMER
     * runs initdata2, TIMER2 initdata, TIMER3 cancel and TIMER5 cancel2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER:
                    initdata2();
                    break;
                case TIMER2:
                    initdata();
                    break;
                case TIMER3:
                    cancel();
                    break;
                case TIMER5:
                    cancel2();
                    break;
            }
        }
    };
    /**
     * The same handler as mHandler, kept so an order response can resume polling after cancel2.
     */
    private final Handler loopHandler = mHandler;
    /**
     * Set true by the constructor and cleared by stopTimer, which both cancel methods call.
     */
    boolean flag = false;
    /**
     * Only cancel clears it. Each network callback checks it first, so replies that arrive after
     * cancel change no views and schedule nothing.
     */
    private boolean isLoop2 = true;//判断是否继续轮训
    /**
     * Counts 20214 order replies across both order methods and is never reset. Once it passes 5,
     * each later 20214 reply to Rechargehttp2 returns to polling at once.
     */
    int count = 0;

    /**
     * Starts the queue immediately: getdate shows the dialog and sends the first poll. An
     * exception while building the dialog, such as a view missing from the layout, is logged, and
     * cancel then re-enables btn_person.
     */
    public LoopData3(OrderActivity main, AlertDialog dialog2, String amount, String bid, String real_password, String agency, FragmentItem1 fragment, TextView btn_person) {
        this.dialog2 = dialog2;
        this.main = main;
        this.amount = amount;
        this.bid = bid;
        this.real_password = real_password;
        this.agency = agency;
        this.fragment = fragment;
        this.btn_person = btn_person;
        flag = true;
        isLoop2 = true;
        try {
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
        }
    }

    /**
     * Builds the queue view inside dialog2, wires its two buttons and starts polling with
     * initdata. If the activity is finishing it returns before showing anything and starts no
     * poll.
     */
    private void getdate() {
        if (main.isFinishing()) {
            return;
        }
        if (!dialog2.isShowing()) {
            dialog2.show();
        }
        // Back presses and outside taps cannot close it; the user leaves through the close icon or
        // btn_ok.
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        // Setting the content after show() replaces the dialog's views, so every lookup below must
        // go through this window and not through main.
        window.setContentView(R.layout.activity_paidui);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        gif = window.findViewById(R.id.iv_gif);
        gif.setImageResource(R.drawable.rain);
        drawable1 = (GifDrawable) gif.getDrawable();
        // The animation starts 150 ms later through a separate handler on the current looper;
        // cancel does not remove this post.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawable1.start();
            }
        }, 150);
        text1 = window.findViewById(R.id.message1);
        text2 = window.findViewById(R.id.message2);
        text1.setText("正在排队");
        text2.setText("前方拥挤，正在为你加速抢购");
        btn_ok = window.findViewById(R.id.btn_ok);
        invisibility = window.findViewById(R.id.view_invisibility);
        // Only the 100002 and 100003 branches make btn_ok visible, and those branches have already
        // stopped the animation. Each cleanup step here is guarded, so repeating it finds nothing
        // left to do.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_person.setClickable(true);
                cancel();
                if (drawable1 != null && drawable1.isRunning()) {
                    drawable1.stop();
                }
                try{
                    if (dialog2 != null && dialog2.isShowing()) {
                        dialog2.cancel();
                    }
                }catch (Exception e){

                }
                // type holds the last poll result. Only "100002" and "100003", the branches that
                // make btn_ok visible, are handled. Both run cancel() and call
                // fragment.DataTask(bid) unless the activity is finishing.
                switch (type) {
                    case "100003":
                        if (!main.isFinishing()) {
                            fragment.DataTask(bid);
                        }
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        cancel();
                        try{
                            if (dialog2 != null && dialog2.isShowing()) {
                                dialog2.cancel();
                            }
                        }catch (Exception e){

                        }
                        break;
                    case "100002":
                        cancel();
                        if (!main.isFinishing()) {
                            fragment.DataTask(bid);
                        }
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        try{
                            if (dialog2 != null && dialog2.isShowing()) {
                                dialog2.cancel();
                            }
                        }catch (Exception e){

                        }
                        break;
                }
            }
        });
        cancel = window.findViewById(R.id.iv_cancel);
        // Closes the queue without waiting. cancel() drops every queued message, including the
        // TIMER3 just sent, and clears isLoop2, so any poll still in flight is ignored when it
        // returns.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = new Message();
                msg.what = TIMER3;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 5);
                }
                if (dialog2 != null && dialog2.isShowing()) {
                    dialog2.cancel();
                }
                cancel();
                btn_person.setClickable(true);
            }
        });
        // First poll; every later poll is driven by mHandler messages sent from the callbacks.
        initdata();
    }

    /**
     * Ends the queue for good. Clearing isLoop2 makes pending callbacks return early, and nulling
     * mHandler turns every later send into a no-op through its null check. A second call only
     * repeats the flag writes, because the handler block runs once.
     */
    public void cancel() {
        isLoop2 = false;
        btn_person.setClickable(true);
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(TIMER);
            mHandler.removeMessages(TIMER2);
            // Also drops any queued TIMER3 and TIMER5, so no delayed cancel or cancel2 arrives
            // afterwards.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Pauses polling while an order request runs. It matches cancel except that isLoop2 stays
     * true, so the order callbacks still act and may set mHandler back to loopHandler. It is
     * reached through TIMER5.
     */
    public void cancel2() {
        btn_person.setClickable(true);
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(TIMER);
            mHandler.removeMessages(TIMER2);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Clears flag only; polling itself stops through mHandler and isLoop2.
     */
    private void stopTimer() {
        flag = false;
    }

    /** Stops the queue animation and closes the queue dialog, as after a failed request. */
    private void closeQueueDialog() {
        if (drawable1 != null && drawable1.isRunning()) {
            drawable1.stop();
        }
        try{
            if (dialog2 != null && dialog2.isShowing()) {
                dialog2.cancel();
            }
        }catch (Exception e1){

        }
    }

    /**
     * Second half of the poll pair, reached through TIMER. It sends the same request as initdata
     * and hands the next poll to initdata through TIMER2 after 3 s.
     */
    private void initdata2() {
        Map<String, String> stringMap = new HashMap<>();
        if (amount.isEmpty()) {
            return;
        }
        stringMap.put("copies", amount);
        stringMap.put("product_id", bid);
        stringMap.put("mode", "1");
        NetVisitor.getInstance2(stringMap, main, main.getApplication(), "https://api.mall.example/v1/mall/getAgencyOccupyType", "GETAGENCYOCCUPYTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                if (!isLoop2) {
                    return;
                }
                // Codes here are compared with toString(), which returns the JSON text. So
                // "100001" matches a numeric code but not a quoted one, whereas getAsString, used
                // in initdata's first two checks, matches both.
                if (result != null && result.has("code") && result.get("code").toString().equals("100001")) {
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER2;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }
                } else if (result != null && result.has("code") && result.get("code").toString().equals("1")) {
                    type = "1";
                    // The order request is sent first and TIMER5 follows 5 ms later, so cancel2
                    // stops polling while the order reply is awaited.
                    Rechargehttp(amount, bid, "1");//走下单接口
                    msg = new Message();
                    msg.what = TIMER5;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }
                } else if (result != null && result.has("code") && result.get("code").toString().equals("100002")) {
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
                    // Set only here; initdata's 100002 branch leaves it unchanged.
                    PublicResources.ISEXIT_PROJECT = true;
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    // TIMER3 runs cancel 5 ms later. Polling ends while the dialog stays open on
                    // btn_ok, which is why type must already be set.
                    msg.what = TIMER3;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }
                } else if (result != null && result.has("code") && result.get("code").toString().equals("100003")) {
                    btn_person.setClickable(true);
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    msg = new Message();
                    type = "100003";
                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可预约份额不足");
                    text2.setText("请调整你的预约份额");
                    btn_ok.setText("重新预约");
                    btn_ok.setVisibility(View.VISIBLE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER3;
                    cancel.setVisibility(View.GONE);
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }
                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try{
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    }catch (Exception e){
                        
                    }
                    btn_person.setClickable(true);
                    cancel();//错误cancel
                }
            }

            // As in initdata, a failed poll schedules nothing and closes the dialog.
            @Override
            public void failed(IOException e) {
                if (!isLoop2) {
                    return;
                }
                closeQueueDialog();
                cancel();
            }
        });
    }

    /**
     * Places the order in the given mode after a code 1 poll reply. Code 1 with a data object
     * opens the payment page after 1 s. 20214 retries through Rechargehttp2 2 s later, 21021
     * resumes polling, and other codes close the dialog.
     */
    private void Rechargehttp(String amount, String bid, String mode) {//走下单接口

        // The loading dialog appears only after 300 ms. The success and failed callbacks both
        // cancel the pending show and dismiss it.
        final Handler loadingHandler = new Handler();
        final Runnable showLoading = new Runnable() {
            @Override
            public void run() {
                main.showLoadingDialog();
            }
        };
        loadingHandler.postDelayed(showLoading, 300);

        Map<String, String> stringMap = new HashMap<>();
        if (amount.isEmpty()) {
            return;
        }
        stringMap.put("copies", amount);
        stringMap.put("product_id", bid);
        stringMap.put("mode", mode);
        // A null agency, or any value other than "0", sends no text_password.
        if (agency != null && agency.equals("0")) {
            stringMap.put("text_password", real_password);
        }
        NetVisitor.getInstance2(stringMap, main, main.getApplication(), "https://api.mall.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                // Runs before the isLoop2 check, so the loading dialog is removed even when the
                // queue was already cancelled.
                loadingHandler.removeCallbacks(showLoading);
                main.dismissLoadingDialog();
                if (!isLoop2) {
                    return;
                }
                if (result != null && result.has("code") && result.get("code").getAsString().equals("1")) {
                    if (gif != null) {
                        gif.setImageResource(R.drawable.has_shop);
                        text1.setText("机会来啦！");
                        text2.setText("运气不错哟，正在前往支付...");
                    }
                    if (result.has("data") && result.get("data").isJsonObject()) {
                        String json = result.get("data").toString();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        // The data object is turned back into text and parsed by
                        // RequestSender.decodeJsonStr. Only a url that is not an object replaces
                        // the static MoreMoreWebViewFragment.URL; otherwise the value already
                        // stored stays.
                        JsonObject jsonObject = RequestSender.decodeJsonStr(json);
                        if (jsonObject.has("url") && !jsonObject.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = jsonObject.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome = "payPage";
                        // The 1 s delay keeps the has_shop message on screen before the dialog
                        // closes. MoreMoreActivity then opens with no transition animation.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (dialog2 != null && dialog2.isShowing()) {
                                        dialog2.cancel();
                                    }
                                }catch (Exception e){
                                    
                                }
                                btn_person.setClickable(true);
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        }, 1000);
                    }
                } else if (result != null && result.has("code") && result.get("code").getAsString().equals("20214")) {
                    // Both sides of the count check do the same thing. They set type back to
                    // 100001 and send TIMER2 only if mHandler is still set, which is no longer
                    // true once TIMER5 has run cancel2. The retry itself is Rechargehttp2, posted
                    // below.
                    count++;
                    if (count > 5) {
                        msg = new Message();
                        type = "100001";
                        msg.what = TIMER2;
                        if (mHandler != null) {
                            mHandler.sendMessageDelayed(msg, 3000);
                        }
                    } else {
                        msg = new Message();
                        type = "100001";
                        msg.what = TIMER2;
                        if (mHandler != null) {
                            mHandler.sendMessageDelayed(msg, 3000);
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rechargehttp2(amount, bid, mode);
                        }
                    }, 2000);
                } else if (result != null && result.has("code") && result.get("code").getAsString().equals("21021")) {
                    // Restoring the handler that cancel2 nulled lets polling resume: TIMER2 in 3 s
                    // calls initdata.
                    mHandler = loopHandler;
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER2;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }
                } else if (result != null && result.has("code") && result.get("code").getAsString().equals("10189")) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try{
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    }catch (Exception e){
                        
                    }
                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try{
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    }catch (Exception e){
                        
                    }
                    btn_person.setClickable(true);
                }
            }

            @Override
            public void failed(IOException e) {
                // A network failure closes the dialog and re-enables btn_person but schedules
                // nothing. Polling stays stopped while isLoop2 stays true.
                loadingHandler.removeCallbacks(showLoading);
                main.dismissLoadingDialog();
                if (!isLoop2) {
                    return;
                }
                closeQueueDialog();
                btn_person.setClickable(true);
            }
        });
    }

    /**
     * Second order attempt, posted 2 s after a 20214 reply to Rechargehttp. It sends the same
     * request with the same branches, except for 20214. It posts no loading dialog of its own, yet
     * its success path still calls dismissLoadingDialog.
     */
    private void Rechargehttp2(String amount, String bid, String mode) {//走下单接口

        Map<String, String> stringMap = new HashMap<>();
        if (amount.isEmpty()) {
            return;
        }
        stringMap.put("copies", amount);
        stringMap.put("product_id", bid);
        stringMap.put("mode", mode);
        if (agency != null && agency.equals("0")) {
            stringMap.put("text_password", real_password);
        }
        NetVisitor.getInstance2(stringMap, main, main.getApplication(), "https://api.mall.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                main.dismissLoadingDialog();
                if (!isLoop2) {
                    return;
                }
                if (result != null && result.has("code") && result.get("code").getAsString().equals("1")) {
                    if (result.has("data") && result.get("data").isJsonObject()) {
                        // Unlike Rechargehttp, the image and texts change only when data is an
                        // object. btn_ok is hidden and the invisibility view is shown again.
                        if (gif != null) {
                            gif.setImageResource(R.drawable.has_shop);
                            text1.setText("机会来啦！");
                            text2.setText("运气不错哟，正在前往支付...");
                            btn_ok.setVisibility(View.GONE);
                            invisibility.setVisibility(View.VISIBLE);
                        }
                        String json = result.get("data").toString();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        JsonObject jsonObject = RequestSender.decodeJsonStr(json);
                        if (jsonObject.has("url") && !jsonObject.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = jsonObject.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome = "payPage";
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (dialog2 != null && dialog2.isShowing()) {
                                        dialog2.cancel();
                                    }
                                }catch (Exception e){
                                    
                                }
                                btn_person.setClickable(true);
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        }, 1000);
                    }
                } else if (result != null && result.has("code") && result.get("code").getAsString().equals("20214")) {
                    // count is shared with Rechargehttp. Starting at 0, a run of 20214 replies
                    // raises it to 1 in Rechargehttp, 2 here, 3, 4, 5, then 6 here. So the third
                    // call here is the first with count above 5, and it resumes polling instead of
                    // calling Rechargehttp again.
                    count++;
                    if (count > 5) {
                        mHandler = loopHandler;
                        msg = new Message();
                        type = "100001";
                        msg.what = TIMER2;
                        if (mHandler != null) {
                            mHandler.sendMessageDelayed(msg, 3000);
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rechargehttp(amount, bid, mode);
                            }
                        }, 2000);
                    }
                } else if (result != null && result.has("code") && result.get("code").getAsString().equals("21021")) {
                    // Same as in Rechargehttp: the restored handler makes TIMER2 call initdata in
                    // 3 s.
                    mHandler = loopHandler;
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER2;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }
                } else if (result != null && result.has("code") && result.get("code").getAsString().equals("10189")) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try{
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    }catch (Exception e){
                        
                    }
                    btn_person.setClickable(true);
                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try{
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    }catch (Exception e){
                        
                    }
                    btn_person.setClickable(true);
                }
            }

            // Unlike Rechargehttp's failure path, this one leaves any loading dialog as it is.
            @Override
            public void failed(IOException e) {
                if (!isLoop2) {
                    return;
                }
                closeQueueDialog();
                btn_person.setClickable(true);
            }
        });
    }

    /**
     * First half of the poll pair. getdate calls it for the first poll, and TIMER2 calls it after
     * that. 100001 queues initdata2 in 3 s, and 1 places the order. 100002 and 100003 show a final
     * message and end polling; anything else closes the dialog.
     */
    private void initdata() {
        Map<String, String> stringMap = new HashMap<>();
        if (amount.isEmpty()) {
            return;
        }
        stringMap.put("copies", amount);
        stringMap.put("product_id", bid);
        stringMap.put("mode", "1");
        NetVisitor.getInstance2(stringMap, main, main.getApplication(), "https://api.mall.example/v1/mall/getAgencyOccupyType", "GETAGENCYOCCUPYTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                if (!isLoop2) {
                    return;
                }
                // getAsString matches the code whether it arrives as a number or a string. The
                // 100002 and 100003 checks below use toString, as in initdata2.
                if (result != null && result.has("code") && result.get("code").getAsString().equals("100001")) {//排队
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }
                } else if (result != null && result.has("code") && result.get("code").getAsString().equals("1")) {//可预约
                    // type is not updated here, so it keeps the value from the previous poll.
                    msg = new Message();
                    Rechargehttp(amount, bid, "1");
                    msg.what = TIMER5;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }
                } else if (result != null && result.has("code") && result.get("code").toString().equals("100002")) {//全部预约
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    btn_person.setClickable(true);
                    type = "100002";
                    msg = new Message();
                    gif.setImageResource(R.drawable.full_shop);
                    text1.setText("预约已满");
                    text2.setText("请重新选择预约商品");
                    btn_ok.setText("查看其他商品");
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER3;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }
                } else if (result != null && result.has("code") && result.get("code").toString().equals("100003")) {//可预约份额不足
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    btn_person.setClickable(true);
                    type = "100003";
                    msg = new Message();
                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可预约份额不足");
                    text2.setText("请调整你的预约份额");
                    btn_ok.setText("重新预约");
                    cancel.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.VISIBLE);
                    invisibility.setVisibility(View.GONE);
                    // TIMER3 ends polling 5 ms later. The dialog stays open with btn_ok as the way
                    // out, and its handler switches on the type set above.
                    msg.what = TIMER3;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }
                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    try{
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    }catch (Exception e){
                        
                    }
                    btn_person.setClickable(true);
                    cancel();//错误cancel
                }
            }

            // Nothing is scheduled on failure; the dialog is closed and the poll chain ends with
            // this request.
            @Override
            public void failed(IOException e) {
                // A reply after cancel is ignored, so a failure that follows the close icon does
                // not close the dialog a second time.
                if (!isLoop2) {
                    return;
                }
                closeQueueDialog();
                cancel();
            }
        });
    }

}
