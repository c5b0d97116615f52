/*
 * Runs the settings screen. It fills a set of reusable list rows with their labels in code, and
 * one shared click listener switches on the view id to handle every row and dialog button. The
 * screen shows and clears the cache size, checks for a new version, downloads that package,
 * compares its signature with this app's and hands it to the installer, and logs the user out. It
 * also changes the avatar in steps chained by request codes: pick from the gallery or take a
 * photo, crop, save as JPEG, upload through the OSS client, then report the object key to the
 * server. Login state, the OSS client and the avatar URL live in static PublicResources fields
 * that other screens share, so onResume re-reads them and logout clears them.
 */
package cn.drarenia.buy.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.VersionBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.image.PreviewDelActivity;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.DownloadUtil;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.RoundImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity's own views are looked up once in initView. Later steps lean on fields set earlier:
 * the download progress bar, the dialog, and the crop output URI.
 */
public class SettingFragment extends BaseActivity2 {

    private RoundImageView usericon;
    private View rootView;
    private View back;
    private Intent intent;
    private View about;
    private View loginpwd;
    private View clearcache;
    View checkVersion;
    private TextView basicvalue;
    private TextView aboutvalue;
    private TextView textcode;
    private TextView modifyvalue;
    private TextView authvalue;
    private VersionBean versionBean;
    private TextView cachesize;
    private String totalCacheSize;
    private TextView ok;
    private AlertDialog dialog;
    private Window window;

    /**
     * Request code passed with the installer intent started in install.
     */
    private static final int REQUESTCODE = 90;

