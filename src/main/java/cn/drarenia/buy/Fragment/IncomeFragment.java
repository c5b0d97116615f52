/*
 * Builds a statistics screen whose header background fades in as the content scrolls, and which
 * shows a paged message list. The layout is inflated once and cached in rootView, and initview
 * wires every widget. Scroll events from the NestedScrollView are posted as UPDATE_TEXT messages
 * to myhandler, which sets the header alpha and flips the header state flags. A pull-to-refresh
 * resets page and items and calls DataTask, which appends parsed MessageBean entries to the list
 * that the adapter shares. Helpers can also scale a bitmap, save it as a JPEG and upload it with
 * the OSS client on a background thread, reporting the result through
 * PublicResources.UPLOADSUCCESS.
 */
package cn.drarenia.buy.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.GuizexplainActivity;
import cn.drarenia.buy.Activity.MyDingdanlistActivity;
import cn.drarenia.buy.Adapter.DailiwudingAdapter;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its views in fields so that one inflated layout, cached in rootView, can be handed back
 * each time the host asks for a view.
 */
public class IncomeFragment extends BaseFragment {

    View layout;
    private MainTabActivity2 main;

    private RelativeLayout rl_back;


    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private XRefreshView refreshView;
    private RecyclerView lv_main;
    private DailiwudingAdapter adapter;

    /**
     * Page number sent to the list request; a refresh resets it to 1, and the success callback
     * compares it against the server's last_page.
     */
    private int page = 1;

    /**
     * Backing list shared by reference with the adapter; any change to it must be followed by an
     * adapter notify call for the RecyclerView to stay in step.
     */
    private List<MessageBean> items;
    private View norecord;
    private boolean flag = true;
    private boolean isReflesh = false;

    private View nonet;
    private IWXAPI api;
    String appId = "YOUR_WECHAT_APP_ID";
    /**
     * headerShowing, headerOpaque and headerHiding are used as one-hot state flags by the scroll
     * handler. Each transition runs only while its own flag is 0, so the reset work happens once
     * per entry into a state rather than on every scroll message.
     */
    int headerShowing = 0;
    int headerOpaque = 0;
    int headerHiding = 0;
    int headerScrollMark = 0;
    private TextView tv_eye;
    private TextView tv_total;
    private Drawable eye_open;
    private Drawable eye_closed;
    private ImageView iv_head;
    public static String COME;
    public static String NEWS_id;

