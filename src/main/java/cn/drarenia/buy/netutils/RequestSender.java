/*
 * Collects the app's shared network helpers. Gson and org.json field readers turn absent, null or
 * malformed values into "", 0 or null instead of throwing. A dialog helper shows one-message
 * prompts. Request methods each send one call through RetrofitHelper or NetVisitor, then write the
 * answer into static fields of PublicResources or this class, or open the next screen. Most
 * handlers accept a reply only when its code field reads "1" (ok), and take list data from data
 * itself or from data.list (list). The user-centre load (center, readCenter) fills the identity
 * and wallet fields that has_balance later sums, and check_Img2 builds the OSS client that uploads
 * use.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.ChcekPhoneFragment;
import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.Activity.HTWebViewActivity2;
import cn.drarenia.buy.Activity.MycapitalNowActivity;
import cn.drarenia.buy.Activity.SupplyPageDataFragment;
import cn.drarenia.buy.Activity.RealNameRegist.BindHuifuIndividualManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindHuifuPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindYeePayPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindYeepayIndividualManageActivity;
import cn.drarenia.buy.Activity.ReportManager_AddActivity2;
import cn.drarenia.buy.Adapter.ObligationAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.BindRealnamActivity;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.Http.configuration;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ActionBean;
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.bean.PurchaseBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.global.GlobalApplication;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Field readers for the server's JSON, the OSS settings, and the app-wide requests that several
 * screens share (public key, session after login, user centre, auth state, explanatory texts, ...).
 * Every request method runs its own request and updates PublicResources or opens the next screen.
 */
public class RequestSender {

    /** OSS bucket of the uploads. */
    public static String BUCKET = "buy-app";
    /** Public address of the bucket, ending with "/"; an uploaded key is read at ADDRESS + key. */
    public static String ADDRESS = ossAddress();
    /** Payment-detail types of a wallet channel, the tabs of MycapitalNowActivity. */
    public static List<ProductBean> realtimeitems = new ArrayList<ProductBean>();

    /**
     * Used by center, so every user-centre refresh path goes to this one endpoint: Center2,
     * request_center, request_center2 and has_balance.
     */
    private static final String CENTER_URL = "https://appapi-j.app.example/api/v3/user/getUserCenter";

    // ---------------------------------------------------------------- JSON

