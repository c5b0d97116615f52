/*
 * Shows a feedback-finished screen with no data handling of its own. onCreate inflates the layout,
 * styles the status bar and calls initView. initView wires the header back button and the send
 * button, and both of them just close the activity. The number-picker listener callbacks are all
 * empty, so implementing those interfaces adds no behaviour.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Adapter.feedbackAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.image.ImagePickerView;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.NumberPickerView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

//意见反馈
public class AboutFeedFinishFragment extends BaseActivity2 implements NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private int type=0;
    private String name;
    private String id;
    private String money21;
    private StringBuffer stringBuffer;
    private int y;
    private AlertDialog window1;
    private Window window;
    private TextView questionvalue;
    private AlertDialog dialog;
    private static final int REQUESTCODE = 90;
    private static final int UPDATE = 88;
    private static final int LOADINGMAIN = 89;
    private static final int ERROR = 91;
    private String mcontent;
    private ImagePickerView imagePicker;
    private OSSClient oss;
    private feedbackAdapter feedbackAdapter;
    private NumberPickerView picker3;
    private View question;
    private Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_feedfinish);
        // Transparent white status bar; keyboardEnable lets the library adjust the layout for the
        // soft keyboard, and autoStatusBarDarkModeEnable(true, 0.2f) lets it pick dark status
        // icons against light bar colours, using 0.2f as its threshold.
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Must follow setContentView, because every findViewById in initView looks up views in the
        // layout inflated there.
        initView();


    }

    private void initView() {
        send = findViewById(R.id.btn_send);
        send.setOnClickListener(typeOnclick);
        View viewz = findViewById(R.id.in_project_head);
        LinearLayout ll_home = viewz.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header row down by the shared PublicResources.TOPH offset; the cast requires
        // ll_home's parent to be a LinearLayout, or it throws ClassCastException.
        LayoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView tv_head_title = viewz.findViewById(R.id.tv_head_title);
        tv_head_title.setText("");
        // PAGENAME is inherited from BaseActivity2 and gets the literal page name here, while the
        // visible header title is left empty.
        PAGENAME = "意见反馈";
        LinearLayout tv_head_edit = viewz.findViewById(R.id.iv_head_back);
        tv_head_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutFeedFinishFragment.this.finish();
                // finish() only schedules the close, so the send button is still attached and can
                // serve as the view passed to InputTools.HideKeyboard.
                InputTools.HideKeyboard(send);
            }
        });
    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private SimpleDateFormat simpleDateFormat;

        @Override
        public void onClick(View v) {
            // The btn_send case has no break and falls into default, which does nothing more;
            // clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.btn_send:
                    AboutFeedFinishFragment.this.finish();
                default:


                    break;

            }
        }


    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands requestCode, resultCode and data unchanged to the image picker.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    List<String> feedList=new ArrayList<>();
    /**
     * This and the two callbacks below are empty, so picker scrolling and value changes have no
     * effect on this screen.
     */
    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }
}
