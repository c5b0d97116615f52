/*
 * Runs a queued purchase flow inside one reusable full-screen dialog. The constructor opens a
 * progress screen, and its worker thread (ProgressRunnable3) climbs the bar to 92 on a timer, then
 * sends the first order request through Rechargehttp on the UI thread, while ProgressRunnable2
 * carries the bar on to 100. The reply code picks the next screen: 100001 swaps in the queue
 * screen (getdate) and starts polling through initdata2 and mHandler, 1 opens the payment page,
 * 100002 and 100003 show sold-out or insufficient-amount views, 100017 shows a repeat notice, and
 * any other reply closes the flow. State is shared through fields: type records the last result,
 * isLoop2 gates every success handler, and cancel() clears isLoop2 and drops mHandler so polling
 * stops and late replies change nothing.
 */
package cn.drarenia.buy.netutils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * describe:发送请求
 */

public class LoopData33 {
    /**
     * Message codes handled by mHandler: TIMER and TIMER2 each trigger another initdata2 poll,
     * TIMER3 runs cancel() and TIMER5 runs cancel2(). initdata2 schedules TIMER2 after a 100001
     * reply, and the sold-out, insufficient-amount and close-icon paths schedule TIMER3.
     */
    private static final int TIMER = 1;
    private static final int TIMER2 = 2;
    private static final int TIMER3 = 3;
    private static final int TIMER5 = 5;

    /**
     * One dialog reused for every screen of the flow: getdate2 fills it with the progress layout,
     * getdate replaces that with the queue layout, and dialog_chongfu with the repeat notice. If
     * the caller passes null, getdate2 or getdate builds it with the Dialog_Fullscreen style.
     */
    private AlertDialog dialog2;
    /**
     * Sent as "password" in the order request and in every poll, but not in the exit request built
     * by cancel_paidu.
     */
    private String real_password;
    /**
     * Number of copies sent as agencyCopies. An empty string makes Rechargehttp, cancel_paidu and
     * initdata2 return before any request is sent.
     */
    private final String amount;
    private final String agency;
    private BaseActivity2 main;
    /**
     * Receives ChangeDataTask(bid) on a 100003 result, ChangeDataTask("2") after a successful
     * exit, and finish() when the user confirms a 100002 screen.
     */
    private final AdvancedPlayActivity2 fragment;
    private TextView pro_text2, pro_text1;
    /**
     * Caller's button; the paths that end or pause the flow set it clickable again, including
     * cancel() and cancel2().
     */
    private TextView btn_person;
    private ProgressBar paidui_pro;
    private String bid;
    private final String channelType;
    /**
     * Queue-screen views stay null until getdate runs; the 100002 and 100003 branches use gif ==
     * null to tell that only the progress screen was ever built, and then toast the server message
     * instead of updating views.
     */
    private GifImageView gif;
    private LinearLayout ll_part1, ll_part2;
    /**
     * Last result code from the queue endpoint: "100001", "1", "100002" or "100003". getdate and
     * the btn_ok listener branch on it, so it must be set before getdate runs.
     */
    private String type;
    private TextView text1, text2, text3;
    private Button btn_ok;
    /**
     * A fresh Message is made for each send, because a Message already queued on a Handler cannot
     * be sent again.
     */
    private Message msg;
    private View invisibility;
    private GifDrawable drawable1;
    private RelativeLayout cancel;
    /**
     * jindu1 is the target of the first bar, set to 92 in getdate2; jindu2 is the loop bound of
     * the second bar and becomes 100 when the first bar reaches jindu1.
     */
    private float jindu1, jindu2;
    /**
     * Taken from the first 100001 reply and shown by getdate; later polls write the new count
     * straight into text3 without touching this field.
     */
    private String queueLength;

    /**
     * Stores the arguments and opens the progress screen at once, so constructing the object
     * starts the whole flow. An exception while building the screen calls cancel(), which
     * re-enables btn_person.
     */
    public LoopData33(BaseActivity2 main, AlertDialog dialog2, String amount, String bid,
                      String real_password, String agency, AdvancedPlayActivity2 fragment,
                      TextView btn_person, String channelType) {
        this.dialog2 = dialog2;
        this.main = main;
        this.amount = amount;
        this.bid = bid;
        this.real_password = real_password;
        this.agency = agency;
        this.fragment = fragment;
        this.btn_person = btn_person;
        this.channelType = channelType;
        flag = true;
        try {
            isLoop = true;
            getdate2();
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
        }
    }

