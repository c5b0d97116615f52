/*
 * Runs a three-step personal real-name verification screen: step one captures both sides of an
 * identity card through an OCR camera SDK, step two is a short waiting view, and step three shows
 * the stored verification record fetched from the server. Each successful capture fills the card
 * fields and validity dates, shrinks large images, writes the image to a file and pushes it to an
 * OSS bucket on a background thread, and the resulting object URLs land in before_url and
 * after_url. The submit button checks every field, turns the dotted dates into startDate and
 * endDate, and posts them with both URLs. A successful post switches to the waiting view, which
 * moves on to the result view after three seconds. The date pickers, changtype and the OCR
 * callback all read and write the same year/month/day triples, seleTime, seleTime2, card_dates,
 * license_start_date and the static PublicResources.license_end_date.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.CustomConfigUtil;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.ImageFileUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.SaveUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.NoLineClickSpan;
import cn.drarenia.buy.view.NumberPickerView;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.IdCardOcrResult;
import com.tencent.ocr.sdk.entity.OcrProcessResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BaseActivity2's string-flag notice callback, which routes back into OCR or the file
 * save, and three NumberPickerView listener interfaces whose methods here have empty bodies.
 */
public class PersonaAcitvity extends BaseActivity2 implements BaseActivity2.OnNoticeClickListener, NumberPickerView.OnScrollListener,
        NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    /**
     * Self reference, used as the Context for colour and drawable lookups in changtype, as the
     * owner of the full-screen dialog, and as the target of setOnNoticeClickListener.
     */
    private PersonaAcitvity main;
    private AlertDialog window;
    private TextView tv_chang;
    private RelativeLayout tv_zhengjian_show;
    private ScrollView scr;
    private ImageView iv_line1;
    private ImageView iv_line2;
    private TextView tv_step1;
    private TextView tv_step2;
    private TextView tv_step3;
    private TextView tv_refurb;
    private LinearLayout ll_part1;
    private LinearLayout ll_part2;
    private LinearLayout ll_part3;
    private ImageView iv_ovl1;
    private ImageView iv_ovl2;
    private ImageView iv_ovl3;
    private LinearLayout ll_part_top;
    private TextView tv_shorttime;
    private LinearLayout ll_begin_time;
    private LinearLayout ll_end_time;
    private TextView tv_begin_time;
    private TextView tv_end_time;
    private TextView tv_longtime;
    private ImageView iv_idcard_type;
    private RelativeLayout rl_id_after;
    private RelativeLayout rl_id_before;
    private ImageView id_before;
    private ImageView id_after;
    private EditText card_name;
    private EditText card_num;
    private EditText card_address;
    private TextView tv_idcard_err;
    private RelativeLayout rl_err_before;
    private RelativeLayout rl_err_after;
    private TextView tv_name;
    private TextView tv_idType;
    private TextView tv_idNum;
    /**
     * Side label set by the two capture buttons: "头像面" for the front and "国徽面" for the back. Every
     * later branch tests only for "头像面", so any other value is handled as the back side.
     */
    private String id_type;
    /**
     * Base64 of the captured image after the optional shrink; it is the original SDK string when
     * no shrink happened.
     */
    private String srcBase64;
    private String content_before;
    private String content_after;
    private Button btn_person_login;
    /**
     * The bitmap that is written to a file and uploaded. onClick("相册") writes and uploads this
     * same bitmap again.
     */
    private Bitmap bitmap3;
    private String money21;
    /**
     * Start of validity in dotted form such as "2020.01.05", taken from OCR or built by the picker
     * as year.month.day.
     */
    private String license_start_date;
    private AlertDialog dialog;
    private TextView tv_before, tv_after;
    /**
     * Today's date, with a 1-based month, used as the picker's starting point while a date label
     * still shows its placeholder.
     */
    private int mYear;
    private int mMonth;
    private int mday;
    /**
     * Last chosen start date, which reopens the start picker on that day.
     */
    private int mYear1;
    private int mMonth1;
    private int mday1;
    /**
     * Last chosen end date; the year 2999 marks the long-term case set by changtype.
     */
    private int mYear2;
    private int mMonth2;
    private int mday2;
    private LinearLayout idcard_type_err;
    /**
     * seleTime and seleTime2 hold DateUtils.dataTwo results for the start and end dates at 23:59.
     * The end-date picker parses them as doubles to keep the end from falling before the start.
     */
    private String t, seleTime, seleTime2;
    private Date d;
    /**
     * Set to "1" once the OCR for the front or back side succeeds.
     */
    private String up_before = "0";
    private String up_after = "0";
    /**
     * Set to "begin_time" or "end_time" before the picker opens, so the shared pick callback knows
     * which field to fill.
     */
    private String from_time;
    /**
     * Object key of the most recent upload; uploadFile2 copies it into a final local before
     * starting the thread.
     */
    private String uploadObject;

    private SimpleDateFormat simpleDateFormat;

    /**
     * Builds the layout, colours the status bar, prepares the reusable dialog, records today's
     * date, then wires the views before drawing the first step.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person2);
        main = PersonaAcitvity.this;

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.white) //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以生效
                .init();

        // Created once and shown again by show_shili on every tap of the example link.
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        Calendar date = Calendar.getInstance();
        mYear = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to match the picker's 1 to 12 month
        // values.
        mMonth = date.get(Calendar.MONTH) + 1;
        mday = date.get(Calendar.DAY_OF_MONTH);
        // Registers this activity for BaseActivity2's notice clicks, which arrive in
        // onClick(String).
        main.setOnNoticeClickListener(this);

        // initview must run before changstep, because changstep sets the visibility of views that
        // initview looks up. STEP starts at "1", so the capture form is shown first.
        initview();
        RequestSender.check_Img2(this);

        changstep(STEP);

    }

    // 拉去认证信息
    private void getdate() {
        // Loads the stored verification record and fills the name, ID type name and ID number
        // labels of the result view. changstep calls it on entering step three.
        showLoadingDialog();

        Map<String, String> map2 = new HashMap<>();

        NetVisitor.getInstance_Javajson2(map2, this, this.getApplication(), "https://auth.service.example//api/v1/individual/auth/queryAuthInfo", "queryAuthInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                dismissLoadingDialog();
                if (object != null) {
                    // Only a response with code "1", a non-null data object and a non-null
                    // personAuthInfo changes the labels. Every other response only hides the
                    // loading dialog.
                    if (object.get("code").getAsString().equals("1")) {
                        if (!object.get("data").isJsonNull()) {
                            JsonObject obj = RequestSender.decodeJsonStr(object.get("data").toString());
                            if (obj.has("personAuthInfo") && !obj.get("personAuthInfo").isJsonNull()) {
                                JsonObject obj2 = RequestSender.decodeJsonStr(obj.get("personAuthInfo").toString());
                                tv_name.setText(RequestSender.getField(obj2, "name"));
                                tv_idType.setText(RequestSender.getField(obj2, "corporateIDCardTypeName"));
                                tv_idNum.setText(RequestSender.getField(obj2, "corporateIDCard"));
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(IOException iOException) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Sets the shared refresh flag when the screen goes away. Below Android R it deletes the cache
     * file that setPicToView wrote. On R and above, fileName came from SaveUtils and is not
     * deleted here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PublicResources.MYISREFRESH = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && fileName != null) {
            new File(fileName).delete();
        }

    }

    /**
     * Looks up every view and attaches the listeners: the header, the example popup and link, both
     * date rows, the fixed-term and long-term toggles, both capture areas, and the submit button.
     */
    private void initview() {

        View toptab = findViewById(R.id.in_project_head);
        LinearLayout ll_head = toptab.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        // Pushes the header down by the height stored in PublicResources.TOPH.
        params.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout back = toptab.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView head_title = toptab.findViewById(R.id.tv_head_title);
        head_title.setText("个人认证");

        tv_chang = findViewById(R.id.tv_chang);
        tv_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the verification-type chooser and closes this screen, so back
                // navigation does not return here.
                startActivity(new Intent(PersonaAcitvity.this, RealnameChooseActivity.class));
                finish();
            }
        });

        scr = findViewById(R.id.scr);

        iv_ovl1 = findViewById(R.id.iv_ovl1);
        iv_ovl2 = findViewById(R.id.iv_ovl2);
        iv_ovl3 = findViewById(R.id.iv_ovl3);
        iv_line1 = findViewById(R.id.iv_line1);
        iv_line2 = findViewById(R.id.iv_line2);
        tv_step1 = findViewById(R.id.tv_step1);
        tv_step2 = findViewById(R.id.tv_step2);
        tv_step3 = findViewById(R.id.tv_step3);
        tv_refurb = findViewById(R.id.tv_refurb);
        ll_part1 = findViewById(R.id.ll_part1);
        ll_part2 = findViewById(R.id.ll_part2);
        ll_part3 = findViewById(R.id.ll_part3);
        ll_part_top = findViewById(R.id.ll_part_top);
        idcard_type_err = findViewById(R.id.idcard_type_err);
        iv_idcard_type = findViewById(R.id.iv_idcard_type);
        rl_id_before = findViewById(R.id.rl_id_before);
        id_before = findViewById(R.id.iv_id_before);
        card_name = findViewById(R.id.tv_card_name);
        card_num = findViewById(R.id.tv_card_num);
        card_address = findViewById(R.id.tv_card_adress);
        tv_shorttime = findViewById(R.id.tv_shorttime);
        ll_begin_time = findViewById(R.id.ll_begin_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_begin_time = findViewById(R.id.tv_begin_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_idcard_err = findViewById(R.id.tv_idcard_err);
        tv_zhengjian_show = findViewById(R.id.tv_zhengjian_show);
        tv_zhengjian_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int[] removelocation = new int[2];
                // A new popup is built on each tap, inflated from pop_window_text and shown just
                // below the tapped row. Tapping outside it dismisses it.
                PopupWindow menuWindow = new PopupWindow(PersonaAcitvity.this);
                menuWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                menuWindow.setContentView(LayoutInflater.from(PersonaAcitvity.this).inflate(R.layout.pop_window_text, null));
                view.getLocationOnScreen(removelocation);
                menuWindow.setOutsideTouchable(true);
                menuWindow.setFocusable(true);
                menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //必须加这句在showAsDropDown获取到焦点

                menuWindow.getContentView().measure(0, 0);
                menuWindow.getContentView().getMeasuredHeight();
                menuWindow.getContentView().getMeasuredWidth();
                menuWindow.showAsDropDown(tv_zhengjian_show);

            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder("请上传清晰彩色完整的原件照片，身份证各项信息及头像清晰可见容易识别；证件必须真实拍摄，不能使用复印件，图片大小不超过2M。上传身份证照片示例");
        NoLineClickSpan clickSpan = new NoLineClickSpan(this, R.color.bankorange) {
            @Override
            public void onClick(@NonNull View view) {
                show_shili();
            }
        };
        // The clickable span covers characters 61 up to, but not including, 70 of the notice text,
        // which is the trailing link phrase. If the wording changes, these indices must be changed
        // with it.
        builder.setSpan(clickSpan, 61, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_idcard_err.setHighlightColor(ContextCompat.getColor(PersonaAcitvity.this, R.color.white));
        tv_idcard_err.setText(builder);
        tv_idcard_err.setMovementMethod(LinkMovementMethod.getInstance());

        ll_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_time = "begin_time";
                // While the start label still shows its placeholder, the picker opens on today.
                // After a pick it reopens on the chosen start date.
                if (tv_begin_time.getText().toString().contains("选择")) {
                    onYearMonthDayPicker(mYear, mMonth, mday);
                } else {
                    onYearMonthDayPicker(mYear1, mMonth1, mday1);
                }
            }
        });

        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In long-term mode the end date is fixed, so tapping the end row does nothing.
                if (islongtime) {
                    return;
                }
                from_time = "end_time";
                if (tv_end_time.getText().toString().contains("选择")) {
                    onYearMonthDayPicker(mYear, mMonth, mday);
                } else {
                    // Year 2999 is the long-term value written by changtype and lies outside the
                    // picker's 1950 to 2100 range, so the picker reopens on today instead.
                    if (mYear2 == 2999) {
                        Calendar datetime = Calendar.getInstance();
                        mYear2 = datetime.get(Calendar.YEAR);
                        mMonth2 = datetime.get(Calendar.MONTH) + 1;
                        mday2 = datetime.get(Calendar.DAY_OF_MONTH);
                    }
                    onYearMonthDayPicker(mYear2, mMonth2, mday2);
                }
            }
        });
        // The two toggles set islongtime and restyle through changtype; the end label then shows
        // either the long-term text or the known end date.
        tv_shorttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                islongtime = false;
                changtype(islongtime);
            }
        });
        tv_longtime = findViewById(R.id.tv_longtime);
        tv_longtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                islongtime = true;
                changtype(islongtime);
            }
        });
        // 身份证-正面
        rl_id_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which side is being captured, because the OCR callback and uploadFile2
                // branch on it. Without camera permission, show3 is called with "CAMERA3" and no
                // OCR starts.
                id_type = "头像面";
                if (hasPermission(Manifest.permission.CAMERA)) {
                    showLoadingDialog();
                    check_idcard(OcrType.IDCardOCR_FRONT);
                } else {
                    show3(PersonaAcitvity.this, "CAMERA3");
                }
            }
        });
        // Jumps straight to the result view, which reloads the stored record through getdate.
        tv_refurb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                STEP = "3";
                changstep(STEP);
            }
        });
        // 身份证 - 反面
        rl_id_after = findViewById(R.id.rl_id_after);
        // The back-side capture mirrors the front, but with "国徽面" as the side and the OCR type for
        // the back.
        id_after = findViewById(R.id.iv_id_after);
        rl_id_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id_type = "国徽面";
                if (hasPermission(Manifest.permission.CAMERA)) {
                    showLoadingDialog();
                    check_idcard(OcrType.IDCardOCR_BACK);
                } else {
                    show3(PersonaAcitvity.this, "CAMERA3");
                }
            }
        });

        // The error overlays on each card image switch between the edit and modify looks,
        // depending on whether that side's OCR succeeded or failed.
        rl_err_after = findViewById(R.id.rl_err_after);
        rl_err_before = findViewById(R.id.rl_err_before);
        tv_before = findViewById(R.id.tv_before);
        tv_after = findViewById(R.id.tv_after);
        tv_name = findViewById(R.id.tv_name);
        tv_idType = findViewById(R.id.tv_idType);
        tv_idNum = findViewById(R.id.tv_idNum);

        btn_person_login = findViewById(R.id.btn_person_login);
        btn_person_login.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                // In step one, each check stops at the first problem with a toast: both uploaded
                // URLs, then name, number and address, each non-empty and not the "请重新识别"
                // placeholder that a failed front capture writes, then both date labels chosen.
                if (STEP.equals("1")) {
                    if (before_url.isEmpty()) {
                        UIUtils.showToast("请重新上传身份证人像面");
                        return;
                    }
                    if (after_url.isEmpty()) {
                        UIUtils.showToast("请重新上传身份证国徽面");
                        return;
                    }
                    if (card_name.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入真实姓名");
                        return;
                    }
                    if (card_name.getText().toString().equals("请重新识别")) {
                        UIUtils.showToast("请重新识别你的身份证");
                        return;
                    }
                    if (card_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入身份证号码");
                        return;
                    }
                    if (card_num.getText().toString().equals("请重新识别")) {
                        UIUtils.showToast("请重新识别你的身份证");
                        return;
                    }
                    if (card_address.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入身份证地址");
                        return;
                    }
                    if (card_address.getText().toString().equals("请重新识别")) {
                        UIUtils.showToast("请重新识别你的身份证");
                        return;
                    }
                    if (tv_begin_time.getText().toString().contains("请选择")) {
                        UIUtils.showToast("请选择起始日期");
                        return;
                    }
                    if (tv_end_time.getText().toString().contains("请选择")) {
                        UIUtils.showToast("请选择截止日期");
                        return;
                    }
                    String date = license_start_date + "-" + card_dates;
                    if (date.isEmpty() || !date.contains("-")) {
                        UIUtils.showToast("身份证有效期格式异常");
                        return;
                    }
                    // Dotted dates become hyphenated for the request, for example "2020.01.05"
                    // becomes "2020-01-05". A date without a dot leaves startDate or endDate at
                    // its earlier value, which is null before any conversion.
                    if (card_dates != null && card_dates.contains(".")) {
                        endDate = card_dates.replace(".", "-");
                    }
                    if (license_start_date != null && license_start_date.contains(".")) {
                        startDate = license_start_date.replace(".", "-");
                    }

                    // Sends the form. Only a successful response moves STEP to "2".
                    upfirstdate();

                } else if (STEP.equals("2")) {
                    // In steps two and three the button closes the screen and sets the refresh
                    // flag. Any other STEP value only closes it.
                    finish();
                    PublicResources.MYISREFRESH = true;
                } else if (STEP.equals("3")) { // 确认
                    finish();
                    PublicResources.MYISREFRESH = true;
                } else {
                    finish();
                }
            }

        });

    }

    /**
     * Shows the full-screen example dialog with the alertdialog6 layout. Its close area cancels
     * the dialog, and because it is cancelable a back press also cancels it.
     */
    @SuppressLint("SetTextI18n")
    private void show_shili() { // 身份证照片示例
        // Does nothing once the activity is finishing, so the dialog is never shown over a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // The custom layout is applied to the window after show(), so it replaces the dialog's own
        // content each time it opens.
        window.setContentView(R.layout.alertdialog6);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        RelativeLayout rl_cancer = window.findViewById(R.id.rl_cancer);
        rl_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    /**
     * End of validity in dotted form, for example "2040.01.05". It is "2999.12.31" in long-term
     * mode and empty before any OCR result or pick.
     */
    String card_dates = "";

    // 身份证识别
    private void check_idcard(OcrType old) {
        // Starts the OCR SDK for the given side with the shared switch configuration. The parsed
        // card fields arrive as an IdCardOcrResult in one of the two callbacks below.
        OcrSDKKit.getInstance().startProcessOcrResultEntity(this, old,
                CustomConfigUtil.getInstance().getSwitchConfig(),
                IdCardOcrResult.class, new ISdkOcrEntityResultListener<IdCardOcrResult>() {
                    @Override
                    public void onProcessSucceed(IdCardOcrResult response, OcrProcessResult ocrProcessResult) {
                        Log.i("ITEST", "Succeed    " + ocrProcessResult);
                        // The SDK returns the captured image as a base64 string; it is decoded
                        // into a bitmap below.
                        String arg = ocrProcessResult.getImageBase64Str();
                        try {
                            iv_idcard_type.setBackground(ContextCompat.getDrawable(PersonaAcitvity.this, R.drawable.idcard_type));

                            // The notice and its clickable example span are rebuilt here because
                            // the failure path below replaces the notice with plain error text.
                            SpannableStringBuilder builder = new SpannableStringBuilder("请上传清晰彩色完整的原件照片，身份证各项信息及头像清晰可见容易识别；证件必须真实拍摄，不能使用复印件，图片大小不超过2M。上传身份证照片示例");
                            NoLineClickSpan clickSpan = new NoLineClickSpan(PersonaAcitvity.this, R.color.bankorange) {
                                @Override
                                public void onClick(@NonNull View view) {
                                    show_shili();
                                }
                            };
                            builder.setSpan(clickSpan, 61, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_idcard_err.setHighlightColor(ContextCompat.getColor(PersonaAcitvity.this, R.color.white));
                            tv_idcard_err.setText(builder);

                            // On success the overlay for the captured side reads "编辑" on a dark
                            // background. The failure path uses "修改" on red.
                            if (id_type.equals("头像面")) {
                                rl_err_before.setVisibility(View.VISIBLE);
                                tv_before.setText("编辑");
                                rl_err_before.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity.this, R.color.black993));
                            } else {
                                rl_err_after.setVisibility(View.VISIBLE);
                                tv_after.setText("编辑");
                                rl_err_after.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity.this, R.color.black993));
                            }

                            Bitmap bitmap = ImageFileUtils.base64ToBitmap(arg);
                            // getByteCount is width times height times bytes per pixel. A 1000x700
                            // ARGB_8888 image is 2,800,000 bytes, above 660000, so it is shrunk to
                            // 333x233, which is 310,356 bytes, and re-encoded.
                            if (bitmap.getByteCount() > 660000) {
                                bitmap3 = changeBitmapSize(bitmap);
                                srcBase64 = ImageFileUtils.bitmapToBase64(bitmap3);
                            } else {
                                // 原图
                                srcBase64 = arg;
                                bitmap3 = bitmap;
                            }
                            // The on-screen preview uses the full-size decoded bitmap, while the
                            // shrunk bitmap3 is the one that gets saved and uploaded.
                            Drawable temp = ImageFileUtils.BitmapToDrawable(bitmap, PersonaAcitvity.this);

                            Log.i("ITEST", "bitmap" + bitmap.getByteCount() + "    " + arg.length());

                            if (id_type.equals("头像面")) {
                                up_before = "1";
                                content_before = srcBase64;
                                id_before.setImageDrawable(temp);

                                // Below Android R the image goes through setPicToView, which
                                // writes the cache file and then uploads. On R and above SaveUtils
                                // saves it and the upload starts at once. Both paths set fileName,
                                // which uploadFile2 reads.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    setPicToView(bitmap3);
                                } else {
                                    fileName = SaveUtils.saveBitmapToAlbumAfterQ(PersonaAcitvity.this, bitmap3);
                                    uploadFile2();
                                }


                                // The OCR values overwrite whatever the user has typed into the
                                // three card fields.
                                card_name.setText(response.getName());
                                card_num.setText(response.getIdNum());
                                card_address.setText(response.getAddress());

                            } else { // 反面
                                content_after = srcBase64;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    setPicToView(bitmap3);
                                } else {
                                    fileName = SaveUtils.saveBitmapToAlbumAfterQ(PersonaAcitvity.this, bitmap3);
                                    uploadFile2();
                                }
                                up_after = "1";
                                // The validity text is split on "-". For "2020.01.05-2040.01.05"
                                // the start is "2020.01.05" and the end is "2040.01.05". An end of
                                // "长期" switches to long-term mode. Text without "-" leaves the
                                // dates untouched.
                                String date = response.getValidDate();
                                if (date != null && date.contains("-")) {
                                    String[] dates = date.split("-");
                                    license_start_date = dates[0];
                                    // The end date is stored in the static PublicResources field,
                                    // which changtype reads.
                                    PublicResources.license_end_date = dates[1];
                                    if (dates[1].equals("长期")) {
                                        islongtime = true;
                                    } else {
                                        islongtime = false;
                                    }
                                    changtype(islongtime);
                                }
                                id_after.setBackground(temp);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            UIUtils.showToast("图片上传失败，请重新上传");
                        }


                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onProcessFailed(String errorCode, String message, OcrProcessResult ocrProcessResult) {
                        // On any failure the loading dialog is hidden first, so the screen is
                        // never left blocked.
                        Log.i("ITEST", errorCode + message);
                        dismissLoadingDialog();
                        try {
                            // A cancel by the user ends the failure handling silently, with no
                            // toast and no error styling.
                            if (errorCode.equals("OcrSdk.UserCancelOcr")) {
                                return;
                            }
                            // The SDK's message is shown as a toast after a 300 ms delay through a
                            // Handler on the calling thread.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    UIUtils.showToast(message);
                                }
                            }, 300);

                            iv_idcard_type.setBackground(ContextCompat.getDrawable(PersonaAcitvity.this, R.drawable.idcard_type_err));
                            tv_idcard_err.setText("身份证照片识别失败，请检查照片正反面是否上传正确，且照片清晰、有效");

                            // A failed front side fills all three fields with the "请重新识别"
                            // placeholder, which the submit checks then refuse.
                            if (id_type.equals("头像面")) {
                                setcardinfo("请重新识别");
                                tv_before.setText("修改");
                                rl_err_before.setVisibility(View.VISIBLE);
                                rl_err_before.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity.this, R.color.redFC4));
                            } else {
                                // A failed back side resets both dates to the "请选择" placeholder
                                // and switches to fixed-term mode. That placeholder has no dot, so
                                // changtype leaves the earlier parsed dates and labels as they
                                // were.
                                tv_after.setText("修改");
                                setcardinfo2("请重新识别");
                                islongtime = false;
                                changtype(islongtime);
                                rl_err_after.setVisibility(View.VISIBLE);
                                rl_err_after.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity.this, R.color.redFC4));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Writes the same text into the name, number and address fields.
     */
    private void setcardinfo(String arg) {
        card_name.setText(arg);
        card_num.setText(arg);
        card_address.setText(arg);
    }

    /**
     * Replaces both validity dates with a dot-free placeholder, so changtype's parsing branches
     * skip them.
     */
    private void setcardinfo2(String arg) {
        license_start_date = "请选择";
        PublicResources.license_end_date = "请选择";
    }

    /**
     * Current step of the flow: "1" is the capture form, "2" the waiting view and "3" the result
     * view. changstep and the submit button both branch on it.
     */
    String STEP = "1";

    // 上传至oss
    private void uploadFile2() {
        // The object key has the form upload/user/<yyyyMMdd>/<millis>.jpg. A capture on day D at
        // millisecond time T therefore uploads to upload/user/D/T.jpg, so two captures in the same
        // millisecond would share a key.
        t = System.currentTimeMillis() + "";
        d = new Date();

        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        uploadObject = "upload" + "/" + "user" + "/" + simpleDateFormat.format(d) + "/" + t + ".jpg";
        final String uploadKey = uploadObject;
        final String uploadSide = id_type;

        // The request is built and handed to the shared OSS client on a new thread. The upload is
        // itself asynchronous, so the result callbacks run on threads owned by the client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造上传请求。
                PutObjectRequest put = new PutObjectRequest(RequestSender.BUCKET, uploadKey, fileName);
                // 设置上传过程回调
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }

                });
                // The request reads the file at fileName, so that file must already be written
                // when this runs.
                PublicResources.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                        Log.d("update", "哈哈UploadSuccess");
                        Log.d("itest", "来源" + type);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 上传成功后的主线程处理方法。
                                dismissLoadingDialog();
                                // The loading dialog is hidden on the UI thread. On Android R and
                                // above SaveUtils.deleurl is also called with this activity.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    SaveUtils.deleurl(PersonaAcitvity.this);
                                }
                            }
                        });
                        // A global success flag that other code can read; it is set before the URL
                        // fields below are filled.
                        PublicResources.UPLOADSUCCESS = true;

                        // The side and object key are taken when the upload starts, so the URL
                        // lands in the field of the side that was photographed. This runs on the
                        // OSS callback thread, not the UI thread.
                        if (uploadSide.equals("头像面")) {
                            // 身份证正面
                            before_url =  RequestSender.ADDRESS + uploadKey;
                        } else {
                            after_url = RequestSender.ADDRESS + uploadKey;
                        }
                        Log.i("update", RequestSender.ADDRESS + uploadKey);


                        Log.d("update", "哈哈2 " + result.getETag());
                        Log.d("update", "哈哈3 " + result.getRequestId());

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // On failure the UI thread shows a toast and hides the loading dialog. The
                        // matching URL field keeps its earlier value, which is empty if that side
                        // never uploaded, so the submit checks ask for the side again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtils.showToast("图片上传失败，请重新上传");
                                dismissLoadingDialog();
                            }
                        });
                        // A failed upload calls check_Img2 again, the same call onCreate makes,
                        // and clears UPLOADSUCCESS.
                        RequestSender.check_Img2(PersonaAcitvity.this);
                        // Both kinds of exception may be null, so each is checked before it is
                        // logged.
                        PublicResources.UPLOADSUCCESS = false;
                        // 请求异常处理。
                        if (clientException != null) {
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            Log.e("update", serviceException.getErrorCode());
                            Log.e("update", serviceException.getRequestId());
                            Log.e("update", serviceException.getHostId());
                            Log.e("update", serviceException.getRawMessage());
                        }
                    }
                });

            }
        }).start();

    }

    private static String path = "/sdcard/";//sd路径
    /**
     * Path of the last saved image. uploadFile2 uploads from it, and below Android R onDestroy
     * deletes it.
     */
    private String fileName;
    /**
     * Holds only the path of the latest saved image.
     */
    private List<String> url = new ArrayList<>();

    // 保存图片到本地并上传
    private void setPicToView(Bitmap mBitmap) {
        // Writes the bitmap as a JPEG cache file and starts the upload. This needs mounted
        // external storage and write permission.
        String storage = Environment.getExternalStorageState();
        if (storage.equals(Environment.MEDIA_MOUNTED)) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //判断保存到SD卡的权限是否open
                // The stream is flushed and closed in the finally block, whether or not the write
                // succeeded.
                FileOutputStream fos = null;
                File file = getCacheDir();
                file.mkdirs();//创建文件夹
                // Every capture overwrites the same "a.jpg" in the app cache directory, and url is
                // reset to that single entry.
                fileName = new File(file, "a" + ".jpg").getPath();
                url.clear();
                url.add(fileName);
                try {
                    fos = new FileOutputStream(fileName);
                    // The bitmap is compressed at JPEG quality 50, and the upload is started from
                    // the path just written.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    uploadFile2();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    UIUtils.showToast("图片上传失败，请重新上传");
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Without write permission the loading dialog is hidden and show3 is called with
                // "WRITE"; nothing is saved or uploaded.
                dismissLoadingDialog();
                show3(this, "WRITE");
                return;
            }
        } else {
            // When external storage is not mounted, only the loading dialog is hidden and no
            // upload happens.
            dismissLoadingDialog();
        }
    }

    /**
     * Resets every step indicator, panel, the button and the chooser link to their inactive or
     * hidden state, then turns on the parts for the given step. An unknown step shows only the top
     * bar.
     */
    private void changstep(String step) {
        iv_ovl1.setVisibility(View.INVISIBLE);
        iv_ovl2.setVisibility(View.INVISIBLE);
        iv_ovl3.setVisibility(View.INVISIBLE);
        iv_line1.setBackground(ContextCompat.getDrawable(this, R.drawable.line1_huifu));
        iv_line2.setBackground(ContextCompat.getDrawable(this, R.drawable.line1_huifu));
        ll_part1.setVisibility(View.GONE);
        ll_part2.setVisibility(View.GONE);
        ll_part3.setVisibility(View.GONE);
        btn_person_login.setVisibility(View.GONE);
        tv_chang.setVisibility(View.GONE);
        ll_part_top.setVisibility(View.VISIBLE);
        switch (step) {
            case "1":
                tv_chang.setVisibility(View.VISIBLE);
                btn_person_login.setVisibility(View.VISIBLE);
                iv_line1.setBackground(ContextCompat.getDrawable(this, R.drawable.line1_huifu2));
                ll_part1.setVisibility(View.VISIBLE);
                tv_step1.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                iv_ovl1.setVisibility(View.VISIBLE);
                break;
            case "2":
                iv_line1.setBackground(ContextCompat.getDrawable(this, R.drawable.line1_huifu2));
                ll_part2.setVisibility(View.VISIBLE);
                tv_step2.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                iv_ovl2.setVisibility(View.VISIBLE);
                // After three seconds the view moves to step three, but only if STEP is still "2".
                // The STEP field itself stays "2", and the button's step-two and step-three
                // branches act alike.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (STEP.equals("2")) {
                            changstep("3");
                        }
                    }
                }, 3000);//延时3s
                break;
            case "3":
                btn_person_login.setVisibility(View.VISIBLE);
                btn_person_login.setText("确认");
                iv_line1.setBackground(ContextCompat.getDrawable(this, R.drawable.line1_huifu2));
                iv_line2.setBackground(ContextCompat.getDrawable(this, R.drawable.line1_huifu2));
                ll_part3.setVisibility(View.VISIBLE);
                tv_step3.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                iv_ovl3.setVisibility(View.VISIBLE);
                ll_part_top.setVisibility(View.GONE);
                // Entering step three loads the stored record from the server.
                getdate();
                break;

        }

    }

    /**
     * True in long-term mode. It blocks the end-date picker and drives changtype's styling and
     * labels.
     */
    private boolean islongtime;


    /**
     * Styles the two toggles, then updates the date state and labels. Long-term mode fixes the end
     * at the 2999.12.31 value; fixed-term mode parses the stored end date. Both modes parse the
     * start date.
     */
    private void changtype(boolean lasts) { // 期限选择
        if (lasts) {
            tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
            tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
            tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));
        } else {
            tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
            tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
            tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));
        }
        // 结束时间显示
        if (lasts) {
            // The long-term values are written only while PublicResources.license_end_date is not
            // null.
            if (PublicResources.license_end_date != null) {
                card_dates = "2999.12.31";
                mYear2 = 2999;
                mMonth2 = 12;
                mday2 = 31;
                seleTime2 = DateUtils.dataTwo(mYear2 + "-" + mMonth2 + "-" + mday2 + " 23:59");
            }
        } else {
            // The dotted end date is parsed only if it contains a dot, its first part is numeric
            // and there are at least three parts. For example "2040.01.05" becomes "2040-01-05"
            // and then year 2040, month 1, day 5.
            if (PublicResources.license_end_date != null && PublicResources.license_end_date.contains(".")) {
                card_dates = PublicResources.license_end_date;
                String date = PublicResources.license_end_date.replace(".", "-");
                String[] datelist = date.split("-");
                if (DateUtils.isNum(datelist[0]) && datelist.length > 2) {
                    mYear2 = Integer.parseInt(datelist[0]);
                    mMonth2 = Integer.parseInt(datelist[1]);
                    mday2 = Integer.parseInt(datelist[2]);
                    seleTime2 = DateUtils.dataTwo(mYear2 + "-" + mMonth2 + "-" + mday2 + " 23:59");
                }
            }
        }
        // 开始时间显示
        if (license_start_date != null && license_start_date.contains(".")) {
            // The start date is parsed by the same rules and shown with hyphens, and seleTime is
            // computed from it.
            String date = license_start_date.replace(".", "-");
            String[] datelist = date.split("-");
            if (DateUtils.isNum(datelist[0]) && datelist.length > 2) {
                tv_begin_time.setText(license_start_date.replace(".", "-"));
                mYear1 = Integer.parseInt(datelist[0]);
                mMonth1 = Integer.parseInt(datelist[1]);
                mday1 = Integer.parseInt(datelist[2]);
                seleTime = DateUtils.dataTwo(mYear1 + "-" + mMonth1 + "-" + mday1 + " 23:59");
            }
        }
        // The end label reads "长期" in long-term mode. Otherwise it shows the hyphenated
        // card_dates, or the "请选择截止日期" prompt if card_dates is empty.
        if (lasts) {
            tv_end_time.setText("长期");
        } else {
            if (card_dates != null && !card_dates.isEmpty()) {
                tv_end_time.setText(card_dates.replace(".", "-"));
            } else {
                tv_end_time.setText("请选择截止日期");
            }
        }

        Log.i("itest", license_start_date + "  " + card_dates);
    }


    // 上传的图片过大时，宽高缩小为三分之一
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        // Returns a copy scaled to a third of the width and height. The input bitmap is left
        // unchanged.
        int height;
        int width;
        //获得图片的宽高
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        Log.e("width", "width:" + width);
        Log.e("height", "height:" + height);

        //设置想要的大小
        int newWidth = width / 3;
        // Integer division rounds down, so a 1000x700 image targets 333x233. That gives scales of
        // 0.333 and about 0.3329.
        int newHeight = height / 3;

        //计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // createBitmap with this matrix and filtering on builds the resized copy. The logged size
        // comes from the new bitmap itself.
        matrix.postScale(scaleWidth, scaleHeight);

        //得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        newWidth = newbm.getWidth();
        newHeight = newbm.getHeight();
        Log.e("newWidth", "newWidth" + newWidth);
        Log.e("newHeight", "newHeight" + newHeight);
        return newbm;

    }


    /**
     * These are filled only by a successful OSS upload, as ADDRESS plus the object key.
     */
    private String before_url = "";
    private String after_url = "";

    /**
     * Handles notice-click flags: "拍照和相册管理器" restarts OCR for the side in id_type, and "相册" saves
     * and uploads bitmap3 again. Any other flag is ignored.
     */
    @Override
    public void onClick(String flage) {
        if (flage.equals("拍照和相册管理器")) {
            if (id_type.equals("头像面")) {
                check_idcard(OcrType.IDCardOCR_FRONT);
            } else {
                check_idcard(OcrType.IDCardOCR_BACK);
            }
        } else if (flage.equals("相册")) {
            setPicToView(bitmap3);
        }
    }

    private List<View> popupViews = new ArrayList<>();
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    List<String> imageList = new ArrayList<>();

    /**
     * The three NumberPickerView listener methods have empty bodies, so scroll and value changes
     * have no effect on this screen.
     */
    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }


    private int type = 0;

    // 时间 年月日
    public void onYearMonthDayPicker(int year, int month, int day) {
        // Opens a year/month/day picker preset to the given date. A pick goes to the start or the
        // end field according to from_time.
        DatePicker picker = new DatePicker(PersonaAcitvity.this, 0);
        if (picker.isShowing()) {
            picker.dismiss();
        }
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        // Selectable dates run from 1950-01-01 to 2100-12-31, which is why the long-term 2999 end
        // is swapped for today before the picker opens.
        picker.setDateRangeStart(1950, 1, 1);
        picker.setDateRangeEnd(2100, 12, 31);
        picker.setLineVisible(true);
        picker.setLineSpaceMultiplier(3f);//设置间距行数
        picker.setUseWeight(true);
        picker.setLabel("年", "月", "日     ");
        picker.setTextColor(this.getResources().getColor(R.color.home_black131));
        picker.setLabelTextColor(this.getResources().getColor(R.color.home_black131));
        picker.setLineColor(this.getResources().getColor(R.color.check_bg));
        picker.setCancelTextColor(this.getResources().getColor(R.color.btnred));//设置取消文字的颜色
        picker.setSubmitTextColor(this.getResources().getColor(R.color.btnred));//设置确定文字的颜色
        picker.setTopBackgroundColor(this.getResources().getColor(R.color.white));
        picker.setTopLineColor(this.getResources().getColor(R.color.white));
        picker.setTopHeight(45);//设置主标题部分高度
        picker.setTextSize(18);
        picker.setOffset(2);//滚轮条目偏移数量
        picker.setAnimationStyle(R.style.AnimBottom);//设置特定的动画效果
        // Hour and minute are passed as 0; only the date part is used.
        picker.setSelectedItem(year, month, day, 0, 0);
        picker.setTitleTextSize(15);
        picker.setTitleTextColor(this.getResources().getColor(R.color.redfontgray));
        picker.setResetWhileWheel(false);//联动
        picker.setCycleDisable(false);
        // The wheel callbacks have empty bodies; only the final pick is acted on.
        picker.setOnWheelListener(new DateTimePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {

            }

            @Override
            public void onMonthWheeled(int index, String month) {

            }

            @Override
            public void onDayWheeled(int index, String day) {

            }

            @Override
            public void onHourWheeled(int index, String hour) {

            }

            @Override
            public void onMinuteWheeled(int index, String minute) {

            }
        });

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day,
                                         String hour, String minute) {
                // A start pick stores seleTime, shows the hyphenated label, keeps the dotted form
                // in license_start_date and remembers the numbers for reopening.
                if (from_time.equals("begin_time")) {
                    seleTime = DateUtils.dataTwo(year + "-" + month + "-" + day + " 23:59");
                    tv_begin_time.setText(year + "-" + month + "-" + day);
                    license_start_date = year + "." + month + "." + day;
                    mYear1 = Integer.parseInt(year);
                    mMonth1 = Integer.parseInt(month);
                    mday1 = Integer.parseInt(day);
                } else {
                    // An end date cannot be picked until a start date exists, from OCR or from the
                    // start picker.
                    if (seleTime == null) {
                        UIUtils.showToast("请先选择有效开始日期");
                        return;
                    }
                    Log.i("数据结果", seleTime + " ");
                    seleTime2 = DateUtils.dataTwo(year + "-" + month + "-" + day + " 23:59");
                    // Both values are parsed as numbers, and the end is refused only when the
                    // start is strictly greater. An end on the same day as the start is therefore
                    // accepted.
                    if (Double.parseDouble(seleTime) > Double.parseDouble(seleTime2)) {
                        UIUtils.showToast("结束时间不能小于开始时间");
                        return;
                    }
                    mYear2 = Integer.parseInt(year);
                    mMonth2 = Integer.parseInt(month);
                    mday2 = Integer.parseInt(day);
                    tv_end_time.setText(year + "-" + month + "-" + day);
                    // The end is written to the static PublicResources field and to card_dates,
                    // both in dotted form, matching what OCR produces.
                    PublicResources.license_end_date = year + "." + month + "." + day;
                    card_dates = PublicResources.license_end_date;
                }
            }

        });
        picker.show();
    }


    /**
     * Posts the card details, both image URLs and the hyphenated dates, then moves to step two
     * once the response succeeds.
     */
    @SuppressLint("SetTextI18n")
    private void upfirstdate() {

        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // The request sends the field texts as typed, or as OCR filled them, with no further
        // trimming.
        map.put("realName", card_name.getText().toString());
        map.put("cardNo", card_num.getText().toString());
        map.put("cardAddress", card_address.getText().toString());
        map.put("cardNumWitnessUrl", before_url);
        map.put("cardNumBackUrl", after_url);
        map.put("cardStartTime", startDate); // 身份证有效开始时间
        map.put("cardEndTime", endDate); // 身份证有效结束时间


        NetVisitor.getInstance_Javajson2(map, this, this.getApplication(), "https://auth.service.example/api/v1/individual/auth/submitPersonAuthInfo", "submitPersonAuthInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                dismissLoadingDialog();
                if (object != null) {
                    if (object.get("code").getAsString().equals("1")) {
                        // The view scrolls to the top and moves to step two only when the response
                        // has code "1" and non-null data. Any other response leaves the form as it
                        // is.
                        if (!object.get("data").isJsonNull()) {
                            object.get("data").toString();
                            Log.i("yunmuwu", "onNext  value=数据结果  " + object);
                            scr.scrollTo(0, 0);
                            STEP = "2";
                            changstep(STEP);
                        }
                    }
                }
            }

            @Override
            public void failed(IOException iOException) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Hyphenated validity dates set by the submit button just before upfirstdate sends them.
     */
    private String  startDate;
    private String endDate;


}
