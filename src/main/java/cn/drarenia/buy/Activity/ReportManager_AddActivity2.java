/*
 * Shows the rule-adding screen as two swipeable tabs. The header is offset from the top and gets a
 * back button that closes the screen. initButton pairs the two tab titles with two fragments by
 * position, wraps them in a BaseViewPageAdapter and links the TabLayout to the MyViewPager. Each
 * fragment is created with the argument "1".
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drarenia.buy.Adapter.reportAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.BaobiaoPageFragment;
import cn.drarenia.buy.Test.BaobiaoPageFragment2;
import cn.drarenia.buy.Test.BaseViewPageAdapter;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.AttrBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.ClearableEditText;
import cn.drarenia.buy.view.MyViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ReportManager_AddActivity2 extends BaseActivity2 {

    public static final int GET_CODE = 2;
    private ListView mListView;
    private ClearableEditText guize_name;
    private reportAdapter3 adapter;
    private LinearLayout to_login;
    private String zhanghu_leixing;
    private String shouru_leixing;
    private String zhichu_leixing;
    private Button choose;
    private ImageView iv_check;
    private String zhijing_leixing;
    private String pList="0";
    private ArrayList<AccountInfoBean> items;
    Boolean isSelected=false;
    ArrayList<AccountInfoBean> arrayList2=new ArrayList<>();
    public MyViewPager viewPager;
    TabLayout tabLayout;
    List<AttrBean> PersonList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report3);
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
    }

    public void initButton(){
        // The titles and fragments are matched by index, so the first title labels the first
        // fragment. Both lists must stay the same length and in the same order.
        ArrayList<String> tabList = new ArrayList<>();
        ArrayList<Fragment> fragmentList_taskmysrceat = new ArrayList<>();
        tabList.add("推荐规则");
        tabList.add("自定义规则");
        fragmentList_taskmysrceat.add(new BaobiaoPageFragment("1"));
        fragmentList_taskmysrceat.add(new BaobiaoPageFragment2("1"));
        // The adapter uses the activity's support fragment manager, so the tab fragments follow
        // this activity's lifecycle.
        BaseViewPageAdapter fragmentAdapter2 = new BaseViewPageAdapter(tabList, fragmentList_taskmysrceat, getSupportFragmentManager(), this);
        tabLayout= findViewById(R.id.tablayout);
        viewPager= findViewById(R.id.viewpager);
        viewPager.setIsScroll(true);
        viewPager.setAdapter(fragmentAdapter2);
        viewPager.setOffscreenPageLimit(3);
        // The second call replaces the first, so the limit ends up at 2. With only two pages, both
        // fragments stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // Called after the adapter is set, this makes TabLayout build one tab for each adapter
        // page, take the labels from the adapter's page titles, and keep tab selection and page
        // position in step.
        tabLayout.setupWithViewPager(viewPager);
    }

}
