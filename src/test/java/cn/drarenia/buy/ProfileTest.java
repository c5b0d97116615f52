/*
 * Drives the profile, settings, about, privacy and help screens end to end. It checks both what
 * the screens show and what the server's state records for the user. Most tests log in by SMS,
 * open a row of the main tab with openRow, and move from screen to screen with next(). Every read
 * of server.state() happens while holding a lock on that object. Static fields of PublicResources,
 * such as the OSS client, MAPURL and the explanation word lists, are reset or polled to tie the
 * app's background work to the test's waits.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import cn.drarenia.buy.Activity.AboutPhoneFragment;
import cn.drarenia.buy.Activity.AboutUpFragment;
import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.Activity.CommonX5WebViewActivity;
import cn.drarenia.buy.Activity.DailiexplainActivity;
import cn.drarenia.buy.Activity.GuizexplainActivity;
import cn.drarenia.buy.Activity.HelpcenterActivity;
import cn.drarenia.buy.Activity.InfoActivity;
import cn.drarenia.buy.Activity.InfoChangActivity;
import cn.drarenia.buy.Activity.meansFragment;
import cn.drarenia.buy.Activity.PrivateManager;
import cn.drarenia.buy.Activity.RechargeexplainActivity;
import cn.drarenia.buy.Activity.RechargehuifuFragment;
import cn.drarenia.buy.Activity.SavePwdFragment;
import cn.drarenia.buy.Activity.SaveQuanXianFragment;
import cn.drarenia.buy.Activity.SettingFragment;
import cn.drarenia.buy.Activity.WithdrawexplainActivity;
import cn.drarenia.buy.Activity.WithdrawQianyifuFragment;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

/** Profile, settings, about and privacy jobs. */
public class ProfileTest extends AppTest {

