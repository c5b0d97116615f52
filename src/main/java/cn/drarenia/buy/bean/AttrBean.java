/*
 * Holds one attribute or SKU entry as plain mutable state. Every value except num is a String, so
 * price, stock and the other numeric-looking fields are neither parsed nor checked here, and
 * callers convert them. Several accessor names differ from the field they read and write. The
 * public lists let entries nest inside further AttrBean entries.
 */
package cn.drarenia.buy.bean;

import java.util.ArrayList;
import java.util.List;

public class AttrBean {
	private String unit,img;
	/**
	 * ID and specs_template_id start as "0" and sku_type as "1", and the text fields on the next
	 * lines start empty, so their getters return non-null values before any setter runs. unit,
	 * img, info, hot, title, title_mingxi, channel_type and payment_mode start null, and num
	 * starts at 0.
	 */
	private String ID="0";
	private String attr_woodname="",specs="",attr_level="",remark="";
	private String price="",stock="";
	private String market_price="",unit_id="";
	private String start_number="";
	/**
	 * choose_type and zhan_type start with fixed strings that any setter call replaces, and
	 * nothing here limits them to those values.
	 */
	private String choose_type="danping";
	private String zhan_type="zhankai";
	private int num;
	private String info,hot;
	private String sku_type="1";
	private String max_number="";
	private String specs_template_id="0";
	/**
	 * The three lists are public, have no accessors and are created empty with each instance, so
	 * callers add to them directly without a null check.
	 */
	public List<String> specs_params=new ArrayList<String>();
	public List<String> specs_max_params=new ArrayList<String>();
	/**
	 * details_params holds child AttrBean objects that have their own lists, so entries can form a
	 * tree of any depth.
	 */
	public List<AttrBean> details_params=new ArrayList<AttrBean>();
	private String title,title_mingxi;
	private String channel_type, payment_mode;
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getSpecs_template_id() {
		return specs_template_id;
	}
	public void setSpecs_template_id(String specs_template_id) {
		this.specs_template_id = specs_template_id;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	/**
	 * getName and setName use attr_woodname. In the same way, Size maps to specs, Level to
	 * attr_level and Beiz to remark.
	 */
	public String getName() {
		return  attr_woodname;
	}
	public void setName(String name) {
		this.attr_woodname = name;
	}
	public String getSize() {
		return  specs;
	}
	public void setSize(String size) {
		this.specs = size;
	}
	public String getLevel() {
		return  attr_level;
	}
	public void setLevel(String level) {
		this.attr_level = level;
	}
	public String getBeiz() {
		return  remark;
	}
	public void setBeiz(String beiz) {
		this.remark = beiz;
	}
	public String getUnit_id() {
		return unit_id;
	}
	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}
	public String getZhan_type() {
		return zhan_type;
	}
	public void setZhan_type(String zhan_type) {
		this.zhan_type = zhan_type;
	}
	public String getChoose_type() {
		return choose_type;
	}
	public void setChoose_type(String choose_type) {
		this.choose_type = choose_type;
	}
	public String getSku_type() {
		return sku_type;
	}
	public void setSku_type(String sku_type) {
		this.sku_type = sku_type;
	}
	/**
	 * None of the price-named accessors below touch price: Start_price maps to start_number,
	 * End_price to max_number and Normal_price to market_price.
	 */
	public String getStart_price() {
		return start_number;
	}
	public void setStart_price(String start_price) {
		this.start_number = start_price;
	}
	public String getEnd_price() {
		return max_number;
	}
	public void setEnd_price(String end_price) {
		this.max_number = end_price;
	}
	public String getNormal_price() {
		return market_price;
	}
	public void setNormal_price(String normal_price) {
		this.market_price = normal_price;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle_mingxi() {
		return title_mingxi;
	}
	public void setTitle_mingxi(String title_mingxi) {
		this.title_mingxi = title_mingxi;
	}
	
	public String getChannel_type() {
		return channel_type;
	}
	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}
	public String getPayment_mode() {
		return payment_mode;
	}
	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}
}
