/*
 * Describes one order request: a list of per-order inputs, created empty so callers can add to it
 * directly, plus order, payment, promoter, product and receive-type strings.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class submitwares extends BeanFather implements Serializable {
    public List<waresOrderMainConfirmInput> waresOrderMainConfirmInput=new ArrayList<waresOrderMainConfirmInput>();
    public String orderType;
    public String payType;
    public String promoteUserId;
    public String productId;
    public String receiveType;
}
