/*
 * Collects a business licence and then the operator's ID card for individual-business
 * authentication, sending each part as its own request. onCreate fills the form from saved
 * information, then either shows the step passed in or asks the server which step to show. Every
 * request goes through send(), which decodes data and passes it to answered() by tag. The submit
 * button acts on the current step: a successful licence submission moves to step 2, and a
 * successful ID-card submission opens the result screen. Dates are kept as zero-padded yyyy-MM-dd
 * text, and the 长期 label is mapped to LONG_TERM when sending and back when showing.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Individual-business (个体工商户) real-name form in two parts: the business licence, then the
 * operator's ID card. It resumes at a step: the "step" extra when given, else the server's
 * (checkProgress). Steps: 1 licence, 2 ID card, 3 under review (read only), 4 approved (change,
 * from the licence on). "comepage" ("person", "upgrade") marks an upgrade of a person's auth.
 */
public class IndividualActivity extends BaseActivity2 {

    /**
     * Base address for every Retrofit request made by this screen.
     */
    private static final String HOST = "https://appapi-j.shop.example";
    /**
     * End date sent for a document that does not expire ("长期").
     */
    private static final String LONG_TERM = "2999-12-31";

    /**
     * Set from the extra or by showStep(). It is 0 until a step is shown, and the submit button
     * treats 0 as the licence part.
     */
    private int step;
    private LinearLayout part1, part2;
    private TextView tip;
    private EditText licenceName, licenceNum, licenceAddress, cardName, cardNum, cardAddress;
    private TextView beginTime, endTime, beginTime2, endTime2;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // 0 means no step was given, which sends control to checkProgress() below.
        step = getIntent().getIntExtra("step", 0);
        initView(getIntent().getStringExtra("comepage"));
        // The saved information is fetched before the step is known, so the two answers can arrive
        // in either order. One answer fills field texts and the other sets which parts are shown
        // and enabled.
        queryInformation();
        if (step > 0) {
            showStep(step);
        } else {
            checkProgress();
        }
    }

    private void initView(String comepage) {
        View head = findViewById(R.id.in_project_head);
        LinearLayout llHome = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        // Any comepage value, not only person or upgrade, gives the upgrade title.
        title.setText(comepage != null ? "升级个体工商户" : "个体工商户认证");
        PAGENAME = title.getText().toString();

        tip = findViewById(R.id.tv_tip);
        part1 = findViewById(R.id.ll_part1);
        part2 = findViewById(R.id.ll_part2);
        licenceName = findViewById(R.id.et_licence_name);
        licenceNum = findViewById(R.id.et_licence_num);
        licenceAddress = findViewById(R.id.et_licence_adress);
        beginTime = findViewById(R.id.tv_begin_time);
        endTime = findViewById(R.id.tv_end_time);
        cardName = findViewById(R.id.tv_card_name);
        cardNum = findViewById(R.id.tv_card_num);
        cardAddress = findViewById(R.id.tv_card_adress);
        beginTime2 = findViewById(R.id.tv_begin_time2);
        endTime2 = findViewById(R.id.tv_end_time2);
        submit = findViewById(R.id.btn_person_login);

        // The start dates get no long-term button; only the end dates can be 长期.
        dateRow(beginTime, null);
        dateRow(endTime, findViewById(R.id.tv_longtime));
        dateRow(beginTime2, null);
        dateRow(endTime2, findViewById(R.id.tv_longtime2));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(submit);
                // Step 3 is read only, so the button just closes. Steps 0, 1 and 4 all submit the
                // licence part.
                if (step == 3) {
                    finish();
                } else if (step == 2) {
                    submitAuthInfo();
                } else {
                    submitOperatorInfo();
                }
            }
        });
    }

    /**
     * A tap on the date opens a picker; the long-term button, where there is one, sets "长期".
     */
    private void dateRow(final TextView date, View longTerm) {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today, not on a date already shown.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(IndividualActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Calendar months start at 0, hence the +1. For example, month 2 and day 5
                        // print as -03-05.
                        date.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        if (longTerm != null) {
            longTerm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // date() and datesOk() test for this exact label.
                    date.setText("长期");
                }
            });
        }
    }

    /**
     * 1 (or anything not below) and 4: licence part; 2: ID-card part; 3: both parts read only.
     */
    private void showStep(int step) {
        // Stores the step so the submit button follows what is shown.
        this.step = step;
        boolean review = step == 3;
        // Part 1 is hidden only on step 2. Part 2 shows on steps 2 and 3, so step 3 shows both
        // parts for review.
        part1.setVisibility(step == 2 ? View.GONE : View.VISIBLE);
        part2.setVisibility(step == 2 || review ? View.VISIBLE : View.GONE);
        for (TextView field : new TextView[]{licenceName, licenceNum, licenceAddress, beginTime, endTime,
                cardName, cardNum, cardAddress, beginTime2, endTime2}) {
            // Disabling on step 3 also blocks the date pickers, because they are click listeners
            // on these same views.
            field.setEnabled(!review);
        }
        findViewById(R.id.tv_longtime).setEnabled(!review);
        findViewById(R.id.tv_longtime2).setEnabled(!review);
        if (review) {
            tip.setText("个体工商户认证信息审核中，请耐心等待");
            submit.setText("返回");
        } else if (step == 2) {
            tip.setText("第二步：填写经营者身份证信息");
            submit.setText("提交");
        } else {
            tip.setText("第一步：填写营业执照信息");
            submit.setText("下一步");
        }
    }

    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    private static String date(TextView view) {
        // Turns the label back into LONG_TERM before sending.
        return text(view).equals("长期") ? LONG_TERM : text(view);
    }

    private static void showDate(TextView view, String date) {
        // The inverse of date(): a stored LONG_TERM shows as 长期.
        view.setText(LONG_TERM.equals(date) ? "长期" : date);
    }

    /**
     * Checks a start and end date pair; a toast names the first problem.
     */
    private static boolean datesOk(TextView begin, TextView end) {
        if (text(begin).isEmpty()) {
            UIUtils.showToast("请选择起始日期");
            return false;
        }
        if (text(end).isEmpty()) {
            UIUtils.showToast("请选择截止日期");
            return false;
        }
        // A plain string comparison, which orders correctly because both sides are zero-padded
        // yyyy-MM-dd. An end of 长期 compares as LONG_TERM and passes any start.
        if (date(end).compareTo(text(begin)) < 0) {
            UIUtils.showToast("结束时间不能小于开始时间");
            return false;
        }
        return true;
    }

    private void submitOperatorInfo() {
        // Fields are checked top to bottom and only the first gap is reported.
        if (text(licenceName).isEmpty()) {
            UIUtils.showToast("请输入营业执照名称");
        } else if (text(licenceNum).isEmpty()) {
            UIUtils.showToast("请输入统一社会信用代码");
        } else if (text(licenceAddress).isEmpty()) {
            UIUtils.showToast("请输入经营地址");
        } else if (datesOk(beginTime, endTime)) {
            Map<String, String> map = new HashMap<>();
            map.put("authType", "INDIVIDUAL");
            map.put("companyName", text(licenceName));
            map.put("unifiedCreditCode", text(licenceNum));
            map.put("companyAddress", text(licenceAddress));
            // The start date is sent as typed; only the end date carries the long-term mapping.
            map.put("beginTime", text(beginTime));
            map.put("endTime", date(endTime));
            send(RetrofitHelper.getInstance_java(HOST).requesthfindividualOperator_post_map(NetVisitor.getmap_java(map, this)), "submitOperatorInfo");
        }
    }

    private void submitAuthInfo() {
        if (text(cardName).isEmpty()) {
            UIUtils.showToast("请输入真实姓名");
        } else if (text(cardNum).isEmpty()) {
            UIUtils.showToast("请输入身份证号码");
        } else if (text(cardAddress).isEmpty()) {
            UIUtils.showToast("请输入身份证地址");
        } else if (datesOk(beginTime2, endTime2)) {
            Map<String, String> map = new HashMap<>();
            map.put("authType", "INDIVIDUAL");
            map.put("cardType", "1");
            map.put("name", text(cardName));
            map.put("cardNum", text(cardNum));
            map.put("address", text(cardAddress));
            map.put("startTime", text(beginTime2));
            map.put("endTime", date(endTime2));
            send(RetrofitHelper.getInstance_java(HOST).requessubmitAuthInfo_post_map(NetVisitor.getmap_java(map, this)), "submitAuthInfo");
        }
    }

    /**
     * Called only when no step extra was given; its answer picks the part that is shown.
     */
    private void checkProgress() {
        Map<String, String> map = new HashMap<>();
        map.put("authType", "INDIVIDUAL");
        send(RetrofitHelper.getInstance_java(HOST).requesthquerycheckProgress_post_map(NetVisitor.getmap_java(map, this)), "checkProgress");
    }

    private void queryInformation() {
        // Its tag ends in "query", so a failed answer shows no toast.
        send(RetrofitHelper.getInstance_java(HOST).requesthfindividualqueryne_post_map(NetVisitor.getmap_java(new HashMap<String, String>(), this)), "information/query");
    }

    /**
     * Sends one request and hands a code-1 answer to answered().
     */
    private void send(Observable<JsonObject> observable, final String tag) {
        showLoadingDialog();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    @Override
                    public void onNext(@NonNull JsonObject value) {
                        dismissLoadingDialog();
                        JsonObject response = NetVisitor.Response3(value, IndividualActivity.this, tag);
                        // Any answer whose code is not 1 stops here, so answered() sees only
                        // successes.
                        if (response == null || !response.get("code").getAsString().equals("1")) {
                            // Only the information lookup, whose tag ends in query, fails
                            // silently. Failed checkProgress and submission answers show the
                            // server's msg.
                            if (response != null && response.has("msg") && !tag.endsWith("query")) {
                                UIUtils.showToast(response.get("msg").getAsString());
                            }
                            return;
                        }
                        // data is decoded only when it is a JSON object; otherwise answered() gets
                        // null.
                        answered(tag, response.has("data") && response.get("data").isJsonObject()
                                ? RequestSender.decodeJsonStr(response.get("data").toString()) : null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors only close the dialog; no message is shown.
                        dismissLoadingDialog();
                    }
                });
    }

    private void answered(String tag, JsonObject data) {
        switch (tag) {
            case "checkProgress":
                // A missing or non-positive step falls back to 1. For example, step 0 shows the
                // licence part and step 3 shows both parts read only.
                showStep(data == null ? 1 : Math.max(1, RequestSender.getField2(data, "step")));
                break;
            case "information/query":
                // Without data the form stays empty.
                if (data == null) {
                    return;
                }
                // Each part is filled only when it is present as an object, so a user with only a
                // licence saved keeps an empty ID-card part.
                if (data.has("licenceInfo") && data.get("licenceInfo").isJsonObject()) {
                    JsonObject licence = data.getAsJsonObject("licenceInfo");
                    licenceName.setText(RequestSender.getField(licence, "companyName"));
                    licenceNum.setText(RequestSender.getField(licence, "unifiedCreditCode"));
                    licenceAddress.setText(RequestSender.getField(licence, "companyAddress"));
                    beginTime.setText(RequestSender.getField(licence, "beginTime"));
                    showDate(endTime, RequestSender.getField(licence, "endTime"));
                }
                if (data.has("operatorInfo") && data.get("operatorInfo").isJsonObject()) {
                    JsonObject operator = data.getAsJsonObject("operatorInfo");
                    cardName.setText(RequestSender.getField(operator, "name"));
                    cardNum.setText(RequestSender.getField(operator, "cardNum"));
                    cardAddress.setText(RequestSender.getField(operator, "address"));
                    beginTime2.setText(RequestSender.getField(operator, "startTime"));
                    showDate(endTime2, RequestSender.getField(operator, "endTime"));
                }
                break;
            case "submitOperatorInfo":
                // The licence was accepted, so the same screen moves on to the ID-card part.
                showStep(2);
                break;
            case "submitAuthInfo":
                // Flags other screens to reload, then hands over to the result screen with come
                // set to real_com_wait and closes this one.
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
                Intent intent = new Intent(this, RealnameResultActivity.class);
                intent.putExtra("come", "real_com_wait");
                startActivity(intent);
                finish();
                break;
        }
    }
}
