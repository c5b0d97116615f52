/*
 * Drives a home feed in a RecyclerView where position 0 is a header (banner carousel, two nested
 * lists, reservation and payment controls) and every later position shows an article from datas
 * that opens a detail screen. The header's views and nested adapters sit in static fields, so the
 * update methods write into whichever header was built most recently. The reservation state given
 * to updateyuyue decides whether the pay button opens the reservation screen or calls
 * checkHasExclusiveOrderPay. That call fills the order fields and shows a dialog whose confirm
 * button calls generatelink, which requests a payment link and opens a web screen.
 */
package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.OrderlistActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ToOdertActivity;
import cn.drarenia.buy.Activity.SearchActivity;
import cn.drarenia.buy.Activity.ZixunDetialActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.HomePageFragment;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.banner.Banner33;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.NewsListView;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Item count is datas.size() and position 0 is always the header, so the element at index 0 of
 * datas is never bound as an article.
 */
public class ItemAdapter44 extends RecyclerView.Adapter<ViewHolder> {

    private List<ActBean> datas;

    /**
     * Static so the static HeadHolder can pass it to the nested adapters; constructing another
     * adapter replaces it for every instance.
     */
    private static BaseActivity2 context;

    private int normalType = 0;
    private int footType = 1;
    private boolean hasMore = true; // 变量，是否有更多数据

    private boolean fadeTips = false; // 隐藏提示条
    private double pos = 0.0d;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Bid of the banner slide last selected by the user, starting at "0"; updatebanner2 looks it
     * up to keep the carousel on the same item after new data arrives.
     */
    private String bid = "0";
    /**
     * Banner data shared by the update methods and the header; its size decides whether the header
     * shows ll_hasdata or ll_nodata.
     */
    private ArrayList<ActBean> productlist = new ArrayList<>();
    private static ActAdapter2 adapter2;
    private static ActAdapter3 adapter3;
    /**
     * The nested lists' backing lists are static and are refilled in place, so an adapter created
     * later by HeadHolder still sees data loaded before it existed.
     */
    private static List<ActBean> BuyItems = new ArrayList<>();
    private static List<ActBean> BuyItems2 = new ArrayList<>();
    private Timer timer;
    private ArrayList<String> imageurls = new ArrayList<>();
    /**
     * Start index passed to the banner's setImages; reset to 0 unless updatebanner2 finds the
     * remembered bid.
     */
    int crrid = 0;
    /**
     * Read when tv_pay_ding is clicked: "yuyue" opens the reservation screen, while "dingjin" (set
     * by state "2") runs the order check; states "1" and "3" leave it unchanged.
     */
    String pay_type = "yuyue";
    /**
     * Screen y of tv_zx, measured after layout while PublicResources.locationy is 0; it stays 0
     * until then and feeds the locationy value computed in updatebanner.
     */
    private int offset;
    /**
     * Screen width in pixels, static so the static HeadHolder can size its views from it.
     */
    private static int width;
    private DisplayMetrics metric;
    private HomePageFragment homePageFragment;
    private AlertDialog dialog;
    /**
     * This and the following order fields are written by checkHasExclusiveOrderPay and read later
     * by showDialog_payding and generatelink, so the dialog shows the last response received.
     */
    private String title;
    private String deposit;
    private String agencyStage;
    private String orderNumber;
    private String receiveAmount;
    private String agencyRate;
    /**
     * Positions below this count are header rows; the constructor sets it to 1.
     */
    private int mHeaderCount;

