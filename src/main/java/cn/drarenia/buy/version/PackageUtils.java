/*
 * Checks the server for a newer app version, downloads the package and hands it to the system
 * installer. UpDateTask starts the flow with one AlertDialog. A forced update, or one found
 * without Wi-Fi, shows an update dialog at once. Otherwise the package downloads silently over
 * Wi-Fi, and an install dialog follows. In the update dialogs, the start button or the activity's
 * notice callback leads to getFile or getFile2, whose listeners drive the progress bar and open
 * the installer. Static fields such as rate, dialog, is_force and size are shared by all these
 * calls, so each new dialog takes them over.
 */
package cn.drarenia.buy.version;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.drarenia.buy.BaseActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainActivity;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.Requester;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PackageUtils {

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     */

    public static String getVersionName(Context context) {
        // Returns null when the package lookup fails, so callers must allow a null name.
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     */

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Returns 0 when the lookup fails; UpDateTask sends this value to the server as localCode.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }




    /**
     * 清理缓存
     */

    public static void clear_share(Context context) {
        // Clears six separate preference files. commit writes synchronously, so each file is empty
        // by the time the method returns.
        SharedPreferences first_open = context.getSharedPreferences("rhuibao", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit0 = first_open.edit();
        edit0.clear();
        edit0.commit();

        SharedPreferences first_open1 = context.getSharedPreferences("rchaos", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit1 = first_open1.edit();
        edit1.clear();
        edit1.commit();

        SharedPreferences first_open2 = context.getSharedPreferences("zhuibao", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit2 = first_open2.edit();
        edit2.clear();
        edit2.commit();

        SharedPreferences first_open3 = context.getSharedPreferences("zchaos", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit3 = first_open3.edit();
        edit3.clear();
        edit3.commit();

        SharedPreferences first_open4 = context.getSharedPreferences("yhuibao", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit4 = first_open4.edit();
        edit4.clear();
        edit4.commit();

        SharedPreferences first_open5 = context.getSharedPreferences("ychaos", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit5 = first_open5.edit();
        edit5.clear();
        edit5.commit();
    }

    /**
     * wifi是否打开
     */
    public static boolean isWifiActive(Context icontext) {
        // The application context is used, so the system service lookup is not tied to an
        // activity.
        Context context = icontext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            // True only when some network with type name WIFI is connected. A missing manager, a
            // null array or no such network all give false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if ("WIFI".equals(info[i].getTypeName())) {
                        if (info[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * The "filename" preferences store, under key name, the file name of the last downloaded
     * package.
     */
    private static SharedPreferences preferences_filename;
    /**
     * Written by UpDateTask from the server reply. The value YES marks a forced update, and the
     * dialogs call equals on it, so it must not be null there.
     */
    public static String is_force;

    /**
     * Update dialog for a package not yet downloaded. Shows nothing when the activity is finishing
     * or no dialog was passed.
     */
    public static void showUpdateDialog2(final String versioncode, final String versionname, final String description,
                                         final String url, final BaseActivity2 mMainActivity, final AlertDialog dialog,
                                         final String is_force, final double size) {

        if (mMainActivity.isFinishing()) {
            return;
        }

        if (dialog == null) {
            return;
        }

        // The dialog is shown first, and its window content is then replaced by the alertdialog
        // layout. Because it is not cancelable, back and outside taps do not close it; only the
        // iv_qux area does.
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) window.findViewById(R.id.message)).setText(versionname);
        // The server text carries literal backslash-n pairs. For example, the characters a, \, n,
        // b become a line break between a and b.
        String des = description.replace("\\n", "\n");
        ((TextView) window.findViewById(R.id.message1)).setText(des);
        final Button  ok = window.findViewById(R.id.btn_start);
        // rate is static. Download listeners update whichever progress bar was assigned last,
        // which here is this dialog's.
        rate = window.findViewById(R.id.pb_replace_rate);
        rate.setProgress(0);
        rate.setMax(100);
        final Button toweb = window.findViewById(R.id.btn_cancel);
        // Opens the download URL with ACTION_VIEW in whatever app handles it.
        toweb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mMainActivity.startActivity(intent);
            }
        });
        final LinearLayout cancel = window.findViewById(R.id.iv_qux);

        // The activity calls this notice callback. It runs the same download steps as the start
        // button but skips removing the old file and the storage permission check.
        mMainActivity.setOnNoticeClickListener(new BaseActivity2.OnNoticeClickListener() {

            @Override
            public void onClick(String string) {
                try {
                    // Checked only from API 26 up to, but not including, API 30. When install
                    // permission is not granted, the settings screen opens and no download starts,
                    // so the user has to trigger it again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        boolean isGranted = mMainActivity.getPackageManager().canRequestPackageInstalls();
                        if (!isGranted) {
                            startInstallPermissionSettingActivity(mMainActivity);
                            return;
                        }

                    }
                    // Hiding the start and browser buttons and disabling cancel keeps a second
                    // download from starting. getFile's failure listener makes start and cancel
                    // clickable again.
                    ok.setClickable(false);
                    ok.setVisibility(View.GONE);
                    toweb.setVisibility(View.GONE);
                    toweb.setClickable(false);
                    cancel.setClickable(false);
                    getFile(ok, toweb, cancel, url, mMainActivity, versioncode, dialog, is_force, size);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Deletes the previously downloaded package recorded in the "filename" preferences
                // before a new one is fetched.
                preferences_filename = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
                String filename = preferences_filename.getString("name", null);
                if (filename != null) {
                    Requester.rmoveFile(filename, preferences_filename, mMainActivity);
                }

                // 先判断是否有安装未知来源应用的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    boolean isGranted = mMainActivity.getPackageManager().canRequestPackageInstalls();
                    if (!isGranted) {
                        startInstallPermissionSettingActivity(mMainActivity);
                        return;
                    }

                }
                // Without storage permission, asks for storage and install permissions with
                // request code 12 and does not download yet.
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    try {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        getFile(ok, toweb, cancel, url, mMainActivity, versioncode, dialog, is_force, size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                    }


                } else {
                    mMainActivity.requestPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);

                }


            }
        });

        // INVISIBLE keeps the cancel area's space but hides it, so a forced update cannot be
        // dismissed.
        if (!is_force.equals("YES")) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.INVISIBLE);
        }


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    /**
     * Install dialog for a package already downloaded. It uses the same layout with the progress
     * bar hidden, and both the start button and the notice callback pass file to open instead of
     * downloading.
     */
    public static void showUpdateDialog3(final String versioncode, final String versionname, final String description,
                                         final String url, final BaseActivity2 mMainActivity,
                                         final AlertDialog dialog,
                                         final String is_force, final File file) {

        if (mMainActivity.isFinishing()) {
            return;
        }

        if (dialog == null) {
            return;
        }

        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) window.findViewById(R.id.message)).setText(versionname);
        String des = description.replace("\\n", "\n");
        ((TextView) window.findViewById(R.id.message1)).setText(des);
        final Button  ok = window.findViewById(R.id.btn_start);
        rate = window.findViewById(R.id.pb_replace_rate);
        rate.setVisibility(View.GONE);
        final LinearLayout cancel = window.findViewById(R.id.iv_qux);
        Button toweb = window.findViewById(R.id.btn_cancel);
        toweb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mMainActivity.startActivity(intent);
            }
        });
        ok.setText("马上安装");
        mMainActivity.setOnNoticeClickListener(new BaseActivity2.OnNoticeClickListener() {

            @Override
            public void onClick(String string) {
                try {
                    ok.setClickable(false);
                    ok.setVisibility(View.GONE);
                    cancel.setClickable(false);
                    open(file, mMainActivity, dialog, is_force);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                }

            }
        });
        // Same install and storage checks as the download dialog. No old file is removed here,
        // because file is the one to install.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 先判断是否有安装未知来源应用的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    boolean isGranted = mMainActivity.getPackageManager().canRequestPackageInstalls();
                    if (!isGranted) {
                        startInstallPermissionSettingActivity(mMainActivity);
                        return;
                    }

                }
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    try {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        cancel.setClickable(false);
                        open(file, mMainActivity, dialog, is_force);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                    }


                } else {
                    mMainActivity.requestPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);

                }


            }
        });

        if (!is_force.equals("YES")) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.INVISIBLE);
        }


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    //wifi情况下获取文件
    public static void getFileWIFI(final String url, final BaseActivity2 mMainActivity, final String versioncode, final String versionname,
                                   final String des, final AlertDialog dialog, final String is_force, double size) throws IOException {


        // The file name is versioncode plus the last URL segment. For example, versioncode 25 and
        // a URL ending in app.apk give 25app.apk. split drops trailing empty strings, so a URL
        // ending in a slash uses the segment before it.
        String str[] = url.split("/");
        final String filename = versioncode + str[str.length - 1];
        try {
            encode = URLEncoder.encode(filename, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        DownloadUtil.get();
        // The same folder rule as getFile, so every download path writes to the same place.
        String path = getFilesPath(mMainActivity);


        DownloadUtil.downloadByOkHttp(url, path, filename, size, new DownloadUtil.OnDownloadListener() {


            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("itest", "成功" + file.getName());
                // The preferences are cleared before the name is written, so only the newest
                // package is recorded for later deletion. The file is also kept on the activity
                // and in PublicResources.
                SharedPreferences filename = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = filename.edit();
                editor.clear();
                editor.putString("name", file.getName());
                editor.commit();
                mMainActivity.file = file;
                PublicResources.file = file;
                try {
                    // DownloadUtil already calls this on the main thread, so the install dialog
                    // reuses the same AlertDialog instance.
                    mMainActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {


                            showUpdateDialog3(versioncode, versionname, des, url, mMainActivity,
                                    dialog, is_force, file);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                }

            }

            @Override
            public void onDownloading(final int progress) {
                Log.i("itest", progress + "进程");
                // No dialog is open during a silent download; progress is only stored for other
                // screens to read.
                PublicResources.progress = progress;
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // A failed silent download is only logged, and no dialog appears.
                Log.i("itest", e.getMessage() + "进程");
            }


        });


    }


    // wifi情况下 获取apk文件


    public static void getFileWIFI2(final String url,
                                    final BaseActivity2 mMainActivity, final String versioncode, final String versionname,
                                    final String des, final AlertDialog dialog, final String is_force, double size) throws IOException {

        // Dialog that follows a download already running, through DownloadUtil's extra listener;
        // it starts no download itself. Unlike the others, it can be closed with back.
        if (mMainActivity.isFinishing()) {
            return;
        }

        if (dialog == null) {
            return;
        }

        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        ((TextView) window.findViewById(R.id.message)).setText(versionname);
        String des1 = des.replace("\\n", "\n");
        ((TextView) window.findViewById(R.id.message1)).setText(des1);
        final Button ok = window.findViewById(R.id.btn_start);
        rate = window.findViewById(R.id.pb_replace_rate);
        rate.setProgress(0);
        rate.setMax(100);

        final LinearLayout cancel = window.findViewById(R.id.iv_qux);

        // The name is built as in getFileWIFI; only encode is set from it here.
        String str[] = url.split("/");
        final String filename = versioncode + str[str.length - 1];
        try {
            encode = URLEncoder.encode(filename, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });
        ok.setText("马上安装");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    try {
                        // The start button opens the installer only when a finished download was
                        // recorded in PublicResources.file; otherwise the tap does nothing.
                        if (PublicResources.file != null) {
                            Log.i("itest", "成功" + PublicResources.file.getName());
                            open(PublicResources.file, mMainActivity, dialog, is_force);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                    }


                } else {
                    // Here only storage permission is requested, with request code 3.
                    mMainActivity.requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }


            }
        });


        // Replaces any earlier extra listener, so only the most recent dialog follows the
        // download. DownloadUtil skips it if it is also the call's own listener.
        DownloadUtil.setScrollViewListener(new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(final File file) {

                SharedPreferences filename = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = filename.edit();
                editor.clear();
                editor.putString("name", file.getName());
                editor.commit();
                // Recorded so that the start button above can install this file.
                PublicResources.file = file;
                mMainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // When the download finishes, the bar is hidden and the start button is
                        // shown for installing.
                        rate.setVisibility(View.GONE);
                        ok.setClickable(true);
                        ok.setVisibility(View.VISIBLE);
                        cancel.setClickable(true);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                Log.i("itest", progress + "进程22");

                // Called on the main thread by DownloadUtil, so the views can be changed directly.
                // The start button stays hidden while bytes arrive.
                rate.setProgress(progress);
                ok.setClickable(false);
                ok.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mMainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        ok.setClickable(true);
                        // The button is relabelled. Tapping it still runs the open path above,
                        // which needs PublicResources.file to be set.
                        ok.setText("继续更新");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setClickable(true);
                    }
                });
            }


        });


    }


    /**
     * Passes straight through to install.
     */
    private static void open(File file, final Activity mMainActivity,
                             final AlertDialog dialog, String is_force) {
        install(file, mMainActivity, dialog, is_force);
    }

    /**
     * Request code used when the installer activity starts.
     */
    private static final int REQUESTCODE = 90;
    private static String encode;
    private static ProgressBar rate;

    /**
     * Unlike the dialog checks, this has no upper API bound. It opens the settings screen for a
     * result with request code 112.
     */
    private static void CheckUnknownInstallPermission(MainTabActivity2 mainTabActivity2) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (!mainTabActivity2.getPackageManager().canRequestPackageInstalls())) {
            //如果权限没有开启，那么进入应用权限设置
            toInstallPermissionSettingIntent(mainTabActivity2);
        }
    }

    private static void toInstallPermissionSettingIntent(MainTabActivity2 mainTabActivity2) {
        Uri packageURI = Uri.parse("package:" + mainTabActivity2.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mainTabActivity2.startActivityForResult(intent, 112);
    }

    /**
     * From API 24, file URIs cannot be passed to another app, so a FileProvider content URI is
     * used. Its authority, the package name plus .fileprovider, must match the provider the app
     * declares, and the read grant lets the installer open the file.
     */
    private static void install(File file, Activity mMainActivity, final AlertDialog dialog, final String is_force) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri contentUri = FileProvider.getUriForFile(mMainActivity,
                    mMainActivity.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // A non-forced dialog is closed before the installer opens. A forced one stays open, so
        // cancelling the installer returns to it.
        if (dialog != null && !is_force.equals("YES")) {
            dialog.cancel();
        }
        mMainActivity.startActivityForResult(intent, REQUESTCODE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 500);
    }


    /**
     * Opens this package's unknown-sources setting. NEW_TASK is added as the intent leaves the
     * activity.
     */
    private static void startInstallPermissionSettingActivity(final Activity mainTab) {
        Uri packageReplaceURI = Uri.parse("package:" + mainTab.getPackageName());
        Intent intent = null;
        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageReplaceURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainTab.startActivity(intent);
    }


    /**
     * isCanWrite is true only when external storage is not mounted and is removable. In that case
     * the cache dir plus app/ is used; otherwise the app-specific external files dir.
     */
    public static String getFilesPath(Context context) {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());   //判断sd卡是否存在
        boolean isCanWrite = !sdCardExist && Environment.isExternalStorageRemovable();
        if (!isCanWrite) {
            return context.getExternalFilesDir(null).getPath();
        } else {
            return context.getCacheDir().getPath() + File.separator + "app" + File.separator;
        }
    }


    /**
     * These hold the last version reply. dialog is also checked on each reply to see whether an
     * update dialog is already on screen.
     */
    private static double size;
    private static String des;
    private static AlertDialog dialog;

    /**
     * Sends type 1 and the local version code. A reply with code 1 and non-null data leads to an
     * update. Any other reply, or a request failure, goes on to queryAuthInfo instead.
     */
    public static void UpDateTask(final MainTabActivity2 mainTabActivity2, String channel) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("localCode","" +getVersionCode(mainTabActivity2));
        NetVisitor.getInstance2(param, mainTabActivity2, mainTabActivity2.getApplication(), "https://api.shop.example/v1/index/checkVesion", "APPVERSION", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                // Set on every reply that arrives, whichever branch follows.
                PublicResources.VERSIONUP = true;
                Log.i("itest", "数据结果"+data);
                if (data != null && data.get("code").getAsString().equals("1")&&!data.get("data").isJsonNull()) {
                    JsonObject jsonObject = RequestSender.decodeJsonStr(data.get("data").toString());
                    String versioncode = RequestSender.getField(jsonObject, "versioncode");
                    String versionname = RequestSender.getField(jsonObject, "versionname");
                    RequestSender.getField(jsonObject, "update_switch");
                    is_force = RequestSender.getField(jsonObject, "is_force");
                    // size is the package size in MB; it flows down to downloadByOkHttp for
                    // progress when no length is given.
                    size = RequestSender.getField3(jsonObject, "size");
                    String url = RequestSender.getField(jsonObject, "url");
                    des = RequestSender.getField(jsonObject, "des");

                    // A second reply while a dialog is showing does not stack another dialog. The
                    // static fields above have already been overwritten by then.
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    dialog = new AlertDialog.Builder(mainTabActivity2, R.style.Dialog_Fullscreen).create();
                    // Forced updates show the dialog at once. Non-forced ones download silently on
                    // Wi-Fi and otherwise ask first.
                    if (is_force.equals("YES")) {
                        PackageUtils.showUpdateDialog2(versioncode, versionname, des,
                                url, mainTabActivity2, dialog, is_force, size);

                    } else {

                        if (isWifiActive(mainTabActivity2)) {

                            PackageUtils.getFileWIFI(url, mainTabActivity2, versioncode, versionname, des, dialog, is_force, size);

                        } else {
                            PackageUtils.showUpdateDialog2(versioncode, versionname, des,
                                    url, mainTabActivity2, dialog, is_force, size);
                        }

                    }


                }else{
                    // home_isshow is set only for a logged-in user. dialog may still be null here
                    // if no update was ever shown.
                    if(PublicResources.LOGIN_SUCCESS){
                        PublicResources.home_isshow = 1;
                    }
                    RequestSender.queryAuthInfo(mainTabActivity2 , dialog, "putong", null);

                }
            }

            @Override
            public void failed(IOException e) {
                if(PublicResources.LOGIN_SUCCESS){
                    PublicResources.home_isshow = 1;
                }
                RequestSender.queryAuthInfo(mainTabActivity2 , dialog, "putong", null);

            }
        });
    }




    /**
     * Same dialog as showUpdateDialog2, for MainActivity: it registers a BaseActivity notice
     * listener and downloads through getFile2.
     */
    public static void showUpdateDialog22(final String versioncode, final String versionname, final String description,
                                          final String url, final MainActivity mMainActivity, final AlertDialog dialog,
                                          final String is_force, final double size) {
        if (mMainActivity.isFinishing()) {
            return;
        }

        if (dialog == null) {
            return;
        }

        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) window.findViewById(R.id.message)).setText(versionname);
        String des = description.replace("\\n", "\n");
        ((TextView) window.findViewById(R.id.message1)).setText(des);
        final Button  ok = window.findViewById(R.id.btn_start);
        rate = window.findViewById(R.id.pb_replace_rate);
        rate.setProgress(0);
        rate.setMax(100);
        final Button toweb = window.findViewById(R.id.btn_cancel);
        toweb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mMainActivity.startActivity(intent);
            }
        });
        final LinearLayout cancel = window.findViewById(R.id.iv_qux);

        mMainActivity.setOnNoticeClickListener(new BaseActivity.OnNoticeClickListener() {

            @Override
            public void onClick(String string) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        boolean isGranted = mMainActivity.getPackageManager().canRequestPackageInstalls();
                        if (!isGranted) {
                            startInstallPermissionSettingActivity(mMainActivity);
                            return;
                        }

                    }
                    ok.setClickable(false);
                    ok.setVisibility(View.GONE);
                    toweb.setVisibility(View.GONE);
                    toweb.setClickable(false);
                    cancel.setClickable(false);
                    getFile2(ok, toweb, cancel,url, mMainActivity, versioncode, dialog, is_force, size);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                preferences_filename = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
                String filename = preferences_filename.getString("name", null);
                if (filename != null) {
                    Requester.rmoveFile(filename, preferences_filename, mMainActivity);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    boolean isGranted = mMainActivity.getPackageManager().canRequestPackageInstalls();
                    if (!isGranted) {
                        startInstallPermissionSettingActivity(mMainActivity);
                        return;
                    }

                }
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    try {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        getFile2(ok, toweb, cancel,url, mMainActivity, versioncode, dialog, is_force, size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                    }


                } else {
                    mMainActivity.requestPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);

                }


            }
        });

        if (!is_force.equals("YES")) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.INVISIBLE);
        }


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }



    /**
     * Download for the MainActivity dialog. Unlike getFile, it records neither
     * PublicResources.file nor PublicResources.progress.
     */
    protected static void getFile2(final Button ok,
                                   final Button toweb, final LinearLayout cancel, final String url, final MainActivity mMainActivity, final String versioncode
            , final AlertDialog dialog, final String is_force, double size) throws IOException {
        String str[] = url.split("/");
        final String filename = versioncode + str[str.length - 1];

        try {
            encode = URLEncoder.encode(filename, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        DownloadUtil.get();
        String path = getFilesPath(mMainActivity);


        DownloadUtil.downloadByOkHttp(url, path, filename, size, new DownloadUtil.OnDownloadListener() {


            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("itest", "成功" + file.getName());
                SharedPreferences filename = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = filename.edit();
                editor.clear();
                editor.putString("name", file.getName());
                editor.commit();
                mMainActivity.file = file;

                // Storage permission is checked again after the download. Without it, the
                // permission is requested with code 3 and the installer is not opened.
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    try {
                        open(file, mMainActivity, dialog, is_force);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                    }


                } else {
                    mMainActivity.requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }

            }

            @Override
            public void onDownloading(final int progress) {
                Log.i("itest", progress + "进程");
                // Each progress step hides the buttons again and moves the static progress bar,
                // which belongs to the dialog shown most recently.
                mMainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        rate.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.i("itest", e.getMessage() + "进程");
                mMainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // After a failure, start and cancel work again, so tapping start begins a
                        // new download through the dialog's listener.
                        ok.setClickable(true);
                        ok.setText("继续更新");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setClickable(true);
                    }
                });
            }


        });


    }


    /**
     * Download for the BaseActivity2 dialog. It also records the file and progress in
     * PublicResources, which the getFileWIFI2 dialog reads.
     */
    protected static void getFile(final Button ok,
                                  final Button toweb, final LinearLayout cancel, final String url, final BaseActivity2 mMainActivity, final String versioncode
            , final AlertDialog dialog, final String is_force, double size) throws IOException {
        String str[] = url.split("/");
        final String filename = versioncode + str[str.length - 1];

        try {
            encode = URLEncoder.encode(filename, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        DownloadUtil.get();
        String path = getFilesPath(mMainActivity);


        DownloadUtil.downloadByOkHttp(url, path, filename, size, new DownloadUtil.OnDownloadListener() {


            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("itest", "成功" + file.getName());
                SharedPreferences filename = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = filename.edit();
                editor.clear();
                editor.putString("name", file.getName());
                editor.commit();
                // Lets a getFileWIFI2 dialog opened on this download install the same file.
                PublicResources.file = file;
                mMainActivity.file = file;

                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    try {
                        open(file, mMainActivity, dialog, is_force);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                    }


                } else {
                    // Request code 3 asks only for storage; the installer is not opened until
                    // permission exists.
                    mMainActivity.requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }

            }

            @Override
            public void onDownloading(final int progress) {
                Log.i("itest", progress + "进程");
                PublicResources.progress = progress;
                mMainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        // rate is the static progress bar, so the dialog that assigned it last
                        // shows this value.
                        rate.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.i("itest", e.getMessage() + "进程");
                mMainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        ok.setClickable(true);
                        // The start button is relabelled and shown again so the user can retry.
                        // Its click listener from the dialog starts a fresh download.
                        ok.setText("继续更新");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setClickable(true);
                    }
                });
            }


        });


    }
}
