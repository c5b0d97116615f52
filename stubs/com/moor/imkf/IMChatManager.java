// Stand-in for the 7moor customer-service SDK's com.moor.imkf.IMChatManager: keeps the card a chat would open with.
package com.moor.imkf;

import com.moor.imkf.model.entity.CardInfo;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private CardInfo cardInfo;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
