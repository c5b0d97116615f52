/*
 * Shows the account header and a fixed menu of account screens, and opens the screen chosen. A tap
 * on a list row or on the header goes through open. open maps the row's position in ROWS to the
 * class at the same index of SCREENS, checks the login where needed and adds the extras that
 * screen reads. Each onResume first redraws the header from the shared PublicResources fields.
 * When logged in, it then asks the user centre for fresh values, writes the answer into
 * PublicResources and into this fragment's userType and agentMoney, and redraws the header from
 * them.
 */
package cn.drarenia.buy.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.drarenia.buy.Activity.ChooseBale_shopActivity;
import cn.drarenia.buy.Activity.HelpcenterActivity;
import cn.drarenia.buy.Activity.HomepageNoticeActivity;
import cn.drarenia.buy.Activity.MyCollectActivity2;
import cn.drarenia.buy.Activity.MyGaoYongActivity;
import cn.drarenia.buy.Activity.MyObligationFragment;
import cn.drarenia.buy.Activity.MyYouXuanActivity;
import cn.drarenia.buy.Activity.My_Share_Activity;
import cn.drarenia.buy.Activity.MycapitalDetailActivity;
import cn.drarenia.buy.Activity.MycapitalNowActivity;
import cn.drarenia.buy.Activity.OrderFragment1;
import cn.drarenia.buy.Activity.RechargeFragment;
import cn.drarenia.buy.Activity.SettingFragment;
import cn.drarenia.buy.Activity.SuNingBankmanageFragment;
import cn.drarenia.buy.Activity.SupplyPageDataFragment;
import cn.drarenia.buy.Activity.Tansfer_outActivity;
import cn.drarenia.buy.Activity.WithdrawFragment;
import cn.drarenia.buy.Activity.WithdrawFragment2;
import cn.drarenia.buy.Activity.WithdrawHandleActivity;
import cn.drarenia.buy.Activity.Withdraw_xianxiaFragment;
import cn.drarenia.buy.Activity.meansFragment;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.Http.configuration;
import cn.drarenia.buy.R;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * The 我的 (mine) tab of MainTabActivity2: the account header (avatar, name, phone, wallet
 * balances) from the user centre, and a list of rows, one for each of the account's own screens.
 * Every row but 设置 and 帮助中心 asks for a login first.
 */
public class AccountInfoFragment3 extends BaseFragment {

    /**
     * Row labels in display order. The position tapped in the list is used as an index into
     * SCREENS, so both arrays must keep the same length (21) and the same order. A row added here
     * needs its class added at the same place there.
     */
    private static final String[] ROWS = {"我的资料", "设置", "消息中心", "帮助中心", "我的收藏", "待付款",
            "全部待收取", "热门推荐", "热销榜", "分享", "货款明细", "迁移前资金明细", "资金统计", "充值", "提现",
            "苏宁钱包提现", "提现处理中", "余额结清", "转出", "苏宁银行卡", "切换账号"};
    /**
     * Screen opened for each row of ROWS at the same index; index 0 is also what a tap on the
     * header opens.
     */
    private static final Class<?>[] SCREENS = {meansFragment.class, SettingFragment.class,
            HomepageNoticeActivity.class, HelpcenterActivity.class, ChooseBale_shopActivity.class,
            MyObligationFragment.class, OrderFragment1.class, MyGaoYongActivity.class, MyYouXuanActivity.class,
            My_Share_Activity.class, MycapitalNowActivity.class, MycapitalDetailActivity.class,
            SupplyPageDataFragment.class, RechargeFragment.class, WithdrawFragment.class, WithdrawFragment2.class,
            WithdrawHandleActivity.class, Withdraw_xianxiaFragment.class, Tansfer_outActivity.class,
            SuNingBankmanageFragment.class, MyCollectActivity2.class};

