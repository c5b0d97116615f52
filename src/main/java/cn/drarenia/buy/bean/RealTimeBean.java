/*
 * Holds title, image, price, URL and name_id strings plus a Gson JsonArray, and supports Java
 * serialization by storing that array as its JSON text. writeObject and readObject must stay in
 * step: both handle the default fields first and then one extra object, which is either a String
 * or null.
 */
package cn.drarenia.buy.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RealTimeBean implements Serializable {
	private String realtimetitle, realtimeImg,realtimePrice, realtimeurl, name_id;
	/**
	 * Marked transient so default serialization skips it. The custom writeObject and readObject
	 * pair below carries it instead.
	 */
	private transient JsonArray array;

	public RealTimeBean(String realtimetitle) {
		this.realtimetitle = realtimetitle;
	}
	
	public RealTimeBean(String realtimetitle,String name_id) {
		this.realtimetitle = realtimetitle;
		this.name_id = name_id;
	}
	
	public RealTimeBean() {
	}
	
	
	public String getRealtimePrice() {
		return realtimePrice;
	}

	public void setRealtimePrice(String realtimePrice) {
		this.realtimePrice = realtimePrice;
	}

	public String getName_id() {
		return name_id;
	}
	public void setName_id(String name_id) {
		this.name_id = name_id;
	}
	public JsonArray getArray() {
		return array;
	}
	public void setArray(JsonArray array) {
		this.array = array;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Writing null for a missing array lets readObject restore null rather than an empty
		// array.
		out.writeObject(array == null ? null : array.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		// The text came from JsonArray.toString, so it parses back to an array with the same
		// elements.
		array = json == null ? null : new JsonParser().parse(json).getAsJsonArray();
	}
	public String getRealtimetitle() {
		return realtimetitle;
	}

	public void setRealtimetitle(String realtimetitle) {
		this.realtimetitle = realtimetitle;
	}

	public String getRealtimeImg() {
		return realtimeImg;
	}

	public void setRealtimeImg(String realtimeImg) {
		this.realtimeImg = realtimeImg;
	}

	public String getRealtimeurl() {
		return realtimeurl;
	}

	public void setRealtimeurl(String realtimeurl) {
		this.realtimeurl = realtimeurl;
	}
	
}
