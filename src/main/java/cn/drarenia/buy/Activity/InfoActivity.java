/*
 * Shows and edits the user's basic profile: avatar, name, region (province and city), street
 * address and intro text. On create, getbank loads the current profile from the server, fills the
 * views and stores the avatar address in uploadObject2. A new avatar goes from the bottom dialog
 * through a gallery pick or camera shot, then the system crop screen, then a bitmap saved as a
 * local JPEG at fileName; uploadFile2 puts that file into the OSS bucket and, on success, mHandler
 * points uploadObject2 at the uploaded object. The submit button sends uploadObject2, the address
 * text and the province and city ids to the server and then reloads the profile. Fields here and
 * PublicResources flags such as UPHEAD and UPLOADSUCCESS carry the state between these steps.
 */
package cn.drarenia.buy.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.image.PreviewDelActivity;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PictureUtil;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.SaveUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.AddressPickTask;
import cn.drarenia.buy.view.RoundImageView;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides its own view listeners, the activity receives named notice clicks from BaseActivity2
 * through onClick(String), which starts the same gallery and camera flows.
 */
public class InfoActivity extends BaseActivity2 implements BaseActivity2.OnNoticeClickListener {
    private ImageView image;
    private AlertDialog dialog;
    private Window window = null;
    private File mOnputFile;
    /**
     * setPicToView creates this directory before saving, but the JPEG itself is written under the
     * app's pictures directory.
     */
    private static String path = "/sdcard/";//SD卡路径
    private static final int SCALE = 5;//照片缩小比例
    private String fileName;
    private String upgrade;
    private LinearLayout ll_icon;
    private TextView tv_xieyi;
    private ImageView tv_xieyi_right;
    private LinearLayout hetong;
    private ImageView hetong_right;
    private View rootView;
    private LinearLayout xieyi;
    private LinearLayout ll_sure;
    private LinearLayout ll_person_sure;
    private TextView person_sure;
    private ImageView come_sure;
    private ImageView iv_person_sure;
    private ImageView tv_person_right;
    private TextView tv_date;
    private TextView textcode;
    /**
     * Millisecond timestamp as a string, used as the file name part of the upload key.
     */
    private String timestamp;
    private RoundImageView usericon;
    private Button regist;
    private TextView jianjie;
    private EditText et_jianjie;
    private SimpleDateFormat simpleDateFormat;
    private Date date;
    /**
     * OSS object key of the latest upload, in the form "upload/user/<yyyyMMdd>/<millis>.jpg".
     */
    private String uploadObject;
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * Computed once at class load by hashing MD5_KEY with MD5.encodeByMD5.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    /**
     * Current avatar address. It is seeded from the "logo" extra, replaced by getbank, and set to
     * RequestSender.ADDRESS plus the new key after a successful upload. The submit button sends
     * whatever it holds.
     */
    private String uploadObject2 = "";
    /**
     * User name from the "name" extra, replaced by result 101.
     */
    private String ningc = "";
    private String type;
    private String jjie;
    private TextView address;
    private TextView basicvalue;
    private TextView authvalue;
    private TextView bankcardvalue;
    private String user_type;
    /**
     * Request codes for onActivityResult: CHOOSE_PICTURE is the gallery pick, CROP is the camera
     * capture (its result starts cropping), and CROP_PICTURE is the crop screen's result.
     */
    private static final int CHOOSE_PICTURE = 1;
    private static final int TAKE_PICTURE = 0;
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    private Uri uritempFile;
    /**
     * Target file for the camera shot. onActivityResult reads it back when the CROP result
     * arrives.
     */
    private File tempFile;
    /**
     * Crop output file. It is used as cutUri only below Android R.
     */
    private File cropPhoto;
    private Bitmap head;

    private String name;
    private String phone;
    /**
     * One-item list passed to PreviewDelActivity. setPicToView also puts the saved local path in
     * it.
     */
    private List<String> url = new ArrayList<>();
    private View basic;
    private View bankcard;
    private View authentication;

