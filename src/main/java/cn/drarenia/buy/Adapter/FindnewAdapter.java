/*
 * Fills help-centre ListView rows, reusing each recycled convertView through a ViewHolder kept in
 * its tag. On every call to getView the text, the arrow's visibility and the click listener are
 * set again from the bean at that position. Any state left on a recycled row is therefore
 * overwritten.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;

import java.util.List;

/**
 * Help-centre rows: the question (title) over its answer (unit holds the content). A row whose url
 * is set opens that page, with the question as the page title.
 */
public class FindnewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. It must be non-null, because getCount and getView read it
     * without a check.
     */
    private List<ActBean> list;
    private Activity mContext;
    private LayoutInflater mInflater;

    public FindnewAdapter(List<ActBean> list, Activity mContext) {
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
        // The id is just the position, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a new row is inflated. Recycled rows take the stored
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_bank_item1, parent, false);
            holder.title = convertView.findViewById(R.id.tv_item_text);
            holder.content = convertView.findViewById(R.id.tv_code_text);
            holder.go = convertView.findViewById(R.id.iv_item_go);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener can capture this row's bean. The url is read again from it
        // at click time.
        final ActBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.content.setText(bean.getUnit());
        holder.content.setVisibility(View.VISIBLE);
        // Null and empty both count as no page: a url of "" hides the arrow and sets no listener.
        final boolean hasPage = bean.getUrl() != null && !bean.getUrl().isEmpty();
        holder.go.setVisibility(hasPage ? View.VISIBLE : View.GONE);
        // Passing null clears a listener left on a recycled row. Without it, a row with no url
        // would open the page of the row that used this view before.
        convertView.setOnClickListener(hasPage ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                mContext.startActivity(intent);
            }
        } : null);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView title;
        TextView content;
        ImageView go;
    }
}
