/*
 * Shows a paged product list whose filters are chosen from a row of header tabs, and reloads it
 * whenever a filter changes. The all, status and sort tabs share one drop-down, and typeOnclick
 * tracks which one is open in type. A row tap reads type2 to decide which filter fields to rewrite
 * before it reloads. DataTask posts the current fields with a page number through Retrofit and
 * RxJava, clears bankList on page 1 and appends later pages. DataTask2 sends the same fields
 * through NetVisitor with the loaded row count as the limit and replaces the list with the result.
 * Both set the shared flag PublicResources.ISEXIT_PROJECT from whether the list ended up empty,
 * onResume reads it to pick a full reload or an in-place refresh, and hasnet re-syncs the
 * no-network, no-record and list views after each response.
 */
package cn.drarenia.buy.Fragment.next;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.buy.Activity.OrderActivity;
import cn.drarenia.buy.Adapter.BuyAdapter2;
import cn.drarenia.buy.Adapter.GridDropDownAdapter;
import cn.drarenia.buy.Adapter.shopchooseAdapter;
import cn.drarenia.buy.Adapter.shopchooseAdapter2;
import cn.drarenia.buy.Adapter.shopchooseAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.AreaBean;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.netutils.CharacterParser;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.OnMultiClickListener;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.Requester;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product list screen with a dropdown filter bar (all, status, sort), a password filter radio
 * group and a side menu. Every full reload clears bankList, sets page to 1 and calls DataTask.
 * Load-more raises page and appends. DataTask2 refetches every loaded row in a single request.
 */
public class FragmentItem2 extends BaseFragment {
    private static final int REQUESTCODE = 90;
    TextView allTV, toGainTV, investingTV, gainedTV;
    private TextView zhuansTV;
    private LinearLayout llallTV, lltoGainTV, llgainedTV, caital_zhuans;
    private RecyclerView lv_main;
    private GridView jiank;
    private JsonArray array;
    private BuyAdapter2 adapter;
    private ActBean actBean;
    int id = 180;
    /**
     * ischeck becomes true once a status or sort row is picked, or when getdate2 gets anything but
     * "reset". While it is true, a tap on the all tab clears the filters and reloads instead of
     * opening its drop-down. ischeckchang, while true, keeps the radio listener from starting a
     * reload, so code can check a button without triggering a fetch. DataTask's response handler
     * sets it back to false.
     */
    private boolean flag2 = true, isReflesh2 = false, ischeck = false, ischeckchang = false;
    /**
     * title goes to main.openMenu when the side-menu tab is tapped and is cleared right after. It
     * reaches openMenu non-empty only after a reset branch has set it, or when
     * PublicResources.AREASTLIST is empty. sort and field hold the sort drop-down's choice, and
     * empty strings are their reset state.
     */
    private String company_name, title = "", sort = "", field = "";
    /**
     * Index of the checked sort row, or -1 when no sort row is checked. cityAdapter.setCheckItem
     * gets this value when the sort drop-down opens.
     */
    private int selectedSortIndex = -1;
    private View nonet;
    private View norecord;
    private TextView tv_resh;
    private LinearLayout ll_zhanyong;
    private AlertDialog dialog;
    private LinearLayoutManager layoutManager;
    private LinearLayout norTV;
    private TextView normal;
    private ImageView buy1, buy2, buy3, buy4, buy5;
    private String cid, typeId;
    private CharacterParser characterParser;

    private boolean is_finish;
    private TextView address;
    private RadioGroup rg_view;
    private RadioButton rbt1;
    private RadioButton rbt2;
    private RadioButton rbt3;

    boolean iszhuan = false;
    /**
     * Sent as is_password. The radio listener maps rb1, rb2 and rb3 to "-1", "0" and "1", and the
     * password tab sets "1" directly.
     */
    private String psd = "-1";
    private LinearLayout ll_view1, ll_view_zhuans;
    private LinearLayout ll_view4;
    private LinearLayout ll_view2;
    private LinearLayout ll_view3;
    private LinearLayout ll_buttom;
    private View line10;
    private ListView lv2, lv3;
    private TextView timberall, timberamount, timbertype, timberunit, timberlevel, timberarea;
    private ImageView iv_sai1, iv_sai2, iv_sai3;
    private GridView jiank2;
    private ImageView ivtime;
    private TextView tv_sai1, tv_sai2, tv_sai3;
    private LinearLayout inview;
    private Button reset;
    private Button sure;
    private GridView jiank3;
    private TextView incomeRecived;
    private TextView principalReceived;
    private ImageView recivedicon;
    private TextView recivedtext;
    private ImageView ship;
    private int check;
    /**
     * Time of the last accepted retry tap, used to ignore retry taps that come within 2000 ms of
     * it.
     */
    private long mExitTime;
    private View rootView;
    private boolean flag = true;
    private boolean flag3 = true;
    private SwipeRefreshLayout swipeLayout;
    private SharedPreferences preferences_filename;
    private LinearLayout open3;
    private LinearLayout open2;
    private LinearLayout open1;
    private boolean isReflesh = false;
    /**
     * Option texts for whichever drop-down is about to open. Each tab clears and refills it before
     * showing lv, and cityAdapter reads it live through an AbstractList view.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> arrayList2 = new ArrayList<>();
    /**
     * The list handed to BuyAdapter2. Each path that changes it then notifies the adapter or
     * passes it to updateListView.
     */
    List<ActBean> bankList = new ArrayList<>();
    List<ActBean> bankList2 = new ArrayList<>();
    /**
     * Page number of the last page requested. Load-more raises it before the fetch, and DataTask
     * lowers it again when that fetch fails or finds no network.
     */
    private int page = 1;
    /**
     * Raised by one for each DataTask response that reaches onNext.
     */
    private int number = 1 ;
    /**
     * Which drop-down is open: 0 none, 1 the all menu, 2 the status menu, 3 the sort menu. The tab
     * handlers move between these values, and the mask and row taps set it back to 0.
     */
    private int type = 0;
    /**
     * Which option set lv shows, read by the row-click listener: 4 all, 3 status, 2 sort. The
     * side-menu and password tabs leave it unchanged.
     */
    private int type2 = 0;
    private int red;
    private MainTabActivity2 main;
    private LinearLayout open22;
    private View test;
    private SmartRefreshLayout refreshView;
    private View fl_my;
    private shopchooseAdapter adapter2;
    private shopchooseAdapter2 adapter3;
    private shopchooseAdapter3 adapter4;
    /**
     * Checked row of the all menu. It starts at 0, the first option, which matches cityId "-1".
     */
    private int selectedAllIndex = 0;
    /**
     * Checked row of the status menu, or -1 when no status row is checked. The all tab and the
     * no-network reset set it back to -1.
     */
    private int selectedStatusIndex = -1;
    /**
     * Sent as agency_model. An all-menu row sets it to position minus one, so the default "-1" is
     * the same value the first row gives.
     */
    private String cityId = "-1";
    private List<CategoryBean> realtimeitems = new ArrayList<CategoryBean>();
    private List<ProductBean> productitems = new ArrayList<ProductBean>();
    private List<String> placeitems = new ArrayList<String>();
    /**
     * categoryId, nameId, placeId and areaId are filled by getdate2 and go out as style_id,
     * name_id, region_id and area_id. "0" is their reset value.
     */
    private String categoryId = "0";
    private String nameId = "0";
    private String placeId = "0";
    private String areaId = "0";
    /**
     * Sent as is_type. A status row sets it to position + 1, and "0" is the reset value.
     */
    private String type_id = "0";
    private String rate_id = "0";

