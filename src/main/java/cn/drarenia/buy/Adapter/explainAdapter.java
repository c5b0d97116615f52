/*
 * Shows a list of strings, one per row, in the view_bank_item2 layout. Each string is placed in
 * the row's text view, and rows are recycled through a ViewHolder stored in the view's tag.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarenia.buy.R;

import java.util.List;

/**
 * The constructor keeps the caller's list by reference, so getCount and getView reflect later
 * changes once the adapter is notified.
 */
public class explainAdapter extends BaseAdapter {

    private List<String> list = null;
    private Activity mContext;
    private LayoutInflater mInflater;
    private int selectedItem = 0;
    private boolean showDelete = true;
    public explainAdapter(List<String> list, Activity mContext) {

        this.list = list;

        this.mContext = mContext;

        mInflater = LayoutInflater.from(mContext);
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

    /**
     * Reuses convertView when it is given and reads the holder from its tag; otherwise it inflates
     * a new row and stores a new holder in the tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.view_bank_item2, null);
            viewHolder.bankNameTv = view.findViewById(R.id.tv_code_text);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        String items = list.get(position);
        viewHolder.bankNameTv.setText(items);


        return view;

    }
    /**
     * Caches the single text view so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        TextView bankNameTv;
    }
}
