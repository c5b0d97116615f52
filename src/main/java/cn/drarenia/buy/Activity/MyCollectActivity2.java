/*
 * Shows saved account entries (AccountInfoBean) in a ListView through equipmanagerAdapter3, with a
 * header button that toggles an edit mode in which the adapter shows delete images. The entries
 * are copied once from the static PublicResources.ACOUNT_INFO into the adapter's own list. When
 * the screen resumes, and when edit mode ends, the row whose phone equals PublicResources.PHONE is
 * stored as PublicResources.CURRENTITEM and the list redraws. A separate login row opens
 * LoginActivity.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.ListIterator;

public class MyCollectActivity2 extends BaseActivity2 {
    private ListView mListView;
    private equipmanagerAdapter3 adapter;
    /**
     * Mode string handed to the adapter: "0" for normal rows, "1" for edit mode with delete
     * images.
     */
    private String pList = "0";
    private Button choose;
    /**
     * True while edit mode is on; each press of the header button flips it.
     */
    Boolean isSelected = false;
    private LinearLayout to_login;
    /**
     * Backing list shared with the adapter. It is created in initview, so it stays null until
     * then.
     */
    private ArrayList<AccountInfoBean> items;

    /**
     * Evaluates to 2.
     */
    public static final int GET_CODE = 1 << 1;//请求码

    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // initview must run first, because it creates items and the adapter that initdate fills.
        initview();
        initdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("itest", "" + PublicResources.ACOUNT_INFO.size());
        // With no stored accounts, nothing is matched. The loop does not stop at the first hit, so
        // if two rows share the phone, the later index wins (matches at 1 and 3 give CURRENTITEM =
        // 3).
        if (PublicResources.ACOUNT_INFO.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Log.i("itest", items.get(i).getPhone() + "返回的pwd" + PublicResources.PHONE);
                if (items.get(i).getPhone().equals(PublicResources.PHONE)) {
                    PublicResources.CURRENTITEM = i;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initdate() {
        // Copies the current contents of ACOUNT_INFO into items. Later changes to ACOUNT_INFO
        // reach this list only if this is called again.
        items.addAll(PublicResources.ACOUNT_INFO);
        adapter.notifyDataSetChanged(); // 告知listview刷新数据
    }

    private void initview() {
        View cHead = findViewById(R.id.in_project_head);
        choose = cHead.findViewById(R.id.btn_choose);
        choose.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
        choose.setText("编辑");
        // 编辑按钮
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip alone sets the new mode; the assignments inside each branch repeat the
                // value it already holds.
                isSelected = !isSelected;
                if (isSelected) {
                    isSelected = true;
                    choose.setText("完成");
                    pList = "1";
                    adapter.changetShowDelImage(pList);
                    // The login row is hidden while editing and shown again when editing ends.
                    to_login.setVisibility(View.GONE);
                } else {
                    to_login.setVisibility(View.VISIBLE);
                    isSelected = false;
                    choose.setText("编辑");
                    pList = "0";
                    adapter.changetShowDelImage(pList);
                    // Same matching as in onResume, so the current row is marked again after the
                    // delete images are hidden.
                    if (PublicResources.ACOUNT_INFO.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getPhone().equals(PublicResources.PHONE)) {
                                PublicResources.CURRENTITEM = i;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        LinearLayout llHome = cHead.findViewById(R.id.ll_home);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) llHome.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH pixels from the top.
        layoutParams2.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout backClick = cHead.findViewById(R.id.iv_head_back);
        // 返回
        backClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //文字
        TextView title = cHead.findViewById(R.id.tv_head_title);
        title.setText("我的收藏");
        // Stores the title text in the PAGENAME field inherited from BaseActivity2.
        PAGENAME = title.getText().toString();

        mListView = findViewById(R.id.my_eqList);


        //listview 的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only redraws the rows; it does not change CURRENTITEM.
                adapter.notifyDataSetChanged();
            }
        });

        items = new ArrayList<>();
        // The adapter starts in normal mode, because pList is still "0" here.
        adapter = new equipmanagerAdapter3(items, MyCollectActivity2.this, pList);
        mListView.setAdapter(adapter);

        to_login = findViewById(R.id.to_login);
        to_login.setVisibility(View.VISIBLE);
        to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCollectActivity2.this, LoginActivity.class);
                intent.putExtra("page", "changs");
                startActivity(intent);
            }
        });

    }

    /**
     * Reads the JSON string stored under key in the private "mima" preferences and lets Gson parse
     * it as a byte array. Returns null when the key is absent.
     */
    public byte[] getDataList2(String key) {
        // 从 "mima" 中读取 key 对应的 JSON 字符串，没有时为 null
        SharedPreferences sp = getSharedPreferences("mima", MODE_PRIVATE);
        String getString_1 = sp.getString(key, null);
        Log.i("itest", "mimas");
        if (null == getString_1) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<byte[]>() {
        }.getType();
        return gson.fromJson(getString_1, type);
    }

    //数据去重
    public static ArrayList<AccountInfoBean> getSingle(ArrayList<AccountInfoBean> arrs) {
        // Returns a new list that keeps the first copy of each entry in its original order; the
        // input list is left unchanged. Duplicates are found with contains, so
        // AccountInfoBean.equals decides what counts as equal. For example, [A, B, A] gives [A,
        // B], and an empty input gives an empty list.
        ArrayList<AccountInfoBean> list = new ArrayList<>();
        ListIterator<AccountInfoBean> iterator = arrs.listIterator();
        while (iterator.hasNext()) {
            AccountInfoBean next = iterator.next();
            if (!list.contains(next)) {
                list.add(next);
            }
        }
        return list;
    }

}
