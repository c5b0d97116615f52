/*
 * Shows a withdrawal explanation list titled 提现说明. The page extra picks which PublicResources text
 * list fills items (YST, RB, HF or xianxia) and sets PAGENAME with a matching prefix.
 * explainAdapter then renders items in the list view. A missing or unrecognised page leaves the
 * list empty and PAGENAME is not set here.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.buy.Adapter.explainAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class WithdrawexplainActivity extends BaseActivity2 {
    private LinearLayout.LayoutParams para1;
    private ImageView icon;
    List<String> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_withdraw);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        View view = findViewById(R.id.in_project_head); // 获取头部栏
        LinearLayout topLayout = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams(); // 获取顶布局参数
        // Moves the header down by PublicResources.TOPH, set before the first layout pass so no
        // relayout call is needed.
        para1.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout back = view.findViewById(R.id.iv_head_back); //获取返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes at once; this screen has no text input, so there is no keyboard step
                // or delay.
                finish();
            }
        });

        TextView title = view.findViewById(R.id.tv_head_title);
        title.setText("提现说明");
        Intent intent = getIntent();
        String page = intent.getStringExtra("page");
        ListView listView = findViewById(R.id.lv_list);
        items.clear();
        // Each branch null-checks page. For example, page "HF" loads HFWITHDRAW_WORD and gives
        // PAGENAME the value 汇付提现说明.
        if(page!=null && page.equals("YST")){
            PAGENAME = "通联"+title.getText().toString();
            // addAll copies the entries into this activity's own list, so the adapter never holds
            // the shared PublicResources list itself.
            items.addAll(PublicResources.WITHDRAW_WORD);
        }else  if(page!=null && page.equals("RB")){
            items.addAll(PublicResources.RB_WITHDRAW_WORD);
            PAGENAME = "苏宁"+title.getText().toString();
        }
        else  if(page!=null && page.equals("HF")){
            items.addAll(PublicResources.HFWITHDRAW_WORD);
            PAGENAME = "汇付"+title.getText().toString();
        }
        else if(page!=null && page.equals("xianxia")){
            items.addAll(PublicResources.WITHDRAW_OL_WORD);
            PAGENAME = "线下"+title.getText().toString();
        }

        listView.setAdapter(new explainAdapter(items,this));

    }
}
