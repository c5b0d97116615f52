/*
 * Collects feedback text, a remark and up to five images for a type id passed in the launching
 * Intent, uploads the images to OSS, then posts the form with the uploaded object keys. Picked
 * image paths build up in imageList from onActivityResult. Send resets the counters, starts a
 * background upload for each path under a new key and records the key in imageLists. Each
 * successful upload raises UPDATE_COUNT, and when it reaches imageList.size() a LOADINGMAIN
 * message makes the handler serialize imageLists to JSON and call Feedback; with no images
 * Feedback gets "". Success opens AboutFeedFinishFragment and closes this screen.
 */
package cn.drarenia.buy.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.image.AndroidImagePicker;
import cn.drarenia.buy.image.ImageItem;
import cn.drarenia.buy.image.ImagePickerView;
import cn.drarenia.buy.image.ImagesGridActivity;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.NumberPickerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class AboutFeedDetialFragment extends BaseActivity2 implements NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private AlertDialog dialog;
    private Button send;
    private EditText content;
    private EditText content2;
    private int type = 0;
    private View question;
    List<String> feedList = new ArrayList<>();
    private AlertDialog window1;
    private TextView questionvalue;
    private String id;
    private String mcontent;
    private int y;
    private String money21;
    private String name;
    private StringBuffer stringBuffer;
    private ReentrantLock reentrantLock;
    private NumberPickerView picker3;
    private ImagePickerView imagePicker;
    private Window window;
    private InputMethodManager imm;
    /**
     * Message kinds are carried in Message.arg1 rather than what, so the handler switches on arg1;
     * the three handled values only need to be distinct.
     */
    private static final int UPDATE = 88;
    private static final int LOADINGMAIN = 89;
    private static final int REQUESTCODE = 90;
    private static final int ERROR = 91;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so messages sent from upload callbacks are handled there and may touch views and
     * dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        private LinearLayout cancel;
        private Button ok;
        private AlertDialog dialog;
        private Button toweb;
        private ProgressBar pb_rate;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case LOADINGMAIN:
                    dismissLoadingDialog();
                    Gson gson=new Gson();
                    // Produces a JSON array of the object keys in start order, e.g. two keys
                    // become ["<dir>1700000000123.jpg","<dir>1700000000456.jpg"]; this string is
                    // the images parameter.
                    String images = gson.toJson(imageLists);
                    Log.d("itest", "来源" + UPDATE_COUNT +"  " +imageLists.size()+"   "+images);
                    Feedback(images);
                    break;
                case UPDATE:
                    showLoadingDialog();
                    break;
                case ERROR:
                    // The ERROR case clears the shared upload flag and hides loading. The toast is
                    // posted a second later through a new Handler that is also on the main looper.
                    PublicResources.UPLOADSUCCESS = false;
                    dismissLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.showToast("上传失败，请重新提交");
                        }
                    }, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_feeddetial);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        stringBuffer = new StringBuffer();
        Intent intent = getIntent();
        // id becomes the type_id sent with the form and name pre-fills the feedback text; if an
        // extra is missing the value is null.
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        // Five matches the picker view's maximum set just below, so the gallery and the grid agree
        // on the image cap.
        AndroidImagePicker.getInstance().setSelectLimit(5);
    }


    private void initView() {
        content = findViewById(R.id.edt_content);
        content2 = findViewById(R.id.et_now_phone);
        content.setText(name);
        send = findViewById(R.id.btn_send);
        send.setOnClickListener(typeOnclick);
        View containerView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = containerView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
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
                InputTools.HideKeyboard(send);
            }
        });
        imagePicker = findViewById(R.id.imagePicker);
        imagePicker.setNoImgResource(R.layout.add_img2);
        imagePicker.setColumnNumber(5);
        imagePicker.setmaxNumber(5);
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        // Focus is requested first; showing the keyboard after a 200 ms delay gives the view time
        // to attach to the window during onCreate.
        if (imm != null && content != null) {
            content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(content, 0);
                }
            }, 200);
        }
    }

    /**
     * 已选图片的本地路径
     */
    List<String> imageList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks skip both the picker view update and the path list.
        if (resultCode == RESULT_OK) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
            List<ImageItem> images;
            images = AndroidImagePicker.getInstance().getSelectedImages();
            // Each OK result appends every path in the picker's current selection; nothing here
            // removes entries.
            for (int i = 0; i < images.size(); i++) {
                imageList.add(images.get(i).path);
            }
        }
        Log.i("itest", imageList.size() + "数量");
    }

    private int UPDATE_COUNT = 1;
    List<String> imageLists = new ArrayList<>();
    /**
     * 按钮的点击事件
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        SimpleDateFormat simpleDateFormat;

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_send) {
                showLoadingDialog();
                // Resetting the counter to 0 makes the completion check count only this send's
                // successes, and clearing imageLists makes it hold only this send's keys.
                UPDATE_COUNT = 0;
                imageLists.clear();
                Message message1 = Message.obtain();
                message1.arg1 = UPDATE;
                mHandler.sendMessage(message1);
                if (imageList.size() > 0) {
                    // ReentrantLock lets the main thread take it again on each pass, so this loop
                    // does not block; the hold count rises by one per image.
                    reentrantLock = new ReentrantLock();
                    for (int i = 0; i < imageList.size(); i++) {
                        reentrantLock.lock();
                        // The key is the current millisecond time plus ".jpg" under
                        // PublicResources.dir, e.g. 1700000000123 gives dir + "1700000000123.jpg".
                        String path = System.currentTimeMillis() + "";
                        String destPath = PublicResources.dir + path + ".jpg";
                        uploadFile2(imageList.get(i), destPath);
                        // Keys are recorded in the order uploads start, so imageLists follows
                        // imageList's order even if uploads finish in another order.
                        imageLists.add(destPath);
                    }
                } else {
                    Feedback("");
                }
            }
        }
    };

    /**
     * Builds a put request from the bucket, the object key (uploadObject) and the local file
     * (fuPath) on a new thread, then hands it to the shared OSS client's asynchronous upload.
     * Results arrive in the completion callback, which drives the counter and the handler
     * messages.
     */
    protected void uploadFile2(final String fuPath, final String uploadObject) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                Log.i("update", uploadObject+"和"+fuPath);
                PutObjectRequest por = new PutObjectRequest(RequestSender.BUCKET, uploadObject, fuPath);
                por.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                PublicResources.oss.asyncPutObject(por, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("update", "哈哈" + "UploadSuccess");
                        Log.d("itest", "来源" + type);
                        // Example with three images: the third success makes the count 3, equal to
                        // imageList.size(), and only then is LOADINGMAIN sent to post the form.
                        UPDATE_COUNT++;
                        if (imageList.size() == UPDATE_COUNT) {
                            Log.d("XING", "完成 " + UPDATE_COUNT);
                            Message message = Message.obtain();
                            message.arg1 = LOADINGMAIN;
                            mHandler.sendMessage(message);
                        }
                        Log.d("update", "哈哈2 " + UPDATE_COUNT);
                        Log.d("update", "哈哈3 " + result.getRequestId());
                        reentrantLock.unlock();
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // A failure never raises UPDATE_COUNT, so the form is not posted for this
                        // send. The user must press send again, which restarts every upload.
                        PublicResources.UPLOADSUCCESS = false;
                        Message message = Message.obtain();
                        message.arg1 = ERROR;
                        mHandler.sendMessage(message);
                        RequestSender.check_Img2(AboutFeedDetialFragment.this);
                        UIUtils.showToast("图片上传失败，请重新上传");
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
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
        });
        t.start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected void Feedback(String images) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        // content is the feedback text, remark comes from the second field, and images is the JSON
        // key array or "" when nothing was picked.
        params.put("content", content.getText().toString());
        params.put("type_id", id);
        params.put("remark", content2.getText().toString());
        params.put("images", images);
        NetVisitor.MyNetCall2 mCallback = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject datas) throws IOException {
                dismissLoadingDialog();
                if (datas != null) {
                    String auth = datas.get("code").getAsString();
                    // Only code "1" moves on to the finish screen; other codes dismiss loading and
                    // keep the form with its entries.
                    if (auth.equals("1")) {
                        Intent intent = new Intent(AboutFeedDetialFragment.this, AboutFeedFinishFragment.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }

            @Override
            public void failed(IOException error) {
            }
        };
        NetVisitor.getInstance2(params, this, getApplication(), "https://api.example/v7/general/publishfeedback", "FEEDBACK", mCallback);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("icatst2", requestCode + "");
        // The picker view's dialog is closed whatever the permission outcome.
        if (imagePicker.dialog1 != null) {
            imagePicker.dialog1.cancel();
        }
        // Only the first requested permission is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // On grant the image grid opens with REQUEST_PICK, and its result returns through
            // onActivityResult, which fills imageList.
            Intent intent = new Intent(this, ImagesGridActivity.class);
            startActivityForResult(intent, ImagePickerView.REQUEST_PICK);
        } else {
            show4(this, "访问摄像头");
        }
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
    }
}
