/*
 * Turns the parent's bind form into a chain of requests. Each request goes through the parent's
 * send() with a tag that answered() switches on. onCreate first asks for the current step, and the
 * code button sends the apply request, whose answer stores reqSeq and starts the countdown. The
 * next button sends verify; its success sends the result request, and that success refreshes the
 * other screens and closes this one. The four endpoint methods are what the individual-business
 * subclass changes.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.os.Bundle;

import cn.drarenia.buy.Activity.HuifuBindBankFragment;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an HF (汇付) person management account on the bank-card form: step one applies with the
 * card and sends the SMS code (its reqSeq is kept), step two verifies the code, step three reads
 * the outcome. An account already opened (step query answers step 3) is reported and the screen
 * closes. Extras: "come" ("home"), "bank_type" (sent as bankType).
 */
public class BindHuifuPersonManageActivity extends HuifuBindBankFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the form exists before a step answer can close the screen.
        send(query(NetVisitor.getmap_java(new HashMap<String, String>(), this)), "step/query");
    }

    @Override
    protected String title() {
        return "开通汇付个人账户";
    }

    /**
     * All four endpoint methods build on this, using the parent's HOST.
     */
    protected RetrofitHelper helper() {
        return RetrofitHelper.getInstance_java(HOST);
    }

    protected Observable<JsonObject> query(Map<String, String> map) {
        return helper().requesthquery_post_map(map);
    }

    protected Observable<JsonObject> apply(Map<String, String> map) {
        return helper().requesthfpersonone_post_map(map);
    }

    protected Observable<JsonObject> verify(Map<String, String> map) {
        return helper().requesthfpersontwo_post_map(map);
    }

    protected Observable<JsonObject> result(Map<String, String> map) {
        return helper().requesthfpersonthree_post_map(map);
    }

    @Override
    protected void sendCode(String cardNo, String bank, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", cardNo);
        map.put("bankName", bank);
        map.put("phone", phone);
        // The picker sets provinceId and cityId together, and cardChecked() has passed before this
        // runs.
        map.put("province", provinceId);
        map.put("city", cityId);
        // A pick with no county leaves districtId null, so the key is left out instead of being
        // sent empty.
        if (districtId != null) {
            map.put("district", districtId);
        }
        String bankType = getIntent().getStringExtra("bank_type");
        if (bankType != null) {
            map.put("bankType", bankType);
        }
        // The apply request replaces the parent's code request, so tranceNum is filled in
        // answered() from this reply.
        send(apply(NetVisitor.getmap_java(map, this)), "step/one");
    }

    @Override
    protected void submit(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("reqSeq", PublicResources.tranceNum);
        map.put("smsCode", code);
        send(verify(NetVisitor.getmap_java(map, this)), "step/two");
    }

    @Override
    protected void answered(String tag, JsonObject response) {
        // data is decoded only when it is a JSON object; otherwise every step below sees null.
        JsonObject data = response.has("data") && response.get("data").isJsonObject()
                ? RequestSender.decodeJsonStr(response.get("data").toString()) : null;
        switch (tag) {
            case "step/query":
                // A step of 3 or more means the account is already opened. Below 3, or with no
                // data, the form stays open.
                if (data != null && RequestSender.getField2(data, "step") >= 3) {
                    UIUtils.showToast("管理账户已开通");
                    finish();
                }
                break;
            case "step/one":
                // With no data, tranceNum becomes "", so codeRequested() still holds back the next
                // button.
                PublicResources.tranceNum = data == null ? "" : RequestSender.getField(data, "reqSeq");
                UIUtils.showToast("请注意查收短信");
                // The countdown starts only after a successful apply. A failed apply shows just
                // the server's msg.
                new CountTimerUtil(btnCode).doCountDown();
                break;
            case "step/two":
                Map<String, String> map = new HashMap<>();
                map.put("reqSeq", PublicResources.tranceNum);
                // The outcome is read as soon as the code is accepted, using the same reqSeq.
                send(result(NetVisitor.getmap_java(map, this)), "step/three");
                break;
            case "step/three":
                PublicResources.FINDISREFRESH = true;
                done("开户成功");
                break;
        }
    }
}