    /** The text parsed as a JSON object, or null when it is not one. */
    public static JsonObject decodeJsonStr(String json) {
        // parse gives null for null or malformed text, so a null input, a syntax error and a valid
        // non-object value such as an array or a number all end in null here.
        JsonElement element = parse(json);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The text parsed as an org.json array, or null when it is not one. */
    public static JSONArray decodeJsonStr3(String json) {
        // Any exception from the org.json parser, including one from null input, is swallowed and
        // becomes null, so callers must check the result.
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Each field of the JSON object as a string, for posting to a web page. */
    public static Bundle decodeRespAsBundle(String json) {
        // Starts empty, so text that is not a JSON object gives an empty Bundle rather than null.
        Bundle bundle = new Bundle();
        JsonObject object = decodeJsonStr(json);
        if (object != null) {
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                // text keeps primitives unquoted and writes nested values as JSON text. For
                // example, {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}". An explicit JSON
                // null is not filtered here and arrives as the text null.
                bundle.putString(entry.getKey(), text(entry.getValue()));
            }
        }
        return bundle;
    }

    /** "realtime": the monitoring videos of the reply's list (realtimetitle, realtimeurl, realtimeImg). */
    public static Map<String, Object> decodeGetVoideResp(JsonObject response) {
        List<RealTimeBean> list = new ArrayList<RealTimeBean>();
        // Elements that are not objects are skipped, so a list mixing objects and plain values
        // still yields one bean per object.
        for (JsonElement element : list(response)) {
            if (element.isJsonObject()) {
                JsonObject item = element.getAsJsonObject();
                // Any of the three fields that is missing reaches the bean as "", not null.
                RealTimeBean bean = new RealTimeBean(getField(item, "realtimetitle"));
                bean.setRealtimeurl(getField(item, "realtimeurl"));
                bean.setRealtimeImg(getField(item, "realtimeImg"));
                list.add(bean);
            }
        }
        // The map holds only the "realtime" key; its list may be empty when the reply has no list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("realtime", list);
        return map;
    }

    /** Text of the field; "" when it is absent or null. */
    public static String getField(JsonObject object, String key) {
        // Three cases give "": a null object, a missing key and an explicit JSON null, so callers
        // cannot tell an absent field from one that is empty text.
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        // Objects and arrays come back as their JSON text rather than failing, so asking for a
        // nested field by mistake yields text such as {"x":1}.
        return text(object.get(key));
    }

    /**
     * Returns the same result as getField for every input.
     */
    public static String getField1(JsonObject object, String key) {
        return getField(object, key);
    }

    /** The field as an int; 0 when it is absent or not a number. */
    public static int getField2(JsonObject object, String key) {
        // Parsed as a double, then cast, which truncates toward zero: "3.9" gives 3 and "-3.9"
        // gives -3. Values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE, and
        // NaN becomes 0.
        return (int) getField3(object, key);
    }

    /** The field as a double; 0 when it is absent or not a number. */
    public static double getField3(JsonObject object, String key) {
        try {
            // trim lets " 12 " parse. An absent field arrives as "", which throws
            // NumberFormatException and so becomes 0.
            return Double.parseDouble(getField(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Text of the org.json field; "" when it is absent or null. */
    public static String getField3(org.json.JSONObject object, String key) {
        // isNull is true both for a missing key and for JSONObject.NULL, so both return "" before
        // optString runs.
        if (object == null || object.isNull(key)) {
            return "";
        }
        // optString renders numbers and booleans as text, for example true becomes "true".
        return object.optString(key, "");
    }

    /** The field as a long; 0 when it is absent or not a number. */
    public static long getField4(JsonObject object, String key) {
        // Tried as a long first, so integers above 2^53 keep every digit that a double would round
        // away.
        String value = getField(object, key).trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Decimal text such as "12.7" fails Long.parseLong and falls back to the double path,
            // truncating to 12; text that is not a number at all ends as 0.
            return (long) getField3(object, key);
        }
    }

    /** Text of the field for display; "--" when it is empty. */
    public static String getField7(JsonObject object, String key) {
        String value = getField(object, key);
        // Blank text such as "  " also counts as empty and gives "--", but non-blank text is
        // returned untrimmed, with its spaces.
        return value.trim().isEmpty() ? "--" : value;
    }

    private static JsonElement parse(String json) {
        try {
            // null is checked first because parseString would not accept it; a JsonSyntaxException
            // from malformed text is a RuntimeException and is caught below.
            return json == null ? null : JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonElement element) {
        // Primitives give their raw value without quotes, so the JSON string "a" gives a and the
        // number 5 gives "5". Anything else gives toString, and JsonNull becomes the text null.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static boolean ok(JsonObject result) {
        // The code field is compared as text, so a numeric 1 passes because getField renders it as
        // "1", while 1.0 or a missing code does not pass.
        return result != null && getField(result, "code").equals("1");
    }

    /** The list of a reply: data itself when it is an array, else data.list; empty when neither. */
    private static JsonArray list(JsonObject result) {
        // A data value that is itself an array takes precedence over data.list.
        if (result != null && result.has("data") && result.get("data").isJsonArray()) {
            return result.getAsJsonArray("data");
        }
        JsonObject data = result == null ? null : data(result);
        // Falls back to a fresh empty array when there is no list, so callers can iterate or call
        // size without a null check.
        return data != null && data.has("list") && data.get("list").isJsonArray() ? data.getAsJsonArray("list") : new JsonArray();
    }

    private static JsonObject data(JsonObject result) {
        // Returns null when data is missing or is not an object, such as a string or an array;
        // callers test for that null before reading fields.
        return result.has("data") && result.get("data").isJsonObject() ? result.get("data").getAsJsonObject() : null;
    }

    /** What a request does with the server's checked answer (NetVisitor.Response3), on the main thread. */
    private interface OnResult {
        /**
         * Receives whatever Response3 returned, which may be null, so each implementation checks
         * it with ok or against null.
         */
        void run(JsonObject result);
    }

    /** Sends a request with the loading dialog up, and hands the checked answer on. */
    private static void post(final BaseActivity2 activity, Observable<JsonObject> call, final String tag, final OnResult then) {
        // The dialog goes up before subscribing and comes down in both onNext and onError, so both
        // the success path and the error path close it.
        activity.showLoadingDialog();
        // The request runs on the io scheduler and the answer is delivered on the Android main
        // thread, which the dialogs and startActivity calls inside each OnResult need.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(activity) {
                    @Override
                    public void onNext(JsonObject value) {
                        // Dismissed before then runs, so the dialog is already closed even if then
                        // throws or opens another screen.
                        activity.dismissLoadingDialog();
                        // The tag names the request for Response3; the checked answer it returns
                        // is handed on as is, null included.
                        then.run(NetVisitor.Response3(value, activity, tag));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The superclass's error handling runs first, then the dialog closes. then
                        // is never called on error, so callers get no failure callback.
                        super.onError(e);
                        activity.dismissLoadingDialog();
                    }
                });
    }

    // ---------------------------------------------------------------- session

    /** Fetches the server's RSA public key (sent Base64-encoded) into RsaKey.PARAMS_PUBLIC_KEY. */
    public static void get_token(final BaseActivity2 activity) {
        // Unlike most requests here, this call shows no loading dialog and does not override
        // onError, so a failure gets only NetSubscribe's default handling.
        RetrofitHelper.getInstance_java("https://appapi-j.mall-service.example")
                .getkey_post_map(NetVisitor.getmap_java(new HashMap<String, String>(), activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(activity) {
                    @Override
                    public void onNext(JsonObject value) {
                        JsonObject result = NetVisitor.Response3(value, activity, "GETKEY");
                        // The key is stored only when the reply is ok and data is a single
                        // primitive; any other shape leaves the previously stored key in place.
                        if (ok(result) && result.get("data").isJsonPrimitive()) {
                            // The decoded bytes are turned into a String as UTF-8, so
                            // PARAMS_PUBLIC_KEY holds text rather than a PublicKey object.
                            RsaKey.PARAMS_PUBLIC_KEY = new String(Base64.decode(result.get("data").getAsString()), StandardCharsets.UTF_8);
                        }
                    }
                });
    }

    /**
     * After a login: keeps the token where the requests read it (prefs "login"/"logintype"), then
     * loads the user centre and saves the account in the account list.
     */
    public static void Center2(final BaseActivity2 activity, String phone) {
        // commit writes synchronously, so the token is stored before the centre request starts. A
        // null TOKEN is saved as "" rather than removed.
        activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("logintype", GlobalApplication.TOKEN == null ? "" : GlobalApplication.TOKEN).commit();
        // Holds the login phone until readCenter replaces it with userInfo.mobilePhone; if the
        // centre answer is rejected, this value stays.
        PublicResources.PHONE = phone;
        // Runs without a loading dialog. savePhone runs only when the centre answer is ok, carries
        // a data object and the token has not changed in the meantime.
        center(activity, false, new Runnable() {
            @Override
            public void run() {
                configuration.savePhone(activity);
            }
        });
    }

    /** Syncs the offset between the server clock and this device into PublicResources.time_diff. */
    public static void check_TIME(BaseActivity2 activity) {
        Map<String, String> params = new HashMap<String, String>();
        // The device time in whole seconds goes through two DateUtils conversions before it is
        // sent; the zone offset is sent alongside it.
        params.put("time", DateUtils.UTCdata(DateUtils.times2(System.currentTimeMillis() / 1000 + "")));
        params.put("timezone", GetUTCTimeUtil.getUTC(GetUTCTimeUtil.getUTCTimeStr()));
        NetVisitor.getInstance_Javajson2(params, activity, activity.getApplication(), "https://api.example/api/v3/user/lockInTime", "TIMEDIFF", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                if (ok(result) && data(result) != null) {
                    // Read through getField2, so a missing or non-numeric time_diff writes 0 and a
                    // fractional one is truncated toward zero.
                    PublicResources.time_diff = getField2(data(result), "time_diff");
                }
            }

            // A failure leaves the previous time_diff unchanged.
            @Override
            public void failed(IOException e) {
            }
        });
    }

    /** Start-up check: the clock sync that the signed request fields ("t") rely on. */
    public static void check_Sign(BaseActivity2 activity) {
        // Returns before the offset arrives, so a request sent right after start-up may still use
        // the old time_diff.
        check_TIME(activity);
    }

    /** Refreshes the user centre; "" (a retry the user asked for) shows the loading dialog. */
    public static void request_center(BaseActivity2 activity, String from) {
        // Only null or "" shows the dialog; any other value of from refreshes silently.
        // showDialog's retry passes "", so it gets the dialog.
        center(activity, from == null || from.isEmpty(), null);
    }

    /** Refreshes the user centre without a loading dialog. */
    public static void request_center2(BaseActivity2 activity, String from) {
        // from is not read; the refresh is always silent.
        center(activity, false, null);
    }

    /**
     * Shared user-centre load. The answer is applied only when it is ok, has a data object and the
     * login token still equals the one captured when the request was sent. then runs only in that
     * case.
     */
    private static void center(final BaseActivity2 activity, final boolean loading, final Runnable then) {
        if (loading) {
            activity.showLoadingDialog();
        }
        final String token = GlobalApplication.TOKEN; // an answer for an account logged out or switched since is dropped
        NetVisitor.getInstance_Javajson2(new HashMap<String, String>(), activity, activity.getApplication(), CENTER_URL, "CENTER", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                if (loading) {
                    activity.dismissLoadingDialog();
                }
                // ISHTTPSUCC records only that some reply object arrived, even one carrying an
                // error code; a null result or a transport failure sets it to false.
                PublicResources.ISHTTPSUCC = result != null;
                // Objects.equals also treats two null tokens as equal, so a load started with no
                // token still applies its answer if the token is still null.
                if (ok(result) && data(result) != null && java.util.Objects.equals(token, GlobalApplication.TOKEN)) {
                    readCenter(data(result));
                    if (then != null) {
                        then.run();
                    }
                } else if (result != null && getField(result, "code").equals("21025")) {
                    PublicResources.LOGIN_STATUS = "普通买家";
                }
            }

            @Override
            public void failed(IOException e) {
                if (loading) {
                    activity.dismissLoadingDialog();
                }
                // On transport failure the stored user data is left untouched.
                PublicResources.ISHTTPSUCC = false;
            }
        });
    }

