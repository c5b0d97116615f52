/*
 * Binds ActBean items as staggered-grid cards through BaseQuickAdapter. Each card gets a title, an
 * image sized from the grid's column width, and a view1 spacer shown only on the last item. The
 * data field keeps the list passed to the constructor so that convert can recognise the last
 * position.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DisplayUtil;
import cn.drarenia.buy.netutils.DownImage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecyclerViewAdapter extends BaseQuickAdapter<ActBean, BaseViewHolder> {
    private final StaggeredGridLayoutManager mGridLayoutManager;
    private Context context;
    private List<ActBean> data;
    public RecyclerViewAdapter(int layoutResId, List<ActBean> data, StaggeredGridLayoutManager mGridLayoutManager) {
        super(layoutResId, data);
        this.mGridLayoutManager =mGridLayoutManager;
        this.data=data;
    }
    @Override
    protected void convert(BaseViewHolder helper, ActBean item) {
        // For example, with 4 items only layout position 3 shows view1. The else branch resets
        // recycled cards.
        if(helper.getLayoutPosition()==data.size()-1){
            helper.getView(R.id.view1).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.view1).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.getTitle());
        helper.getView(R.id.iv_image);
        ImageView iv_avator = (ImageView) helper.getView(R.id.iv_image);
               DisplayMetrics m = mContext.getResources().getDisplayMetrics();
               int sWidth = m.widthPixels;

                ViewGroup.LayoutParams p = iv_avator.getLayoutParams();
                // Height equals the column width minus 20dp, twice the image's left padding and
                // twice its left margin. For example, a 1080px grid with 2 spans gives 540; if
                // 20dp is 60px, with padding 10 and margin 8 this gives 540-60-20-16 = 444. The
                // cast requires the image's layout params to be MarginLayoutParams.
                p.height =(mGridLayoutManager.getWidth()/mGridLayoutManager.getSpanCount())-DisplayUtil.dip2px(mContext,20)-(helper.getView(R.id.iv_image)).getPaddingLeft()*2-((ViewGroup.MarginLayoutParams) p).leftMargin*2;
        // Loading runs only when getUrl is non-null, although the path passed is getImgPath. Any
        // exception from the load is swallowed, so the card still binds without the image.
        if(item.getUrl()!=null){
            try{
                DownImage.displayRoundImage2( item.getImgPath(),iv_avator,mContext, 0);
            }catch ( Exception e){

            }

        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
