/*
 * Lists the saved accounts from PublicResources.ACOUNT_INFO in a ListView through
 * equipmanagerAdapter3, in sortClass2 order reversed. onCreate runs initview, which creates the
 * items list and the adapter, before initdate fills them; onResume then marks the row whose real
 * id matches PublicResources.REAL_ID as PublicResources.CURRENTITEM. The header button switches
 * edit mode, passing "1" or "0" to the adapter and hiding or showing the login entry. The login
 * entry opens LoginActivity on top of this page. Two helpers read a byte array saved as JSON in
 * the "mima" preferences and drop repeated accounts from a list.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Adapter.equipmanagerAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.sortClass2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

public class AccoutManagementActivity2 extends BaseActivity2 {
    private ListView mListView;
    private equipmanagerAdapter3 adapter;
    /**
     * Edit-mode flag passed to the adapter: "0" in normal mode, "1" while editing.
     */
    private String pList = "0";
    public static final int GET_CODE = 2;
    /**
     * Created in initview and shared with the adapter; initdate appends to it, so it stays null
     * until initview has run.
     */
    private ArrayList<AccountInfoBean> items ;
    private Button choose;
    /**
     * True while edit mode is on; drives the text of the header button.
     */
    Boolean isSelected = false;
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList();

    private LinearLayout to_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmanager);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
        // Must follow initview, since initdate adds to items and refreshes the adapter, both of
        // which initview creates.
        initdate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("itest",PublicResources.ACOUNT_INFO.size()+"");
        //返回时候 默认选择当前账号
        if (PublicResources.ACOUNT_INFO.size()>0){
            // The loop walks the displayed copy in items, so the index matches the adapter
            // position. A match on REAL_ID becomes CURRENTITEM.
            for (int j = 0 ;j<items.size();j++){
                Log.i("itest",items.get(j).getPhone()+PublicResources.REAL_ID);
                if (items.get(j).getReal_id().equals(PublicResources.REAL_ID)){
                    PublicResources.CURRENTITEM = j;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    // 初始化数据集
    private void initdate() {
        // items holds its own copy of the references, so the sort and reverse below leave the
        // order of ACOUNT_INFO untouched.
        items.addAll(PublicResources.ACOUNT_INFO);
        // Any exception from the comparator is swallowed and the list stays in whatever order the
        // sort left; the reverse below runs either way.
        try {
            sortClass2 sc = new sortClass2();
            Collections.sort(items, sc);
        }catch (Exception o){}
        Collections.reverse(items); // 逆序排序

        adapter.notifyDataSetChanged();

    }

    // 初始化控件
    private void initview() {
        View mHeadView = this.findViewById(R.id.in_project_head);

        choose = mHeadView.findViewById(R.id.btn_choose);
        choose.setTextColor(ContextCompat.getColor(this, R.color.home_black666));
        choose.setText("编辑");
        choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isSelected = !isSelected;
                if (isSelected) {
                    isSelected = true;
                    choose.setText("完成");
                    pList = "1";
                    adapter.changetShowDelImage(pList);
                    to_login.setVisibility(View.GONE);
                } else {
                    to_login.setVisibility(View.VISIBLE);
                    isSelected = false;
                    choose.setText("编辑");
                    pList = "0";
                    adapter.changetShowDelImage(pList);
                    // On leaving edit mode the current row is chosen by phone matching
                    // PublicResources.PHONE, while onResume chooses it by real id.
                    if (PublicResources.ACOUNT_INFO.size()>0){
                        for (int j = 0 ;j<items.size();j++){
                            if (items.get(j).getPhone().equals(PublicResources.PHONE)){
                                PublicResources.CURRENTITEM = j;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        LinearLayout ll_home=mHeadView.findViewById(R.id.ll_home);
        //设置头部的高度占据顶部
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ll_home.getLayoutParams();
        lp.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout back_btn1 = mHeadView
                .findViewById(R.id.iv_head_back);
        back_btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccoutManagementActivity2.this.finish();
            }
        });
        TextView tv_title1 = (TextView) mHeadView
                .findViewById(R.id.tv_head_title);
        tv_title1.setText("账号管理");
        PAGENAME=tv_title1.getText().toString();
        mListView = findViewById(R.id.my_eqList);
        // 给ListView设置监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // A tap on a row only redraws the list; selection and deletion are left to the
                // adapter.
                adapter.notifyDataSetChanged();
            }
        });

        // 实例化
        items = new ArrayList();
        // The adapter starts in normal mode because pList is still "0" here.
        adapter = new equipmanagerAdapter3(items, AccoutManagementActivity2.this, pList);
        mListView.setAdapter(adapter);
        //去登录
        to_login = findViewById(R.id.to_login);
        to_login.setVisibility(View.VISIBLE);
        // This page is not finished when LoginActivity opens, so coming back runs onResume, which
        // selects the current account again.
        to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccoutManagementActivity2.this, LoginActivity.class);
                intent.putExtra("page", "changs");
                startActivity(intent);
            }
        });



    }
    /**
     * Reads the JSON string stored under tag in the "mima" preferences and parses it with Gson
     * into a byte array; returns null when nothing is stored under that key.
     */
    public byte[] getDataList2(String tag) {
        SharedPreferences sharedPreferences1 = getSharedPreferences("mima", MODE_PRIVATE);
        String jsonArray = sharedPreferences1.getString(tag, null);
        Log.i("itest","mimas");
        if (jsonArray == null) return null;
        byte[] datas2 = new Gson().fromJson(jsonArray, new TypeToken<byte[]>() {
        }.getType());

        return datas2;
    }
    /**
     * Keeps the first of each group of equal accounts in original order; equality comes from
     * AccountInfoBean.equals through contains. E.g. [A, B, A] gives [A, B], and an empty list
     * gives an empty list.
     */
    public static ArrayList<AccountInfoBean> getSingle(ArrayList<AccountInfoBean> list) {
        ArrayList<AccountInfoBean> singleList = new ArrayList<AccountInfoBean>();
        for (ListIterator iterator = list.listIterator(); iterator.hasNext(); ) {
            AccountInfoBean element = (AccountInfoBean) iterator.next();
            if (!singleList.contains(element)) {
                singleList.add(element);

            }
        }
        return singleList;
    }
}
