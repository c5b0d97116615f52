/*
 * Takes the user through enabling an electronic-contract service in three steps, drawn with a
 * progress bar (0, 50, 100), coloured step lines and dots, and a status image. On every onResume,
 * httpreq asks the server for the current status of the "bid" id and redraws the steps. The begin
 * button then sends the register request at progress 0 or the CA-certificate request at progress
 * 50. The progress value is the shared step state between the status query and the button. Once
 * the service is open, httpreq5 raises shared refresh flags, closes two web-view activities if
 * they are open, and finishes this screen a second later.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//开通电子合同服务
public class AboutHetongFragment extends BaseActivity2 {
    private String id;
    private ProgressBar pb;

    private Button begin;
    private View view1;
    private View view2_1;
    private View view2_2;
    private View view3;
    private LinearLayout ll_hetong_info;
    private TextView tvView1;
    private TextView tvView2;
    private TextView tvView3;
    private TextView imageView1;
    private TextView imageView2;
    private TextView imageView3;
    private ImageView iv_ssq;
    private String repaystatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_layout3);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // id is read once here and reused by every status query; it stays null when the Intent has
        // no "bid" extra.
        id = getIntent().getStringExtra("bid");
        // Raised on every creation, before any request and whatever the outcome of the steps.
        PublicResources.CHANG_HETONG=true;
        initView();
    }

    private void initView() {
        View viewz = findViewById(R.id.in_project_head);
        LinearLayout ll_home = viewz.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        LayoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout tv_head_back = viewz.findViewById(R.id.iv_head_back);
        tv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutHetongFragment.this.finish();
            }
        });
        iv_ssq = findViewById(R.id.iv_ssq);

        TextView tv_head_title = viewz.findViewById(R.id.tv_head_title);

        tv_head_title.setText("开通电子合同服务");
        PAGENAME = tv_head_title.getText().toString();
        TextView btn_choose = viewz.findViewById(R.id.btn_choose);
        btn_choose.setText("");
        pb = findViewById(R.id.pb_replace_rate);
        pb.setProgress(0);
        view1 = findViewById(R.id.view1);
        view2_1 = findViewById(R.id.view2_1);
        view2_2 = findViewById(R.id.view2_2);
        view3 = findViewById(R.id.view2_3);
        tvView1 = findViewById(R.id.tvView1);
        tvView2 = findViewById(R.id.tvView2);
        tvView3 = findViewById(R.id.tvView3);
        ll_hetong_info = findViewById(R.id.ll_hetong_info);
        begin = findViewById(R.id.btn_begin);
        begin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The progress bar doubles as the step state: 0 sends the register request and 50
                // sends the CA request. At 100, or any other value, a tap does nothing. Example:
                // after a status "1" response sets progress to 50, a tap calls httpreq2.
                switch (pb.getProgress()) {
                    case 0:
                        httpreq1();
                        break;
                    case 50:
                        httpreq2();
                        break;
                }
            }
        });

        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
    }
    /**
     * Makes no network call; it sets HETONG_FIRST to "代理" and both refresh flags, closes the two
     * web-view screens through their static main references when those are non-null, then ends
     * this screen.
     */
    private void httpreq5(){
        PublicResources.HETONG_FIRST="代理";
        PublicResources.MYISREFRESH=true;
        PublicResources.FINDISREFRESH=true;
        if (CommonX5WebViewActivity2.main!=null) {
            CommonX5WebViewActivity2.main.finish();
        }
        if (HTWebViewActivity2.main!=null) {
            HTWebViewActivity2.main.finish();
        }
        // The finish is delayed 1000 ms after the flags are set and the other screens are asked to
        // close.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AboutHetongFragment.this.finish();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is re-queried on every resume, so returning from another screen redraws the
        // steps from the server state rather than from the local progress value.
        httpreq(id);
    }

    /**
     * Sends signId under the key "id" with the tag "SSQQUERY", showing the loading dialog until a
     * success or failure callback dismisses it.
     */
    private void httpreq(String signId) {
        showLoadingDialog();
        Map<String, String> reqMap = new HashMap<>();
        long time = System.currentTimeMillis();
        reqMap.put("id", signId);
        NetVisitor.MyNetCall2 myNetCall2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject o) throws IOException {
                dismissLoadingDialog();
                // Only code "1" with non-null data redraws the steps; any other response leaves
                // the screen as it was, with the dialog already dismissed.
                if (o != null) {
                    if (o.get("code").getAsString().equals("1")) {
                        if (o.get("data").isJsonNull()) {
                            return;
                        }
                        // The data field is passed as JSON text through
                        // RequestSender.decodeJsonStr before status is read from the result.
                        JsonObject data = RequestSender.decodeJsonStr(o.get("data").toString());
                        String status = data.get("status").getAsString();
                        // Resets the dots to step one green and steps two and three grey, and
                        // hides the info panel, before the switch. A status that matches no case
                        // leaves only this reset; the step lines are not reset.
                        imageView1.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                        imageView2.setBackground(getResources().getDrawable(R.drawable.ovl_grey));
                        imageView3.setBackground(getResources().getDrawable(R.drawable.ovl_grey));
                        ll_hetong_info.setVisibility(View.GONE);
                        // "0" means not yet registered: it gives progress 0 and shows the info
                        // panel. "1" gives progress 50 and the CA button. "2" and "3" both give
                        // progress 100 and then call httpreq5. With the 1000 ms close inside
                        // httpreq5, the screen closes about 1500 ms after a "2" response and about
                        // 1300 ms after a "3" response.
                        switch (status) {
                            case "0":
                                ll_hetong_info.setVisibility(View.VISIBLE);
                                pb.setProgress(0);
                                view1.setBackgroundColor(getResources().getColor(R.color.home_green));
                                imageView1.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                iv_ssq.setBackground(getResources().getDrawable(R.drawable.ssq_open));
                                begin.setText("开通电子合同服务");
                                break;
                            case "1":
                                begin.setText("申请CA证书");
                                pb.setProgress(50);
                                iv_ssq.setBackground(getResources().getDrawable(R.drawable.ssq_ca));
                                view1.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view2_1.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view2_2.setBackgroundColor(getResources().getColor(R.color.home_green));
                                imageView1.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                imageView2.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                break;
                            case "2":
                                iv_ssq.setBackground(getResources().getDrawable(R.drawable.ssq_finish));
                                //已开通
                                pb.setProgress(100);
                                view1.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view2_1.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view2_2.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view3.setBackgroundColor(getResources().getColor(R.color.home_green));

                                imageView1.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                imageView2.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                imageView3.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                begin.setText("开通成功");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {

                                        httpreq5();
                                    }
                                }, 500);

                                break;

                            case "3":
                                // Unlike "2", this branch leaves the status image unchanged and
                                // waits only 300 ms before httpreq5.
                                pb.setProgress(100);

                                view1.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view2_1.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view2_2.setBackgroundColor(getResources().getColor(R.color.home_green));
                                view3.setBackgroundColor(getResources().getColor(R.color.home_green));
                                imageView1.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                imageView2.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                imageView3.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                                begin.setText("开通成功");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {

                                        httpreq5();
                                    }
                                }, 300);

                                break;
                        }
                    }
                }
            }


            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance2(reqMap, this, getApplication(), "https://api.app.example/v1/ssq/SignProcessQuery", "SSQQUERY", myNetCall2);
    }

    /**
     * Register request: it sends an empty parameter map with the tag "SSQREGISTER".
     */
    private void httpreq1() {
        showLoadingDialog();
        Map<String, String> reqMap = new HashMap<>();
        NetVisitor.MyNetCall2 myNetCall2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject o) throws IOException {
                dismissLoadingDialog();
                Log.i("data", o + "注册上上签用户");
                if (o != null) {
                    // On code "1" the screen moves itself to step two (progress 50) without
                    // re-querying, so the next tap goes to httpreq2.
                    if (o.get("code").toString().equals("1")) {
                        pb.setProgress(50);
                        view1.setBackgroundColor(getResources().getColor(R.color.home_green));
                        imageView1.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                        view2_1.setBackgroundColor(getResources().getColor(R.color.home_green));
                        view2_2.setBackgroundColor(getResources().getColor(R.color.home_green));
                        imageView2.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                        iv_ssq.setBackground(getResources().getDrawable(R.drawable.ssq_ca));
                        begin.setText("申请CA证书");
                        ll_hetong_info.setVisibility(View.GONE);
                    } else {
                        // On any other code the status is re-queried to resync the steps, and the
                        // button reads retry until that query's response sets its own text.
                        httpreq(id);
                        begin.setText("点击重试");
                    }
                }
            }


            @Override
            public void failed(IOException e) {
                // Only the dialog is dismissed; the progress stays at 0, so the next tap resends
                // the register request.
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance2(reqMap, this, getApplication(), "https://api.app.example/v1/ssq/ssqregister", "SSQREGISTER", myNetCall2);
    }

    /**
     * CA-certificate request: it sends an empty parameter map with the tag "SSQCA".
     */
    private void httpreq2() {
        showLoadingDialog();

        Map<String, String> reqMap = new HashMap<>();
        NetVisitor.MyNetCall2 myNetCall2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject o) throws IOException {

                Log.i("data", o + "ssqca状态查询");
                dismissLoadingDialog();
                if (o != null) {
                    // On code "1" it jumps straight to progress 100 and calls httpreq5 at once, so
                    // the screen closes about 1000 ms after the response, with no status query.
                    if (o.get("code").toString().equals("1")) {
                        pb.setProgress(100);
                        begin.setText("完成开通");
                        view3.setBackgroundColor(getResources().getColor(R.color.home_green));
                        imageView3.setBackground(getResources().getDrawable(R.drawable.ovl_green));
                        iv_ssq.setBackground(getResources().getDrawable(R.drawable.ssq_finish));
                        httpreq5();
                    } else {
                        // As in httpreq1, it resyncs from the server and shows retry; the progress
                        // stays 50 unless the query's response changes it.
                        httpreq(id);
                        begin.setText("点击重试");
                    }
                }
            }


            @Override
            public void failed(IOException e) {
                // Only the dialog is dismissed; the progress stays at 50, so the next tap repeats
                // the CA request.
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance2(reqMap, this, getApplication(), "https://api.app.example/v1/ssq/ssqca", "SSQCA", myNetCall2);
    }


}
