/*
 * Feeds a ListView with ShopBean rows from tongji_buttom_item, showing each bean's name and level.
 * Row views are recycled with a ViewHolder kept in the view tag. setSelection and setSelectedItem
 * both write the same clickTemp field, which starts at 0.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ShopBean;

import java.util.List;

public class TongjiBottomAdapter extends BaseAdapter {
	private List<ShopBean> newsList = null;
	private LayoutInflater mInflater;
	private int clickTemp = 0;
	private Context mContext;

	public TongjiBottomAdapter(List<ShopBean> newsList, Context context) {
		this.newsList = newsList;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return newsList.size();
	}

	public void setSelection(int position) {
		this.clickTemp = position;
	}

	public Object getItem(int position) {
		return newsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup groupV) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The null parent means the inflater does not apply the row root's layout params from
			// the XML.
			convertView = mInflater.inflate(R.layout.tongji_buttom_item, null);

			holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
			holder.balance = convertView.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		} else {
			// The tag set at first inflation supplies the holder, so the lookups run only once per
			// row view.
			holder = (ViewHolder) convertView.getTag();
		}
		ShopBean news = newsList.get(position);
		if (news != null) {
			holder.newsTitle.setText(news.getName());
			holder.balance.setText(news.getLevel());
		}
		return convertView;
	}

	public void setSelectedItem(int selectedItem) {
		clickTemp = selectedItem;
		// Besides storing the position, this logs it under the "itcast" tag, so 2 logs
		// "2clickTemp111".
		Log.i("itcast", clickTemp + "clickTemp111");
	}

	private static class ViewHolder {
		LinearLayout root;
		TextView newsTitle;
		public TextView balance;
	}

}
