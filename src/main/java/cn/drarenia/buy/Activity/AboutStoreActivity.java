/*
 * Builds a store profile screen: a collapsing header showing the store name, income, order count
 * and logo, one tab page, and a two-column staggered product grid. onCreate sets the layout and
 * status bar, then initView fills the header from intent extras and wires the tab, back button and
 * app-bar listeners, and then DataTask asks the server for the store and overwrites the header.
 * Each app-bar offset change is posted as a message to myhandler, which fades header backgrounds
 * by how far the bar has collapsed. DataTask2 appends one page of products to bankList, the list
 * the grid adapter reads, using the type chosen through the tab listener.
 */
package cn.drarenia.buy.Activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Adapter.ItemAdapter5;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.next.PageFragment1;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.BaseViewPageAdapter;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.MyViewPager;
import cn.drarenia.buy.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutStoreActivity extends BaseActivity2 {

    private LinearLayout ll_mid;
    private RelativeLayout rv_account_info_user;
    private RoundImageView user_icon;
    private RoundImageView user_icon2;
    private TextView tv_username;
    private ItemAdapter5 adapter;
    private TextView tv_money,in_price;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private TabLayout tabLayout;
    private ActBean shopBean;

    /**
     * Page number handed to DataTask from onCreate; it starts at 1.
     */
    private int page=1;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_account_info_backg;
    /**
     * State flags set by myhandler so that each move into the expanded or collapsed range is
     * recorded once, with the other flags reset at the same time.
     */
    int expandedFlag = 0;
    int resetFlag =0;
    int collapsedFlag =0;
    int lastScrollFlag=0;
    private AppBarLayout co_my;
    /**
     * Message code that myhandler handles; any other code falls through to the empty default
     * branch.
     */
    protected static final int UPDATE_TEXT =110;
    // Fades the header views according to how far the app bar has collapsed
    private Handler myhandler=new Handler(){
        // Kept across messages: the last computed fade value, and a scroll position that only
        // moves once y has shifted far enough from it.
        private float alpha;
        private int y2 = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPDATE_TEXT:
                    // arg1 holds the distance the app bar has collapsed, the negated AppBarLayout
                    // offset, so 0 means fully expanded.
                    int y=msg.arg1;
                    int y1=tv_username.getHeight();
                    int y3=ll_mid.getHeight();
                    int barHeight=co_my.getHeight();
                    Log.i("itest",barHeight+"    "+y+" "+tv_username.getHeight());
                    // The ll_mid background shows only while the collapsed distance is below the
                    // bar's full height. mutate() gives this drawable its own state so the alpha
                    // change does not reach other views sharing the same drawable.
                    if(y>=barHeight){
                        ll_mid.getBackground().mutate().setAlpha(0);
                    }else{
                        ll_mid.getBackground().mutate().setAlpha(255);

                    }

                    // At full expansion both faded backgrounds are hidden and the reference
                    // position y2 returns to 0.
                    if(y<=0){
                        user_icon2.getBackground().mutate().setAlpha(0);
                        iv_account_info_backg.getBackground().mutate().setAlpha(0);
                        y2=0;
                    }else if (y > 0 && y < barHeight){
                        // Fade grows linearly with collapse: with barHeight 600 and y 150, alpha
                        // is 150/600*255 = 63.75, and the cast gives setAlpha(63).
                        alpha = ((float) y / barHeight) * 255;

                        float remaining=255 - alpha;
                        user_icon2.getBackground().mutate().setAlpha((int) alpha);
                        iv_account_info_backg.getBackground().mutate().setAlpha((int) alpha);
                        // y2 follows y only after it has grown more than 10 or shrunk more than 20
                        // past y2, so small jitters in the offset leave it unchanged.
                        if (y-y2>10){
                            y2=y;
                        } else if(y-y2<-20){
                            y2=y;
                        }
                        // On the first message in the partly collapsed range, expandedFlag is set
                        // and the reset and collapsed flags are cleared. Later messages in the
                        // same range change nothing because expandedFlag is already 1.
                        if (remaining > 0) {
                            if (expandedFlag == 0) {
                                expandedFlag = 1;
                                resetFlag=0;
                                collapsedFlag=0;
                            }

                        } else{
                            user_icon2.getBackground().mutate().setAlpha(255);
                            iv_account_info_backg.getBackground().mutate().setAlpha(255);
                            if (collapsedFlag == 0) {
                                collapsedFlag = 1;
                                resetFlag=0;
                                expandedFlag = 0;
                                lastScrollFlag=0;

                            }
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_info_layout1);
        // White status bar, with the library's automatic dark status-bar mode turned on.
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f).init();
        initView();

        // Runs after initView because the response handler writes to views that initView looks up.
        DataTask(page);
    }
    /**
     * The adapter holds this same list, so items added by DataTask2 appear after
     * notifyDataSetChanged.
     */
    List<ActBean> bankList = new ArrayList<>();
    private void initView() {
        PAGENAME="代理商品";
        recyclerView = findViewById(R.id.recy);
        recyclerView.setHasFixedSize(true);
        adapter = new ItemAdapter5( bankList, this,false);
        // Two vertical columns, where each item keeps its own height.
        staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // 12 px of space around each grid item; see SpacesItemDecoration.
        SpacesItemDecoration decoration=new SpacesItemDecoration(12);
        recyclerView.addItemDecoration(decoration);
        co_my = findViewById(R.id.coordinatorlayout);

        tv_money=findViewById(R.id.tv_money);
        in_price=findViewById(R.id.tv_in_price);
        // Header figures come first from the intent. A missing extra leaves the layout's text, and
        // DataTask may replace both later.
        String name=getIntent().getStringExtra("income");
        String  price=getIntent().getStringExtra("orders");
        if (name!=null){
            tv_money.setText(name);
        }
        if (price!=null){
            in_price.setText(price);
        }

        MyViewPager viewPager=findViewById(R.id.viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> title = new ArrayList<>();
        title.add("全部");
        // Only the "全部" page is created, with type "0", matching the default tabtype.
        fragments.add(new PageFragment1("0",viewPager ));
        BaseViewPageAdapter fragmentAdapter = new BaseViewPageAdapter(title,fragments,getSupportFragmentManager(),this);
        tabLayout=findViewById(R.id.tablayout);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        LinearLayout ll_head_back = findViewById(R.id.iv_head_back);
        ll_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tabLayout=findViewById(R.id.tablayout);
        ll_mid=findViewById(R.id.ll_mid);
        RelativeLayout rl_top=findViewById(R.id.rl_top);
        LinearLayout.LayoutParams l=(LinearLayout.LayoutParams)rl_top.getLayoutParams();
        // Pushes the top bar down by PublicResources.TOPH pixels.
        l.setMargins(0, PublicResources.TOPH,0,0);
        rv_account_info_user=findViewById(R.id.rv_account_info_user);
        user_icon= findViewById(R.id.iv_account_info_user_icon);
        // The logo is loaded only when a URL is known. Any exception from the second loader is
        // caught, so a failed image does not stop the rest of initView.
        if (PublicResources.MAPURL!=null){
            DownImage.displayRoundImage(PublicResources.MAPURL,user_icon,this);
            try{
            DownImage downImage=new DownImage(user_icon2, PublicResources.MAPURL,this);
            if (user_icon2 != null) downImage.execute(PublicResources.MAPURL);
            }catch (Exception e){

            }
        }

        tv_username=findViewById(R.id.tv_account_info_username);
         // The local name is reused here for the store name extra, and the income value is already
         // shown.
         name=getIntent().getStringExtra("store_name");

        if (name!=null){
            tv_username.setText(""+name);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab title picks the type sent by DataTask2. A title not listed leaves
                // tabtype at its previous value, and only the "全部" tab is created here.
                String name =tab.getText().toString();
                switch (name){
                    case "全部":
                        tabtype ="0";
                        break;
                    case "木材":
                        tabtype ="1";
                        break;
                    case "家具":
                        tabtype ="2";
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        co_my.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The header update is queued on myhandler, not done inside the listener, and it
                // carries the offset as a positive collapse distance.
                Message msg=new Message();
                msg.what=UPDATE_TEXT;
                msg.arg1=-i;
                myhandler.sendMessage(msg);
            }
        });
    }


    /**
     * Type sent by DataTask2. It is changed only by the tab listener and starts as "0", the "全部"
     * tab.
     */
    private String tabtype="0";
    /**
     * Fetches the store summary. pg is not sent, and the request map holds only what
     * NetVisitor.getmap_java adds to an empty map.
     */
    private void DataTask(int pg){

        Map<String, String> map = new HashMap<>();
        // The helper's returned map replaces the local one, so any entries it adds are kept.
        map=NetVisitor.getmap_java(map,this);
        RetrofitHelper.getInstance_java("https://appapi.example").requestagencyStore_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        // The raw reply passes through NetVisitor.Response3 with the tag
                        // "AGENCYSTORE" before it is checked.
                        value= NetVisitor.Response3(value,AboutStoreActivity.this,"AGENCYSTORE");
                        Log.i("storeapp","onNext  value=数据结果"+value);
                        // Fields are read only when code is "1" and data is not JSON null. Any
                        // other reply, or an error (onError is empty), keeps the header values
                        // from the intent.
                        if(value!=null&&value.get("code").getAsString().equals("1")&&!value.get("data").isJsonNull()){

                            // data is turned back into a string and decoded again into an object
                            // before its fields are read.
                            JsonObject content = RequestSender.decodeJsonStr(value.get("data").toString());
                            tv_username.setText(""+RequestSender.getField(content,"name"));
                            tv_money.setText(RequestSender.getField(content,"income"));
                            in_price.setText(RequestSender.getField(content,"orders"));

                            DownImage.displayRoundImage(RequestSender.getField(content,"logo"),user_icon,AboutStoreActivity.this);
                            try {
                                DownImage downImage = new DownImage(user_icon2, RequestSender.getField(content, "logo"),AboutStoreActivity.this);
                                if (user_icon2 != null) downImage.execute(RequestSender.getField(content, "logo"));
                            }catch (Exception e){

                            }


                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                    }

                });

    }
    /**
     * Loads one page of the store's products and appends it to bankList. The loading dialog shown
     * here is closed in both onNext and onError.
     */
    private void DataTask2(int pg){
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page",pg+"");
        // Six items per page, filtered by the current tabtype and the user id from
        // PublicResources.
        map.put("limit","6");
        map.put("type",tabtype);
        map.put("userId",PublicResources.REAL_ID);
        map=NetVisitor.getmap_java(map,this);
        RetrofitHelper.getInstance_java("https://appapi.example").requestagencylist_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        value= NetVisitor.Response3(value,AboutStoreActivity.this,"PRODUCT/DETAIL");
                        dismissLoadingDialog();
                        Log.i("storeapp","onNext  value=数据结果"+value);
                        // The grid is shown or hidden for the items already held before this reply
                        // is parsed, and checked again after new items are added.
                        if (bankList.size()>0){
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                        }
                        if(value!=null&&value.get("code").getAsString().equals("1")&&!value.get("data").isJsonNull()){

                            JsonObject content = RequestSender.decodeJsonStr(value.get("data").toString());
                            if(content!=null&&content.has("dataList")&&content.get("dataList").isJsonArray()){
                                array=content.get("dataList").getAsJsonArray();
                                // Past the last page nothing is added. For example, with totalPage
                                // 3 and pg 4 the toast appears, but with totalPage 0 and pg 1 the
                                // method returns silently. This return also skips the second
                                // visibility check.
                                if(content.has("totalPage")){
                                    int to=RequestSender.getField2(content,"totalPage");
                                    if (to<pg){
                                        if (pg>1){
                                            UIUtils.showToast("没有更多了");
                                        }

                                        return;
                                    }
                                }
                                // Each entry becomes a new ActBean added to the end of bankList.
                                // Nothing in this method clears the list, so repeated calls add to
                                // it.
                                int num=array.size();
                                for (int i=0;i<num;i++){
                                    JsonObject temp=array.get(i).getAsJsonObject();
                                    Log.i("itest",temp+"详细信息");
                                    String url=RequestSender.getField(temp,"title");
                                    shopBean=new ActBean();
                                    shopBean.setBid(RequestSender.getField(temp,"agencyProductId"));
                                    shopBean.setTitle(RequestSender.getField(temp,"title"));
                                    shopBean.setCanbuy(RequestSender.getField(temp,"income"));
                                    shopBean.setHot(RequestSender.getField(temp,"hot"));
                                    shopBean.setPriceStr(RequestSender.getField(temp,"price"));
                                    shopBean.setUnit(RequestSender.getField(temp,"unit"));
                                    // Adds a query to the image URL that asks the image server for
                                    // a 300 by 300 resized copy.
                                    shopBean.setUrl(RequestSender.getField(temp,"url")+"?x-oss-process=image/resize,h_300,w_300");
                                    shopBean.setCommissionRate(RequestSender.getField(temp,"commissionRate"));
                                    shopBean.setChannel_type(RequestSender.getField(temp,"channel_type"));
                                    shopBean.setPayment_mode(RequestSender.getField(temp,"payment_mode"));
                                    bankList.add(shopBean);
                                }
                                // A full refresh is sent once after the whole page has been added,
                                // not once for each item.
                                adapter.notifyDataSetChanged();

                            }
                            if (bankList.size()>0){
                                recyclerView.setVisibility(View.VISIBLE);
                            }else{
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the dialog; bankList and the grid stay unchanged.
                        dismissLoadingDialog();
                    }

                });

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending Glide loads tied to the application context.
        if (!isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();

        }
    }
    /**
     * Adds the same padding to the left, right and bottom of every grid item and none to the top.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space){
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With space 12, each item gets 12 px on its left, right and bottom. Two neighbouring
            // columns are therefore 24 px apart, while each outer edge gets 12 px.
            outRect.left=space;
            outRect.right=space;
            outRect.bottom=space;

        }
    }
}