    /**
     * Shows the progress screen and starts ProgressRunnable3. When the activity is finishing it
     * returns before the thread starts, so no order request is sent either.
     */
    private void getdate2() {
        if (main.isFinishing()) {
            return;
        }
        if (dialog2 == null) {
            dialog2 = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        }
        // show() comes before setContentView: AlertDialog installs its own layout when first
        // shown, which would replace a content view set earlier.
        dialog2.show();
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui_jindu);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Animations are switched off so the dialog appears at once, and later content swaps in
        // the same window show no transition.
        window.setWindowAnimations(0);
        window.setGravity(Gravity.CENTER);
        pro_text1 = window.findViewById(R.id.message1);
        pro_text2 = window.findViewById(R.id.message2);
        pro_text1.setText("正在排队");
        pro_text2.setText("前方拥挤，正在为你加速抢购");
        paidui_pro = window.findViewById(R.id.progressbar_red);
        // The request is sent only when the bar reaches this value, so it also sets how long the
        // user waits before the order goes out.
        jindu1 = 92;
        paidui_pro.setProgressDrawable(ContextCompat.getDrawable(main, R.drawable.progress_bar_drawable2));
        new Thread(new ProgressRunnable3()).start();
        // Tells the 100001 branch of Rechargehttp to wait 100 ms before building the queue screen;
        // that branch clears it after the first use.
        isjindu = true;
    }

    /**
     * 下单
     */
    private void Rechargehttp(String amount, String bid, String platform) {
        // Runs on the UI thread, called once from ProgressRunnable3 when the first bar reaches
        // jindu1. It starts the second bar, then posts the order to the queue endpoint and routes
        // the reply by its code.
        isthread = true;
        if (paidui_pro != null) {
            paidui_pro.setProgress(99);
            pro_text2.setText("99%");
        }
        // ProgressRunnable2 continues from where the first bar stopped up to jindu2, which
        // ProgressRunnable3 has already set to 100 before calling this method.
        new Thread(new ProgressRunnable2()).start();
        final Map<String, String> map = new HashMap<>();
        // An empty amount sends no order, and the progress dialog is closed.
        if (amount.isEmpty()) {
            dialog2.cancel();
            return;
        }
        // The loading dialog is dismissed in both success and failed callbacks.
        main.showLoadingDialog();
        map.put("agencyCopies", amount);
        map.put("password", real_password);
        map.put("jumpUrl", "https://api.example");
        map.put("agencyProductId", bid);
        map.put("channel", "1");
        map.put("channelType", channelType);
        map.put("newUrl", "1");
        map.put("platform", "4");
        map.put("mode", "1");
        // Same queue endpoint that initdata2 polls, but this request also sends platform "4". The
        // reply code decides which screen follows.
        NetVisitor.getInstance_java2(map, main, main.getApplication(), "https://api.example/api/v1/relation/agency/queue/v2", "reservation", new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject jo) throws IOException {
                main.dismissLoadingDialog();
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "onNext  value=step/one  " + String.valueOf(jo));
                        // cancel() clears isLoop2, so a reply that arrives after the user
                        // cancelled is dropped here and changes no view.
                        if (isLoop2) {
                            // 100001: the user is in the queue. The reply's data carries
                            // queueLength, which getdate displays on the queue screen.
                            if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100001")) {
                                msg = new Message();
                                type = "100001";
                                if (paidui_pro != null) {
                                    paidui_pro.setProgress(100);
                                    pro_text2.setText("100%");
                                }
                                JsonObject objdate = RequestSender.decodeJsonStr(jo.get("data").toString());
                                queueLength = RequestSender.getField(objdate, "queueLength");
                                // On the first pass isjindu is true, so the queue screen is built
                                // 100 ms later and the 100% state shows briefly first; after that
                                // getdate is called directly.
                                if (isjindu) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                getdate();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, 100);
                                    isjindu = false;
                                } else {
                                    try {
                                        getdate();
                                    } catch (Exception e) {

                                    }
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("1")) {//下单成功
                                // Code 1: the order went through. The gif views exist only once
                                // getdate has run; straight from the first request they are null
                                // and only the redirect below takes effect.
                                if (paidui_pro != null) {
                                    paidui_pro.setProgress(100);
                                    pro_text2.setText("100%");
                                }
                                type = "1";
                                if (gif != null) {
                                    try {
                                        gif.setImageResource(R.drawable.has_shop);
                                        text1.setText("机会来啦！");
                                        text2.setText("运气不错哟，正在前往支付...");
                                        btn_ok.setVisibility(View.GONE);
                                        ll_part1.setVisibility(View.VISIBLE);
                                        ll_part2.setVisibility(View.GONE);
                                        text3.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                    }
                                }
                                // The redirect happens only when data is a JSON object; otherwise
                                // nothing more is done and the dialog stays open.
                                if (jo.has("data") && jo.get("data").isJsonObject()) {
                                    String data = jo.get("data").toString();
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                    final JsonObject objdate = RequestSender.decodeJsonStr(data);
                                    // payUrl is stored in a static field of
                                    // MoreMoreWebViewFragment along with comefrome = "payPage". A
                                    // payUrl that is itself a JSON object is skipped, leaving the
                                    // previous static value in place.
                                    if (objdate.has("payUrl") && !objdate.get("payUrl").isJsonObject()) {
                                        MoreMoreWebViewFragment.URL = objdate.get("payUrl").getAsString();
                                    }
                                    MoreMoreWebViewFragment.comefrome = "payPage";
                                    // After 100 ms the dialog is closed, btn_person is re-enabled
                                    // and MoreMoreActivity starts with no transition animation.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (dialog2 != null) {
                                                    if (dialog2.isShowing()) {
                                                        dialog2.cancel();
                                                    }
                                                }
                                                btn_person.setClickable(true);
                                            } catch (Exception e) {

                                            }

                                            Intent intent = new Intent(main, MoreMoreActivity.class);
                                            main.startActivity(intent);
                                            main.overridePendingTransition(0, 0);
                                        }
                                    }, 100);
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100002")) {
                                // 100002: sold out. If the queue screen was never built (gif
                                // null), the server's msg is toasted and the dialog closed;
                                // otherwise the queue screen switches to the sold-out view with
                                // one button.
                                try {
                                    if (btn_person != null) {
                                        btn_person.setClickable(true);
                                    }
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            if (gif == null) {
                                                UIUtils.showToast(jo.get("msg").getAsString());
                                                dialog2.cancel();
                                            }
                                        }
                                    }
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                } catch (Exception e) {

                                }

                                type = "100002";
                                msg = new Message();
                                if (gif != null) {
                                    try {
                                        gif.setImageResource(R.drawable.full_shop);
                                        ll_part1.setVisibility(View.VISIBLE);
                                        ll_part2.setVisibility(View.GONE);
                                        text1.setText("货物已购满");
                                        text2.setText("请重新选择货物");
                                        text3.setVisibility(View.GONE);
                                        btn_ok.setText("查看其他货物");
                                        // PublicResources.ISEXIT_PROJECT is a static flag set only
                                        // on this view-update path, so the toast-only path above
                                        // leaves it unchanged.
                                        PublicResources.ISEXIT_PROJECT = true;
                                        btn_ok.setVisibility(View.VISIBLE);
                                        cancel.setVisibility(View.GONE);
                                        invisibility.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                    }
                                }
                                // TIMER3 makes mHandler run cancel() 5 ms later. That stops
                                // polling but leaves the dialog open so the user can press btn_ok.
                                msg.what = TIMER3;
                                if (mHandler != null) {
                                    mHandler.sendMessageDelayed(msg, 5);
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100003")) {//可下单金额不足
                                // 100003: the amount exceeds what can still be ordered.
                                // ChangeDataTask(bid) reloads the caller's data right away; the
                                // rest mirrors 100002 with other texts and a retry button.
                                if (!main.isFinishing()) {
                                    fragment.ChangeDataTask(bid);
                                }
                                try {
                                    if (btn_person != null) {
                                        btn_person.setClickable(true);
                                    }
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            if (gif == null) {
                                                UIUtils.showToast(jo.get("msg").getAsString());
                                                dialog2.cancel();
                                            }
                                        }
                                    }
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                } catch (Exception e) {

                                }
                                msg = new Message();
                                type = "100003";
                                if (gif != null) {
                                    try {
                                        gif.setImageResource(R.drawable.empty_shop);
                                        ll_part1.setVisibility(View.VISIBLE);
                                        ll_part2.setVisibility(View.GONE);
                                        text1.setText("货物可下单订金不足");
                                        text2.setText("请调整您的订金金额");
                                        text3.setVisibility(View.GONE);
                                        btn_ok.setText("重新下单");
                                        btn_ok.setVisibility(View.VISIBLE);
                                        invisibility.setVisibility(View.GONE);
                                        if (cancel != null) {
                                            cancel.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                msg.what = TIMER3;
                                if (mHandler != null) {
                                    mHandler.sendMessageDelayed(msg, 5);
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100017")) {
                                // 100017: a repeat order. Polling is stopped with cancel(), and
                                // dialog2 is reused to show the repeat notice.
                                try {
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            dialog2.cancel();
                                        }
                                    }
                                    if (btn_person != null) {
                                        btn_person.setClickable(true);
                                    }
                                    cancel();
                                    dialog_chongfu();
                                } catch (Exception e) {

                                }
                            } else {
                                // Any other code, a reply without a code, or a null reply stops
                                // the animation, closes the dialog and ends the flow with
                                // cancel().
                                try {
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            dialog2.cancel();
                                        }
                                    }
                                    btn_person.setClickable(true);
                                } catch (Exception e) {

                                }
                                cancel();
                            }
                        }
                    }
                });

            }

            // A transport failure fills the bar to 100 and closes the dialog. It does not call
            // cancel(), so isLoop2 and mHandler are left as they are.
            @Override
            public void failed(IOException e) {
                Log.i("TAG", "onNext  value=step/one  " + e.getMessage());
                main.dismissLoadingDialog();
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paidui_pro != null) {
                            paidui_pro.setProgress(100);
                            pro_text2.setText("100%");
                        }
                        try {
                            if (dialog2 != null) {
                                if (dialog2.isShowing()) {
                                    dialog2.cancel();
                                }
                            }
                        } catch (Exception es) {

                        }
                    }
                });
            }
        });
    }


    /**
     * 排队
     */
    private void getdate() {
        // Builds the queue screen in dialog2 and then starts polling with initdata2. It is reached
        // only from the 100001 branch of Rechargehttp, right after type is set to "100001".
        if (main.isFinishing()) {
            return;

        }
        if (dialog2 == null) {
            dialog2 = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        }
        // Here dialog2 is normally still showing the progress screen, so only its content view is
        // swapped.
        if (!dialog2.isShowing()) {
            dialog2.show();
        }
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        gif = window.findViewById(R.id.iv_gif);
        try {
            gif.setImageResource(R.drawable.rain);
        } catch (Exception e) {

        }
        // drawable1 is the animation that each result branch stops. It starts 150 ms after the
        // screen is built.
        drawable1 = (GifDrawable) gif.getDrawable();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawable1.start();
            }
        }, 150);
        // text3 shows the queue count from queueLength; each later 100001 poll overwrites it with
        // a fresh count.
        text1 = window.findViewById(R.id.message1);
        text2 = window.findViewById(R.id.message2);
        text3 = window.findViewById(R.id.message3);
        text1.setText("排队中");
        text3.setText("共和" + queueLength + "人一起排队");
        text2.setText("为了保证您的排队正常，请不要\n在等候时切换其他应用");
        ll_part1 = window.findViewById(R.id.ll_part1);
        ll_part2 = window.findViewById(R.id.ll_part2);
        btn_ok = window.findViewById(R.id.btn_ok);
        invisibility = window.findViewById(R.id.view_invisibility);
        // While type is 100001, btn_ok hides ll_part1 and shows ll_part2. btn_cancel switches
        // back, and btn_sure leaves the queue through cancel_paidu.
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        TextView btn_sure = window.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel_paidu();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_part1.setVisibility(View.VISIBLE);
                ll_part2.setVisibility(View.GONE);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (btn_person != null) {
                        btn_person.setClickable(true);
                    }
                    // While still queued, btn_ok only swaps panels and polling goes on. For any
                    // other type it stops the flow and closes the dialog before the switch below.
                    if (type.equals("100001")) {
                        ll_part1.setVisibility(View.GONE);
                        ll_part2.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        cancel();
                        if (drawable1 != null && drawable1.isRunning()) {
                            drawable1.stop();
                        }
                        if (dialog2 != null) {
                            if (dialog2.isShowing()) {
                                dialog2.cancel();
                            }
                        }

                    }
                } catch (Exception e) {

                }
                // Follow-up for each result, run after the dialog is already closed: type "1"
                // needs nothing more, "100002" finishes the caller's activity, and "100003"
                // reloads its data.
                switch (type) {
                    case "1":
                        break;
                    case "100002":
                        if (!main.isFinishing()) {
                            fragment.finish();
                        }
                        try {
                            cancel();
                            if (drawable1 != null && drawable1.isRunning()) {
                                drawable1.stop();
                            }
                            if (dialog2 != null) {
                                if (dialog2.isShowing()) {
                                    dialog2.cancel();
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    // For a 100003 result the caller reloads with ChangeDataTask(bid). The response
                    // handler already called it once when the code arrived, so this is a second
                    // call.
                    case "100003":
                        if (!main.isFinishing()) {
                            fragment.ChangeDataTask(bid);
                        }
                        try {
                            if (drawable1 != null && drawable1.isRunning()) {
                                drawable1.stop();
                            }
                            cancel();
                            if (dialog2 != null) {
                                if (dialog2.isShowing()) {
                                    dialog2.cancel();
                                }
                            }
                        } catch (Exception e) {
                            Log.i("itcast", e.toString());
                        }

                        break;
                }
            }
        });
        cancel = window.findViewById(R.id.iv_cancel);
        // Because getdate runs right after type is set to 100001, the close icon normally starts
        // hidden; the 100002 and 100003 views also hide it.
        if (type.equals("100001")) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        // The close icon stops polling, closes the dialog and re-enables btn_person without
        // sending the exit request that btn_sure sends.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msg = new Message();
                msg.what = TIMER3;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 5);
                }
                try {
                    if (dialog2 != null) {
                        if (dialog2.isShowing()) {
                            dialog2.cancel();
                        }
                    }
                } catch (Exception e) {

                }
                cancel();
                if (btn_person != null) {
                    btn_person.setClickable(true);
                }
            }
        });
        // The first poll is sent at once; after that each 100001 reply schedules the next one
        // through mHandler.
        initdata2();
    }

    /**
     * Leaves the queue: it stops polling and closes the dialog first, then asks the server to
     * exit. The loading dialog shown here is dismissed by both callbacks of the request.
     */
    private void cancel_paidu() {
        main.showLoadingDialog();
        final Map<String, String> map = new HashMap<>();
        try {
            cancel();
            if (drawable1 != null && drawable1.isRunning()) {
                drawable1.stop();
            }
            if (dialog2 != null) {
                if (dialog2.isShowing()) {
                    dialog2.cancel();
                }
            }
        } catch (Exception e) {

        }
        if (amount.isEmpty()) {
            return;

        }
        map.put("agencyCopies", amount);
        map.put("agencyProductId", bid);
        map.put("channel", "1");
        map.put("channelType", channelType);
        map.put("platform", "4");
        // Exit endpoint. Unlike the queue requests it sends no password, jumpUrl, mode or newUrl.
        NetVisitor.getInstance_java2(map, main, main.getApplication(), "https://api.example/api/v1/relation/agency/exit", "reservation", new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject jo) throws IOException {
                main.dismissLoadingDialog();
                Log.i("TAG", "onNext  value=step/one  " + jo);
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only code "1" from the exit endpoint triggers ChangeDataTask("2"). Any
                        // other code or a failure just dismisses the loading dialog.
                        if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("1")) {
                            if (!main.isFinishing()) {
                                fragment.ChangeDataTask("2");
                            }
                        }
                    }
                });
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();

            }
        });
    }

    boolean flag = false;
    /**
     * isLoop2 starts false. ProgressRunnable3 sets it when the order is sent, both success
     * handlers act only while it is true, and cancel() clears it.
     */
    private boolean isLoop = true, isLoop2 = false;

    /**
     * Stops the flow. Clearing isLoop2 turns both success handlers into no-ops, and nulling
     * mHandler drops queued polls; every later send is null-checked, so a second call does nothing
     * more.
     */
    public void cancel() {
        isLoop2 = false;
        if (btn_person != null) {
            btn_person.setClickable(true);
        }
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(TIMER);
            mHandler.removeMessages(TIMER2);
            // removeCallbacksAndMessages(null) clears every pending message and posted Runnable on
            // this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Same as cancel() except that isLoop2 stays as it is, so a reply already on its way is still
     * handled and can update the screens. Such a reply cannot schedule further polls, because
     * mHandler is null.
     */
    public void cancel2() {
        if (btn_person != null) {
            btn_person.setClickable(true);
        }
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(TIMER);
            mHandler.removeMessages(TIMER2);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * Built in a field initializer with the no-argument Handler constructor, so it binds to the
     * looper of the thread that constructs LoopData33. Construct this class on the UI thread.
     * cancel() and cancel2() set it to null and nothing creates it again. After either call no
     * message can be scheduled, and the instance never resumes polling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg2) {
            super.handleMessage(msg2);
            switch (msg2.what) {

                // TIMER and TIMER2 both mean that the next poll is due.
                case TIMER:
                    initdata2();
                    break;
                case TIMER2:
                    initdata2();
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
     * Only clears flag; mHandler and isLoop2 are handled by the callers.
     */
    private void stopTimer() {
        flag = false;
    }


    /**
     * Starts true and is set true again in getdate2; the first 100001 reply in Rechargehttp clears
     * it after scheduling the delayed getdate.
     */
    boolean isjindu = true;

    /**
     * One poll of the queue endpoint. A 100001 reply updates the queue count and schedules the
     * next poll 3000 ms later through TIMER2, so polls are spaced 3 s plus the request time. Any
     * other code, or a failure, ends polling. For example, replies 100001, 100001 and then 1 mean
     * three requests and the payment page one second after the last.
     */
    private void initdata2() {
        final Map<String, String> map = new HashMap<>();
        // Returning here schedules nothing, so an empty amount also ends polling.
        if (amount.isEmpty()) {
            return;

        }
        map.put("agencyCopies", amount);
        map.put("password", real_password);
        map.put("jumpUrl", "https://api.example");
        map.put("agencyProductId", bid);
        map.put("channel", "1");
        map.put("channelType", channelType);
        map.put("mode", "1");
        map.put("newUrl", "1");
        NetVisitor.getInstance_java2(map, main, main.getApplication(), "https://api.example/api/v1/relation/agency/queue/v2", "reservation", new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject jo) throws IOException {
                main.dismissLoadingDialog();
                Log.i("TAG", "onNext  value=step/one  " + jo);
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Polls started before cancel() may still reply; this check makes those
                        // replies do nothing.
                        if (isLoop2) {
                            if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100001")) {
                                msg = new Message();
                                type = "100001";
                                final JsonObject objdate = RequestSender.decodeJsonStr(jo.get("data").toString());
                                if (text3 != null) {
                                    // text3 exists only after getdate, which is where polling
                                    // starts, so the null check guards the view update.
                                    text3.setText("共和" + RequestSender.getField(objdate, "queueLength") + "人一起排队");
                                }
                                // The next poll is scheduled only from this branch, so each reply
                                // must be 100001 for the loop to continue.
                                msg.what = TIMER2;
                                if (mHandler != null) {
                                    mHandler.sendMessageDelayed(msg, 3000);
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("1")) {//下单成功
                                type = "1";
                                if (gif != null) {
                                    try {
                                        gif.setImageResource(R.drawable.has_shop);
                                        ll_part1.setVisibility(View.VISIBLE);
                                        ll_part2.setVisibility(View.GONE);
                                        text1.setText("机会来啦！");
                                        text2.setText("运气不错哟，正在前往支付...");
                                        btn_ok.setVisibility(View.GONE);
                                        text3.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                    }
                                }
                                if (jo.has("data") && jo.get("data").isJsonObject()) {
                                    String data = jo.get("data").toString();
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                    final JsonObject objdate = RequestSender.decodeJsonStr(data);
                                    if (objdate.has("payUrl") && !objdate.get("payUrl").isJsonObject()) {
                                        MoreMoreWebViewFragment.URL = objdate.get("payUrl").getAsString();
                                    }
                                    MoreMoreWebViewFragment.comefrome = "payPage";
                                    // Here the redirect waits 1000 ms after the success view is
                                    // set, where Rechargehttp waits 100 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (dialog2 != null) {
                                                    if (dialog2.isShowing()) {
                                                        dialog2.cancel();
                                                    }
                                                }
                                                if (btn_person != null) {
                                                    btn_person.setClickable(true);
                                                }
                                            } catch (Exception e) {

                                            }
                                            Intent intent = new Intent(main, MoreMoreActivity.class);
                                            main.startActivity(intent);
                                            main.overridePendingTransition(0, 0);
                                        }
                                    }, 1000);
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100002")) {
                                // Same handling as the 100002 branch of Rechargehttp, but these
                                // first steps sit outside a try block.
                                if (btn_person != null) {
                                    btn_person.setClickable(true);
                                }
                                if (dialog2 != null) {
                                    if (dialog2.isShowing()) {
                                        if (gif == null) {
                                            UIUtils.showToast(jo.get("msg").getAsString());
                                            dialog2.cancel();
                                        }
                                    }
                                }
                                if (drawable1 != null && drawable1.isRunning()) {
                                    drawable1.stop();
                                }
                                type = "100002";
                                if (gif != null) {
                                    try {
                                        gif.setImageResource(R.drawable.full_shop);
                                        ll_part1.setVisibility(View.VISIBLE);
                                        ll_part2.setVisibility(View.GONE);
                                        text1.setText("货物已购满");
                                        text2.setText("请重新选择货物");
                                        text3.setVisibility(View.GONE);
                                        btn_ok.setText("查看其他货物");
                                        PublicResources.ISEXIT_PROJECT = true;
                                        btn_ok.setVisibility(View.VISIBLE);
                                        cancel.setVisibility(View.GONE);
                                        invisibility.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                    }
                                }
                                // As in Rechargehttp, TIMER3 runs cancel() 5 ms later; the
                                // sold-out view stays up for btn_ok.
                                msg = new Message();
                                msg.what = TIMER3;
                                if (mHandler != null) {
                                    mHandler.sendMessageDelayed(msg, 5);
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100003")) {//可下单金额不足
                                // ChangeDataTask(bid) runs as soon as the code arrives; btn_ok
                                // calls it again when the user presses the retry button.
                                if (!main.isFinishing()) {
                                    fragment.ChangeDataTask(bid);
                                }
                                try {
                                    if (btn_person != null) {
                                        btn_person.setClickable(true);
                                    }
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            if (gif == null) {
                                                UIUtils.showToast(jo.get("msg").getAsString());
                                                dialog2.cancel();
                                            }
                                        }
                                    }
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                } catch (Exception e) {

                                }
                                msg = new Message();
                                type = "100003";
                                if (gif != null) {
                                    try {
                                        gif.setImageResource(R.drawable.empty_shop);
                                        text1.setText("货物可下单订金不足");
                                        text2.setText("请调整您的订金金额");
                                        ll_part1.setVisibility(View.VISIBLE);
                                        ll_part2.setVisibility(View.GONE);
                                        text3.setVisibility(View.GONE);
                                        btn_ok.setText("重新下单");
                                        btn_ok.setVisibility(View.VISIBLE);
                                        invisibility.setVisibility(View.GONE);
                                        cancel.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                    }
                                }
                                msg.what = TIMER3;
                                if (mHandler != null) {
                                    mHandler.sendMessageDelayed(msg, 5);
                                }
                            } else if (jo != null && jo.has("code") && jo.get("code").getAsString().equals("100017")) {
                                // Polling stops and dialog2 is reused for the repeat notice, as in
                                // Rechargehttp.
                                try {
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            dialog2.cancel();
                                        }
                                    }
                                    if (btn_person != null) {
                                        btn_person.setClickable(true);
                                    }
                                    cancel();
                                    dialog_chongfu();
                                } catch (Exception e) {

                                }
                            } else {
                                // Unknown code: stop the animation, close the dialog, re-enable
                                // the button and end the flow.
                                try {
                                    if (drawable1 != null && drawable1.isRunning()) {
                                        drawable1.stop();
                                    }
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            dialog2.cancel();
                                        }
                                    }
                                    if (btn_person != null) {
                                        btn_person.setClickable(true);
                                    }
                                    cancel();
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void failed(IOException e) {
                // A failed poll closes the dialog and schedules nothing, so polling ends; mHandler
                // and isLoop2 are left as they are.
                main.dismissLoadingDialog();
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog2 != null) {
                                if (dialog2.isShowing()) {
                                    dialog2.cancel();
                                }
                            }
                        } catch (Exception es) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Reuses dialog2 for the repeat-order notice, full screen and cancelable by the back key. It
     * is called right after cancel(), so no polling runs behind it.
     */
    private void dialog_chongfu() {
        if (main.isFinishing()) {
            return;

        }
        // The caller has just cancelled dialog2; show() brings the same dialog back before its
        // content is replaced.
        dialog2.show();
        dialog2.setCancelable(true);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.alertdialog_repeat);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout rl_root = window.findViewById(R.id.rl_root);
        RelativeLayout rl_seconde = window.findViewById(R.id.rl_second);
        // The empty listener makes the inner panel consume taps, so only taps outside it reach
        // rl_root and close the dialog.
        rl_seconde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.cancel();
            }
        });
        // The cancel text and the confirm button both just close the notice; neither starts
        // another request.
        TextView tv = window.findViewById(R.id.tv_cancel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.cancel();
            }
        });
        //确定按钮
        Button btn_ok = window.findViewById(R.id.btn_know);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.cancel();
            }
        });

    }

    class ProgressRunnable2 implements Runnable {
        @Override
        public void run() {
            // Goes on from wherever ProgressRunnable3 left mCurrentProgress2, about 92, up to
            // jindu2. At 0.2 per step with 9 ms sleeps, 92 to 100 is about 40 steps, roughly 0.36
            // s. The bar is only updated while isthread is true.
            while (mCurrentProgress2 <= jindu2) {
                // Each step posts a Runnable that reads mCurrentProgress2 when it runs, not when
                // it was posted, so the shown value can skip steps.
                mCurrentProgress2 = (float) (mCurrentProgress2 + 0.2);
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isthread gates only the UI update; the loop itself always runs until it
                        // passes jindu2.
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
     * Shared by ProgressRunnable3 and ProgressRunnable2 and never reset, so the second bar starts
     * where the first stopped.
     */
    private float mCurrentProgress2 = 0;
    /**
     * Set true here and again by Rechargehttp; ProgressRunnable2 shows its steps only while it is
     * true.
     */
    boolean isthread = true;

    /**
     * First bar, started by getdate2. From 0 to jindu1 = 92 in steps of 0.2 is about 460 steps:
     * roughly 200 below 40 at 2 ms each and 260 above at 4 ms each, so about 1.4 s plus posting
     * time before the order is sent.
     */
    class ProgressRunnable3 implements Runnable {
        @Override
        public void run() {
            while (mCurrentProgress2 <= jindu1) {
                mCurrentProgress2 = (float) (mCurrentProgress2 + 0.2);
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paidui_pro != null) {
                            paidui_pro.setProgress((int) mCurrentProgress2);
                            pro_text2.setText((int) mCurrentProgress2 + "%");
                            // The label changes once the bar passes 40, the same point where the
                            // sleep per step doubles.
                            if (mCurrentProgress2 < 40) {
                                pro_text1.setText("订单正在提交");
                            } else {
                                pro_text1.setText("系统核算中……");
                            }
                        }
                        // Several posted steps can see the bar at or past jindu1; isLoop2 lets
                        // only the first one send the order.
                        if (mCurrentProgress2 >= jindu1) {
                            // jindu2 is set before Rechargehttp starts ProgressRunnable2, which
                            // uses it as its loop bound.
                            jindu2 = 100;
                            if (!isLoop2) {
                                // This code already runs on the UI thread, so runOnUiThread calls
                                // Rechargehttp at once, before the isLoop2 = true line below runs.
                                main.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Rechargehttp(amount, bid, "1");
                                    }
                                });
                                isLoop2 = true;
                            }
                        }
                    }
                });
                try {
                    // Slower steps after 40 make the second part of the bar move at half the speed
                    // of the first.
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

    int count = 0;
}
