/*
 * Handles logout and app-update checks. LogOff clears login state in the PublicResources statics,
 * in several preference files and in the stored account list, then opens the login screen 200 ms
 * later. UpDateTask sends the installed version code through NetVisitor, and its callback stores
 * is_force, size and des in static fields. Depending on the force flag and Wi-Fi, it then shows an
 * update dialog or starts a download. A 10038 reply deletes the recorded download file through
 * rmoveFile, which finds it with getPathFile and getFilesPath.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.version.PackageUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Requester {

    //按资源类型和名称获取本应用中资源的Id
    public static int getAttr(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in this package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    //连接超时
    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    /**
     * These statics are overwritten by each successful update response and passed on to the
     * PackageUtils dialog and download calls.
     */
    private static SharedPreferences preferences_filename;
    private static String is_force;
    private static double size;
    private static String des;



    /**
     * Must run on a thread with a Looper, such as the UI thread, because the no-argument Handler
     * at the end binds to the calling thread's looper.
     */
    public static void LogOff(Activity main) {
        PublicResources.LOGIN_STATUS = "普通买家";
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        GlobalApplication.TOKEN = "";
        PublicResources.MAPURL = null;
        PublicResources.MYISREFRESH = true;
        // Turns off the gesture-lock flag and empties logintype, so the login preferences no
        // longer record a login type.
        SharedPreferences.Editor editor1 = main.getSharedPreferences("Gestlock", Context.MODE_PRIVATE).edit();
        editor1.putBoolean("gestlock", false);
        editor1.commit();
        SharedPreferences preferences = main.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("logintype", "");
        editor.commit();
        // Removes every entry in person_info, not just selected keys.
        SharedPreferences.Editor editor2 = main.getSharedPreferences("person_info", Context.MODE_PRIVATE).edit();
        editor2.clear();
        editor2.commit();

        SharedPreferences.Editor editor4 = main.getSharedPreferences("acc_info", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // Reloads the account list from its stored JSON so the edits below start from the saved
        // copy. If nothing is stored, the in-memory list is used as it is.
        String accinfo = main.getSharedPreferences("acc_info", Context.MODE_PRIVATE).getString("accinfo", null);
        if (accinfo != null) {
            PublicResources.ACOUNT_INFO = gson.fromJson(accinfo, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
        }
        // Every account whose real id equals REAL_ID is marked logged out and loses its lock
        // password and token. If the id appears more than once, all matches are updated.
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            if (PublicResources.ACOUNT_INFO.get(i).getReal_id().equals(PublicResources.REAL_ID)) {
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
                PublicResources.ACOUNT_INFO.get(i).setLockpwd(null);
                PublicResources.ACOUNT_INFO.get(i).setToken("");
            }
        }
        // Clears acc_info and then writes back the whole edited list, so accinfo ends up as the
        // file's only key.
        editor4.clear();
        editor4.putString("accinfo", gson.toJson(PublicResources.ACOUNT_INFO));
        editor4.commit();

        // The anonymous Runnable can only capture final locals, so the activity is copied into one
        // and the intent is held in a one-element array.
        final Activity main2 = main;
        final Intent[] intent = new Intent[1];
        // Runs 200 ms later on this thread's looper. It starts LoginActivity with page=off and
        // then nulls the cached selection fields.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                intent[0] = new Intent(main2, LoginActivity.class);
                intent[0].putExtra("page", "off");
                main2.startActivity(intent[0]);
                PublicResources.LOGIN_SUCCESS2 = false;
                PublicResources.CITY = null;
                PublicResources.CATEGOR2 = null;
                PublicResources.PNAME = null;
                PublicResources.PAREA = null;
                PublicResources.PLEAVE = null;
                PublicResources.PUNIT = null;
                PublicResources.REAL_NAME = null;
                PublicResources.ROVINCE3 = null;
                PublicResources.CITY2 = null;
                PublicResources.CATEGOR3 = null;
                PublicResources.PNAME3 = null;
                PublicResources.PAREA3 = null;
                PublicResources.PUNIT3 = null;
                PublicResources.CATEGOR = null;
                PublicResources.BANKPROVINCE = null;
                PublicResources.BANKNAME2 = null;
                PublicResources.BANKNAME = null;
                PublicResources.ROVINCECOM = null;
                PublicResources.CITYCOM = null;
                PublicResources.CITYCOMID = null;
                PublicResources.ROVINCE4 = null;
                PublicResources.CITY4 = null;
            }
        }, 200);
    }


    public static void UpDateTask(final MainTabActivity2 main, final AlertDialog dialog) {
        Map<String, String> param;
        param = new HashMap<String, String>();
        param.put("type", "1");
        // Sends type 1 and the installed version code; for example, version code 12 is sent as the
        // string "12".
        param.put("localCode", "" + PackageUtils.getVersionCode(main));
        NetVisitor.getInstance2(param, main, main.getApplication(), "https://api.appserver.example/v1/index/checkVesion", "APPVERSION",
                new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject json) throws IOException {
                        // Set on every successful response, whatever code the server returns.
                        PublicResources.VERSIONUP = true;
                        // An update is offered only when code is "1" and data is not JSON null.
                        // The data object is then decoded before its fields are read.
                        if (json != null && json.get("code").getAsString().equals("1") && !json.get("data").isJsonNull()) {
                            json = RequestSender.decodeJsonStr(json.get("data").toString());
                            String versioncode = RequestSender.getField(json, "versioncode");
                            String versionname = RequestSender.getField(json, "versionname");
                            is_force = RequestSender.getField(json, "is_force");
                            String url = RequestSender.getField(json, "url");
                            // size is read as a double through getField3, unlike the string fields
                            // around it.
                            size = RequestSender.getField3(json, "size");
                            des = RequestSender.getField(json, "des");
                            // The fields above are stored even when this early return keeps an
                            // already visible dialog from being opened again.
                            if (dialog != null && dialog.isShowing()) {
                                //已经存在一个正在显示的dialog,就不要再次生成了.
                                return;
                            }
                            // A forced update always shows the dialog, and the "YES" comparison is
                            // case-sensitive. A non-forced update downloads directly through
                            // getFileWIFI on Wi-Fi and shows the dialog otherwise.
                            if (is_force.equals("YES")) {
                                PackageUtils.showUpdateDialog2(versioncode, versionname, des, url, main, dialog, is_force, size);
                            } else {
                                boolean isWifi = PackageUtils.isWifiActive(main);
                                if (isWifi) {
                                    PackageUtils.getFileWIFI(url, main, versioncode, versionname, des, dialog, is_force, size);
                                } else {
                                    PackageUtils.showUpdateDialog2(versioncode, versionname, des, url, main, dialog, is_force, size);
                                }
                            }
                        } else {
                            // For code 10038, a file name recorded under "name" in the filename
                            // preferences is deleted together with that record.
                            if (json != null && json.get("code").getAsString().equals("10038")) {
                                preferences_filename = main.getSharedPreferences("filename", Context.MODE_PRIVATE);
                                String name = preferences_filename.getString("name", null);
                                if (name != null) {
                                    rmoveFile(name, preferences_filename, main);
                                }
                            }
                        }
                    }


                    // Network failures are ignored, so VERSIONUP keeps its previous value.
                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

    /**
     * 删除文件并清空记录它的配置
     */
    public static void rmoveFile(String s, SharedPreferences preferences, Activity activity) {
        // The result of delete is not checked. The whole preference file is then cleared, not just
        // the key that held the name.
        File pathFile = getPathFile(s, activity);
        pathFile.delete();
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Uses the app-specific external files directory when storage is mounted or not removable, and
     * otherwise the cache directory plus "app". The external path has no trailing separator while
     * the cache path ends with one; new File(parent, name) accepts both.
     */
    public static String getFilesPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null).getPath();

        } else {
            return context.getCacheDir().getPath() + File.separator + "app" + File.separator;
        }
    }


    /**
     * Creates any missing parent directories but not the file itself, so the returned File may not
     * exist yet.
     */
    public static File getPathFile(String name, Activity activity) {
        File parent = new File(getFilesPath(activity));
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(parent, name);
        Log.i("itcast", file.getName());
        return file;
    }

}