    /**
     * Copies one centre answer into PublicResources. A missing authInfo, userInfo or wallet is
     * replaced by an empty object, so its fields read as "" instead of throwing.
     */
    private static void readCenter(JsonObject data) {
        JsonObject auth = data.has("authInfo") && data.get("authInfo").isJsonObject() ? data.getAsJsonObject("authInfo") : new JsonObject();
        JsonObject user = data.has("userInfo") && data.get("userInfo").isJsonObject() ? data.getAsJsonObject("userInfo") : new JsonObject();
        // Only type "PERSON" reads the personal fields. Any other type, including "", reads the
        // company and legal-person fields. For example, type COMPANY sets REAL_NAME from
        // companyName and REAL_NAME2 from legalPerson.
        boolean person = getField(data, "type").equals("PERSON");
        PublicResources.user_type = getField(data, "type");
        PublicResources.REAL_NAME = getField(auth, person ? "realname" : "companyName");
        PublicResources.REAL_NAME2 = getField(auth, person ? "realname" : "legalPerson");
        PublicResources.IDCARD = getField(auth, person ? "cardNum" : "legalPersonCardNum");
        PublicResources.CARDTYPETEXT = getField(auth, person ? "cardType" : "legalPersonCardType");
        PublicResources.REAL_ID = getField(data, "userId");
        PublicResources.PHONE = getField(user, "mobilePhone");
        PublicResources.refferee = getField(user, "refferee");
        // The head image and isSetSystemPassword keep their earlier values when the answer leaves
        // them empty. The other fields above are overwritten, with "" when missing.
        if (!getField(user, "headImg").isEmpty()) {
            PublicResources.MAPURL = getField(user, "headImg");
        }
        if (!getField(data, "isSetSystemPassword").isEmpty()) {
            PublicResources.isSetSystemPassword = getField(data, "isSetSystemPassword");
        }
        JsonObject wallet = data.has("wallet") && data.get("wallet").isJsonObject() ? data.getAsJsonObject("wallet") : new JsonObject();
        // A wallet channel missing from the answer leaves its PublicResources fields at their
        // previous values, and has_balance still counts those old amounts.
        JsonObject hf = wallet.has("walletHf") && wallet.get("walletHf").isJsonObject() ? wallet.getAsJsonObject("walletHf") : null;
        JsonObject yb = wallet.has("walletYb") && wallet.get("walletYb").isJsonObject() ? wallet.getAsJsonObject("walletYb") : null;
        JsonObject yst = wallet.has("walletYst") && wallet.get("walletYst").isJsonObject() ? wallet.getAsJsonObject("walletYst") : null;
        JsonObject rb = wallet.has("walletRb") && wallet.get("walletRb").isJsonObject() ? wallet.getAsJsonObject("walletRb") : null;
        if (hf != null) {
            PublicResources.wallet_hf_usable_money = getField(hf, "usableMoney");
            PublicResources.wallet_hf_is_open = getField(hf, "isOpen");
            PublicResources.hf_mobile = getField(hf, "mobilephone");
        }
        if (yb != null) {
            PublicResources.wallet_yb_usable_money = getField(yb, "usableMoney");
            PublicResources.wallet_yb_is_open = getField(yb, "isOpen");
            PublicResources.yb_mobile = getField(yb, "mobilephone");
        }
        if (yst != null) {
            PublicResources.wallet_yst_usable_money = getField(yst, "usableMoney");
            PublicResources.wallet_yst_is_open = getField(yst, "isOpen");
        }
        if (rb != null) {
            PublicResources.wallet_rb_usable_money = getField(rb, "usableMoney");
            PublicResources.wallet_rb_is_open = getField(rb, "isOpen");
        }
        // Reaching this line always marks the session as logged in and verified, whatever values
        // were read above.
        PublicResources.LOGIN_SUCCESS = true;
        PublicResources.LOGIN = "普通";
        PublicResources.LOGIN_STATUS = "认证买家";
        PublicResources.PWD = true;
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
    }