    private View rootView;
    /**
     * Message code for scroll updates; myhandler ignores any other code.
     */
    protected static final int UPDATE_TEXT = 110;
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the fragment, and all header changes run there in scroll order.
     */
    private Handler myhandler = new Handler() {
        // Last scroll position kept after a jump of more than 10 pixels down or 20 up; it is reset
        // to 0 at the top.
        private int y2 = 0;
        private float alpha;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXT:
                    int y0 = msg.arg1;
                    // Fade band is half the header height, computed as an int before it is stored
                    // as a float. For a 120-pixel header the band is 60, so the background goes
                    // from transparent at 0 to opaque once the scroll passes 60.
                    float blackyuzhi = rl_back.getHeight() / 2;//黑色的背景到多少开始变色

                    float middleline = blackyuzhi - rl_back.getHeight() * 2;//中间的白线开始显示

                    // At or above the top, the background is made fully transparent and the opaque
                    // state is cleared, so that passing the band again re-applies full opacity.
                    if (y0 <= 0) {
                        rl_back.getBackground().mutate().setAlpha(0);
                        y2 = 0;
                        headerOpaque = 0;
                    } else if (y0 > 0 && y0 <= blackyuzhi) {//黑色变色
                        // Alpha rises linearly through the band: a scroll of 30 in a band of 60
                        // gives 0.5 × 255 = 127.5, which is cast to 127 below.
                        alpha = y0 / blackyuzhi * 255;
                        // 状态栏颜色变化
                        float alphaL = 255 - (y0 / middleline) * 255;
                        // mutate() gives this view its own drawable state, so the alpha change
                        // does not leak into other views that share the same background resource.
                        rl_back.getBackground().mutate().setAlpha((int) alpha);
                        if (y0 - y2 > 10) {
                            y2 = y0;
                        } else if (y0 - y2 < -20) {
                            y2 = y0;
                        }
                        //顶部消失控制状态栏
                        if (alphaL > 0) {
                            if (headerShowing == 0) {
                                headerShowing = 1;
                                headerOpaque = 0;
                                headerHiding = 0;
                            }
                        } else {
                            if (headerHiding == 0) {
                                headerHiding = 1;
                                headerOpaque = 0;
                                headerShowing = 0;
                                headerScrollMark = 0;
                            }
                        }
                    } else {
                        // Past the band the background is forced to 255 only on the first message
                        // after entry, because headerOpaque guards against repeated work.
                        if (headerOpaque == 0) {
                            rl_back.getBackground().mutate().setAlpha(255);//全黑色
                            headerShowing = 0;
                            headerOpaque = 1;
                            headerHiding = 0;
                        }
                    }
                    break;
            }
        }
    };

    boolean isshow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {//初始化
        // On a later call the cached view may still be attached to its previous container. A View
        // can have only one parent, so it is detached first; otherwise the host would throw when
        // it adds the view again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            layout = inflater.inflate(R.layout.fragment_gongju,
                    container, false);
            api = GlobalApplication.registWX();
            main = (MainTabActivity2) getActivity();//获取上下文
            // The dialog is built once, with the activity as its context, and is reused by
            // showDialog.
            if (dialog == null) {
                dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            }
            initview();
            rootView = layout;
        }
        return rootView;
    }

    private void initview() {

        RelativeLayout titleLayout=layout.findViewById(R.id.ll_head_back_text);
        rl_back = layout.findViewById(R.id.rl_back);
        // Starts the header transparent to match a scroll position of 0 before any scroll message
        // arrives.
        rl_back.getBackground().mutate().setAlpha(0);
        LinearLayout tv_mid=layout.findViewById(R.id.ll_mid);
        NestedScrollView sc_ll=layout.findViewById(R.id.sc_ll);
        sc_ll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Message msg = new Message();
                msg.what = UPDATE_TEXT;
                msg.arg1 = scrollY;
                myhandler.sendMessage(msg);
            }
        });
        RelativeLayout.LayoutParams tvl=(RelativeLayout.LayoutParams)tv_mid.getLayoutParams();
        RelativeLayout.LayoutParams l_title=(RelativeLayout.LayoutParams)titleLayout.getLayoutParams();
        // Pushes the title bar and the middle block down by PublicResources.TOPH, because onResume
        // makes the status bar transparent and the content is drawn beneath it.
        l_title.setMargins(0, PublicResources.TOPH, 0, 0);
        tvl.setMargins(0, PublicResources.TOPH, 0, 0);

        TextView tv_head_title=layout.findViewById(R.id.tv_head_title);
        tv_head_title.setText("统计");
        norecord=layout.findViewById(R.id.message_no_record_view);
        MainTabActivity2.PAGENAME=tv_head_title.getText().toString();

        tv_eye=layout.findViewById(R.id.tv_eye);
        tv_total=layout.findViewById(R.id.tv_income);
        eye_open=getActivity().getResources().getDrawable(R.drawable.my_eye_open);
        eye_closed=getActivity().getResources().getDrawable(R.drawable.my_eye_closed);
        // setCompoundDrawables uses the bounds set on the drawable, so these bounds must be set
        // first; a drawable without bounds would draw nothing.
        eye_open.setBounds(0, 0, eye_open.getMinimumWidth(), eye_open.getMinimumHeight());
        eye_closed.setBounds(0, 0, eye_closed.getMinimumWidth(), eye_closed.getMinimumHeight());
        tv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isshow set to true means the amount is hidden. The new value is persisted before
                // the text and icon are updated.
                isshow=!isshow;
                saveNum(isshow);
                if (isshow){
                    tv_total.setText("***");
                    tv_eye.setCompoundDrawables(null, null, eye_closed, null);
                }else {
                    tv_eye.setCompoundDrawables(null, null, eye_open, null);
                    tv_total.setText("0.00");
                }
            }
        });
        SharedPreferences preferences = main.getSharedPreferences("acc_num",
                Context.MODE_PRIVATE);
        // Restores the hidden or shown choice from the same preferences file and key that saveNum
        // writes; the default of false shows the amount.
        isshow=preferences.getBoolean(PublicResources.PHONE,false);
        if (isshow){
            tv_total.setText("***");
            tv_eye.setCompoundDrawables(null, null, eye_closed, null);
        }else {
            tv_eye.setCompoundDrawables(null, null, eye_open, null);
            tv_total.setText("0.00");
        }

        TextView tv_rili=layout.findViewById(R.id.tv_rili);
        tv_rili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main.startActivity(new Intent(main, RevenueActivity.class));
            }
        });
        iv_head=layout.findViewById(R.id.iv_head);

        lv_main = layout.findViewById(R.id.lv);
        refreshLayout=layout.findViewById(R.id.listview_my_message);
        lv_main.setHasFixedSize(true);
        items = new ArrayList<MessageBean>();
        // The same list object is passed to the adapter, which is why later code mutates items in
        // place instead of replacing it.
        adapter = new DailiwudingAdapter((ArrayList) items, main);
        // 设置adapter
        lv_main.setNestedScrollingEnabled(false);
        lv_main.setAdapter(adapter);
        // 设置LayoutManager
        layoutManager=new LinearLayoutManager(main);
        lv_main.setLayoutManager(layoutManager);

        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true); //是否上拉Footer的时候向上平移列表或者Content
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成是滚动列表显示新的内容
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        // Load-more is switched off, so DataTask is reached only through the refresh listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setHeaderInsetStart(10f);


        lv_main.setNestedScrollingEnabled(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts from page 1. The list is cleared and the adapter notified
                // before the request, so the view never shows stale rows while it waits for the
                // reply.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page);
                // The refresh indicator is closed straight away instead of waiting for the network
                // reply.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                },500);

            }

        });
        TextView tv_more=layout.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.startActivity(new Intent(main, MyDingdanlistActivity.class));
            }
        });
        TextView tv_guize=layout.findViewById(R.id.guizhe_explian);
        tv_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.startActivity(new Intent(main, GuizexplainActivity.class));
            }
        });
    }


