/*
 * Lists ActBean strategies by title, name and pass text in a RecyclerView, with an add area whose
 * background shows whether each strategy is locked. Tapping the add area of an unlocked row posts
 * its bid to the server. On a success code of "1" the bean is marked locked, the hosting
 * activity's result is set, and the list is redrawn so the row shows as checked.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomListViewAdapter extends BaseRecyclerAdapter<CustomListViewAdapter.SimpleAdapterViewHolder> {
    private int size;
    private boolean ischecked;
    private List<ActBean> list;
    private Activity context;
    private int largeCardHeight;
    private int smallCardHeight;
    private int selectItem = -1;
    private int per=0;
    public CustomListViewAdapter(Activity _context, List<ActBean> beans) {
        this.context = _context;
        this.list = beans;
        // Both heights are 1dp converted to pixels, so even and odd rows in a staggered grid end
        // up the same height.
        largeCardHeight = StreamUtils.dip2px(_context, 1);
        smallCardHeight = StreamUtils.dip2px(_context, 1);
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass false, so none of their child views are looked up and every field
        // stays null.
        return new SimpleAdapterViewHolder(view,false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean headerOrFooter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_baobiao_item2, parent, false);
        return new SimpleAdapterViewHolder(view,true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        holder.title.setText(list.get(position).getTitle());
        holder.itemTextView.setText(list.get(position).getName());
        holder.content.setText(list.get(position).getPass());
        //判断策略是否加锁
        if (list.get(position).getIslock().equals("0")){
            holder.rl_add.setClickable(true);
            holder.checkBox1.setBackground(ContextCompat.getDrawable(context,R.drawable.guize_add));
        }else {
            holder.rl_add.setClickable(false);
            holder.checkBox1.setBackground(ContextCompat.getDrawable(context,R.drawable.guize_checked));
        }
        // The listener checks islock again when tapped, so a row whose bean was locked after
        // binding sends no request; it uses the position captured at bind time.
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getIslock().equals("0")){
                    addRole(list.get(position).getBid(),list.get(position));
                }
            }
        });
        // Heights are forced only when the layout manager is a staggered grid: even positions take
        // smallCardHeight and odd ones take largeCardHeight.
        if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
            if(position % 2 == 0) {
                int height = smallCardHeight;
                holder.rootView.getLayoutParams().height = height;
            } else {
                int height = largeCardHeight ;
                holder.rootView.getLayoutParams().height = height;
            }
        }
    }
    /**
     * 网络接口：添加策略
     * @param id
     */
    private void addRole(String id, final ActBean actBean) {
        // The id map is passed through NetVisitor.getmap_java, and the map it returns is the one
        // that gets posted.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        Map<String,String> map1 = NetVisitor.getmap_java(map,context);
        // The request runs on the io scheduler and results come back on the main thread, where the
        // Toast and notifyDataSetChanged calls below have to run.
        RetrofitHelper.getInstance_java("https://appapi.example").requestaddSystem_post_map(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                .subscribe(new NetSubscribe<JsonObject>(context) {
                    private JsonArray array;
                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the bean unchanged; it only logs the error and
                        // shows a short failure toast.
                        Log.e("shopapp", "addRole onError", e);
                        Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        // The raw response is handed to NetVisitor.Response3 with the tag
                        // "POSTERLIST"; a null result ends the handling with nothing changed.
                        value = NetVisitor.Response3(value, context, "POSTERLIST");
                        Log.i("shopapp","onNext  value="+value);
                        if (value != null) {
                            // Only a code of "1" counts as success; the bean is then marked locked
                            // so the next bind shows the checked background.
                            if (value.get("code").getAsString().equals("1")) {
                                actBean.setIslock("1");
                                // The activity's own launching intent is returned as result data
                                // with "chang" set to "1" and result code 111, so whoever started
                                // it for a result can tell that a strategy was added.
                                Intent intent = context.getIntent();
                                intent.putExtra("chang","1");
                                context.setResult(111, intent);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });

    }





    /**
     * Child views are looked up only when isItem is true; rootView is the view whose height the
     * staggered-grid branch changes.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rootView;
        ImageView checkBox1;
        public TextView title;
        public VolleyRoundImageView image;
        public TextView content;
        public TextView xinxi;
        private TextView itemTextView;
        private RelativeLayout ll_content; //item的主布局
        private LinearLayout rl_top_bar;
        private RelativeLayout rl_add;
        private TextView tv_dele;
        public  SimpleAdapterViewHolder(View itemView,boolean isItem) {
            super(itemView);
            if (isItem){
                rootView = itemView.findViewById(R.id.rootView);
                rl_top_bar = itemView.findViewById(R.id.rl_top_bar);
                ll_content = itemView.findViewById(R.id.ll_content);
                itemTextView = itemView.findViewById(R.id.tv_name);
                checkBox1 = itemView.findViewById(R.id.rb_choose);
                image = itemView.findViewById(R.id.iv_image);
                content = itemView.findViewById(R.id.tv_content);
                title = itemView.findViewById(R.id.tv_title);
                tv_dele = itemView.findViewById(R.id.tv_dele);
                rl_add = itemView.findViewById(R.id.rl_add);
            }

        }
    }
}
