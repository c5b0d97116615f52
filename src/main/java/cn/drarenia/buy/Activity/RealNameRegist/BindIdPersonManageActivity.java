/*
 * Runs the first step of a multi-step identity-binding form. The user photographs both sides of an
 * ID card through the OCR SDK, which fills in the name, number, address and validity dates. Each
 * processed photo is written to a local file and sent to object storage by uploadFile2, whose
 * success callback records a remote URL for that side. Validity dates come from OCR, from shared
 * PublicResources values at start-up, or from onYearMonthDayPicker, and changtype turns them into
 * labels and numeric year/month/day fields. A shared TextWatcher restyles the submit button as
 * fields change, and the submit handler checks every field before changstep moves the layout to
 * step 2. STEP, id_type, islongtime and the date strings are mutable state shared by these
 * callbacks, so their values at callback time decide which side, step or mode is acted on.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ImageBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.image.AndroidImagePicker;
import cn.drarenia.buy.netutils.CustomConfigUtil;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.HttpUtils;
import cn.drarenia.buy.netutils.ImageFileUtils;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.SaveUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CardEditText;
import cn.drarenia.buy.view.NoLineClickSpan;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
import java.util.List;

/**
 * Acts as the base class's notice-click listener, so a confirmed notice can restart the OCR
 * capture through onClick(String).
 */
public class BindIdPersonManageActivity extends BaseActivity2 implements BaseActivity2.OnNoticeClickListener {
    private LinearLayout idcard_type_err;//身份证类型错误
    private ImageView iv_idcard_type;//身份证类型图标
    private ImageView id_before;//身份证人像面图片
    private ImageView id_after;//身份证国徽面图片
    private EditText card_name;//姓名
    private EditText card_num;//身份证号
    private TextView tv_shorttime,tv_longtime,tv_before,tv_after;//短期，长期
    private RelativeLayout rl_err_before,rl_err_after;
    private EditText card_address;//地址
    private EditText et_login_user2;//手机号
    private EditText bank_num;//银行卡号
    private CardEditText bankNum;
    private EditText bindshort_msg;//短信验证码
    private EditText bank_phone;//手机号
    private EditText bankshort_msg;//短信验证码

    private ProgressBar progressbar_1;
    /**
     * The bitmap that is actually saved and uploaded: the OCR bitmap as it is, or its downscaled
     * copy. Reassigned on each OCR success.
     */
    private Bitmap bitmap3;
    /**
     * Step caption labels; changstep darkens those up to the current step.
     */
    private TextView tv_step1,tv_step2,tv_step3,tv_step4;

    /**
     * Step marker containers and icons, one pair per step, switched by changstep.
     */
    private RelativeLayout rl_ovl1,rl_ovl2,rl_ovl3,rl_ovl4;
    private ImageView iv_ovl1,iv_ovl2,iv_ovl3,iv_ovl4;
    /**
     * Current form step as a string from "1" to "4". The submit button and the TextWatcher branch
     * on it, and changstep draws it.
     */
    String STEP="1";
    /**
     * Form sections switched by changstep as the step changes.
     */
    private LinearLayout ll_part1,ll_part2,ll_part3;
    private ImageView end_time_right;
    /**
     * Card side being captured, set to one of two fixed labels by each side's click handler. The
     * OCR callbacks, the notice retry and the upload callback all read it when they run, not when
     * the capture began.
     */
    private String id_type;
    /**
     * End of validity in dotted year.month.day form, "2999.12.31" for long-term, or empty before
     * any end date is known. The submit handler joins it with license_start_date.
     */
    String card_dates = "";
    /**
     * Base64 of the latest accepted photo for each side, taken from OCR or restored from
     * PublicResources.images.
     */
    String content_before = "";
    String content_after = "";

    /**
     * Created once in onCreate with a full-screen style and reused by show_shili every time the
     * sample is opened.
     */
    private AlertDialog dialog;

    private BindIdPersonManageActivity main;
    /**
     * Base64 of bitmap3. When no downscale was needed it is the OCR's own string, unchanged.
     */
    private String srcBase64;
    private TextView tv_idcard_err;
    /**
     * Says which date the next picker result goes to, "begin_time" or "end_time". It must be set
     * before onYearMonthDayPicker, because the pick callback compares it.
     */
    private String from_time;
    private String time_type;
    private int type = 0;
    private int z;
    private String[] zywValues;
    private ArrayList<RealTimeBean> list = new ArrayList<>();
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();

