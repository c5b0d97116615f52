/*
 * Holds a wallet, fund-record or product row as Strings that start null, plus one public list of
 * SKU options. Getters return values as stored and setters store them unchanged, with no parsing:
 * price, fee and stock are all text.
 */
package cn.drarenia.buy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet, fund-record and product row. product_sku starts empty, never null.
 */
public class ShopBean {
	private String area;
	private String brand;
	private String businessImg;
	private String category;
	private String companyname;
	private String ctype;
	/**
	 * fee and price are text, so totals built from them need parsing, and null means the value was
	 * never given.
	 */
	private String fee;
	private String house;
	private String id;
	/**
	 * img and imgpath are separate fields; setting imgpath leaves img as it was.
	 */
	private String img;
	private String imgpath;
	private String in_count_way;
	private String level;
	private String material;
	private String name;
	private String place;
	private String price;
	private String specs;
	/**
	 * stock is text, so comparing it with a wanted quantity needs it parsed first.
	 */
	private String stock;
	private String style;
	private String time;
	private String title;
	private String unit;
	/**
	 * Public and created per row, so each ShopBean has its own list that callers fill and read
	 * directly; nothing here limits its size or checks for duplicate options.
	 */
	public List<ProductBean> product_sku = new ArrayList<ProductBean>();
	public String getArea() {
		return area;
	}
	public String getBrand() {
		return brand;
	}
	public String getBusinessImg() {
		return businessImg;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCompanyname() {
		return companyname;
	}
	public String getCtype() {
		return ctype;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getHouse() {
		return house;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getIn_count_way() {
		return in_count_way;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMaterial() {
		return material;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSpecs(String specs) {
		this.specs = specs;
	}
	public String getStock() {
		return stock;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