    /**
     * Folder where setPicToView writes the cropped avatar as head.jpg before it is uploaded.
     */
    private static String path = "/sdcard/";
    private String md5;
    private String fileName;
    private Intent intent2;
    private String code;
    Handler m_mainHandler;
    private static String m_appNameStr = "ExampleApp.apk";
    private static final int UPDATE = 88;
    private static final int UPDATEE = 87;
    private static final int LOADINGMAIN = 89;
    private static final int ERROR = 91;
    private String timestamp;
    private String uploadObject;
    private Date currentDate;
    private SimpleDateFormat simpleDateFormat;
    private ImageView image;
    private String paypwd;
    private String user_type;
    private String encode;
    private String versionName;
    private ProgressBar rate;
    private String target;
    private Intent intent4;
    TextView btnLoginOff;
    private LinearLayout ll_top;
    private LinearLayout ll_btn;
    WebView accountInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        // ImmersionBar paints the status bar white and switches to dark status icons automatically
        // when the bar colour is light.
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f)
                .init();

        // 获取Intent
        user_type = getIntent().getStringExtra("user_type");
        // paypwd is replaced only when the extra is present, so it stays null otherwise. It is
        // passed on unchanged to SavePwdFragment.
        if (getIntent().getStringExtra("paypwd") != null) {
            paypwd = getIntent().getStringExtra("paypwd");
        }
        // showdailog shows whatever dialog this field holds and swaps in its own content. The
        // version and cache dialogs overwrite the field with their own instances, so the chooser
        // may reuse one of those.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        //初始化
        initView();

        // Asks for the OSS client early, because the avatar, feedback and basic-info actions all
        // return without opening anything while PublicResources.oss is null.
        check_Img2();
    }


    /**
     * 初始化
     */
    private void initView() {
        //获取View
        View includelayout = findViewById(R.id.in_project_head);
        LinearLayout iv = includelayout.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams Parames = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Shifts the header row down by PublicResources.TOPH so the header sits below the
        // transparent status bar that ImmersionBar sets up.
        Parames.setMargins(0, PublicResources.TOPH, 0, 0);
        //加载View
        LinearLayout iv_project_back = includelayout.findViewById(R.id.iv_head_back);
        //设置监听
        iv_project_back.setOnClickListener(itemClickHandler);

        TextView decView = includelayout.findViewById(R.id.tv_head_title);
        decView.setText("设置");
        // PAGENAME, a field of BaseActivity2, takes the title text just set.
        PAGENAME = decView.getText().toString();
        clearcache = findViewById(R.id.setting_my_clearcache);

        checkVersion = findViewById(R.id.chek_newest_version);
        btnLoginOff = findViewById(R.id.btn_logoff);
        View name = findViewById(R.id.setting_name);
       ll_top = findViewById(R.id.ll_top);
       ll_btn = findViewById(R.id.ll_btn);
        TextView name1 = name.findViewById(R.id.tv_item_text);
        // The same row layout is reused for every entry: tv_item_text holds the label and
        // tv_code_text the value on the right.
        if (user_type != null && user_type.equals("PERSON")) {
            name1.setText("姓名");
        } else {
            name1.setText("企业名称");
        }

        TextView name2 = name.findViewById(R.id.tv_code_text);
        ImageView iv_item_go = name.findViewById(R.id.iv_item_go);
        // A known real name is shown as the value and the arrow is hidden, which marks the row as
        // display only. Without a name the row keeps the layout's defaults.
        if (PublicResources.REAL_NAME != null) {
            name2.setText(PublicResources.REAL_NAME);
            iv_item_go.setVisibility(View.GONE);
        }


        View phone = findViewById(R.id.setting_phone);
        TextView phone1 = phone.findViewById(R.id.tv_item_text);
        phone1.setText("当前账号");
        TextView phone2 = phone.findViewById(R.id.tv_code_text);
        ImageView iv_item_go2 = phone.findViewById(R.id.iv_item_go);

        // Masks the phone number when it is longer than 8 characters. The first 3 and last 4
        // characters are kept around "****", so "12345678901" shows as "123****8901". Shorter or
        // null numbers leave the row and its arrow untouched.
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 8) {
            iv_item_go2.setVisibility(View.GONE);
            phone2.setText(PublicResources.PHONE.substring(0, 3) + "****" + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
        }

        View modifyinfo = findViewById(R.id.setting_modify_ifo);
        TextView modify = modifyinfo.findViewById(R.id.tv_item_text);
        modify.setText("基本信息");
        TextView modifyvalue = modifyinfo.findViewById(R.id.tv_code_text);
        modifyvalue.setText("");
        loginpwd = findViewById(R.id.setting_modify_loginpwd);
        back = findViewById(R.id.setting_back);

        usericon = findViewById(R.id.iv_account_info);

        TextView tv_item_text = findViewById(R.id.tv_item_text);
        // Tapping the avatar area opens the photo chooser through the shared listener, but only
        // once the OSS client exists.
        LinearLayout ll_project_item = findViewById(R.id.ll_project_item);
        ll_project_item.setOnClickListener(itemClickHandler);


        about = findViewById(R.id.setting_about);
        TextView about1 = about.findViewById(R.id.tv_item_text);

        about1.setText("关于示例商城");
        aboutvalue = about.findViewById(R.id.tv_code_text);
        TextView load1 = loginpwd.findViewById(R.id.tv_item_text);
        load1.setText("账户安全");
        basicvalue = loginpwd.findViewById(R.id.tv_code_text);
        basicvalue.setText("");
        basicvalue.setTextColor(ContextCompat.getColor(this, R.color.home_green));
        TextView ba1 = back.findViewById(R.id.tv_item_text);
        ba1.setText("意见反馈");
        authvalue = back.findViewById(R.id.tv_code_text);
        authvalue.setText("帮助我们做的更好");

      View  setting_person_info = findViewById(R.id.setting_person_info);
        TextView name4 = setting_person_info.findViewById(R.id.tv_item_text);
        name4.setText("个人信息收集清单");
        setting_person_info.setOnClickListener(itemClickHandler);


        View setting_third_info = findViewById(R.id.setting_third_info);
        TextView name5 = setting_third_info.findViewById(R.id.tv_item_text);
        name5.setText("第三方信息共享清单");
        setting_third_info.setOnClickListener(itemClickHandler);

        View setting_private = findViewById(R.id.setting_private);
        TextView setting_private2= setting_private.findViewById(R.id.tv_item_text);
        setting_private2.setText("隐私管理");
        setting_private.setOnClickListener(itemClickHandler);


        TextView modify2 = findViewById(R.id.setting_modify_phone);

        modify2.setOnClickListener(itemClickHandler);
        about.setOnClickListener(itemClickHandler);
        modifyinfo.setOnClickListener(itemClickHandler);
        back.setOnClickListener(itemClickHandler);
        loginpwd.setOnClickListener(itemClickHandler);
        checkVersion.setOnClickListener(itemClickHandler);
        btnLoginOff.setOnClickListener(itemClickHandler);
        clearcache.setOnClickListener(itemClickHandler);
        TextView clear1 = clearcache.findViewById(R.id.tv_item_text);
        clear1.setText(R.string.setting_clearcache);
        cachesize = clearcache.findViewById(R.id.tv_code_text);


        // Cache size is computed once here and again after clearing. getFolderSize already catches
        // its own errors, so this catch only guards the remaining calls.
        try {
            totalCacheSize = getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachesize.setText(totalCacheSize);


        ImageView version=checkVersion.findViewById(R.id.iv_item_img);

        textcode = checkVersion.findViewById(R.id.tv_code_text);
        // The version row starts with "v" plus the installed version name. UpDateTask later
        // overwrites this text with the result of the check.
        textcode.setText("v" + GlobalApplication.getVersionName());
        TextView ver = checkVersion.findViewById(R.id.tv_item_text);
        ver.setText(R.string.setting_check_version);

        aboutvalue.setText("");
    }



    /**
     * Sends the installed version code with type "1". Response code "0" means an update exists:
     * the encoded params are unpacked, the row text changes and the update dialog opens. Code
     * "20104" means the app is current. Any other code, or a network failure, leaves the row as it
     * was. VERSIONUP is set on every response that reaches success.
     */
    private void UpDateTask() {
        Map<String, String> param1 = new HashMap<>();
        param1.put("type", "1");
        param1.put("versioncode", "" + PackageUtils.getVersionCode(this));
        NetVisitor.getInstance2(param1, this, getApplication(), "https://api.shop.example/v1/index/checkVesion", "APPVERSION", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                PublicResources.VERSIONUP = true;
                if (response != null && response.get("code").getAsString().equals("0")) {
                    // The update details come as an encoded string in "params". decodeJsonStr
                    // turns it into a JsonObject, and getField reads each value by name.
                    JsonObject code = RequestSender.decodeJsonStr(response.get("params").getAsString());
                    String versioncode = RequestSender.getField(code, "versioncode");
                    String versionname = RequestSender.getField(code, "versionname");
                    String update_switch = RequestSender.getField(code, "update_switch");
                    String url = RequestSender.getField(code, "url");
                    // des is kept in a field as well as passed to the dialog.
                    des = RequestSender.getField(code, "des");

                    textcode.setText("有新版本" + versionname);

                    showUpdateDialog2(versioncode, versionname,des, url);


                } else if (response != null && response.get("code").getAsString().equals("20104")) {
                    textcode.setText("当前是最新版本");
                }


            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    private String des;

    /**
     * Builds a fresh dialog that the back key cannot dismiss. Only the three controls bound below
     * close it or act on it: OK downloads inside the dialog, cancel opens the store page in a
     * browser through ACTION_VIEW and closes, and iv_qux just closes.
     */
    private void showUpdateDialog2(String versioncode, String versionname,String des,String url) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message);

        message.setText(versionname);
        TextView message1 = window.findViewById(R.id.message1);
        // The server sends line breaks as the two characters backslash and n. The replace turns
        // "a\nb" written that way into two real lines.
        message1.setText(des.replace("\\n","\n"));

        Button btnOk = window.findViewById(R.id.btn_ok);//更新新版
        // Stored in a field so the download callbacks in getFile can update the bar after this
        // method has returned.
        rate = window.findViewById(R.id.pb_replace_rate);
        Button btnCancel = window.findViewById(R.id.btn_cancel);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The buttons are handed over so the first progress callback can hide them and
                // make the dialog non-closable while the download runs.
                getFile(btnOk, btnCancel, iv_qux, url);

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialog.cancel();
            }
        });

        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }



    /**
     * Despite its name, this builds the cache-clearing confirmation dialog. The layout's message1
     * line is hidden, and only the "clear" and "not now" buttons are used.
     */
    private void showUpdateDialog() {
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout ll_psd_cancel = window.findViewById(R.id.ll_psd_cancel);
        ll_psd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });


        TextView message = window.findViewById(R.id.message);
        message.setText("是否清理缓存");
        TextView message1 = window.findViewById(R.id.message1);
        message1.setVisibility(View.GONE);

         ok = window.findViewById(R.id.btn_ok);

        ok.setText("清理");
        TextView btnCancel = window.findViewById(R.id.btn_cancel);
        btnCancel.setText("暂不清理");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears first and then measures again, so the row shows what is left. Files that
                // fail to delete still count.
                clearAllCache(SettingFragment.this);
                dialog.cancel();

                try {
                    totalCacheSize = getTotalCacheSize(SettingFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The new size is applied 500 ms later. The Handler is created on the UI thread
                // here, so the Runnable runs on the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cachesize.setText(totalCacheSize);
                    }
                }, 500);

            }

        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Runs on every return to the screen, so changes made elsewhere show up here: a new avatar URL
     * is loaded into the round image, a bad connection shows a toast, and the account and logout
     * sections are shown only while LOGIN_SUCCESS is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PublicResources.MAPURL != null) {
            if (!isFinishing()) {
                DownImage.displayRoundImage(PublicResources.MAPURL, usericon, SettingFragment.this);
            }
        }
        if (!isNetworkAvailable()) {
            UIUtils.showToast("网络状态差");
        }
        if(PublicResources.LOGIN_SUCCESS){
            ll_top.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.VISIBLE);
        }else{
            ll_top.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Totals the internal cache folder, plus the external one when storage is mounted, and formats
     * the sum with getFormatSize. clearAllCache deletes exactly this scope.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. The first child
     * that cannot be deleted stops the walk and returns false, and that failure propagates up
     * through every parent level.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取文件存放到文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Sizes of 1024 GB and more are reported in TB.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }


    /**
     * The file name is the last path segment of the URL, and the package is saved under that name
     * in the external storage root. A download only reaches the installer when its signature
     * matches this app's and write permission is granted. Otherwise the permission is requested
     * with code 3 and nothing is installed at that time.
     */
    protected void getFile(Button btnOk, Button btnCancel, LinearLayout iv_qux, String url) {
        String[] split = url.split("/");
        String lastName = split[split.length-1];
        try {
           encode  = URLEncoder.encode(lastName,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        DownloadUtil.get().download(url, Environment.getExternalStorageDirectory().getAbsolutePath(), lastName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                //安装
                Log.i("itcast", "成功" + file.getName());
                // A package signed with a different certificate is deleted and the method returns,
                // so nothing is installed.
                if (!hasSameSignature(file)) {
                    Log.i("itcast", "安装包签名不一致");
                    file.delete();
                    return;
                }
                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        open(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }


            }

            @Override
            public void onDownloading(final int progress) {
                //下载
                Log.i("itcast", progress + "进程");
                // Progress arrives as 0 to 100. View updates go through runOnUiThread. Each call
                // hides OK and cancel and disables the close area, so the user cannot leave the
                // dialog mid-download.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnOk.setClickable(false);
                        btnOk.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                        btnCancel.setClickable(false);
                        iv_qux.setClickable(false);
                        rate.setMax(100);
                        rate.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Failures are only logged. If progress had already hidden the buttons, they stay
                // hidden.
                Log.i("itcast", e.getMessage() + "错误");
            }
        });

    }



    //安装
    private void open(File file) {
        install(file);
    }

    /**
     * Compares the signer list of the downloaded archive with the installed app's. Arrays.equals
     * needs the same length, the same order and equal signature bytes. A missing package info, a
     * null list, an empty archive list or any exception all give false.
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || own == null) {
                return false;
            }
            Signature[] archiveSigs = archive.signatures;
            Signature[] ownSigs = own.signatures;
            if (archiveSigs == null || ownSigs == null || archiveSigs.length == 0) {
                return false;
            }
            return Arrays.equals(archiveSigs, ownSigs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On Android 7.0 and up, the APK is exposed through the FileProvider authority with a read
     * grant, because file URIs can no longer be shared there. Older versions get a plain file URI
     * with ACTION_VIEW.
     */
    private void install(File file) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // 第二个参数为manifest中定义FileProvider的android:authorities值。
            Uri apkUri = FileProvider.getUriForFile(this, "com.drarenia.www.fileprovider", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivityForResult(i, REQUESTCODE);
        // The installer is started in a new task, and the app's own process is then ended.
        Process.killProcess(android.os.Process.myPid());


        dialog.cancel();
    }


    /**
     * A separate install path. On 8.0 and up, without permission to install packages, it opens the
     * unknown-sources settings and returns without installing. It launches only when at least one
     * activity resolves the intent, and any error is caught and printed.
     */
    public void openAPKFile(Activity activity, String fileName) {
        if (fileName != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //Android 7.0及以上版本
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //Android 8.0及以上版本，取消未知来源安装禁令
                        if (!activity.getPackageManager().canRequestPackageInstalls()) {
                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
                //如果list没有内容，意味着无法打开apk文件
                if (list.size() > 0) {
                    activity.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Requests the OSS client only when none exists, so repeated calls do not repeat the request.
     */
    protected void check_Img2() {
        if (PublicResources.oss == null) {
            RequestSender.check_Img2(this);
        }
    }

    /**
     * Reused image list. The preview action fills it with the current avatar URL, and setPicToView
     * fills it with the saved file path.
     */
    private List<String> url = new ArrayList<>();
    /**
     * Bottom sheet with take photo, pick from gallery, view current avatar and cancel. All four go
     * through itemClickHandler, which also cancels the sheet.
     */
    protected void showdailog() {
        dialog.show();
        dialog.setCancelable(true);
        window = dialog.getWindow();
        window.setContentView(R.layout.activity_phone);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        TextView Photograph = window.findViewById(R.id.phone);
        TextView cancel = window.findViewById(R.id.phone_cancer);
        TextView choose = window.findViewById(R.id.sele);
        TextView show = window.findViewById(R.id.show);

        Photograph.setOnClickListener(itemClickHandler);
        cancel.setOnClickListener(itemClickHandler);
        choose.setOnClickListener(itemClickHandler);
        show.setOnClickListener(itemClickHandler);
    }

    /**
     * The single listener for header, rows, dialogs and photo sheet. Rows marked by
     * validateLoginStatus return early when it reports false, and oss-dependent rows fall back to
     * requesting the client.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // 关于
                case R.id.setting_about:
                    startActivity(new Intent(SettingFragment.this, AboutUpFragment.class));
                    break;
                case R.id.setting_modify_phone:
                    if (!PublicResources.validateLoginStatus(SettingFragment.this)) {
                        return;
                    }
                    intent = new Intent(SettingFragment.this, AccoutManagementActivity2.class);
                    startActivity(intent);
                    break;

                case R.id.setting_modify_ifo:
                    // Without an OSS client, the tap only starts the client request. The user has
                    // to tap again once it exists to open InfoActivity with the current logo and
                    // name.
                    if (PublicResources.oss == null) {
                        RequestSender.check_Img2(SettingFragment.this);
                    } else {
                        intent = new Intent(SettingFragment.this, InfoActivity.class);
                        intent.putExtra("logo",PublicResources.MAPURL);
                        intent.putExtra("name",PublicResources.REAL_NAME);
                        startActivity(intent);
                    }
                    break;
                case R.id.setting_modify_loginpwd:
                    if (!PublicResources.validateLoginStatus(SettingFragment.this)) {
                        return;
                    }
                    intent2 = new Intent(SettingFragment.this, SavePwdFragment.class);
                    intent2.putExtra("paypwd", paypwd);
                    intent2.putExtra("user_type", user_type);
                    startActivity(intent2);
                    break;
                case R.id.setting_my_clearcache:
                    showUpdateDialog();
                    break;
                case R.id.chek_newest_version:
                    UpDateTask();
                    break;
                case R.id.iv_head_back:
                    finish();
                    break;
                case R.id.setting_back:
                    if (!PublicResources.validateLoginStatus(SettingFragment.this)) {
                        return;
                    }
                    if (PublicResources.oss == null) {
                        RequestSender.check_Img2(SettingFragment.this);
                    } else {
                        // Feedback opens straight away when the list is already loaded. Otherwise
                        // RequestSender.httpdata is called and this screen does not navigate
                        // itself.
                        if (PublicResources.FEEDBACKLIST.size() > 0) {
                            startActivity(new Intent(SettingFragment.this, AboutFeedBackFragment.class));
                        } else {
                            RequestSender.httpdata(SettingFragment.this);
                        }
                    }

                    break;

                case R.id.btn_logoff:
                    LogOff();
                    break;

                case R.id.ll_project_item:
                    if (PublicResources.oss == null) {
                        RequestSender.check_Img2(SettingFragment.this);
                    } else {
                        showdailog();
                    }
                    break;
                case R.id.phone:
                    // The camera writes its photo to head.jpg in external storage, and request
                    // code 2 later hands that file to the cropper. Without camera permission, the
                    // permission is requested with code 1. The sheet closes in both cases.
                    if (hasPermission(Manifest.permission.CAMERA)) {
                        intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的储存路径
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                        startActivityForResult(intent2, 2);
                    } else {
                        requestPermission(1, Manifest.permission.CAMERA);
                    }
                    dialog.cancel();

                    break;
                case R.id.phone_cancer:
                    dialog.cancel();
                    break;
                case R.id.sele:
                    // Gallery picking needs both camera and storage permission. The result returns
                    // under request code 1.
                    if (hasPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent intent = new Intent("android.intent.action.PICK", null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                    } else {
                        requestPermission(1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    dialog.cancel();

                    break;
                case R.id.show:
                    // Opens the preview with the single current avatar URL. When MAPURL is null
                    // nothing opens and the sheet stays up.
                    url.clear();
                    if (PublicResources.MAPURL != null) {
                        url.add(PublicResources.MAPURL);
                        intent = new Intent(SettingFragment.this, PreviewDelActivity.class);
                        intent.putExtra("images", (Serializable) url);
                        intent.putExtra("position", 0);
                        intent.putExtra("come", "shoux");
                        startActivity(intent);
                        dialog.cancel();
                    }
                    break;



                case R.id.setting_person_info:
                    intent4 = new Intent(SettingFragment.this, CommonX5WebViewActivity.class);
                    // The collected-information page receives the account phone number and the
                    // installed version name as query parameters.
                    intent4.putExtra("url", "https://info.market.example/apps-info-list?mobile="+ PublicResources.PHONE+"&from=1&version="+PackageUtils.getVersionName(getApplicationContext()));
                    intent4.putExtra("title", "个人信息收集清单");
                    startActivity(intent4);
                    break;


                case R.id.setting_private:
                    intent4 = new Intent(SettingFragment.this, PrivateManager.class);
                    startActivity(intent4);
                    break;

                   case R.id.setting_third_info:
                    intent4 = new Intent(SettingFragment.this, CommonWebViewActivity.class);
                    intent4.putExtra("url", "https://info.market.example/apps-sdk-list?from=1&version="+PackageUtils.getVersionName(getApplicationContext()));
                    intent4.putExtra("title", "第三方信息共享清单");
                    startActivity(intent4);
                    break;


            }
        }
    };
    private Uri uritempFile;

    /**
     * Asks the system crop activity for a square 350 by 350 result and sends it through request
     * code 3.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);

        // Kept in a field because the crop result is read from this file in onActivityResult, not
        // from the returned Intent.
        uritempFile = Uri.parse("file://" + "/" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        startActivityForResult(intent, 3);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 1 for gallery pick, 2 for camera and 3 for crop. Pick, camera and crop
        // continue only on RESULT_OK.
        switch (requestCode) {

            //本地选择
            case 1:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }

                break;
            //拍照
            case 2:
                if (resultCode == RESULT_OK) {
                    cropPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/head.jpg")));

                }
                break;
            // 裁剪
            case 3:
                try {
                    if (resultCode == RESULT_OK) {
                        Bitmap photo;
                        // try-with-resources closes the stream after decoding.
                        try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                            photo = BitmapFactory.decodeStream(in);
                        }
                        // decodeStream gives null when the file holds no decodable image.
                        setPicToView(photo);//保存在SD卡中
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Bitmap photo) {
        // Needs mounted external storage and write permission. Without the permission it asks for
        // it with code 3 and neither saves nor uploads. Otherwise it writes the bitmap as JPEG at
        // quality 50 to path plus head.jpg and starts uploadFile2, which uploads from fileName.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }

        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            FileOutputStream b = null;
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            fileName = path + "head.jpg";// 图片名字

            // The list now holds only the new local file path.
            url.clear();
            url.add(fileName);
            try {
                b = new FileOutputStream(fileName);
                photo.compress(Bitmap.CompressFormat.JPEG, 50, b);// 把数据写入文件
                uploadFile2();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    // 关闭流
                    if (b != null) {
                        b.flush();
                        b.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * The OSS object key is PublicResources.dir plus the current time in milliseconds plus ".jpg",
     * so each upload gets a new key. With dir "img/" and time 123456789, the key is
     * "img/123456789.jpg". uploadObject and fileName are fields read later by the upload thread
     * and the completion callback.
     */
    private void uploadFile2() {
        timestamp = "" + System.currentTimeMillis();
        currentDate = new Date();
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(currentDate);

        uploadObject = PublicResources.dir + timestamp + ".jpg";

        // The request is built on a background thread, and asyncPutObject reports progress and
        // completion through the callbacks below.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(RequestSender.BUCKET, uploadObject, fileName);
                // 设置上传过程回调
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // Every progress report with bytes sent calls showLoadingDialog on the UI
                        // thread. Both completion callbacks dismiss it.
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

                PublicResources.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("update", "哈哈UploadSuccess");
                        Log.d("itcast", "来源");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                        PublicResources.UPLOADSUCCESS = true;

                        // The head-image change is sent only after the upload succeeds. A failed
                        // upload sets UPLOADSUCCESS to false and sends nothing.
                        DataTask(uploadObject);
                        Log.i("update", RequestSender.ADDRESS + uploadObject);

                        Log.d("update", "哈哈2 " + result.getETag());
                        Log.d("update", "哈哈3 " + result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                        PublicResources.UPLOADSUCCESS = false;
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
        }).start();

    }

    /**
     * Sends the new object key as head_img. Only response code "1" updates the avatar, with
     * my_head_buy as the fallback image. A network failure dismisses the loading dialog.
     */
    private void DataTask(String img) {
        Map<String, String> param1 = new HashMap<>();
        param1.put("head_img", img);
        NetVisitor.getInstance2(param1, this, getApplication(), "https://api.shop.example/v1/general/changheadimg", "MYHEADIMGEDIT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                if (response != null && response.get("code").getAsString().equals("1")) {
                    if (!isFinishing()) {
                        DownImage.displayRoundImage4(RequestSender.ADDRESS + img, usericon, SettingFragment.this, 0, R.drawable.my_head_buy);
                    }

                    // The avatar URL is ADDRESS plus the object key. MYISREFRESH tells other
                    // screens to reload the profile.
                    PublicResources.MAPURL = RequestSender.ADDRESS + img;
                    PublicResources.MYISREFRESH = true;
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Logout happens in two stages. Right away it resets login flags and the token, turns off the
     * gesture lock, clears the stored login type and person_info, and marks the current account as
     * logged out in the saved account list. 200 ms later it opens the login page and clears the
     * cached profile, address and bank fields.
     */
    private void LogOff() {
        btnLoginOff.setText("安全退出");
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        GlobalApplication.TOKEN = "";
        PublicResources.MAPURL = null;
        PublicResources.LOGIN_STATUS = "普通买家";
        PublicResources.FINDISREFRESH=true;

        //更改手势密码状态
        SharedPreferences.Editor gestlock = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();
        gestlock.putBoolean("gestlock", false);
        gestlock.commit();

        //保存登录信息
        SharedPreferences loginInfor = this.getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor edit = loginInfor.edit();
        // Blanks the saved login type instead of removing the "login" preferences, so any other
        // values stored there are kept.
        edit.putString("logintype", "");
        edit.commit();

        //清除本地登录信息
        SharedPreferences.Editor listInfor = getSharedPreferences("person_info", MODE_PRIVATE).edit();
        listInfor.clear();
        listInfor.commit();

        SharedPreferences person_infor = getSharedPreferences("acc_info", MODE_PRIVATE);
        SharedPreferences.Editor edit3 = person_infor.edit();
        Gson gson = new Gson();
        // The account list is read from and written to "acc_info". When nothing is stored under
        // "accinfo", the list already held in ACOUNT_INFO is used as it is.
        String list = person_infor.getString("accinfo", null);
        if (list != null) {
            PublicResources.ACOUNT_INFO = gson.fromJson(list, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
        }

        // The entry whose real id matches REAL_ID loses its login flag, lock password and token.
        // The whole list is written back to "acc_info" as JSON after each element, replacing
        // everything stored there.
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            if (PublicResources.ACOUNT_INFO.get(i).getReal_id().equals(PublicResources.REAL_ID)) {
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
                PublicResources.ACOUNT_INFO.get(i).setLockpwd(null);
                PublicResources.ACOUNT_INFO.get(i).setToken("");
            }
            edit3.clear();
            edit3.putString("accinfo", gson.toJson(PublicResources.ACOUNT_INFO));
            edit3.commit();

        }


        // The login screen opens 200 ms after the preference writes. The static profile fields are
        // nulled in the same Runnable, after startActivity.
        new Handler().postDelayed(new Runnable() {
            private Intent intent;

            @Override
            public void run() {
                intent = new Intent(SettingFragment.this, LoginActivity.class);
                intent.putExtra("page", "off");
                startActivity(intent);
                // LOGIN_SUCCESS2 is set as the login page is started with page "off".
                PublicResources.LOGIN_SUCCESS2 = true;
                //登出后 清空个人信息相关的数据

                 PublicResources.CITY=null;
                 PublicResources.CATEGOR2=null;
                 PublicResources.PNAME=null;
                 PublicResources.PAREA=null;
                 PublicResources.PLEAVE=null;
                 PublicResources.PUNIT=null;
                 PublicResources.MYISREFRESH=true;

                 PublicResources.ROVINCE3=null;
                 PublicResources.CITY2=null;
                 PublicResources.CATEGOR3=null;
                 PublicResources.PNAME3=null;
                 PublicResources.PAREA3=null;
                PublicResources.PUNIT3=null;
                PublicResources.REAL_NAME=null;
                 PublicResources.CATEGOR=null;
                 PublicResources.BANKPROVINCE=null;
                 PublicResources.BANKNAME2=null;
                  PublicResources.BANKNAME=null;
                  PublicResources.ROVINCECOM=null;
                  PublicResources.CITYCOM=null;
                  PublicResources.CITYCOMID=null;
                  PublicResources.ROVINCE4=null;
                  PublicResources.CITY4=null;

            }
        }, 200);
    }


}