    // 保存下来的文件名字
    private String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_open_personmanage);
        main = this;
        new OSSPlainTextAKSKCredentialProvider(PublicResources.accessKeyId,PublicResources.accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // Turns on logging in the storage SDK for the whole process.
        OSSLog.enableLog();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white )
                .keyboardEnable(true)  .autoStatusBarDarkModeEnable(true,0.2f) .init();
        // Makes the activity window fill the screen in both width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Registers this activity with the base class so that its onClick(String) receives notice
        // clicks.
        main.setOnNoticeClickListener(this);
       dialog = new AlertDialog.Builder(main,R.style.Dialog_Fullscreen) .create();
        // Limits the shared image picker to a single selection.
        AndroidImagePicker.getInstance().setSelectLimit(1);
        // Must run after setContentView above, because initview looks up all its views in this
        // layout.
        initview();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the shared refresh flag on every teardown, whether the user submitted the form or
        // backed out.
        PublicResources.MYISREFRESH=true;

    }
    private void initview() {

        // The header is an included layout, so its children are found through the include's root
        // view rather than the activity.
        View view=findViewById(R.id.in_project_head);
        LinearLayout ll_home=view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_home.getLayoutParams();
        // Moves the header down by the shared top offset. The margin is changed on the existing
        // params object in place.
        params.setMargins(0,PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back=view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back closes the screen without keeping anything typed into the form.
                finish();
            }
        });
        TextView tv_head_title=view.findViewById(R.id.tv_head_title);
        tv_head_title.setText("开通个人管理账户");
        // PAGENAME is inherited from the base class and receives the title shown here.
        PAGENAME= tv_head_title.getText().toString();

        idcard_type_err=findViewById(R.id.idcard_type_err);
        iv_idcard_type=findViewById(R.id.iv_idcard_type);
        RelativeLayout rl_id_before=findViewById(R.id.rl_id_before);
        id_before=findViewById(R.id.iv_id_before);
        card_name=findViewById(R.id.tv_card_name);
        card_num=findViewById(R.id.tv_card_num);
        card_address=findViewById(R.id.tv_card_adress);
        tv_shorttime=findViewById(R.id.tv_shorttime);
        tv_shorttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-term mode recomputes the end label from the shared end date, or shows the
                // prompt if there is none.
                islongtime=false;
                changtype(islongtime);
            }
        });
        tv_longtime=findViewById(R.id.tv_longtime);
        tv_longtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Long-term mode puts the 2999.12.31 sentinel into the end fields, but only when a
                // shared end date already exists.
                islongtime=true;
                changtype(islongtime);
            }
        });

        progressbar_1=findViewById(R.id.progressbar_1);
       rl_ovl1=findViewById(R.id.rl_ovl1);
        iv_ovl1=findViewById(R.id.iv_ovl1);
        rl_ovl2=findViewById(R.id.rl_ovl2);
        iv_ovl2=findViewById(R.id.iv_ovl2);
        rl_ovl3=findViewById(R.id.rl_ovl3);
        iv_ovl3=findViewById(R.id.iv_ovl3);
        rl_ovl4=findViewById(R.id.rl_ovl4);
    iv_ovl4=findViewById(R.id.iv_ovl4);
        tv_step1=findViewById(R.id.tv_step1);
        tv_step2=findViewById(R.id.tv_step2);
        tv_step3=findViewById(R.id.tv_step3);
        tv_step4=findViewById(R.id.tv_step4);
        ll_part1=findViewById(R.id.ll_part1);
        ll_part2=findViewById(R.id.ll_part2);
        ll_part3=findViewById(R.id.ll_part3);
        changstep(STEP);
        // Prefill comes from shared PublicResources values. It runs before the text watchers are
        // attached below, so these setText calls do not restyle the button.
        if (PublicResources.id_card_name!=null){
            card_name.setText("");
            card_name.setText(PublicResources.id_card_name);

        }
         if (PublicResources.id_card_number!=null){
             card_num.setText(PublicResources.id_card_number);

         }
         if (PublicResources.id_card_address!=null){
             card_address.setText(PublicResources.id_card_address);

         }
        // One watcher serves every field and checks the whole step again, not just the field that
        // changed.
        card_name.addTextChangedListener(textWatcher);
        card_num.addTextChangedListener(textWatcher);
        card_address.addTextChangedListener(textWatcher);
        tv_idcard_err=findViewById(R.id.tv_idcard_err);
        String text = "请上传清晰彩色完整的原件照片，身份证各项信息及头像清晰可见容易识别；证件必须真实拍摄，不能使用复印件，图片大小不超过2M。上传身份证照片示例";

        SpannableStringBuilder spannedText =new SpannableStringBuilder (text);
        NoLineClickSpan clickableSpan1 = new NoLineClickSpan(this, R.color.revegreen) {
            @Override
            public void onClick(View widget) {
                show_shili();
            }
        };
        // The span covers exactly the last nine characters of text, the closing link words. For a
        // text of length N it runs from N-9 to N, so a different ending for the sentence needs a
        // different count here.
        spannedText.setSpan(clickableSpan1, text.length() - 9, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A white highlight hides the tap highlight on the link text.
        tv_idcard_err.setHighlightColor(ContextCompat.getColor(this, R.color.white));

        tv_idcard_err.setText(spannedText);
        // Without LinkMovementMethod the clickable span would not receive taps.
        tv_idcard_err.setMovementMethod(LinkMovementMethod.getInstance());
        //获取当前系统时间
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12 as the picker expects. For
        // example, June comes back as 5 and is stored as 6.
        mMonth = ca.get(Calendar.MONTH)+1;
        mday = ca.get(Calendar.DAY_OF_MONTH);

         ll_begin_time=findViewById(R.id.ll_begin_time);
         ll_end_time=findViewById(R.id.ll_end_time);
         tv_begin_time=findViewById(R.id.tv_begin_time);
         tv_end_time=findViewById(R.id.tv_end_time);
         ll_end_mid=findViewById(R.id.ll_end_mid);
         rl_root=findViewById(R.id.rl_root);
         iv_check=findViewById(R.id.iv_check);
         end_time_right=findViewById(R.id.iv_end_time_right);
        // Restores validity from a shared "start-end" string. The first part becomes the start
        // date, and an end part equal to "2999.12.31" selects long-term. A string without a dash
        // leaves the date labels untouched.
        if (PublicResources.id_card_end_date!=null){
            if (PublicResources.id_card_end_date.contains("-")){
                String[]dates=PublicResources.id_card_end_date.split("-");
                license_start_date=dates[0];
                if (dates[1].equals("2999.12.31")){
                    islongtime=true;
                }
                changtype(islongtime);
            }
        }
        // The checkbox row toggles between the same two states that the two tabs set directly.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                islongtime=!islongtime;
                changtype(islongtime);
            }
        });

        ll_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              from_time="begin_time";
                // While the label still holds the prompt, the picker opens on today. After a start
                // date is chosen, it reopens on that date.
                if (tv_begin_time.getText().toString().contains("选择")){
                    onYearMonthDayPicker(mYear, mMonth, mday);
                }else {
                    onYearMonthDayPicker(mYear1, mMonth1, mday1);
                }
            }
        });
        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Long-term validity has no end date to pick, so taps are ignored.
                if (islongtime){
                    return;
                }
                from_time="end_time";
                if (tv_end_time.getText().toString().contains("选择")){
                    onYearMonthDayPicker(mYear, mMonth, mday);
                }else {
                    // 2999 is the long-term sentinel and lies outside the picker's 1950 to 2100
                    // range, so the picker is seeded with today instead.
                    if (mYear2==2999){
                        Calendar ca = Calendar.getInstance();
                        mYear2 = ca.get(Calendar.YEAR);
                        mMonth2 = ca.get(Calendar.MONTH)+1;
                        mday2 = ca.get(Calendar.DAY_OF_MONTH);
                    }
                    onYearMonthDayPicker(mYear2, mMonth2, mday2);
                }

            }
        });
        btn_person_login=findViewById(R.id.btn_person_login);
        btn_person_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In step 1 the checks run in screen order and stop at the first failure with a
                // toast. The order is: both uploaded photo URLs; then name, number and address,
                // each rejected when empty or still showing the re-recognition placeholder; then
                // both date labels; then phone and SMS code.
                if (STEP.equals("1")){
                    // before_url and after_url are filled only by a successful storage upload or
                    // by restored images. A photo that was recognised but has not finished
                    // uploading fails here.
                    if (before_url.isEmpty()){
                        UIUtils.showToast("请重新上传身份证人像面");
                        return;
                    }
                    if (after_url.isEmpty()){
                        UIUtils.showToast("请重新上传身份证国徽面");
                        return;
                    }
                    if (card_name.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入真实姓名");
                    return;
                }  if (card_name.getText().toString().equals("请重新识别")){
                    UIUtils.showToast("请重新识别你的身份证");
                    return;
                }  if (card_num.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入身份证号码");
                    return;
                }if (card_num.getText().toString().equals("请重新识别")){
                    UIUtils.showToast("请重新识别你的身份证");
                    return;
                }
                  if (card_address.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入身份证地址");
                    return;
                }if (card_address.getText().toString().equals("请重新识别")){
                    UIUtils.showToast("请重新识别你的身份证");
                    return;
                }
                    if (tv_begin_time.getText().toString().contains("请选择")){
                        UIUtils.showToast("请选择起始日期");
                        return;
                    }
                    if (tv_end_time.getText().toString().contains("请选择")){
                        UIUtils.showToast("请选择截止日期");
                        return;
                    }if (et_login_user2.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入手机号");
                        return;
                    }if (bindshort_msg.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入短信验证码");
                        return;
                    }
                    // The collected values are put on the intent that started this activity, not
                    // on a new one.
                    Intent intent = getIntent();
                    intent.putExtra("name",(card_name.getText().toString()));
                    intent.putExtra("number",(card_num.getText().toString()));
                    intent.putExtra("adress",(card_address.getText().toString()));
                    // Joined as start-end, giving the same yyyy.MM.dd-yyyy.MM.dd shape that the
                    // start-up restore splits on the dash.
                    String ids=license_start_date+"-"+card_dates;
                    if (ids.isEmpty()||!ids.contains("-")){
                        UIUtils.showToast("身份证有效期格式异常");
                        return;
                    }
                    intent.putExtra("card_date",ids);
                        // Moving on switches the visible section and the progress bar. From then
                        // on the watcher's step-2 branch styles the button from the bank fields.
                        STEP="2";
                    changstep(STEP);
                }else if (STEP.equals("2")){

                }
            }
        });


        tv_idcard_err=findViewById(R.id.tv_idcard_err);
        rl_id_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id_type must be set before OCR starts, because the result callbacks read it to
                // decide which side they fill.
                id_type="头像面";
                // Without camera permission, the base-class notice tagged CAMERA3 is shown instead
                // of the capture.
                if (hasPermission(Manifest.permission.CAMERA)){
                    check_idcard(OcrType.IDCardOCR_FRONT) ;
                }else {
                    show3(main, "CAMERA3");
                }

            }
        });

        RelativeLayout rl_id_after=findViewById(R.id.rl_id_after);
        id_after=findViewById(R.id.iv_id_after);
        rl_id_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                id_type="国徽面";
                if (hasPermission(Manifest.permission.CAMERA)){
                    check_idcard(OcrType.IDCardOCR_BACK) ;
                }else {
                    show3(main, "CAMERA3");
                }

            }
        });
        rl_err_after=findViewById(R.id.rl_err_after);
        rl_err_before=findViewById(R.id.rl_err_before);
        tv_before=findViewById(R.id.tv_before);
        tv_after=findViewById(R.id.tv_after);
        // More than one stored image counts as an earlier full capture. The button starts in its
        // active style, filetype "3" is treated as the portrait side and any other value as the
        // emblem side, and their stored URLs count as uploaded.
        if (PublicResources.images.size()>1){
            btn_person_login.setBackground(ContextCompat.getDrawable(this, R.drawable.commit_shape11));
            for (int i = 0; i < PublicResources.images.size(); i++) {
                ImageBean bean = PublicResources.images.get(i);
                if (bean.getFiletype().equals("3")){
                    // Stored images are base64. They are decoded to a bitmap and wrapped as a
                    // drawable for the preview.
                    Drawable drawable = ImageFileUtils.BitmapToDrawable(ImageFileUtils.base64ToBitmap(bean.getContent()), this);
                    before_url=bean.getPlatform_ur();
                    content_before=bean.getContent();
                    id_before.setBackground(drawable);
                }else {
                    after_url=bean.getPlatform_ur();
                    content_after=bean.getContent();
                    Drawable  drawable = ImageFileUtils.BitmapToDrawable(ImageFileUtils.base64ToBitmap(bean.getContent()), this);
                    id_after.setBackground(drawable);

                }

            }
        }
        bank_num=findViewById(R.id.et_bank_num);
        et_login_user2=findViewById(R.id.et_login_user2);
        bank_phone=findViewById(R.id.et_bank_phone);
        Button btn_bank_short_msg=findViewById(R.id.btn_bank_short_msg);
        bankshort_msg=findViewById(R.id.et_bankshort_msg);
        bindshort_msg=findViewById(R.id.et_bindshort_msg);
        bank_num.addTextChangedListener(textWatcher);
        et_login_user2.addTextChangedListener(textWatcher);
        bindshort_msg.addTextChangedListener(textWatcher);
        // Clears any earlier code, requires a non-empty bank phone, then asks HttpUtils for a code
        // with the "bind" purpose, passing the button along to the helper.
        btn_bank_short_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindshort_msg.setText("");
                String iphone=bank_phone.getText().toString().trim();
                if (iphone.isEmpty()){
                    UIUtils.showToast("请输入手机号");
                    return;
                }
                HttpUtils.ValidateCodeTask(iphone,"bind",BindIdPersonManageActivity.this,btn_bank_short_msg);

            }
        });
    }

    /**
     * Applies long-term or short-term styling to the tabs, checkbox and end-date arrow. It then
     * rebuilds the date fields from license_start_date and the shared end date. Callers set
     * islongtime first and pass it in.
     */
    private void changtype(boolean islongtime) {
        if (islongtime){
            iv_check.setBackground(ContextCompat.getDrawable(main, R.drawable.checked_red));
            end_time_right.setVisibility(View.INVISIBLE);
            tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.black3B3));
            tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
            tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));
        }else {
            end_time_right.setVisibility(View.VISIBLE);
            iv_check.setBackground(ContextCompat.getDrawable(main, R.drawable.checked_gray));
            tv_shorttime.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_longtime.setTextColor(ContextCompat.getColor(main, R.color.black3B3));
            tv_shorttime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_redsuning_k));
            tv_longtime.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey5));

        }

        //身份证有效期
        if (islongtime){
            if (PublicResources.license_end_date!=null){
                card_dates="2999.12.31";
                mYear2=2999;
                mMonth2=12;
                mday2 = 31;
                seleTime2 = DateUtils.dataTwo(mYear2 + "-" + mMonth2 + "-" + mday2 + " 23:59");
            }
        }else {
            if (PublicResources.license_end_date!=null){
                // Short-term parses the shared dotted end date: dots become dashes and the parts
                // are year, month and day, with parseInt dropping leading zeros so "05" becomes 5.
                // A value without dots, such as the failure prompt, leaves card_dates unchanged.
                if (PublicResources.license_end_date.contains(".")){
                    card_dates=PublicResources.license_end_date;
                    String[] ss = card_dates
                            .replace(".", "-")
                            .split("-");
                    // isNum guards only the year. Fewer than three parts skips the update and
                    // keeps the previous end fields.
                    if (DateUtils.isNum(ss[0])) {
                        if (ss.length>2) {
                            mYear2 = Integer.parseInt(ss[0]); // 获取的年份
                            mMonth2 = Integer.parseInt(ss[1]); // 月份
                            mday2 = Integer.parseInt(ss[2]); // 日
                            seleTime2 = DateUtils.dataTwo(mYear2 + "-" + mMonth2 + "-" + mday2 + " 23:59");
                        }
                    }
                }
            }
        }
        //身份证开始日期
        if (license_start_date==null||!license_start_date.contains(".")){

        }else {
            // Only a dotted start date is applied; a null or undotted value, including the failure
            // prompt, leaves the begin label and fields as they were. When applied, the label
            // shows the date with dashes and the numbers seed the picker.
            String[] ss = license_start_date
                    .replace(".", "-")
                    .split("-");
            if (DateUtils.isNum(ss[0])) {
                if (ss.length>2) {
                    tv_begin_time.setText(license_start_date
                            .replace(".", "-"));
                    mYear1 = Integer.parseInt(ss[0]); // 获取的年份
                    mMonth1 = Integer.parseInt(ss[1]); // 月份
                    mday1 = Integer.parseInt(ss[2]); // 日
                }
            }
            // seleTime is the start bound that the end-date picker checks against. It is
            // recomputed from mYear1, mMonth1 and mday1 even when the parse above was skipped, so
            // in that case it reflects the previous start.
            seleTime = DateUtils.dataTwo(mYear1 + "-" + mMonth1 + "-" + mday1 + " 23:59");
        }
        // Long-term shows a fixed label. Otherwise the end label shows card_dates with dashes, or
        // the prompt when it is empty; changtitle and submit both look for that prompt.
        if (islongtime){
            tv_end_time.setText("长期");
        }else {
            if (card_dates == null||card_dates.isEmpty()){
                tv_end_time.setText("请选择截止日期");
            }else {
                tv_end_time.setText(card_dates.replace(".", "-"));
            }
        }
        Log.i("itest",license_start_date+"  "+card_dates);
    }

    /**
     * Launches the OCR SDK for one side with the shared switch configuration. Results come back as
     * a typed IdCardOcrResult together with the processed image.
     */
    private void check_idcard(OcrType ocr) {
        OcrSDKKit.getInstance().startProcessOcrResultEntity(BindIdPersonManageActivity.this,
                ocr
                , CustomConfigUtil.getInstance().getSwitchConfig(), IdCardOcrResult.class, new ISdkOcrEntityResultListener<IdCardOcrResult>() {
                    @Override
                    public void onProcessSucceed(IdCardOcrResult result, OcrProcessResult ocrProcessResult) {
                        Log.i("ITEST", "Succeed    " + ocrProcessResult);
                        // The processed image arrives as base64. It is decoded here and re-encoded
                        // only if it has to be shrunk.
                        String srcImage = ocrProcessResult.getImageBase64Str();
                        if (id_type.equals("头像面")){
                            // On success, this side's error overlay is hidden and its label turns
                            // green.
                            rl_err_before.setVisibility(View.GONE);
                            tv_before.setBackgroundColor(ContextCompat.getColor(BindIdPersonManageActivity.this, R.color.home_green));
                        }else {
                            rl_err_after.setVisibility(View.GONE);
                            tv_after.setBackgroundColor(ContextCompat.getColor(BindIdPersonManageActivity.this, R.color.home_green));
                        }
                        Bitmap bitmap2 = ImageFileUtils.base64ToBitmap(srcImage);
                        int count = bitmap2.getByteCount();

                        // Bitmaps over 660000 bytes are shrunk to a third in each dimension,
                        // roughly a ninth of the bytes. For example, one reporting 3,840,000 bytes
                        // ends up near 427,000, below the limit.
                        if (count>660000){
                            bitmap3  = changeBitmapSize(bitmap2);
                            srcBase64 = ImageFileUtils.bitmapToBase64(bitmap3);
                        }else {
                            srcBase64 = srcImage;
                            bitmap3  = bitmap2;
                        }
                        // The preview uses the full-size bitmap, while the upload and the stored
                        // base64 use the possibly shrunk one.
                        Drawable drawable = ImageFileUtils.BitmapToDrawable(bitmap2, BindIdPersonManageActivity.this);
                        Log.i("ITEST", "bitmap"+bitmap2.getByteCount()+"    "+srcImage.length());
                        if (id_type.equals("头像面")){
                            up_before="1";
                            content_before=srcBase64;
                            id_before.setBackground(drawable);
                            // Below Android 11, setPicToView writes a cache file and starts the
                            // upload itself. From Android 11, the album helper saves the bitmap
                            // and returns the path that uploadFile2 sends.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                setPicToView(bitmap3);
                            }else {
                                fileName= SaveUtils.saveBitmapToAlbumAfterQ(BindIdPersonManageActivity.this,bitmap3);
                                uploadFile2();
                            }

                            // Only the portrait side supplies name, number and address. Each
                            // setText fires the shared watcher.
                            String name = result.getName(); // 姓名
                            card_name.setText(name);

                            String idNum = result.getIdNum(); // 身份证号
                            card_num.setText(idNum);
                            String address = result.getAddress(); // 住址
                            card_address.setText(address);
                        }else {
                            content_after=srcBase64;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                setPicToView(bitmap3);
                            }else {
                                fileName= SaveUtils.saveBitmapToAlbumAfterQ(BindIdPersonManageActivity.this,bitmap3);
                                uploadFile2();
                            }
                            up_after="1";
                            // The emblem side gives validity as "start-end". An end equal to the
                            // long-term word selects long-term. The end part is stored in the
                            // shared end date before changtype parses it again.
                            String validDate = result.getValidDate(); // 有效期限
                            if (validDate!=null){
                                if (validDate.contains("-")){
                                 String[]dates=  validDate.split("-");
                                     license_start_date=dates[0];
                                     PublicResources.license_end_date=dates[1];
                                     if (dates[1].equals("长期")){
                                         islongtime=true;
                                     }else {
                                         islongtime=false;
                                     }
                                     changtype(islongtime);
                                }

                            }



                            id_after.setBackground(drawable);
                        }
                        // Styles the button again, since the recognised fields or dates may have
                        // changed.
                        changtitle();
                    }

                    @Override
                    public void onProcessFailed(String errorCode, String message, OcrProcessResult ocrProcessResult) {
                        Log.i("ITEST", errorCode+message);
                        // A user cancellation ends quietly, with no toast and no reset of the
                        // fields.
                        if (errorCode.equals("OcrSdk.UserCancelOcr")){
                            return;
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                UIUtils.showToast(message);
                            }
                        }, 300);
                        // A failed front scan overwrites name, number and address with the
                        // re-recognition placeholder, which the submit checks reject. A failed
                        // back scan resets both dates to the prompt and forces short-term mode.
                        if (id_type.equals("头像面")){
                            setcardinfo("请重新识别");
                            rl_err_before.setVisibility(View.VISIBLE);
                            tv_before.setBackgroundColor(ContextCompat.getColor(BindIdPersonManageActivity.this, R.color.redFC4));
                        }else {
                       setcardinfo2("请重新识别");
                            islongtime=false;
                            changtype(islongtime);
                            rl_err_after.setVisibility(View.VISIBLE);
                            tv_after.setBackgroundColor(ContextCompat.getColor(BindIdPersonManageActivity.this, R.color.redFC4));
                        }


                    }

                });
    }
    /**
     * Writes the same text into all three recognised fields, firing the shared watcher each time.
     */
    private void setcardinfo(String err_msg) {
        card_name.setText(err_msg);
        card_num.setText(err_msg);
        card_address.setText(err_msg);
    }
    /**
     * Puts the prompt text into the start date and the shared end date. Because it has no dots,
     * changtype's parsing skips both.
     */
    private void setcardinfo2(String err_msg) {
        license_start_date="请选择";
        PublicResources.license_end_date="请选择";
    }

    /**
     * Scales to integer thirds of width and height with filtering; for example, 1200 by 900
     * becomes 400 by 300. The source bitmap is not changed.
     */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Log.e("width","width:" + w);
        Log.e("height","height:" + h);
        int newWidth = w/3;
        int newHeight = h/3;
        float scaleWidth = ((float) newWidth)/w;
        float scaleHeight = ((float) newHeight)/h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,true);
        int newBitmapWidth = newBitmap.getWidth();
        int newBitmapHeight = newBitmap.getHeight();
        Log.e("newWidth","newWidth" + newBitmapWidth);
        Log.e("newHeight","newHeight" + newBitmapHeight);
        return newBitmap;
    }


    @Override
    public void onClick(String from) {
        if (from.equals("拍照和相册管理器")){
            if (id_type.equals("头像面")){
                check_idcard(OcrType.IDCardOCR_FRONT) ;
            }else {
                check_idcard(OcrType.IDCardOCR_BACK) ;
            }

        }else {

        }
    }
    List<String> imageList = new ArrayList<>();
    /**
     * Holds only the latest cache file path, because it is cleared before each add.
     */
    private List<String> url = new ArrayList<>();
    /**
     * Writes the photo as a JPEG at quality 50 to a.jpg in the app cache, then starts the upload.
     * If external storage is not mounted it returns without uploading. Without write permission it
     * asks for it with request code 3 instead.
     */
    private void setPicToView(Bitmap photo) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            //sd不可用
            return;
        }
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileOutputStream b = null;
            File file = getCacheDir();
            file.mkdirs();// 创建文件夹
            // Both sides use the same file name, so each capture overwrites the file from the one
            // before.
            fileName = new File(file, "a.jpg").getAbsolutePath();
            url.clear();
            url.add(fileName);
            try {
                b = new FileOutputStream(fileName);
                photo.compress(Bitmap.CompressFormat.JPEG, 50, b);
                        uploadFile2();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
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
        }else {
            requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    private static String path = "/sdcard/";
    /**
     * Builds a fresh object key under upload/user/, made of a yyyyMMdd day folder and the
     * millisecond timestamp plus .jpg. It then uploads fileName from a new thread through the
     * shared storage client, and the callbacks record the outcome per side.
     */
    private void uploadFile2() {
        uploadTimestamp = System.currentTimeMillis() + "";
        uploadDate = new Date();
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // For example, a timestamp of 1234567890123 gives a key ending in /1234567890123.jpg
        // inside that day's folder.
        uploadObject = "upload/user/" + simpleDateFormat.format(uploadDate) + "/" + uploadTimestamp + ".jpg";
        Thread d = new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造上传请求。
                PutObjectRequest put = new PutObjectRequest(RequestSender.BUCKET, uploadObject, fileName);
                // 异步上传时可以设置进度回调。
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                        Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                // asyncPutObject returns at once, and the callbacks below run off the UI thread.
                // That is why toasts and the album cleanup go through runOnUiThread.
                PublicResources.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                        Log.d("update", "哈哈UploadSuccess");
                        Log.d("itest", "来源"+type);
                        main.runOnUiThread(new Runnable() {
                            public void run() {
                                // On Android 11 and up, the save helper's cleanup runs once the
                                // upload has succeeded.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                SaveUtils.deleurl(BindIdPersonManageActivity.this);
                                }
                            }
                        });
                        // The shared success flag and the URL field are both written from the
                        // callback thread.
                        PublicResources.UPLOADSUCCESS = true;
                        // The side comes from id_type as it is when the upload finishes, not when
                        // it began.
                        if (id_type.equals("头像面")){
                            before_url=RequestSender.ADDRESS+uploadObject;
                        }else {
                            after_url=RequestSender.ADDRESS+uploadObject;
                        }
                        Log.i("update", RequestSender.ADDRESS+uploadObject);
                        Log.d("update", "哈哈2 "+result.getETag());
                        Log.d("update", "哈哈3 "+result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        main.runOnUiThread(new Runnable() {
                            public void run() {
                                UIUtils.showToast("图片上传失败，请重新上传");
                            }
                        });
                        // After a failure the request sender's check runs with this activity. The
                        // URL for this side is left as it was, so an empty one still blocks
                        // submit.
                        RequestSender.check_Img2(BindIdPersonManageActivity.this);
                        PublicResources.UPLOADSUCCESS = false;
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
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
        });
        d.start();
    }
    /**
     * Remote image URLs for each side. Empty means no upload has succeeded yet, and the submit
     * handler rejects that.
     */
    private String before_url="";
    private String after_url="";

    /**
     * These per-upload values are rebuilt at the start of each uploadFile2 call and read later by
     * its callbacks.
     */
    private Date uploadDate;
    private String uploadObject;
    private String uploadTimestamp;
    private SimpleDateFormat simpleDateFormat;




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    // date
    private LinearLayout ll_begin_time;
    private LinearLayout ll_end_time;
    private TextView tv_begin_time;
    private TextView tv_end_time;
    private LinearLayout ll_end_mid;
    private LinearLayout rl_root;
    // 定义日期需要的参数
    private String seleTime, seleTime2;
    /**
     * The unsuffixed fields hold today. Suffix 1 holds the chosen start; suffix 2 holds the chosen
     * end or the 2999 long-term sentinel.
     */
    private int mYear, mYear1,mYear2;
    private int mMonth, mMonth1,mMonth2;
    private int mday, mday1, mday2;
    private ImageView iv_check;
    /**
     * Start date in dotted year.month.day form, or the prompt after a failed back scan. It is null
     * until a start date is known.
     */
    private String license_start_date;

    /**
     * True for long-term validity. Click handlers flip it and then pass it to changtype.
     */
    private boolean islongtime=false;
    /**
     * Opens a year-month-day wheel limited to 1950 through 2100 and preselected on the given date.
     * The pick handler uses from_time to route the result to the start or the end.
     */
    public void onYearMonthDayPicker(int mYear3, int mMonth3,int mDay3) {
        DatePicker picker = new DatePicker(BindIdPersonManageActivity.this, 0);
        if (picker!=null &&picker.isShowing()){
            picker.dismiss();
        }
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        // Any date passed in has to fall inside this range. For that reason the end-date click
        // handler swaps the 2999 sentinel for today.
        picker.setDateRangeStart(1950, 1, 1);
        picker.setDateRangeEnd(2100, 12, 31);
        picker.setLineVisible(true);
        // 设置线条间的疏密
        picker.setLineSpaceMultiplier(3f);
        picker.setUseWeight(true);
        picker.setLabel("年","月","日     ");
        picker.setTextColor(getResources().getColor(R.color.home_black131));
        picker.setLabelTextColor(getResources().getColor(R.color.home_black131));
        picker.setLineColor(getResources().getColor(R.color.check_bg));
        picker.setCancelTextColor(getResources().getColor(R.color.btnred));
        picker.setSubmitTextColor(getResources().getColor(R.color.btnred));
        picker.setTopBackgroundColor(getResources().getColor(R.color.white));
        picker.setTopLineColor(getResources().getColor( R.color.check_bg));
        picker.setTopHeight(45);
        picker.setTextSize(18);
        picker.setOffset(2);//偏移量
        picker.setAnimationStyle(R.style.AnimBottom);
        picker.setSelectedItem(mYear3, mMonth3, mDay3, 0, 0);
        picker.setTitleTextSize(15);
        picker.setTitleTextColor(getResources().getColor(R.color.redfontgray));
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
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // A start pick stores the dashed label, the dotted license_start_date and the
                // numeric fields, and recomputes seleTime. It does not check again an end date
                // that was already chosen.
                if (from_time.equals("begin_time")){
                    seleTime = DateUtils.dataTwo(year + "-" + month + "-" + day + " 23:59");
                    tv_begin_time.setText(year + "-" + month + "-" + day);
                    license_start_date=year + "." + month + "." + day;
                    tv_begin_time.setTextColor(ContextCompat.getColor(main, R.color.home_black999));
                    mYear1 = Integer.parseInt(year);
                    mMonth1 = Integer.parseInt(month);
                    mday1 = Integer.parseInt(day);
                }else {
                    // An end date needs a start bound first. seleTime stays null until a start is
                    // picked or parsed by changtype.
                    if (seleTime == null) {
                        UIUtils.showToast("请先选择有效开始日期");
                        return;
                    }
                    Log.i("数据结果", seleTime+" ");
                    seleTime2 = DateUtils.dataTwo(year + "-" + month + "-" + day + " 23:59");
                    // An end before the start is refused and the previous end stays. An end on the
                    // same day passes, because both times use 23:59.
                    if (Double.parseDouble(seleTime) > Double.parseDouble(seleTime2)) {
                        UIUtils.showToast("结束时间不能小于开始时间");
                    }else {
                        mYear2 = Integer.parseInt(year);
                        mMonth2 = Integer.parseInt(month);
                        mday2 = Integer.parseInt(day);
                        tv_end_time.setText(year + "-" + month + "-" + day);
                        tv_end_time.setTextColor(ContextCompat.getColor(main, R.color.home_black999));
                        // An accepted end is written to both the shared end date and card_dates,
                        // so later changtype calls and the submit join both see it.
                        PublicResources.license_end_date=year + "." + month + "." + day;
                        card_dates=PublicResources.license_end_date;
                    }
                }


            }
        });
        if (picker!=null && !picker.isShowing()){
            picker.show();
        }
    }

    /**
     * Shared by the recognised fields and the step fields. After any edit it restyles the submit
     * button using the check that matches the current STEP.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (STEP.equals("1")){
                changtitle();
                       }else  if (STEP.equals("2")){
                changtitle2();
            }

        }
    };

    private Button btn_person_login;
    /**
     * Hides every step marker and both form sections, then shows the markers up to the given step
     * and sets the bar to 0, 33, 66 or 100. A step outside "1" to "4" leaves everything hidden.
     */
    private void changstep(String step) {
        rl_ovl1.setVisibility(View.INVISIBLE);
        iv_ovl1.setVisibility(View.INVISIBLE);
        rl_ovl2.setVisibility(View.INVISIBLE);
        iv_ovl2.setVisibility(View.INVISIBLE);
        rl_ovl3.setVisibility(View.INVISIBLE);
        iv_ovl3.setVisibility(View.INVISIBLE);
        rl_ovl4.setVisibility(View.INVISIBLE);
        iv_ovl4.setVisibility(View.INVISIBLE);
        ll_part1.setVisibility(View.GONE);
        ll_part2.setVisibility(View.GONE);
        switch (step){
            case "1":
                ll_part1.setVisibility(View.VISIBLE);
                tv_step1.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                rl_ovl1.setVisibility(View.VISIBLE);
                iv_ovl1.setVisibility(View.VISIBLE);
                progressbar_1.setProgress(0);
                break;
            case "2":
                ll_part2.setVisibility(View.VISIBLE);
                tv_step1.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                tv_step2.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                rl_ovl1.setVisibility(View.VISIBLE);
                rl_ovl2.setVisibility(View.VISIBLE);
                iv_ovl2.setVisibility(View.VISIBLE);
                progressbar_1.setProgress(33);
                break;
            case "3":
                tv_step1.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                tv_step2.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                tv_step3.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                rl_ovl1.setVisibility(View.VISIBLE);
                rl_ovl2.setVisibility(View.VISIBLE);
                rl_ovl3.setVisibility(View.VISIBLE);
                iv_ovl3.setVisibility(View.VISIBLE);
                progressbar_1.setProgress(66);
                break;
            case "4":
                tv_step1.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                tv_step2.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                tv_step3.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                tv_step4.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
                progressbar_1.setProgress(100);
                rl_ovl1.setVisibility(View.VISIBLE);
                rl_ovl2.setVisibility(View.VISIBLE);
                rl_ovl3.setVisibility(View.VISIBLE);
                rl_ovl4.setVisibility(View.VISIBLE);
                iv_ovl4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the sample-photo dialog; the isFinishing guard keeps it from opening on a closing
     * activity. The layout is set on the dialog's window after show(), replacing the default alert
     * content, and the width fills the screen.
     */
    private void show_shili() {
        if (isFinishing()) {
            return;
        }
        dialog.show();

        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog6);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        window.setGravity(Gravity.CENTER);
    }

    /**
     * Step-1 button style: inactive while name, number or address is empty or either date label
     * still holds the prompt, active otherwise. This only changes the look; the click handler
     * still runs its own checks.
     */
    private void changtitle() {
        if (card_name.getText().toString().isEmpty()||card_num.getText().toString().isEmpty()||
        card_address.getText().toString().isEmpty()||tv_begin_time.getText().toString().contains("请选择")
                ||tv_end_time.getText().toString().contains("请选择")){

            btn_person_login.setBackground(ContextCompat.getDrawable(this, R.drawable.commit_shape2));
        }else {
            btn_person_login.setBackground(ContextCompat.getDrawable(this, R.drawable.commit_shape11));
        }
    }

    /**
     * Step-2 button style, inactive until the bank phone, the bank SMS code and the card number
     * are all non-empty.
     */
    private void changtitle2() {
        if (bank_phone.getText().toString().isEmpty()||bankshort_msg.getText().toString().isEmpty()||
                bank_num.getText().toString().isEmpty()){
            btn_person_login.setBackground(ContextCompat.getDrawable(this, R.drawable.commit_shape2));
        }else {
            btn_person_login.setBackground(ContextCompat.getDrawable(this, R.drawable.commit_shape11));
        }
    }

    /**
     * One flag per side, starting at "0" and set to "1" once OCR succeeds for that side in this
     * session.
     */
    private String up_before="0";
    private String up_after="0";
}