    private ImageView avatar;
    private TextView name, phone, money;
    /**
     * Account type from the user centre ("PERSON" or a business type); the profile and settings
     * screens label the name row by it.
     */
    private String userType;
    /** The agent wallet's usable balance from the user centre: what 转出 may move out. */
    private String agentMoney = "0.00";

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public AccountInfoFragment3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.account_info_layout3, container, false);
        avatar = layout.findViewById(R.id.iv_account_info);
        name = layout.findViewById(R.id.tv_name);
        phone = layout.findViewById(R.id.tv_phone);
        money = layout.findViewById(R.id.tv_money);
        // Tapping the header is the same as tapping row 0, so it goes through the same login check
        // as that row.
        layout.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(0);
            }
        });
        ListView list = layout.findViewById(R.id.lv_account);
        // ROWS is shown as plain one-line text items, so the list position passed to open equals
        // the ROWS index.
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, ROWS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity2.PAGENAME = "我的";
        // The header is drawn at once from cached values. It is then right when no request is made
        // (logged out) or when the request fails, and a successful answer redraws it.
        showHeader();
        // The request needs a BaseActivity2 host; with any other host the header keeps the cached
        // values.
        if (PublicResources.LOGIN_SUCCESS && getActivity() instanceof BaseActivity2) {
            loadUserCenter((BaseActivity2) getActivity());
        }
    }

    private void open(int row) {
        FragmentActivity activity = getActivity();
        // getActivity() is null while the fragment is not attached, and then nothing is opened.
        if (activity == null) {
            return;
        }
        Class<?> screen = SCREENS[row];
        // Only the settings and help screens open without a login. For every other row
        // validateLoginStatus must return true, or the tap does nothing here.
        if (screen != SettingFragment.class && screen != HelpcenterActivity.class
                && !PublicResources.validateLoginStatus(activity)) {
            return;
        }
        // Prefers the type from this fragment's last user-centre answer, then the shared
        // PublicResources.user_type, and falls back to "PERSON", so the extra is never null.
        String type = userType != null ? userType : PublicResources.user_type != null ? PublicResources.user_type : "PERSON";
        Intent intent = new Intent(activity, screen);
        if (screen == meansFragment.class) {
            intent.putExtra("user_type", type);
            intent.putExtra("accessKeyId", PublicResources.accessKeyId);
            intent.putExtra("accessKeySecret", PublicResources.accessKeySecret);
            intent.putExtra("dir", PublicResources.dir);
        } else if (screen == SettingFragment.class) {
            intent.putExtra("user_type", type);
        } else if (screen == Withdraw_xianxiaFragment.class) {
            // The 通联 usable balance is read at tap time, so it is whatever loadUserCenter or other
            // code last stored.
            intent.putExtra("money", PublicResources.wallet_yst_usable_money);
        } else if (screen == Tansfer_outActivity.class) {
            intent.putExtra("user_money", agentMoney);
        } else if (screen == SupplyPageDataFragment.class && activity instanceof BaseActivity2) {
            RequestSender.getWallets((BaseActivity2) activity); // it shows PublicResources.realtimeitems
            return;
        } else if (screen == MycapitalNowActivity.class && activity instanceof BaseActivity2) {
            RequestSender.getList((BaseActivity2) activity, "HF"); // its tabs, as from the statistics tab
            return;
        }
        startActivity(intent);
    }

    private void showHeader() {
        if (!PublicResources.LOGIN_SUCCESS) {
            // Logged out: the balance line is cleared and the default avatar drawable is shown.
            name.setText("未登录");
            phone.setText("点击登录");
            money.setText("");
            avatar.setImageResource(R.drawable.yinglian);
            return;
        }
        String tel = PublicResources.PHONE;
        // Masks all but the first three and last four characters when the number is longer than 8,
        // e.g. 13812345678 becomes 138****5678; shorter numbers are shown as they are.
        if (tel != null && tel.length() > 8) {
            tel = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
        }
        String realName = PublicResources.REAL_NAME;
        // With no real name, the masked phone is also shown as the name.
        name.setText(realName != null && !realName.isEmpty() ? realName : tel);
        phone.setText(tel);
        money.setText("可用余额  通联 " + PublicResources.wallet_yst_usable_money + "元  苏宁 "
                + PublicResources.wallet_rb_usable_money + "元  汇付 " + PublicResources.wallet_hf_usable_money + "元");
        // Without an avatar URL the image view is left as it is, which after a logged-out draw is
        // the default drawable.
        if (PublicResources.MAPURL != null && !PublicResources.MAPURL.isEmpty()) {
            DownImage.displayRoundImage4(PublicResources.MAPURL, avatar, avatar.getContext(), 0, R.drawable.yinglian);
        }
    }

    /**
     * Reads the user centre: account type, name, phone, avatar and the three wallets.
     */
    private void loadUserCenter(final BaseActivity2 activity) {
        final String token = GlobalApplication.TOKEN; // an answer for an account logged out or switched since is dropped
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(),
                "https://api.shop.example/v6/user/getUserCenter", "CENTER", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        // The answer is used only when code is "1", data is an object, the
                        // fragment still has a view to draw into and the token is the one the
                        // request was sent with. Anything else is dropped before any shared field
                        // is touched.
                        if (result == null || !result.get("code").getAsString().equals("1")
                                || !result.get("data").isJsonObject() || getView() == null
                                || !java.util.Objects.equals(token, GlobalApplication.TOKEN)) {
                            return;
                        }
                        JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                        // userType is set first because it chooses which auth_info field holds the
                        // name: realname for "PERSON", company_name for any other type.
                        userType = RequestSender.getField(data, "type");
                        JsonObject auth = object(data, "auth_info");
                        if (auth != null) {
                            String realName = RequestSender.getField(auth, "PERSON".equals(userType) ? "realname" : "company_name");
                            // An empty name keeps the previous REAL_NAME; an empty phone or logo
                            // below likewise keeps the earlier value.
                            if (!realName.isEmpty()) {
                                PublicResources.REAL_NAME = realName;
                            }
                        }
                        JsonObject user = object(data, "user_info");
                        if (user != null) {
                            // The account the token belongs to (it changes when accounts are switched).
                            PublicResources.REAL_ID = RequestSender.getField(user, "user_id");
                            String mobile = RequestSender.getField(user, "mobilePhone");
                            if (!mobile.isEmpty()) {
                                PublicResources.PHONE = mobile;
                            }
                            String logo = RequestSender.getField(user, "store_log_url");
                            if (!logo.isEmpty()) {
                                PublicResources.MAPURL = logo;
                            }
                        }
                        // Each wallet is read only when its object is present. A missing one keeps
                        // its last values in PublicResources (or agentMoney), so the header and
                        // the withdraw and transfer rows may show older balances.
                        JsonObject wallet = object(data, "wallet");
                        if (wallet != null) {
                            JsonObject yst = object(wallet, "wallet_yst");
                            JsonObject rb = object(wallet, "wallet_rb");
                            JsonObject hf = object(wallet, "wallet_hf");
                            JsonObject agent = object(wallet, "wallet_agent");
                            if (yst != null) {
                                PublicResources.wallet_yst_usable_money = RequestSender.getField(yst, "usable_money");
                                PublicResources.wallet_yst_is_open = RequestSender.getField(yst, "is_open");
                            }
                            if (rb != null) {
                                PublicResources.wallet_rb_usable_money = RequestSender.getField(rb, "usable_money");
                                PublicResources.wallet_rb_is_open = RequestSender.getField(rb, "is_open");
                            }
                            if (hf != null) {
                                PublicResources.wallet_hf_usable_money = RequestSender.getField(hf, "usable_money");
                                PublicResources.wallet_hf_is_open = RequestSender.getField(hf, "is_open");
                            }
                            if (agent != null) {
                                agentMoney = RequestSender.getField(agent, "usable_money");
                            }
                        }
                        // Redraws only after every field from this answer is written, so the
                        // header shows one answer's values together.
                        showHeader();
                        // Keeps the account list current, with a gesture drawn since (CLOSELOCK).
                        configuration.savePhone(activity);
                    }

                    // A failed request is ignored, and the header keeps what onResume drew.
                    @Override
                    public void failed(IOException e) {
                    }
                });
    }

    /**
     * Returns the child object, or null when the parent is null, the key is absent or its value is
     * not a JSON object (a JSON null, string or array). Callers can then test a single null, even
     * for objects nested in another optional one.
     */
    private static JsonObject object(JsonObject parent, String key) {
        return parent != null && parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : null;
    }
}
