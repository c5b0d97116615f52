/*
 * Shows recharge explanation lines in a ListView below a standard header whose top margin is
 * offset by PublicResources.TOPH. The intent picks the list: any non-null "COME" extra selects
 * HFCHARGE_WORD, otherwise RB_RECHARGE_WORD is used.
 */
package cn.drarenia.buy.Activity;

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

public class RechargeexplainActivity extends BaseActivity2 {
    private explainAdapter adapter;
    private ImageView icon;
    private LinearLayout.LayoutParams para1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_recharge);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        //获取头布局
        final View headView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = headView.findViewById(R.id.ll_home);
        //获取头布局的布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        //设置上外边距
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        //获取头布局返回键
        LinearLayout tv_head_back = headView.findViewById(R.id.iv_head_back);
        tv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back control in the header simply closes this screen.
                RechargeexplainActivity.this.finish();
            }
        });
        //获取头布局标题
        TextView tv_head_title = headView.findViewById(R.id.tv_head_title);
        //设置标题
        tv_head_title.setText("充值说明");
        PAGENAME="苏宁"+tv_head_title.getText().toString();
        ListView lv_list=findViewById(R.id.lv_list);
        // Only whether the extra is present matters; its value is never read.
        if (getIntent().getStringExtra("COME")!=null){
            adapter=new explainAdapter(PublicResources.HFCHARGE_WORD,this);
        }else {
        adapter=new explainAdapter(PublicResources.RB_RECHARGE_WORD,this);
        }
        lv_list.setAdapter(adapter);
    }

}
