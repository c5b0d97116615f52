/*
 * Runs one purchase attempt for an agency product: a progress dialog and a BUY request, then, if
 * needed, a waiting dialog that polls availability until the request can be sent again. The
 * constructor calls getdate2, whose ProgressRunnable3 thread animates the bar to 92 and then calls
 * Rechargehttp; that starts ProgressRunnable2 to finish the bar and posts the BUY request. BUY
 * replies open MoreMoreActivity, close the dialog, retry through Rechargehttp2, or switch to
 * getdate, which shows the waiting dialog and starts the poll. initdata and initdata2 call each
 * other through mHandler2 every 3000 ms until the check returns "1", which resends BUY and pauses
 * polling with cancel2, or another code, which ends everything with cancelALL. The progress
 * threads and the UI thread share mCurrentProgress2, jindu1, jindu2, isthread, isLoop and the view
 * fields.
 */
package cn.drarenia.buy.netutils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

/**
 * 轮询代理商品余量并在可购买时提交代理购买请求
 */
public class LoopData2 {
    /**
     * Bound to the looper of the thread that constructs this object. Message codes: TIMER6 (1)
     * runs initdata2, TIMER5 (2) runs initdata, TIMER7 (7) runs cancel2 and TIMER4 (3) runs
     * cancelALL. After cancelALL or cancel2 this field is null, so every later send is skipped.
     * getdate puts it back after cancel2, so the waiting dialog can poll again.
     */
    public Handler mHandler2 = new Handler() {

        // Messages are handled one at a time on the handler's looper, so a poll step and a cancel
        // step never run at the same moment; codes not listed in the switch are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER6:
                    initdata2();
                    break;
                case TIMER5:
                    initdata();
                    break;
                case TIMER7:
                    cancel2();
                    break;
                case TIMER4:
                    cancelALL();
                    break;
                default:
                    break;
            }
        }
    };
    // The same handler, kept so getdate can restore it after cancel2.
    private final Handler pollHandler = mHandler2;
    /**
     * Set true by the constructor and false by stopTimer; nothing in this class reads it.
     */
    boolean flag = false;
    /**
     * Holds the last Message built; each send creates a new one, because a Message that is still
     * queued cannot be sent a second time.
     */
    private Message msg;
    private static final int TIMER6 = 1;
    private static final int TIMER5 = 2;
    private static final int TIMER4 = 3;
    private static final int TIMER7 = 7;
    /**
     * Hosting activity: it supplies the context for requests, the loading dialog, runOnUiThread
     * for the progress threads and the navigation to the pay page.
     */
    private AdvancedPlayActivity2 main;
    /**
     * Sent as "copies" in both the availability check and the BUY request.
     */
    private final String amount;
    /**
     * Added to the BUY request as text_password only when agency equals "0".
     */
    private final String real_password;
    private final String agency;
    /**
     * sure and btn_person are made clickable again by cancelALL, cancel2, the dialog buttons and
     * several failure branches, so the caller can start a new attempt.
     */
    private final Button sure;
    private final Button btn_person;
    /**
     * dialog2 shows first the progress layout (getdate2) and later the waiting layout (getdate);
     * dialog3 is stored but not used in this class.
     */
    private AlertDialog dialog2, dialog3;
    private TextView text1;
    private TextView text2;
    private Button btn_ok;
    private ImageView cancel;
    private GifImageView gif;
    private GifDrawable drawable1;
    /**
     * Last availability code handled; btn_ok's click handler switches on it to decide whether to
     * finish the activity.
     */
    private String type;
    private View invisibility;
    private String bid;
    /**
     * Set false only by cancelALL; the check and BUY callbacks test it first, so replies that
     * arrive after a full stop either do nothing or only close the dialog.
     */
    private boolean isLoop = true;
    private ProgressBar paidui_pro;
    private TextView pro_text1;
    private TextView pro_text2;
    /**
     * Upper bound for ProgressRunnable2; it stays 0 until ProgressRunnable3 raises it to 100 just
     * before the first BUY request.
     */
    private float jindu2;
    /**
     * True until the first terminal BUY reply after getdate2; that reply gets a short pause before
     * the dialog closes, later ones do not.
     */
    boolean isjindu = true;
    /**
     * Bar value from 0 to about 100, written by whichever progress thread is running and read by
     * the UI runnables that thread posts.
     */
    private float mCurrentProgress2 = 0f;
    /**
     * Target of the first animation, set to 92 in getdate2.
     */
    private float jindu1;
    private float yu_zhan_bfb;

    /**
     * Lets ProgressRunnable2 update the bar; Rechargehttp sets it true and Rechargehttp's success
     * callback clears it.
     */
    boolean isthread = true;
    /**
     * Counts BUY replies with code 20214 across both request methods; nothing in this class resets
     * it. From zero: Rechargehttp gets reply 1, Rechargehttp2 reply 2, and so on, until
     * Rechargehttp2 gets reply 6, where 6 > 5 switches to getdate.
     */
    int count = 0;

    /**
     * Starts the attempt at once: building the object shows the progress dialog and starts the
     * animation thread that later sends BUY.
     */
    public LoopData2(AdvancedPlayActivity2 main, AlertDialog dialog2, AlertDialog dialog3, String amount, String bid, String real_password, String agency, Button sure, Button btn_person) {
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
        mCurrentProgress2 = 0f;
        // Any exception while showing the dialog or starting the thread ends the attempt through
        // cancelALL, which also makes the buttons clickable again.
        try {
            isLoop = true;
            getdate2();
        } catch (Exception e) {
            e.printStackTrace();
            cancelALL();
        }
    }

    private void getdate2() {
        // A finishing activity cannot show a new dialog, so the attempt is silently skipped.
        if (main.isFinishing()) return;

        // show() runs first because AlertDialog builds its own layout when first shown; setting
        // the content view afterwards replaces that layout instead of being overwritten by it.
        dialog2.show();
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui_jindu);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No window animation here, unlike the waiting dialog, which uses AnimBottom.
        window.setWindowAnimations(0);
        window.setGravity(Gravity.CENTER);
        pro_text1 = window.findViewById(R.id.message1);
        pro_text2 = window.findViewById(R.id.message2);
        paidui_pro = window.findViewById(R.id.progressbar_red);
        // 100f * 92 / 100 = 92. ProgressRunnable3 animates up to this value and then sends the
        // purchase. The last 8% is filled by ProgressRunnable2 or set to 100 when the reply
        // arrives.
        jindu1 = 100f * 92 / 100;
        paidui_pro.setProgressDrawable(ContextCompat.getDrawable(main, R.drawable.progress_bar_drawable2));
        // The animation runs on its own thread and posts each bar update to the UI thread; the BUY
        // request is sent from one of those posted updates.
        ProgressRunnable3 progressRunnable = new ProgressRunnable3();
        Thread thread = new Thread(progressRunnable);
        thread.start();

        isjindu = true;
    }

    /**
     * Replaces the progress layout of dialog2 with the waiting layout, wires its two buttons and
     * starts the availability poll with initdata.
     */
    private void getdate() {
        // Same guard as getdate2: no dialog for a finishing activity.
        if (main.isFinishing()) return;
        dialog2.show();
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        gif = window.findViewById(R.id.iv_gif);
        gif.setImageResource(R.drawable.rain);
        drawable1 = (GifDrawable) gif.getDrawable();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                drawable1.start();
            }
        };
        // The GIF animation is started 150 ms later, after the dialog has been shown.
        handler.postDelayed(runnable, 150);
        text1 = window.findViewById(R.id.message1);
        text2 = window.findViewById(R.id.message2);
        btn_ok = window.findViewById(R.id.btn_ok);
        invisibility = window.findViewById(R.id.view_invisibility);
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });


        // btn_ok becomes visible only after a check reports 100002 or 100003; it closes the dialog
        // and re-enables the buttons before acting on type.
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
                // For any type other than the two cases, only the common steps above run.
                switch (type) {
                    case "100002"://代理已满
                        cancelALL();
                        main.finish();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        dialog2.cancel();
                        break;
                    case "100003"://可代理份額不足
                        main.isFinishing();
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
        // The close icon stops everything: cancelALL clears isLoop, removes pending messages and
        // drops the handler, so the poll does not continue.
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

        // After cancel2 the handler is null but isLoop is still true, so polling can resume here;
        // after cancelALL isLoop is false, the handler stays null and every send in the poll is
        // skipped.
        if (mHandler2 == null && isLoop) {
            mHandler2 = pollHandler;
        }
        // Starts the poll with one availability check; initdata and initdata2 then alternate
        // through the handler.
        initdata();
    }

    /**
     * Full stop: unlike cancel2 it also clears isLoop, so later network callbacks return early and
     * getdate cannot restore the handler.
     */
    public void cancelALL() {
        stopTimer();
        isLoop = false;
        if (mHandler2 != null) {
            mHandler2.sendEmptyMessage(TIMER6);
            mHandler2.sendEmptyMessage(TIMER5);

            mHandler2.removeMessages(TIMER6);
            mHandler2.removeMessages(TIMER5);
            // removeCallbacksAndMessages(null) removes every pending message and posted runnable
            // for this handler, including the TIMER6 and TIMER5 just sent.
            mHandler2.removeCallbacksAndMessages(null);
            // With the field null, every later send is skipped until getdate puts the handler
            // back.
            mHandler2 = null;
        }
        if (sure != null) {
            sure.setClickable(true);
            btn_person.setClickable(true);
        }
    }


    /**
     * Pauses polling while BUY is in flight: the handler is dropped but isLoop stays true, so a
     * BUY reply that calls getdate can restart the poll.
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

    /**
     * Only clears flag; pending messages are removed by the callers.
     */
    private void stopTimer() {
        flag = false;
    }

    /** Stops the queue animation and closes the queue dialog, as after a failed request. */
    private void closeQueueDialog() {
        if (drawable1 != null && drawable1.isRunning()) {
            drawable1.stop();
        }
        if (dialog2 != null) {
            dialog2.cancel();
        }
    }


    /**
     * One availability check; on 100001 it schedules initdata after 3000 ms, so the two methods
     * alternate, one check every 3 s.
     */
    private void initdata2() {
        Map<String, String> map = new HashMap<>();
        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", "1");
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v1/mall/getAgencyOccupyType", "GETITEMREMAIN", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                // A reply that arrives after cancelALL is ignored.
                if (!isLoop) return;
                // Not available yet: initdata runs after 3000 ms through TIMER5, provided the
                // handler has not been dropped.
                if (data != null && data.has("code") && data.get("code").toString().equals("100001")) {
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER5;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 3000);
                    }
                } else if (data != null && data.has("code") && data.get("code").toString().equals("1")) {
                    type = "1";
                    Rechargehttp(amount, bid, "1");
                    msg = new Message();
                    msg.what = TIMER7;

                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }

                } else if (data != null && data.has("code") && data.get("code").toString().equals("100002")) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }

                    sure.setClickable(true);
                    btn_person.setClickable(true);

                    type = "100002";
                    msg = new Message();
                    gif.setImageResource(R.drawable.full_shop);
                    text1.setText("代理已满");
                    text2.setText("请重新选择代理商品");
                    btn_ok.setText("查看其他货源");
                    // Static flag set only on this path; initdata's matching branch leaves it
                    // unchanged.
                    PublicResources.ISEXIT_PROJECT = true;
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER4;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else if (data != null && data.has("code") && data.get("code").toString().equals("100003")) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }

                    sure.setClickable(true);
                    btn_person.setClickable(true);

                    msg = new Message();
                    type = "100003";
                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可代理份额不足");
                    text2.setText("请调整你的代理份额");
                    btn_ok.setText("重新代理");
                    btn_ok.setVisibility(View.VISIBLE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER4;
                    cancel.setVisibility(View.GONE);
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    if (dialog2 != null) {
                        dialog2.cancel();
                    }

                    sure.setClickable(true);
                    btn_person.setClickable(true);

                    cancelALL();
                }
            }

            // A network failure ends the attempt unless cancelALL has already run.
            @Override
            public void failed(IOException e) {
                if (!isLoop) return;
                closeQueueDialog();
                cancelALL();
            }
        });
    }

    /**
     * Sends the BUY request and starts a new ProgressRunnable2 thread on every call, so each retry
     * through this method adds one more animation thread.
     */
    private void Rechargehttp(String copies, String productId, String mode) {
        isthread = true;
        ProgressRunnable2 progressRunnable2 = new ProgressRunnable2();
        Thread thread = new Thread(progressRunnable2);
        thread.start();

        Map<String, String> map = new HashMap<>();
        map.put("copies", copies);
        map.put("product_id", bid);
        map.put("mode", mode);
        // The password is added only when agency equals "0"; otherwise the request has no
        // text_password field.
        if (agency != null && agency.equals("0")) {
            map.put("text_password", real_password);
        }

        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                // The attempt was stopped while BUY was in flight: only the animation and the
                // dialog are closed, and no reply code is acted on.
                if (!isLoop) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    if (dialog2 != null) {
                        dialog2.cancel();
                    }
                    return;
                }

                // Freezes ProgressRunnable2's display from now on, whatever the result code.
                isthread = false;
                // Success: the waiting dialog texts change only if getdate has created its views
                // (gif is null on the first path from getdate2).
                if (data != null && data.has("code") && data.get("code").getAsString().equals("1")) {

                    if (gif != null) {
                        gif.setImageResource(R.drawable.has_shop);
                        text1.setText("机会来啦！");
                        text2.setText("运气不错哟，正在前往支付...");
                        btn_ok.setVisibility(View.GONE);
                        invisibility.setVisibility(View.VISIBLE);
                    }
                    // Navigation happens only when "data" is a JSON object; otherwise the dialog
                    // stays open with the success text.
                    if (data.has("data") && data.get("data").isJsonObject()) {
                        String dataJson = data.get("data").toString();

                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }

                        JsonObject dataJo = RequestSender.decodeJsonStr(dataJson);

                        if (paidui_pro != null) {
                            paidui_pro.setProgress(100);
                            pro_text2.setText("100%");
                        }

                        // The pay URL is stored in a static field of MoreMoreWebViewFragment,
                        // which the page opened below reads together with comefrome.
                        if (dataJo.has("url") && !dataJo.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = dataJo.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome = "payPage";

                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {

                                main.dismissLoadingDialog();
                                if (dialog2 != null) {
                                    dialog2.cancel();
                                }
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        };
                        // The 200 ms delay leaves the bar at 100% briefly before the dialog closes
                        // and MoreMoreActivity starts with no transition animation.
                        handler.postDelayed(runnable, 200);
                    }
                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("20214")) {
                    count++;
                    main.showLoadingDialog();
                    if (count > 5) {
                        getdate();
                    } else {
                        if (paidui_pro != null) {
                            paidui_pro.setProgress(100);
                            pro_text2.setText("100%");
                        }
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Each retry alternates between Rechargehttp2 and Rechargehttp,
                                // 2000 ms apart. Every pass through Rechargehttp starts another
                                // ProgressRunnable2 thread.
                                Rechargehttp2(amount, bid, "1");
                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    }
                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("20220")) {
                    main.dismissLoadingDialog();

                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    // isjindu is true only for the first terminal reply after getdate2. That reply
                    // closes the dialog after 100 ms, and later ones close it at once.
                    if (isjindu) {
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (dialog2 != null) {
                                    dialog2.cancel();
                                }
                            }
                        };
                        handler.postDelayed(runnable, 100);
                        isjindu = false;
                    } else if (dialog2 != null) {
                        dialog2.cancel();
                    }

                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("20230")) {
                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    if (isjindu) {
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (dialog2 != null) {
                                    dialog2.cancel();
                                }
                            }
                        };
                        handler.postDelayed(runnable, 100);
                        isjindu = false;
                    } else if (dialog2 != null) {
                        dialog2.cancel();
                    }
                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("21021")) {
                    main.dismissLoadingDialog();

                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    if (isjindu) {
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                getdate();
                            }
                        };
                        handler.postDelayed(runnable, 100);
                        isjindu = false;
                    } else {
                        getdate();
                    }

                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("10189")) {
                    if (paidui_pro != null) {
                        paidui_pro.setProgress(100);
                        pro_text2.setText("100%");
                    }
                    // Thread.sleep pauses whichever thread runs this callback for 300 ms, so the
                    // full bar stays visible before the dialog closes.
                    if (isjindu) {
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

                    if (dialog2 != null) {
                        dialog2.cancel();
                    }
                } else {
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
                    if (dialog2 != null) {
                        dialog2.cancel();
                    }
                }
            }

            // Clears the loading dialog as well as the queue dialog, because the 20214 retry path
            // may have shown it.
            @Override
            public void failed(IOException e) {
                // The buttons are restored and the dialog closed; the running progress thread is
                // left as it is.
                sure.setClickable(true);
                btn_person.setClickable(true);
                main.dismissLoadingDialog();
                closeQueueDialog();
            }
        });
    }

    //再来一次代理商品购买请求
    private void Rechargehttp2(String copies, String productId, String mode) {
        // Same BUY request as Rechargehttp but without starting a progress thread or touching
        // isthread; its 20214 branch schedules Rechargehttp, so the two alternate.
        Map<String, String> map = new HashMap<>();
        map.put("copies", copies);
        map.put("product_id", bid);
        map.put("mode", mode);
        if (agency != null && agency.equals("0")) {
            map.put("text_password", real_password);
        }

        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v7/mall/agency", "BUY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                // Same early exit as in Rechargehttp when the attempt was stopped while the
                // request was in flight.
                if (!isLoop) {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    if (dialog2 != null) {
                        dialog2.cancel();
                    }
                    return;
                }

                // Success as in Rechargehttp, but the bar is not updated and navigation waits 1000
                // ms instead of 200 ms.
                if (data != null && data.has("code") && data.get("code").getAsString().equals("1")) {
                    if (data.has("data") && data.get("data").isJsonObject()) {
                        String dataJson = data.get("data").toString();//返回的数据

                        if (gif != null) {
                            gif.setImageResource(R.drawable.has_shop);
                            text1.setText("机会来啦！");
                            text2.setText("运气不错哟，正在前往支付...");
                            btn_ok.setVisibility(View.GONE);
                            invisibility.setVisibility(View.VISIBLE);
                        }

                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }

                        JsonObject dataJo = RequestSender.decodeJsonStr(dataJson);

                        if (dataJo.has("url") && !dataJo.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = dataJo.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.comefrome = "payPage";

                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (dialog2 != null) {
                                    dialog2.cancel();
                                }
                                main.dismissLoadingDialog();
                                Intent intent = new Intent(main, MoreMoreActivity.class);
                                main.startActivity(intent);
                                main.overridePendingTransition(0, 0);
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    }
                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("20214")) {

                    count++;
                    if (count > 5) {
                        main.dismissLoadingDialog();
                        getdate();
                    } else {
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                main.showLoadingDialog();
                                Rechargehttp(amount, bid, "1");
                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    }

                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("21021")) {
                    main.dismissLoadingDialog();
                    getdate();
                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("10189")) {
                    sure.setClickable(true);
                    btn_person.setClickable(true);

                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    if (dialog2 != null) {
                        dialog2.cancel();
                    }

                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    if (dialog2 != null) {
                        dialog2.cancel();
                    }
                }
            }

            // Same failure handling as Rechargehttp: buttons back, loading and queue dialogs
            // closed, polling state untouched.
            @Override
            public void failed(IOException e) {
                sure.setClickable(true);
                btn_person.setClickable(true);
                main.dismissLoadingDialog();
                closeQueueDialog();
            }
        });


    }


    /**
     * The other half of the poll; on 100001 it schedules initdata2 through TIMER6 after 3000 ms.
     */
    private void initdata() {
        Map<String, String> map = new HashMap<>();
        map.put("copies", amount);
        map.put("product_id", bid);
        map.put("mode", "1");
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example/v1/mall/getAgencyOccupyType", "GETITEMREMAIN", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                if (!isLoop) return;
                if (data != null && data.has("code") && data.get("code").getAsString().equals("100001")) {
                    msg = new Message();
                    type = "100001";
                    msg.what = TIMER6;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 3000);
                    }
                } else if (data != null && data.has("code") && data.get("code").getAsString().equals("1")) {
                    msg = new Message();
                    Rechargehttp(amount, bid, "1");
                    msg.what = TIMER7;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }

                } else if (data != null && data.has("code") && data.get("code").toString().equals("100002")) {//代理已满

                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    type = "100002";
                    msg = new Message();
                    gif.setImageResource(R.drawable.full_shop);
                    text1.setText("代理已满");
                    text2.setText("请重新选择代理商品");
                    btn_ok.setText("查看其他货源");
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER4;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else if (data != null && data.has("code") && data.get("code").toString().equals("100003")) {//可代理份额不足
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    type = "100003";
                    msg = new Message();
                    gif.setImageResource(R.drawable.empty_shop);
                    text1.setText("可代理份额不足");
                    text2.setText("请调整你的代理份额");
                    btn_ok.setText("重新代理");
                    cancel.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.VISIBLE);
                    invisibility.setVisibility(View.GONE);
                    msg.what = TIMER4;
                    if (mHandler2 != null) {
                        mHandler2.sendMessageDelayed(msg, 5);
                    }
                } else {
                    if (drawable1 != null && drawable1.isRunning()) {
                        drawable1.stop();
                    }
                    if (dialog2 != null) {
                        dialog2.cancel();
                    }
                    sure.setClickable(true);
                    btn_person.setClickable(true);
                    cancelALL();
                }
            }

            // A failure ends the attempt unless it was already stopped.
            @Override
            public void failed(IOException e) {
                if (!isLoop) return;
                closeQueueDialog();
                cancelALL();
            }
        });
    }


    /**
     * Finishes the bar from where ProgressRunnable3 left it up to jindu2; each call to
     * Rechargehttp starts one.
     */
    class ProgressRunnable2 implements Runnable {
        @Override
        public void run() {
            // Continues from wherever ProgressRunnable3 stopped. With jindu2 at 100, going from
            // about 92 to 100 takes 40 steps of 9 ms (about 0.36 s). The loop ends only at the
            // bound, not when isthread turns false.
            while (mCurrentProgress2 <= jindu2) {
                // Written from this background thread and read later by the posted UI runnable, so
                // the value shown can be a later step than the one posted.
                mCurrentProgress2 = (float) (mCurrentProgress2 + 0.2);
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The single & evaluates both operands; neither has side effects, so this
                        // acts as a plain null-and-flag check.
                        if (paidui_pro != null & isthread) {
                            paidui_pro.setProgress((int) mCurrentProgress2);
                            pro_text2.setText((int) mCurrentProgress2 + "%");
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
     * First animation after the dialog opens: it raises the shared bar value to jindu1, changes
     * the top text at 40, and triggers the BUY request from the UI thread when the bar reaches 92.
     */
    class ProgressRunnable3 implements Runnable {
        @Override
        public void run() {
            // Steps of 0.2: 2 ms each below 40 (200 steps, about 0.4 s), then 4 ms each (260 steps
            // to 92, about 1 s). The loop exits once the value passes 92. The value is shared with
            // ProgressRunnable2, which continues from it.
            while (mCurrentProgress2 <= jindu1) {
                // Float steps of 0.2 build up rounding error, so the value passes 92 somewhere
                // near 92.2 rather than exactly at 92.
                mCurrentProgress2 = (float) (mCurrentProgress2 + 0.2);
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paidui_pro != null) {
                            paidui_pro.setProgress((int) mCurrentProgress2);
                            pro_text2.setText((int) mCurrentProgress2 + "%");
                            if (mCurrentProgress2 < 40) {
                                pro_text1.setText("订单正在提交");
                            } else {
                                pro_text1.setText("系统核算中……");
                            }
                        }
                        // mCurrentProgress2 is read when this UI runnable runs, not when it was
                        // posted. jindu2 is raised to 100 before the purchase is sent from here,
                        // because Rechargehttp starts ProgressRunnable2, which runs up to it.
                        if (mCurrentProgress2 >= jindu1) {
                            jindu2 = 100f;
                            Rechargehttp(amount, bid, "1");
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

}