/**
 * Builds a separate API instance from the given context and reports only whether the client app is
 * installed.
 */
public static boolean isWeixinAvilible(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",true);
        if (api.isWXAppInstalled()) {
            return true;
        }
        return false;
    }

    private AlertDialog dialog;
    private void showDialog(String str,String type){
        // Showing a dialog on a finishing activity can fail because its window token is gone, so
        // nothing is done in that case.
        if (main.isFinishing()) {
            return;
        }
        if(!dialog.isShowing()){
            dialog.show();
        }
        dialog.show();
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // The custom layout is set after show(), once the dialog's window exists, so that it
        // replaces the default AlertDialog content.
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView msg= window.findViewById(R.id.message);
        msg.setText(str);
        TextView msg1=window.findViewById(R.id.message1);
        // The second message line is hidden, so only str appears.
        msg1.setVisibility(View.GONE);
        // The variable names and the view ids are crossed here; either button only cancels the
        // dialog.
        TextView btn_cancel= window.findViewById(R.id.btn_ok);
        btn_cancel.setText("确认");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView btn_ok= window.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
    /**
     * fileName, uploadObject, t and d2 are written by setPicToView or uploadFile2 and then read
     * later on the upload thread. If a second save starts before the thread runs, that thread sees
     * the newer values.
     */
    private String fileName;
    private String t;
    private Date d2;
    private String uploadObject;
    private static String path = "/sdcard/";
    /**
     * Holds at most one path, because setPicToView clears it before adding the file it saves.
     */
    private List<String> url=new ArrayList<>();
    /**
     * Scales to exactly 1262 by 800 whatever the source aspect ratio, so the width and height
     * factors are set separately. A 2524×1600 source gives 0.5 and 0.5, while a 631×800 source
     * gives 2.0 and 1.0 and is stretched sideways.
     */
    private Bitmap changeBitmapSize(Bitmap map){//改变图片尺寸

        //要改变的图片的宽高
        int width=map.getWidth();
        int height=map.getHeight();

        Log.e("width","width:"+width);
        Log.e("height","height:"+height);


        //缩放图片时需要用到Matrix
        Matrix matrix=new Matrix();

        float scaleWidght=((float)1262/width);
        float scaleHeight=((float)800/height);

        //设置缩放比例
        matrix.postScale(scaleWidght, scaleHeight);
        //产生一个缩放后的bitmap对象
        Bitmap resizeBitmap= Bitmap.createBitmap(map, 0, 0, width, height, matrix, true);



        int newWidth=resizeBitmap.getWidth();
        int newHeight=resizeBitmap.getHeight();
        Log.e("newWidth","newWidth"+newWidth);
        Log.e("newHeight","newHeight"+newHeight);
        return resizeBitmap;

    }

    /**
     * 获取消息列表
     */
    private void DataTask(int page) {
        // Every value is sent as a string, so the page number is concatenated with an empty
        // string; each page asks for 4 entries in mode 1.
        Map map = new HashMap();
        map.put("page", page + "");
        map.put("mode", "1");
        map.put("limit", "4");
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.shop.example//v1/message/list", "MESSAGE",
                new NetVisitor.MyNetCall2() {
                    private JsonArray array;

                    @Override
                    public void success(JsonObject object) throws IOException {
                        if (object != null) {
                            // Compares the JSON text of the element, so only a numeric 1 matches;
                            // a string "1" would serialise with quotes and fail the check.
                            if (object.get("code").toString().equals("1")) {
                                if (!object.get("data").isJsonNull()) {
                                    // This check looks at items before the new page has been
                                    // added; the final visibility is set again after parsing.
                                    if (items.isEmpty()){
                                        norecord.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }else {
                                        norecord.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                    }
                                    PublicResources.MYISREFRESH=true;
                                    // The data element is serialised back to a string and decoded
                                    // again as an object; a null result skips the parsing step.
                                    JsonObject data = RequestSender
                                            .decodeJsonStr(object.get("data").toString());

                                    if (data != null && data.has("list")&&data.get("list").isJsonArray()) {
                                        array = data.get("list").getAsJsonArray();
                                        if (data.has("last_page")) {//判断是否还有数据
                                            // Stops when the requested page is past the last one,
                                            // for example last_page 3 with page 4. The toast
                                            // appears only after the first page, and the early
                                            // return also skips the visibility update at the end
                                            // of the callback.
                                            if (RequestSender.getField2(data, "last_page") < IncomeFragment.this.page) {

                                                main.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {//无数据不动
                                                        if (IncomeFragment.this.page>1){
                                                            UIUtils.showToast("没有更多了");
                                                        }
                                                    }
                                                });
                                                return;

                                            }
                                        }
                                        int arraySize = array.size();
                                        // Each entry becomes one MessageBean appended to the
                                        // shared list, and the adapter is notified once after the
                                        // whole page has been added.
                                        for (int i = 0; i < arraySize; i++) {
                                            JsonObject obj = array.get(i).getAsJsonObject();
                                            MessageBean bean= new MessageBean();
                                            bean.setId(RequestSender.getField(obj, "id"));
                                            bean.setTitle(RequestSender.getField(obj, "title"));
                                            bean.setContent(RequestSender.getField(obj, "content"));
                                            bean.setTime(RequestSender.getField(obj, "publish_time"));
                                            bean.setUrl(RequestSender.getField(obj, "url"));
                                            bean.setStatus(RequestSender.getField2(obj, "id"));
                                            items.add(bean);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        // Shows the empty view or the list depending on whether any rows exist
                        // once this reply has been handled, whatever the response code was.
                        if (items.isEmpty()){
                            norecord.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }else {
                            norecord.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    @Override
                    public void failed(IOException e) {
                        UIUtils.showToast("网络异常");
                        // On a network error the current rows stay on screen; the empty view
                        // appears only when nothing has loaded yet.
                        if (items.isEmpty()){
                            norecord.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Applied again on each resume, so the bar colours are restored after other screens change
        // them. The transparent status bar is why initview offsets the title by TOPH.
        ImmersionBar.with(this).navigationBarColor(R.color.background)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        }



    /**
     * 保存图片到SD卡
     */
    private void setPicToView(Bitmap bm) {
        String sdStatus = Environment.getExternalStorageState();
        // Nothing is saved or uploaded unless external storage is mounted.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        // Permission is checked through the host activity's helper. Without it a request is made
        // with code 3, and this call ends without saving.
        boolean isStringPermission =(main.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (isStringPermission){
            File dir = new File(path);
            dir.mkdirs(); // 创建文件夹

            // The file name is fixed, so each save overwrites the previous a.jpg.
            fileName = path + "a.jpg";
            url.clear();
            url.add(fileName);


            FileOutputStream b = null;
            try {
                b = new FileOutputStream(fileName);
                // Writes the bitmap as a JPEG at quality 50. The upload is started in the same try
                // block, so it never starts if the file cannot be opened.
                bm.compress(Bitmap.CompressFormat.JPEG, 50, b); // 把数据写入文件

                uploadFile2();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (b != null) {
                    try {
                        // 关闭流
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            main.requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 客户端进行上传
     */
    private void uploadFile2() {

        // The object key is PublicResources.dir followed by the current time in milliseconds and
        // ".jpg", so each upload gets a different key even though the local file name is always
        // the same.
        t = System.currentTimeMillis() + "";//当前时间戳
        d2 = new Date();//获取当前时间
        new SimpleDateFormat("yyyyMMdd").format(d2);
        uploadObject = PublicResources.dir+ t + ".jpg";
        Runnable uploadRunnable = new Runnable() {
            @Override
            public void run() {

                // The request reads the local file named by fileName and writes it to
                // RequestSender.BUCKET under uploadObject.
                PutObjectRequest put = new PutObjectRequest(RequestSender.BUCKET, uploadObject, fileName);
                // 异步上传时可以设置进度回调
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // The loading dialog is shown on the UI thread for every progress event
                        // that reports bytes sent, so it appears as soon as data starts to move.
                        if (currentSize>0){
                            main.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    main.showLoadingDialog();
                                }
                            });
                        }
                    }
                });
                // asyncPutObject returns at once; the callbacks run later and move their UI work
                // to the main thread through runOnUiThread.
                PublicResources.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("update", "哈哈UploadSuccess");
                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes the dialog opened by the progress callback.
                                main.dismissLoadingDialog();
                            }
                        });
                        // UPLOADSUCCESS reflects only the most recent finished upload.
                        PublicResources.UPLOADSUCCESS=true;
                        Log.i("update", RequestSender.ADDRESS + uploadObject);
                        Log.d("update", "哈哈2 " + result.getETag());
                        Log.d("update", "哈哈3 " + result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                main.dismissLoadingDialog();
                            }
                        });
                        // A failure clears the shared flag, so code that checks it after this
                        // upload sees false.
                        PublicResources.UPLOADSUCCESS=false;
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        // Service errors carry the code, request id and host id returned by OSS;
                        // local errors such as network faults only print their stack trace.
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("update", serviceException.getErrorCode());
                            Log.e("update", serviceException.getRequestId());
                            Log.e("update", serviceException.getHostId());
                            Log.e("update", serviceException.getRawMessage());
                        }
                    }
                });
            }
        };
        // 在子线程中上传
        new Thread(uploadRunnable).start();
    }
    //保存是否隐藏金额
    private void saveNum(boolean isShow) {
        // Writes to the same preferences file and key that initview reads. commit() writes
        // synchronously, and its boolean result is ignored.
        SharedPreferences preferences = main.getSharedPreferences("acc_num",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PublicResources.PHONE, isShow);
        editor.commit();
    }
}
