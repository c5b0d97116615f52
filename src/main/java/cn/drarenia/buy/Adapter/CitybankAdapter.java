/*
 * Feeds a ListView with the names of a list of SortModel entries, one row per entry, and reuses
 * row views through a ViewHolder kept in each view's tag. updateListView swaps in a new list and
 * search keyword, then redraws. getView then colours the first match of that keyword inside each
 * name with a NoLineClickSpan.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.view.NoLineClickSpan;

import java.util.ArrayList;
import java.util.List;

public class CitybankAdapter extends BaseAdapter {

	private List<SortModel> list=null;
	private Activity mContext;
	private LayoutInflater mInflater;
	private int selectedItem = 0;
	private boolean showDelete=true;
	private String keyword="";

	public CitybankAdapter(List<SortModel> list, Activity mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its three child views are looked up once; a recycled row
		// gets them back from its tag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_bank_item1, null);
			viewHolder.bankNameTv = convertView.findViewById(R.id.tv_item_text);
			viewHolder.bankNameTv2 = convertView.findViewById(R.id.tv_code_text);
			viewHolder.deleteBank = convertView.findViewById(R.id.iv_item_go);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Keeps the image from taking focus, which in a ListView would stop the row itself from
		// receiving item clicks.
		viewHolder.deleteBank.setFocusable(false);
		// The second text view is hidden on every bind, so each row shows only the name.
		viewHolder.bankNameTv2.setVisibility(View.GONE);
		final SortModel mContent = list.get(position);
		viewHolder.bankNameTv.setText(this.list.get(position).name);
		// Highlight the search keyword inside the name
		if (keyword.length()> 0){
			SpannableStringBuilder b=new SpannableStringBuilder(mContent.name);
			String what=keyword;
			// indexOf finds only the first match: the name "abcab" with keyword "ab" colours
			// characters 0 to 2. With no match, index is -1, which is why the contains check
			// guards setSpan.
			int index = mContent.name.indexOf(what);
			int lastIndex = index + what.length();
			if(mContent.name.contains(what)) {
				b.setSpan(new NoLineClickSpan(mContext, R.color.reve_red2) {

					@Override
					public void onClick(View widget) {
					}

				}, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// A transparent highlight colour keeps a tap on the span from painting a background
			// behind it.
			viewHolder.bankNameTv.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent_white));
			viewHolder.bankNameTv.setText(b);
		}
		return convertView;
	}

	/**
	 * A null list becomes an empty one so that getCount and getView keep working; an empty keyword
	 * shows the names without colouring.
	 */
	public void updateListView(List<SortModel> list, String keyword) {
		if (list==null){
			this.list = new ArrayList<SortModel>();
		}else {
			this.list = list;
		}
		this.keyword = keyword;
		notifyDataSetChanged();
	}


	private static class ViewHolder {
		TextView bankNameTv;
		TextView bankNameTv2;
		ImageView deleteBank;
	}

}
