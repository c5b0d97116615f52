/*
 * Builds a form for adding a rule. Four groups of checkable options come from the first four
 * entries of PublicResources.statuslist, and each group is drawn into its own wrapping layout. The
 * codes the user has checked are mirrored into list1 to list4 as the rows are drawn and whenever
 * one is tapped. Submit requires a name, at least one code in group 1, and at least one code
 * across groups 2 to 4. It then posts the groups as JSON arrays and returns result 111 to the
 * caller when the reply reports success.
 */
package cn.drarenia.buy.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Adapter.reportAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.AttrBean;
import cn.drarenia.buy.bean.PurchaseBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.ClearableEditText;
import cn.drarenia.buy.view.MyViewPager;
import cn.drarenia.buy.view.WarpLinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager_AddActivity extends BaseActivity2 {

    public static final int GET_CODE = 2;
    private ListView mListView;
    private ClearableEditText guize_name;
    private reportAdapter3 adapter;
    private LinearLayout to_login;
    private String zhanghu_leixing;
    private String shouru_leixing;
    private String zhichu_leixing;

    private WarpLinearLayout searchLast1;
    private WarpLinearLayout searchLast3;
    private WarpLinearLayout searchLast2;
    private WarpLinearLayout searchLast4;
    private Button choose;
    private ImageView iv_check;
    private String zhijing_leixing;
    private String pList="0";
    private ArrayList<AccountInfoBean> items;
    Boolean isSelected=false;
    ArrayList<AccountInfoBean> arrayList2=new ArrayList<>();
    public MyViewPager viewPager;
    TabLayout tabLayout;
    /**
     * list1 to list4 hold the checked codes of groups 1 to 4 as strings, and list_all is rebuilt
     * from groups 2 to 4 on each submit.
     */
    List list1=new ArrayList();
    List list2=new ArrayList();
    List list3=new ArrayList();
    List list4=new ArrayList();
    List list_all=new ArrayList();

    private int potion=0;

    private int potion2=-1;
    private int potion3=-1;
    private int potion4=-1;

    List<AttrBean> PersonList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report2);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();

        initButton();


    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initview() {
        View in_product_head = findViewById(R.id.in_project_head);
        LinearLayout linearLayout=in_product_head.findViewById(R.id.ll_home);

        LinearLayout iv_head_back2 = in_product_head.findViewById(R.id.iv_head_back);
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        iv_head_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title= in_product_head.findViewById(R.id.tv_head_title);
        title.setText("添加规则");
        PAGENAME=title.getText().toString();
        searchLast1 = findViewById(R.id.warp1);
        searchLast2 = findViewById(R.id.warp2);
        searchLast3 = findViewById(R.id.warp3);
        searchLast4 = findViewById(R.id.warp4);
        // statuslist must hold at least four entries, or get() throws IndexOutOfBoundsException.
        // The last argument selects the group list that receives the codes.
        ScrollViewLayout(this,PublicResources.statuslist.get(0).questlist2,searchLast1, 1);
        ScrollViewLayout(this,PublicResources.statuslist.get(1).questlist2, searchLast2,2);
        ScrollViewLayout(this,PublicResources.statuslist.get(2).questlist2, searchLast3,3);
        ScrollViewLayout(this,PublicResources.statuslist.get(3).questlist2, searchLast4,4);
    }

    public void ScrollViewLayout(Context context, List<PurchaseBean> list, WarpLinearLayout warpLinearLayout ,int potion) {
        // Old rows are removed before the empty check, so a null or empty list leaves the
        // container blank rather than showing stale rows.
        warpLinearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        if(list==null||list.size()==0){
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.status_choose_item, warpLinearLayout, false);
            TextView tv_stutas_title =  view.findViewById(R.id.tv_real_title);
            tv_stutas_title.setText(list.get(i).getName());
            LinearLayout rl_root =  view.findViewById(R.id.rl_root);
            ImageView iv_check2 =  view.findViewById(R.id.iv_check);
            // An option with code "YST" is always drawn checked, and its code is added to list1
            // whichever group is being drawn.
            if(list.get(i).getCode().equals("YST")){
                list.get(i).setIscheck(true);
                list1.add(""+list.get(i).getCode());
            }
            if(list.get(i).isIscheck()) {
                // Codes that start out checked are added to their group's list. The contains check
                // stops a duplicate, so a "YST" row in group 1 leaves list1 holding it only once.
                List group = potion==1?list1:potion==2?list2:potion==3?list3:potion==4?list4:null;
                if(group!=null&&!group.contains(""+list.get(i).getCode())){
                    group.add(""+list.get(i).getCode());
                }
                iv_check2.setBackground(ContextCompat.getDrawable(this, R.drawable.checked_red));
            }else {
                iv_check2.setBackground(ContextCompat.getDrawable(this, R.drawable.checked_gray));
            }
            // The anonymous listener can capture only effectively final locals. Each row therefore
            // keeps its own index, and its own iv_check2, in these captured copies.
            int finalI = i;
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchaseBean bean = list.get(finalI);
                    // The tap flips this option's check state and its icon together, so the bean
                    // and the drawing always match.
                    boolean f = !list.get(finalI).isIscheck();
                    if(f){
                        iv_check2.setBackground(ContextCompat.getDrawable(ReportManager_AddActivity.this, R.drawable.checked_red));
                        list.get(finalI).setIscheck(f);
                    }else {
                        iv_check2.setBackground(ContextCompat.getDrawable(ReportManager_AddActivity.this, R.drawable.checked_gray));
                        list.get(finalI).setIscheck(f);
                    }

                    // Rebuild the selected codes for the group this list belongs to
                    int potion2=potion;
                    // Each tap rebuilds the whole group list from the beans' check flags. For
                    // example, unchecking the second of three checked options leaves the codes of
                    // the first and third.
                    if(potion2==1){
                        list1.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).isIscheck()){
                                list1.add(""+list.get(i).getCode());
                            }
                        }
                    }else if(potion2==2){
                        list2.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).isIscheck()){
                                list2.add(""+list.get(i).getCode());
                            }
                        }
                    }else if(potion2==3){
                        list3.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).isIscheck()){
                                list3.add(""+list.get(i).getCode());
                            }
                        }
                    }else if(potion2==4){
                        list4.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).isIscheck()){
                                list4.add(""+list.get(i).getCode());
                            }
                        }
                    }
                }
            });
            warpLinearLayout.addView(view);
        }
    }
    public void initButton(){
        guize_name=findViewById(R.id.et_guize_name);
        Button btn_submit=findViewById(R.id.btn_submit);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(guize_name.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入规则名称");
                    return;
                }
                // Group 1 is checked on its own because it is sent as bankType, while groups 2 to
                // 4 are pooled into otherType.
                if(list1.size()==0){
                    UIUtils.showToast("请选择账户类型");
                    return;
                }else {
                    // list_all is cleared first so that repeated taps on submit do not pile up
                    // codes from earlier attempts. With list2 = [a] and list4 = [b, c], it becomes
                    // [a, b, c].
                    list_all.clear();
                    list_all.addAll(list2);
                    list_all.addAll(list3);
                    list_all.addAll(list4);
                    if(list_all.size()==0){
                        UIUtils.showToast("请最少选择一个类型");
                        return;
                    }
                    addRole(guize_name.getText().toString());
                }

            }
        });
    }

    private void addRole(String s) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name",s);
        // Both lists are serialised with Gson into JSON array strings, for example ["YST"], and
        // sent as ordinary form values.
        map.put("bankType",new Gson().toJson(list1));
        map.put("otherType",new Gson().toJson(list_all));
        Map<String, String> map2 = NetVisitor.getmap_java(map,ReportManager_AddActivity.this);
        // The request runs on the io scheduler, and its results are delivered on the main thread
        // so that the callbacks can touch views and finish the activity.
        RetrofitHelper.getInstance_java("https://api.shop.example").requestaddRole_post_map(map2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscribe<JsonObject>(ReportManager_AddActivity.this) {
            @Override
            public void onError(Throwable t) {
                UIUtils.showToast("添加失败，请检查网络后重试");
            }

            private JsonArray array;
            @Override
            public void onNext(JsonObject value) {
                // A null processed reply, or a code other than "1", leaves the form open and shows
                // no message; only a network error shows a toast.
                JsonObject value2 = NetVisitor.Response3(value,ReportManager_AddActivity.this,"POSTERLIST");
                Log.i("shopapp", "onNext " + " value=" + value2);
                if(value2!=null&&value2.get("code").getAsString().equals("1")){
                        Intent intent = getIntent();
                        intent.putExtra("chang", "1");
                        // The caller receives result code 111 and the extra "chang" set to "1",
                        // rather than RESULT_OK.
                        setResult(111, intent);//把值返回
                        finish();

                }
            }
        });
    }
}
