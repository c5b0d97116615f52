/*
 * Takes WeChat's results through the SDK's handleIntent, which calls back onReq or onResp. A
 * successful SendAuth answer passes its code to login(), which posts it with type "wechat" on an
 * IO thread and handles the reply on the main thread. Any other answer, and any request, only
 * closes the screen. A reply whose code is "1" stores the token, marks the login, passes data's
 * mobile to RequestSender.Center2, opens MainTabActivity2 and closes the login screen if it is
 * still open. The listener is static, so all instances share it, and it stays set until replaced.
 */
package cn.drarenia.buy.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * WeChat's callback screen. The code of an accepted login request is sent to the app's login call;
 * a login that succeeds is kept like the other logins (RequestSender.Center2) and opens the main
 * tabs. The listener hears "开始" when the login call starts and "结束" when it has answered.
 */
public class WXEntryActivity extends BaseActivity2 implements IWXAPIEventHandler {

    /**
     * tell() passes its state word to success and errors to failed.
     */
    public interface Mydate {
        void success(String s) throws IOException;

        void failed(IOException e);
    }

    /**
     * Being static, a listener set before WeChat opens this screen is still reached by the new
     * instance, and it stays referenced after the activity finishes.
     */
    private static Mydate listener;
    private IWXAPI api;

    public static void setOnChuanzhiListener(Mydate mydate) {
        listener = mydate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // handleIntent returns false when the intent holds no WeChat message it can handle, and
        // the screen then has nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current when an existing instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A denied or cancelled login, and any answer that is not an auth answer, closes the
        // screen without a network call.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void login(String code) {
        tell("开始");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("type", "wechat");
        RetrofitHelper.getInstance_java("https://appapi.shop.example")
                .login_post_map(NetVisitor.getmap_java(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    @Override
                    public void onNext(JsonObject value) {
                        tell("结束");
                        JsonObject result = NetVisitor.Response3(value, WXEntryActivity.this, "WXLOGIN");
                        if (result == null) {
                            finish();
                            return;
                        }
                        // Missing or non-object data becomes an empty object, so data is never
                        // null for the reads below.
                        JsonObject data = result.has("data") && result.get("data").isJsonObject() ? result.getAsJsonObject("data") : new JsonObject();
                        // Any code other than "1" is a failure; its msg is shown, or a fixed
                        // fallback text when msg is empty.
                        if (!RequestSender.getField(result, "code").equals("1")) {
                            String msg = RequestSender.getField(result, "msg");
                            UIUtils.showToast(msg.isEmpty() ? "微信登录失败" : msg);
                            finish();
                            return;
                        }
                        String token = RequestSender.getField(result, "token");
                        // The top-level token wins, and the one inside data is used only when the
                        // top-level one is empty.
                        GlobalApplication.TOKEN = token.isEmpty() ? RequestSender.getField(data, "token") : token;
                        PublicResources.LOGIN_SUCCESS = true;
                        RequestSender.Center2(WXEntryActivity.this, RequestSender.getField(data, "mobile"));
                        Intent intent = new Intent(WXEntryActivity.this, MainTabActivity2.class);
                        intent.putExtra("id", 7);
                        intent.putExtra("login", PublicResources.LOGIN_STATUS);
                        startActivity(intent);
                        // Closes the login screen that started the WeChat flow, if it is still
                        // open, so going back does not return to it.
                        if (LoginActivity.activitya != null && !LoginActivity.activitya.isFinishing()) {
                            LoginActivity.activitya.finish();
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener gets "结束" first, and then the error, wrapped when it is not
                        // an IOException so failed always receives one.
                        super.onError(e);
                        tell("结束");
                        if (listener != null) {
                            listener.failed(e instanceof IOException ? (IOException) e : new IOException(e));
                        }
                        finish();
                    }
                });
    }

    private void tell(String state) {
        if (listener == null) {
            return;
        }
        // If a listener's success throws, that same listener gets the exception through failed.
        try {
            listener.success(state);
        } catch (IOException e) {
            listener.failed(e);
        }
    }
}
