package cn.drarenia.buy.Activity;

import java.util.HashMap;
import java.util.Map;

import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.netutils.HttpUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;

import com.google.gson.JsonObject;

/**
 * Replaces the card bound to the HF wallet (an Activity despite the name), e.g. when the bound
 * card is not enabled for quick pay. The same form as HuifuBindBankFragment; the binding applied
 * for with type "change" is confirmed on hf/bank/bind/change, naming the old card. Extras: "logo",
 * "cardNo", "name" and "bid" of the card bound now (all optional).
 */
public class ChangBindBankFragment extends HuifuBindBankFragment {

    @Override
    protected String title() {
        return "更换银行卡";
    }

    @Override
    protected void sendCode(String cardNo, String bank, String phone) {
        HttpUtils.ValidateCodeTask4(PublicResources.user_type, bank, cardNo, phone, provinceId, cityId, districtId,
                PublicResources.user_type, this, btnCode, "change");
    }

    @Override
    protected void submit(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("reqSeq", PublicResources.tranceNum);
        map.put("smsCode", code);
        String oldCard = getIntent().getStringExtra("cardNo");
        String bid = getIntent().getStringExtra("bid");
        map.put("oldBankNo", oldCard == null ? "" : oldCard);
        map.put("bid", bid == null ? "" : bid);
        send(RetrofitHelper.getInstance_java(HOST).requestbankbang_post_map(NetVisitor.getmap_java(map, this)), "bind/change");
    }

    @Override
    protected void answered(String tag, JsonObject response) {
        done("更换成功");
    }
}
