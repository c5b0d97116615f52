/*
 * Builds four groups of tappable check items from the first four entries of
 * PublicResources.statuslist, keeps the codes of each group's checked items in list1 to list4, and
 * on submit posts them with a rule name. The view is inflated once and kept in mainView, so later
 * onCreateView calls only detach and return it. Checked state lives on the shared PurchaseBean
 * objects, while the lists only mirror it as code strings. Submit checks the name, then group 1,
 * then groups 2 to 4 together, before addRole sends the request. On a success response the host
 * activity gets result code 111 and is finished.
 */
package cn.drarenia.buy.Test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.ReportManager_AddActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.AttrBean;
import cn.drarenia.buy.bean.PurchaseBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.ClearableEditText;
import cn.drarenia.buy.view.WarpLinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaobiaoPageFragment2 extends Fragment {

    /**
     * Host activity, cast from getActivity() on first view creation; the host must be a
     * ReportManager_AddActivity2 or the cast throws. Used for dialogs, drawables and returning the
     * result.
     */
    private ReportManager_AddActivity2 main;
    TabLayout tabLayout;
    private RecyclerView recyclerView;
    private View mainView;
    private String bid="";
    int page = 1;
    List<ActBean> bankList=new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem = 0;
    private final int PAGE_COUNT = 10;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private NestedScrollView no_record;

    /**
     * Codes of checked items for groups 1 to 4; list1 becomes bankType in the request.
     */
    List<String> list1 = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    List<String> list3 = new ArrayList<>();
    List<String> list4 = new ArrayList<>();
    /**
     * Concatenation of list2, list3 and list4, rebuilt on each submit and sent as otherType.
     */
    List<String> list_all = new ArrayList<>();

    private int potion = 0;
    private int potion2 = -1;
    private int potion3 = -1;
    private int potion4 = -1;

    private ClearableEditText guize_name;
    public BaobiaoPageFragment2(){

    }
    public BaobiaoPageFragment2(String bid) {
        this.bid=bid;
    }
    private View layout;

    List<AttrBean> PersonList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A View can have only one parent, so the cached view is removed from its old container
        // before being returned again; returning it still attached would make the framework's
        // addView throw.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        } else {        //第一次加载
            layout = inflater.inflate(R.layout.activity_report2, container, false);
            main = (ReportManager_AddActivity2) getActivity();
            initview(layout);
            initButton(layout);

            mainView=layout;
        }


        return mainView;
    }


    private WarpLinearLayout searchLast1;
    private WarpLinearLayout searchLast2;
    private WarpLinearLayout searchLast3;
    private WarpLinearLayout searchLast4;

    private void initview(View layout) {
        searchLast1 = layout.findViewById(R.id.warp1);
        searchLast2 = layout.findViewById(R.id.warp2);
        searchLast3 = layout.findViewById(R.id.warp3);
        searchLast4 = layout.findViewById(R.id.warp4);

        // Group numbers 1 to 4 map to statuslist indices 0 to 3, so statuslist needs at least four
        // entries or get() throws IndexOutOfBoundsException.
        ScrollViewLayout(main,PublicResources.statuslist.get(0).questlist2,searchLast1,1);
        ScrollViewLayout(main,PublicResources.statuslist.get(1).questlist2,searchLast2,2);
        ScrollViewLayout(main,PublicResources.statuslist.get(2).questlist2,searchLast3,3);
        ScrollViewLayout(main,PublicResources.statuslist.get(3).questlist2,searchLast4,4);

    }
    /**
     * Rebuilds one group's item views; clearing first means a repeated call replaces rather than
     * appends. A null or empty list leaves the group empty, and its code list untouched.
     */
    public void ScrollViewLayout(Context context, List<PurchaseBean> questlist2, WarpLinearLayout layout, int i) {
        layout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(context);

        if (questlist2 == null || questlist2.size() == 0) {
            return;
        }
        for (int j = 0; j < questlist2.size(); j++) {
            View item = mInflater.inflate(R.layout.status_choose_item, layout, false);
            TextView tv_real_title = item.findViewById(R.id.tv_real_title);
            tv_real_title.setText(questlist2.get(j).getName());
            LinearLayout rl_root = item.findViewById(R.id.rl_root);
            ImageView iv_check2 = item.findViewById(R.id.iv_check);
            // An item whose code is "YST" is always forced to checked and its code appended to
            // list1, whatever group number i is. For group 1 the contains check below then skips
            // it, so list1 holds it once.
            if(questlist2.get(j).getCode().equals("YST")){
                questlist2.get(j).setIscheck(true);
                list1.add(questlist2.get(j).getCode()+"");
            }
            if(questlist2.get(j).isIscheck()){
                // Picks this group's code list; an i outside 1 to 4 gives null, so the icon is
                // still drawn but no code is recorded.
                List<String> group = i==1?list1:i==2?list2:i==3?list3:i==4?list4:null;
                // Beans keep their checked flag across rebuilds, so this guard stops a code being
                // added twice when the list already holds it.
                if(group!=null&&!group.contains(questlist2.get(j).getCode()+"")){
                    group.add(questlist2.get(j).getCode()+"");
                }
                iv_check2.setBackground(ContextCompat.getDrawable(main, R.drawable.checked_red));
            }else{
                iv_check2.setBackground(ContextCompat.getDrawable(main, R.drawable.checked_gray));
            }
            // A copy is needed because the anonymous listener can only capture effectively final
            // locals, and j changes each pass.
            int finalJ = j;
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    PurchaseBean purchaseBean = questlist2.get(finalJ);
                    // Flips the bean's flag and swaps the icon to match; the bean itself is the
                    // source of truth for what is selected.
                    boolean b = !questlist2.get(finalJ).isIscheck();
                    if(b){
                        questlist2.get(finalJ).setIscheck(b);
                        iv_check2.setBackground(ContextCompat.getDrawable(main, R.drawable.checked_red));
                    }else{
                        iv_check2.setBackground(ContextCompat.getDrawable(main, R.drawable.checked_gray));
                        questlist2.get(finalJ).setIscheck(b);
                    }
                    // Instead of adding or removing the tapped code, the group's list is rebuilt
                    // from every bean's flag, so it keeps list order with no duplicates. Example:
                    // A and C checked, tap B, and list2 becomes [A, B, C]. Tapping "YST" again
                    // unchecks it and drops it from list1.
                    switch (i){
                        case 1:
                            list1.clear();
                            for (int k = 0; k < questlist2.size(); k++) {
                                if(questlist2.get(k).isIscheck()){
                                    list1.add(questlist2.get(k).getCode()+"");
                                }
                            }
                            break;
                        case 2:
                            list2.clear();
                            for (int k = 0; k < questlist2.size(); k++) {
                                if(questlist2.get(k).isIscheck()){
                                    list2.add(questlist2.get(k).getCode()+"");
                                }
                            }
                            break;
                        case 3:
                            list3.clear();
                            for (int k = 0; k < questlist2.size(); k++) {
                                if(questlist2.get(k).isIscheck()){
                                    list3.add(questlist2.get(k).getCode()+"");
                                }
                            }
                            break;
                        case 4:
                            list4.clear();
                            for (int k = 0; k < questlist2.size(); k++) {
                                if(questlist2.get(k).isIscheck()){
                                    list4.add(questlist2.get(k).getCode()+"");
                                }
                            }
                            break;
                    }

                }
            });

            layout.addView(item);
        }

    }
    public void initButton(View layout) {
        guize_name = layout.findViewById(R.id.et_guize_name);
        Button btn_submit = layout.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failure shows a toast and stops: an empty rule
                // name, then no group 1 choice, then nothing chosen in groups 2 to 4.
                if(guize_name.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入规则名称");
                    return;
                }
                if(list1.size()==0){
                    UIUtils.showToast("请选择账户类型");
                    return;
                }
                // Cleared before refilling so repeated taps on submit don't pile up codes from
                // earlier attempts.
                list_all.clear();
                list_all.addAll(list2);
                list_all.addAll(list3);
                list_all.addAll(list4);
                if(list_all.size()==0){
                    UIUtils.showToast("选填项至少选择一项");
                    return;
                }
                addRole(guize_name.getText().toString());
            }
        });
    }

    //提交数据
    private void addRole(String name) {
        // The loading dialog shown here is dismissed in both onNext and onError.
        main.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        // Each list is sent as a JSON array string, e.g. list1 [YST] becomes the value ["YST"].
        // otherType mixes codes from groups 2 to 4 with no group marker.
        map.put("bankType", new Gson().toJson(list1));
        map.put("otherType", new Gson().toJson(list_all));
        // The request uses the map returned by NetVisitor.getmap_java, not the raw map built
        // above.
        Map<String, String> map1 = NetVisitor.getmap_java(map, main);
        // The call runs on the io scheduler, and results come back on the main thread, so the
        // callbacks can touch dialogs and the activity.
        RetrofitHelper.getInstance_java("https://appapi-j.example")
                .requestaddRole_post_map(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        main.dismissLoadingDialog();
                        JsonObject result = NetVisitor.Response3(value, main, "POSTERLIST");
                        Log.i("shopapp", "onNext  value=" + result);
                        // A null result or a code other than "1" only dismisses the dialog; the
                        // screen stays open.
                        if (result != null) {
                            if (result.get("code").getAsString().equals("1")) {
                                //添加成功
                                Intent intent = main.getIntent();
                                intent.putExtra("chang", "1");
                                main.setResult(111, intent);
                                main.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed before the base class handles the error, then a
                        // network-error toast is shown.
                        main.dismissLoadingDialog();
                        super.onError(e);
                        UIUtils.showToast("网络出错啦，请稍后重试");
                    }
                });
    }

}
