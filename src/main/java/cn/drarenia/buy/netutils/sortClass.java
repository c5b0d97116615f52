package cn.drarenia.buy.netutils;

import java.math.BigDecimal;
import java.util.Comparator;

import cn.drarenia.buy.bean.ShopBean;

/**
 * Orders wallet rows by the balance held in level, smallest first. A balance that is not a number
 * throws NumberFormatException.
 */
public class sortClass implements Comparator<ShopBean> {

    @Override
    public int compare(ShopBean a, ShopBean b) {
        return new BigDecimal(a.getLevel()).compareTo(new BigDecimal(b.getLevel()));
    }
}
