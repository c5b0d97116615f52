/*
 * Shows a pickable list of wood names that the server returns page by page, narrowed by the search
 * box, and hands the tapped name and id back to the screen that opened it. onCreate wires the
 * views and sends the first query, and refresh, load-more and every search edit then call
 * queryWoodNameSkuList again. Each reply appends entries to bankList, which bankAdapter displays
 * directly. listGen goes up every time bankList is cleared, so replies to older requests are
 * dropped. A tap returns result code 13 with the extras "name" and "id" and closes the screen.
 */
package cn.drarenia.buy.Test;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.buy.Adapter.CitybankAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.netutils.CharacterParser;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChooseprojectName extends BaseActivity2 {

    private ListView addbankcard;
    private CharacterParser characterParser;
    /**
     * Backing list for bankAdapter. It is cleared on refresh and on each search edit, and grows by
     * one page per successful reply.
     */
    List<SortModel> bankList = new ArrayList<>();
    String chReg = "[\\u4E00-\\u9FA5]+";
    CitybankAdapter bankAdapter;
    private EditText valiCodeEt;
    private AlertDialog dialog;
    private EditText etSearch;
    private View norecord;
    private ChooseprojectName main;
    private LinearLayout scr;
    private String lastpag;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each query. Load-more raises it, a failed load-more lowers
     * it again, and refresh or a search edit resets it to 1.
     */
    int page = 1;
    /**
     * Generation counter, raised whenever bankList is cleared. Callbacks compare it with the value
     * captured when their request was sent.
     */
    int listGen = 0;
    /**
     * Search filter sent as "woodName". It is empty when the search box is empty, which asks for
     * the unfiltered list.
     */
    String woodName = "";
    private String bid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from4);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        characterParser = CharacterParser.getInstance();
        main = this;
        lastpag = getIntent().getStringExtra("lastpage");
        initView();
        // The first query uses page 1 and an empty woodName.
        queryWoodNameSkuList();

        PAGENAME = "选择品名";
    }

    private void queryWoodNameSkuList() {
        Map<String, String> params_j = new HashMap<>();
        params_j.put("page", "" + page);
        params_j.put("woodName", woodName);

        // Each page holds up to 18 entries.
        params_j.put("limit", "18");
        // Snapshot of the generation and page at send time, for the callbacks to compare against.
        final int gen = listGen;
        final int reqPage = page;

        NetVisitor.getInstance_Javajson2(params_j, main, main.getApplication(), "https://appapi-v2.shopapp.example/api/v1/agency/reservation/info/queryWoodNameSkuList", "info/getConfig", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject value) throws IOException {
                // A reply from before the latest clear is stale and is ignored. For example,
                // typing "a" then "ab" sends requests with gen 1 and gen 2. A late gen-1 reply
                // would otherwise add "a" results to the "ab" list.
                if (gen != listGen) {
                    return;
                }
                if (value != null) {
                    // Only code "1" is handled. Any other code leaves the list and the views
                    // unchanged.
                    if (value.get("code").getAsString().equals("1")) {
                        JsonObject jsonObject = RequestSender.decodeJsonStr(value.get("data").toString());

                        if (jsonObject.has("totalPage")) {
                            int total = RequestSender.getField2(jsonObject, "totalPage");
                            // Load-more stays on only while pages remain. With totalPage 3, page 2
                            // enables it and page 3 disables it.
                            if (total > page) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }

                            // A later page past the end, such as page 4 of 3, appends nothing and
                            // leaves the list and the empty view as they were. An empty first page
                            // goes on to show the empty view.
                            if (total < page && page > 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again because the Runnable runs later on the UI
                                        // thread, and by then page may have been reset to 1.
                                        if (page > 1) {
                                            UIUtils.showToast("没有更多了");
                                        }
                                    }
                                });

                                return;
                            }

                        }
                        // Entries are appended without checking whether they are already in the
                        // list.
                        if (jsonObject.has("dataList") && jsonObject.get("dataList").isJsonArray()) {
                            JsonArray array = jsonObject.get("dataList").getAsJsonArray();
                            int length = array.size();
                            for (int i = 0; i < length; i++) {
                                JsonObject jsonObject1 = array.get(i).getAsJsonObject();
                                // Only woodName and id are read from each entry, and the other
                                // constructor arguments are left blank.
                                SortModel bank = new SortModel(RequestSender.getField(jsonObject1, "woodName"), "", "", false, "", "", "", RequestSender.getField(jsonObject1, "id"));
                                bankList.add(bank);
                            }
                            bankAdapter.notifyDataSetChanged();

                            // The list and the empty view are toggled, so exactly one of them is
                            // visible after each handled reply.
                            if (bankList.size() > 0) {
                                norecord.setVisibility(View.GONE);
                                scr.setVisibility(View.VISIBLE);
                            } else {
                                norecord.setVisibility(View.VISIBLE);
                                scr.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }

            @Override
            public void failed(IOException fail) {
                // A failure that belongs to an older generation changes nothing.
                if (gen != listGen) {
                    return;
                }
                // This undoes the load-more increment so the next pull asks for the same page
                // again. If page 3 fails, page drops back to 2 and the next load-more requests 3.
                // The check against reqPage keeps a page that moved since the send from being
                // lowered.
                if (page == reqPage && page > 1) {
                    page--;
                }
                UIUtils.showToast("加载失败");
            }
        });
    }

    private void initView() {
        LinearLayout id = findViewById(R.id.in_project_head);

        //状态栏适配
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) id.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so it sits below the status bar.
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0); // substitute parameters for left, top, right, bottom

        LinearLayout iv_head_back = findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        norecord = findViewById(R.id.caital_list_no_record_view);
        TextView tv_notext = norecord.findViewById(R.id.tv_notext);
        tv_notext.setText("搜索无结果");

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        // Load-more stays off until a reply reports a totalPage above the current page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setHeaderInsetStart(10f);
        refreshLayout.setEnableOverScrollDrag(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over from page 1 with a new generation. The spinner is closed at
                // once instead of waiting for the reply.
                page = 1;
                bankList.clear();
                listGen++;
                bankAdapter.notifyDataSetChanged();
                queryWoodNameSkuList();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The next page is requested after a 500 ms delay. finishLoadMore is called right
                // after the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        queryWoodNameSkuList();

                        refreshLayout.finishLoadMore();

                    }
                }, 500);
            }
        });
        scr = findViewById(R.id.scr);
        addbankcard = findViewById(R.id.lv_addbankcard);
        // The adapter is built on bankList itself, so clearing or appending followed by
        // notifyDataSetChanged updates the screen.
        bankAdapter = new CitybankAdapter(bankList, this);

        addbankcard.setAdapter(bankAdapter);
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box hides the keyboard and drops the filter, so the query returns
                // the full list.
                if (etSearch.getText().toString().length() == 0) {
                    InputTools.HideKeyboard(etSearch);
                    woodName="";
                } else {
                    woodName=etSearch.getText().toString();
                }
                // Every edit, including each keystroke, restarts the query at page 1 with a new
                // generation.
                page = 1;
                bankList.clear();
                listGen++;
                bankAdapter.notifyDataSetChanged();
                queryWoodNameSkuList();

            }
        });
        addbankcard.setAdapter(bankAdapter);
        addbankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String name;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortModel bank = (SortModel) bankAdapter.getItem(position);
                // The launching Intent is reused as the result data.
                Intent intent = getIntent();
                intent.putExtra("name", bank.name);
                intent.putExtra("id", bank.companyId);
                // Result code 13 together with the "name" and "id" extras is what the caller
                // receives.
                setResult(13, intent);
                finish();
            }
        });
    }


    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<>();// 过滤后的list
        if (str.matches("^([0-9]|[/+]).*")) {
            String regExp = "\\-|\\s";
            String number = str.replaceAll(regExp, "");
            for (SortModel bankItem : bankList) {
                if ((bankItem.number != null) && (bankItem.name != null)
                        && (bankItem.simpleNumber.contains(number) || bankItem.name
                        .contains(str))) {
                    if (!filterList.contains(bankItem)) {
                        filterList.add(bankItem);
                    }
                }
            }
        } else {
            for (SortModel bankItem : bankList) {

                boolean nameBool = bankItem.name.toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));
                boolean sortKeyBool = bankItem.sortKey.toLowerCase(
                        Locale.CHINESE).replace(" ", "").contains(str.toLowerCase(Locale.CHINESE));
                boolean simpleSpellBool = bankItem.sortToken.simpleSpell
                        .toLowerCase(Locale.CHINESE).contains(
                                str.toLowerCase(Locale.CHINESE));
                boolean wholeSpellBool = bankItem.sortToken.wholeSpell
                        .toLowerCase(Locale.CHINESE).contains(
                                str.toLowerCase(Locale.CHINESE));
                if (nameBool || sortKeyBool || simpleSpellBool || wholeSpellBool) {
                    if (!filterList.contains(bankItem)) {
                        filterList.add(bankItem);
                    }
                }
            }
        }
        return filterList;

    }

}
