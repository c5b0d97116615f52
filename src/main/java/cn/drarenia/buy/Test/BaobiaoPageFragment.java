/*
 * Lists the shared role entries from PublicResources.rolelist in a RecyclerView, lets the user
 * tick entries and sends the ticked ids to the server, finishing the host
 * ReportManager_AddActivity2 once that succeeds. onCreateView builds the view once and caches it,
 * initview wires the list and the submit button, and addRole runs the POST request. Selection
 * lives in the shared map PublicResources.ALLCHECK, keyed by each entry's bid: the adapter's click
 * handlers add and remove keys, every bind re-reads the map, and the button serializes its key
 * set. The touch handler in init decides per gesture whether the host ViewPager may swipe.
 */
package cn.drarenia.buy.Test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.ReportManager_AddActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment page that shows the selectable role list and submits the chosen entries.
 */
public class BaobiaoPageFragment extends Fragment {

    /**
     * Root view built on first creation and reused by later onCreateView calls.
     */
    private View mainView;
    private View layout;
    Float startX;
    Float startY;
    Float moveX;
    Float moveY;
    private ActBean actBean;
    private ReportManager_AddActivity2 main;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private JsonArray array;
    private String bid="";
    int page=1;
    List<ActBean> bankList=new ArrayList<ActBean>();
    private int lastVisibleItem = 0;
    private final int PAGE_COUNT=10;//一页最多的数据个数
    private Handler mHandler=new Handler(Looper.getMainLooper());
    /**
     * List the adapter reads; onCreateView points it at PublicResources.rolelist, so it and the
     * adapter's list are the same object.
     */
    List<ActBean> PersonList=new ArrayList<ActBean>();
    private View no_record;

    public BaobiaoPageFragment() {

    }

    /**
     * Stores bid in the field of the same name.
     */
    public BaobiaoPageFragment(String bid) {
        this.bid=bid;
    }