    /**
     * Changes the avatar once for each of two users. Each row holds the phone, the expected name,
     * and the bank and contract labels. The second user has an empty name, so the name field must
     * read empty for that user.
     */
    @Test
    public void viewsTheProfileAndChangesTheAvatar() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing these means the later wait for the OSS client can only pass once the app has
        // set a new client for this screen.
        PublicResources.oss = null; // as on a fresh start: no upload credentials yet
        PublicResources.dir = "";
        for (String[] u : new String[][]{{"13800138000", "张三", "已绑定", "已签约"}, {"13900139000", "", "去绑定", "去签约"}}) {
            meansFragment m = openRow(loginBySms(u[0]), 0, meansFragment.class);
            View root = m.getWindow().getDecorView();
            // The bank label arrives after the screen opens, so it is awaited before the phone and
            // contract texts are checked.
            waitUntil("the bank row", () -> texts(root).contains(u[2]));
            assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList(u[0], u[3])));
            // The name is read from the tv_code_text inside the basic_info row.
            assertEquals(u[1], ((TextView) m.findViewById(R.id.basic_info).findViewById(R.id.tv_code_text)).getText().toString());
            waitUntil("the OSS client", () -> PublicResources.oss != null);

            // The first user picks from the album, the second takes a photo; both are cropped and uploaded.
            boolean album = u[0].equals("13800138000");
            // The first user takes the album path (sele), which must start ACTION_PICK. The second
            // takes the camera path (phone), which must start ACTION_IMAGE_CAPTURE.
            click(m, R.id.ll_icon);
            dialogWith("从相册选择").findViewById(album ? R.id.sele : R.id.phone).performClick();
            Intent source = shadowOf(m).getNextStartedActivity();
            assertEquals(album ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            // An album pick answers with a content URI as data. A camera capture answers with no
            // data intent at all.
            shadowOf(m).receiveResult(source, Activity.RESULT_OK, album ? new Intent().setData(Uri.parse("content://media/external/images/media/7")) : null);
            Intent crop = shadowOf(m).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop's EXTRA_OUTPUT is a file URI. Writing the PNG there plays the crop app's
            // part before its result is delivered.
            Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture());
            // The key is the user folder of the upload credentials plus a time.
            String before = PublicResources.MAPURL, folder = RequestSender.ADDRESS + "upload/user/";
            // before is taken first, so the wait below can tell the new URL apart from the old
            // one.
            shadowOf(m).receiveResult(crop, Activity.RESULT_OK, null);
            // String.valueOf turns a null MAPURL into "null", which never starts with the folder,
            // so the wait keeps polling instead of failing.
            waitUntil("the new avatar", () -> String.valueOf(PublicResources.MAPURL).startsWith(folder) && !PublicResources.MAPURL.equals(before));
            // Strips the address to leave the relative key. For example, ADDRESS +
            // "upload/user/a.png" gives "upload/user/a.png".
            String key = PublicResources.MAPURL.substring(RequestSender.ADDRESS.length());
            synchronized (server.state()) {
                // The server must record the same key as the user's avatar, and hold a stored file
                // whose path ends with that key.
                assertEquals(key, user(u[0]).get("avatar").getAsString());
                assertTrue(server.state().files.keySet().stream().anyMatch(p -> p.endsWith(key)));
            }

            // A crop given up uploads nothing (the finished crop's file is still there).
            int uploaded = files();
            // A new album pick followed by a cancelled crop. The earlier crop's output file still
            // exists, so an unchanged count shows that the cancel, and not a missing file, stopped
            // the upload.
            shadowOf(m).receiveResult(cropOfAlbumPhoto(m, R.id.ll_icon), Activity.RESULT_CANCELED, null);
            settle();
            assertEquals("a cancelled crop uploaded", uploaded, files());
            // MAPURL still points at the finished upload after the cancel.
            assertEquals(RequestSender.ADDRESS + key, PublicResources.MAPURL);
        }
    }

    /**
     * Edits the profile twice. Each row holds the phone, the text expected in the name field, the
     * region id the server should get, and the city name. The first user's stored region makes the
     * picker open on a different city than the second user's default.
     */
    @Test
    public void editsTheProfileWithAnAlbumAvatarARegionAndAnAddress() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first user's stored region (广东省/东莞市) opens the picker on 广东's first city; the second has none: 广东/东莞.
        for (String[] u : new String[][]{{"13800138000", "张三", "440100", "广州市"}, {"13900139000", "139****9000", "441900", "东莞市"}}) {
            SettingFragment setting = openRow(loginBySms(u[0]), 1, SettingFragment.class);
            waitUntil("the OSS client", () -> PublicResources.oss != null);
            // Only the first user also changes the avatar from the settings screen.
            if (u[0].equals("13800138000")) {
                // 设置's own avatar: a crop given up uploads nothing, though an earlier crop's file is still there; a finished one does.
                String avatar = avatar(u[0]);
                // Cancel first, then OK. The OK upload is not awaited inside the loop; the avatar
                // wait after the loop covers it.
                for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
                    int before = files();
                    Intent crop = cropOfAlbumPhoto(setting, R.id.ll_project_item);
                    // The file is written in both rounds, so during the cancel an output file is
                    // present and only the result code can stop the upload.
                    Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture());
                    shadowOf(setting).receiveResult(crop, result, null);
                    if (result == Activity.RESULT_CANCELED) {
                        settle();
                        assertEquals("a cancelled crop uploaded", before, files());
                        assertEquals(avatar, avatar(u[0]));
                    }
                }
                // avatar() compares the JSON element's text, so a user who had no avatar starts
                // from "null" and still counts as changed.
                waitUntil("the new avatar", () -> !avatar.equals(avatar(u[0])));
            }
            click(setting, R.id.setting_modify_ifo);
            InfoActivity info = next(setting, InfoActivity.class);
            waitUntil("the profile", () -> ((TextView) info.findViewById(R.id.et_person_sure)).getText().toString().equals(u[1]));

            Intent crop = cropOfAlbumPhoto(info, R.id.ll_project_item);
            // The info screen asks the crop for an output width of 150.
            assertEquals(150, crop.getIntExtra("outputX", 0));
            // Here the crop output is served through the shadow content resolver instead of a
            // file, so reading that URI through the resolver returns the PNG.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(picture()));
            // The count is taken before the result is delivered; otherwise an upload that finished
            // early would be missed.
            int before = files();
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
            waitUntil("the upload", () -> files() > before);

            click(info, R.id.ll_area);
            // The area picker is recognised by showing exactly the texts 取消 and 确定, in that order.
            Predicate<Dialog> areaPicker = d -> texts(d.getWindow().getDecorView()).equals(Arrays.asList("取消", "确定"));
            waitUntil("the area picker", () -> shownDialog(areaPicker) != null);
            // Confirms whatever the picker has preselected; the expected region ids in the rows
            // depend on this.
            tapText(shownDialog(areaPicker).getWindow().getDecorView(), "确定");
            // The address includes the region id, so each user's stored address differs.
            type(info, R.id.et_jianjie, "示例路" + u[2] + "号");
            click(info, R.id.btn_regist);
            waitUntil("the submit", () -> {
                synchronized (server.state()) {
                    // Polled under the server lock until cityId holds this row's region.
                    return u[2].equals(user(u[0]).get("cityId").getAsString());
                }
            });
            waitUntil("the answer 提交成功", () -> "提交成功".equals(toast())); // the stand-in stores it before the app reads the answer
            synchronized (server.state()) {
                JsonObject user = user(u[0]);
                assertTrue(user.get("avatar").getAsString().contains("upload/user/"));
                assertEquals(u[3], user.get("cityName").getAsString());
                // Both rows end in the same province, so the province id is the same for both.
                assertEquals("440000", user.get("provinceId").getAsString());
                assertEquals("示例路" + u[2] + "号", user.get("address").getAsString());
            }
            // The screen shows the province and city separated by two spaces, once it has reloaded
            // the profile.
            waitUntil("the reloaded region", () -> texts(info.findViewById(R.id.tv_area)).contains("广东省  " + u[3]));
        }
    }

    /**
     * Each of the two users names the other one as recommender.
     */
    @Test
    public void setsTheRecommender() {
        for (String[] u : new String[][]{{"13900139000", "13800138000"}, {"13800138000", "13900139000"}}) {
            SettingFragment setting = openRow(loginBySms(u[0]), 1, SettingFragment.class);
            click(setting, R.id.setting_modify_loginpwd);
            SavePwdFragment security = next(setting, SavePwdFragment.class);
            // 未绑定 shows that no recommender is set before the change.
            waitUntil("the recommender row", () -> texts(security.getWindow().getDecorView()).contains("未绑定"));
            click(security, R.id.chang_Reffer);
            InfoChangActivity change = next(security, InfoChangActivity.class);
            click(change, R.id.btn_choose);
            // Submitting with the field empty only raises this prompt.
            assertEquals("请输入推荐人手机号", toast());
            type(change, R.id.et_chang, u[1]);
            click(change, R.id.btn_choose);
            // The screen closing is the sign of a saved recommender, and only then is the server
            // checked.
            waitUntil("the screen to close", change::isFinishing);
            synchronized (server.state()) {
                assertEquals(u[1], user(u[0]).get("recommender").getAsString());
            }
        }
    }

    /**
     * Checks for an update from two places: the settings row and the about page. The second time
     * it goes on to download the package and hand it to the installer.
     */
    @Test
    public void checksForAnUpdateAndDownloadsIt() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingFragment setting = openRow(loginBySms("13800138000"), 1, SettingFragment.class);
        click(setting, R.id.chek_newest_version);
        waitUntil("the update dialog", () -> showing("1. 优化预约流程\n2. 修复已知问题"));
        // After the check, the row's label names the newer version.
        assertEquals("有新版本1.1.0", ((TextView) setting.findViewById(R.id.chek_newest_version).findViewById(R.id.tv_code_text)).getText().toString());
        // iv_qux closes this dialog, so the about page's check opens a fresh dialog.
        dialogWith("1. 优化预约流程\n2. 修复已知问题").findViewById(R.id.iv_qux).performClick();

        click(setting, R.id.setting_about);
        AboutUpFragment about = next(setting, AboutUpFragment.class);
        click(about, R.id.about_info3);
        waitUntil("the update dialog", () -> showing("1.1.0"));
        dialogWith("1.1.0").findViewById(R.id.btn_start).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitUntil("the installer", () -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data must open through the content resolver and yield the downloaded
        // package's bytes.
        assertEquals("stand-in update package 1.1.0", new String(RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(install.getData()).readAllBytes(), "UTF-8"));
    }

    /**
     * Clears the cache twice. The first file is 3 KB and must be shown in KB; the second is 2048
     * KB (2 MB) and must be shown in MB.
     */
    @Test
    public void clearsTheCache() throws Exception {
        MainTabActivity2 main = loginBySms("13800138000");
        for (int kb : new int[]{3, 2048}) {
            File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c" + kb);
            // Writes kb * 1024 zero bytes, for example 3 * 1024 = 3072.
            Files.write(cached.toPath(), new byte[kb * 1024]);
            // The settings screen is reopened each round so the size is computed with the new file
            // in place.
            SettingFragment setting = openRow(main, 1, SettingFragment.class);
            TextView size = setting.findViewById(R.id.setting_my_clearcache).findViewById(R.id.tv_code_text);
            assertTrue(size.getText().toString(), size.getText().toString().endsWith(kb == 3 ? "KB" : "MB"));
            click(setting, R.id.setting_my_clearcache);
            // Cancelling leaves the file in place.
            dialogWith("是否清理缓存").findViewById(R.id.btn_cancel).performClick();
            assertTrue(cached.exists());
            click(setting, R.id.setting_my_clearcache);
            dialogWith("是否清理缓存").findViewById(R.id.btn_ok).performClick();
            // 0KB means the whole cache directory was emptied, including this round's file.
            waitUntil("the new size", () -> size.getText().toString().equals("0KB"));
            assertFalse(cached.exists());
        }
    }

    /**
     * Opens each agreement and explanation page and checks the URL it loads and the title it
     * shows.
     */
    @Test
    public void readsTheAgreementAndExplanationPages() {
        SettingFragment setting = openRow(loginBySms("13800138000"), 1, SettingFragment.class);
        click(setting, R.id.setting_about);
        AboutUpFragment about = next(setting, AboutUpFragment.class);
        String[][] pages = {{"about_info1", "https://info.shop.example/agreement/general-principles?from=1&version=1.0", "平台交易总则"},
                {"about_info2", "https://info.shop.example/app-secret-agreement?from=1&version=1.0", "用户服务协议"},
                {"about_info4", "https://info.shop.example/app-privacy-policy?from=1&version=1.0", "隐私政策"}};
        for (String[] p : pages) {
            // The row ids are given as names in the table, so they are resolved with
            // getIdentifier.
            click(about, about.getResources().getIdentifier(p[0], "id", about.getPackageName()));
            CommonWebViewActivity web = next(about, CommonWebViewActivity.class);
            // The shadow WebView records the last URL the page loaded.
            assertEquals(p[1], shadowOf((WebView) web.findViewById(R.id.wv_about)).getLastLoadedUrl());
            assertTrue(texts(web.getWindow().getDecorView()).contains(p[2]));
        }
        click(setting, R.id.setting_person_info);
        // The personal-information list opens in the X5 screen; systemWebView locates the WebView
        // whose shadow is checked.
        CommonX5WebViewActivity list = next(setting, CommonX5WebViewActivity.class);
        assertEquals("https://info.market.example/apps-info-list?mobile=13800138000&from=1&version=1.0",
                shadowOf(systemWebView(list.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(texts(list.getWindow().getDecorView()).contains("个人信息收集清单"));
        // The page must have a JavaScript interface registered under the name local_obj.
        assertNotNull("the page's bridge", shadowOf(systemWebView(list.getWindow().getDecorView())).getJavascriptInterface("local_obj"));

        // The word lists passed in are the PublicResources fields that the explain helper waits
        // on.
        RechargeexplainActivity recharge = explain(start(RechargehuifuFragment.class, new Intent()), PublicResources.HFCHARGE_WORD, RechargeexplainActivity.class);
        assertTrue(texts(recharge.getWindow().getDecorView()).containsAll(Arrays.asList("充值说明", "单笔限额5万元")));
        WithdrawexplainActivity withdraw = explain(start(WithdrawQianyifuFragment.class, new Intent()), PublicResources.HFWITHDRAW_WORD, WithdrawexplainActivity.class);
        assertTrue(texts(withdraw.getWindow().getDecorView()).containsAll(Arrays.asList("提现说明", "结算至绑定的银行卡")));
        // No screen in the app opens these three (their callers are not part of it): started as those would.
        assertTrue(texts(start(GuizexplainActivity.class, new Intent()).getWindow().getDecorView()).contains("规则说明"));
        assertTrue(texts(start(DailiexplainActivity.class, new Intent()).getWindow().getDecorView()).contains("代理说明"));
        assertTrue(texts(start(AboutPhoneFragment.class, new Intent()).getWindow().getDecorView()).contains("关联账号"));
    }

    /** Taps the screen's 说明 button (which first loads the texts when they are not there yet) until its page opens. */
    private static <T extends Activity> T explain(Activity from, List<String> words, Class<T> type) {
        // The first tap may only start loading the texts.
        click(from, R.id.btn_choose);
        // Loading is complete once the list holds more than one entry.
        waitUntil("the explanation texts", () -> words.size() > 1);
        // A second tap happens only if the first started nothing. Otherwise two pages would be
        // queued and next() would take the first of them.
        if (shadowOf(from).peekNextStartedActivity() == null) {
            click(from, R.id.btn_choose);
        }
        return next(from, type);
    }

    /**
     * Flips the privacy switch away from its current value and back again. It then checks the
     * permission labels, the system settings link and the privacy policy page.
     */
    @Test
    public void managesPrivacy() {
        grant(Manifest.permission.CAMERA);
        SettingFragment setting = openRow(loginBySms("13800138000"), 1, SettingFragment.class);
        click(setting, R.id.setting_private);
        PrivateManager privacy = next(setting, PrivateManager.class);
        // The array is built once from the starting value, so the loop always sets the opposite
        // value first and the original second.
        for (boolean on : new boolean[]{!PublicResources.isopen, PublicResources.isopen}) {
            click(privacy, R.id.mTogBtn);
            assertEquals(on, ((android.widget.CheckBox) privacy.findViewById(R.id.mTogBtn)).isChecked());
            // The fallback is !on, so a missing preference key fails the check instead of passing
            // by accident.
            assertEquals(on, privacy.getSharedPreferences("isopen", 0).getBoolean("isopen", !on));
        }
        click(privacy, R.id.quxian_info);
        SaveQuanXianFragment permissions = next(privacy, SaveQuanXianFragment.class);
        // Only the camera was granted at the start, so the camera shows 已授权 and the microphone
        // shows 未授权.
        assertEquals("已授权", ((TextView) permissions.findViewById(R.id.tv_shexiang_text)).getText().toString());
        assertEquals("未授权", ((TextView) permissions.findViewById(R.id.tv_maikefeng_text)).getText().toString());
        click(permissions, R.id.ll_maikefeng);
        Intent settings = shadowOf(permissions).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // Tapping the microphone row opens the system's app details page for this package.
        assertEquals("package:cn.drarenia.buy", settings.getData().toString());
        click(privacy, R.id.private_info);
        CommonWebViewActivity web = next(privacy, CommonWebViewActivity.class);
        assertEquals("https://info.shop.example/app-privacy-policy?from=1&version=1.0",
                shadowOf((WebView) web.findViewById(R.id.wv_about)).getLastLoadedUrl());
    }

    /**
     * Opens the fourth row (index 3) of the main tab. The list loads after the screen opens, so
     * one question is awaited before the title, another question and an answer are checked.
     */
    @Test
    public void readsTheHelpCentre() {
        HelpcenterActivity help = openRow(loginBySms("13800138000"), 3, HelpcenterActivity.class);
        View root = help.getWindow().getDecorView();
        waitUntil("the help list", () -> texts(root).contains("提现多久到账？"));
        assertTrue(texts(root).containsAll(Arrays.asList("帮助中心", "如何开通管理账户？", "完成实名认证后在账户安全中开通。")));
    }

    /**
     * Turns dialogWith's AssertionError into false, so a dialog's presence can be polled inside
     * waitUntil.
     */
    private static boolean showing(String text) {
        try {
            return dialogWith(text) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Sets the component on the given intent and runs the activity through setup, returning the
     * resumed activity.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Grants the permissions on the application's shadow, so checks from any screen see them as
     * granted.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * A 40x40 PNG filled with one solid colour: small and lossless, and used wherever the app
     * expects an image file or stream.
     */
    private static byte[] picture() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the avatar sheet from this row, picks the album's photo and returns the crop the screen then asks for. */
    private static Intent cropOfAlbumPhoto(Activity a, int row) {
        // Taps the avatar row, chooses the album entry, and answers the pick with a content URI.
        // The screen's next started activity, which should be the crop, is returned.
        click(a, row);
        dialogWith("从相册选择").findViewById(R.id.sele).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns the JSON element's text under the server lock. A string comes back in quotes, and a
     * missing avatar comes back as "null", so this is only used to compare one value with another.
     */
    private static String avatar(String phone) {
        synchronized (server.state()) {
            return String.valueOf(user(phone).get("avatar"));
        }
    }

    /**
     * Read under the server lock. Tests compare this count before and after a result to see
     * whether an upload happened.
     */
    private static int files() {
        synchronized (server.state()) {
            return server.state().files.size();
        }
    }
}
