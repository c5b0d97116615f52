/*
 * Collects a feedback text and a problem type, then posts both to the feedback endpoint. Type
 * choices come from the shared PublicResources.FEEDBACKLIST shown in a list: tapping a row
 * highlights it, puts its name in questionvalue and stores its id, which the send button passes to
 * Feedback. showDialog4 offers a wheel picker over a name/id list, tracking the scrolled label
 * through onValueChange and writing the chosen name and its id back when confirmed. A response
 * with code "1" toasts the server message and closes the screen.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Adapter.feedbackAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.PurchaseBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.NewsListView;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutFeedBackFragment extends BaseActivity2 implements NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private AlertDialog dialog;
    private Button send;
    private EditText content;
    private int type = 0;
    private View question;
    List<String> feedList = new ArrayList<>();
    private feedbackAdapter feedbackAdapter;
    private TextView questionvalue;
    private int selectedIndex;
    private NumberPickerView picker;
    private AlertDialog pickerDialog;
    private String[] zywValues;     //纯文字
    private String selectedValue;   //文字
    private int choose = -1;
    private String id;
    private  String name;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_feedback);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        initView();
    }

    private void initView() {
        content = findViewById(R.id.edt_content);
        send = findViewById(R.id.btn_send);
        send.setOnClickListener(typeOnclick);
        View containerView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = containerView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // setMargins takes pixels, so the header row is pushed down by PublicResources.TOPH
        // pixels.
        layoutParams3.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView titleView = containerView.findViewById(R.id.tv_head_title);
        titleView.setText("");
        PAGENAME = "意见反馈";
        // 获取布局文件中的head相关的组件
        LinearLayout backbtn = containerView.findViewById(R.id.iv_head_back);
        // 为后退按钮绑定事件
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules the activity's end, so the send button is still attached
                // here and can be used to hide the keyboard.
                InputTools.HideKeyboard(send);
            }
        });
        NewsListView feedListView = findViewById(R.id.lv_feed);
        // The adapter is a local that the click lambda below captures to move the highlight.
        feedbackAdapter feedbackAdapter = new feedbackAdapter(PublicResources.FEEDBACKLIST, this);
        feedListView.setAdapter(feedbackAdapter);
        questionvalue = findViewById(R.id.tv_questionvalue);
        // The send handler detects "no type chosen" only from questionvalue's text, so the row's
        // name must replace the placeholder here; id is taken from the same position so label and
        // id stay paired.
        feedListView.setOnItemClickListener((parent, row, position, rowId) -> {
            feedbackAdapter.setSelectedItem(position);
            feedbackAdapter.notifyDataSetChanged();
            questionvalue.setText(PublicResources.FEEDBACKLIST.get(position).getName());
            id = PublicResources.FEEDBACKLIST.get(position).getId();
        });
    }

    /**
     * values (the wheel labels) and list are expected in the same order, because the index of the
     * list entry whose name matches contentTv becomes the wheel position. For example, with names
     * [A, B, C] and contentTv showing "B", the wheel opens at 1. If nothing matches it opens at 0,
     * and with duplicate names the last match wins.
     */
    protected void showDialog4(final String[] values, final TextView contentTv, final List<PurchaseBean> list) {
        pickerDialog = ShowUpdateDialog.dialog3(this);
        TextView titleView = pickerDialog.getWindow().findViewById(R.id.tv_title);
        titleView.setText("请选择问题类型");
        picker = pickerDialog.getWindow().findViewById(R.id.picker);
        // 设置滑动监听
        picker.setOnScrollListener(this);
        // 设置值切换监听
        picker.setOnValueChangedListener(this);
        // 设置滑动监听1
        picker.setOnValueChangeListenerInScrolling(this);
        // 设置文字
        picker.refreshByNewDisplayedValues(values);
        // Kept so onValueChange can turn a wheel index into a label; each close path sets it to
        // null, so later wheel events stop updating selectedValue.
        zywValues = values;
        //设置是否循环滚动
        picker.setWrapSelectorWheel(false);
        selectedIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (contentTv.getText().toString().equals(list.get(i).getName())) {
                selectedIndex = i;
            }
        }
        picker.setValue(selectedIndex);

        Button ok = pickerDialog.getWindow().findViewById(R.id.btn_ok);
        Button qux = pickerDialog.getWindow().findViewById(R.id.btn_qux);
        //取消
        qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zywValues = null;
                pickerDialog.cancel();
            }
        });
        //确定
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("itest", "money21" + selectedValue);
                // Choice order on confirm: a scrolled label wins. Otherwise a text that already
                // matches a list name is kept and the dialog closes at once without touching id.
                // Otherwise the first label is used. Example: never scrolled, text "请选择问题类型"
                // matches nothing, so contentTv becomes zywValues[0].
                if (selectedValue != null) {
                    contentTv.setText(selectedValue);
                    zywValues = null;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (contentTv.getText().toString().equals(list.get(i).getName())) {
                            contentTv.setText(contentTv.getText().toString());
                            zywValues = null;
                            // 设置字体颜色
                            contentTv.setTextColor(ContextCompat.getColor(AboutFeedBackFragment.this, R.color.home_black131));
                            // 退出弹窗
                            pickerDialog.cancel();
                            return;
                        }
                    }
                    // Needs at least one label in values, or this index fails.
                    contentTv.setText(zywValues[0]);
                    zywValues = null;
                }
                // The id is looked up by the displayed name, so a duplicate name resolves to the
                // last matching entry.
                for (int i = 0; i < list.size(); i++) {
                    if (contentTv.getText().toString().equals(list.get(i).getName())) {
                        contentTv.setText(contentTv.getText().toString());
                        id = list.get(i).getId();
                    }
                }
                // 设置字体颜色
                contentTv.setTextColor(ContextCompat.getColor(AboutFeedBackFragment.this, R.color.home_black131));
                pickerDialog.cancel();
            }
        });
    }

    /**
     * 按钮的点击事件
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_send) {
                String s = content.getText().toString().trim();
                if (s.isEmpty()) {
                    UIUtils.showToast("请输入反馈信息");
                    return;
                }
                // Any label text containing "请选择" counts as unchosen, so the placeholder must
                // contain it and no real type name may.
                if (questionvalue.getText().toString().contains("请选择")) {
                    UIUtils.showToast("请选择问题类型");
                    return;
                }
                // id is the type last picked (a list row or showDialog4); null until then.
                Feedback(s, id);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog; success and failure both dismiss it. The request carries content and
     * type_id.
     */
    protected void Feedback(String s, String id) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", s);
        params.put("type_id", id);
        NetVisitor.MyNetCall2 mCallback = new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject datas) throws IOException {
                dismissLoadingDialog();
                // Only code "1" counts as success; any other code just dismisses the loading
                // dialog and leaves the form open with no toast.
                if (datas != null) {
                    String auth = datas.get("code").getAsString();
                    if (auth.equals("1")) {
                        UIUtils.showToast(datas.get("msg").getAsString());
                        finish();
                    }
                }
            }

            @Override
            public void failed(IOException error) {
                dismissLoadingDialog();
                UIUtils.showToast("网络异常，请稍后重试");
            }
        };
        NetVisitor.getInstance2(params, this, getApplication(), "https://api.example/v1/general/publishfeedback", "FEEDBACK", mCallback);

    }

    /**
     * 滑动状态切换
     */
    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {

    }

    /**
     * 滚动监听切换
     */
    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
    }

    /**
     * 选择切换
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // newVal indexes the label array. While no picker dialog is open, zywValues is null, so
        // wheel events are ignored.
        if(zywValues != null){
            selectedValue = zywValues[newVal];
        }
    }

}
