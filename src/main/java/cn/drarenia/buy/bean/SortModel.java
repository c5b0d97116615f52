/*
 * Adds sortLetters and a sortToken to Contact. equals and hashCode are inherited, so these added
 * fields never affect equality or hashing.
 */
package cn.drarenia.buy.bean;

public class SortModel extends Contact {
	public String sortLetters;

	public SortToken sortToken = new SortToken();

	public SortModel( String name, String number,String sortKey, boolean ischeked,String groupID,String post,String photo,String companyId) {
		super(name, number, sortKey, ischeked,groupID,post,photo,companyId);
	}

	@Override
	public String toString() {
		return "SortModel [sortLetters=" + sortLetters + ", sortToken="
				+ sortToken.toString() + "]";
	}

	public boolean isSelected(){
		return false;
	}
}
