/*
 * Feeds a ListView with ShopBean rows from tongji_buttom_item2, showing the name, the level and an
 * icon picked from the name. Row views are recycled through a ViewHolder kept in the view tag.
 * setSelection and setSelectedItem both write clickTemp, which starts at 0.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ShopBean;

import java.util.List;

public class TongjiBottomAdapter2 extends BaseAdapter {
	private List<ShopBean> newsList = null;
	private LayoutInflater mInflater;
	private int clickTemp = 0;
	private Context mContext;

	public TongjiBottomAdapter2(List<ShopBean> newsList, Context context) {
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
			// With a null parent the inflater does not apply the row root's XML layout params.
			convertView = mInflater.inflate(R.layout.tongji_buttom_item2, null);

			holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
			holder.balance = convertView.findViewById(R.id.tv_balance);
			holder.iv_img = convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopBean news = newsList.get(position);
		if (news != null) {
			holder.newsTitle.setText(news.getName());
			holder.balance.setText(news.getLevel());

			// A name containing 充值 gets zijing_cz_icon, and failing that a name containing 提现 gets
			// zijing_tx_icon, so a name with both takes the first. getName must not return null
			// here.
			if(news.getName().contains("充值")){
				holder.iv_img.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zijing_cz_icon));
			}else if(news.getName().contains("提现")){
				holder.iv_img.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zijing_tx_icon));
			}else{
				// The background is cleared because a recycled row would otherwise keep the icon
				// from its previous name.
				holder.iv_img.setBackground(null);
			}
		}
		return convertView;
	}

	public void setSelectedItem(int selectedItem) {
		clickTemp = selectedItem;
		// Logs the new position under the "itcast" tag, so 1 logs "1clickTemp111".
		Log.i("itcast", clickTemp + "clickTemp111");
	}

	private static class ViewHolder {
		LinearLayout root;
		TextView newsTitle;
		public TextView balance;
		public ImageView iv_img;
	}

}