    private TextView tvsure;
    private TextView hetype;
    /**
     * Values carried in Message.arg1 and matched in mHandler.
     */
    private static final int FINISH = 91;
    private static final int SAVE = 90;
    private static final int LOADINGMAIN = 89;
    private static final int FAIL = 88;
    /**
     * Region names come from the picker or the server. The ids are matched against
     * PublicResources.AREA or loaded by getbank, and DataTask sends them.
     */
    private String cityName;
    private String provinceName;
    private String cityId;
    private String provinceId;
    private Bitmap bitmap23;
    private TextView basicText;
    String paths = null;
    File localDir = null;

    public InfoActivity() {
        // Builds a digest from a fixed prefix, MD5_CODE and a fixed number, and prints it to
        // standard output. The value is not kept.
        String md5_code = MD5.encodeByMD5("getcity14" + MD5_CODE + "1469710728");
        System.out.println(md5_code);
    }

    Handler m_mainHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_means2);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色才可以自动变色哦
                .init();
        // The launching intent supplies user_type, name and logo. logo seeds uploadObject2 so the
        // avatar dialog can offer the preview before getbank replaces it.
        user_type = getIntent().getStringExtra("user_type");
        ningc = getIntent().getStringExtra("name");
        uploadObject2 = getIntent().getStringExtra("logo");
        // uploadFile2 uses PublicResources.oss directly, so check_Img2 is called when it is still
        // null. The upload failure path calls it again.
        if (PublicResources.oss == null)
            RequestSender.check_Img2(InfoActivity.this);
        initview();
        setOnNoticeClickListener(this);
        // Created once with a full-screen style. showdailog reuses this dialog each time and swaps
        // in its own content.
        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        // Cleared at start. Only the OSS success callback sets it true, and setPicToView clears it
        // again before each save.
        PublicResources.UPLOADSUCCESS = false;
        // Shows the loading dialog and fills the form from the server's profile.
        getbank();
    }



    /**
     * Every lookup reads the layout set in onCreate, so this must run after setContentView.
     */
    private void initview() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Moves the header row down by PublicResources.TOPH pixels from the top.
        lp2.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(itemClickHandler);
        TextView back =  view.findViewById(R.id.tv_head_title);
        back.setText("基本信息");
        // PAGENAME, inherited from BaseActivity2, takes the title text shown in the header.
        PAGENAME = back.getText().toString();
        usericon = findViewById(R.id.iv_account_info);
        ll_icon = findViewById(R.id.ll_project_item);
        ll_icon.setOnClickListener(itemClickHandler);

        LinearLayout person_sure = findViewById(R.id.person_sure);
        person_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout ll_jianjie = findViewById(R.id.ll_jianjie);
        // Opens InfoChangActivity with request 102 and the current intro text. The case for 102 in
        // onActivityResult writes the returned "name" extra back into jianjie.
        ll_jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoActivity.this, InfoChangActivity.class);
                intent.putExtra("user_type", "jianjie");
                intent.putExtra("data", jianjie.getText().toString());
                startActivityForResult(intent, 102);
            }
        });
        TextView phone = findViewById(R.id.et_phone_sure);
        // Masks the middle of numbers longer than 8 characters, keeping the first 3 and last 4:
        // "12345678901" becomes "123****8901". Shorter or null numbers leave the view's layout
        // text.
        if(PublicResources.PHONE!=null)
        if (PublicResources.PHONE.length()>8)
            phone.setText(PublicResources.PHONE.substring(0,3)+"****"+ PublicResources.PHONE.substring(PublicResources.PHONE.length()-4,PublicResources.PHONE.length()));
        // This is the name TextView field, not the local row layout of the same name declared
        // above.
        this.person_sure = findViewById(R.id.et_person_sure);
        jianjie = findViewById(R.id.tv_jianjie);
        regist = findViewById(R.id.btn_regist);
        regist.setOnClickListener(itemClickHandler);
        jianjie.addTextChangedListener(new TextChange());
        this.person_sure.addTextChangedListener(new TextChange());
        tv_date = findViewById(R.id.tv_code_sure);
        // The street address box. getbank fills it from the "address" field and DataTask sends its
        // text as "address".
        et_jianjie = findViewById(R.id.et_jianjie);
        LinearLayout ll_area = findViewById(R.id.ll_area);
        ll_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressPicker();
            }
        });
        address = findViewById(R.id.tv_area);

    }

    /**
     * Opens the province and city picker with the county column hidden. On a pick, it stores both
     * names, shows them in the area label and looks up their ids in PublicResources.AREA.
     */
    public void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(InfoActivity.this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Two spaces separate the names, the same format getbank uses for the label.
                String area = province.getAreaName() + "  " + city.getAreaName();
                provinceName = province.getAreaName();
                cityName = city.getAreaName();
                address.setText(area);
                address.setTextColor(ContextCompat.getColor(InfoActivity.this, R.color.home_black666));
                // Every entry whose name is contained in provinceName matches, and the last match
                // wins. A pick of "广东省" matches an entry named "广东". When nothing matches,
                // provinceId keeps its earlier value.
                for (int i = 0; i < PublicResources.AREA.size(); i++) {
                    String name = PublicResources.AREA.get(i).getName();
                    if (provinceName.contains(name)) {
                        provinceId = PublicResources.AREA.get(i).getId();
                    }
                }
                // Cities are matched by the same containment rule against the same AREA list,
                // again keeping the last match.
                for (int i = 0; i < PublicResources.AREA.size(); i++) {
                    String name = PublicResources.AREA.get(i).getName();
                    if (cityName.contains(name)) {
                        cityId = PublicResources.AREA.get(i).getId();
                    }
                }
            }

            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onisshow() {
            }
        });
        // While the label still shows placeholder text containing "选择", the picker opens on 广东/东莞.
        // Otherwise it opens on the names stored last.
        if (address.getText().toString().contains("选择")) {
            task.execute("广东", "东莞", "");
        }else
        task.execute(provinceName, cityName, "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One listener serves the header back button, the submit button, the avatar row and the bottom
     * dialog's items. Each dialog action closes the dialog once it has run.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        private long lastClickTime;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_head_back:
                    finish();
                    break;
                case R.id.btn_regist:
                    // The new image address lands in uploadObject2 only after the upload's success
                    // message reaches mHandler. Until then this sends the earlier address.
                    DataTask(uploadObject2, ningc);
                    break;
                case R.id.ll_project_item:
                    showdailog();
                    break;
                case R.id.show:
                    // Builds a one-item list for the preview; a value not starting with "http" is
                    // taken as relative and prefixed with RequestSender.ADDRESS.
                    url.clear();
                    // When uploadObject2 is null, nothing opens and the dialog stays up.
                    if (uploadObject2 != null) {
                        if (uploadObject2.startsWith("http"))
                            url.add(uploadObject2);
                        else
                            url.add(RequestSender.ADDRESS + uploadObject2);
                        Intent intent = new Intent(InfoActivity.this, PreviewDelActivity.class);
                        // The ArrayList is passed as a Serializable extra, with the preview
                        // starting at index 0.
                        intent.putExtra("images", (Serializable) InfoActivity.this.url);
                        intent.putExtra("position", 0);
                        intent.putExtra("come", "shoux");
                        startActivity(intent);
                        dialog.cancel();
                    }
                    break;
                case R.id.phone:
                    PublicResources.UPHEAD = true;
                    // Each shot gets a new millisecond-named JPEG in the app's pictures "/image/"
                    // folder.
                    tempFile = new File(PictureUtil.checkDirPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

                    if(hasPermission(Manifest.permission.CAMERA)){

                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                            imageUri = FileProvider.getUriForFile(InfoActivity.this,getPackageName()+".fileprovider",tempFile);//通过FileProvider创建一个content类型的Uri
                        }else {
                            imageUri = Uri.fromFile(tempFile);
                        }
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // Lets the camera app access the content Uri it must write into.
                        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // onActivityResult handles the CROP result by sending the shot in tempFile
                        // on to cropping.
                        startActivityForResult(openCameraIntent, CROP);
                    } else {
                        //没有获取权限
                        show3(InfoActivity.this, "CAMERA2");
                    }
                    dialog.cancel();
                    break;
                case R.id.sele:
                    PublicResources.UPHEAD = true;
                    // The gallery path checks WRITE_EXTERNAL_STORAGE. Without it, show3 is called
                    // with the "WRITE" tag and no picker opens.
                    if(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                        intent1.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent1, CHOOSE_PICTURE);
                    }else{
                        //没有获取权限
                        show3(InfoActivity.this, "WRITE");
                    }
                    dialog.cancel();
                    break;
                case R.id.phone_cancer:
                    dialog.cancel();
                    break;
            }
        }
    };

    /**
     * Turns the shared dialog into a bottom sheet of avatar actions wired to itemClickHandler.
     */
    protected void showdailog() {
        dialog.show();
        dialog.setCancelable(true);

        window  = dialog.getWindow();


        // The content is replaced after show(), because AlertDialog installs its own content the
        // first time it is shown and would overwrite anything set earlier.
        window.setContentView(R.layout.activity_phone);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        TextView phone = window.findViewById(R.id.phone);
        // The camera item is hidden here, so from this dialog only the gallery, preview and cancel
        // items can be tapped.
        phone.setVisibility(View.GONE);
        phone.setOnClickListener(itemClickHandler);
        TextView canc = window.findViewById(R.id.phone_cancer);
        canc.setOnClickListener(itemClickHandler);
        TextView sele = window.findViewById(R.id.sele);
        sele.setOnClickListener(itemClickHandler);
        TextView show = window.findViewById(R.id.show);
        View view = window.findViewById(R.id.view1);
        show.setOnClickListener(itemClickHandler);

        // The preview item and its divider show only when an avatar address exists. uploadObject2
        // must be non-null here.
        if (uploadObject2.isEmpty()) {
            view.setVisibility(View.GONE);
            show.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            show.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used below Android R. It shows the loading dialog, writes the cropped bitmap as a JPEG at
     * quality 50 to fileName, then starts the upload.
     */
    private void setPicToView(Bitmap bitmap2) {
        PublicResources.UPLOADSUCCESS = false;
        Message message = Message.obtain();
        // SAVE makes mHandler show the loading dialog before the disk write.
        message.arg1 = SAVE;
        mHandler.sendMessage(message);
        if(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new File(path).mkdirs();
            FileOutputStream fos = null;
            // This fixed path is reused for every save, so each new avatar overwrites the previous
            // local copy.
            fileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "a.jpg";
            url.clear();
            url.add(fileName);
            try {
                fos = new FileOutputStream(fileName);
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                uploadFile2();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else {
            // Without storage permission, the loading dialog is closed, permission is requested
            // with code 3, and the picture is neither saved nor uploaded.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
            requestPermission(3,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }
    Uri imageUri = null;
    private Uri cutUri;

    /**
     * Starts the system crop screen on uri for a 1:1 crop scaled to 150 by 150. Its result returns
     * as CROP_PICTURE and is read back from cutUri.
     */
    private void cropPhoto(Uri uri, boolean isTakePhoto) {
        //调用系统中自带的图片剪裁
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
            // From Android Q on, the crop file goes to the shared public pictures directory.
            // Otherwise it goes to the app's own "/image/" folder.
            cropPhoto = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "crop_image.jpg");

        }else
            cropPhoto = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/image/", System.currentTimeMillis() + "crop_image.jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        // Only camera shots arrive as this app's FileProvider Uri, so only they need read and
        // write grants passed to the crop app.
        if (isTakePhoto)
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);    //X方向上的比例
        intent.putExtra("aspectY", 1);     //Y方向上的比例  -- （以上两条为剪裁框宽高的比例）
        intent.putExtra("outputX", 150); //剪裁图片的宽
        intent.putExtra("outputY", 150);  //剪裁图片的高
        // No bitmap is returned in the result intent. The cropped image has to be read from
        // cutUri.
        intent.putExtra("return-data", false);//是否返回数据
        // From Android R on, the output Uri comes from SaveUtils.createR. Below R it is a file Uri
        // for cropPhoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cutUri = SaveUtils.createR(uri, this);
            Log.e("clm", "createR: "+cutUri );
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
        } else {
            cutUri = Uri.fromFile(cropPhoto);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_PICTURE);
    }

    /**
     * Chains the avatar steps: a gallery pick or camera shot goes to cropPhoto, and the crop
     * result is decoded and uploaded. It also receives the edited name (101) and intro (102).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHOOSE_PICTURE: //选择相册之后的处理
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen image's Uri in data.
                    cropPhoto(data.getData(), false);//裁剪图片
                }
                break;

            case CROP:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果在Android7.0以上,使用FileProvider获取Uri
                        cropPhoto(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile), true);
                    } else {
                        //否则使用Uri.fromFile(file)方法获取Uri
                        cropPhoto(Uri.fromFile(tempFile), true);
                    }
                }
                break;


            case CROP_PICTURE:
                if (resultCode == RESULT_OK) {
                    try {
                        ContentResolver localContentResolver = getContentResolver();
                        // Reading through the ContentResolver works for both the file Uri and the
                        // content Uri that cutUri may hold.
                        InputStream inputStream = localContentResolver.openInputStream(cutUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // Below R the bitmap is saved by setPicToView, which also uploads. From R
                        // on, SaveUtils stores it and returns the path that uploadFile2 reads as
                        // fileName.
                        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.R) {

                            setPicToView(bitmap);
                        }else{
                            this.fileName = SaveUtils.saveBitmapToAlbumAfterQ(this,bitmap);
                            uploadFile2();
                        }
                    } catch (Exception e) {
                        // A failed read or decode is only printed, and no upload starts.
                        e.printStackTrace();
                    }
                }
                break;
            case 101:
                // resultCode is not checked. Any result that carries data sets ningc and the name
                // label from the "name" extra.
                if (data != null) {
                    ningc = data.getStringExtra("name");
                    person_sure.setText(data.getStringExtra("name") + "");
                }
                break;
            case 102:
                if (data != null) {
                    // The intro editor returns its text in the "name" extra as well. It is kept in
                    // jjie and shown in jianjie.
                    jjie = data.getStringExtra("name");
                    jianjie.setText(data.getStringExtra("name") + "");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created as a field during construction on the main thread, so its messages run there. That
     * is why the upload callbacks send messages here to touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case LOADINGMAIN:
                    showLoadingDialog();
                    // Makes the uploaded object the current avatar, e.g. RequestSender.ADDRESS +
                    // "upload/user/<yyyyMMdd>/<millis>.jpg", and shows it in the round icon.
                    uploadObject2 = RequestSender.ADDRESS + uploadObject;
                    DownImage.displayRoundImage4(uploadObject2, usericon, InfoActivity.this, 33, R.drawable.setting_head);

                    break;
                case FAIL:
                    // A failure gives this toast on top of the one the failure callback posts.
                    UIUtils.showToast("请重新上传");
                    dismissLoadingDialog();
                    break;
                case SAVE:
                    showLoadingDialog();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Uploads the local file at fileName to the OSS bucket under a new key. On success or failure,
     * it reports back to the main thread.
     */
    private void uploadFile2() {
        timestamp = System.currentTimeMillis() + "";
        date = new Date();
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // The key joins the current day and the timestamp, so two uploads in the same millisecond
        // would share a key.
        uploadObject = "upload/user/" + simpleDateFormat.format(date) + "/" + timestamp + ".jpg";

        new Thread(new Runnable() {

            @Override
            public void run() {
                //直传
                PutObjectRequest request = new PutObjectRequest(RequestSender.BUCKET, uploadObject, fileName);
                request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // Each progress tick that has sent bytes posts another showLoadingDialog
                        // to the main thread.
                        if (currentSize > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog();

                                }
                            });
                        }
                    }
                });
                PublicResources.oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                        Log.d("update", "哈哈UploadSuccess");
                        Log.d("itcast", "来源"+type);
                        Message msg = Message.obtain();
                        msg.arg1 = LOADINGMAIN;
                        // LOADINGMAIN is queued before the dismiss runnable below, and both run on
                        // the main looper. The dialog is therefore shown by mHandler first and
                        // then closed by that runnable.
                        mHandler.sendMessage(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }

                        });
                        // The only place that sets the flag true.
                        PublicResources.UPLOADSUCCESS = true;
                        Log.i("update", RequestSender.ADDRESS + uploadObject);
                        Log.d("update", "哈哈2 " + result.getETag());
                        Log.d("update", "哈哈3 " + result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtils.showToast("图片上传失败，请重新上传");
                                dismissLoadingDialog();
                            }
                        });
                        // After a failure, check_Img2 is called again before the FAIL message is
                        // sent.
                        RequestSender.check_Img2(InfoActivity.this);
                        Message msg = Message.obtain();
                        msg.arg1 = FAIL;
                        mHandler.sendMessage(msg);

                        // 请求异常
                        PublicResources.UPLOADSUCCESS = false;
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
        }).start();


    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param image （根据Bitmap图片压缩）
     * @return
     */
    private Bitmap comp(Bitmap image) {

        // Encodes at quality 100 first. When the result is over 1024 KB, it encodes again at 50,
        // so a 1.5 MB encoding is replaced by the quality-50 one.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //设置分辨率
        float hh = 100f;
        float ww = 100f;
        int be = 1;

        // The sample size is the longer side divided by 100, truncated. For 800x600 it is 8, and
        // for 600x800 it is also 8. A square image keeps 1, since neither branch applies.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        // The first stream was consumed by the bounds decode, so a fresh one is built from the
        // same bytes.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.decodeStream(isBm, null, newOpts);

        return compressImage(image);
    }

    /**
     * 质量压缩方法
     *
     * @param image
     * @return
     */
    private Bitmap compressImage(Bitmap image) {

        // Re-encodes with falling quality until the JPEG is at most 100 KB by integer division. A
        // 150 KB first pass is encoded again at 100, then at 90, and so on, checking after each
        // step.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the last encoding back into a new Bitmap.
        return BitmapFactory.decodeStream(isBm, null, null);
    }


    /**
     * Sends the avatar address and region fields to the server's edit endpoint. On success it
     * reloads the profile.
     */
    private void DataTask(final String tpUrl, final String ningc) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", tpUrl);
        // The street address box's text is sent as "address". provinceId and cityId come from
        // getbank or the picker and may still be null.
        map.put("address", et_jianjie.getText().toString());
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);

        NetVisitor.getInstance_Javajson2(map, InfoActivity.this, getApplication(), "https://api.example/api/v3/user/editUserInfo", "/api/v3/user/editUserInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject value) throws IOException {
                dismissLoadingDialog();
                if (value != null)
                    if (value.get("code").getAsString().equals("1")) {
                        PublicResources.UPHEAD = false;
                        UIUtils.showToast("提交成功");
                        isFinishing();
                        try {
                            // From R on, the crop output Uri is deleted and SaveUtils.deleurl is
                            // called. Any exception there is ignored, so the profile still
                            // refreshes.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                getContentResolver().delete(cutUri, null)  ;
                                SaveUtils.deleurl(InfoActivity.this);
                            }}catch (Exception e){}
                        // Sets PublicResources.MYISREFRESH and then reloads the profile so the
                        // screen shows the saved values.
                        PublicResources.MYISREFRESH = true;
                        getbank();
                    }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Fetches the user's profile with the map filled by NetVisitor.getmap_java. When code is "1"
     * and data is not JSON null, it fills the name, avatar, address and region fields.
     */
    private void getbank() {
        showLoadingDialog();
                HashMap<String, String> hashMap = new HashMap<String, String>();// 创建一个hashMap类型的集合；
                NetVisitor.getmap_java(hashMap, InfoActivity.this);

                NetVisitor.getInstance_Javajson2(hashMap, InfoActivity.this, getApplication(), "https://api.example/api/v3/user/getUserInfo", "/api/v3/user/editUserInfo", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject data) throws IOException {
                        dismissLoadingDialog();
                        Log.i("userinfo", "onNext  value=数据结果" + data);
                        if (data != null)
                            if (data.get("code").getAsString().equals("1")) {
                                if (!data.get("data").isJsonNull()) {
                                    // The "data" member is re-parsed as an object, and
                                    // RequestSender.getField reads each field from it.
                                    JsonObject object = RequestSender.decodeJsonStr(data.get("data").toString());
                                    person_sure.setText(""+RequestSender.getField(object, "userName"));
                                    // A stored url without "http" is relative and gets
                                    // RequestSender.ADDRESS in front, the same rule as the preview.
                                    if(RequestSender.getField(object, "url").startsWith("http"))
                                        uploadObject2 = RequestSender.getField(object, "url");
                                    else
                                        uploadObject2 = RequestSender.ADDRESS+RequestSender.getField(object, "url");

                                    // Shows the avatar from uploadObject2, with
                                    // R.drawable.setting_head as the fallback image.
                                    DownImage.displayRoundImage4(uploadObject2, usericon, InfoActivity.this, 33, R.drawable.setting_head);
                                    et_jianjie.setText(RequestSender.getField(object, "address"));
                                    // These stored names and ids become the picker's starting
                                    // point and DataTask's values.
                                    provinceName= RequestSender.getField(object, "provinceName");
                                    cityName = RequestSender.getField(object, "cityName");
                                    cityId= RequestSender.getField(object, "cityId");
                                    provinceId= RequestSender.getField(object, "provinceId");
                                    // With an empty city name, the label keeps its placeholder, so
                                    // onAddressPicker will start on 广东/东莞.
                                    if(!cityName.isEmpty())
                                        address.setText(provinceName + "  " + cityName);
                                }
                            }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that the camera and gallery actions set.
        PublicResources.UPHEAD = false;
    }

    @Override
    public void onClick(String name) {
                    // Handles names clicked in BaseActivity2's notice: "相册" opens the gallery and
                    // "拍照" opens the camera. No permission is checked here, unlike in
                    // itemClickHandler.
                    if(name.equals("相册")) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, CHOOSE_PICTURE);
            } else if(name.equals("拍照")) {
            // As in the dialog's camera action, a new millisecond-named file under the app's
            // pictures "/image/" folder.
            tempFile = new File(PictureUtil.checkDirPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // This fixed authority equals getPackageName() + ".fileprovider" only when the
                // package is cn.drarenia.buy.
                imageUri = FileProvider.getUriForFile(this, "cn.drarenia.buy.fileprovider", tempFile);
            } else {
                imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
            }
            Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Uses the CROP request code, so the shot goes down the same crop path as the dialog's
            // camera action.
            startActivityForResult(intent2, CROP); // 采用ForResult打开
        }
    }

    /**
     * All three callbacks are empty. initview registers this watcher on the intro and name views.
     */
    class TextChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {
    }

}

}
