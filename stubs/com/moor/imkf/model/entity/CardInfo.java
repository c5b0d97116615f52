// Stand-in for the 7moor customer-service SDK's com.moor.imkf.model.entity.CardInfo: a card (goods) sent into a chat;
// the app only ever sets none.
package com.moor.imkf.model.entity;

public class CardInfo {
}
