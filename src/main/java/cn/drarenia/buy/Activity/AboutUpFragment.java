/*
 * Shows the app's version page: a header with a back button, the installed version name, and five
 * tappable rows. A single click listener, itemClickHandler, handles every row. The zhizhao row
 * opens PreviewDelActivity with a one-image list. Three rows open CommonWebViewActivity with a
 * page address and title. The info3 row runs UpDateTask, which asks the server for the latest
 * version. It then hands the result, together with the fullscreen dialog created in onCreate, to
 * PackageUtils, which either shows an update dialog or starts a download path.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.VersionBean;
import cn.drarenia.buy.image.PreviewDelActivity;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息
 */
public class AboutUpFragment extends BaseActivity2 {
    private static final int UPDATE = 88;
    private static final int LOADINGMAIN = 89;
    private static final int REQUESTCODE = 90;
    private static final int ERROR = 91;
    private static final int UPDATEE = 87;
    private Intent intent;
    private TextView num;
    private View info1, info2, info3, info4;
    private View zhizhao;

    /**
     * Reused by every zhizhao click. It is cleared first, so the preview always receives exactly
     * one image at position 0.
     */
    private List<String> url = new ArrayList<>();
    private String versionName;
    private String des;
    private String code;
    private String is_force;
    private TextView infoValue1;
    private AlertDialog dialog;
    private VersionBean versionBean;

