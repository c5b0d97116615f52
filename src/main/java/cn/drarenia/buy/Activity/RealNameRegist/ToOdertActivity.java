/*
 * Runs a reservation form: it loads deposit options and period choices from a config request, lets
 * the user pick a product, a period and a date range, then posts the form and closes on success.
 * The grid, the period rows and the date rows each write shared fields: depositType and deposit,
 * periodMin and periodMax, startTime and endTime, plus woodId and woodName from the product
 * chooser result. onCreate must build the views before getConfiginfo runs, because its callback
 * fills the grid adapter. The period rows only open their wheel dialog once the config lists are
 * filled, and they re-request the config while the lists are empty. The submit button checks the
 * fields in a fixed order and stops at the first one missing.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Adapter.pmchooseAdapter1;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.ChooseprojectName;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.image.AndroidImagePicker;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.MoneyValueFilter;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CardEditText;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three NumberPickerView listeners so the wheel dialog built in showDialog4 can
 * report back to this screen; only value changes are acted on, by storing the label just reached.
 */
public class ToOdertActivity extends BaseActivity2 implements NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * Computed once when the class initializes and public, so code elsewhere can read the digest
     * without an instance.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    private AlertDialog dialog;
    private ToOdertActivity main;
    private SmartRefreshLayout refreshLayout;
    private TextView card_name;
    private TextView card_address;
    private TextView company_type;
    private TextView card_num;
    private EditText et_bindshort_msg;
    private EditText etname;
    private EditText etpass;
    private EditText etcreditCode;
    private EditText etuser;
    private EditText etaddress;
    private LinearLayout ll_part1;
    private LinearLayout ll_part2;
    private LinearLayout ll_part3;
    private LinearLayout ll_part4;
    private LinearLayout ll_part5;
    private LinearLayout ll_quyu;
    private Button btn_person_last;
    private Button btn_person_login;
    private String creditCode;
    private ImageView id_before;
    private String creditCode_url = "";
    private String company_id;
    private String from_time;
    private String startDate;
    private String endDate;
    private String name;
    private String license_start_date;
    private String woodName;
    private String woodId;
    /**
     * "1" means a fixed period and "2" means a min/max range. chang_time switches it, and the
     * submit handler picks its validation branch from it; the default "1" matches the fixed-period
     * row that shows first.
     */
    private String periodType = "1";
    private String cityName;
    private String provinceName;
    private String areaName;
    /**
     * Empty until the config arrives; getConfiginfo then sets the first option, and grid taps
     * replace it. Type "4" is the custom-amount option, whose deposit is read from tv_price at
     * submit.
     */
    private String depositType = "";
    private String deposit = "";
    /**
     * Hold the bare month counts (name_id, for example "6"), not the "个月" labels. Null means not
     * yet chosen, and a fixed period sets both to the same value.
     */
    private String periodMax;
    private String periodMin;
    private TextView tv_zhizhao;
    private TextView tv_shorttime_zhizhao;
    private TextView tv_longtime_zhizhao;
    private TextView tv_choose_qijian_big;
    private TextView tv_end_time_zhizhao;
    private TextView tv_begin_time_zhizhao;
    private LinearLayout ll_begin_time_zhizhao;
    private LinearLayout ll_end_time_zhizhao;
    private LinearLayout ll_qijain_big;
    private LinearLayout ll_qijain2;
    private LinearLayout ll_qijain_small;
    private LinearLayout ll_qijain;
    private ScrollView scr;
    private ImageView end_time_right;
    private TextView tv_pingming;
    private pmchooseAdapter1 adapter1;
    private TextView tv_quyu;
    private RelativeLayout rl_ovl1;
    private RelativeLayout rl_ovl2;
    private RelativeLayout rl_ovl3;
    private RelativeLayout rl_ovl4;
    private ImageView iv_ovl1;
    private ImageView iv_ovl2;
    private ImageView iv_ovl3;
    private ImageView iv_ovl4;
    private ImageView iv_line1;
    private ImageView iv_line2;
    private TextView tv_step1;
    private TextView tv_step2;
    private TextView tv_step3;
    private TextView tv_step4;
    private ImageView iv_zhizhao_type;
    private TextView tv_zhizhao_type;
    private String person_num;
    private TextView tv_refurb;
    private LinearLayout ll_accout;
    private EditText tv_price;
    /**
     * Minimum custom amount, taken from the name of the type-"4" grid entry when it is tapped; the
     * price field's focus check compares typed amounts against it.
     */
    private String inputprice;
    private Bitmap bitmap3;
    private String url2;
    private EditText et_person_num;
    private ImageView iv_info;
    private RelativeLayout rl_err_after_zhizhao;
    private LinearLayout ll_bank_cancel;
    private LinearLayout ll_num_cancel;
    private CardEditText bankNum;
    private String bank_no;
    private String bank_no2;
    private String status;
    private Message message;
    private String apply_id;
    private String id_type;
    /**
     * Today's date with a 1-based month, set in initview; used as the earliest date the picker
     * allows and as its opening position before anything is chosen.
     */
    private int bMonth;
    private int bday;
    private int bYear;
    private LinearLayout noId;
    private RelativeLayout zhengjian_show;
    private String srcBase64;
    private String idCard;
    private String id;
    private LinearLayout idcard_type_err;
    private String legalPerson;
    private String license_start_zhizhao2;
    private String license_start_zhizhao;
    private String license_end_zhizhao;
    private String license_end_zhizhao2;
    private TextView tv_idcard_err;
    private String cardid = "-1";
    private String et_company_name;
    private String et_company_bus_address;
    private String et_company_bus_xin_no;
    private LinearLayout psdclear;
    /**
     * Last accepted start (1) and end (2) dates, so each date row reopens the picker at the date
     * it currently shows.
     */
    private int mYear1, mMonth1, mday1, mYear2, mMonth2, mday2;
    boolean isref = false;
    /**
     * newsList1 and newsList2 hold the min and max options of the range period, newsList3 the
     * fixed-period options, and newsList4 the tail of newsList2 offered as max options once a min
     * is set.
     */
    private ArrayList<RealTimeBean> list = new ArrayList<>();
    private ArrayList<RealTimeBean> newsList1 = new ArrayList<>();
    private ArrayList<RealTimeBean> newsList2 = new ArrayList<>();
    /**
     * Labels currently shown in the wheel dialog; non-null only while a dialog is open, which lets
     * onValueChange index into them safely.
     */
    private String[] zywValues;
    /**
     * Label the wheel last settled on. Null means the wheel was not moved since the dialog opened,
     * and each row handler resets it before opening a dialog.
     */
    private String money21;
    private int pickerIndex;
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    private List<RealTimeBean> newsList4 = new ArrayList<>();
    private int constellationPosition = 0;
    private int type = 0;
    private AlertDialog window;
    private String up_before = "0";
    private String up_after = "0";
    private ArrayList<Province> areaList = new ArrayList<>();
    String card_dates = "";
    /**
     * Values returned by DateUtils.dataTwo for "date 23:59"; the end picker compares them with
     * Double.parseDouble, so they must be numeric strings.
     */
    private String startTime;
    private String endTime;
    private int z;
    String STEP = "1";
    private String comepage;


    /**
     * Order matters here: initview creates adapter1, and the getConfiginfo callback calls
     * notifyDataSetChanged on it, so the views must exist before the request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_to_oder);
        main = this;
        RequestSender.check_Img2(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // Stretches the window to full width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        //选择图片最大数
        AndroidImagePicker.getInstance().setSelectLimit(1);

        comepage = this.getIntent().getStringExtra("comepage");
        initview();
        getConfiginfo();

    }

    /**
     * Deposit options backing the grid; the adapter is given this same list, so clearing and
     * refilling it and then calling notifyDataSetChanged updates the grid in place.
     */
    List<ProductBean> realtimeitems2 = new ArrayList<>();

    /**
     * Posts an empty parameter map and, on code "1", rebuilds the deposit options and the period
     * lists from the decoded data. Each list is cleared before it is refilled, so the repeat
     * requests sent by the period rows replace entries instead of doubling them.
     */
    private void getConfiginfo() {
        HashMap<String, String> params = new HashMap();
        NetVisitor.getInstance_Javajson2(params, main, main.getApplication(), "https://appapi-v2.shop.example/api/v1/agency/reservation/info/getConfig", "info/getConfig", new NetVisitor.MyNetCall2() {
            private JsonArray perarray;
            private JsonArray array;

            @Override
            public void success(JsonObject responesJsonObject) throws IOException {
                if (responesJsonObject != null && responesJsonObject.get("code").getAsString().equals("1")) {
                    JsonObject dataObject = RequestSender.decodeJsonStr(responesJsonObject.get("data").toString());
                    realtimeitems2.clear();
                    if (dataObject.has("depositConfigList") && dataObject.get("depositConfigList").isJsonArray()) {
                        array = dataObject.get("depositConfigList").getAsJsonArray();
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            JsonObject listJsonObject = array.get(i).getAsJsonObject();
                            ProductBean bean = new ProductBean();
                            bean.setName(RequestSender.getField(listJsonObject, "deposit"));
                            bean.setId(RequestSender.getField(listJsonObject, "depositType"));
                            realtimeitems2.add(bean);
                        }
                        adapter1.notifyDataSetChanged();

                        // The first option becomes the default, so submitting without touching the
                        // grid sends it.
                        depositType = realtimeitems2.get(0).getId();
                        deposit = realtimeitems2.get(0).getName();

                    }

                    if (dataObject.has("periodConfigList") && dataObject.get("periodConfigList").isJsonArray()) {
                        perarray = dataObject.get("periodConfigList").getAsJsonArray();
                        int size = perarray.size();
                        for (int i = 0; i < size; i++) {
                            JsonObject listJsonObject = perarray.get(i).getAsJsonObject();
                            // The entry with periodType "2" feeds the range lists and any other
                            // entry feeds the fixed list. For example, periodMinList ["3","6"]
                            // gives newsList1 the labels "3个月" and "6个月" with name_id "3" and "6".
                            if (RequestSender.getField(listJsonObject, "periodType").equals("2")) {
                                JsonArray pMinarray = listJsonObject.get("periodMinList").getAsJsonArray();
                                newsList1.clear();
                                for (int j = 0; j < pMinarray.size(); j++) {
                                    RealTimeBean bean = new RealTimeBean();
                                    bean.setRealtimetitle(pMinarray.get(j).getAsString() + "个月");
                                    bean.setName_id(pMinarray.get(j).getAsString());
                                    newsList1.add(bean);
                                }
                                JsonArray pmaxarray = listJsonObject.get("periodMaxList").getAsJsonArray();
                                newsList2.clear();
                                for (int j = 0; j < pmaxarray.size(); j++) {
                                    RealTimeBean bean = new RealTimeBean();
                                    bean.setRealtimetitle(pmaxarray.get(j).getAsString() + "个月");
                                    bean.setName_id(pmaxarray.get(j).getAsString());
                                    newsList2.add(bean);
                                }
                            } else {
                                JsonArray pMinarray = listJsonObject.get("periodMinList").getAsJsonArray();
                                newsList3.clear();
                                for (int j = 0; j < pMinarray.size(); j++) {
                                    RealTimeBean bean = new RealTimeBean();
                                    bean.setRealtimetitle(pMinarray.get(j).getAsString() + "个月");
                                    bean.setName_id(pMinarray.get(j).getAsString());
                                    newsList3.add(bean);
                                }

                            }

                        }
                    }

                }
            }

            // Failures are silent; tapping a period row while its list is empty sends the request
            // again.
            @Override
            public void failed(IOException e) {

            }
        });

    }

    /**
     * Resets two static flags in PublicResources when the screen closes, so other screens that
     * read them see the new values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PublicResources.UPHEAD = false;
        PublicResources.MYISREFRESH = true;
    }

    /**
     * Wires every control on the form. The price focus check, the period rows, the type toggle,
     * the date rows and the submit button all read and write the shared fields declared above.
     */
    private void initview() {
        View headView = findViewById(R.id.in_project_head);
        LinearLayout home = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams h1 = (LinearLayout.LayoutParams) home.getLayoutParams();
        // Pushes the header down by the top offset stored in PublicResources.TOPH.
        h1.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = headView.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = headView.findViewById(R.id.tv_head_title);
        tv_head_title.setText("我要预约");
        // Records the title text in PAGENAME, the field inherited from BaseActivity2.
        PAGENAME=tv_head_title.getText().toString();
        Calendar calendar = Calendar.getInstance(); //获取当前日期
        bYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the 1-12 month the date picker
        // expects; January gives 0 and becomes 1.
        bMonth = calendar.get(Calendar.MONTH) + 1;
        bday = calendar.get(Calendar.DAY_OF_MONTH);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setHeaderInsetStart(10);
        refreshLayout.setEnableOverScrollDrag(true);
        // The refresh listener has an empty body, so pulling down reloads nothing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {


            }
        });
        scr = findViewById(R.id.scr);
        GridView gv_jiank = findViewById(R.id.gv_jiank);
        adapter1 = new pmchooseAdapter1(realtimeitems2, this);
        gv_jiank.setAdapter(adapter1);
        tv_price = findViewById(R.id.tv_price);
        tv_price.setFilters(new InputFilter[]{new MoneyValueFilter()});
        // Runs when the custom amount loses focus. A value starting with "0" is cleared, and so is
        // one below inputprice. For example, with inputprice "500", typing "300" shows the toast
        // and empties the field, and "0500" is cleared by the first rule. Most handlers call
        // clearFocus first so this check runs before they read the field.
        tv_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String price = tv_price.getText().toString();
                    if (tv_price.getText().toString().length() > 0 && price.subSequence(0, 1).equals("0")) {
                        tv_price.getEditableText().clear();
                    } else {
                        if (price.length() > 0 && Double.parseDouble(price) < Double.parseDouble(inputprice)) {
                            UIUtils.showToast("请输入" + inputprice + "元及以上的整数");
                            tv_price.getEditableText().clear();
                        }
                    }
                }
            }
        });
        ll_accout = findViewById(R.id.ll_accout);
        // Entry id "4" is the custom amount: it shows the amount input and uses the entry's name
        // as the minimum, leaving deposit to be read from tv_price at submit. Any other entry
        // hides the input and takes its name as the deposit. depositType is updated in both cases.
        gv_jiank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (realtimeitems2.get(position).getId().equals("4")) {
                    ll_accout.setVisibility(View.VISIBLE);
                    inputprice = realtimeitems2.get(position).getName();
                    tv_price.setHint("请输入" + realtimeitems2.get(position).getName() + "元及以上的整数");
                } else {
                    ll_accout.setVisibility(View.GONE);
                    deposit = realtimeitems2.get(position).getName();
                }
                adapter1.setSelectedItem(position);
                adapter1.notifyDataSetChanged();
                depositType = realtimeitems2.get(position).getId();
            }
        });
        ll_qijain = findViewById(R.id.ll_qijain);
        ll_qijain_small = findViewById(R.id.ll_qijain_small);
        ll_qijain_big = findViewById(R.id.ll_qijain_big);
        ll_qijain2 = findViewById(R.id.ll_qijain2);
        LinearLayout ll_pingming = findViewById(R.id.ll_pingming);
        tv_pingming = findViewById(R.id.tv_pingming);
        TextView tv_choose_qijian = findViewById(R.id.tv_choose_qijian);
        TextView tv_choose_qijian_small = findViewById(R.id.tv_choose_qijian_small);
        tv_choose_qijian_big = findViewById(R.id.tv_choose_qijian_big);

        // Opens the fixed-period wheel built from newsList3. While the list is empty, a tap only
        // requests the config again, so the dialog opens on a later tap.
        ll_qijain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsList3.size() > 0) {
                    zywValues = new String[newsList3.size()];
                    for (int i = 0; i < newsList3.size(); i++) {
                        zywValues[i] = newsList3.get(i).getRealtimetitle();
                    }
                    money21 = null;
                    showDialog4("qijian", "选择固定期间", zywValues, tv_choose_qijian, newsList3);
                } else {
                    getConfiginfo();
                }

            }
        });
        ll_qijain_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsList1.size() > 0) {
                    zywValues = new String[newsList1.size()];
                    for (int i = 0; i < newsList1.size(); i++) {
                        zywValues[i] = newsList1.get(i).getRealtimetitle();
                    }
                    money21 = null;
                    showDialog4("qijian_smal", "选择最小期间", zywValues, tv_choose_qijian_small, newsList1);
                } else {
                    getConfiginfo();
                }


            }
        });
        // When a min is already set, the max wheel starts at the matching entry of newsList2, so
        // smaller values are not offered. For example, name_ids 3, 6, 12 and periodMin "6" give
        // sub 1 and the options "6个月" and "12个月". Any exception is caught and the dialog simply
        // does not open.
        ll_qijain_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (newsList2.size() > 0) {

                        if (periodMin != null) {
                            for (int j = 0; j < newsList2.size(); j++) {
                                if (newsList2.get(j).getName_id().equals(periodMin)) {
                                    // The last match wins. If periodMin is missing from newsList2,
                                    // sub keeps the value from an earlier tap, which starts at 0.
                                    sub = j;
                                }
                            }
                            // subList returns a view backed by newsList2, so newsList4 changes
                            // whenever newsList2 is rebuilt.
                            newsList4 = newsList2.subList(sub, newsList2.size());
                            zywValues = new String[newsList4.size()];
                            for (int i = 0; i < newsList4.size(); i++) {
                                zywValues[i] = newsList4.get(i).getRealtimetitle();
                            }
                            money21 = null;
                            showDialog4("qijian_big", "选择最大期间", zywValues, tv_choose_qijian_big, newsList4);

                        } else {
                            zywValues = new String[newsList2.size()];
                            for (int i = 0; i < newsList2.size(); i++) {
                                zywValues[i] = newsList2.get(i).getRealtimetitle();
                            }
                            money21 = null;
                            showDialog4("qijian_big", "选择最大期间", zywValues, tv_choose_qijian_big, newsList2);
                        }


                    } else {
                        getConfiginfo();
                    }
                } catch (Exception e) {

                }
            }
        });
        // Opens the product chooser with request code 13; its id and name come back through
        // onActivityResult.
        ll_pingming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.clearFocus();
                Intent intent = new Intent(ToOdertActivity.this, ChooseprojectName.class);
                startActivityForResult(intent, 13);
            }
        });

        // 提交预约按钮
        btn_person_login = findViewById(R.id.btn_person_login);
        // Checks the fields in this order: period, custom amount, start date, end date. A fixed
        // period needs only periodMin, because choosing it sets both values; a range needs both.
        // clearFocus runs first so an invalid custom amount is cleared, left empty, and stopped
        // here.
        btn_person_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.clearFocus();
                Log.i("itest", depositType + " " + deposit + " " + endTime + " " + startTime + " " + periodMax + "  " + periodMin + " " + periodType + " " + woodId + " " + woodName);
                if (periodType.equals("1")) {
                    if (periodMin == null) {
                        UIUtils.showToast("请选择固定期间");
                        return;
                    }
                } else {
                    if (periodMin == null) {
                        UIUtils.showToast("请选择最小期间");
                        return;
                    }
                    if (periodMax == null) {
                        UIUtils.showToast("请选择最大期间");
                        return;
                    }
                }
                // For the custom option the typed text replaces deposit, so the entry's name (the
                // minimum) is never sent as the amount.
                if (depositType.equals("4")) {
                    deposit = tv_price.getText().toString();
                    if (deposit.isEmpty()) {
                        UIUtils.showToast("请输入" + inputprice + "元及以上的整数金额");
                        return;
                    }
                }
                if (startTime == null) {
                    UIUtils.showToast("请选择预约开始时间");
                    return;
                }
                if (endTime == null) {
                    UIUtils.showToast("请选择预约结束时间");
                    return;
                }
                submit();
            }
        });
        ll_begin_time_zhizhao = findViewById(R.id.ll_begin_time_zhizhao);
        ll_end_time_zhizhao = findViewById(R.id.ll_end_time_zhizhao);
        tv_begin_time_zhizhao = findViewById(R.id.tv_begin_time_zhizhao);
        tv_end_time_zhizhao = findViewById(R.id.tv_end_time_zhizhao);
        //期间类型切换
        tv_longtime_zhizhao = findViewById(R.id.tv_longtime_zhizhao);
        tv_shorttime_zhizhao = findViewById(R.id.tv_shorttime_zhizhao);
        // Both toggles store the mode label in time_type and let chang_time apply it.
        tv_shorttime_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.clearFocus();
                time_type = "固定期间";
                chang_time(time_type);
            }
        });
        tv_longtime_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.clearFocus();
                time_type = "期间范围";
                chang_time(time_type);
            }
        });
        //预约时间选择
        ll_begin_time_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.clearFocus();
                from_time = "begin_time";
                // While the row still shows its "选择" prompt, the picker opens at today; otherwise
                // it opens at the last start date.
                if (tv_begin_time_zhizhao.getText().toString().contains("选择")) {
                    onYearMonthDayPicker2(bYear, bMonth, bday);
                } else {
                    onYearMonthDayPicker2(mYear1, mMonth1, mday1);
                }
            }
        });
        ll_end_time_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.clearFocus();
                from_time = "end_time";
                // An unset end date opens at the chosen start date when one exists, which is the
                // earliest end date the picker callback accepts, and at today otherwise.
                if (tv_end_time_zhizhao.getText().toString().contains("选择")) {

                    if (startTime != null) {
                        onYearMonthDayPicker2(mYear1, mMonth1, mday1);
                    } else {
                        onYearMonthDayPicker2(bYear, bMonth, bday);
                    }
                } else {
                    onYearMonthDayPicker2(mYear2, mMonth2, mday2);
                }
            }
        });


    }

    /**
     * Sends the nine form fields. woodId and woodName are not checked by the submit handler, so
     * they go into the map as null when no product was picked. On code "1" the screen finishes and
     * shows a success message; failures are silent.
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("depositType", depositType);
        params.put("deposit", deposit);
        params.put("endTime", endTime);
        params.put("startTime", startTime);
        params.put("periodMax", periodMax);
        params.put("periodMin", periodMin);
        params.put("periodType", periodType);
        params.put("woodId", woodId);
        params.put("woodName", woodName);
        NetVisitor.getInstance_Javajson2(params, main, main.getApplication(), "https://appapi-v2.shop.example/api/v1/agency/reservation/info/submit", "info/submit", new NetVisitor.MyNetCall2() {
            private JsonArray perarray;
            private JsonArray array;

            @Override
            public void success(JsonObject responesJsonObject) throws IOException {
                if (responesJsonObject != null && responesJsonObject.get("code").getAsString().equals("1")) {
                    finish();
                    UIUtils.show("提交成功");
                }
            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    /**
     * 弹出年月日选择器，初始选中给定日期
     */
    public void onYearMonthDayPicker2(final int selectedYear, final int selectedMonth, final int selectedDay) {

        // A new picker is built on each call, limited to dates from today to the same day one year
        // later. Every pick goes to the callback below, which uses from_time to tell the start row
        // from the end row.
        DatePicker picker = new DatePicker(main, 0);
        if (picker.isShowing()) {
            picker.dismiss();
        }
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(main, 10));
        picker.setDateRangeStart(bYear, bMonth, bday);
        // With today in year Y, the last selectable date is the same month and day in year Y+1.
        picker.setDateRangeEnd((bYear + 1), bMonth, bday);
        picker.setLineVisible(true);
        picker.setLineSpaceMultiplier(3);  //设置行距
        picker.setUseWeight(true);
        picker.setLabel("年", "月", "日     ");
        picker.setTextColor(getResources().getColor(R.color.home_black131));
        picker.setLabelTextColor(getResources().getColor(R.color.home_black131));
        picker.setLineColor(getResources().getColor(R.color.check_bg));
        picker.setCancelTextColor(getResources().getColor(R.color.btnred));
        picker.setSubmitTextColor(getResources().getColor(R.color.btnred));
        picker.setTopBackgroundColor(getResources().getColor(R.color.white));
        picker.setTopLineColor(getResources().getColor(R.color.check_bg));

        picker.setTopHeight(45);
        picker.setTextSize(18);
        picker.setOffset(2);
        picker.setAnimationStyle(R.style.AnimBottom);
        // Preselects the given date; the two zeros fill the hour and minute arguments.
        picker.setSelectedItem(selectedYear, selectedMonth, selectedDay, 0, 0);
        picker.setTitleTextSize(15);
        picker.setTitleTextColor(getResources().getColor(R.color.redfontgray));
        picker.setResetWhileWheel(false);
        picker.setCycleDisable(true);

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

        // A start pick always replaces startTime. An end pick needs a start first and is kept only
        // when the start value is not greater than it.
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {

            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                if (from_time.equals("begin_time")) {
                    // Both dates get the same 23:59 suffix, so a start and end on the same day
                    // compare as equal and that pick is accepted.
                    startTime = DateUtils.dataTwo(year + "-" + month + "-" + day + " 23:59");
                    tv_begin_time_zhizhao.setText(year + "-" + month + "-" + day);
                    tv_begin_time_zhizhao.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                    license_start_zhizhao = year + "-" + month + "-" + day;
                    // Integer.parseInt turns zero-padded picker strings such as "03" into 3.
                    mYear1 = Integer.parseInt(year);
                    mMonth1 = Integer.parseInt(month);
                    mday1 = Integer.parseInt(day);


                } else {
                    if (startTime == null) {
                        UIUtils.showToast("请先选择开始时间");
                        return;
                    }
                    Log.i("数据结果", startTime + " ");
                    String pickedEndTime = DateUtils.dataTwo(year + "-" + month + "-" + day + " 23:59");
                    // Both values are compared as numbers; a rejected pick leaves the previous
                    // endTime and its text unchanged.
                    if (Double.parseDouble(startTime) <= Double.parseDouble(pickedEndTime)) {
                        endTime = pickedEndTime;
                        mYear2 = Integer.parseInt(year);
                        mMonth2 = Integer.parseInt(month);
                        mday2 = Integer.parseInt(day);
                        tv_end_time_zhizhao.setText(year + "-" + month + "-" + day);
                        tv_end_time_zhizhao.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                        license_end_zhizhao = year + "-" + month + "-" + day;
                    } else {
                        UIUtils.showToast("结束时间不能小于开始时间");
                    }

                }
            }
        });

        picker.show();
    }

    /**
     * Label of the chosen period mode, passed to chang_time.
     */
    private String time_type;

    /**
     * "期间范围" selects the range mode ("2"); any other label selects fixed mode ("1"). Each branch
     * swaps which period rows are visible and which toggle is highlighted. periodMin and periodMax
     * are not cleared here, so values chosen in one mode remain set after switching.
     */
    private void chang_time(String content) {
        if (content.equals("期间范围")) {
            periodType = "2";
            ll_qijain2.setVisibility(View.VISIBLE);
            ll_qijain.setVisibility(View.GONE);
            tv_longtime_zhizhao.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_shorttime_zhizhao.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
            tv_longtime_zhizhao.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_red_k3));
            tv_shorttime_zhizhao.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey_k3));
        } else {
            ll_qijain.setVisibility(View.VISIBLE);
            periodType = "1";
            ll_qijain2.setVisibility(View.GONE);
            tv_shorttime_zhizhao.setTextColor(ContextCompat.getColor(main, R.color.red));
            tv_longtime_zhizhao.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
            tv_shorttime_zhizhao.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_red_k3));
            tv_longtime_zhizhao.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_grey_k3));
        }

    }


    /**
     * mode "qijian" sets a fixed period, "qijian_smal" the min and "qijian_big" the max. The OK
     * handler takes one of three paths: the label the wheel was moved to (money21), the row's
     * current text if it matches a list entry, or the first option. It then maps the displayed
     * label back to its name_id in a final pass.
     */
    protected void showDialog4(final String mode, String tiele, String[] messages, TextView txtmessage, List<RealTimeBean> newsList) {
        window = ShowUpdateDialog.dialog3(this);  //得到Dialog已给定好的方法
        final NumberPickerView picker2 = window.getWindow().findViewById(R.id.picker);
        picker2.setOnScrollListener(this);
        picker2.setOnValueChangedListener(this);
        picker2.setOnValueChangeListenerInScrolling(this);
        picker2.refreshByNewDisplayedValues(messages);
        picker2.setWrapSelectorWheel(false);
        pickerIndex = 0;
        // Starts at the entry matching the row's current text; the last match wins, and a
        // placeholder text matches nothing and leaves the wheel at 0.
        for (int i = 0; i < newsList.size(); i++) {
            if (txtmessage.getText().toString().equals(newsList.get(i).getRealtimetitle())) {
                pickerIndex = i;
            }
        }
        picker2.setValue(pickerIndex);
        TextView tv_title = window.getWindow().findViewById(R.id.tv_title);
        tv_title.setText(tiele);
        Button btn_ok = window.getWindow().findViewById(R.id.btn_ok);
        Button btn_qux = window.getWindow().findViewById(R.id.btn_qux);
        btn_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the labels stops late wheel events from writing money21 after the
                // dialog is gone.
                zywValues = null;

                window.cancel();


            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel was moved, so the label it stopped on is applied.
                if (money21 != null) {

                    for (int j = 0; j < newsList.size(); j++) {
                        if (money21.equals(newsList.get(j).getRealtimetitle())) {
                            if (mode.equals("qijian_big")) {

                                periodMax = newsList.get(j).getName_id();
                                if (periodMin != null) {
                                    // A max below the min is refused: periodMax is cleared and the
                                    // handler returns, leaving the dialog open and the row text
                                    // unchanged.
                                    if (Double.parseDouble(periodMin) > Double.parseDouble(periodMax)) {
                                        periodMax = null;
                                        UIUtils.showToast("最大期间不得小于最小期间");
                                        return;
                                    }

                                }
                            } else if (mode.equals("qijian_smal")) {
                                periodMin = newsList.get(j).getName_id();
                                if (periodMax != null) {
                                    // A new min above the current max is kept, but the max row
                                    // goes back to its prompt and periodMax is cleared, so the
                                    // user must choose a max again.
                                    if (Double.parseDouble(periodMin) > Double.parseDouble(periodMax)) {
                                        tv_choose_qijian_big.setText("请选择最大期间");
                                        tv_choose_qijian_big.setTextColor(ContextCompat.getColor(main, R.color.home_font_ccc));
                                        periodMax = null;
                                        UIUtils.showToast("最大期间不得小于最小期间");
                                    }
                                }
                            } else {
                                // In fixed mode min and max get the same value; this lets the
                                // fixed branch of the submit check look only at periodMin.
                                periodMin = newsList.get(j).getName_id();
                                periodMax = newsList.get(j).getName_id();
                            }
                        }
                    }

                    // The row shows the chosen label before the final pass below maps it to period
                    // values again.
                    txtmessage.setText(money21);
                    zywValues = null;


                } else {
                    // The wheel was not moved; if the row already shows a list entry, its value is
                    // applied again and the dialog closes here.
                    for (int j = 0; j < newsList.size(); j++) {
                        if (txtmessage.getText().toString().equals(newsList.get(j).getRealtimetitle())) {
                            if (mode.equals("qijian_big")) {

                                periodMax = newsList.get(j).getName_id();
                                if (periodMin != null) {
                                    if (Double.parseDouble(periodMin) > Double.parseDouble(periodMax)) {
                                        periodMax = null;
                                        UIUtils.showToast("最大期间不得小于最小期间");
                                        return;
                                    }

                                }
                            } else if (mode.equals("qijian_smal")) {

                                periodMin = newsList.get(j).getName_id();
                                if (periodMax != null) {
                                    if (Double.parseDouble(periodMin) > Double.parseDouble(periodMax)) {
                                        tv_choose_qijian_big.setText("请选择最大期间");
                                        tv_choose_qijian_big.setTextColor(ContextCompat.getColor(main, R.color.home_font_ccc));
                                        periodMax = null;
                                        UIUtils.showToast("最大期间不得小于最小期间");
                                    }
                                }
                            } else {

                                periodMin = newsList.get(j).getName_id();
                                periodMax = newsList.get(j).getName_id();
                            }
                            txtmessage.setText(txtmessage.getText().toString());
                            zywValues = null;
                            txtmessage.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // Nothing matched, so the first option is used. For example, labels "3个月" and
                    // "6个月" give "3", which is compared against periodMin in every mode before it
                    // is accepted.
                    String substring = zywValues[0].replace("个月", "");
                    if (periodMin != null) {
                        if (Double.parseDouble(periodMin) > Double.parseDouble(substring)) {
                            UIUtils.showToast("最大期间不得小于最小期间");
                            return;
                        }

                    }
                    txtmessage.setText(zywValues[0]);
                    zywValues = null;

                }

                // Maps the displayed label back to its name_id with the same rules as above, so
                // the moved-wheel and first-option paths both set periodMin or periodMax here. On
                // the moved-wheel path the checks run a second time.
                for (int i = 0; i < newsList.size(); i++) {
                    if (txtmessage.getText().toString().equals(newsList.get(i).getRealtimetitle())) {
                        if (mode.equals("qijian_big")) {

                            periodMax = newsList.get(i).getName_id();
                            if (periodMin != null) {
                                if (Double.parseDouble(periodMin) > Double.parseDouble(periodMax)) {
                                    periodMax = null;
                                    UIUtils.showToast("最大期间不得小于最小期间");
                                    return;
                                }
                            }
                        } else if (mode.equals("qijian_smal")) {

                            periodMin = newsList.get(i).getName_id();
                            if (periodMax != null) {
                                if (Double.parseDouble(periodMin) > Double.parseDouble(periodMax)) {
                                    tv_choose_qijian_big.setText("请选择最大期间");
                                    tv_choose_qijian_big.setTextColor(ContextCompat.getColor(main, R.color.home_font_ccc));
                                    periodMax = null;
                                    UIUtils.showToast("最大期间不得小于最小期间");
                                }
                            }
                        } else {

                            periodMin = newsList.get(i).getName_id();
                            periodMax = newsList.get(i).getName_id();
                        }
                        txtmessage.setText(txtmessage.getText().toString());

                    }
                }


                // The dark text color marks the row as chosen.
                txtmessage.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                window.cancel();


            }
        });
    }

    /**
     * Index in newsList2 where the max options start; it keeps its value between taps of the max
     * row.
     */
    private int sub = 0;


    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    /**
     * Stores the label at the wheel's new index only while a dialog's labels are set.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null) {
            money21 = zywValues[newVal];
        }

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }

    /**
     * Requests the area tree and converts each nested province, cityList and districtList into
     * Province, City and County objects. Provinces are appended to areaList without clearing it,
     * so each call adds to what earlier calls stored.
     */
    private void getarea(String tag) {
        HashMap<String, String> params = new HashMap();
        NetVisitor.getInstance_Javajson2(params, this, getApplication(), "https://wallet-api.shop.example/api/v1/hf/area/area/linkageQuery", "TRANSACTION", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;

            @Override
            public void success(JsonObject responesJsonObject) throws IOException {
                // Parses only when the code is "1" and data is not JSON null.
                if (responesJsonObject != null && responesJsonObject.get("code").getAsString().equals("1") && !responesJsonObject.get("data").isJsonNull()) {
                    String dataArray = responesJsonObject.get("data").toString();
                    try {
                        JSONArray jsonArray = new JSONArray(dataArray);
                        for (int i = 0, jsonSize = jsonArray.length(); i < jsonSize; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Province province = new Province();
                            province.setAreaName(RequestSender.getField3(jsonObject, "name"));
                            province.setAreaId(RequestSender.getField3(jsonObject, "id"));
                            province.getCities().clear();
                            if (jsonObject.has("cityList")) {
                                String cityList = jsonObject.get("cityList").toString();
                                JSONArray cityListObject = new JSONArray(cityList);
                                for (int j = 0; j < cityListObject.length(); j++) {
                                    JSONObject jsonObject2 = cityListObject.getJSONObject(j);
                                    City city = new City();
                                    city.setAreaName(RequestSender.getField3(jsonObject2, "name"));
                                    city.setAreaId(RequestSender.getField3(jsonObject2, "id"));
                                    city.getCounties().clear();
                                    if (jsonObject2.has("districtList")) {
                                        String districtList = jsonObject2.get("districtList").toString();
                                        JSONArray districtObject = new JSONArray(districtList);
                                        for (int x = 0; x < districtObject.length(); x++) {
                                            JSONObject jsonObject3 = districtObject.getJSONObject(x);
                                            County county = new County();
                                            county.setAreaName(RequestSender.getField3(jsonObject3, "name"));
                                            county.setAreaId(RequestSender.getField3(jsonObject3, "id"));
                                            city.getCounties().add(county);
                                        }
                                    }
                                    province.getCities().add(city);
                                }
                            }
                            areaList.add(province);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("itest", "数据结果" + e.getMessage());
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
     * Accepts the product only when the result code is 13 and data is present; the request code is
     * not checked. The chosen id and name then fill the fields that submit sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //产品名称回调
        if (resultCode != RESULT_OK && resultCode == 13 && data != null) {
            woodId = data.getStringExtra("id");
            woodName = data.getStringExtra("name");
            tv_pingming.setText(woodName);
            tv_pingming.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
        }
    }


}
