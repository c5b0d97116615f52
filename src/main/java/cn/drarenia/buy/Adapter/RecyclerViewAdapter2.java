/*
 * Creates one RecyclerView row per Integer in data, always inflating shopinfo_layout1 and
 * returning the base ViewHolder whatever viewType is. onBindViewHolder sets nothing, so each row
 * shows the layout as inflated, and the Integer values only fix how many rows there are.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.StreamUtils;

import java.util.ArrayList;

public class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.ViewHolder>  {
    private ArrayList<Integer> data;
    private Context context;
    private View view;
    private View view1;
    private int largeCardHeight;
    private int smallCardHeight;
    private static final int TYPE_IMG_RECYCLER_ONE = 1;
    private static final int TYPE_IMG_THREE =2;
    private static final int TYPE_IMG_RECYCLER = 3;
    private static final int TYPE_IMG_RECYCLER_FOUR = 4;
    public RecyclerViewAdapter2(Context context, ArrayList<Integer> data) {
        this.context = context;
        this.data = data;
        largeCardHeight = StreamUtils.dip2px(context, 1.0f);
        smallCardHeight = StreamUtils.dip2px(context, 1.0f);
    }

    @Override
    public RecyclerViewAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapter's constructor context, not the parent's. Passing the parent with
        // attachToRoot false applies its layout params while leaving the attaching to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.shopinfo_layout1,parent,false);
        return new RecyclerViewAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter2.ViewHolder holder, int position) {


    }

    /**
     * An item's id equals its position, so the id changes when earlier items are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here with a NullPointerException.
        return data.size();
    }


    /**
     * The constructor looks up no views, so every field stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout jianjie;
        public LinearLayout yewu;
        public LinearLayout lainxii;
        public LinearLayout rootView;
        public LinearLayout tupian;
        private TextView tv;

        ViewHolder(View view){
            super(view);
        }
    }
    /**
     * Redeclares fields with the same names as ViewHolder. In Java these hide the inherited fields
     * rather than replacing them, so access through a ViewHolder reference sees the base copies.
     */
    class ViewHolder3 extends ViewHolder{
        public LinearLayout jianjie;
        public LinearLayout yewu;
        public LinearLayout lainxii;
        public LinearLayout rootView;
        public LinearLayout tupian;
        private TextView tv;

        ViewHolder3(View view){
            super(view);
        }
    }
    /**
     * Same structure as ViewHolder3: the fields hide the base class's and stay null.
     */
    class ViewHolder2 extends ViewHolder{
        public LinearLayout jianjie;
        public LinearLayout yewu;
        public LinearLayout lainxii;
        public LinearLayout rootView;
        public LinearLayout tupian;
        private TextView tv;

        ViewHolder2(View view){
            super(view);
        }
    }
    /**
     * Same structure as ViewHolder3: the fields hide the base class's and stay null.
     */
    class ViewHolder4 extends ViewHolder{
        public LinearLayout jianjie;
        public LinearLayout yewu;
        public LinearLayout lainxii;
        public LinearLayout rootView;
        public LinearLayout tupian;
        private TextView tv;

        ViewHolder4(View view){
            super(view);
        }
    }
}
