/*
 * Pairs one receipt with a product list that starts empty rather than null.
 */
package cn.drarenia.buy.bean;

import java.util.ArrayList;
import java.util.List;

public class waresOrderMainConfirmInput {
    public ReceiptBean receipt;
    public List<productList> productList=new ArrayList<productList>();
}