    /**
     * Static, so the size from the latest update check is shared by every instance of this
     * activity. It is passed on to PackageUtils together with is_force.
     */
    private static double size;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_about);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f). init();
        // Built once here and passed into both PackageUtils update calls. The iv_qux case of the
        // click handler cancels this same dialog.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();

        initView();
    }

    private void initView() {

        View newView = findViewById(R.id.in_project_head);
        LinearLayout head_back = newView.findViewById(R.id.iv_head_back);
        head_back.setOnClickListener(itemClickHandler);
        TextView head_title = newView.findViewById(R.id.tv_head_title);
        head_title.setText("版本信息");
        // PAGENAME is inherited from BaseActivity2 and gets the header text just set, so it holds
        // the same string as the title.
        PAGENAME = head_title.getText().toString();
        LinearLayout layout = newView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH pixels. The params object is changed in
        // place, not re-applied with setLayoutParams.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        num = findViewById(R.id.tv_number);
        zhizhao = findViewById(R.id.about_zhizhao);
        info1 = findViewById(R.id.about_info1);
        info2 = findViewById(R.id.about_info2);
        info3 = findViewById(R.id.about_info3);
        info4 = findViewById(R.id.about_info4);
        TextView textView = zhizhao.findViewById(R.id.tv_item_text);
        textView.setText("营业执照");
        // Every row shares one item layout, so each row's tv_code_text is hidden to leave only the
        // label. Of these value views, only info1's is kept in a field (infoValue1).
        TextView infoValue = zhizhao.findViewById(R.id.tv_code_text);
        infoValue.setVisibility(View.GONE);

        TextView infoText12 = info1.findViewById(R.id.tv_item_text);
        infoText12.setText("平台交易总则");
        infoValue1 = info1.findViewById(R.id.tv_code_text);
        infoValue1.setVisibility(View.GONE);
        TextView infoText13 = info2.findViewById(R.id.tv_item_text);
        infoText13.setText("用户服务协议");
        TextView infoValue12 = info2.findViewById(R.id.tv_code_text);
        infoValue12.setVisibility(View.GONE);
        TextView infoText14 = info3.findViewById(R.id.tv_item_text);
        infoText14.setText("检查更新");
        TextView infoValue13 = info3.findViewById(R.id.tv_code_text);
        infoValue13.setVisibility(View.GONE);
        TextView infoText15 = info4.findViewById(R.id.tv_item_text);
        infoText15.setText("隐私政策");
        TextView infoValue14 = info4.findViewById(R.id.tv_code_text);
        infoValue14.setVisibility(View.GONE);

        // Shows the installed version name, read from PackageUtils, in tv_number.
        String versionN = PackageUtils.getVersionName(this);

        num.setText(versionN);
        zhizhao.setOnClickListener(itemClickHandler);
        info1.setOnClickListener(itemClickHandler);
        info2.setOnClickListener(itemClickHandler);
        info3.setOnClickListener(itemClickHandler);
        info4.setOnClickListener(itemClickHandler);
    }

    /**
     * Dispatches on the clicked view's id. Rows, the back button and the dialog's iv_qux all go
     * through this one listener, and unknown ids fall to the default case, which does nothing.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.about_zhizhao:
                    url.clear();
                    url.add("https://www.shop.example/images/zhizhao.jpg");
                    intent = new Intent(AboutUpFragment.this, PreviewDelActivity.class);
                    // The ArrayList is cast to Serializable so it can travel as the "images"
                    // extra. "position" 0 selects the only entry.
                    intent.putExtra("images", (Serializable) url);
                    intent.putExtra("position", 0);
                    intent.putExtra("come", "shoux");
                    startActivity(intent);
                    // Passing 0 for both animations opens the preview with no transition.
                    overridePendingTransition(0, 0);
                    break;
                case R.id.about_info1:

                    intent = new Intent(AboutUpFragment.this, CommonWebViewActivity.class);
                    // The current version name is read again on each click and appended to the
                    // query string. The page therefore always gets the running app's version.
                    intent.putExtra("url", "https://info.shop.example/agreement/general-principles?from=1&version=" + PackageUtils.getVersionName(getApplicationContext()));
                    intent.putExtra("title", "平台交易总则");
                    startActivity(intent);
                    break;
                case R.id.about_info2:
                    Intent intent2 = new Intent(AboutUpFragment.this, CommonWebViewActivity.class);
                    intent2.putExtra("url", "https://info.shop.example/app-secret-agreement?from=1&version=" + PackageUtils.getVersionName(getApplicationContext()));
                    intent2.putExtra("title", "用户服务协议");
                    startActivity(intent2);

                    break;
                case R.id.about_info3:
                    /**
                     * 检查是否为最新版本
                     */
                    UpDateTask();
                    break;
                case R.id.about_info4:
                    Intent intent1 = new Intent(AboutUpFragment.this, CommonWebViewActivity.class);
                    intent1.putExtra("url", "https://info.shop.example/app-privacy-policy?from=1&version=" + PackageUtils.getVersionName(getApplicationContext()));
                    intent1.putExtra("title", "隐私政策");
                    startActivity(intent1);
                    break;
                case R.id.iv_qux:
                    dialog.cancel();
                    break;
                case R.id.iv_head_back:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };


    /*
     * 解析json数据，使用Android内置JSON解析
     * */

    protected VersionBean parseJson(InputStream is) throws IOException, JSONException {
        // Reads the whole stream as UTF-8 line by line. Line breaks are dropped, which is harmless
        // for JSON. It then builds a VersionBean from the versionName, versionCode and des keys.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        StringBuilder result = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        Log.d("itcast", result.toString());
        JSONObject jsonObject = new JSONObject(result.toString());// 将最外层花括号看作一个JSON对象

        // With org.json, getString and getInt throw JSONException when a key is missing or of the
        // wrong type. A partial VersionBean is therefore never returned.
        String versionName = jsonObject.getString("versionName");
        int versionCode = jsonObject.getInt("versionCode");
        String des = jsonObject.getString("des");
        VersionBean versionBean = new VersionBean();
        versionBean.versionName = versionName;
        versionBean.versionCode = versionCode;
        versionBean.des = des;
        return versionBean;
    }

    public static String getFilesPath(Context context) {
        // Uses the app's external files directory when external storage is mounted or is built-in
        // (not removable). Otherwise it falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null).getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    /**
     * Ensures the files directory exists with mkdirs, then returns a File for path inside it. The
     * file itself is not created here.
     */
    public File getPathFile(String path) {
        //创建文件
        File filesDir = new File(getFilesPath(AboutUpFragment.this));

        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        File file = new File(filesDir, path);
        Log.i("itcast", file.getName());
        return file;
    }

    /**
     * 删除文件，
     * 删除sp值
     *
     * @param path
     * @param preferences
     */
    public void rmoveFile(String path, SharedPreferences preferences) {
        File file = getPathFile(path);
        // The file is deleted first. Then every entry in the given preferences is removed, not
        // just one key, and written with a synchronous commit.
        file.delete();
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }


    /**
     * 查询版本更新任务
     */
    private void UpDateTask() {
        // The loading dialog shown here is dismissed in both success and failed. Every outcome of
        // the request therefore closes it.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        // The local version code is sent as a string (e.g. 12 becomes "12") under "localCode",
        // alongside type "1".
        String VersionLocal = PackageUtils.getVersionCode(this) + "";
        map.put("localCode", VersionLocal);

        NetVisitor.getInstance2(map, this, getApplication(), "https://api.app.example/v1/index/checkVesion", "APPVERSION",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject response) throws IOException {
                        // Set before the response is checked, so VERSIONUP becomes true even for
                        // error responses.
                        PublicResources.VERSIONUP = true;
                        dismissLoadingDialog();
                        Log.i("itest", "数据结果" + response);

                        // The response == null test runs first and short-circuits the rest. Any
                        // response with a code other than "1", or with JSON-null data, only shows
                        // the server's msg as a toast.
                        if (response == null||!response.get("code").getAsString().equals("1") || response.get("data").isJsonNull()) {
                            if (response != null) {
                                UIUtils.showToast(response.get("msg").getAsString() + "");
                            }
                        } else {
                            JsonObject data;
                            data = RequestSender.decodeJsonStr(response.get("data").toString());

                            String version = RequestSender.getField(data, "versioncode");
                            String versionname = RequestSender.getField(data, "versionname");
                            String update_switch = RequestSender.getField(data, "update_switch");
                            // is_force, size and des are stored in fields rather than locals. They
                            // therefore keep the last fetched values after this callback returns.
                            is_force = RequestSender.getField(data, "is_force");
                            size = RequestSender.getField3(data, "size");
                            String updateurl = RequestSender.getField(data, "url");
                            des = RequestSender.getField(data, "des");
                            // When PublicResources.progress is 0, the update dialog is shown with
                            // the version details. Any other value routes the same details to
                            // getFileWIFI2 instead.
                            if (PublicResources.progress == 0) {
                                PackageUtils.showUpdateDialog2(version, versionname
                                        , des, updateurl, AboutUpFragment.this, dialog, is_force, size);

                            } else {
                                PackageUtils.getFileWIFI2(updateurl, AboutUpFragment.this, version, versionname, des, dialog, is_force, size);

                            }

                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        // On a network failure, only the loading dialog is closed; no message is
                        // shown.
                        dismissLoadingDialog();
                    }
                });


    }

}
