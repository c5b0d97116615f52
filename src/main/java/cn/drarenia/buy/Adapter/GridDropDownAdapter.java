package cn.drarenia.buy.Adapter;

import android.content.Context;

import cn.drarenia.buy.bean.unitBean;

import java.util.List;

/**
 * Drop-down filter list: one unitBean name per row, the checked row highlighted. It is
 * shopchooseAdapter4 with the arguments in the callers' order and setCheckItem for the
 * selection.
 */
public class GridDropDownAdapter extends shopchooseAdapter4 {

    public GridDropDownAdapter(Context context, List<unitBean> list) {
        super(list, context);
    }

    /**
     * Marks the checked row; the caller redraws with notifyDataSetChanged.
     */
    public void setCheckItem(int position) {
        setSelectedItem(position);
    }
}
