package cn.drarenia.buy.Activity.RealNameRegist;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.AutoSizeUtils;
import cn.drarenia.buy.netutils.CustomConfigUtil;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.DownImage;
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
import com.google.gson.JsonArray;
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
 * Activity for the three-step update flow. The NumberPickerView listener methods it implements
 * have empty bodies, because all date picking goes through the DatePicker built in
 * onYearMonthDayPicker. It also receives notice clicks from BaseActivity2 through onClick(String).
 */
public class PersonaAcitvity2 extends BaseActivity2 implements BaseActivity2.OnNoticeClickListener
        , NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {

    /**
     * Panels for steps 1, 2 and 3. changstep hides all three and then shows only the one for the
     * current step.
     */
    private LinearLayout ll_part1,ll_part2,ll_part3;
    private PersonaAcitvity2 main;
    private TextView tv_before,tv_after,tv_idcard_err,tv_name,tv_idType,tv_idNum,tv_idNum_youxiaoqi,tv_begin_time,tv_end_time, tv_longtime,tv_shorttime;
    private LinearLayout ll_begin_time,ll_end_time,idcard_type_err;
    /**
     * True when the card has no end date. The end date is then stored as the sentinel "2999.12.31"
     * in card_dates, or seen as "2999-12-31" from the server, and the end-date picker is disabled.
     */
    private boolean islongtime;
    /**
     * Three dates as year, 1-based month and day: today (mYear…), the validity start (mYear1…) and
     * the validity end (mYear2…). A zero in mYear2 means no end date has been parsed yet; 2999
     * means the long-term sentinel.
     */
    private  int mYear,mMonth,mday,mYear1,mMonth1,mday1, mYear2,mMonth2,mday2;
    private ScrollView scr;
    SimpleDateFormat simpleDateFormat;
    String uploadObject;
    Date d;
    /**
     * Validity end date in dotted form such as "2030.1.5", or the long-term sentinel "2999.12.31".
     * It starts empty so changtype and the submit checks can call contains() on it.
     */
    String t, card_dates="";
    private ImageView id_after, id_before, iv_idcard_type;
    /**
     * id_type holds the card side being scanned. "头像面" is the portrait side and any other value is
     * treated as the emblem side. corporateIDCardN is the ID number already on file, which a new
     * portrait scan must match.
     */
    private String id_type, fileName,corporateIDCardN;
    private String content_before,content_after;
    /**
     * Set to "1" once a side has been recognised.
     */
    private String up_before = "0", up_after = "0";
    private RelativeLayout rl_err_after,rl_err_before;
    private EditText card_name, card_num, card_address;
    /**
     * license_start_date is the dotted start date from OCR or the picker. startDate and endDate
     * are the hyphenated dates sent by upfirstdate; they are first filled from the server and then
     * replaced at submit when dotted values exist.
     */
    private String license_start_date, endDate, money21, startDate;
    private List<View> popupViews = new ArrayList<>();
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    private int type = 0;
    /**
     * Current step as a string, "1", "2" or "3". It decides what changstep shows and what the
     * submit button does.
     */
    String STEP="1";//步骤
    /**
     * Uploaded image URLs for the portrait and emblem sides. An empty string means that side has
     * no usable upload, and submit refuses to continue until both are set.
     */
    private String before_url = "", after_url = "";
    private String from_time,seleTime, seleTime2; // 起止日期对应的时间值，用于比较先后
    /**
     * Folder used below Android 11 for the temporary JPEG written by setPicToView.
     */
    private static String path = "/sdcard/";
    /**
     * One full-screen dialog shared by show_shili, show_tishi and show5. Each of them replaces its
     * content, so only one of these messages can be on screen at a time.
     */
    private AlertDialog dialog;
    private List<String> url = new ArrayList<>();
    List<String> imageList = new ArrayList<String>();
    /**
     * Last recognised card image after any shrinking. This is the bitmap that gets saved and
     * uploaded, and the "相册2" notice path saves it again.
     */
    private Bitmap bitmap3;
    private String srcBase64;
    private Button btn_person_login;
    private AlertDialog window;
    /**
     * Sets up the screen in a fixed order. The layout is inflated before initview looks up views,
     * the shared dialog exists before getdate can call show5, and initview runs before
     * changstep(STEP) touches the panels and button. PublicResources.license_end_date is cleared
     * first so that a value left from an earlier visit cannot feed changtype.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person3);
        this.main = this;
        ImmersionBar mImmersionBar = ImmersionBar.with(PersonaAcitvity2.this)
                .keyboardEnable(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        Calendar calendar = Calendar.getInstance();
        AutoSizeUtils.setCustomDensity(PersonaAcitvity2.this, this.getApplication());
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added to match the 1-based months used by the
        // picker and the date strings.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mday = calendar.get(Calendar.DAY_OF_MONTH);
        main.setOnNoticeClickListener(this);
        PublicResources.license_end_date = null;
        initview();
        RequestSender.check_Img2(this);
        changstep(STEP);
    }


    /**
     * Fetches the stored personal authentication record and copies it into both the read-only
     * summary and the editable form. Editable fields are prefilled only when the server value is
     * non-empty. When a number is on file, the number field is locked and the number is kept in
     * corporateIDCardN for the portrait-side match check. The loading dialog is dismissed in both
     * callbacks.
     */
    private void getdate() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        NetVisitor.getInstance_Javajson2(map, this, PersonaAcitvity2.this.getApplication(), "https://unified-auth.example/api/v1/individual/auth/queryAuthInfo", "queryAuthInfo", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;
            @Override
            public void success(JsonObject output) throws IOException {
                dismissLoadingDialog();
                if (output != null) {
                    // Only a response with code "1" and a non-null data element is used; any other
                    // reply leaves the form as it is.
                    if (output.get("code").getAsString().equals("1") && !output.get("data").isJsonNull()) {
                        JsonObject form = RequestSender.decodeJsonStr(output.get("data").toString());
                        JsonObject form3 = null;
                        if(form.has("personAuthInfo") && !form.get("personAuthInfo").isJsonNull()){
                            form3 = RequestSender.decodeJsonStr(form.get("personAuthInfo").toString());
                            tv_name.setText(RequestSender.getField(form3,"name"));
                            if(!RequestSender.getField1(form3,"nameN").isEmpty()){
                                card_name.setText(RequestSender.getField1(form3,"nameN"));
                            }
                            if(!RequestSender.getField1(form3,"corporateIDCardN").isEmpty()){
                                card_num.setText(RequestSender.getField1(form3,"corporateIDCardN"));
                                corporateIDCardN = RequestSender.getField1(form3,"corporateIDCardN");
                                // A number already on file cannot be edited here. Scans that carry
                                // a different number are rejected in check_idcard.
                                card_num.setEnabled(false);
                            }else {
                                card_num.setEnabled(true);
                            }
                            tv_idType.setText(RequestSender.getField(form3,"corporateIDCardTypeName"));
                            // When the stored type name does not contain "身份证", show5 opens a
                            // dialog that cannot be cancelled, and its button closes the screen.
                            if(!RequestSender.getField(form3,"corporateIDCardTypeName").contains("身份证")){
                                show5("非身份证用户暂不支持更新实名信息，如有疑问请联系客服：400-000-0000");
                            }
                            tv_idNum.setText(RequestSender.getField(form3,"corporateIDCard"));
                            if(!RequestSender.getField1(form3,"corporateIDCardAddress").isEmpty()){
                                card_address.setText(RequestSender.getField1(form3,"corporateIDCardAddress"));
                            }
                            if(!RequestSender.getField1(form3,"idCardFront").isEmpty()){
                                // Stored card images are shown, and taken as the current upload
                                // URLs, only when PublicResources.idcardIsExpiry equals "1".
                                if(PublicResources.idcardIsExpiry.equals("1")){
                                    before_url = RequestSender.getField(form3,"idCardFront");
                                    rl_err_before.setVisibility(View.VISIBLE);
                                    DownImage.displayRoundImage2(before_url, id_before, PersonaAcitvity2.this, 2);
                                }
                            }
                            if(!RequestSender.getField1(form3,"idCardReverseSide").isEmpty()){
                                if(PublicResources.idcardIsExpiry.equals("1")){
                                    after_url = RequestSender.getField(form3,"idCardReverseSide");
                                    rl_err_after.setVisibility(View.VISIBLE);
                                    DownImage.displayRoundImage2(after_url, id_after, PersonaAcitvity2.this, 2);
                                }
                            }
                            startDate = RequestSender.getField1(form3,"corporateIDCardStartTime");
                            endDate = RequestSender.getField1(form3,"corporateIDCardEndTime");
                            if(!RequestSender.getField1(form3,"corporateIDCardStartTime").isEmpty()&&!RequestSender.getField1(form3,"corporateIDCardEndTime").isEmpty()){
                                // "2999-12-31" is the server's long-term end date, so the summary
                                // shows "长期" in place of the date.
                                if(RequestSender.getField(form3,"corporateIDCardEndTime").equals("2999-12-31")){
                                    tv_idNum_youxiaoqi.setText(RequestSender.getField(form3,"corporateIDCardStartTime")+" 至 长期");
                                }else {
                                    tv_idNum_youxiaoqi.setText(RequestSender.getField1(form3,"corporateIDCardStartTime")
                                            + " 至 " + RequestSender.getField1(form3,"corporateIDCardEndTime"));
                                }

                            }
                            // Parses a start date such as "2010-03-05" into mYear1=2010,
                            // mMonth1=3, mday1=5. This happens only when the year part is numeric
                            // and there are at least three parts. seleTime is then set to the end
                            // of that day so that later end-date picks can be compared against it.
                            if(startDate.contains("-")){
                                String[] split = startDate.split("-");
                                if(DateUtils.isNum(split[0])){
                                    if(split.length>2){
                                        mYear1 = Integer.parseInt(split[0]);
                                        mMonth1 = Integer.parseInt(split[1]);
                                        mday1= Integer.parseInt(split[2]);
                                    }
                                }
                                tv_begin_time.setText(startDate);
                                seleTime = DateUtils.dataTwo(mYear1+"-"+mMonth1+"-"+mday1+" 23:59");
                            }
                            // islongtime is only ever turned on here, never off, so a short stored
                            // end date keeps whatever value initview's buttons left.
                            if(endDate.equals("2999-12-31")){
                                islongtime=true;
                            }
                            if(islongtime){
                                tv_end_time.setText("长期");
                                tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.red));
                                tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
                                tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
                                tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));
                            }else if(endDate.contains("-")){
                                // A short end date like "2030-06-01" sets mYear2, mMonth2 and
                                // mday2, shows the date and highlights the "short-term" button. If
                                // the string is malformed, the end label keeps its placeholder.
                                String[] split = endDate.split("-");
                                    if(DateUtils.isNum(split[0])){
                                        if(split.length>2){
                                            mYear2 = Integer.parseInt(split[0]);
                                            mMonth2 = Integer.parseInt(split[1]);
                                            mday2= Integer.parseInt(split[2]);
                                            tv_end_time.setText(endDate);
                                            tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.red));
                                            tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
                                            tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
                                            tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));
                                        }
                                    }
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PublicResources.MYISREFRESH = true;
    }

    /**
     * Looks up the views and wires their listeners. The header gets a top margin of
     * PublicResources.TOPH, and the two date rows, the long/short toggles, both card-side tiles
     * and the submit button get click handlers. The submit handler's checks depend on the field
     * state that the OCR callbacks and the picker leave behind.
     */
    private void initview() {

        View viewHead = findViewById(R.id.in_project_head);
        LinearLayout ll_home = viewHead.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        LinearLayout ll_free = viewHead.findViewById(R.id.iv_head_back);
        ll_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_head_title = viewHead.findViewById(R.id.tv_head_title);
        tv_head_title.setText("更新个人认证信息");

        scr = findViewById(R.id.scr);

        ll_part1 = findViewById(R.id.ll_part1);
        ll_part2 = findViewById(R.id.ll_part2);
        ll_part3 = findViewById(R.id.ll_part3);

        idcard_type_err = findViewById(R.id.idcard_type_err);
        iv_idcard_type = findViewById(R.id.iv_idcard_type);

        RelativeLayout rl_id_before = findViewById(R.id.rl_id_before);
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
        RelativeLayout tv_zhengjian_show = findViewById(R.id.tv_zhengjian_show);
        tv_zhengjian_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup on each tap, sized to its content and dismissed by an outside
                // touch. It is dropped down under the tapped row.
                PopupWindow popupWindow = new PopupWindow(PersonaAcitvity2.this);
                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                popupWindow.setWidth(width);
                popupWindow.setHeight(height);
                popupWindow.setContentView(LayoutInflater.from(PersonaAcitvity2.this).inflate(R.layout.pop_window_text, null));
                int[] xy = new int[2];
                v.getLocationOnScreen(xy);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                // Measuring with (0, 0) means UNSPECIFIED, so the content reports its natural
                // size. The measured w and h are read but not used for placement.
                popupWindow.getContentView().measure(0,
                        0);
                int h = popupWindow.getContentView().getMeasuredHeight();
                int w = popupWindow.getContentView().getMeasuredWidth();
                popupWindow.showAsDropDown(tv_zhengjian_show);
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder("请上传清晰彩色完整的原件照片，身份证各项信息及头像清晰可见容易识别；" +
                "证件必须真实拍摄，不能使用复印件，图片大小不超过2M。上传身份证照片示例");

        NoLineClickSpan noLineSpan = new NoLineClickSpan(this,R.color.bankorange) {
            @Override
            public void onClick(View widget) {
                show_shili();
            }
        };
        // Characters 61 through 69 of the message become an orange link that opens the
        // sample-photo dialog. check_idcard rebuilds the same text with the same offsets, so both
        // places must change together if the wording changes.
        builder.setSpan(noLineSpan, 61, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_idcard_err.setHighlightColor(ContextCompat.getColor(this, R.color.white));
        tv_idcard_err.setText(builder);
        // Without LinkMovementMethod the clickable span would not react to taps.
        tv_idcard_err.setMovementMethod(LinkMovementMethod.getInstance());

        ll_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_time  = "begin_time";

                // While the start label still shows its "选择" placeholder, the picker opens on
                // today's date; otherwise it opens on the chosen start date.
                if(tv_begin_time.getText().toString().contains("选择")){
                    onYearMonthDayPicker(mYear,mMonth,mday);
                }else {
                    onYearMonthDayPicker(mYear1,mMonth1,mday1);
                }

            }
        });


        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Long-term cards have no end date to pick, so the row ignores taps.
                if(islongtime){
                    return;
                }

                from_time = "end_time";

                if(tv_end_time.getText().toString().contains("选择")){
                    onYearMonthDayPicker(mYear,mMonth,mday);
                }else{
                    //点击的时候判断年月的值，取合理值
                    if(mYear2==2999){
                        Calendar calendar = Calendar.getInstance();
                        mYear2 = calendar.get(Calendar.YEAR);
                        mMonth2 = calendar.get(Calendar.MONTH) + 1;
                        mday2 = calendar.get(Calendar.DAY_OF_MONTH);
                    }else if(mYear2==0) {
                        Calendar calendar = Calendar.getInstance();
                        mYear2 = calendar.get(Calendar.YEAR);
                        mMonth2 = calendar.get(Calendar.MONTH) + 1;
                        mday2 = calendar.get(Calendar.DAY_OF_MONTH);
                    }

                    onYearMonthDayPicker(mYear2,mMonth2,mday2);
                }
            }
        });

        tv_shorttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggles only change islongtime. changtype then restyles the buttons and
                // rebuilds the end-date text and card_dates from the saved dates.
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

        // 人像面
        rl_id_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_type  ="头像面";
                // The OCR camera starts only after the camera permission has been granted.
                // Otherwise show3 is called with "CAMERA3", and onClick(String) can then restart
                // the scan for the side stored in id_type.
                if (hasPermission(Manifest.permission.CAMERA)) {
                    try {

                        check_idcard(OcrType.IDCardOCR_FRONT);
                    } catch (Exception e) {
                        UIUtils.showToast("识别异常");
                    }
                } else {
                    show3(PersonaAcitvity2.this, "CAMERA3");
                }
            }
        });

        TextView tv_refurb = findViewById(R.id.tv_refurb);
        tv_refurb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换到步骤3并重新拉取数据
                STEP = "3";
                changstep(STEP);
            }
        });

        // 国徽面
        RelativeLayout rl_id_after = findViewById(R.id.rl_id_after);
        id_after = findViewById(R.id.iv_id_after);
        rl_id_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_type  ="国徽面";
                if (hasPermission(Manifest.permission.CAMERA)) {
                    check_idcard(OcrType.IDCardOCR_BACK);
                } else {
                    show3(PersonaAcitvity2.this, "CAMERA3");
                }
            }
        });
        rl_err_after = findViewById(R.id.rl_err_after);
        rl_err_before = findViewById(R.id.rl_err_before);

        tv_before = findViewById(R.id.tv_before);
        tv_after = findViewById(R.id.tv_after);
        tv_name = findViewById(R.id.tv_name);
        tv_idType = findViewById(R.id.tv_idType);
        tv_idNum = findViewById(R.id.tv_idNum);
        tv_idNum_youxiaoqi = findViewById(R.id.tv_idNum_youxiaoqi);
        btn_person_login = findViewById(R.id.btn_person_login);
        btn_person_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In step 1 the form is checked in order, and the first failing check shows a
                // toast and stops. Any other step finishes the screen and raises the refresh flag.
                if(STEP.equals("1")){
                    if(before_url.isEmpty()){
                        UIUtils.showToast("上传失败,请重新上传身份证人像面");
                        return;
                    }
                    if(after_url.isEmpty()){
                        UIUtils.showToast("上传失败,请重新上传身份证国徽面");
                        return;
                    }
                    if(card_name.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入真实姓名");
                        return;
                    }

                    // "请重新识别" is the text setcardinfo writes into the fields, so a field still
                    // holding it counts as not recognised.
                    if(card_name.getText().toString().equals("请重新识别")){
                        UIUtils.showToast("请重新识别你的身份证");
                        return;
                    }
                    if(card_num.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入身份证号码");
                        return;
                    }
                    if(card_num.getText().toString().equals("请重新识别")){
                        UIUtils.showToast("请重新识别你的身份证");
                        return;
                    }
                    if(card_address.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入身份证地址");
                        return;
                    }

                    if(card_address.getText().toString().equals("请重新识别")){
                        UIUtils.showToast("请重新识别你的身份证");
                        return;
                    }
                    // The date labels still hold their "请选择" placeholders until a date has been
                    // parsed or picked.
                    if (tv_begin_time.getText().toString().contains("请选择")) {
                        UIUtils.showToast("请选择起始日期");
                        return;
                    }
                    if (tv_end_time.getText().toString().contains("请选择")) {
                        UIUtils.showToast("请选择截止日期");
                        return;
                    }
                    String license_ = license_start_date +"-"+ card_dates;
                    if (license_.isEmpty() || !license_.contains("-")) {
                        UIUtils.showToast("身份证有效期格式异常");
                        return;
                    }
                    // Turns dotted dates into the hyphen form the request uses. For example,
                    // card_dates "2030.1.5" becomes endDate "2030-1-5", and the long-term
                    // "2999.12.31" becomes "2999-12-31". When no dotted value exists, the server
                    // values loaded by getdate are sent unchanged.
                    if (card_dates != null && card_dates.contains(".")) {
                        endDate = card_dates.replace(".", "-");
                    }
                    if (license_start_date != null && license_start_date.contains(".")) {
                        startDate = license_start_date.replace(".", "-");
                    }
                    upfirstdate();
                }else if(STEP.equals("2")){
                    PersonaAcitvity2.this.finish();
                    PublicResources.MYISREFRESH = true;
                }else if(STEP.equals("3")){
                    PersonaAcitvity2.this.finish();
                    PublicResources.MYISREFRESH = true;
                }else{
                    PersonaAcitvity2.this.finish();
                    PublicResources.MYISREFRESH = true;
                }
            }
        });
    }
    /**
     * Shows the sample-photo dialog, reached from the link in the hint text. It does nothing once
     * the activity is finishing, because showing a dialog on a finishing activity can fail.
     */
    private void show_shili() {
        if (isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog6);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        RelativeLayout rl_cancer = window.findViewById(R.id.rl_cancer);
        rl_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Opens the OCR SDK's capture screen for one side of the card, with the switch settings from
     * CustomConfigUtil. The result arrives in one of the two callbacks below, and id_type tells
     * them which side was scanned.
     */
    private void check_idcard(OcrType idCardOCRFront) {

        OcrSDKKit.getInstance().startProcessOcrResultEntity(
                this,
                idCardOCRFront,
                CustomConfigUtil.getInstance().getSwitchConfig(),
                IdCardOcrResult.class,
                new ISdkOcrEntityResultListener<IdCardOcrResult>() {
                    @Override
                    public void onProcessSucceed(IdCardOcrResult ocrResultEntity, OcrProcessResult ocrProcessResult) {

                        // The SDK returns the captured photo as a Base64 string. It is decoded,
                        // shrunk if large, saved and uploaded.
                        String succeed = ocrProcessResult.getImageBase64Str();
                        Log.i("ITEST" , "Succeed    "+succeed);
                        try {

                            iv_idcard_type.setBackground(ContextCompat.getDrawable(PersonaAcitvity2.this,R.drawable.idcard_type));
                            // Resets the hint icon and the linked text to their normal state, in
                            // case an earlier failed scan replaced them with the error message.
                            SpannableStringBuilder builder = new SpannableStringBuilder("请上传清晰彩色完整的原件照片，身份证各项信息及头像清晰可见容易识别；" +
                                    "证件必须真实拍摄，不能使用复印件，图片大小不超过2M。上传身份证照片示例");
                            NoLineClickSpan noLineSpan = new NoLineClickSpan(PersonaAcitvity2.this,R.color.bankorange) {
                                @Override
                                public void onClick(View widget) {
                                    //点击事件
                                    show_shili();
                                }
                            };

                            builder.setSpan(noLineSpan, 61, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_idcard_err.setHighlightColor(ContextCompat.getColor(PersonaAcitvity2.this, R.color.white));
                            tv_idcard_err.setText(builder);
                            IdCardOcrResult idCardResult = null;

                            idCardResult = ocrResultEntity;
                               Bitmap BitmapSrc = ImageFileUtils.base64ToBitmap(succeed);
                            // A bitmap taking more than 660000 bytes is scaled to a third of its
                            // width and height. At 4 bytes per pixel, a 600×400 image takes 960000
                            // bytes and becomes 200×133. Smaller images keep the SDK's original
                            // Base64 string.
                            if(BitmapSrc.getByteCount()>660000){
                                bitmap3 = changeBitmapSize(BitmapSrc);
                                srcBase64 = ImageFileUtils.bitmapToBase64(bitmap3);
                            }else{
                                srcBase64 = succeed;
                                bitmap3  = BitmapSrc;
                            }
                            ImageFileUtils.BitmapToDrawable(BitmapSrc, PersonaAcitvity2.this);
                            Log.i("ITEST" , "bitmap"+BitmapSrc.getByteCount()+"    "+succeed.length());
                            if (id_type.equals("头像面")) {
                                // When a number is on file, a portrait scan must carry the same
                                // number, compared without regard to case. On a mismatch both
                                // sides are cleared and marked red, and show_tishi explains that
                                // the identity cannot be changed. The method then returns before
                                // saving or uploading anything.
                                if(corporateIDCardN != null && !corporateIDCardN.isEmpty()){
                                    if(!idCardResult.getIdNum().equalsIgnoreCase(corporateIDCardN)){
                                        show_tishi();
                                        after_url = "";
                                        rl_err_after.setVisibility(View.VISIBLE);
                                        tv_after.setText("修改");
                                        rl_err_after.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity2.this, R.color.redFC4));
                                        DownImage.displayRoundImage22(after_url, id_after, PersonaAcitvity2.this, 2, R.drawable.idcard_after);
                                        before_url = "";
                                        rl_err_before.setVisibility(View.VISIBLE);
                                        rl_err_before.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity2.this, R.color.redFC4));
                                        tv_before.setText("修改");
                                        DownImage.displayRoundImage22(before_url, id_before, PersonaAcitvity2.this, 2, R.drawable.idcard_before);
                                        return;
                                    }
                                }else {
                                    // With no number on file, the scanned number fills the field.
                                    card_num.setText(idCardResult.getIdNum());
                                }
                                up_before = "1";
                                content_before = srcBase64;
                                // Below Android 11 (API 30) the JPEG is written to a file under
                                // path by setPicToView, which then uploads it. From Android 11 on,
                                // SaveUtils saves the bitmap to the gallery and the returned name
                                // is uploaded directly.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    setPicToView(bitmap3);
                                } else {
                                    // 保存到相册后上传到服务器
                                    fileName = SaveUtils.saveBitmapToAlbumAfterQ(PersonaAcitvity2.this, bitmap3);
                                    uploadFile2();
                                }

                                // The scanned name is used only when the name field is empty, so a
                                // name prefilled from the server is kept. The address is always
                                // replaced.
                                if(card_name.getText().toString().isEmpty()){
                                    card_name.setText(idCardResult.getName());
                                }
                                card_address.setText(idCardResult.getAddress());
                            } else {
                                content_after = srcBase64;

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    setPicToView(bitmap3);
                                } else {
                                    // 保存到相册后上传到服务器
                                    fileName = SaveUtils.saveBitmapToAlbumAfterQ(PersonaAcitvity2.this, bitmap3);
                                    uploadFile2();
                                }
                                up_after = "1";
                                String validDate = idCardResult.getValidDate();

                                // The back side's validity text is split on "-". For example,
                                // "2015.03.01-2035.03.01" gives a start of "2015.03.01" and an end
                                // of "2035.03.01", while an end of "长期" switches to long-term.
                                // changtype then parses both parts into the date fields and
                                // labels.
                                if (validDate != null && validDate.contains("-")) {
                                    String[] split = validDate.split("-");
                                    license_start_date = split[0];
                                    PublicResources.license_end_date = split[1];
                                    if (split[1].equals("长期")) {
                                        islongtime = true;
                                    } else {
                                        islongtime = false;
                                    }
                                    changtype(islongtime);
                                }

                            }
                            // A recognised side gets a dark overlay with an "编辑" label. Failure
                            // paths use a red overlay with "修改".
                            if (id_type.equals("头像面")) {
                                rl_err_before.setVisibility(View.VISIBLE);
                                tv_before.setText("编辑");
                                rl_err_before.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity2.this, R.color.black993));

                            } else {
                                rl_err_after.setVisibility(View.VISIBLE);
                                tv_after.setText("编辑");
                                rl_err_after.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity2.this, R.color.black993));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            dismissLoadingDialog();
                            UIUtils.showToast("识别异常");

                        }


                    }

                    @Override
                    public void onProcessFailed(String code, String message, OcrProcessResult ocrProcessResult) {
                        Log.i("ITEST" , code+message);
                        try{
                            // A user cancelling the capture is not an error, so the form is left
                            // as it is.
                            if(code.equals("OcrSdk.UserCancelOcr")){
                                return;
                            }
                            // The SDK's message is shown after a 300 ms delay rather than right
                            // away.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.showToast(message);
                                }
                            }, 300);


                            iv_idcard_type.setBackground(ContextCompat.getDrawable(PersonaAcitvity2.this,R.drawable.idcard_type_err));
                            tv_idcard_err.setText("身份证照片识别失败，请检查照片正反面是否上传正确，且照片清晰、有效");
                            // A failed scan clears only the side that was being scanned. Its URL
                            // becomes empty, so submit will ask for that side again.
                            if (id_type.equals("头像面")) {
                                before_url = "";
                                DownImage.displayRoundImage22(before_url, id_before, PersonaAcitvity2.this, 2, R.drawable.idcard_before);
                                tv_before.setText("修改");
                                 rl_err_before.setVisibility(View.VISIBLE);
                                rl_err_before.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity2.this, R.color.redFC4));
                            } else {
                                tv_after.setText("修改");
                                after_url = "";
                                DownImage.displayRoundImage22(after_url, id_after, PersonaAcitvity2.this, 2, R.drawable.idcard_after);
                                rl_err_after.setVisibility(View.VISIBLE);
                                rl_err_after.setBackgroundColor(ContextCompat.getColor(PersonaAcitvity2.this, R.color.redFC4));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
        );
    }


    /**
     * Tells the user that a different person's card cannot replace the one on file. The shared
     * dialog is closed first if it is open, shown, and then given this layout and text. Both the
     * close icon and the button only cancel it.
     */
    private void show_tishi() {
        if (isFinishing()) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message2);
        message.setText("不支持变更实名主体，请重新提交");
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setText("我知道了");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }


    /**
     * Writes the same string into the name, number and address fields.
     */
    private void setcardinfo(String idcardfront) {
            card_name.setText(idcardfront);
            card_num.setText(idcardfront);
            card_address.setText(idcardfront);
    }

    /**
     * Puts the "请选择" placeholder into both validity dates.
     */
    private void setcardinfo2(String idcardback) {
        license_start_date = "请选择";
        PublicResources.license_end_date = "请选择";

    }


    /**
     * Uploads the file at fileName under the key "upload/user/<yyyyMMdd>/<millis>.jpg". The
     * callbacks use the uploadObject, fileName and id_type held when the upload starts, so a
     * later scan does not change them. The resulting URL goes to the side named by id_type.
     */
    private void uploadFile2() {
        // The millisecond timestamp gives the object key a unique name within the day's folder.
        t = System.currentTimeMillis() + "";
        d = new Date();
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        uploadObject = "upload/user/" + simpleDateFormat.format(d) + "/" + t + ".jpg";
        final String objectKey = uploadObject;
        final String localFile = fileName;
        final String side = id_type;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectRequest put = new PutObjectRequest(RequestSender.BUCKET, objectKey, localFile);
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                // asyncPutObject reports back on the OSS SDK's own threads. That is why view
                // changes inside its callbacks are posted to the UI thread through runOnUiThread.
                PublicResources.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("update", "哈哈UploadSuccess");
                        Log.d("itcast", "来源" + type);

                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The local copy is removed once it is on the server: through
                                // SaveUtils.deleurl from Android 11 on, or by deleting the written
                                // file below that.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                                    SaveUtils.deleurl(PersonaAcitvity2.this);
                                } else {
                                    new File(localFile).delete();
                                }
                                dismissLoadingDialog();
                                if (side.equals("头像面")) {
                                    // The public URL is RequestSender.ADDRESS followed by the
                                    // object key. It is stored for the side captured when the
                                    // upload started and shown as a rounded preview.
                                    before_url = RequestSender.ADDRESS + objectKey;
                                    DownImage.displayRoundImage22(before_url, id_before, PersonaAcitvity2.this, 2, R.drawable.idcard_before);
                                } else {
                                    after_url = RequestSender.ADDRESS + objectKey;
                                    DownImage.displayRoundImage22(after_url, id_after, PersonaAcitvity2.this, 2, R.drawable.idcard_after);
                                }
                            }
                        });

                        // Set from the OSS callback thread, not the UI thread.
                        PublicResources.UPLOADSUCCESS = true;
                        Log.i("update", RequestSender.ADDRESS + objectKey);
                        Log.d("update", "哈哈2 " + result.getETag());
                        Log.d("update", "哈哈3 " + result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Below Android 11 the temporary file is deleted on failure as
                                // well. From Android 11 on, the gallery copy is left in place.
                                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                                    new File(localFile).delete();
                                }
                                dismissLoadingDialog();
                                UIUtils.showToast("图片上传失败，请重新上传");
                            }
                        });
                        // After a failure, RequestSender.check_Img2 runs again as it does in
                        // onCreate, and UPLOADSUCCESS is cleared.
                        RequestSender.check_Img2(PersonaAcitvity2.this);
                        PublicResources.UPLOADSUCCESS = false;
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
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

    /**
     * Writes the bitmap as a JPEG at quality 50 to the fixed file path + "a.jpg" and starts the
     * upload. The fixed name means each scan overwrites the last one. If external storage is not
     * mounted it returns without uploading. If the write permission is missing it calls show3 with
     * "WRITE2", and the "相册2" notice in onClick(String) can later retry with bitmap3.
     */
    private void setPicToView(Bitmap bm) {
        showLoadingDialog();
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            dismissLoadingDialog();
            return;
        }
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileOutputStream b = null;
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            fileName = path + "a.jpg";
            // url holds only the newest file name.
            url.clear();
            url.add(fileName);
            try {
                b = new FileOutputStream(fileName);
                bm.compress(Bitmap.CompressFormat.JPEG, 50, b);// 把数据写入文件
                uploadFile2();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                UIUtils.showToast("图片上传失败，请重新上传");
            } finally {
                try {
                    if (b != null) {
                        b.flush();
                        b.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            dismissLoadingDialog();
            show3(PersonaAcitvity2.this, "WRITE2");
        }

    }

    /**
     * Restyles the long/short toggles and rebuilds the validity fields from license_start_date,
     * PublicResources.license_end_date and the saved end date. It is called by the toggles and
     * after a back-side scan.
     */
    private void changtype(boolean islongtime) {

        if(islongtime){
            //长期
            tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
            tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
            tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));
        }else{
            tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
            tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
            tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));
        }



        // For long-term, the end becomes the 2999-12-31 sentinel, but only when an end date has
        // been set before. Otherwise the later branch still sets card_dates and the old mYear2 is
        // kept.
        if(islongtime){
            if(PublicResources.license_end_date!=null){
                card_dates = "2999.12.31";
                mYear2=2999;
                mMonth2=12;
                mday2=31;
                seleTime2 = DateUtils.dataTwo(mYear2+"-"+mMonth2+"-"+mday2+" 23:59");
            }

        }else{
            // For short-term, a dotted end date such as "2035.03.01" gives mYear2=2035, mMonth2=3,
            // mday2=1 and card_dates "2035.03.01". A value without dots, such as "长期" from OCR,
            // changes nothing here.
            if(PublicResources.license_end_date!=null && PublicResources.license_end_date.contains(".")){
                String license_end = PublicResources.license_end_date;
                card_dates = license_end;
                String replace = license_end.replace(".", "-");
                String[] split = replace.split("-");
                if(DateUtils.isNum(split[0])){
                    if(split.length>2){
                        mYear2 = Integer.parseInt(split[0]);
                        mMonth2 = Integer.parseInt(split[1]);
                        mday2= Integer.parseInt(split[2]);
                        seleTime2 = DateUtils.dataTwo(mYear2+"-"+mMonth2+"-"+mday2+" 23:59");
                    }
                }
            }

        }

        String license_start = license_start_date;
        // Parses a dotted start date such as "2015.03.01" into the start fields and shows
        // "2015-03-01". This requires a numeric year and three parts.
        if(license_start!=null && license_start.contains(".")){
            String replace = license_start.replace(".", "-");
            String[] split = replace.split("-");
            if(DateUtils.isNum(split[0])){
                if(split.length>2){
                    tv_begin_time.setText(license_start_date.replace(".", "-"));
                    mYear1 = Integer.parseInt(split[0]);
                    mMonth1 = Integer.parseInt(split[1]);
                    mday1= Integer.parseInt(split[2]);
                    seleTime = DateUtils.dataTwo(mYear1+"-"+mMonth1+"-"+mday1+" 23:59");
                }
            }
        }

        if (islongtime) {
            tv_end_time.setText("长期");
            card_dates = "2999.12.31";
        } else {
            //选择长期的时候给默认值 切非长期的时候赋实际值
            if(card_dates.contains("2999")){
               if(mYear2>0 && mYear2!=2999){
                   card_dates=mYear2+"."+mMonth2+"."+mday2;
               }else{
                   card_dates="";
               }
            }

            if(card_dates!=null && !card_dates.isEmpty()){
                tv_end_time.setText(card_dates.replace(".", "-"));
            }else{
                tv_end_time.setText("请选择截止日期");
            }
        }
        Log.i("ITCAST",mYear2 +"  "+card_dates);
    }


    /**
     * Returns a copy scaled to a third of each side. For example, a 1200×900 image gives a scale
     * of 400/1200 and 300/900, and the result is 400×300. Integer division rounds down the target
     * size, so 1000 wide gives 333. Filtering is on for smoother downscaling.
     */
    private Bitmap changeBitmapSize(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Log.e("width","width:"+width);
        Log.e("height","height:"+height);
        final int newWidth2 =width / 3 ;
        final int newHeight2 = height / 3 ;
        // 计算缩放比例
        float scaleWidth2 =(float) newWidth2/ width;
        float scaleHeight2 = (float) newHeight2 / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth2, scaleHeight2);

        // 得到新的图片
        Bitmap newBmp = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);

        int width2 = newBmp.getWidth();
        int height2 = newBmp.getHeight();
        Log.e("newWidth","newWidth"+newBmp.getWidth());
        Log.e("newHeight","newHeight"+newBmp.getHeight());

        return newBmp;
    }

    @Override
    public void onClick(String str) {
        if(str.equals("拍照和相册管理器")){
            if (id_type.equals("头像面")) {
                check_idcard(OcrType.IDCardOCR_FRONT);
            } else {
                check_idcard(OcrType.IDCardOCR_BACK);
            }
        }else if(str.equals("相册2")){
            setPicToView(bitmap3);
        }
    }


    /**
     * Hides every panel and the button, then shows what the step needs. Steps 1 and 3 reload the
     * record through getdate, and step 3 relabels the button. Step 2 shows its panel and, 3000 ms
     * later, switches to step 3 if STEP is still "2". An unknown step leaves everything hidden.
     */
    private void changstep(String type) {
        ll_part1.setVisibility(View.GONE);
        ll_part2.setVisibility(View.GONE);
        ll_part3.setVisibility(View.GONE);
        btn_person_login.setVisibility(View.GONE);
        switch (type){
            case "1":
                getdate();
                btn_person_login.setVisibility(View.VISIBLE);
                ll_part1.setVisibility(View.VISIBLE);
                break;
            case "2":
                ll_part2.setVisibility(View.VISIBLE);
                //3秒后自动跳转到步骤3
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the refresh link set STEP to "3" during the wait, the switch has
                        // already happened, so the delayed one is skipped. STEP itself keeps the
                        // value "2" after the automatic switch.
                        if(STEP.equals("2")){
                            changstep("3");
                        }
                    }
                },3000);
                break;
            case "3":
                getdate();
                btn_person_login.setVisibility(View.VISIBLE);
                btn_person_login.setText("确认");
                ll_part3.setVisibility(View.VISIBLE);
                break;
        }
    }

    //选择起始年月
    public void onYearMonthDayPicker(int year, int month , int day) {

        DatePicker picker = new DatePicker(main, DatePicker.YEAR_MONTH_DAY);
        if (picker.isShowing()) {
            picker.dismiss();
        }
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(main, 10));
        picker.setDateRangeStart(1950, 1, 1);
        picker.setDateRangeEnd(2100, 12, 31);
        picker.setLineVisible(true);
        picker.setLineSpaceMultiplier(3f);
        picker.setUseWeight(true);
        picker.setLabel("年", "月", "日     ");
        picker.setTextColor(getResources().getColor(R.color.home_black131));

        picker.setLabelTextColor(getResources().getColor(R.color.home_black131));
        picker.setLineColor(getResources().getColor(R.color.check_bg));
        picker.setCancelTextColor(getResources().getColor(R.color.btnred));
        picker.setSubmitTextColor(getResources().getColor(R.color.btnred));
        picker.setTopBackgroundColor(getResources().getColor(R.color.white));
        picker.setTopLineColor(getResources().getColor(R.color.white));
        picker.setTopHeight(45);
        picker.setTextSize(18);
        picker.setOffset(2);


        picker.setAnimationStyle(R.style.AnimBottom);
        picker.setSelectedItem(year, month, day,0,0);  // 设置默认年月
        picker.setTitleTextSize(15);
        picker.setTitleTextColor(getResources().getColor(R.color.redfontgray)); // 中间标题颜色
        picker.setResetWhileWheel(false);
        picker.setCycleDisable(false);
        picker.setOnWheelListener(new DateTimePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
            }

            @Override
            public void onMonthWheeled(int index, String month) {
            }

            @Override
            public void onDayWheeled(int index, String day2) {
            }

            @Override
            public void onHourWheeled(int index, String hour2) {

            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
            }
        });
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                // A start pick stores the date three ways: as the end-of-day comparison value
                // seleTime, as the hyphenated label, and as the dotted license_start_date that
                // changtype and submit read.
                if(from_time.equals("begin_time")){
                    seleTime = DateUtils.dataTwo(year+"-"+month+"-"+day+" 23:59");
                    tv_begin_time.setText(year + "-" + month + "-" + day);
                    license_start_date = year +"." + month +"."+day;

                    mYear1 =  Integer.parseInt(year);
                    mMonth1 = Integer.parseInt(month);
                    mday1 = Integer.parseInt(day);
                }else{
                    // An end date can only be checked against a start. seleTime is set by getdate,
                    // by changtype or by a start pick.
                    if(seleTime==null){
                        UIUtils.showToast("请先选择有效开始日期");
                        return;
                    }
                    Log.i("数据结果",seleTime+" ");
                    seleTime2 = DateUtils.dataTwo(year+"-"+month+"-"+day+" 23:59");
                    // Both values come from DateUtils.dataTwo at 23:59 of their day and are
                    // compared as numbers, so an end date on the same day as the start is
                    // accepted. The accepted end goes into mYear2, mMonth2 and mday2, the label,
                    // PublicResources.license_end_date and card_dates, so that a later changtype
                    // call keeps it.
                    if(Double.parseDouble(seleTime)<=Double.parseDouble(seleTime2)){
                        mYear2 =  Integer.parseInt(year);
                        mMonth2 = Integer.parseInt(month);
                        mday2 = Integer.parseInt(day);
                        tv_end_time.setText( year + "-" + month + "-" + day);
                        PublicResources.license_end_date = year +"." + month +"."+day;
                        card_dates = PublicResources.license_end_date;
                    }else{
                        UIUtils.showToast("截止日期不能小于起始日期");
                    }
                }

            }
        });
        picker.show();
    }

    /**
     * Sends the edited name, number, address, both image URLs and the hyphenated start and end
     * dates. A reply with code "1" and non-null data scrolls back to the top and moves to step 2.
     * Any other reply, or a network failure, only dismisses the loading dialog.
     */
    private void upfirstdate() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("realName", card_name.getText().toString());
        map.put("cardNo", card_num.getText().toString());
        map.put("cardAddress", card_address.getText().toString());
        map.put("cardNumWitnessUrl", before_url);
        map.put("cardNumBackUrl", after_url);
        map.put("cardStartTime", startDate );
        map.put("cardEndTime", endDate);

        NetVisitor.getInstance_Javajson2(map, this, PersonaAcitvity2.this.getApplication(), "https://unified-auth.example/api/v1/update/individual/person/info", "person/info", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;
            @Override
            public void success(JsonObject output) throws IOException {
                dismissLoadingDialog();
                if (output != null) {
                    if (output.get("code").getAsString().equals("1") && !output.get("data").isJsonNull()) {
                        String account = output.get("data").toString();
                        Log.i("yunmuwu", "onNext  " + "value=" + "数据结果" + "  "+output);
                        scr.scrollTo(0,0);
                        STEP = "2";
                        changstep(STEP);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }



    /**
     * Shows a message that cannot be dismissed by back or by an outside tap. The close icon is
     * hidden, so the only way out is the button, which also finishes the activity.
     */
    private void show5(String msg) {
        if (isFinishing()) {
            return;
        }
        if(dialog.isShowing()){
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message2);
        message.setText(msg);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setVisibility(View.GONE);

        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setText("确定");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
    }


    /**
     * No action; dates are picked through DatePicker.
     */
    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
    }
}
