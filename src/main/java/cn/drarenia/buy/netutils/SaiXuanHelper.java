/*
 * Builds and drives a search filter drawer whose state lives entirely in static fields shared by
 * every call. saixuan binds the drawer's views and seeds the filter groups from
 * PublicResources.putong_projectItems, then either renders them through initdate or fetches them
 * with httpdata2. Each group is an ActBean with a title and its specs_params2 entries, and it
 * fills one of four grids, showing only its first six entries until its toggle row is tapped. In
 * the 木材 tab, tapping an entry stores its id, clears the choices in later groups and calls
 * httpdata2, whose reply rebuilds projectItems and calls initdate again. The 家具 tab loads its
 * groups through httpdata, and taps there only record the choice; reset and tab changes wipe every
 * selection field before loading again.
 */
package cn.drarenia.buy.netutils;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.drarenia.buy.Activity.SearchActivity;
import cn.drarenia.buy.Adapter.saixuanchooseAdapter1;
import cn.drarenia.buy.Adapter.saixuanchooseAdapter2;
import cn.drarenia.buy.Adapter.saixuanchooseAdapter3;
import cn.drarenia.buy.Adapter.saixuanchooseAdapter4;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ShopBean;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaiXuanHelper {
    /**
     * Toggle rows that expand or collapse grids 1 to 4; initdate leaves each one visible only when
     * its group has more than six entries.
     */
    private static LinearLayout open1, open2, open3, open4, open5, open6;
    private static GridView jiank1, jiank2, jiank3, jiank4;
    private static saixuanchooseAdapter1 adapter1;
    private static saixuanchooseAdapter2 adapter2;
    private static saixuanchooseAdapter3 adapter3;
    private static saixuanchooseAdapter4 adapter4;
    /**
     * Backing lists for the grids: a six-entry prefix of the group while collapsed, or the whole
     * group while expanded, so a grid position is also the index into the full group.
     */
    private static List<ShopBean> items1 = new ArrayList<>();
    private static List<ShopBean> items2 = new ArrayList<>();
    private static List<ShopBean> items3 = new ArrayList<>();
    private static List<ShopBean> items4 = new ArrayList<>();
    private static List<ShopBean> items5 = new ArrayList<>();
    private static List<ShopBean> items6 = new ArrayList<>();
    /**
     * Id of the chosen entry per grid; httpdata2 sends them as areaId, placeId, woodnameId and
     * stateId, and every reset path sets them back to an empty string.
     */
    private static String myId1 = "";
    private static String myId2 = "";
    private static String myId3 = "";
    private static String myId4 = "";
    /**
     * A true value means the matching grid is collapsed; the toggle row handlers flip them and the
     * reset paths set them back to true.
     */
    private static boolean flag1 = true, flag2 = true, flag3 = true, flag4 = true, flag5, flag6;
    private static TextView tv_sai1, tv_sai2, tv_sai3,tv_sai4;
    private static ImageView iv_sai1, iv_sai2, iv_sai3,iv_sai4;
    private static TabLayout tabLayout;
    private static String tabtype = "木材";//tablayout点击的值
    private static String type = "1";//进入页面tablayout是木材还是家具
    /**
     * Once set by a tap or by the place preselection, each checkN makes every later initdate
     * reapply the matching pointN to its rebuilt adapter.
     */
    private static boolean check1,check2,check3,check4,check5,check6;
    /**
     * Current filter groups; group k feeds grid k+1, and only the first four are shown.
     */
    private static List<ActBean> projectItems = new ArrayList<>();
    private static TextView tv_text1, tv_text2, tv_text3, tv_text4;
    private static TextView tv_value1, tv_value2, tv_value3, tv_value4;
    private static String title2;
    private static String md5;
    /**
     * Position of the chosen entry in each grid's list, with -1 for no choice, the same value the
     * reset paths pass to the adapters to clear a highlight.
     */
    private static int point1=-1;
    private static int point2=-1;
    private static int point3=-1;
    private static int point4=-1;
    private static int point5=0;
    private static int point6=0;
    /**
     * Empty: every field is static, so an instance holds no state; setup happens in the static
     * saixuan, and a second call rebinds the fields to the newly passed views.
     */
    public SaiXuanHelper(SearchActivity searchActivity, View choose, DrawerLayout drawer_layout) {
    }

    /**
     * Runs on the UI thread, because it touches views, with a drawer view that holds all the ids
     * looked up below. The title is kept in title2, and the value 默认 makes this method and
     * initdate fall back to the first tab with every choice cleared. come is passed on to
     * httpdata2, which sends it as the type parameter.
     */
    public static void saixuan(View choose, SearchActivity searchActivity, DrawerLayout drawer_layout, String come, String title) {
        title2 = title;
        // Pushes the top block of the drawer down by PublicResources.TOPH pixels; the cast assumes
        // ll_top sits directly inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((LinearLayout) choose.findViewById(R.id.ll_top)).getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        // Drawable alpha runs from 0 to 255, so 25 leaves this background at roughly a tenth of
        // full opacity.
        choose.findViewById(R.id.view_base3).getBackground().setAlpha(25);
        jiank1 = choose.findViewById(R.id.gv_jiank1);
        jiank2 = choose.findViewById(R.id.gv_jiank2);
        jiank3 = choose.findViewById(R.id.gv_jiank3);
        jiank4 = choose.findViewById(R.id.gv_jiank4);
        open1 = choose.findViewById(R.id.ll_open1);
        open2 = choose.findViewById(R.id.ll_open2);
        open3 = choose.findViewById(R.id.ll_open3);
        open4 = choose.findViewById(R.id.ll_open4);
        tv_sai1 = choose.findViewById(R.id.tv_sai1);
        iv_sai1 = choose.findViewById(R.id.iv_sai1);
        tv_sai2 = choose.findViewById(R.id.tv_sai2);
        iv_sai2 = choose.findViewById(R.id.iv_sai2);
        iv_sai3 = choose.findViewById(R.id.iv_sai3);
        tv_sai3 = choose.findViewById(R.id.tv_sai3);
        iv_sai4 = choose.findViewById(R.id.iv_sai4);
        tv_sai4 = choose.findViewById(R.id.tv_sai4);
        tv_text1 = choose.findViewById(R.id.tv_text1);
        tv_text2 = choose.findViewById(R.id.tv_text2);
        tv_text3 = choose.findViewById(R.id.tv_text3);
        tv_text4 = choose.findViewById(R.id.tv_text4);
        tv_value1 = choose.findViewById(R.id.tv_value1);
        tv_value2 = choose.findViewById(R.id.tv_value2);
        tv_value3 = choose.findViewById(R.id.tv_value3);
        tv_value4 = choose.findViewById(R.id.tv_value4);
        // The list is cleared first, so the groups are exactly what the shared list holds at this moment.
        projectItems.clear();
        projectItems.addAll(PublicResources.putong_projectItems);
        tabLayout = choose.findViewById(R.id.tablayout);
        if(title2.equals("默认")){
            // The selection is posted with a 100 ms delay on the tab strip's queue; selecting a
            // tab that is not already selected fires onTabSelected below, which clears everything
            // and reloads the groups for that tab.
            tabLayout.postDelayed(new Runnable() {
                public void run() {
                    tabLayout.getTabAt(0).select();
                }
            }, 100);
        }

        // Each tab change wipes every selection, collapses all four grids and loads that tab's
        // groups. It calls methods on adapter1 to adapter4, so it depends on initdate having built
        // them before the first change.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tabtype is what the grid tap handlers check to decide whether a tap triggers a
                // new request.
                tabtype = tab.getText().toString();
                tv_value1.setText("");
                tv_value2.setText("");
                tv_value3.setText("");
                tv_value4.setText("");
                adapter1.setSelectedItem(-1);
                adapter1.notifyDataSetChanged();
                adapter2.setSelectedItem(-1);
                adapter2.notifyDataSetChanged();
                adapter3.setSelectedItem(-1);
                adapter3.notifyDataSetChanged();
                adapter4.setSelectedItem(-1);
                adapter4.notifyDataSetChanged();
                tv_sai1.setText("展开");
                tv_sai2.setText("展开");
                tv_sai3.setText("展开");
                tv_sai4.setText("展开");
                iv_sai1.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                iv_sai2.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                iv_sai3.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                iv_sai4.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                flag1 = true;
                flag2 = true;
                flag3 = true;
                flag4 = true;
                flag5 = true;
                flag6 = true;
                myId1 = "";
                myId2 = "";
                myId3 = "";
                myId4 = "";
                point1=-1;
                point2=-1;
                point3=-1;
                point4=-1;
                point5=0;
                point6=0;
                // The tab text picks the endpoint: 木材 sets type 1 and reloads with the cleared
                // ids, 家具 sets type 2 and loads the furniture groups, and any other text only
                // clears the state.
                if (tab.getText().equals("木材")) {
                    type = "1";
                    httpdata2(searchActivity,choose, drawer_layout, come);
                } else if (tab.getText().equals("家具")) {
                    type = "2";
                    httpdata(searchActivity,choose, drawer_layout, come);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Uses the copied groups when there are any; otherwise the drawer stays empty until
        // httpdata2 answers and calls initdate itself.
        if (projectItems.size() > 0) {
            initdate(choose, searchActivity, drawer_layout, come);
        } else {
            httpdata2(searchActivity,choose, drawer_layout, come);
        }
    }

    /**
     * Renders projectItems into the four grids and attaches every click handler again. It reads
     * group 0 without a check, so it expects a non-empty list, and saixuan checks this before
     * calling; groups past the fourth are ignored. It runs again after every successful fetch,
     * rebuilding the adapters while the stored ids and points carry the selections over.
     */
    private static void initdate(View choose, SearchActivity searchActivity, DrawerLayout drawer_layout, String come) {

        if (projectItems.size() > 1 && myId2.isEmpty()) {
            // While no place is chosen, preselects the entry of the group at index 1 whose name equals
            // PublicResources.quyu_name. The loop does not stop at the first match, so with
            // duplicate names the last one wins. check2 makes the end of this method reapply
            // point2.
            List<ShopBean> shopBeans = projectItems.get(1).specs_params2;
            for(int i=0;i<shopBeans.size();i++){
                if(PublicResources.quyu_name.equals(shopBeans.get(i).getName())){
                    myId2 = shopBeans.get(i).getId();
                    point2 = i;
                    check2=true;
                    Log.i("ittcast",title2+"  "+myId2);
                }
            }
        }
        // Rows for groups 2 to 4 show only when that group exists. For example, a reply with only
        // areas and places gives two groups, which hides rows 3 and 4. The toggle visibility set
        // here is replaced below by the more-than-six test.
        if (projectItems.size() > 1) {
            open2.setVisibility(View.VISIBLE);
            tv_text2.setVisibility(View.VISIBLE);
        } else {
            open2.setVisibility(View.GONE);
            tv_text2.setVisibility(View.GONE);
        }
        if (projectItems.size() > 2) {
            open3.setVisibility(View.VISIBLE);
            tv_text3.setVisibility(View.VISIBLE);
        } else {
            open3.setVisibility(View.GONE);
            tv_text3.setVisibility(View.GONE);
        }
        if (projectItems.size() > 3) {
            open4.setVisibility(View.VISIBLE);
            tv_text4.setVisibility(View.VISIBLE);
        } else {
            open4.setVisibility(View.GONE);
            tv_text4.setVisibility(View.GONE);
        }
        // Titles come from the groups as built, so the labels follow whatever keys the last reply
        // held.
        tv_text1.setText(projectItems.get(0).getTitle());
        if (projectItems.size() > 1)
            tv_text2.setText(projectItems.get(1).getTitle());
        if (projectItems.size() > 2)
            tv_text3.setText(projectItems.get(2).getTitle());
        if (projectItems.size() > 3)
            tv_text4.setText(projectItems.get(3).getTitle());
        // The grid lists are emptied before refilling, so no entries from the previous groups
        // remain.
        items1.clear();
        items2.clear();
        items3.clear();
        items4.clear();
        items5.clear();
        items6.clear();
        // The label 展开 is shown while a group is collapsed, so the current label decides how much
        // to copy: at most six entries when collapsed, all of them when expanded. The toggle row
        // appears only for more than six entries. For example, 9 entries while collapsed give
        // entries 0 to 5 and a visible toggle, and 4 entries give all 4 with no toggle.
        if (tv_sai1.getText().equals("展开")) {
            if (projectItems.get(0).specs_params2.size() > 6) {
                open1.setVisibility(View.VISIBLE);
                for (int n = 0; n < 6; n++) {
                    items1.add(projectItems.get(0).specs_params2.get(n));
                }
            } else {
                open1.setVisibility(View.GONE);
                for (int n = 0; n < projectItems.get(0).specs_params2.size(); n++) {
                    items1.add(projectItems.get(0).specs_params2.get(n));
                }
            }
        } else {
            if (projectItems.get(0).specs_params2.size() > 6) {
                open1.setVisibility(View.VISIBLE);
                for (int a = 0; a < projectItems.get(0).specs_params2.size(); a++) {
                    items1.add(projectItems.get(0).specs_params2.get(a));
                }
            } else {
                open1.setVisibility(View.GONE);
                items1.addAll(projectItems.get(0).specs_params2);
            }
        }
        // Groups 2 to 4 follow the same rule, and each is guarded by the group count so a short
        // list is never indexed past its end.
        if (projectItems.size() > 1) {
            if (tv_sai2.getText().equals("展开")) {
                if (projectItems.get(1).specs_params2.size() > 6) {
                    open2.setVisibility(View.VISIBLE);
                    for (int n = 0; n < 6; n++) {
                        items2.add(projectItems.get(1).specs_params2.get(n));
                    }
                } else {
                    open2.setVisibility(View.GONE);
                    for (int n = 0; n < projectItems.get(1).specs_params2.size(); n++) {
                        items2.add(projectItems.get(1).specs_params2.get(n));
                    }
                }
            } else {
                if (projectItems.get(1).specs_params2.size() > 6) {
                    open2.setVisibility(View.VISIBLE);
                    for (int a = 0; a < projectItems.get(1).specs_params2.size(); a++) {
                        items2.add(projectItems.get(1).specs_params2.get(a));
                    }
                } else {
                    open2.setVisibility(View.GONE);
                    items2.addAll(projectItems.get(1).specs_params2);
                }
            }
        }
        if (projectItems.size() > 2) {
            if (tv_sai3.getText().equals("展开")) {
                if (projectItems.get(2).specs_params2.size() > 6) {
                    open3.setVisibility(View.VISIBLE);
                    for (int n = 0; n < 6; n++) {
                        items3.add(projectItems.get(2).specs_params2.get(n));
                    }
                } else {
                    open3.setVisibility(View.GONE);
                    for (int n = 0; n < projectItems.get(2).specs_params2.size(); n++) {
                        items3.add(projectItems.get(2).specs_params2.get(n));
                    }
                }
            } else {
                if (projectItems.get(2).specs_params2.size() > 6) {
                    open3.setVisibility(View.VISIBLE);
                    for (int a = 0; a < projectItems.get(2).specs_params2.size(); a++) {
                        items3.add(projectItems.get(2).specs_params2.get(a));
                    }
                } else {
                    open3.setVisibility(View.GONE);
                    items3.addAll(projectItems.get(2).specs_params2);
                }
            }
        }
        if (projectItems.size() > 3) {
            if (tv_sai4.getText().equals("展开")) {
                if (projectItems.get(3).specs_params2.size() > 6) {
                    open4.setVisibility(View.VISIBLE);
                    for (int n = 0; n < 6; n++) {
                        items4.add(projectItems.get(3).specs_params2.get(n));
                    }
                } else {
                    open4.setVisibility(View.GONE);
                    for (int n = 0; n < projectItems.get(3).specs_params2.size(); n++) {
                        items4.add(projectItems.get(3).specs_params2.get(n));
                    }
                }
            } else {
                if (projectItems.get(3).specs_params2.size() > 6) {
                    open4.setVisibility(View.VISIBLE);
                    for (int a = 0; a < projectItems.get(3).specs_params2.size(); a++) {
                        items4.add(projectItems.get(3).specs_params2.get(a));
                    }
                } else {
                    open4.setVisibility(View.GONE);
                    items4.addAll(projectItems.get(3).specs_params2);
                }
            }
        }
        // New adapters are built on each call, so any earlier highlight starts from scratch;
        // adapter2 alone also receives the stored place id, and the checkN block at the end
        // reapplies the remembered positions.
        adapter1 = new saixuanchooseAdapter1(items1, searchActivity);
        jiank1.setAdapter(adapter1);
        adapter2 = new saixuanchooseAdapter2(items2, searchActivity, myId2);
        jiank2.setAdapter(adapter2);
        adapter3 = new saixuanchooseAdapter3(items3, searchActivity);
        jiank3.setAdapter(adapter3);
        adapter4 = new saixuanchooseAdapter4(items4, searchActivity);
        jiank4.setAdapter(adapter4);
        // A 默认 title clears every selection once. title2 is blanked first, so the initdate call
        // that the reply to httpdata2 triggers takes the normal path instead of coming back here.
        if (title2.equals("默认")) {
            tv_value1.setText("");
            tv_value2.setText("");
            tv_value3.setText("");
            tv_value4.setText("");
            title2 = "";
            adapter1.setSelectedItem(-1);
            adapter1.notifyDataSetChanged();
            adapter2.setSelectedItem(-1);
            adapter2.notifyDataSetChanged();
            adapter3.setSelectedItem(-1);
            adapter3.notifyDataSetChanged();
            adapter4.setSelectedItem(-1);
            adapter4.notifyDataSetChanged();
            tv_sai1.setText("展开");
            tv_sai2.setText("展开");
            tv_sai3.setText("展开");
            tv_sai4.setText("展开");
            iv_sai1.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
            iv_sai2.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
            iv_sai3.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
            iv_sai4.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
            flag1 = true;
            flag2 = true;
            flag3 = true;
            flag4 = true;
            flag5 = true;
            flag6 = true;
            myId1 = "";
            myId2 = "";
            myId3 = "";
            myId4 = "";
            point1=-1;
            point2=-1;
            point3=-1;
            point4=-1;
            point5=0;
            point6=0;
            httpdata2(searchActivity,choose, drawer_layout, come);
        }
        // Reset clears the name used by the place preselection at the top of initdate and queues a
        // switch to the first tab. It clears every choice and reloads the 木材 groups with type 1.
        // If the first tab was not already selected, its onTabSelected also runs after the delay
        // and fetches once more.
        Button btn_reset = choose.findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每点击一次重置，地址点击项都置空
                PublicResources.quyu_name="";
                tabLayout.postDelayed(new Runnable() {
                    public void run() {
                        tabLayout.getTabAt(0).select();
                    }
                }, 100);
                tv_value1.setText("");
                tv_value2.setText("");
                tv_value3.setText("");
                tv_value4.setText("");
                adapter1.setSelectedItem(-1);
                adapter1.notifyDataSetChanged();
                adapter2.setSelectedItem(-1);
                adapter2.notifyDataSetChanged();
                adapter3.setSelectedItem(-1);
                adapter3.notifyDataSetChanged();
                adapter4.setSelectedItem(-1);
                adapter4.notifyDataSetChanged();
                tv_sai1.setText("展开");
                tv_sai2.setText("展开");
                tv_sai3.setText("展开");
                tv_sai4.setText("展开");
                iv_sai1.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                iv_sai2.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                iv_sai3.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                iv_sai4.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                flag1 = true;
                flag2 = true;
                flag3 = true;
                flag4 = true;
                flag5 = true;
                flag6 = true;
                myId1 = "";
                myId2 = "";
                myId3 = "";
                myId4 = "";
                point1=-1;
                point2=-1;
                point3=-1;
                point4=-1;
                point5=0;
                point6=0;
                type="1";
                httpdata2(searchActivity,choose, drawer_layout, come);
            }
        });
        // Confirm only closes the drawer from the end edge; the choices already sit in the myId
        // fields and the grids, and no request is sent here.
        Button btn_sure = choose.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(Gravity.END);

            }
        });

        // Tapping an area stores its id and position, and the position is also the index into
        // group 0 because items1 is a prefix of it. In the 木材 tab every later choice is cleared
        // before httpdata2 runs, and check1 makes the rebuilt grid highlight point1 again.
        jiank1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                point1 = position;
                myId1 = items1.get(position).getId();
                tv_value1.setText(items1.get(position).getName());
                adapter1.setSelectedItem(point1);
                adapter1.notifyDataSetChanged();
                if (tabtype.equals("木材")) {
                    //每点击一次区域，地址点击项都置空
                    tv_value2.setText("");
                    tv_value3.setText("");
                    tv_value4.setText("");
                    myId2 = "";
                    myId3 = "";
                    myId4 = "";
                    point2 = -1;
                    point3 = -1;
                    point4 = -1;
                    point5=0;
                    point6=0;
                    check1 = true;
                    httpdata2(searchActivity,choose, drawer_layout, come);

                }
            }
        });
        // Same cascade one level down: the area id is kept, while the name and state choices are
        // cleared before the request, and check2 keeps this place highlighted after the redraw.
        jiank2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                point2 = position;
                tv_value2.setText(items2.get(position).getName());
                myId2 = items2.get(position).getId();
                adapter2.setSelectedItem(point2);
                adapter2.notifyDataSetChanged();
                if (tabtype.equals("木材")) {
                    check2 = true;
                    //每点击一次地址，地址点击项都置空
                    tv_value3.setText("");
                    tv_value4.setText("");
                    myId3 = "";
                    myId4 = "";
                    point3 = -1;
                    point4 = -1;
                    point5=0;
                    point6=0;
                    httpdata2(searchActivity,choose, drawer_layout, come);
                }
            }
        });
        // A name choice clears only the state choice, so the area, place and new name ids all go
        // into the next request.
        jiank3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_value3.setText(items3.get(position).getName());
                myId3 = items3.get(position).getId();
                point3 = position;
                adapter3.setSelectedItem(position);
                adapter3.notifyDataSetChanged();
                if (tabtype.equals("木材")) {
                    //每点击一次品名，形态点击项都置空
                    tv_value4.setText("");
                    check3 = true;
                    myId4 = "";
                    point4 = -1;
                    point5=0;
                    point6=0;
                    httpdata2(searchActivity,choose, drawer_layout, come);
                }
            }
        });
        // The last level has nothing below it to clear, but in the 木材 tab it still requests again
        // so that the next call carries the chosen stateId.
        jiank4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_value4.setText(items4.get(position).getName());
                myId4 = items4.get(position).getId();
                point4 = position;
                adapter4.setSelectedItem(position);
                adapter4.notifyDataSetChanged();
                if (tabtype.equals("木材")) {
                    check4 = true;
                    point5=0;
                    point6=0;
                    httpdata2(searchActivity,choose, drawer_layout, come);
                }
            }
        });
        // Each tap flips flag1, empties items1 and refills it: all entries when expanding, the
        // first six when collapsing. The entry whose id equals myId1 is highlighted again at its
        // index n, which is the same in the grid and in the group. The collapse branch reads six
        // entries, which holds because this row is visible only for groups of more than six.
        open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items1.clear();
                flag1 = !flag1;
                if (!flag1) {
                    tv_sai1.setText("收起");
                    iv_sai1.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.sai_up));
                    for (int n = 0; n < projectItems.get(0).specs_params2.size(); n++) {
                        items1.add(projectItems.get(0).specs_params2.get(n));
                        if(myId1!=null) {
                            if (projectItems.get(0).specs_params2.get(n).getId().equals(myId1)) {
                                adapter1.setSelectedItem(n);
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai1.setText("展开");
                    iv_sai1.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                    for (int n = 0; n < 6; n++) {
                        items1.add(projectItems.get(0).specs_params2.get(n));
                        if(myId1!=null) {
                            if (projectItems.get(0).specs_params2.get(n).getId().equals(myId1)) {
                                adapter1.setSelectedItem(n);
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // A final refresh covers the case where no entry matched myId1, so the grid still
                // shows the new list length.
                adapter1.notifyDataSetChanged();
            }
        });
        // Same toggle for group 1 using flag2 and myId2; initdate shows this row only when group 1
        // exists and has more than six entries.
        open2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items2.clear();
                flag2 = !flag2;
                if (!flag2) {
                    tv_sai2.setText("收起");
                    iv_sai2.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.sai_up));
                    for (int n = 0; n < projectItems.get(1).specs_params2.size(); n++) {
                        items2.add(projectItems.get(1).specs_params2.get(n));
                        if(myId2!=null) {
                            if (projectItems.get(1).specs_params2.get(n).getId().equals(myId2)) {
                                adapter2.setSelectedItem(n);
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai2.setText("展开");
                    iv_sai2.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                    for (int n = 0; n < 6; n++) {
                        items2.add(projectItems.get(1).specs_params2.get(n));
                        if(myId2!=null) {
                            if (projectItems.get(1).specs_params2.get(n).getId().equals(myId2)) {
                                adapter2.setSelectedItem(n);
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        });
        // Same toggle for group 2 using flag3 and myId3, under the same more-than-six condition
        // for showing the row.
        open3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items3.clear();
                flag3 = !flag3;
                if (!flag3) {
                    tv_sai3.setText("收起");
                    iv_sai3.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.sai_up));
                    for (int n = 0; n < projectItems.get(2).specs_params2.size(); n++) {
                        items3.add(projectItems.get(2).specs_params2.get(n));
                        if(myId3!=null) {
                            if (projectItems.get(2).specs_params2.get(n).getId().equals(myId3)) {
                                adapter3.setSelectedItem(n);
                                adapter3.notifyDataSetChanged();
                            }
                        }

                    }
                } else {
                    tv_sai3.setText("展开");
                    iv_sai3.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                    for (int n = 0; n < 6; n++) {
                        items3.add(projectItems.get(2).specs_params2.get(n));
                        if(myId3!=null) {
                            if (projectItems.get(2).specs_params2.get(n).getId().equals(myId3)) {
                                adapter3.setSelectedItem(n);
                                adapter3.notifyDataSetChanged();
                            }
                        }

                    }
                }
                adapter3.notifyDataSetChanged();
            }
        });
        // Same toggle for group 3 using flag4 and myId4, under the same more-than-six condition
        // for showing the row.
        open4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items4.clear();
                flag4 = !flag4;
                if (!flag4) {
                    tv_sai4.setText("收起");
                    iv_sai4.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.sai_up));
                    for (int n = 0; n < projectItems.get(3).specs_params2.size(); n++) {
                        items4.add(projectItems.get(3).specs_params2.get(n));
                        if(myId4!=null) {
                            if (projectItems.get(3).specs_params2.get(n).getId().equals(myId4)) {
                                adapter4.setSelectedItem(n);
                                adapter4.notifyDataSetChanged();
                            }
                        }

                    }
                } else {
                    tv_sai4.setText("展开");
                    iv_sai4.setBackground(ContextCompat.getDrawable(searchActivity, R.drawable.saidown));
                    for (int n = 0; n < 6; n++) {
                        items4.add(projectItems.get(3).specs_params2.get(n));
                        if(myId4!=null) {
                            if (projectItems.get(3).specs_params2.get(n).getId().equals(myId4)) {
                                adapter4.setSelectedItem(n);
                                adapter4.notifyDataSetChanged();

                            }
                        }

                    }
                }
                adapter4.notifyDataSetChanged();
            }
        });

        // Reapplies the remembered positions to the new adapters. After a tap on a higher level,
        // the lower points are -1, so those grids come back without a highlight while the tapped
        // level keeps its own.
        if (check1) {
            adapter1.setSelectedItem(point1);
            adapter1.notifyDataSetChanged();
        }
        if (check2) {
            adapter2.setSelectedItem(point2);
            adapter2.notifyDataSetChanged();
        }
        if (check3) {
            adapter3.setSelectedItem(point3);
            adapter3.notifyDataSetChanged();
        }
        if (check4) {
            adapter4.setSelectedItem(point4);
            adapter4.notifyDataSetChanged();
        }
    }

    /**
     * Requests the 木材 filter groups for the current area, place, name and state ids, with come
     * sent as type, while a loading dialog shows that both callbacks dismiss. On success the reply
     * replaces projectItems, and initdate redraws the drawer.
     */
    private static void httpdata2(SearchActivity searchActivity, View choose, DrawerLayout drawer_layout, String come) {
        searchActivity.showLoadingDialog();
        // Insertion order fixes the key order of the JSON text below, and that text is what gets
        // hashed, so reordering or renaming keys changes the sign value; the query string lists
        // the same keys in the same order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("areaId", myId1);
        params.put("placeId", myId2);
        params.put("stateId", myId4);
        params.put("type", come);
        params.put("woodnameId", myId3);
        // For example, areaId 3 and placeId 7 serialise as a JSON text starting
        // {"areaId":"3","placeId":"7", and the sign is the MD5 of that whole text.
        String json = new Gson().toJson(params);
        md5 = MD5.encodeByMD5(json);
        Log.i("itcast", json+"md5"+md5);
        // Unix time in whole seconds, added to the query as t but left out of the hashed JSON.
        long t = System.currentTimeMillis() / 1000;
        // The query repeats the five map values in map order, then adds the sign and t.
        final String URL = "https://front-api.woodshop.example/parameter/product" + "?areaId=" + myId1 + "&placeId=" + myId2 + "&stateId=" + myId4 + "&type=" + come + "&woodnameId=" + myId3
                + "&sign=" + md5 + "&t=" + t;
        // The map is handed to NetVisitor together with the URL and the searchlist tag; the two
        // callbacks below receive the parsed reply or the failure.
        NetVisitor.getInstance_Java(params,searchActivity, searchActivity.getApplication(), URL, "searchlist", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                searchActivity.dismissLoadingDialog();
                // Only a code of 0 with a non-null data member leads to a rebuild; any other reply
                // just hides the dialog and leaves projectItems and the drawer unchanged.
                if (jsonObject != null && jsonObject!= null && jsonObject.get("code").getAsString().equals("0")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        String data = jsonObject.get("data").toString();
                        // Clearing before parsing means the groups are exactly the keys present in
                        // this reply.
                        projectItems.clear();
                        Log.i("itest", "数据结果" + data);
                        JsonObject subJsonObject = RequestSender.decodeJsonStr(data);
                        {
                            // Groups are appended in the fixed order areas, places, woodNames,
                            // states, and each key present yields one group even when its array is
                            // empty. A missing key shifts the later groups up, so the grid
                            // position, not the title, decides which myId a tap fills. With no
                            // places key, for example, the woodNames group lands in grid 2, and a
                            // tap there sets placeId.
                            if (subJsonObject.has("areas")){
                            JsonArray jsonArray = subJsonObject.get("areas").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("区域");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }
                            if(subJsonObject.has("places")){
                                JsonArray jsonArray = subJsonObject.get("places").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("产地");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }
                            if(subJsonObject.has("woodNames")){
                                JsonArray jsonArray = subJsonObject.get("woodNames").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("品名");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }
                            if (subJsonObject.has("states")){
                                JsonArray jsonArray = subJsonObject.get("states").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("形态");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();

                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }
                        }
                        // Redraws with the new groups; the stored ids and points survive, so the
                        // tapped level stays highlighted and the cleared levels show none.
                        initdate(choose, searchActivity, drawer_layout, come);
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                searchActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Loads the 家具 groups from the furniture parameter endpoint with no filter values, only t in
     * the query; taps in this tab record the choice without requesting again.
     */
    private static void httpdata(SearchActivity searchActivity, View choose, DrawerLayout drawer_layout, String come) {
        searchActivity.showLoadingDialog();
        Map<String, String> params = new LinkedHashMap<>();
        String json = new Gson().toJson(params);
        long t = System.currentTimeMillis() / 1000;
        // Unlike httpdata2, no sign is added; the URL carries only the current time in seconds.
        final String URL = "https://front-api.woodshop.example/parameter/furniture"+ "?t=" + t;
        NetVisitor.getInstance_Java(params,searchActivity, searchActivity.getApplication(), URL, "searchlist", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                searchActivity.dismissLoadingDialog();
                // Same acceptance rule as httpdata2: code 0 and non-null data, otherwise only the
                // dialog is hidden.
                if (jsonObject != null && jsonObject!= null && jsonObject.get("code").getAsString().equals("0")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        String data = jsonObject.get("data").toString();
                        projectItems.clear();
                        Log.i("itest", "数据结果" + data);
                        JsonObject subJsonObject = RequestSender.decodeJsonStr(data);
                        {
                            // Same parsing shape as httpdata2, mapping brands, categorys,
                            // provinces and materias to up to four groups in that order, so a
                            // missing key again shifts the later grids.
                            if (subJsonObject.has("brands")){
                                JsonArray jsonArray = subJsonObject.get("brands").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("品牌");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }
                            if(subJsonObject.has("categorys")){
                                JsonArray jsonArray = subJsonObject.get("categorys").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("类型");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }
                            if(subJsonObject.has("provinces")){
                                JsonArray jsonArray = subJsonObject.get("provinces").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("产地");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }
                            if(subJsonObject.has("materias")){
                                JsonArray jsonArray = subJsonObject.get("materias").getAsJsonArray();
                                ActBean actBean = new ActBean();
                                actBean.setTitle("材质");
                                actBean.setCtype("");
                                for (int n = 0; n < jsonArray.size(); n++) {
                                    JsonObject object = jsonArray.get(n).getAsJsonObject();
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setName(RequestSender.getField(object, "name"));
                                    shopBean.setId(RequestSender.getField(object, "id"));
                                    actBean.specs_params2.add(shopBean);
                                }
                                projectItems.add(actBean);
                            }

                        }

                        // Here the grid tap handlers see tabtype 家具, so choosing an entry triggers
                        // no further request.
                        initdate(choose, searchActivity, drawer_layout, come);
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                searchActivity.dismissLoadingDialog();
            }
        });
    }

}
