package cn.drarenia.buy.netutils;

import java.util.Comparator;

import cn.drarenia.buy.bean.AccountInfoBean;

/**
 * Orders saved accounts by their last login time (seconds, as text), earliest first. Accounts
 * without a time come first.
 */
public class sortClass2 implements Comparator<AccountInfoBean> {

    @Override
    public int compare(AccountInfoBean a, AccountInfoBean b) {
        return Long.compare(seconds(a), seconds(b));
    }

    private static long seconds(AccountInfoBean bean) {
        return bean.getTime() == null || bean.getTime().isEmpty() ? 0 : Long.parseLong(bean.getTime());
    }
}
