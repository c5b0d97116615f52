/*
 * Holds one contact's name, phone number, sort key and display fields, and derives a normalized
 * number when it is constructed. Equality and hashing use only name, number and sortKey, so
 * contacts that differ only in checked state, group, post, photo or company are equal and collapse
 * into one entry in hash sets and maps.
 */
package cn.drarenia.buy.bean;

public class Contact {
    public String name;
    public String number;//号码
    public String simpleNumber;//去除空格和-号后的号码
    public String sortKey;//排序关键字
    public String groupID;
    public String post;
    public String photo;
    public String companyId;
    public boolean ischeked;

    public Contact(String name, String number,String sortKey, boolean ischeked,String groupID,String post,String photo,String companyId) {
		super();
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
		this.ischeked=ischeked;
		this.groupID=groupID;
		this.post=post;
		this.photo=photo;
		this.companyId=companyId;

		// A null number leaves simpleNumber null. Otherwise hyphens and whitespace are removed, so
		// "12-34 56" becomes "123456". simpleNumber is computed only here, so later changes to the
		// public number field leave it stale.
		if(number!=null)
		this.simpleNumber=number.replaceAll("\\-|\\s", "");
	}
    
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result +((number == null) ? 0 : number.hashCode());
		result = prime * result +((sortKey == null) ? 0 : sortKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Contact other = (Contact) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (number == null) {
			if (other.number != null)
				return false;
		} else if (!number.equals(other.number))
			return false;
		if (sortKey == null) {
			if (other.sortKey != null)
				return false;
		} else if (!sortKey.equals(other.sortKey))
			return false;
		return true;
	}


    
}