    /**
     * Returns the cached root view after detaching it from any old parent, because a view can have
     * only one parent and adding it to a new container would otherwise fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }else {
            layout = inflater.inflate(R.layout.fragment_baobiao, container, false);
            main=(ReportManager_AddActivity2) getActivity();
            // Reset runs only on first inflation, so ticks made earlier in the same fragment
            // survive when its view is shown again.
            bankList.clear();
            PublicResources.ALLCHECK.clear();
            PersonList=PublicResources.rolelist;
            initview(layout);
            mainView = layout;
        }
        return mainView;
    }
    /**
     * Binds the shared list to the RecyclerView and sets up the submit button.
     */
    private void initview(View view) {
        RecyclerView lv_person =  view.findViewById(R.id.lv_person);
        lv_person.setHasFixedSize(true);
        no_record=layout.findViewById(R.id.view_shouru);
        ((TextView) no_record.findViewById(R.id.tv_notext)).setText("暂无可推荐规则");
        CustomListViewAdapter customCaseListViewAdapter = new CustomListViewAdapter(main,PersonList);
        lv_person.setLayoutManager(new LinearLayoutManager(main));
        lv_person.setAdapter(customCaseListViewAdapter);
        TextView tvBtn = view.findViewById(R.id.tv_btn);
        // With an empty list the empty-state view is shown and the submit button hidden; the list
        // itself stays visible in both cases.
        if(PersonList.size()>0){
            lv_person.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.VISIBLE);
            no_record.setVisibility(View.GONE);
        }else{
            no_record.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.GONE);
            lv_person.setVisibility(View.VISIBLE);
        }
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key set holds the bid of every ticked entry; Gson turns it into a JSON array
                // such as ["a","b"].
                Set<String> str=PublicResources.ALLCHECK.keySet();
                // Nothing ticked means nothing to send, so the page just closes with no result
                // set.
                if(PublicResources.ALLCHECK.size()==0){
                    main.finish();
                }else {
                    addRole(new Gson().toJson(str),main);
                    Log.i("applog",str+ "   "+new Gson().toJson(str));
                }
            }
        });
    }
    /**
     * Posts the ticked ids under the key "id", with the request built on an io thread and results
     * handled on the main thread.
     */
    private void addRole(String value,ReportManager_AddActivity2 main) {
        Map<String, String> map = new HashMap<>();
        map.put("id",value);
        Map<String,String> map_new= NetVisitor.getmap_java(map,main);
        RetrofitHelper.getInstance_java("https://appapi.example").requestaddSystem_post_map(map_new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        // Response3 may give null, in which case the page stays open.
                        JsonObject jsonObject = NetVisitor.Response3(value, main, "POSTERLIST");
                        Log.i("applog", "onNext  value=" + jsonObject);
                        if (jsonObject != null) {
                            // Only a code of "1" counts as success: the activity's own intent gets
                            // extra "chang"="1" and is returned with result code 111 before
                            // finishing; any other code leaves the page as it is.
                            if (jsonObject.get("code").getAsString().equals("1")) {
                                Intent intent = main.getIntent();
                                intent.putExtra("chang","1");
                                main.setResult(111,intent);
                                main.finish();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network failures only show a toast, so the user can tap the button
                        // again.
                        super.onError(e);
                        UIUtils.showToast("网络出错啦，请稍后重试");
                    }
                });

    }
    /**
     * Touch handler that lets the host ViewPager swipe only when the current gesture turns out
     * horizontal.
     */
    private void init() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down blocks paging until the direction is known; the first move that differs
                // more on one axis fixes it; up allows paging again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下事件
                        startX = event.getX();
                        startY = event.getY();
                        Log.i("itest", "down");
                        main.viewPager.setIsScroll(false);
                        isSelectTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        if(!isSelectTouch){
                            Log.i("itest", "move");
                            // Example: start (100,100), move to (110,140): dy 40 > dx 10, so
                            // vertical; paging stays blocked for the rest of the gesture. Equal dx
                            // and dy decide nothing and wait for the next move.
                            if (Math.abs(moveY - startY) > Math.abs(moveX - startX)) {
                                main.viewPager.setIsScroll(false);
                                isSelectTouch = true;
                            } else if (Math.abs(moveX - startX) > Math.abs(moveY - startY)) {
                                main.viewPager.setIsScroll(true);
                                isSelectTouch = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("itest", "up");
                        main.viewPager.setIsScroll(true);
                        isSelectTouch = false;
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so its own scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * True once a move in the current gesture has fixed the direction, so later moves do not
     * change the ViewPager setting.
     */
    boolean isSelectTouch=false;


    private void getdate() {
    }

    /**
     * Adapter that binds each role entry to a row with a toggle, keeping the toggles in step with
     * PublicResources.ALLCHECK.
     */
    class CustomListViewAdapter extends BaseRecyclerAdapter<CustomListViewAdapter.SimpleAdapterViewHolder> {
        private Activity context;
        private List<ActBean> list;
        private int selectItem = -1;
        //小卡片的高度
        private int smallCardHeight = 0;
        //大卡片的高度
        private int largeCardHeight = 0;
        private int per=0;
        private boolean ischecked;
        private int size;
        /**
         * Both card heights come out as the same one-dip pixel value here.
         */
        public CustomListViewAdapter(Activity context, List<ActBean> list) {
            this.context = context;
            this.list = list;
            largeCardHeight = StreamUtils.dip2px(context, 1);
            smallCardHeight =StreamUtils.dip2px(context, 1);
        }
        /**
         * Binds texts, lock state, check state and click handlers for one row; it reads lock and
         * id from PersonList at the same index as list.
         */
        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder viewHolder, final int position, boolean b) {
            viewHolder.itemTextView.setText(list.get(position).getTitle());
            viewHolder.unitName.setText(list.get(position).getName());
            viewHolder.money.setText(list.get(position).getPass());
            // Entries whose islock is "1" get the checked_uncheck drawable, the rest the
            // choose_selector5 drawable.
            if(PersonList.get(position).getIslock().equals("1")){
                viewHolder.rl_top_bar.setClickable(false);
                viewHolder.checkBox1.setClickable(false);
                viewHolder.checkBox1.setButtonDrawable(ContextCompat.getDrawable(context,R.drawable.checked_uncheck));
            }else{
                viewHolder.rl_top_bar.setClickable(true);
                viewHolder.checkBox1.setClickable(true);
                viewHolder.checkBox1.setButtonDrawable(ContextCompat.getDrawable(context,R.drawable.choose_selector5));
            }
            // The map decides the toggle; presence re-puts true, absence removes the bid, and
            // ischecked records the result for the row handler created below.
            if(PublicResources.ALLCHECK.keySet().contains(PersonList.get(position).getBid())){
                viewHolder.checkBox1.setChecked(true);
                ischecked=true;
                PublicResources.ALLCHECK.put(PersonList.get(position).getBid(),true);
            }else{
                viewHolder.checkBox1.setChecked(false);
                PublicResources.ALLCHECK.remove(PersonList.get(position).getBid());
                ischecked=false;
            }
            // Only the last row shows view_btn.
            if(position==PersonList.size()-1){
                viewHolder.view_btn.setVisibility(View.VISIBLE);
            }else {
                viewHolder.view_btn.setVisibility(View.GONE);
            }
            viewHolder.rl_top_bar.setOnClickListener(new View.OnClickListener() {
                // pcheck starts from ischecked, which at this point holds this row's state just
                // set above; each tap flips it. Example: a row bound unchecked starts false, so
                // the first tap makes it true, adds the bid and ticks the box.
                boolean pcheck=ischecked;
                @Override
                public void onClick(View v) {
                    if((pcheck = !pcheck)){
                        PublicResources.ALLCHECK.put(PersonList.get(position).getBid(),true);
                        getdate();
                        viewHolder.checkBox1.setChecked(true);
                    }else{
                        PublicResources.ALLCHECK.remove(PersonList.get(position).getBid());
                        viewHolder.checkBox1.setChecked(false);
                    }
                    // Rebinding every row makes each holder re-read ALLCHECK and get handlers with
                    // a fresh pcheck.
                    notifyDataSetChanged();

                }
            });
            viewHolder.checkBox1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A ToggleButton flips its own checked state before onClick runs, so isChecked
                    // already gives the new state.
                    ToggleButton tb = (ToggleButton) v;
                    if (tb.isChecked()) {
                        ischecked=true;
                        PublicResources.ALLCHECK.put(PersonList.get(position).getBid(),true);
                        getdate();
                    } else {
                        ischecked=false;
                        PublicResources.ALLCHECK.remove(PersonList.get(position).getBid());
                        getdate();
                    }
                    notifyDataSetChanged();

                }
            });
            // Setting a click listener makes a view clickable again, so the lock state is applied
            // after the listeners are set.
            viewHolder.rl_top_bar.setClickable(!PersonList.get(position).getIslock().equals("1"));
            viewHolder.checkBox1.setClickable(!PersonList.get(position).getIslock().equals("1"));

            //这句就是瀑布流实现的核心啦，不同布局的高度不一样
            if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                // Only under a staggered grid: odd positions get the large height, even ones the
                // small; under the LinearLayoutManager set in initview this is skipped.
                viewHolder.rootView.getLayoutParams().height = position % 2 !=0 ? largeCardHeight : smallCardHeight;
            }
        }

        /**
         * Row count is the size of the list given to the constructor.
         */
        @Override

        public int getAdapterItemCount() {
            return list.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            return new SimpleAdapterViewHolder(view, false);
        }

        /**
         * Inflates a real row, so the holder looks up its child views.
         */
        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_baobiao_item, parent, false);
            return new SimpleAdapterViewHolder(root, true);

        }

        /**
         * A single view type is used for all rows.
         */
        @Override
        public int getAdapterItemViewType(int position) {
            return 0;
        }

        /**
         * Holds the child views of one row layout.
         */
        public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootView;
                  private  RelativeLayout ll_content;
            private TextView itemTextView;
            private LinearLayout rl_top_bar;
            private View view_btn;
            public TextView xinxi;
            private TextView tv_dele;
            public VolleyRoundImageView image;
            public TextView unitName,money;
            ToggleButton checkBox1;


            public SimpleAdapterViewHolder(View view, boolean isItem) {
                super(view);
                // With isItem false no child views are looked up and every field stays null, so
                // onBindViewHolder needs holders built with true.
                if (isItem) {
                    rootView = view.findViewById(R.id.rootView);
                    rl_top_bar = view.findViewById(R.id.rl_top_bar);
                    ll_content=view.findViewById(R.id.ll_content);
                    itemTextView = view.findViewById(R.id.tv_name);
                    checkBox1 =  view.findViewById(R.id.rb_choose);
                    image=view.findViewById(R.id.iv_image);
                    unitName=view.findViewById(R.id.tv_info1);
                    money=view.findViewById(R.id.tv_account_name);
                    view_btn=view.findViewById(R.id.view_btn);
                    tv_dele=view.findViewById(R.id.tv_dele);

                }
            }
        }
    }


}
