/*
 * Withdraws an amount, passed in as the "amount" intent extra, to a bank card. onCreate calls
 * getbank, which fills in the saved card number and owner name and then chains getarea to load a
 * province/city/district tree into areaList. Tapping the area row serializes that tree to JSON for
 * an AddressPickTask, and the pick stores the three area ids. Submit checks the inputs and posts
 * the transfer through Withdrawhttp. An accepted response opens a non-cancelable dialog whose
 * button sets PublicResources.CHANG_MONRY2 and closes both this screen and
 * Withdraw_xianxiaFragment.activitya.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.AddressPickTask;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settle_bankActivity extends BaseActivity2 {

    private EditText et_bank_num,et_bank_zhi;
    private TextView tv_quyu,tv_name;
    private LinearLayout ll_quyu;
    /**
     * The names are the last picked area, reused as the picker's initial selection. name is the
     * ownerName returned by getbank, and it stays null if getbank filled nothing.
     */
    private String provinceName,cityName ,areaName,name;
    private LinearLayout ll_buttom;
    /**
     * Cached area tree; it stays empty until getarea parses a successful response.
     */
    private ArrayList<Province> areaList=new ArrayList<>();
    /**
     * All three ids are set together in onAddressPicked, so submit checks only area_id and treats
     * null as "nothing picked yet".
     */
    private String pro_id,city_id,area_id;
    private String amount;
    /**
     * Created once in onCreate and reused by every showDialog2 call.
     */
    private AlertDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Sent unchanged as the withdrawal amount; it is null if the caller put no "amount" extra.
        amount = getIntent().getStringExtra("amount");
        initView();
        dialog = new AlertDialog.Builder(this ,R.style.Dialog_Fullscreen).create();
        // Shows the loading dialog; on success it also triggers the area-tree download.
        getbank();
    }

    private void initView() {
        View project_head=findViewById(R.id.in_project_head);
        LinearLayout ll_home=project_head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams)ll_home.getLayoutParams();
        lp.setMargins(0,PublicResources.TOPH,0,0);//设置控件与父布局的margin左，上，右，下
        LinearLayout back=project_head.findViewById(R.id.iv_head_back);
        back .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title=project_head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("转到银行卡");
        tv_name=findViewById(R.id.tv_name);
        // A placeholder from PublicResources; a successful getbank replaces it with the server's
        // denseOwnerName field.
        tv_name.setText(PublicResources.REAL_NAME2);
        et_bank_num=findViewById(R.id.et_bank_num);
        et_bank_zhi=findViewById(R.id.et_bank_zhi);
        ll_quyu=findViewById(R.id.ll_area);
        ll_quyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(tv_quyu);
                // With a cached tree, the picker opens at once. Otherwise this tap only starts the
                // download, and the user must tap again after it finishes, because getarea never
                // opens the picker itself.
                if(areaList.size()>0){
                    String s = new Gson().toJson(areaList);
                    onAddressPicker(s);
                }else{
                    getarea();

                }

            }
        });
        tv_quyu=findViewById(R.id.tv_area);
        ll_buttom=findViewById(R.id.ll_buttom);
        Button   btn_submit_withdraw=findViewById(R.id.btn_submit_withdraw);
        btn_submit_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(tv_quyu);
                // Checks run in this order, and only the first failing one shows a toast. isEmpty
                // does not trim, so a value of spaces passes.
                if(et_bank_num.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入银行卡号");
                }else if(area_id==null){
                    UIUtils.showToast("请选择省市区");
                }else if(et_bank_zhi.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入开户支行");
                }else {
                    Withdrawhttp(amount);
                }


            }
        });

    }

    private String bankCardNo;
    /**
     * The parameter shadows the field of the same name; the only caller passes that field.
     */
    private void Withdrawhttp(String amount) {
        showLoadingDialog();
        Map<String ,String> map=new HashMap<>();
        map.put("amount",amount);
        // The channel type is fixed at "YST" here, matching the getbank query.
        map.put("channelType","YST");
        map.put("bankCardNo",et_bank_num.getText().toString());
        map.put("branchName",et_bank_zhi.getText().toString());
        map.put("provinceId",pro_id);
        map.put("cityId",city_id);
        // ownerName comes from getbank rather than the displayed tv_name, and it is null if that
        // query returned no data.
        map.put("ownerName",name);
        map.put("districtId",area_id);
        NetVisitor.getInstance_Javajson2(map, this, this.getApplication(),
                "https://wallet-api.shop.example/api/v1/withdraw/offline/submitTransferToBankCard", "BANK",
                new NetVisitor.MyNetCall2() {
                    private String bankName;

                    @Override
                    public void success(JsonObject result) throws IOException {
                        dismissLoadingDialog();
                        // && binds tighter than ||, so this reads (data non-null and code "1") or
                        // code "90001". For example, code "90001" with null data still opens the
                        // dialog. Any other code only hides the loading dialog, with no message.
                        if(!result.get("data").isJsonNull()&&result.get("code").getAsString().equals("1")||result.get("code").getAsString().equals("90001")) {
                            showDialog2();
                        }
                    }
                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });

    }

    private void showDialog2() {

        // Skips the dialog when the activity is already closing, so no window is added to a screen
        // that is going away.
        if (isFinishing()  ) {
            return ;
        }
        if (dialog.isShowing()){
            dialog.cancel();
        }
        // The custom content is set after show(), so it replaces the default AlertDialog layout
        // that is installed when the dialog is first shown.
        dialog.show();
        // Back and outside taps do not dismiss it; only btn_know closes it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_settle_wait);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Button btn_know = window.findViewById(R.id.btn_know);

        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared PublicResources.CHANG_MONRY2 flag before leaving, for other
                // screens to read.
                PublicResources.CHANG_MONRY2=true;
                // Also closes the previous withdrawal screen through its static reference. The
                // null check covers the case where that screen never stored itself.
                if (Withdraw_xianxiaFragment.activitya!=null){
                    Withdraw_xianxiaFragment.activitya.finish();
                }
                finish();
                // finish() does not destroy the activity at once, so the dialog can still be
                // cancelled here, before its window goes away with the activity.
                dialog.cancel();
            }
        });


    }

    private void getbank() {
        showLoadingDialog();
        Map<String ,String> map=new HashMap<>();
        map.put("channelType","YST");
        NetVisitor.getInstance_Javajson2(map, this, this.getApplication(),
                "https://wallet-api.shop.example/api/v1/withdraw/offline/queryOfflineBankCardInfo", "BANK",
                new NetVisitor.MyNetCall2() {
                    private String bankName;

                    @Override
                    public void success(JsonObject result) throws IOException {
                        dismissLoadingDialog();
                        // Called on every successful response, whatever its code, so the area tree
                        // loads even when no card is saved. On a network failure it is not called,
                        // and the area row fetches the tree on the next tap.
                        getarea();
                        if(result.get("code").getAsString().equals("1") && !result.get("data").isJsonNull()) {
                            // The data element is re-parsed into a JsonObject, and getField reads
                            // each value by key.
                            JsonObject jsonObject = RequestSender.decodeJsonStr(result.get("data").toString());
                            bankCardNo = RequestSender.getField(jsonObject, "bankCardNo");
                            et_bank_num.setText(bankCardNo);
                            tv_name.setText(RequestSender.getField(jsonObject, "denseOwnerName"));
                            name = RequestSender.getField(jsonObject, "ownerName");
                        }
                    }
                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Sends an empty parameter map. The response data is expected to be an array of provinces,
     * each with an optional cityList, and each city with an optional districtList.
     */
    private void getarea() {

        HashMap<String, String> map = new HashMap<>();

        NetVisitor.getInstance_Javajson2(map, this, this.getApplication(),
                "https://wallet-api.shop.example/api/v1/hf/area/area/linkageQuery", "TRANSACTION",
                new NetVisitor.MyNetCall2() {
                    private JsonArray array;
                    private CapitalBean actBean;
                    @Override
                    public void success(JsonObject result1) throws IOException {
                        if(result1!=null) {
                            if (result1.get("code").getAsString().equals("1") && !result1.get("data").isJsonNull()) {
                                String arecode = result1.get("data").toString();// 区域信息

                                try {
                                    //json 数组
                                    JSONArray  jsonArray = new JSONArray(arecode);
                                    // Cleared before parsing, so a repeat call replaces the tree
                                    // instead of appending to it. A JSONException partway through
                                    // leaves only the provinces parsed so far.
                                    areaList.clear();
                                    int length=jsonArray.length();
                                    for (int i=0;i<length;i++){
                                        JSONObject jsonObject=   jsonArray.getJSONObject(i);
                                        Province province = new Province();
                                        String name = RequestSender.getField3(jsonObject,"name");
                                        String id = RequestSender.getField3(jsonObject,"id");
                                        province.setAreaName(name);
                                        province.setAreaId(id);
                                        province.getCities().clear();
                                        // A province without cityList keeps an empty city list.
                                        // Likewise, a city without districtList keeps no counties.
                                        if(jsonObject.has("cityList")){
                                            String cityList=jsonObject.get("cityList").toString();
                                            JSONArray jsonArray2 = new JSONArray(cityList);
                                            for (int j = 0; j < jsonArray2.length(); j++) {
                                                JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                                City city = new City();
                                                String name2 = RequestSender.getField3(jsonObject2, "name");
                                                String id2 = RequestSender.getField3(jsonObject2, "id");
                                                city.setAreaName(name2);
                                                city.setAreaId(id2);
                                                city.getCounties().clear();
                                                if (jsonObject2.has("districtList")) {
                                                    String districtList = jsonObject2.get("districtList").toString();
                                                    JSONArray jsonArray3 = new JSONArray(districtList);
                                                    for (int k = 0; k < jsonArray3.length(); k++) {
                                                        JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                                                        String name3 = RequestSender.getField3(jsonObject3, "name");
                                                        String id3 = RequestSender.getField3(jsonObject3, "id");
                                                        County county = new County();
                                                        county.setAreaName(name3);
                                                        county.setAreaId(id3);
                                                        city.getCounties().add(county);
                                                    }
                                                }
                                                province.getCities().add(city);
                                            }
                                        }
                                        // Each province is added only after all its cities and
                                        // districts are built. For example, one province with two
                                        // cities of three districts each yields a Province holding
                                        // two City objects with three County objects apiece.
                                        areaList.add(province);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.i("itcast", "数据结果" + e.getMessage());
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



    private void onAddressPicker(String s) {

        // Disables the area row so repeated taps cannot open a second picker; the onisshow
        // callback re-enables it.
        ll_quyu.setClickable(false);

        AddressPickTask task = new AddressPickTask(this,s);
        // The district level stays visible because submit requires area_id, which only comes from
        // a picked county.
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {

            @Override
            public void onisshow() {
                ll_quyu.setClickable(true);
            }
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Reveals the bottom section once an area has been picked.
                ll_buttom.setVisibility(View.VISIBLE);
                provinceName = province.getAreaName();
                cityName = city.getAreaName();
                areaName = county.getAreaName();
                pro_id = province.getAreaId();
                city_id = city.getAreaId();
                area_id = county.getAreaId();

                tv_quyu.setText(provinceName+"  "+ cityName+ "  "+areaName);
            }

            @Override
            public void onAddressInitFailed() {

            }
        });
        // While the label still holds its "选择" placeholder text, nothing has been picked yet. In
        // that case the picker starts at 广东/东莞 with no county; after a pick it starts at the
        // previous selection.
        if(tv_quyu.getText().toString().contains("选择")){
            task.execute("广东", "东莞", "");
        }else {

            task.execute(provinceName,cityName,areaName);
        }

    }


}