    private ListView lv;
    private ListView list;
    private GridDropDownAdapter cityAdapter;

    /**
     * One handler serves the four tab rows, the side-menu tab and the dim mask fl_my. Each tap
     * first returns the password tab to normal weight and gray, and only the password case styles
     * it again.
     */
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            int col = getResources().getColor(R.color.home_gray8A9);
            red = getResources().getColor(R.color.home_black131);
            zhuansTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            zhuansTV.setTextColor(col);
            switch (id) {
                // A tap on the mask closes whichever drop-down is open, points the sort arrow down
                // and clears both tab icons. Filters and the list are left as they are.
                case R.id.fl_my:
                    fl_my.setVisibility(View.GONE);
                    fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                    lv.setVisibility(View.GONE);
                    type = 0;
                    lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                    buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_down));
                    buy3.setSelected(false);
                    buy1.setSelected(false);
                    break;
                // The all tab. With no filter active it toggles its own drop-down. With a filter
                // active it clears every filter and reloads instead of opening a menu.
                case R.id.ll_caital_all1:
                    buy5.setSelected(false);
                    ll_view1.setVisibility(View.VISIBLE);
                    ll_view2.setVisibility(View.INVISIBLE);
                    ll_view3.setVisibility(View.INVISIBLE);
                    ll_view4.setVisibility(View.INVISIBLE);
                    ll_view_zhuans.setVisibility(View.INVISIBLE);
                    buy4.setVisibility(View.GONE);
                    buy2.setVisibility(View.VISIBLE);
                    toGainTV.setText("排序");
                    normal.setText("状态");
                    allTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    normal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

                    normal.setTextColor(col);
                    allTV.setTextColor(red);
                    toGainTV.setTextColor(col);
                    gainedTV.setTextColor(col);

                    buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_down));
                    // Both remembered rows are cleared here, before the branches, so any branch
                    // below, including the plain menu toggle, forgets the status and sort choices.
                    selectedStatusIndex = -1;
                    selectedSortIndex = -1;
                    // Leaving the zhuans (password) view. No DataTask call here: the reload comes
                    // from the radio listener when rbt1 becomes checked. That only happens if the
                    // checked button really changes.
                    if (type == 0 && iszhuan) {
                        psd = "-1";
                        iszhuan = false;
                        categoryId = "0";
                        nameId = "0";
                        areaId = "0";
                        placeId = "0";
                        sort = "";
                        field = "";
                        type_id = "0";
                        isReflesh2 = false;
                        title = "现货默认";
                        rbt1.setChecked(true);
                        return;
                    } else if (type == 0 && ischeck) {
                        categoryId = "0";
                        nameId = "0";
                        areaId = "0";
                        placeId = "0";
                        sort = "";
                        field = "";
                        type_id = "0";
                        isReflesh2 = false;
                        title = "现货默认";
                        page = 1;
                        adapter.notifyDataSetChanged();
                        bankList.clear();
                        DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                        ischeck = false;
                        return;
                    } else if (type > 0 && ischeck) {
                        buy3.setSelected(false);
                        buy1.setSelected(false);

                        type = 0;
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        lv.setVisibility(View.GONE);
                        lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));

                        categoryId = "0";
                        type_id = "0";
                        nameId = "0";
                        areaId = "0";
                        placeId = "0";
                        sort = "";
                        field = "";
                        isReflesh2 = false;
                        title = "现货默认";
                        page = 1;
                        normal.setText("状态");
                        toGainTV.setText("排序");
                        adapter.notifyDataSetChanged();
                        bankList.clear();
                        DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                        ischeck = false;
                        return;
                    } else {
                        // No filter is active, so the tab only opens or switches to the
                        // three-option all menu.
                        lv.setVisibility(View.VISIBLE);
                        lv2.setVisibility(View.GONE);
                        lv3.setVisibility(View.GONE);
                        type2 = 4;
                        // The order matters: row 0, 1 and 2 become cityId "-1", "0" and "1" in the
                        // row-click listener.
                        arrayList.clear();
                        arrayList.add("综合");
                        arrayList.add("有订金");
                        arrayList.add("无订金");

                        cityAdapter.setCheckItem(selectedAllIndex);
                        cityAdapter.notifyDataSetChanged();
                        // Opening from the closed state shows the mask and the list with their
                        // slide-in animations.
                        if (type == 0 && ischeck == false) {
                            buy1.setSelected(true);
                            buy3.setSelected(false);
                            type = 1;
                            fl_my.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.VISIBLE);
                            fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_in));
                            lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                        } else if (type == 1 && ischeck == false) {
                            buy1.setSelected(false);

                            type = 0;
                            fl_my.setVisibility(View.GONE);
                            fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                            lv.setVisibility(View.GONE);
                            lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                            break;
                        } else if (type == 3) {
                            buy1.setSelected(true);
                            buy2.setSelected(false);
                            type = 1;
                            break;
                        } else if (type == 2) {
                            buy1.setSelected(true);
                            buy3.setSelected(false);
                            type = 1;
                            break;
                        }
                    }
                    break;
                // The side-menu tab. It closes any open drop-down and hands title to
                // main.openMenu, which shows the larger filter menu.
                case R.id.ll_caital_gained3:
                    ll_view1.setVisibility(View.INVISIBLE);
                    ll_view2.setVisibility(View.INVISIBLE);
                    ll_view4.setVisibility(View.VISIBLE);
                    ll_view_zhuans.setVisibility(View.INVISIBLE);
                    ll_view3.setVisibility(View.INVISIBLE);
                    buy5.setSelected(false);
                    toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    allTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    normal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

                    normal.setTextColor(col);
                    allTV.setTextColor(col);
                    toGainTV.setTextColor(col);
                    gainedTV.setTextColor(red);


                    buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_down));
                    buy3.setSelected(false);
                    buy1.setSelected(false);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        lv.setVisibility(View.GONE);
                        type = 0;
                        lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                    }
                    // With no entries in PublicResources.AREASTLIST the default title is sent, so
                    // the menu gets a non-empty title even when no reset ran before.
                    if (PublicResources.AREASTLIST.size() == 0) {
                        title = "现货默认";
                    }
                    main.openMenu(title);
                    // Cleared after one use, so a later tap passes an empty title unless a reset
                    // sets it again.
                    title = "";

                    Log.i("itcast", "type" + type + "type2" + type2);
                    break;

                // The status tab. It fills arrayList with status options and opens, switches to,
                // or closes the shared drop-down.
                case R.id.ll_caital_nor:
                    normal.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    allTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    normal.setTextColor(red);
                    allTV.setTextColor(col);
                    toGainTV.setTextColor(col);
                    gainedTV.setTextColor(col);
                    buy1.setSelected(false);
                    arrayList.clear();
                    // When the all label shows the third all option, the status menu has two rows,
                    // otherwise three. Row n still maps to type_id n + 1 either way.
                    if (allTV.getText().equals("无订金")) {
                        arrayList.add("即将开始");
                        arrayList.add("进行中");
                    } else {
                        arrayList.add("即将开始");
                        arrayList.add("进行中");
                        arrayList.add("代理已满");
                    }
                    buy5.setSelected(false);
                    cityAdapter.setCheckItem(selectedStatusIndex);
                    cityAdapter.notifyDataSetChanged();
                    type2 = 3;
                    // From type 1 or 3 the mask and list are already visible, so only type and the
                    // icon change. From 0 they slide in, and a second tap while at 2 closes them.
                    if (type == 1) {
                        type = 2;
                        buy3.setSelected(true);
                    } else if (type == 0) {
                        type = 2;
                        fl_my.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);
                        buy3.setSelected(true);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_in));
                        lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                    } else if (type == 2) {
                        buy3.setSelected(false);
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        lv.setVisibility(View.GONE);
                        type = 0;
                        lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                    } else if (type == 3) {
                        type = 2;
                        buy3.setSelected(true);
                        // The arrow image is touched only while the sort label still reads its
                        // default. After a sort is chosen, buy2 is hidden and buy4 shows the
                        // direction instead.
                        if (toGainTV.getText().equals("排序"))
                            buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_down));
                    }

                    ll_view2.setVisibility(View.VISIBLE);
                    ll_view1.setVisibility(View.INVISIBLE);
                    ll_view3.setVisibility(View.INVISIBLE);
                    ll_view4.setVisibility(View.INVISIBLE);
                    ll_view_zhuans.setVisibility(View.INVISIBLE);
                    break;

                // The sort tab. Row order matches the switch in the row-click listener: time
                // descending, time ascending, rate descending, rate ascending.
                case R.id.ll_caital_to_gain2:
                    buy5.setSelected(false);
                    arrayList.clear();
                    arrayList.add("按时间从高到低");
                    arrayList.add("按时间从低到高");
                    arrayList.add("按代理费率从高到低");
                    arrayList.add("按代理费率从低到高");


                    type2 = 2;
                    toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    allTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    normal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

                    normal.setTextColor(col);
                    allTV.setTextColor(col);
                    toGainTV.setTextColor(red);
                    gainedTV.setTextColor(col);
                    ll_view1.setVisibility(View.INVISIBLE);
                    ll_view2.setVisibility(View.INVISIBLE);
                    ll_view3.setVisibility(View.VISIBLE);
                    ll_view4.setVisibility(View.INVISIBLE);
                    ll_view_zhuans.setVisibility(View.INVISIBLE);


                    buy1.setSelected(false);
                    buy3.setSelected(false);
                    cityAdapter.setCheckItem(selectedSortIndex);
                    cityAdapter.notifyDataSetChanged();
                    // Opening or switching to the sort menu turns the arrow up, and closing it
                    // turns the arrow down, but only while no sort is chosen.
                    if (type == 1) {
                        type = 3;
                        if (toGainTV.getText().equals("排序"))
                            buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_up));
                    } else if (type == 2) {
                        if (toGainTV.getText().equals("排序"))
                            buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_up));
                        type = 3;
                    } else if (type == 0) {
                        if (toGainTV.getText().equals("排序"))
                            buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_up));
                        fl_my.setVisibility(View.VISIBLE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_in));
                        lv.setVisibility(View.VISIBLE);
                        lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                        type = 3;
                    } else if (type == 3) {
                        if (toGainTV.getText().equals("排序"))
                            buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_down));
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        lv.setVisibility(View.GONE);
                        type = 0;
                        lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                    }
                    break;
                // The password tab. It closes any drop-down, then selects the third radio button
                // so that only password-marked items are fetched.
                case R.id.ll_caital_zhuans:
                    ll_view_zhuans.setVisibility(View.VISIBLE);
                    ll_view2.setVisibility(View.INVISIBLE);
                    ll_view1.setVisibility(View.INVISIBLE);
                    ll_view3.setVisibility(View.INVISIBLE);
                    ll_view4.setVisibility(View.INVISIBLE);
                    normal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    zhuansTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    allTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

                    normal.setTextColor(red);
                    allTV.setTextColor(col);
                    toGainTV.setTextColor(col);
                    gainedTV.setTextColor(col);

                    zhuansTV.setTextColor(red);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        lv.setVisibility(View.GONE);
                    }
                    type = 0;
                    buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_down));
                    buy3.setSelected(false);
                    buy1.setSelected(false);
                    // The radio listener sets psd to "1" as well and reloads, but only if rbt3 was
                    // not already checked and ischeckchang is false. If rbt3 was already checked,
                    // no fetch starts here.
                    psd = "1";
                    rbt3.setChecked(true);
                    // Marks that the password filter came from this tab, so the next all-tab tap
                    // undoes it by checking rbt1.
                    iszhuan = true;

                    break;
            }
        }
    };

    /**
     * Reuses one inflated rootView for the life of the fragment. Inflation, view wiring, the
     * cleanup of a stored name and the version check run only on the first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused view may still belong to the old container. It is detached here because
            // Android rejects adding a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.xq_collateral_details, container, false);
            main = (MainTabActivity2) getActivity();
            if (nameId == null)
                nameId = "";
            characterParser = CharacterParser.getInstance();
            initview(rootView);
            dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            // A leftover "name" entry is handed to Requester.rmoveFile
            // once the view is created.
            preferences_filename = main.getSharedPreferences("filename", Context.MODE_PRIVATE);
            String name = preferences_filename.getString("name", null);
            if (name != null) {
                Requester.rmoveFile(name, preferences_filename, main);
            }
            // Runs the update check once per process while ISEXIT_PROJECT is false. It sets the
            // flag first, so the check is not queued again, and waits 1000 ms before calling
            // Requester.UpDateTask.
            if (!PublicResources.ISEXIT_PROJECT) {//获取版本更新信息
                PublicResources.ISEXIT_PROJECT = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!PublicResources.VERSIONUP) {
                            Requester.UpDateTask(main, dialog);
                        }
                    }
                }, 1000);
            }
        }
        // Set on every call, including when the cached view is returned.
        MainTabActivity2.PAGENAME = "货源";
        return rootView;
    }

    /**
     * Fetches with the current page and filters after 200 ms, and only when hasnet reports a
     * connection. With no connection, hasnet has already switched to the no-network view.
     */
    private void initdate() {
        if (hasnet()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                }
            }, 200);
        }
    }

    /**
     * With rows loaded, refetches them all in place through DataTask2. With an empty list or no
     * network, it falls back to a page-1 reload.
     */
    public void initdate2() {
        if (hasnet() && bankList.size() > 0) {
            DataTask2(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
        } else {
            // This path also runs when there is no network. DataTask then decrements nothing
            // because page is 1, and it shows the no-network view.
            bankList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
        }
    }

    //获取最新的数据，之后更新列表和适配器
    private void DataTask2(int page, String categoryId, String nameId, String placeId, String areaId, String sort, String cityId, String psd) {
        // Same filters as DataTask, but page is left empty and limit is the current row count.
        // This refetches every loaded row at once: after two pages of 18 it asks for 36.
        Map<String, String> map = new HashMap<>();
        map.put("page", "");
        map.put("style_id", categoryId);
        map.put("name_id", nameId);
        map.put("region_id", placeId);
        map.put("area_id", areaId);
        map.put("is_type", type_id);
        map.put("sort", sort);
        map.put("field", field);
        map.put("agency_model", cityId);
        map.put("is_password", psd);
        map.put("limit", "" + bankList.size());
        // Unlike DataTask, this goes through NetVisitor.getInstance2 under the key "MALLLIST". No
        // loading dialog is opened, though the failure path dismisses one.
        NetVisitor.getInstance2(map, main, main.getApplication()
                , "https://api.shop.example/v3/mall/mallList", "MALLLIST", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject response) throws IOException {

                // The connection is checked again when the response arrives. If it dropped, the
                // list is hidden and the loaded rows are kept unchanged.
                if (!hasnet()) {
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                    norecord.setVisibility(View.GONE);
                    return;
                }
                RequestSender.check_zhanyong(main, ll_zhanyong, "", "AGENCY");
                if (response != null) {
                    if (response.get("code").getAsString().equals("1")) {
                        if (!response.get("data").isJsonNull()) {
                            JsonObject last = RequestSender.decodeJsonStr(response.get("data").toString());
                            if (last != null) {
                                if (last.has("list")) {
                                    if (last.get("list").isJsonArray()) {
                                        array = last.get("list").getAsJsonArray();
                                        // The list is cleared only once a list array is present,
                                        // so a malformed or empty response leaves the old rows on
                                        // screen.
                                        bankList.clear();
                                        int size = array.size();
                                        for (int i = 0; i < size; i++) {
                                            JsonObject info = array.get(i).getAsJsonObject();
                                            Log.i("itcast", info + "详细信息");
                                            String pro_area = RequestSender.getField(info, "product_area");
                                            RequestSender.getField(info, "type_name");
                                            // A store name of "-" means the row has no store, so
                                            // the person's realname is shown in its place.
                                            if (RequestSender.getField(info, "store_name").equals("-")) {
                                                company_name = RequestSender.getField(info, "realname");
                                            } else {
                                                company_name = RequestSender.getField(info, "store_name");
                                            }
                                            String product_id = RequestSender.getField(info, "product_id");
                                            actBean = new ActBean();
                                            actBean.setBid(product_id);
                                            actBean.setAdress(company_name);
                                            // The query string appended to the image path asks the
                                            // image host for a 300 by 300 resized copy.
                                            actBean.setImgPath(RequestSender.getField(info, "product_img") + "?x-oss-process=image/resize,h_300,w_300");
                                            actBean.setTitle(RequestSender.getField(info, "title"));
                                            // product_type "1" shows product_area as the category,
                                            // and any other value shows furniture_category.
                                            if (RequestSender.getField(info, "product_type").equals("1")) {
                                                actBean.setCategory(pro_area);
                                            } else {
                                                actBean.setCategory(RequestSender.getField(info, "furniture_category"));
                                            }
                                            actBean.setTotal(RequestSender.getField(info, "product_amount"));
                                            actBean.setTotal_money(RequestSender.getField(info, "product_amount_deposit"));
                                            actBean.setAnnualRate(RequestSender.getField(info, "agent_rate"));
                                            actBean.setNumber(RequestSender.getField(info, "number"));
                                            actBean.setPass(RequestSender.getField(info, "product_date"));
                                            actBean.setMoney(RequestSender.getField(info, "total_copies"));
                                            actBean.setStatus(RequestSender.getField(info, "start_status"));
                                            actBean.setStoreType(RequestSender.getField(info, "is_deposit"));
                                            actBean.setHaspwd(RequestSender.getField(info, "is_password"));
                                            actBean.setDeadTime(RequestSender.getField(info, "rate"));
                                            actBean.setStorestatus(RequestSender.getField(info, "store_status"));
                                            actBean.setHas_agency(RequestSender.getField(info, "has_agency"));
                                            actBean.setChannel_type(RequestSender.getField(info, "channel_type"));
                                            actBean.setPayment_mode(RequestSender.getField(info, "payment_mode"));
                                            // Only items not yet open get a countdown. Seconds
                                            // left become milliseconds plus a 1 s margin: 5 s left
                                            // gives 6000. DataTask uses a 2 s margin (7000).
                                            if (RequestSender.getField4(info, "open_time_left") > 0) {
                                                long nanoTime = RequestSender.getField4(info, "open_time_left") * 1000 + 1000;
                                                Log.i("xie", DateUtils.times(RequestSender.getField4(info, "open_time") + ""));
                                                actBean.setEndTime(nanoTime);
                                            }
                                            actBean.setTime(RequestSender.getField(info, "publish_time"));
                                            bankList.add(actBean);
                                        }
                                        // Handed to updateListView rather than
                                        // notifyDataSetChanged, since every row was replaced.
                                        adapter.updateListView(bankList);
                                        // An empty result sets the shared flag, so the next
                                        // onResume does a full page-1 reload instead of another
                                        // in-place refresh.
                                        if (bankList.isEmpty()) {
                                            PublicResources.ISEXIT_PROJECT = true;
                                        } else {
                                            PublicResources.ISEXIT_PROJECT = false;
                                        }
                                    }
                                }
                            }
                            // The retry text stays visible whenever the response is null, its code
                            // is not "1", or its data is JSON null.
                            tv_resh.setVisibility(View.GONE);
                        } else {
                            tv_resh.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_resh.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_resh.setVisibility(View.VISIBLE);
                }
                // Re-syncs the no-network, no-record and list views with the new size of bankList.
                hasnet();
            }

            @Override
            public void failed(IOException e) {
                // A transport failure keeps the current rows and offers the retry text.
                main.dismissLoadingDialog();
                hasnet();
                tv_resh.setVisibility(View.VISIBLE);
            }
        });
    }

    //获取最新的数据，之后更新列表和适配器
    private void DataTask(int pag, String categoryId, String nameId, String areaId,
                          String placeId, String typeId, String medianId, String products) {
        // Argument order here differs from the callers' names: the fourth argument is sent as
        // region_id and the fifth as area_id. Callers pass (placeId, areaId), so placeId goes out
        // as region_id, matching DataTask2. The typeId parameter is not read; the sort and field
        // fields are used instead.
        if (!hasnet()) {
            // Undoes the load-more increment, so the next pull asks for the same page. With page 3
            // requested offline, page goes back to 2. Page 1 is never lowered.
            if (pag > 1 && page == pag) page--;
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return;
        }
        // The loading dialog is opened only after the network check, so the offline path never
        // leaves one showing.
        main.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + pag);
        map.put("style_id", categoryId);
        map.put("name_id", nameId);
        map.put("region_id", areaId);
        map.put("area_id", placeId);
        map.put("is_type", type_id);
        map.put("sort", sort);
        map.put("field", field);
        map.put("agency_model", medianId);
        map.put("is_password", products);
        // Page size is 18. DataTask2 depends on the row count being a multiple of the pages loaded
        // so far.
        map.put("limit", "18");


        // The request sends the map returned by NetVisitor.getmap, built from these fields, rather
        // than map itself.
        Map<String, String> maps = NetVisitor.getmap(map, main);

        // The request runs on the io scheduler, and both callbacks run on the main thread, where
        // the views and bankList are changed.
        RetrofitHelper.getInstance()
                .requestMallList_post_map(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        // Rolls back the page the same way as the offline path, then shows the
                        // retry text.
                        if (pag > 1 && page == pag) page--;
                        e.printStackTrace();
                        main.dismissLoadingDialog();
                        hasnet();
                        tv_resh.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        Log.i("MainActivity", "数据结果=" + object.toString());
                        // NetVisitor.Response3 unwraps the raw object. A null result falls through
                        // to the retry text below.
                        JsonObject response = NetVisitor.Response3(object, main, "MALLLIST");
                        RequestSender.check_zhanyong(main, ll_zhanyong, "", "AGENCY");
                        main.dismissLoadingDialog();
                        // Clearing ischeckchang here re-enables radio-driven reloads once any list
                        // response has arrived.
                        ischeckchang = false;
                        number++;
                        JsonObject last;
                        if (response != null) {
                            if (response.get("code").getAsString().equals("1")) {
                                if (!response.get("data").isJsonNull()) {
                                    // These views reflect the list before this page is merged. The
                                    // hasnet call at the end recomputes them from the final size.
                                    if (bankList.isEmpty()) {
                                        PublicResources.ISEXIT_PROJECT = true;
                                        norecord.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.GONE);
                                    } else {
                                        PublicResources.ISEXIT_PROJECT = false;
                                        norecord.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.VISIBLE);
                                    }
                                    last = RequestSender.decodeJsonStr(response.get("data").toString());
                                    if (last != null) {
                                        if (last.has("list")) {
                                            if (last.get("list").isJsonArray()) {
                                                array = last.get("list").getAsJsonArray();
                                                // When the requested page is past last_page, the
                                                // method returns without touching the list. With
                                                // last_page 3 and pag 4, a toast appears. With pag
                                                // 1, no toast appears, and whatever the caller
                                                // cleared stays empty.
                                                if (last.has("last_page")) {
                                                    int field2 = RequestSender.getField2(last, "last_page");
                                                    if (field2 < pag) {
                                                        { if (pag > 1) UIUtils.showToast("没有更多了"); }
                                                        return;
                                                    }
                                                }
                                                // Callers that reload already clear the list, so
                                                // this clear keeps page 1 from duplicating rows if a
                                                // caller did not.
                                                if (pag == 1) {
                                                    bankList.clear();
                                                }
                                                int size = array.size();
                                                for (int i = 0; i < size; i++) {
                                                    JsonObject info = array.get(i).getAsJsonObject();
                                                    Log.i("itcast", info + "详细信息");
                                                    String pro_area = RequestSender.getField(info, "product_area");
                                                    RequestSender.getField(info, "type_name");
                                                    if (RequestSender.getField(info, "store_name").equals("-")) {
                                                        company_name = RequestSender.getField(info, "realname");
                                                    } else {
                                                        company_name = RequestSender.getField(info, "store_name");
                                                    }
                                                    String product_id = RequestSender.getField(info, "product_id");
                                                    actBean = new ActBean();
                                                    actBean.setBid(product_id);
                                                    actBean.setAdress(company_name);
                                                    actBean.setImgPath(RequestSender.getField(info, "product_img") + "?x-oss-process=image/resize,h_300,w_300");
                                                    String title11 = RequestSender.getField(info, "title");
                                                    actBean.setTitle(title11);
                                                    if (RequestSender.getField(info, "product_type").equals("1")) {
                                                        actBean.setCategory(pro_area);
                                                    } else {
                                                        actBean.setCategory(RequestSender.getField(info, "furniture_category"));
                                                    }
                                                    actBean.setTotal(RequestSender.getField(info, "product_amount"));
                                                    actBean.setTotal_money(RequestSender.getField(info, "product_amount_deposit"));
                                                    actBean.setAnnualRate(RequestSender.getField(info, "agent_rate"));
                                                    actBean.setNumber(RequestSender.getField(info, "number"));
                                                    actBean.setPass(RequestSender.getField(info, "product_date"));
                                                    actBean.setMoney(RequestSender.getField(info, "total_copies"));
                                                    actBean.setStatus(RequestSender.getField(info, "start_status"));
                                                    actBean.setStoreType(RequestSender.getField(info, "is_deposit"));
                                                    actBean.setHaspwd(RequestSender.getField(info, "is_password"));
                                                    actBean.setDeadTime(RequestSender.getField(info, "rate"));
                                                    actBean.setStorestatus(RequestSender.getField(info, "store_status"));
                                                    actBean.setHas_agency(RequestSender.getField(info, "has_agency"));
                                                    actBean.setChannel_type(RequestSender.getField(info, "channel_type"));
                                                    actBean.setPayment_mode(RequestSender.getField(info, "payment_mode"));
                                                    actBean.setTime(RequestSender.getField(info, "publish_time"));
                                                    if (RequestSender.getField4(info, "open_time_left") > 0) {
                                                        long nanoTime = RequestSender.getField4(info, "open_time_left") * 1000 + 2000;
                                                        Log.i("xie", DateUtils.times(RequestSender.getField4(info, "open_time") + ""));
                                                        actBean.setEndTime(nanoTime);
                                                    }
                                                    bankList.add(actBean);
                                                }
                                                // New rows only, so a plain notify is enough here,
                                                // while DataTask2 uses updateListView.
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    if (bankList.isEmpty()) {
                                        PublicResources.ISEXIT_PROJECT = true;
                                    } else {
                                        PublicResources.ISEXIT_PROJECT = false;
                                    }
                                    tv_resh.setVisibility(View.GONE);
                                } else {
                                    tv_resh.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_resh.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_resh.setVisibility(View.VISIBLE);
                        }
                        // Runs after every onNext path except the early last_page return, which
                        // skips this view re-sync.
                        hasnet();
                    }
                });
    }

    /**
     * Looks up every view and attaches the listeners. lv_main's adapter and the refresh layout are
     * set up last, after the drop-down and tab views they share state with.
     */
    private void initview(View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) view.findViewById(R.id.ll_top)).getLayoutParams();
        // Pushes the top bar down by PublicResources.TOPH.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        nonet = view.findViewById(R.id.ic_nonet);
        ll_zhanyong = view.findViewById(R.id.ll_zhanyong);
        norecord = view.findViewById(R.id.caital_list_no_record_view);
        tv_resh = norecord.findViewById(R.id.tv_resh);
        tv_resh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries are throttled to one every 2000 ms. A retry clears the list and fetches
                // page 1 with the current filters.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                    mExitTime = System.currentTimeMillis();
                } else {
                    UIUtils.showToast("请稍等一会~");
                }
            }
        });
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-network button resets psd, the four ids, sort, field and both remembered
                // rows, and restores the default arrow. cityId and type_id keep their values, and
                // the radio group is not changed.
                psd="-1";
                categoryId = "0";
                nameId = "0";
                areaId = "0";
                placeId = "0";
                sort = "";
                field = "";
                selectedStatusIndex = -1;
                selectedSortIndex = -1;
                buy4.setVisibility(View.GONE);
                buy2.setVisibility(View.VISIBLE);
                buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.shop_array_down));
                isReflesh2 = false;
                title = "现货默认";
                ll_view3.setVisibility(View.INVISIBLE);
                ll_view2.setVisibility(View.INVISIBLE);
                ll_view1.setVisibility(View.VISIBLE);
                page = 1;
                adapter.notifyDataSetChanged();
                bankList.clear();
                DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                ischeck = false;
            }
        });
        address = view.findViewById(R.id.tv_adress);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address text only opens OrderActivity and does not affect the list.
                Intent intent=new Intent(main,OrderActivity.class);
                main.startActivity(intent);
            }
        });
        rg_view = view.findViewById(R.id.rg_view);
        rbt1 = view.findViewById(R.id.rb1);
        rbt2 = view.findViewById(R.id.rb2);
        rbt3 = view.findViewById(R.id.rb3);
        rg_view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps the checked button to psd before the possible reload, so the reload and
                // later pages use the new value.
                if (R.id.rb1 == checkedId) {
                    psd = "-1";
                } else if (R.id.rb2 == checkedId) {
                    psd = "0";
                } else if (R.id.rb3 == checkedId) {
                    psd = "1";
                    Log.i("ittttt", checkedId + "");
                }
                // Reloads only while ischeckchang is false. DataTask's onNext sets it back to
                // false.
                if (ischeckchang == false) {
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                }

            }
        });

        fl_my = view.findViewById(R.id.fl_my);
        lv = view.findViewById(R.id.lv_my);
        lv2 = view.findViewById(R.id.lv_my2);
        lv3 = view.findViewById(R.id.lv_my3);
        // The drop-down rows are the option texts in arrayList, shown as unitBean names.
        cityAdapter = new GridDropDownAdapter(main, new AbstractList<unitBean>() {
            @Override
            public unitBean get(int i) {
                // A new unitBean is built on each get call, so edits made to a returned item do
                // not change arrayList.
                unitBean option = new unitBean();
                option.setName(arrayList.get(i));
                return option;
            }

            @Override
            public int size() {
                return arrayList.size();
            }
        });
        lv.setAdapter(cityAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row tap first closes the drop-down and sets type to 0, then type2 decides
                // which filter the row sets.
                fl_my.setVisibility(View.GONE);
                fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                lv.setVisibility(View.GONE);
                type = 0;
                lv.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                // The radio group shows only for the deposit option. Every choice checks rbt1
                // without a listener reload, matching psd "-1".
                if (type2 == 4) {
                    selectedAllIndex = position;
                    cityAdapter.setCheckItem(selectedAllIndex);
                    allTV.setText(arrayList.get(selectedAllIndex));
                    if (arrayList.get(selectedAllIndex).equals("有订金")){
                        rg_view.setVisibility(View.VISIBLE);
                    }else {
                        rg_view.setVisibility(View.GONE);
                    }
                    // Setting the flag around setChecked keeps the listener from starting a
                    // reload, so only the single DataTask call below runs.
                    ischeckchang = true;
                    rbt1.setChecked(true);
                    ischeckchang = false;
                    buy1.setSelected(false);
                    // Row 0 gives "-1", row 1 gives "0" and row 2 gives "1".
                    cityId = (position-1) + "";
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    psd="-1";
                    DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                    return;
                }
                if (type2 == 3) {
                    // Marks a filter as active, so the next all-tab tap resets instead of opening
                    // its menu.
                    ischeck = true;
                    selectedStatusIndex = position;
                    cityAdapter.setCheckItem(selectedStatusIndex);
                    normal.setText(arrayList.get(selectedStatusIndex));
                    // Row 0 sends is_type "1", row 1 sends "2", and so on.
                    type_id=(position + 1)+ "";
                    buy3.setSelected(false);
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                    return;
                }
                if (type2 == 2) {
                    ischeck = true;
                    selectedSortIndex = position;
                    cityAdapter.setCheckItem(selectedSortIndex);
                    // Once a sort is chosen, buy2 is hidden and buy4 shows the direction image, so
                    // the all tab and the no-network reset must swap them back.
                    buy2.setVisibility(View.GONE);
                    buy4.setVisibility(View.VISIBLE);
                    // Positions 0 and 1 sort by create_time, 2 and 3 by agency_rate. Even
                    // positions are descending and odd ones ascending, with label and image set to
                    // match.
                    switch (position) {
                        case 0:
                            buy4.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_down));
                            sort = "desc";
                            field = "create_time";
                            toGainTV.setText("时间");
                            break;
                        case 1:
                            buy4.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_up));
                            field = "create_time";
                            sort = "asc";
                            toGainTV.setText("时间");
                            break;
                        case 2:
                            buy4.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_down));
                            sort = "desc";
                            field = "agency_rate";
                            toGainTV.setText("代理费率");
                            break;
                        case 3:
                            buy4.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_up));
                            toGainTV.setText("代理费率");
                            sort = "asc";
                            field = "agency_rate";
                            break;
                    }

                    buy3.setSelected(false);
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                }
            }
        });
        // The mask is wired to typeOnclick here, before the tab views below are looked up. Its
        // case only touches views that are assigned before any tap can happen.
        fl_my.setOnClickListener(typeOnclick);
        // Field names do not follow the ids: buy3 is the status icon buy_iv2, buy2 is iv_time and
        // buy4 is iv_time2, the two sort-direction images.
        buy1 = view.findViewById(R.id.buy_iv1);
        buy3 = view.findViewById(R.id.buy_iv2);
        buy5 = view.findViewById(R.id.buy_iv4);
        buy2 = view.findViewById(R.id.iv_time);
        buy4 = view.findViewById(R.id.iv_time2);

        normal = view.findViewById(R.id.iv_caital_nor);

        llallTV = view.findViewById(R.id.ll_caital_all1);
        lltoGainTV = view.findViewById(R.id.ll_caital_to_gain2);
        llgainedTV = view.findViewById(R.id.ll_caital_gained3);
        caital_zhuans = view.findViewById(R.id.ll_caital_zhuans);
        allTV = view.findViewById(R.id.iv_caital_all1);
        toGainTV = view.findViewById(R.id.iv_caital_to_gain2);
        gainedTV = view.findViewById(R.id.iv_caital_gained3);
        zhuansTV = view.findViewById(R.id.iv_caital_zhuans);

        caital_zhuans.setOnClickListener(typeOnclick);
        llallTV.setOnClickListener(typeOnclick);
        lltoGainTV.setOnClickListener(typeOnclick);
        llgainedTV.setOnClickListener(typeOnclick);


        lv_main = view.findViewById(R.id.lv);
        norTV = view.findViewById(R.id.ll_caital_nor);
        norTV.setOnClickListener(typeOnclick);
        ll_buttom = view.findViewById(R.id.ll_buttom);
        ll_view1 = view.findViewById(R.id.ll_view1);
        ll_view2 = view.findViewById(R.id.ll_view2);
        ll_view3 = view.findViewById(R.id.ll_view3);
        ll_view4 = view.findViewById(R.id.ll_view4);
        ll_view_zhuans = view.findViewById(R.id.ll_view_zhuans);

        refreshView = view.findViewById(R.id.listview_collateral);
        // Fixed size lets RecyclerView skip re-measuring itself when only row contents change.
        lv_main.setHasFixedSize(true);
        adapter = new BuyAdapter2(bankList, main);
        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(main);
        lv_main.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) lv_main.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshView.setEnableNestedScroll(true);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableScrollContentWhenLoaded(true);
        refreshView.setEnableFooterTranslationContent(true);
        refreshView.setEnableScrollContentWhenRefreshed(true);
        // Content taps are blocked while a load-more is running.
        refreshView.setDisableContentWhenLoading(true);
        refreshView.setHeaderInsetStart(10);
        // Pull-to-refresh closes the header right away, without waiting for the response. Progress
        // is shown by the loading dialog DataTask opens.
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                refreshLayout.finishRefresh();
            }
        });
        // After a 500 ms delay, advances page and fetches the next page. DataTask appends when pag
        // > 1.
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        DataTask(page, categoryId, nameId, placeId, areaId, sort, cityId, psd);
                        // The footer is closed as soon as the request starts, not when it
                        // finishes. A load-more that fails is rolled back inside DataTask.
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
    }

    /**
     * On each resume this styles the status bar, then reloads or refreshes depending on
     * ISEXIT_PROJECT, which DataTask and DataTask2 set after every parsed list.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainTabActivity2.currFragTag = "货源";
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)//状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色
                .init();
        List<AreaBean> areainfo = PublicResources.AREA;
        hasnet();
        // The flag is true after an empty result, and also after the first onCreateView with the
        // flag false. In both cases the list is rebuilt from page 1 after a 200 ms delay.
        if (PublicResources.ISEXIT_PROJECT) {
            bankList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            initdate();//获取数据、
        } else if (bankList.size() > 0) {
            initdate2();//获取数据、刷新
        }
    }

    /**
     * Returns whether the network is available and sets the views to match. Offline shows the
     * no-network view. Online shows the list when bankList has rows and the no-record view
     * otherwise.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            if (bankList.size() > 0) {
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            return true;
        }
    }

    /**
     * Applies the four ids from the side menu and reloads page 1. s1 equal to "reset" clears
     * ischeck, and any other value sets it.
     */
    public void getdate2(String cl, String sq, String qd, String td, String s1) {
        if (s1.equals("reset")) {
            ischeck = false;
        } else {
            ischeck = true;
        }
        bankList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // The ids are stored so that refresh, load-more and radio reloads keep using them. String
        // concatenation turns a null argument into the text "null".
        categoryId = "" + cl;
        nameId = "" + sq;
        placeId = "" + qd;
        areaId = "" + td;
        // The argument order matches the other callers, so qd, stored as placeId, goes out as
        // region_id, and td, stored as areaId, goes out as area_id.
        DataTask(page, cl, sq, qd, td, typeId, cityId, psd);
    }
}
