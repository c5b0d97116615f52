package cn.drarenia.buy.bean;

/**
 * Spellings of a name used for searching: the initials and the whole pinyin. Both start empty so
 * callers can append to them.
 */
public class SortToken {
	public String simpleSpell = "";
	public String wholeSpell = "";

	@Override
	public String toString() {
		return "SortToken [simpleSpell=" + simpleSpell + ", wholeSpell=" + wholeSpell + "]";
	}
}
