package cn.drarenia.buy.netutils;

import android.app.Activity;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.requesturl.RequestUrl;

import cn.drarenia.buy.view.GlideImageLoader22;

/**
 * Prepares the customer-service chat helper the same way CustomerServiceActivity does: the
 * Tencent request route and Glide for its images.
 */
public class KefuUtil {

    private KefuUtil() {
    }

    public static void initKf(Activity activity) {
        KfStartHelper helper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        helper.setImageLoader(new GlideImageLoader22());
    }
}
