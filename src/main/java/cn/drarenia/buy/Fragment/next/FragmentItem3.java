/*
 * Shows one product's details from a ShopBean passed to the constructor, inside an
 * AdvancedPlayActivity2 host. onCreateView inflates the layout once and keeps it in rootView.
 * initview then copies the bean's fields into the text views, picks one of two layout blocks by
 * the bean's ctype, feeds the SKU list to a shopattrAdapter, and wires the licence row to open
 * PreviewDelActivity. The host activity is stored in main and serves as the Context for the image
 * loader, the adapter and the preview intent, so the fragment must be attached to an
 * AdvancedPlayActivity2 before its view is created.
 */
package cn.drarenia.buy.Fragment.next;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Adapter.shopattrAdapter;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.image.PreviewDelActivity;
import cn.drarenia.buy.netutils.DownImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentItem3 extends Fragment{
	private ListView repay_record;
	boolean flag = false;
	private WebView webView;

	private AdvancedPlayActivity2 main;
	private TextView sax,tv_open,farname, age, address, job, hangye, marry, fuzai, comScale, comname,
			comTrade, comphone,farIdtype,farId, hashome, hascar,hasshui, hastime,name,quyu,comyyzz,specs,style,leave,idType,personid,phone,shouru,unit,qita,xingz,yongtu,zhenxin;
	private ImageView iv_open;
	private String shopcategory;
	private String vaule;
	/**
	 * Copy of bean.product_sku shown by the attribute list; it is cleared and refilled each time
	 * initview runs.
	 */
	List<ProductBean> attlist = new ArrayList<>();
	/**
	 * Holds only the licence image URL when the preview opens; it is cleared first so repeated
	 * taps never pass more than one entry.
	 */
	List<String> urls = new ArrayList<>();
	private LinearLayout person,see_more, ll_more,commeny;
	/**
	 * Null when the no-argument constructor is used; initview then stops right after looking up
	 * shop_name, and the view keeps its layout defaults.
	 */
	private ShopBean bean;
	private LinearLayout jianjie;
	private TextView tv_info1;
	public FragmentItem3() {

	}
	public FragmentItem3(ShopBean bean) {
		this.bean = bean;
	}
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and filled only on the first call; later calls return the same tree
		// with its filled-in text.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.xq_borrower_details, container, false);
			main = (AdvancedPlayActivity2) getActivity();
			initview(rootView);
		} else {
			// A view can have only one parent, so the cached root is detached from its old
			// container before the caller attaches it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private TextView workCity, workCity2;

	private void initview(final View v) {
		TextView shop_name = v.findViewById(R.id.shop_name);
		if (bean == null) return;
		shop_name.setText(bean.getTitle());
		TextView shop_price =  v.findViewById(R.id.shop_price);
		shop_price.setText(bean.getPrice());
		TextView shop_house =  v.findViewById(R.id.shop_house);
		shop_house.setText(bean.getHouse());
		LinearLayout ll_mucai = v.findViewById(R.id.ll_mucai);
		LinearLayout ll_jiaju = v.findViewById(R.id.ll_jiaju);
		LinearLayout ll_zhizhao =  v.findViewById(R.id.ll_zhizhao);
		ll_zhizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no licence image the tap does nothing; otherwise the preview gets a
				// one-item list, position 0, and the come extra set to detial.
				if (!(bean.getBusinessImg() == null)) {
					urls.clear();
					urls.add(bean.getBusinessImg());
					Intent intent = new Intent(main, PreviewDelActivity.class);
					intent.putExtra("images", (Serializable) urls);
					intent.putExtra("position", 0);
					intent.putExtra("come","detial");
					main.startActivity(intent);
				}
			}
		});
		ImageView com_icon = v.findViewById(R.id.com_icon);
		// Loads the company icon through DownImage with the host as Context and my_head_buy as the
		// placeholder resource.
		DownImage.displayRoundImage4(bean.getImg(), com_icon,main,33,R.drawable.my_head_buy);
		TextView shop_comp = v.findViewById(R.id.shop_comp);
		shop_comp.setText(bean.getCompanyname());
		// A ctype of "1" shows the ll_mucai block and hides ll_jiaju; any other value does the
		// reverse, so exactly one of the two is visible.
		if (bean.getCtype().equals("1")) {
			ll_mucai.setVisibility(View.VISIBLE);
			ll_jiaju.setVisibility(View.GONE);
		}else {
			ll_mucai.setVisibility(View.GONE);
			ll_jiaju.setVisibility(View.VISIBLE);
		}
		jianjie = v.findViewById(R.id.ll_jianjie);
		tv_info1 = v.findViewById(R.id.tv_info1);
		quyu =  v.findViewById(R.id.tv_quyu);
		name =  v.findViewById(R.id.tv_name);
		address = v.findViewById(R.id.tv_adress);
		style =  v.findViewById(R.id.tv_xingtai);
		leave =  v.findViewById(R.id.tv_leavel);
		specs =  v.findViewById(R.id.tv_idType);
		TextView type = v.findViewById(R.id.tv_leibie);
		TextView caizi = v.findViewById(R.id.tv_caizi);
		TextView fengge = v.findViewById(R.id.tv_fengge);
		TextView shengchandi = v.findViewById(R.id.tv_shengchandi);
		TextView pingpai = v.findViewById(R.id.tv_pingpai);
		TextView danwei = v.findViewById(R.id.tv_danwei);
		TextView qishouliang = v.findViewById(R.id.tv_qishouliang);
		TextView sendType = v.findViewById(R.id.tv_sendType);
		type.setText(bean.getCategory());
		caizi.setText(bean.getMaterial());
		shengchandi.setText(bean.getPlace());
		pingpai.setText(bean.getBrand());
		fengge.setText(bean.getStyle());
		danwei.setText(bean.getUnit());
		TextView unit = v.findViewById(R.id.tv_unit);
		hasshui =  v.findViewById(R.id.tv_hasshui);
		hastime =  v.findViewById(R.id.tv_hastime);
		tv_open= v.findViewById(R.id.tv_open);
		see_more= v.findViewById(R.id.ll_see_more);
		see_more.setVisibility(View.GONE);
		ll_more = v.findViewById(R.id.ll_more);
		ListView nl_attrlist = v.findViewById(R.id.nl_attrlist);
		attlist.clear();
		for (int i = 0; i < bean.product_sku.size(); i++) {
			attlist.add(bean.product_sku.get(i));
		}
		nl_attrlist.setAdapter(new shopattrAdapter(attlist, main));
		quyu.setText(bean.getArea());
		name.setText(bean.getName());
		leave.setText(bean.getLevel());
		unit.setText(bean.getUnit());
		address.setText(bean.getPlace());
		style.setText(bean.getStyle());
		hastime.setText(bean.getTime());
		// Shows the stock text followed directly by the unit; for example, stock 50 and unit 件
		// display as 50件.
		qishouliang.setText(bean.getStock() + bean.getUnit());
		// Only a fee of exactly "0" shows 否 (no); every other value shows 是 (yes).
		if (bean.getFee().equals("0")){
			hasshui.setText("否");
		}else {
			hasshui.setText("是");
		}
		sendType.setText(bean.getIn_count_way());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Maps an ID-type code to its Chinese label by substring test, in the order shown, so the
	 * first matching code wins. When nothing matches, the result is whatever vaule held from an
	 * earlier call, or null if there was none.
	 */
	public String gettype(String type){

		if (type.contains("PRC_ID")){
			vaule = "身份证";
		}else if (type.contains("PASSPORT")){
			vaule = "护照";
		}else if (type.contains("COMPATRIOTS_CARD")){
			vaule = "港澳通行证";
		}else if (type.contains("PERMANENT_RESIDENCE")){
			vaule = "外国人永久居住证";
		}
		return vaule;
	}
}
