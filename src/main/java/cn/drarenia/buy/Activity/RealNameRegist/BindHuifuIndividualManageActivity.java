/*
 * Reuses the parent's person-account flow unchanged and swaps only the title and the four Retrofit
 * calls. query, apply, verify and result therefore go to the individual-business endpoints on the
 * same host. The step order, the SMS handling and the closing refresh all come from the parent.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Opens an HF (汇付) management account for an individual business: the person flow of
 * BindHuifuPersonManageActivity on the hf/individual/account/open endpoints.
 */
public class BindHuifuIndividualManageActivity extends BindHuifuPersonManageActivity {

    @Override
    protected String title() {
        return "开通汇付个体工商户账户";
    }

    @Override
    protected Observable<JsonObject> query(Map<String, String> map) {
        return helper().requesthfindividualquery_post_map(map);
    }

    @Override
    protected Observable<JsonObject> apply(Map<String, String> map) {
        return helper().requesthfindividualone_post_map(map);
    }

    @Override
    protected Observable<JsonObject> verify(Map<String, String> map) {
        return helper().requesthfindividualtwo_post_map(map);
    }

    @Override
    protected Observable<JsonObject> result(Map<String, String> map) {
        return helper().requesthfindividualthree_post_map(map);
    }
}
