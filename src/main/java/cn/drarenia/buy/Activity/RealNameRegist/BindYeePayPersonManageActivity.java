/*
 * Keeps the parent's form and checks but swaps three things: the region tree for a second shared
 * list, the code request for one sent to the phone alone, and the confirmation for a single
 * submission of every field. Nothing here fills tranceNum, so codeRequested() is forced true and
 * the next button submits once a code is typed. authType() is the one value the
 * individual-business subclass changes.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import cn.drarenia.buy.Activity.HuifuBindBankFragment;
import cn.drarenia.buy.netutils.HttpUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a YB (易宝) management account for a person on the bank-card form: YB's region tree
 * (HttpUtils.getarea2), the SMS code from yb/bank/sendSms (HttpUtils.ValidateYBCodeTask), then
 * one submission of card, region, phone and code.
 */
public class BindYeePayPersonManageActivity extends HuifuBindBankFragment {

    @Override
    protected String title() {
        return "开通易宝个人账户";
    }

    protected String authType() {
        return "PERSON";
    }

    @Override
    protected List<Province> areas() {
        // The parent's onCreate and area row read this list, so both loading and picking use the
        // YB tree.
        return PublicResources.areaList2;
    }

    @Override
    protected void loadAreas() {
        HttpUtils.getarea2("", this);
    }

    @Override
    protected void sendCode(String cardNo, String bank, String phone) {
        // Only the phone goes to the code request; the card, bank and region are sent with the
        // code in submit().
        HttpUtils.ValidateYBCodeTask(phone, "open", this, btnCode);
    }

    /**
     * The YB code request keeps no order number; the server checks the code itself.
     */
    @Override
    protected boolean codeRequested() {
        return true;
    }

    @Override
    protected void submit(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("authType", authType());
        // The fields are read again at submit time, so any edits made after the code request are
        // what get sent.
        map.put("bankCardNo", cardNumber());
        map.put("bankName", bankName.getText().toString().trim());
        map.put("phone", bankPhone.getText().toString().trim());
        map.put("province", provinceId);
        map.put("city", cityId);
        if (districtId != null) {
            map.put("district", districtId);
        }
        map.put("smsCode", code);
        showLoadingDialog();
        // Goes through NetVisitor's JSON call instead of the parent's send(), so the parent's
        // answered() and its onError toast are not used here.
        NetVisitor.getInstance_Javajson2(map, this, getApplication(), "https://wallet-api.shop.example/api/v1/yb/account/open/submit",
                "yb/account/open", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        dismissLoadingDialog();
                        if (result == null) {
                            return;
                        }
                        if (result.get("code").getAsString().equals("1")) {
                            PublicResources.FINDISREFRESH = true;
                            done("开户成功");
                        } else if (result.has("msg") && !result.get("msg").isJsonNull()) {
                            UIUtils.showToast(result.get("msg").getAsString());
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // A failed call only closes the dialog; no message is shown.
                        dismissLoadingDialog();
                    }
                });
    }
}
