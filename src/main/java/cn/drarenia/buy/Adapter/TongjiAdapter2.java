/*
 * Feeds a ListView with ActBean rows that show a title and a money text from the tongji_item
 * layout. getView inflates a row only when no recycled view is passed in, stores the row's
 * ViewHolder in the view's tag, and takes it back from the tag on later calls.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;

import java.util.List;

public class TongjiAdapter2 extends BaseAdapter {
	private List<ActBean> newsList = null;
	private LayoutInflater mInflater;
	private int clickTemp = -1;
	private Context mContext;

	public TongjiAdapter2(List<ActBean> newsList, Context context) {
		this.newsList = newsList;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return newsList.size();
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
			// Inflating with a null parent means the inflater does not apply the row root's layout
			// params from the XML.
			convertView = mInflater.inflate(R.layout.tongji_item, null);

			holder.newsTitle = convertView.findViewById(R.id.tv_qianb_title);
			holder.newsmoney = convertView.findViewById(R.id.tv_qianb_momey);

			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set in its tag when it was first inflated, so the
			// findViewById lookups run only once per row view.
			holder = (ViewHolder) convertView.getTag();
		}
		ActBean news = newsList.get(position);
		if (news != null) {
			holder.newsTitle.setText(news.getTitle());
			holder.newsmoney.setText(news.getMoney());
		}
		return convertView;
	}

	public void setSelection(int position) {
		this.clickTemp = position;
	}



	private static class ViewHolder {
		TextView newsTitle;
		public TextView newsmoney;
		ImageView newsImg;
	}

}
