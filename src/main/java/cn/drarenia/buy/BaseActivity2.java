package cn.drarenia.buy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.buy.global.GlobalApplication;

import java.io.File;

/**
 * Base of the app's screens: loading dialog (safe from any thread), permission checks and
 * requests with their explaining dialogs, and the notice listener that hears when a permission
 * asked through show3 or requestPermission was granted.
 */
public class BaseActivity2 extends AppCompatActivity {

    /** Name of the page the user is on, written by each screen. */
    public static String PAGENAME = "";
    /** Tag of the current tab of the main screen. */
    public static String currFragTag = "";
    protected FragmentManager fragmentManager;
    protected int fragmentLayout;
    /** "未知" until the screen goes to the background once. */
    public String typeeee = "未知";
    /** APK downloaded by the update check. */
    public File file;
    /** This screen, for code in its listeners. */
    protected final Activity ACTIVITY = this;

    private Dialog loadingDialog;
    private OnNoticeClickListener onNoticeClickListener;
    // Tag handed to the listener when the permission asked last is granted.
    private String permissionTag = "";

    public interface OnNoticeClickListener {
        void onClick(String tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GlobalApplication.app != null) {
            GlobalApplication.app.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.onNoticeClickListener = listener;
    }

    public void showLoadingDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::showLoadingDialog);
            return;
        }
        if (isFinishing() || isDestroyed() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::dismissLoadingDialog);
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static boolean isNetworkAvailable() {
        Context context = GlobalApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True only when every permission given is granted. */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(int requestCode, String... permissions) {
        permissionTag = "";
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && onNoticeClickListener != null) {
            onNoticeClickListener.onClick(permissionTag);
        }
    }

    /**
     * Explains why a permission is needed and asks for it. kind: CALL/CALL2 (phone), CAMERA2/CAMERA3
     * (camera), WRITE/WRITE2 (storage). Once granted, the notice listener hears the tag that the
     * screens compare ("拍照", "拍照和相册管理器", "相册", "相册2").
     */
    public void show3(final Activity activity, String kind) {
        final String permission;
        final String use;
        final String tag;
        if (kind.startsWith("CALL")) {
            permission = Manifest.permission.CALL_PHONE;
            use = "拨打电话";
            tag = "电话";
        } else if (kind.startsWith("CAMERA")) {
            permission = Manifest.permission.CAMERA;
            use = "使用相机拍照";
            tag = kind.equals("CAMERA3") ? "拍照和相册管理器" : "拍照";
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            use = "读写手机存储（相册）";
            tag = kind.equals("WRITE2") ? "相册2" : "相册";
        }
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要获取" + use + "的权限，以便继续操作")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(1, permission);
                        permissionTag = tag;
                    }
                })
                .show();
    }

    /** Shown after a permission was refused: leads to the app's system settings page. */
    public void show4(final Activity activity, String what) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限未开启")
                .setMessage("您已拒绝" + what + "的权限，请在设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
