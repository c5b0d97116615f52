/*
 * Runs a queued purchase inside an AlertDialog: it polls an occupancy endpoint about every three
 * seconds and, once that endpoint answers 1, places an order and opens the payment page. Polling
 * alternates between initdata and initdata2 through mHandler messages. A result of 1 calls
 * Rechargehttp and then sends TIMER5, so cancel2 stops the polling but the order reply is still
 * handled. Full or insufficient-share results switch the dialog to an end state and send TIMER3.
 * On code 20214, Rechargehttp and Rechargehttp2 retry each other, and they can copy loopHandler
 * back into mHandler to resume polling. isLoop2 is the shared gate: after cancel clears it, every
 * network callback returns early.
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

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoopData {
    /**
     * Message what-codes read by handleMessage and passed to removeMessages; they only need to be
     * distinct from each other.
     */
    private final static int TIMER = 1;
    private final static int TIMER2 = 2;
    private final static int TIMER3 = 3;
    private final static int TIMER5 = 5;
    /**
     * Created on the constructing thread's Looper, so LoopData must be built on a thread that has
     * one (normally the main thread). TIMER and TIMER2 alternate the two polls; TIMER3 and TIMER5
     * end the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each poll schedules the other 3000 ms ahead. For example, initdata answers 100001,
            // TIMER runs initdata2 3 s later, and if that answers 100001 too, TIMER2 runs initdata
            // another 3 s later.
            switch (msg.what) {
                case TIMER:
                    initdata2();
                    break;
                case TIMER2:
                    initdata();
                    break;

                // TIMER3 follows a terminal poll result and stops everything, replies included.
                // TIMER5 follows an order request and stops only the polling, so the order reply
                // is still processed.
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
     * The same handler as mHandler, kept so an agency response can resume polling after cancel2.
     */
    private final Handler loopHandler = mHandler;

    boolean flag = false;
    private Message msg;
    private final String amount;
    private AlertDialog dialog2;
    private String bid;
    private ImageView cancel;
    private GifImageView gif;
    private Button btn_ok;
    private View invisibility;
    private TextView text1;
    private TextView text2;
    private AdvancedPlayActivity2 main;
    /**
     * Last result code seen ("100001", "1", "100002" or "100003"). The btn_ok click handler reads
     * it to choose between finishing the activity and only closing the dialog.
     */
    private String type;
    /**
     * Set true by the constructor and cleared only by cancel. While false, every success and
     * failed callback returns before touching the UI or sending messages, so a late reply cannot
     * restart the flow.
     */
    private boolean isLoop2 = true;
    private final String agency;
    private final String real_password;
    private Button btn_person;
    private final Button sure;
    /**
     * Counts 20214 replies across Rechargehttp and Rechargehttp2 and is never reset, so it keeps
     * growing over this object's whole life.
     */
    int count = 0;

    /**
     * Must run on a thread with a Looper, because mHandler and the Handlers made in getdate bind
     * to the current one. It starts the flow at once; if setup throws, cancel re-enables both
     * buttons and drops the handler.
     */
    public LoopData(AdvancedPlayActivity2 main, AlertDialog dialog, String amount, String bid, String real_password, String agency, Button sure, Button btn_person) {
        dialog2 = dialog;
        this.main = main;
        this.amount = amount;
        this.bid = bid;
        this.agency = agency;
        this.real_password = real_password;
        this.sure = sure;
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
     * Turns dialog2 into the queue view and sends the first poll. It must run before any reply
     * arrives, because the callbacks write to the gif, text, button and overlay views found here.
     * If the activity is already finishing, it returns without polling.
     */
    private void getdate() {
        if (main.isFinishing()) return;
        if (!dialog2.isShowing()) {
            dialog2.show();
        }
        // Back-press cannot close the dialog, so it closes only through the click handlers and
        // result branches below.
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();

        // The layout is set after show() because AlertDialog installs its own content when it is
        // first shown, which would replace a layout set earlier. Every findViewById below depends
        // on this layout.
        window.setContentView(R.layout.activity_paidui);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        gif = window.findViewById(R.id.iv_gif);
        gif.setImageResource(R.drawable.rain);
        // The cast requires the rain resource to load as a GifDrawable. Playback starts 150 ms
        // later on a new Handler bound to the current Looper.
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
        // The shown code makes btn_ok visible only in the full and insufficient-share branches,
        // and each sets type to "100002" or "100003" first. The first cancel call already nulls
        // mHandler, so the later cancel calls only reset the buttons and flag again.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure.setClickable(true);
                btn_person.setClickable(true);
                cancel();

                if (drawable1 != null && drawable1.isRunning()) {
                    drawable1.stop();
                }
                dialog2.cancel();
                switch (type) {
                    // Full result: besides closing the dialog, this finishes the hosting activity.
                    case "100002":
                        cancel();
                        main.finish();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        dialog2.cancel();
                        break;
                    // Insufficient-share result: closes the dialog but keeps the activity open.
                    case "100003":
                        boolean finishing = main.isFinishing();

                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        cancel();
                        dialog2.cancel();
                        break;
                }
            }
        });
        // Stopping is really done by the cancel call below. Its removeCallbacksAndMessages(null)
        // also removes the TIMER3 message just queued, before the 5 ms delay ends.
        cancel = window.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = new Message();
                msg.what = TIMER3;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 5);
                }
                dialog2.cancel();
                cancel();
                sure.setClickable(true);
                btn_person.setClickable(true);
            }
        });
        // First poll. All queue views and listeners are already wired, so any reply can update
        // them.
        initdata();
    }

    /**
     * Full stop. Every send in this class checks mHandler for null, so once it is nulled nothing
     * more is queued, and isLoop2 makes every network callback return early. Calling it again only
     * re-enables the buttons and clears flag.
     */
    public void cancel() {
        isLoop2 = false;

        sure.setClickable(true);
        btn_person.setClickable(true);
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(TIMER);
            mHandler.removeMessages(TIMER2);
            // This clears every pending message and posted Runnable on mHandler only. Runnables
            // posted on the separate Handlers created with new Handler() still run, such as the
            // gif start, the retry calls and the payment launch.
            mHandler.removeCallbacksAndMessages(null);

            // Nulling the field, rather than only clearing its queue, is what blocks later sends.
            // loopHandler still refers to the same object, so it can be put back.
            mHandler = null;
        }

    }
    /**
     * Like cancel, but isLoop2 stays true. The order reply in flight is therefore still handled,
     * and it may copy loopHandler back into mHandler to resume polling.
     */
    public void cancel2() {
        sure.setClickable(true);
        btn_person.setClickable(true);
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(TIMER);
            mHandler.removeMessages(TIMER2);
            mHandler.removeCallbacksAndMessages(null);

            mHandler = null;
        }

    }

    private void stopTimer() {
        flag = false;
    }

    /** Stops the queue animation and closes the queue dialog, as after a failed request. */
    private void closeQueueDialog() {
        if(drawable1 != null && drawable1.isRunning()){
            drawable1.stop();
        }
        if (dialog2!=null) dialog2.cancel();
    }

    /**
     * Set in getdate. Each stop is guarded by a null check and isRunning, so stopping it again is
     * a no-op.
     */
    private GifDrawable drawable1;
    /**
     * Second half of the poll pair. It sends the same request as initdata (copies=amount,
     * product_id=bid, mode fixed at "1"), but a waiting result schedules TIMER2, so initdata runs
     * next.
     */
    private void initdata2() {
        Map<String, String> map = new HashMap<>();

        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", "1");

        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v1/mall/getAgencyOccupyType", "GETAGENCYOCCUPYTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (isLoop2 == false) return;

                // Every code here is compared through toString. For a Gson primitive, toString
                // keeps the quotes around a JSON string, so these branches match a numeric code
                // such as 100001 but not the string "100001".
                if (jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").toString().equals("100001")){
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER2;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }

                }else if(jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").toString().equals("1")){
                    type = "1";
                    /**
                     * 去下单
                     */
                    Rechargehttp(amount, bid, "1");

                    msg = new Message();
                    msg.what = TIMER5;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }

                }else if(jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").toString().equals("100002")) {
                    /**
                     * 代理已满
                     */
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    type = "100002";
                    msg = new Message();
                    gif.setImageResource(R.drawable.full_shop);
                    text1.setText("代理已满");
                    text2.setText("请重新选择代理商品");
                    btn_ok.setText("查看其他货源");
                    // Sets the shared static flag, which stays true after this LoopData is gone.
                    PublicResources.ISEXIT_PROJECT=true;
                    btn_ok.setVisibility(View.VISIBLE);
                    // The close icon is hidden, leaving btn_ok to close the dialog, and the TIMER3
                    // below then runs cancel.
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER3;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }

                }else if(jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").toString().equals("100003")){
                    /**
                     * 可代理份数不足
                     */
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }

                    msg = new Message();
                    type = "100003";

                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可代理份额不足");
                    invisibility.setVisibility(View.GONE);
                    text2.setText("请调整您的代理份额");
                    btn_ok.setText("重新代理");

                    btn_ok.setVisibility(View.VISIBLE);
                    msg.what = TIMER3;

                    cancel.setVisibility(View.GONE);
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }

                } else {
                    // Any other code, a body without a code, or a null body closes the queue and
                    // stops for good.
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    if (dialog2!=null) dialog2.cancel();
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    cancel();
                }
            }

            @Override
            public void failed(IOException e) {
                // After cancel the failure is ignored. Otherwise the dialog is closed and the loop
                // stops for good.
                if (isLoop2 == false) return;
                closeQueueDialog();
                cancel();
            }
        });

    }

    /**
     * Places the order. The loading dialog appears only if no reply arrives within 300 ms. Both
     * callbacks remove the pending Runnable and dismiss the dialog before checking isLoop2, so the
     * spinner is cleared even after cancel.
     */
    private void Rechargehttp(String amount, String bid, String mode) {

        final Handler loadingHandler = new Handler();
        final Runnable showLoading = new Runnable() {
            public void run() {

                main.showLoadingDialog();

            }
        };
        loadingHandler.postDelayed(showLoading, 300);
        Map<String, String> map = new HashMap<>();
        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", mode);
        // The password field is sent only when agency equals "0"; a null agency sends no password.
        if (agency != null && agency.equals("0")) {
            map.put("text_password", real_password);
        }
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                loadingHandler.removeCallbacks(showLoading);
                main.dismissLoadingDialog();
                if (isLoop2 == false) return;
                if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("1")) {
                    if (gif != null) {

                        gif.setImageResource(R.drawable.has_shop);
                        text1.setText("机会来啦！");
                        text2.setText("运气不错哟，正在前往支付...");

                    }
                    // Payment proceeds only when data is a JSON object. url is copied into the
                    // static MoreMoreWebViewFragment.URL only when it is not itself an object, and
                    // both static fields are written before MoreMoreActivity starts.
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                        String content = jsonObject.get("data").toString();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        JsonObject data = RequestSender.decodeJsonStr(content);
                        if (data.has("url") && !data.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = data.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome="payPage";
                        // The one-second delay keeps the success text on screen before the dialog
                        // closes. overridePendingTransition(0, 0) turns off the activity switch
                        // animation.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (dialog2!=null) dialog2.cancel();
                                sure.setClickable(true);
                                btn_person.setClickable(true);
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        }, 1000);

                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("20214")) {
                    // Both branches of this test queue the same TIMER2 poll, and only if mHandler
                    // is still set. The stop after five replies is decided in Rechargehttp2.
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
                        msg.what =TIMER2 ;
                        if (mHandler != null) {
                            mHandler.sendMessageDelayed(msg, 3000);
                        }
                    }
                    // Retries through Rechargehttp2 two seconds later, so a 3 s poll and this
                    // retry can both be pending.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Rechargehttp2(amount, bid, "1");

                        }
                    }, 2000);

                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("21021")) {
                    // loopHandler is final and set at construction, so after this copy mHandler is
                    // non-null. TIMER2 then restarts polling with initdata 3 s later, even after
                    // cancel2.
                    mHandler = loopHandler;
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER2;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }


                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("10189")) {

                    // Closes only the animation and dialog. The buttons, isLoop2 and mHandler are
                    // left as they are.
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    if (dialog2!=null) dialog2.cancel();

                } else {
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    if (dialog2!=null) dialog2.cancel();
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                }
            }

            @Override
            public void failed(IOException e) {
                // The spinner is cleared first whatever isLoop2 is. After that, a live loop closes
                // the queue and re-enables the buttons.
                loadingHandler.removeCallbacks(showLoading);
                main.dismissLoadingDialog();
                if (isLoop2 == false) return;
                closeQueueDialog();
                sure.setClickable(true);
                btn_person.setClickable(true);
            }
        });
    }

    /**
     * Sends the same order request as Rechargehttp, but posts no delayed loading Runnable; it
     * still calls dismissLoadingDialog on success.
     */
    private void Rechargehttp2(String amount, String bid, String mode) {

        Map<String, String> map = new HashMap<>();
        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", mode);
        if (agency != null && agency.equals("0")) {
            map.put("text_password", real_password);
        }
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                main.dismissLoadingDialog();
                if (isLoop2 == false) return;
                if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("1")) {

                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                        if (gif != null) {

                            gif.setImageResource(R.drawable.has_shop);
                            text1.setText("机会来啦！");
                            text2.setText("运气不错哟，正在前往支付...");
                            // Unlike in Rechargehttp, this success path also hides btn_ok and
                            // shows the overlay while payment opens.
                            btn_ok.setVisibility(View.GONE);
                            invisibility.setVisibility(View.VISIBLE);

                        }
                        String content = jsonObject.get("data").toString();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        JsonObject data = RequestSender.decodeJsonStr(content);
                        if (data.has("url") && !data.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = data.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome="payPage";
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (dialog2!=null) dialog2.cancel();
                                sure.setClickable(true);
                                btn_person.setClickable(true);
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        }, 1000);

                    }
                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("20214")) {
                    // With count starting at 0, a run of 20214 replies goes: Rechargehttp makes it
                    // 1 and calls Rechargehttp2, which makes it 2 and calls Rechargehttp. This
                    // alternates until Rechargehttp2 sees 6 and falls back to polling. From then
                    // on, any later 20214 in Rechargehttp2 falls back at once.
                    count++;
                    // Past five attempts it stops posting Rechargehttp and falls back to TIMER2,
                    // on the handler put back after cancel2.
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
                            public void run() {
                                Rechargehttp(amount, bid, "1");
                            }
                        }, 2000);
                    }

                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("21021")) {
                    // Same resume as in Rechargehttp: restore the handler, then poll with initdata
                    // after 3 s.
                    mHandler = loopHandler;
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER2;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }


                } else if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsString().equals("10189")) {

                    // Closes the dialog and re-enables the buttons, but leaves isLoop2 true and
                    // mHandler as it is.
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    if (dialog2!=null) dialog2.cancel();
                    sure.setClickable(true);
                    btn_person.setClickable(true);

                } else {
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    if (dialog2!=null) dialog2.cancel();
                    sure.setClickable(true);
                    btn_person.setClickable(true);

                }
            }

            @Override
            public void failed(IOException e) {
                // There is no loading Runnable to remove here. A failure after cancel is ignored;
                // otherwise the queue closes and the buttons return.
                if (isLoop2 == false) return;
                closeQueueDialog();
                sure.setClickable(true);
                btn_person.setClickable(true);
            }
        });
    }

    /**
     * First half of the poll pair and the entry point from getdate. A waiting result schedules
     * TIMER, so initdata2 runs 3 s later.
     */
    private void initdata() {
        Map<String, String> map = new HashMap<>();
        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", "1");


        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v1/mall/getAgencyOccupyType", "GETAGENCYOCCUPYTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (isLoop2 == false) return;

                // getAsString matches the code whether the JSON holds it as a number or as a
                // string.
                if (jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").getAsString().equals("100001")){
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }


                }else if(jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").getAsString().equals("1")){
                    msg = new Message();
                    // Same order-then-TIMER5 step as in initdata2, but type is not set to "1"
                    // here.
                    Rechargehttp(amount, bid, "1");
                    msg.what = TIMER5;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }

                }else if(jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").toString().equals("100002")) {
                    /**
                     * 代理已满
                     */
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    type = "100002";
                    msg = new Message();
                    gif.setImageResource(R.drawable.full_shop);
                    text1.setText("代理已满");
                    btn_ok.setText("查看其他货源");
                    text2.setText("请重新选择代理商品");
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER3;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }

                }else if(jsonObject!=null&&jsonObject.has("code")&&jsonObject.get("code").toString().equals("100003")){
                    /**
                     * 可代理份数不足
                     */
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);

                    msg = new Message();
                    type = "100003";

                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可代理份额不足");
                    text2.setText("请调整您的代理份额");
                    btn_ok.setText("重新代理");
                    cancel.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.VISIBLE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER3;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 5);
                    }

                } else {
                    // Any other code, a body without a code, or a null body closes the queue and
                    // runs cancel.
                    if(drawable1 != null && drawable1.isRunning()){
                        drawable1.stop();
                    }
                    if (dialog2!=null) dialog2.cancel();
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    cancel();
                }
            }

            @Override
            public void failed(IOException e) {
                // A failure after cancel is ignored; otherwise the dialog closes and the loop
                // stops for good.
                if (isLoop2 == false) return;
                closeQueueDialog();
                cancel();
            }
        });

    }
}
