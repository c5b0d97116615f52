package cn.drarenia.buy.bean;

/**
 * Placeholder row type; nothing reads or writes its contents.
 */
public class HouseBean {
}
