/*
 * Runs the sharing flows against the in-process test server: it seeds two collected goods for the
 * logged-in user, opens each one's share screen from the collections list, and checks the copied
 * link text, the toast and the WeChat webpage request. It then checks the shop's share screen: its
 * copied link, and a poster sent to the WeChat timeline. The share helpers click a button, tap a
 * target in the dialog that appears, and read the result from the clipboard or from the intents
 * Robolectric recorded. The faked WeChat package has to be installed before any WeChat target is
 * tapped.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.drarenia.buy.Activity.ChooseBale_shopActivity;
import cn.drarenia.buy.Activity.My_Share_Activity;
import cn.drarenia.buy.Activity.My_shop_Share_Activity;

/** Sharing collected goods and the shop (link, poster, WeChat). */
public class ShopOrderTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a poster's thumbnail is a real PNG, as WeChat's size limit expects
    public void shareTwoGoodsAndTheShopByLinkPosterAndWeChat() throws Exception {
        MainTabActivity2 main = loginBySms("13800138000");
        weChatInstalled();
        // The collections are put into the user record while holding the server state's lock, so
        // the server never sees a half-built array.
        synchronized (server.state()) {
            JsonArray saved = new JsonArray();
            saved.add("1");
            saved.add("2");
            user("13800138000").add("collections", saved);
        }
        ChooseBale_shopActivity mine = openRow(main, 4, ChooseBale_shopActivity.class); // 我的收藏
        RecyclerView rows = mine.findViewById(R.id.lv_person);
        // This waits for both the adapter count and the laid-out children, because the loop below
        // reaches each row through getChildAt.
        waitUntil("the collections", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).findViewById(R.id.iv_shouchang1).performClick();
            My_shop_Share_Activity share = next(mine, My_shop_Share_Activity.class);
            String id = share.getIntent().getStringExtra("bid");
            // The expected texts are chosen by the "bid" extra the share screen received, not by
            // row position. Id "1" gets the first set and any other id gets the second.
            String[] goods = id.equals("1") ? new String[]{"缅甸花梨原木 A级", "我在示例商城发现了好货", "8800元/立方米", "长4m 径30cm+"}
                    : new String[]{"老挝红酸枝板材 专属", "专属好货，限时代理", "15000元/立方米", "厚5cm 宽30cm"};
            // The share text only appears once the goods data has loaded. Each try calls copied()
            // again, which clicks share and copy anew, and the looper runs 200 ms of clock between
            // tries.
            ticking("the share data of goods " + id, () -> copied(share).startsWith(goods[1] + "\n商品名称 " + goods[0] + "\n售价 " + goods[2] + "\n规格 " + goods[3] + "\nhttp"));
            assertTrue(copied(share).endsWith("/share/product?id=" + id + "&u=10001"));
            assertEquals("链接已复制", toast());
            // The title, description and scene are joined into one string, so a failing assertion
            // shows all three values together.
            SendMessageToWX.Req link = toWeChat(share, R.id.tv_share, "微信好友");
            assertEquals(goods[0] + "|" + goods[1] + "|" + SendMessageToWX.Req.WXSceneSession, link.message.title + "|" + link.message.description + "|" + link.scene);
            assertTrue(((WXWebpageObject) link.message.mediaObject).webpageUrl.endsWith("/share/product?id=" + id + "&u=10001"));
        }

        My_Share_Activity shop = openRow(main, 9, My_Share_Activity.class); // "分享"
        ticking("the shop's share data", () -> copied(shop).startsWith("欢迎光临张三的小店\n http"));
        assertTrue(copied(shop).endsWith("/share/store?u=10001"));
        SendMessageToWX.Req poster = toWeChat(shop, R.id.tv_share_haibao, "朋友圈");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, poster.scene);
        assertTrue(((WXImageObject) poster.message.mediaObject).imageData.length > 0);
    }

    // ---- helpers ----

    /** A WeChat app on the device, signed as the SDK expects, so the SDK hands its requests over. */
    private static void weChatInstalled() throws Exception {
        // The SDK's private expected signature is read by reflection, so the fake package can be
        // signed with exactly that value.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        // The package is registered with Robolectric's shadow package manager. From then on the
        // SDK finds the package installed, with a matching signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Opens the share sheet with this button, picks this WeChat target and returns the request WeChat was sent. */
    private static SendMessageToWX.Req toWeChat(Activity screen, int button, String target) {
        click(screen, button);
        tapText(dialogWith(target).getWindow().getDecorView(), target);
        Intent sent;
        // Intents recorded by Robolectric are drained in order, and any not aimed at the WeChat
        // package are skipped. The loop ends at the first WeChat intent, or at null once the queue
        // is empty.
        do {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (sent != null && !"com.tencent.mm".equals(sent.getComponent().getPackageName()));
        assertTrue("nothing sent to WeChat", sent != null);
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        // The request is rebuilt from the extras the SDK put on the intent, so the assertions see
        // what WeChat would receive.
        return new SendMessageToWX.Req(sent.getExtras());
    }

    /** Copies the link through the share sheet and returns what the clipboard now holds. */
    private static String copied(Activity screen) {
        click(screen, R.id.tv_share);
        tapText(dialogWith("复制链接").getWindow().getDecorView(), "复制链接");
        // getPrimaryClip is used without a null check, so this expects the copy step above to have
        // filled the clipboard.
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Before each check the main looper's clock runs 200 ms, so delayed posts and timers fire.
     * Unlike ShopTest's version, the condition is not evaluated under the server state's lock.
     */
    private static void ticking(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }
}
