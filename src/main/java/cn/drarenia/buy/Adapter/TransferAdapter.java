/*
 * Shows ShopBean accounts in a dialog list with name, balance, icon and check mark, and reports
 * the row the user taps. The constructor and each bind set currentItem from the name held in data.
 * A tap updates both, tells the DataListener, redraws the list and cancels the dialog after a
 * delay. The list, its names and data must be non-null, because size and equals are called on
 * them.
 */
package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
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

/**
 * @Desc ListView 数据适配器
 */
public class TransferAdapter extends BaseAdapter {
	private List<ShopBean> list;
	private LayoutInflater mInflater;
	private DataListener dataListener;
	private Context mContext;
	// 点击的Item位置
	private int currentItem = 0;
	private AlertDialog dialog;
	/**
	 * Holds the selected account name; currentItem follows it on every bind, so the check mark
	 * stays on the row whose name equals data.
	 */
	private String data;

	public TransferAdapter(List<ShopBean> list, Context mContext, AlertDialog popwindow, String data) {
		this.dialog = popwindow;
		this.list = list;
		this.data=data;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		// The first row whose name equals data becomes the selection. With no match currentItem
		// stays 0, so row 0 is checked.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(data)) {
				currentItem = i;
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_tansfar_item, null);
			holder.nameTv = convertView.findViewById(R.id.tv_name);
			holder.can_use=convertView.findViewById(R.id.tv_can_use);
			holder.view_line=convertView.findViewById(R.id.view_line);
			holder.iv_icon=convertView.findViewById(R.id.iv_icon);
			holder.container = convertView.findViewById(R.id.ll_container);
			holder.choose = convertView.findViewById(R.id.iv_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored as the container's tag so the click handler can read the tapped
		// row from the view itself.
		holder.container.setTag(position);
		holder.nameTv.setText(list.get(position).getName());
		holder.can_use.setText("当前余额：¥"+list.get(position).getLevel());
		// One exact account name gets one icon, and every other name gets the second.
		if(list.get(position).getName().equals("汇付账户")){
			holder.iv_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zijing_huifu));
		}else{
			holder.iv_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zijing_suning));
		}

		if (data.equals(list.get(position).getName())) {
			currentItem = position;
		}
		if(list.size()-1==position){//最后一条 隐藏分割线
			holder.view_line.setVisibility(View.GONE);
		}else{
			// The line must be shown again on other rows, because a recycled view that last served
			// as the final row arrives with it hidden.
			holder.view_line.setVisibility(View.VISIBLE);
		}

		if(currentItem == position){//选中
			holder.choose.setBackground(ContextCompat.getDrawable(mContext,R.drawable.check_agree_detial));
		}else{
			holder.choose.setBackground(ContextCompat.getDrawable(mContext,R.drawable.check_cancel_detial));
		}
		// 布局的显示
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				new Handler().postDelayed(new Runnable() {//延迟300毫秒取消dialog
					@Override
					public void run() {
						dialog.cancel();
					}
				},300);
				// Both branches store the tapped index, so currentItem always becomes it.
				int index = (int) v.getTag();
				if (index == currentItem) {
					currentItem = index;
				} else {
					currentItem = index;
				}
				ShopBean category = (ShopBean) getItem(index);
				data = category.getName();

				if (dataListener!=null){
					// The listener gets the name, level, ctype, tapped index and bean, in that
					// order. It is called before the list is redrawn and while the dialog cancel
					// is still pending.
					dataListener.onClick(data,category.getLevel(),category.getCtype(),index,category);
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public TextView nameTv;
		public TextView can_use;
		public LinearLayout container;
		public View view_line;
		public ImageView iv_icon;
		public ImageView choose;
	}

	/** 监听返回data 值 */
	public interface DataListener {
		public void onClick(String data, String money, String category, int clearId, ShopBean bean);
	}

	/** 设置监听 */
	public void setDataListener(DataListener dataListener) {
		this.dataListener = dataListener;
	}

}