    /**
     * Loads the login-password / pay-password / e-sign state; ll_update (the "choose a signing
     * method" bar) is shown when no signing account is open yet.
     */
    public static void getUserInfo(BaseActivity2 activity, final LinearLayout ll_update) {
        NetVisitor.getInstance_Javajson2(new HashMap<String, String>(), activity, activity.getApplication(), "https://unified-auth.example/api/v1/user/getUserInfo", "getUserInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                // A failed or data-less reply returns before anything changes, so ll_update keeps
                // its current visibility.
                JsonObject data = ok(result) ? data(result) : null;
                if (data == null) {
                    return;
                }
                PublicResources.isSetSystemPassword = getField(data, "isSetSystemPassword");
                // Any one of the three signing flags equal to "1" counts as signed. hasOpenESign
                // then stores this combined state, not just the e-sign flag.
                boolean signed = getField(data, "hasOpenESign").equals("1") || getField(data, "hasOpenMSign").equals("1")
                        || getField(data, "hasOpenSsq").equals("1");
                PublicResources.hasOpenESign = signed ? "1" : "0";
                // A null bar is allowed; the combined state is then only stored.
                if (ll_update != null) {
                    ll_update.setVisibility(signed ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }

    /**
     * Queries the real-name state. Expired or abnormal real-name data sets need_upidcard and asks
     * the user (in dialog) to update it on the real-name page.
     */
    public static void queryAuthInfo(final BaseActivity2 activity, final AlertDialog dialog, String kind, Object unused) {
        NetVisitor.getInstance_Javajson2(new HashMap<String, String>(), activity, activity.getApplication(), "https://unified-auth.example/api/v1/update/individual/queryProgressV2", "queryAuthInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                JsonObject data = ok(result) ? data(result) : null;
                if (data == null) {
                    return;
                }
                PublicResources.idcardIsExpiry = getField(data, "identityIsExpiry");
                PublicResources.licenseIsExpiry = getField(data, "licenseIsExpiry");
                PublicResources.isAbnormal = getField(data, "isAbnormal");
                // An update is needed when expiryStatus is "0" or isAbnormal is "1". Otherwise
                // need_upidcard is reset to false, and no prompt is shown.
                PublicResources.need_upidcard = getField(data, "expiryStatus").equals("0") || PublicResources.isAbnormal.equals("1");
                if (PublicResources.need_upidcard) {
                    // Captured as a final local so the button callback, which runs later, sees the
                    // value from this reply.
                    final String authType = getField(data, "authType");
                    tip(activity, dialog, "温馨提示", "您的实名信息已过期或异常，请先更新实名信息", "去更新", new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, BindRealnamActivity.class);
                            intent.putExtra("come", "home");
                            // authType COMPANY gives user_type "3" and INDIVIDUAL gives "2";
                            // anything else, including an empty type, gives "1".
                            intent.putExtra("user_type", authType.equals("COMPANY") ? "3" : authType.equals("INDIVIDUAL") ? "2" : "1");
                            activity.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }

    // ---------------------------------------------------------------- dialogs

    /** Asks the user to set the pay password first (ChcekPhoneFragment, status "setPwd"). */
    public static void setpwdDialog(final BaseActivity2 activity, AlertDialog dialog) {
        tip(activity, dialog, "温馨提示", "您还未设置支付密码，请先设置支付密码", "去设置", new Runnable() {
            @Override
            public void run() {
                // The "setPwd" status tells the opened screen which flow to run.
                Intent intent = new Intent(activity, ChcekPhoneFragment.class);
                intent.putExtra("status", "setPwd");
                activity.startActivity(intent);
            }
        });
    }

    /** The account is not verified yet: says so and verifies it again through the user centre. */
    public static void showDialog(String msg, final BaseActivity2 activity, AlertDialog dialog) {
        // A null or empty msg falls back to the default text. The button reruns the centre load
        // with its loading dialog, because "" is passed as from.
        tip(activity, dialog, "温馨提示", msg == null || msg.isEmpty() ? "账户信息验证中，请稍后重试" : msg, "确定", new Runnable() {
            @Override
            public void run() {
                request_center(activity, "");
            }
        });
    }

    public static void showDialog2(String title, String msg, BaseActivity2 activity, AlertDialog dialog) {
        // The button only closes the dialog; no follow-up action runs.
        tip(activity, dialog, title, msg, "确定", null);
    }

    public static void show5(String msg, BaseActivity2 activity) {
        // null is passed, so a new dialog is built on every call.
        tip(activity, null, "温馨提示", msg, "确定", null);
    }

    /** One-message dialog (layout alertdialog5); onOk runs after 确定 closed it. */
    private static void tip(Activity activity, AlertDialog dialog, String title, String msg, String okText, final Runnable onOk) {
        // A dialog shown on a finishing activity can fail with a window token error, so nothing is
        // shown and onOk never runs.
        if (activity.isFinishing()) {
            return;
        }
        // A dialog passed in by the caller is reused, so repeated prompts replace each other
        // instead of stacking; without one, a new dialog is built on each call.
        final AlertDialog shown = dialog != null ? dialog : new AlertDialog.Builder(activity).create();
        // A dialog that is already visible is cancelled first and then shown again with the new
        // content.
        if (shown.isShowing()) {
            shown.cancel();
        }
        // show must come before setContentView, because AlertDialog installs its own content when
        // first shown and would replace a layout set earlier.
        shown.show();
        shown.setCancelable(true);
        Window window = shown.getWindow();
        window.setContentView(R.layout.alertdialog5);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) window.findViewById(R.id.message1)).setText(title);
        ((TextView) window.findViewById(R.id.message2)).setText(msg);
        // The close icon only cancels; onOk does not run.
        window.findViewById(R.id.iv_qux).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.cancel();
            }
        });
        Button ok = window.findViewById(R.id.btn_ok);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled before onOk, so a screen or dialog that onOk opens does not sit under
                // this one.
                shown.cancel();
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Fetches OSS STS credentials (accessKeyId, accessKeySecret, securityToken, dir, bucket) and builds
     * PublicResources.oss for the uploads to BUCKET.
     */
    public static void check_Img2(final BaseActivity2 activity) {
        NetVisitor.getInstance_Javajson2(new HashMap<String, String>(), activity, activity.getApplication(), "https://appapi-j.app.example/api/v1/oss/sts", "OSSSTS", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                // A failed or data-less reply leaves the previous credentials and client
                // untouched.
                JsonObject data = ok(result) ? data(result) : null;
                if (data == null) {
                    return;
                }
                PublicResources.accessKeyId = getField(data, "accessKeyId");
                PublicResources.accessKeySecret = getField(data, "accessKeySecret");
                PublicResources.securityToken = getField(data, "securityToken");
                PublicResources.dir = getField(data, "dir");
                // BUCKET changes only when the reply names a bucket. ADDRESS is rebuilt below, so
                // uploaded keys resolve against the new bucket.
                if (!getField(data, "bucket").isEmpty()) {
                    BUCKET = getField(data, "bucket");
                }
                // The buy.server system property, when set, replaces the OSS endpoint. Trailing
                // slashes are stripped, for example a/b// becomes a/b.
                String server = System.getProperty("buy.server", "").replaceAll("/+$", "");
                ClientConfiguration conf = new ClientConfiguration();
                // Path-style access is enabled only together with the override, so the bucket then
                // goes into the path rather than into the host name.
                conf.setPathStyleAccessEnable(!server.isEmpty());
                // Recomputed after BUCKET may have changed. ossAddress reads the property again,
                // without the slash stripping done above.
                ADDRESS = ossAddress();
                // Replaces any earlier client. Until a reply succeeds, PublicResources.oss keeps
                // whatever it held before.
                PublicResources.oss = new OSSClient(activity.getApplicationContext(),
                        server.isEmpty() ? "https://" + PublicResources.endpoint : server,
                        new OSSStsTokenCredentialProvider(PublicResources.accessKeyId, PublicResources.accessKeySecret, PublicResources.securityToken),
                        conf);
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }

    /**
     * Without the override, the bucket becomes the first host label in front of
     * PublicResources.endpoint. With it, the address is the override, a slash if it lacks one,
     * then the bucket and a closing slash. The ADDRESS initializer calls this during class init
     * and sees "buy-app" only because BUCKET is declared above it.
     */
    private static String ossAddress() {
        String server = System.getProperty("buy.server", "");
        if (server.isEmpty()) {
            return "https://" + BUCKET + "." + PublicResources.endpoint + "/";
        }
        // Only one slash is added, so an override ending in several slashes keeps them all.
        return (server.endsWith("/") ? server : server + "/") + BUCKET + "/";
    }

    // ---------------------------------------------------------------- lists and texts

    /** Feedback categories into PublicResources.FEEDBACKLIST. */
    public static void httpdata(BaseActivity2 activity) {
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(), "https://api.example/v1/general/feedbacktype", "FEEDBACKTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                if (ok(result)) {
                    // The list is cleared only on an ok reply, so a failed request keeps the last
                    // categories. Every element must be an object, or getAsJsonObject throws.
                    PublicResources.FEEDBACKLIST.clear();
                    for (JsonElement element : list(result)) {
                        JsonObject item = element.getAsJsonObject();
                        PurchaseBean bean = new PurchaseBean();
                        bean.setId(getField(item, "id"));
                        bean.setName(getField(item, "name"));
                        bean.setCode(getField(item, "code"));
                        PublicResources.FEEDBACKLIST.add(bean);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }

    /** Industry types into PublicResources.COMTYPELIST. */
    public static void httpdata2(final BaseActivity2 activity) {
        // The dialog opened here is closed on both success and failure.
        activity.showLoadingDialog();
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(), "https://api.example/v1/auth/getindustry", "GETINDUSTRY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                activity.dismissLoadingDialog();
                if (ok(result)) {
                    PublicResources.COMTYPELIST.clear();
                    for (JsonElement element : list(result)) {
                        JsonObject item = element.getAsJsonObject();
                        // The bean gets the name first and the id second.
                        PublicResources.COMTYPELIST.add(new RealTimeBean(getField(item, "name"), getField(item, "id")));
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                activity.dismissLoadingDialog();
            }
        });
    }

    /** Explanatory texts of a channel's recharge or withdrawal, into the list that key names. */
    public static void check_baseword(final BaseActivity2 activity, String channel, String source, String path, final String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", channel);
        params.put("source", source);
        // key does three jobs: it is sent as a parameter, it tags the request, and it picks the
        // target list below.
        params.put("key", key);
        activity.showLoadingDialog();
        NetVisitor.getInstance_Javajson2(params, activity, activity.getApplication(), "https://appapi-j.app.example" + path, key, new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                activity.dismissLoadingDialog();
                // Any key not listed here goes to RB_RECHARGE_WORD. The list is picked before the
                // reply is checked but changes only below, on success.
                List<String> words = key.equals("HF_RECHARGE") ? PublicResources.HFCHARGE_WORD
                        : key.equals("YST_RECHARGE") ? PublicResources.RECHARGE_WORD
                        : key.equals("YST_WITHDRAW") ? PublicResources.WITHDRAW_WORD
                        : key.equals("RB_WITHDRAW") ? PublicResources.RB_WITHDRAW_WORD
                        : key.equals("HF_WITHDRAW") ? PublicResources.HFWITHDRAW_WORD
                        : key.equals("YST_OL") ? PublicResources.WITHDRAW_OL_WORD : PublicResources.RB_RECHARGE_WORD;
                // The texts are replaced only when the reply is ok and data is an array; otherwise
                // the earlier texts stay.
                if (ok(result) && result.get("data").isJsonArray()) {
                    words.clear();
                    for (JsonElement element : result.getAsJsonArray("data")) {
                        // An object entry contributes its content field, so a missing content adds
                        // "". A plain value is taken as its text.
                        words.add(element.isJsonObject() ? getField(element.getAsJsonObject(), "content") : text(element));
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                activity.dismissLoadingDialog();
            }
        });
    }

    /** Each opened wallet (name, total, money by state, yearly flows) into PublicResources.realtimeitems, then "资金统计". */
    public static void getWallets(final BaseActivity2 activity) {
        post(activity, RetrofitHelper.getInstance_java("https://appapi-j.app.example")
                .request_wallets_post_map(NetVisitor.getmap_java(new HashMap<String, String>(), activity)), "WALLETS", new OnResult() {
            @Override
            public void run(JsonObject result) {
                // A failed reply or an empty list only shows a toast; the earlier wallet entries
                // stay in place.
                if (!ok(result) || list(result).size() == 0) {
                    UIUtils.showToast("暂无已开通的钱包");
                    return;
                }
                // Clears PublicResources.realtimeitems, not the realtimeitems field of this class,
                // which getList fills.
                PublicResources.realtimeitems.clear();
                for (JsonElement element : list(result)) {
                    JsonObject wallet = element.getAsJsonObject();
                    ActBean bean = new ActBean();
                    bean.setStatus(getField(wallet, "channelTypeName"));
                    bean.setTitle(getField(wallet, "title"));
                    bean.setMoney(getField(wallet, "totalAmount"));
                    // Fills bean.list from "list" and bean.list2 from "list2"; each figure's
                    // amount is stored as its level. getAsJsonArray returns null for a missing
                    // key, so the loop needs both arrays.
                    for (String key : new String[]{"list", "list2"}) {
                        for (JsonElement figure : wallet.getAsJsonArray(key)) {
                            ShopBean item = new ShopBean();
                            item.setName(getField(figure.getAsJsonObject(), "name"));
                            item.setLevel(getField(figure.getAsJsonObject(), "amount"));
                            (key.equals("list") ? bean.list : bean.list2).add(item);
                        }
                    }
                    PublicResources.realtimeitems.add(bean);
                }
                // Opens the statistics screen only after every wallet has been added.
                activity.startActivity(new Intent(activity, SupplyPageDataFragment.class));
            }
        });
    }

    /** Payment-detail types of the channel into realtimeitems, then the payment details screen. */
    public static void getList(final BaseActivity2 activity, String channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelType", channel);
        post(activity, RetrofitHelper.getInstance_java("https://wallet-api.example/")
                .requestPayType_post_map(NetVisitor.getmap_java(params, activity)), "PAYTYPE", new OnResult() {
            @Override
            public void run(JsonObject result) {
                // The list is replaced and the screen opened only on an ok reply whose data is an
                // array; otherwise nothing changes.
                if (ok(result) && result.get("data").isJsonArray()) {
                    realtimeitems.clear();
                    for (JsonElement element : result.getAsJsonArray("data")) {
                        JsonObject item = element.getAsJsonObject();
                        ProductBean bean = new ProductBean();
                        bean.setId(getField(item, "id"));
                        bean.setName(getField(item, "name"));
                        // The item's startTime is stored through setState.
                        bean.setState(getField(item, "startTime"));
                        realtimeitems.add(bean);
                    }
                    activity.startActivity(new Intent(activity, MycapitalNowActivity.class));
                }
            }
        });
    }

    /** Statistics types (data.statuslist: groups of options; data.rolelist: recommended rules) into PublicResources, then "添加规则". */
    public static void getstats_date(final BaseActivity2 activity) {
        post(activity, RetrofitHelper.getInstance_java("https://appapi-j.app.example")
                .requeststats_post_map(NetVisitor.getmap_java(new HashMap<String, String>(), activity)), "STATSTYPE", new OnResult() {
            @Override
            public void run(JsonObject result) {
                // Returns early unless the reply is ok and data.statuslist is an array; rolelist
                // is then not touched either.
                JsonObject data = ok(result) ? data(result) : null;
                if (data == null || !data.has("statuslist") || !data.get("statuslist").isJsonArray()) {
                    return;
                }
                PublicResources.statuslist.clear();
                for (JsonElement element : data.getAsJsonArray("statuslist")) {
                    JsonObject group = element.getAsJsonObject();
                    ActBean bean = new ActBean();
                    bean.setTitle(getField(group, "title"));
                    // A group without a questlist2 array gets no options rather than failing.
                    JsonArray options = group.has("questlist2") && group.get("questlist2").isJsonArray() ? group.getAsJsonArray("questlist2") : new JsonArray();
                    for (JsonElement option : options) {
                        PurchaseBean item = new PurchaseBean();
                        item.setId(getField(option.getAsJsonObject(), "id"));
                        item.setName(getField(option.getAsJsonObject(), "name"));
                        item.setCode(getField(option.getAsJsonObject(), "code"));
                        bean.questlist2.add(item);
                    }
                    PublicResources.statuslist.add(bean);
                }
                PublicResources.rolelist.clear();
                // A missing rolelist empties PublicResources.rolelist, because the clear above has
                // already run.
                for (JsonElement element : data.has("rolelist") && data.get("rolelist").isJsonArray() ? data.getAsJsonArray("rolelist") : new JsonArray()) {
                    ActBean role = new ActBean();
                    role.setBid(getField(element.getAsJsonObject(), "id"));
                    role.setTitle(getField(element.getAsJsonObject(), "name"));
                    role.setName(getField(element.getAsJsonObject(), "detail"));
                    role.setIslock(getField(element.getAsJsonObject(), "islock"));
                    PublicResources.rolelist.add(role);
                }
                // The add-rule screen opens, with request code 111 for its result, only when at
                // least four groups arrived; for example, three groups give the toast.
                if (PublicResources.statuslist.size() >= 4) {
                    activity.startActivityForResult(new Intent(activity, ReportManager_AddActivity2.class), 111);
                } else {
                    UIUtils.showToast("暂无可添加的规则");
                }
            }
        });
    }

    /**
     * The entry quiz ("入驻试题答卷"): the questions of the reply's list are asked one by one (one
     * choice each, answered with its letter A, B, ...), then the answers are submitted.
     */
    public static void getsurvey_date(final BaseActivity2 activity) {
        post(activity, RetrofitHelper.getInstance_java("https://appapi-j.app.example")
                .requestsurvey_post_map(NetVisitor.getmap_java(new HashMap<String, String>(), activity)), "SURVEY", new OnResult() {
            @Override
            public void run(JsonObject result) {
                // Both list(result) calls read the same reply and return the same array.
                if (ok(result) && list(result).size() > 0) {
                    // Starts at question 0 with an empty answers object, which ask fills in and
                    // passes along.
                    ask(activity, list(result), 0, new JsonObject());
                } else if (result != null) {
                    UIUtils.showToast(getField(result, "msg"));
                }
            }
        });
    }

    /**
     * Asks one question per dialog and calls itself with index + 1 after each pick; when index
     * reaches the count, it submits the answers. Dismissing a dialog without picking ends the
     * chain, and nothing is submitted.
     */
    private static void ask(final BaseActivity2 activity, final JsonArray questions, final int index, final JsonObject answers) {
        // Stops if the screen closed between two questions.
        if (activity.isFinishing()) {
            return;
        }
        if (index == questions.size()) {
            Map<String, String> params = new HashMap<String, String>();
            // All answers go as one JSON string, for example {"q1":"B","q2":"A"}.
            params.put("answers", answers.toString());
            post(activity, RetrofitHelper.getInstance_java("https://appapi-j.app.example")
                    .requestersaveSurvey_post_map(NetVisitor.getmap_java(params, activity)), "SAVESURVEY", new OnResult() {
                @Override
                public void run(JsonObject result) {
                    if (result != null) {
                        UIUtils.showToast(getField(result, "msg"));
                    }
                }
            });
            return;
        }
        final JsonObject question = questions.get(index).getAsJsonObject();
        // A question without an options array shows an empty list, which the user can only
        // dismiss, ending the quiz.
        JsonArray options = question.has("options") && question.get("options").isJsonArray() ? question.getAsJsonArray("options") : new JsonArray();
        String[] items = new String[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = text(options.get(i));
        }
        // The title shows progress; for example, the second of five questions starts with "2/5 ".
        new AlertDialog.Builder(activity)
                .setTitle((index + 1) + "/" + questions.size() + " " + getField(question, "question"))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0-based, so the third option gives 'A' + 2 = 'C'. A repeated
                        // question id would overwrite the earlier answer.
                        answers.addProperty(getField(question, "id"), String.valueOf((char) ('A' + which)));
                        ask(activity, questions, index + 1, answers);
                    }
                })
                .show();
    }

    /** Page-stay entries of PublicResources.actlist whose upload is awaiting its answer. */
    private static final List<ActionBean> uploading = new ArrayList<ActionBean>();

    /** Page-stay log: queued in PublicResources.actlist and uploaded with what is still queued and not yet being uploaded. */
    public static void getpage(BaseActivity2 activity, String page, long startTime, long endTime) {
        // The new entry is queued before sending, so it stays in actlist if this upload fails.
        PublicResources.actlist.add(new ActionBean(page, startTime, endTime));
        // sent is a snapshot of actlist without the entries already in flight. Marking them as
        // uploading keeps the next getpage call from sending them twice. removeAll matches entries
        // with ActionBean.equals.
        final List<ActionBean> sent = new ArrayList<ActionBean>(PublicResources.actlist);
        sent.removeAll(uploading);
        uploading.addAll(sent);
        RetrofitHelper.getInstance_java("https://appapi-j.app.example/").request_post_JSON(sent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<Object>(activity) {
                    @Override
                    public void onNext(Object value) {
                        // On success the sent entries leave both lists; entries queued in the
                        // meantime stay for the next call.
                        PublicResources.actlist.removeAll(sent);
                        uploading.removeAll(sent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure they leave only uploading, so they remain in actlist and are
                        // resent with the next entry.
                        uploading.removeAll(sent);
                    }
                });
    }

    // ---------------------------------------------------------------- wallet and contracts

    /** Shows or hides the "funds occupied" bar for the given scope ("AGENCY" or "ALL"). */
    public static void check_zhanyong(BaseActivity2 activity, final LinearLayout ll_zhanyong, String orderNumber, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("orderNumber", orderNumber);
        NetVisitor.getInstance_Javajson2(params, activity, activity.getApplication(), "https://wallet-api.example/api/v1/amount/occupy/check", "ZHANYONG", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                JsonObject data = ok(result) ? data(result) : null;
                // Nothing changes on a failed reply or a null bar. isOccupy "1" shows the bar; any
                // other value hides it.
                if (ll_zhanyong != null && data != null) {
                    ll_zhanyong.setVisibility(getField(data, "isOccupy").equals("1") ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }

    /**
     * Before opening a channel's account: the other wallets must be empty, else the user is told
     * to withdraw first; then the account opening of the channel starts.
     */
    public static void has_balance(final String channel, final BaseActivity2 activity) {
        // Reloads the centre first, with its dialog, so the check uses fresh wallet amounts. The
        // callback runs only when that load was applied, so a failed or rejected load goes no
        // further.
        center(activity, true, new Runnable() {
            @Override
            public void run() {
                // Only HF and YB leave out their own wallet; YST and RB always count. For example,
                // opening HF with yb "0", yst "12.5" and rb "" gives 0 + 12.5 + 0 = 12.5 > 0, so
                // the user is told to withdraw.
                double rest = (channel.equals("HF") ? 0 : money(PublicResources.wallet_hf_usable_money))
                        + (channel.equals("YB") ? 0 : money(PublicResources.wallet_yb_usable_money))
                        + money(PublicResources.wallet_yst_usable_money) + money(PublicResources.wallet_rb_usable_money);
                if (rest > 0) {
                    show5("您的其他管理账户尚有余额，请先提现后再开通", activity);
                } else {
                    queryAccountOpenType(channel, activity);
                }
            }
        });
    }

    /**
     * Unparsable, empty or null text counts as 0; a NullPointerException from null input is caught
     * as well.
     */
    private static double money(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Opens the account-opening screen of the channel ("HF" or "YB") for the user's auth type. */
    public static void queryAccountOpenType(final String channel, final BaseActivity2 activity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelType", channel);
        activity.showLoadingDialog();
        NetVisitor.getInstance_Javajson2(params, activity, activity.getApplication(), "https://wallet-api.example/api/v1/wallet/queryAccountOpenType", "queryAccountOpenType", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                activity.dismissLoadingDialog();
                JsonObject data = ok(result) ? data(result) : null;
                if (data == null) {
                    return;
                }
                String authType = getField(data, "authType");
                boolean hf = channel.equals("HF");
                // PERSON and INDIVIDUAL each pick an HF or a YB screen. Any other authType gets
                // null and the message below. Any channel other than "HF" is treated as YB.
                Class<?> screen = authType.equals("PERSON") ? (hf ? BindHuifuPersonManageActivity.class : BindYeePayPersonManageActivity.class)
                        : authType.equals("INDIVIDUAL") ? (hf ? BindHuifuIndividualManageActivity.class : BindYeepayIndividualManageActivity.class) : null;
                if (screen == null) {
                    show5("暂不支持开通企业管理账户，请联系客服\n客服联系热线：400-000-0000", activity);
                    return;
                }
                Intent intent = new Intent(activity, screen);
                // Only the HF screens receive the come and bank_type extras.
                if (hf) {
                    intent.putExtra("come", "home");
                    intent.putExtra("bank_type", "SELF_COMPANY");
                }
                activity.startActivity(intent);
            }

            @Override
            public void failed(IOException e) {
                activity.dismissLoadingDialog();
            }
        });
    }

    /** Pays an existing order: locks its payment channel and opens the pay page. */
    public static void http_lockmoneytype(BaseActivity2 activity, String orderNumber) {
        // Hands the whole flow to the adapter's method of the same name.
        ObligationAdapter.http_lockmoneytype(activity, orderNumber);
    }

    /** Opens the contract (policy) page of the contract type. */
    public static void geturl(String urltype, final BaseActivity2 activity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("contractType", urltype);
        activity.showLoadingDialog();
        NetVisitor.getInstance_Javajson2(params, activity, activity.getApplication(), "https://unified-auth.example/api/v1/contract/template", "CONTRACTURL", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                activity.dismissLoadingDialog();
                // data is the page URL as text. An ok reply with an empty data falls through to
                // the toast, which shows its msg.
                if (ok(result) && !getField(result, "data").isEmpty()) {
                    web(activity, CommonWebViewActivity.class, getField(result, "data"), "合同详情");
                } else if (result != null) {
                    UIUtils.showToast(getField(result, "msg"));
                }
            }

            @Override
            public void failed(IOException e) {
                activity.dismissLoadingDialog();
            }
        });
    }

    /** E-sign (personal) authorisation for the phone; opens the signing page and closes dialog. */
    public static void getUrl_Eqb(final BaseActivity2 activity, String phone, final AlertDialog dialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        activity.showLoadingDialog();
        NetVisitor.getInstance_Javajson2(params, activity, activity.getApplication(), "https://unified-auth.example/api/v1/esign/getPersonSignUrl", "getUrl_Eqb", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                activity.dismissLoadingDialog();
                if (ok(result) && !getField(result, "data").isEmpty()) {
                    // The caller's dialog is closed only when the signing page is about to open;
                    // on any other reply it stays up.
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    web(activity, HTWebViewActivity2.class, getField(result, "data"), "电子签约");
                } else if (result != null) {
                    UIUtils.showToast(getField(result, "msg"));
                }
            }

            @Override
            public void failed(IOException e) {
                activity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Every web screen opened here gets the page as the "url" extra and the heading as the "title"
     * extra.
     */
    private static void web(Activity activity, Class<?> screen, String url, String title) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    // ---------------------------------------------------------------- other apps

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // resolveActivity returns null when no installed activity handles an alipays: view intent,
        // so the result only tells whether such a handler resolves.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Shares a web page to WeChat (scene 0: a chat, 1: moments). */
    public static void sharebitmap(String url, String title, String description, Bitmap thumb, int scene) {
        // The API object is created and registered on each share, using the application context
        // rather than a screen.
        IWXAPI api = WXAPIFactory.createWXAPI(GlobalApplication.getContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // The thumbnail is scaled to 120×120 with filtering; a null thumb sends the message
            // without one.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time makes transaction differ between shares, so each reply can be
        // matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // scene is passed through unchecked; the values are the ones named in the method comment.
        req.scene = scene;
        // sendReq's boolean only says whether the request was handed over, and it is only logged;
        // the caller gets no result.
        Log.i("RequestSender", "share " + url + " sent=" + api.sendReq(req));
    }
}