    /**
     * A null dialog is allowed; showDialog_payding creates one on first use.
     */
    public ItemAdapter44(List<ActBean> datas, BaseActivity2 context, boolean hasMore, HomePageFragment homePageFragment, AlertDialog dialog) {
        this.datas = datas;
        this.context = context;
        this.homePageFragment = homePageFragment;
        this.hasMore = hasMore;
        this.dialog = dialog;
        metric = new DisplayMetrics();
        // Reads the activity's display metrics once so width is known before any header is
        // created.
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        mHeaderCount = 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Full span is set only when the layout manager is staggered; other layout params are left
        // as they are.
        int position = holder.getLayoutPosition();
        int viewType = getItemViewType(position);
        // 根据item的类型，如果是头部View的话让它占满一整行
        if (viewType == ITEM_TYPE_HEADER) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    /**
     * Returns the same value as getItemCount, header row included.
     */
    public int getRealLastPosition() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With mHeaderCount 1, position 0 gives ITEM_TYPE_HEADER and position 3 gives
        // ITEM_TYPE_CONTENT.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //第一行头部view
            return ITEM_TYPE_HEADER;
        } else {
            //中间商品view
            return ITEM_TYPE_CONTENT;
        }

    }

    // 第一种ViewHolder: item显示的内容
    class NormalHolder extends ViewHolder {
        private VolleyRoundImageView iv_image; // 显示的图片
        TextView act_title;
        TextView act_info;
        TextView view_line2;
        private LinearLayout ll_root;

        public NormalHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            act_title = view.findViewById(R.id.act_title);
            act_info = view.findViewById(R.id.act_info);
            view_line2 = view.findViewById(R.id.view_line2);
            ll_root = view.findViewById(R.id.ll_root);
        }
    }
    /**
     * Assigned by each HeadHolder constructor and used by updateyuyue and by the pay click
     * listener.
     */
    static TextView tv_pay_info, tv_pay_ding;

    /**
     * Every field is static, so each new header overwrites the shared references, and each
     * construction replaces adapter2 and adapter3 with new adapters over the static lists.
     */
    static class HeadHolder extends ViewHolder {

        static Banner33 home_barnes2;
        private static NewsListView gv_home;
        private static NewsListView gv_home2;
        static LinearLayout ll_hasdata;
        static LinearLayout ll_nodata;
        static LinearLayout ll_jiage;
        static LinearLayout ll_kefu;
        static TextView tv_zx;
        static TextView tv_jilv;
        private static TextView toyou_tuijian;
        static View view1;
        private static View xinshou;
        private static View gaoyong;
        private static View huodong;
        static View youxuan;

        public HeadHolder(View view) {
            super(view);
            home_barnes2 = view.findViewById(R.id.banner);
            view1 = view.findViewById(R.id.view1);
            ll_hasdata = view.findViewById(R.id.ll_hasdata);
            ll_nodata = view.findViewById(R.id.ll_nodata);
            tv_zx = view.findViewById(R.id.tv_zx);
            tv_pay_ding = view.findViewById(R.id.tv_pay_ding);
            tv_pay_info = view.findViewById(R.id.tv_pay_info);

            gv_home = view.findViewById(R.id.gv_home);
            gv_home2 = view.findViewById(R.id.gv_home2);
            adapter2 = new ActAdapter2(BuyItems, context);
            gv_home.setAdapter(adapter2);
            adapter3 = new ActAdapter3(BuyItems2, context);
            gv_home2.setAdapter(adapter3);
            ll_jiage = view.findViewById(R.id.ll_jiage);
            ll_kefu = view.findViewById(R.id.ll_kehu);
            tv_jilv = view.findViewById(R.id.tv_jilv);

            ImageView iv_top = view.findViewById(R.id.iv_top);

            ViewGroup.LayoutParams linearParams = iv_top.getLayoutParams(); //取控件当前的布局参数
            // Height follows screen width; for width 1080 this is 287.928, truncated to 287 px.
            linearParams.height = (int) (width * 0.2666);// 控件的高
            iv_top.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

            ViewGroup.LayoutParams linearParams1 = ll_nodata.getLayoutParams(); //取控件当前的布局参数
            // For width 1080 the empty-state block gets 1105.92, truncated to 1105 px.
            linearParams1.height = (int) (width * 1.024);// 控件的高
            ll_nodata.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件

        }

    }

    /**
     * Overwrites datas index by index from 0; List.set never grows the list, so list must be no
     * longer than datas, and entries past list.size() keep their old values.
     */
    public void updateListView(List<ActBean> list) {
        for (int i = 0; i < list.size(); i++) {
            datas.set(i, list.get(i));
        }

        notifyDataSetChanged();
    }

    /**
     * Before any header exists adapter2 is null and the data simply waits in BuyItems for the
     * adapter HeadHolder creates.
     */
    public void updatetop(List<ActBean> list) {
        BuyItems.clear();
        BuyItems.addAll(list);
        if (adapter2 != null)
            adapter2.notifyDataSetChanged();
    }
    /**
     * Both labels are made visible first and each case hides what it doesn't need; a value outside
     * "0" to "3" leaves both visible with their previous text and pay_type unchanged.
     */
    public void updateyuyue(String yuyueinfo,String orderNo) {
        tv_pay_info.setVisibility(View.VISIBLE);
        tv_pay_ding.setVisibility(View.VISIBLE);

        switch (yuyueinfo) {
            case "0":
                pay_type = "yuyue";
                tv_pay_info.setVisibility(View.GONE);
                tv_pay_ding.setText("立即预约");
                break;
            case "1":
                tv_pay_info.setText("预约代理匹配中");

                tv_pay_ding.setVisibility(View.GONE);
                //代理匹配中
                break;
            case "2":
                tv_pay_info.setText("预约代理匹配成功");
                //代理匹配成功
                tv_pay_ding.setText("支付订金");
                pay_type = "dingjin";
                // Entering the matched state immediately queries the pending order, which can open
                // the deposit dialog without a click.
                this.checkHasExclusiveOrderPay();
                break;
            case "3":
                tv_pay_info.setText("预约代理支付处理中");
                tv_pay_ding.setVisibility(View.GONE);
                //代理支付处理中
                break;
        }
    }
    /**
     * Same pattern as updatetop, for the second nested list and adapter3.
     */
    public void updatetop2(List<ActBean> list) {
        BuyItems2.clear();
        BuyItems2.addAll(list);
        if (adapter3 != null)
            adapter3.notifyDataSetChanged();
    }

    /* 更新头部ITEM轮播图 */
    private int realp = 0;
    /**
     * Exceptions thrown while refreshing are caught and dropped, leaving the banner as it was.
     */
    public void updatebanner2(List<ActBean> bbh) {
        try {
            productlist.clear();
            productlist.addAll(bbh);
            crrid = 0;
            // The last match wins; for bids [a, b, c] with bid "b", crrid becomes 1, and with no
            // match crrid stays 0 so the carousel starts at the first slide.
            for (int i = 0; i < productlist.size(); i++) {
                String bid1 = productlist.get(i).getBid();
                if (bid != null && bid.equals(bid1)) {
                    crrid = i;
                }

            }
            // When no header exists yet, the list is kept and the header sets it once it is built.
            if (HeadHolder.home_barnes2 != null)
                HeadHolder.home_barnes2.setImages(productlist, homePageFragment, crrid);
            // Rebinds the header so the has-data and no-data blocks follow the new list size.
            notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    /**
     * Unlike updatebanner2 this always restarts the carousel at slide 0.
     */
    public void updatebanner(List<ActBean> bbh) {
        productlist.clear();
        productlist.addAll(bbh);
        crrid = 0;
        if (HeadHolder.home_barnes2 != null)
            HeadHolder.home_barnes2.setImages(productlist, homePageFragment, crrid);
        // The derived position subtracts TOPH and 80 dp (converted by DensityUtil) when the banner
        // has items, or 40 dp when it is empty.
        if (productlist.size() > 0) {
            PublicResources.locationy = offset - PublicResources.TOPH - DensityUtil.dip2px(context, 80);
        } else {
            PublicResources.locationy = offset - PublicResources.TOPH - DensityUtil.dip2px(context, 40);

        }
        notifyDataSetChanged();

    }

    /**
     * Only the two types from getItemViewType reach this method; any other type returns null.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_item22, viewGroup, false);
            HeadHolder headHolder = new HeadHolder(view);
            // Banner data loaded before the header existed is applied here, since the update
            // methods skip setImages while home_barnes2 is null.
            if (productlist.size() > 0) {
                HeadHolder.home_barnes2.setcontext(context);
                HeadHolder.home_barnes2.setImages(productlist, homePageFragment, crrid);
            }
            return headHolder;
        } else if (type == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_item11, viewGroup, false);
            return new NormalHolder(view);
        }
        return null;
    }

    /**
     * 只有列表头部位置自定义view占整行
     */
    public boolean isHeaderView(int position) {
        // Same rule as getItemViewType, used by onBindViewHolder to pick the holder branch.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder and
     * onViewAttachedToWindow.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The whole bind is wrapped so any exception leaves the row partly bound instead of
        // propagating.
        try {
            if (isHeaderView(position)) {

                ((LinearLayout.LayoutParams) ((HeadHolder) holder).view1.getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);

                ((HeadHolder) holder).home_barnes2.setIndicatorGravity(6);
                ((HeadHolder) holder).home_barnes2.setcontext(context);
                ((HeadHolder) holder).home_barnes2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrollStateChanged(int state) {

                    }

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    public void onPageSelected(int position) {
                        try {
                            // Maps the pager position to an index into productlist and remembers
                            // that item's bid for updatebanner2; a bad index is caught and bid
                            // keeps its last value.
                            realp = ((HeadHolder) holder).home_barnes2.toRealPosition(position);

                            bid = productlist.get(realp).getBid();
                        } catch (Exception e) {
                        }


                    }
                });

                // Shows the content block when banner data exists, otherwise the empty-state block
                // sized in HeadHolder.
                if (productlist.size() > 0) {
                    ((HeadHolder) holder).ll_hasdata.setVisibility(View.VISIBLE);
                    ((HeadHolder) holder).ll_nodata.setVisibility(View.GONE);
                } else {
                    ((HeadHolder) holder).ll_hasdata.setVisibility(View.GONE);
                    ((HeadHolder) holder).ll_nodata.setVisibility(View.VISIBLE);
                }
                // Measures only while locationy is still 0; post defers the read until tv_zx is
                // laid out, so its screen position is known.
                if (PublicResources.locationy == 0) {
                    ((HeadHolder) holder).tv_zx.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            ((HeadHolder) holder).tv_zx.getLocationOnScreen(location);
                            offset = location[1];
                        }
                    });
                }

                ((HeadHolder) holder).ll_jiage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicResources.showDialog("即将打开“木材报价中心”小程序",
                                "pages/index/index", "MINI_PROGRAM_ORIGINAL_ID", context);
                    }
                });
                // pay_type is read at click time, so the action follows the latest updateyuyue
                // state rather than the state at bind time.
                tv_pay_ding.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (pay_type.equals("yuyue")) {
                            intent2 = new Intent(context, ToOdertActivity.class);
                            context.startActivity(intent2);
                        } else {
                            checkHasExclusiveOrderPay();

                        }
                    }
                });
                ((HeadHolder) holder).tv_jilv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        intent2 = new Intent(context, OrderlistActivity.class);
                        context.startActivity(intent2);
                    }
                });

                ((HeadHolder) holder).ll_kefu.setOnClickListener(new View.OnClickListener() {
                    // Stops early when PublicResources.validateLoginStatus returns false.
                    @Override
                    public void onClick(View view) {
                        if (!PublicResources.validateLoginStatus(context)) {
                            return;
                        }
                        // Users whose status is "普通买家" go to request_center with "home"; others
                        // need ISHTTPSUCC, else request_center runs with an empty tag and nothing
                        // opens.
                        if (PublicResources.LOGIN_STATUS.equals("普通买家")) {
                            RequestSender.request_center(context, "home");
                        } else {
                            if (!PublicResources.ISHTTPSUCC) {
                                RequestSender.request_center(context, "");
                                return;
                            }
                            // The flag is cleared right before SearchActivity opens.
                            PublicResources.ISEXIT_PROJECT2 = false;
                            intent2 = new Intent(context, SearchActivity.class);
                            context.startActivity(intent2);
                        }
                    }
                });
            } else {
                /* 对ITEM 内容进行处理，赋值 */

                if (datas.get(position) == null)
                    return;
                // Logs the image path and list size for each content row bound.
                Log.i("itest", datas.get(position).getImgPath() + " 越界 " + datas.size());
                ((NormalHolder) holder).act_title.setText(datas.get(position).getTitle());
                ((NormalHolder) holder).act_info.setText(datas.get(position).getUrl());
                // Image loading is skipped once the activity is finishing.
                if (!context.isFinishing()) {

                    DownImage.displayRoundImage22(datas.get(position).getImgPath(),
                            ((NormalHolder) holder).iv_image,
                            context, 5, R.drawable.backg2);
                }
                // The divider shows only on the row whose position equals PublicResources.total.
                if (position == PublicResources.total) {
                    ((NormalHolder) holder).view_line2.setVisibility(View.VISIBLE);
                } else {
                    ((NormalHolder) holder).view_line2.setVisibility(View.GONE);
                }
                ((NormalHolder) holder).ll_root.setOnClickListener(new View.OnClickListener() {
                    // The listener captures position from this bind and reads datas at click time,
                    // so it opens the bid stored there when clicked.
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ZixunDetialActivity.class);
                        intent.putExtra("bid", datas.get(position).getBid());
                        context.startActivity(intent);

                    }
                });


            }
        } catch (Exception e) {

        }
    }


    /**
     * Returns at once if the activity is finishing; otherwise it reuses the dialog passed in or
     * creates a full-screen one on first call.
     */
    private void showDialog_payding(String ishavedingjin) {
        if (context.isFinishing())
            return;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context,R.style.Dialog_Fullscreen).create();
        }
        if (!dialog.isShowing()) {

            dialog.show();
        }
        // AlertDialog installs its own content when first shown, so the custom layout is set on
        // the window only after show().
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_nopay);
        // 很重要：设置宽度为屏幕的宽度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message1 = window.findViewById(R.id.message1);
        TextView message2 = window.findViewById(R.id.message2);
        // "1" selects the pending-exclusive-goods wording; any other value selects the
        // matched-agent wording.
        if (ishavedingjin.equals("1")) {
             message1.setText("您有专属货物待支付，请前往支付订金");
            message2.setText("专属货物信息");

        } else {
            message1.setText("您的预约代理匹配成功，请前往支付订金");
            message2.setText("匹配代理信息");


        }
        TextView tv_shang_ping = window.findViewById(R.id.tv_shang_ping);
        TextView tv_daili_qixian = window.findViewById(R.id.tv_daili_qixian);
        TextView tv_daili_feilv = window.findViewById(R.id.tv_daili_feilv);
        TextView tv_daili_fenshu = window.findViewById(R.id.tv_daili_fenshu);
        TextView tv_daizhifu_dingjing = window.findViewById(R.id.tv_daizhifu_dingjing);
        tv_shang_ping.setText(title);

        tv_daili_qixian.setText(agencyStage);
        // Server strings are shown with units appended, e.g. agencyRate "5" shows "5%" and deposit
        // "200" shows "200元".
        tv_daili_feilv.setText(agencyRate + "%");
        tv_daili_fenshu.setText(deposit + "元");
        tv_daizhifu_dingjing.setText(receiveAmount + "元");
        // 为确认按钮添加事件，有订单号时生成支付链接

        Button ok = window.findViewById(R.id.btn_ok); // 确定按钮
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With an empty order number the confirm button only closes the dialog.
                if (!orderNumber.isEmpty()) {

                    generatelink();
                }

                dialog.cancel();
            }
        });
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux); // 右上角关闭按钮
        iv_qux.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.cancel();
            }
        });
    }

    /**
     * Shared by several click listeners, each of which assigns its own intent before starting an
     * activity.
     */
    private Intent intent2;

    /**
     * Shows a loading dialog, posts the order number with fixed business parameters, and hides the
     * loading dialog again on success or failure.
     */
    private void generatelink() {
        context.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("jumpUrl", "https://appapi-j.shop.example");
        params.put("businessType", "2");
        params.put("orderNumber", orderNumber);
        params.put("newUrl", "1");

        NetVisitor.getInstance_java2(params, context, context.getApplication(),
                "https://appapi-v2.shop.example/api/v1/unified/generate/link", "getlockmoneytype",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(final JsonObject jo) throws IOException {
                        context.dismissLoadingDialog();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response is handled on the UI thread; only code "1" with
                                // non-null data proceeds.
                                if (jo != null) {

                                    if (jo.get("code").getAsString().equals("1")) {
                                        if (!jo.get("data").isJsonNull()) {

                                            JsonObject dataobj = RequestSender.decodeJsonStr(jo.get("data").toString());
                                            // URL changes only when paymentLink exists and is not
                                            // an object; otherwise MoreMoreWebViewFragment keeps
                                            // its previous URL.
                                            if (dataobj.has("paymentLink") && !dataobj.get("paymentLink").isJsonObject())
                                                MoreMoreWebViewFragment.URL = dataobj.get("paymentLink").getAsString();
                                            // Marks the web screen as a payment page;
                                            // overridePendingTransition with zeros opens it
                                            // without a transition animation.
                                            MoreMoreWebViewFragment.comefrome = "payPage";

                                            Intent intent = new Intent(context, MoreMoreActivity.class);
                                            context.startActivity(intent);
                                            context.overridePendingTransition(0, 0);
                                        }


                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void failed(IOException mError) {
                        context.dismissLoadingDialog();

                    }
                });
    }

    /**
     * Sends an empty parameter map; on code "1" it stores the returned order fields, then shows
     * the deposit dialog with hasPay as the wording switch.
     */
    private void checkHasExclusiveOrderPay() {
        HashMap<String, String> params = new HashMap<>();
        NetVisitor.getInstance_Javajson2(params, context, context.getApplication(), "https://appapi-v2.shop.example/api/v1/agency/reservation/info/checkHasExclusiveOrderPay", "mediaReport/list", new NetVisitor.MyNetCall2() {

            private JsonArray array;

            @Override
            public void success(JsonObject jo) throws IOException {
                if (jo != null) {

                    if (jo.get("code").getAsString().equals("1")) {

                        JsonObject dataobj = RequestSender.decodeJsonStr(jo.get("data").toString());

                        // The dialog reads the fields stored here, so they must be set before
                        // showDialog_payding is called.
                        String ishavedingjin = RequestSender.getField(dataobj, "hasPay");
                        title = RequestSender.getField(dataobj, "title");
                        orderNumber = RequestSender.getField(dataobj, "orderNumber");
                        deposit = RequestSender.getField(dataobj, "deposit");
                        agencyStage = RequestSender.getField(dataobj, "agencyStage");
                        receiveAmount = RequestSender.getField(dataobj, "receiveAmount");
                        agencyRate = RequestSender.getField(dataobj, "agencyRate");


                        showDialog_payding(ishavedingjin);

                    }
                }

            }

            // Failures are ignored, leaving the pay button with no visible response.
            @Override
            public void failed(IOException mError) {


            }
        });
    }
}
