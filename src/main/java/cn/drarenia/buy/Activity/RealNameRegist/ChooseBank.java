/*
 * Lists the supported banks and filters them as the user types. onCreate turns each
 * PublicResources.BANKLIST entry into a SortModel that carries only the bank name. It attaches a
 * sort token built by parseSortKey before Android 5.0 or by parseSortKeyLollipop from then on, and
 * then calls initView. initView binds the views, hands bankList to a CitybankAdapter and registers
 * a TextWatcher on the search box. Each edit runs searchs over bankList, switches between the list
 * and the empty view, and passes the matches and the query to the adapter; clearing the box
 * restores the full list.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.buy.Adapter.CitybankAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.bean.SortToken;
import cn.drarenia.buy.netutils.CharacterParser;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择银行卡
 */
public class ChooseBank extends BaseActivity2 {
    private String lastpag; //上一层传递过来的页面
    private ListView addbankcard;
    private TextView tv_info;
    private View view_no_date;
    CitybankAdapter bankAdapter;
    private CharacterParser characterParser;
    List<SortModel> bankList = new ArrayList<>();
    /**
     * Matches one or more characters in the CJK range U+4E00 to U+9FA5; both sort-key parsers use
     * it.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";    // 汉字
    private LinearLayout headback;
    private AlertDialog dialog;
    private String bid;
    private EditText etSearch;
    private EditText valiCodeEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        characterParser = CharacterParser.getInstance();
        for (int i = 0; i <PublicResources.BANKLIST.size(); i++) {
            // Only the name is filled; every other constructor argument is an empty string or
            // false.
            SortModel sortModel = new SortModel(PublicResources.BANKLIST.get(i).getName(),"","",false,"","","","");
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                sortModel.sortToken = parseSortKey(PublicResources.BANKLIST.get(i).getName());
            }else {
                sortModel.sortToken = parseSortKeyLollipop(PublicResources.BANKLIST.get(i).getName());
            }
            bankList.add(sortModel);
        }
        Intent intent = getIntent();   //获取传递进来的参数
        lastpag = intent.getStringExtra("lastpage");
        initView();
    }
    /**
     * Drops every run of Chinese characters and keeps the other fragments. With spaces removed,
     * "ABC银行 X" becomes "ABC银行X" and splits into "ABC" and "X", which gives simpleSpell "AX" and
     * wholeSpell "ABCX". A name made only of Chinese characters adds nothing.
     */
    public SortToken parseSortKey(String string) {    //5.0以下的排序
        SortToken token = new SortToken();
        if (string != null && string.length() > 0) {
            String[] ss = string.replace(" ", "").split(chReg);
            for (String s : ss) {
                if (s.length() > 0) {
                    token.simpleSpell += s.charAt(0);
                    token.wholeSpell += s;
                }
            }
        }
        return token;
    }
    public SortToken parseSortKeyLollipop(String string) {
        SortToken token = new SortToken();
        if (string != null && string.length() > 0) {

            // A name that is all Chinese is split on "", one piece per character. Any other name
            // is also split between every character, because \s* matches the empty string, and its
            // whitespace is consumed; empty pieces are skipped below. Each piece adds the first
            // letter of its spelling to simpleSpell and its full spelling to wholeSpell.
            String[] strings = string.split(string.matches(chReg) ? "" : "(?=[A-Z])|\\s*|\t|\r|\n");  //驼峰规则分割

            for (String s : strings) {
                if (s.length() > 0) {
                    token.simpleSpell += getSortLetter(String.valueOf(s.charAt(0)));
                    token.wholeSpell += characterParser.getSelling(s);
                }
            }

        }
        return token;
    }

    /**
     * 获取sort key的首个字符，如果是英文字母就直接返回，否则返回#。
     *
     * @param source 原字符串
     * @return 首字符
     */
    private String getSortLetter(String source) {
        if (source == null) {
            return "#";
        }

        //将汉字转换为全拼
        String  pinyin = characterParser.getSelling(source);
        // The first character of the spelling is upper-cased; anything outside A to Z, such as a
        // digit or a symbol, maps to "#".
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            return sortString;
        }
        return "#";
    }
    private void initView() {
        View viewHead  = findViewById(R.id.in_project_head);
        LinearLayout textView =  viewHead.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lParams.setMargins(0,PublicResources.TOPH,0,0);
        headback = viewHead.findViewById(R.id.iv_head_back);
        headback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputTools.HideKeyboard(headback);
                finish();
            }
        });
        TextView title = viewHead.findViewById(R.id.tv_head_title);
        title.setText("支持银行");
        PAGENAME = title.getText().toString();

        view_no_date = findViewById(R.id.view_no_date);
        addbankcard = findViewById(R.id.lv_addbankcard);
        tv_info = findViewById(R.id.tv_info);

        // With no banks, the hint and the list are hidden and the empty view is shown; the same
        // rule applies again when the search box is cleared.
        if (bankList.size() > 0) {
            tv_info.setVisibility(View.VISIBLE);
            addbankcard.setVisibility(View.VISIBLE);
            view_no_date.setVisibility(View.GONE);
        } else {
            tv_info.setVisibility(View.GONE);
            addbankcard.setVisibility(View.GONE);
            view_no_date.setVisibility(View.VISIBLE);
        }

        etSearch = findViewById(R.id.et_search);
        // The adapter gets bankList itself; filtered results reach it through updateListView, and
        // bankList is never changed.
        bankAdapter = new CitybankAdapter(bankList, this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = etSearch.getText().toString();
                if (content.length() > 0) {
                    List<SortModel> sourceDateList = searchs(content);
                    if (sourceDateList.size() > 0) {
                        tv_info.setVisibility(View.GONE);
                        addbankcard.setVisibility(View.VISIBLE);
                        view_no_date.setVisibility(View.GONE);
                    } else {
                        tv_info.setVisibility(View.GONE);
                        addbankcard.setVisibility(View.GONE);
                        view_no_date.setVisibility(View.VISIBLE);
                    }
                    // The query goes along with the matches, and an empty match list is passed as
                    // well, so the adapter sees the empty result too.
                    bankAdapter.updateListView(sourceDateList,content);  //过滤字段
                } else {
                    if (bankList.size() > 0) {
                        tv_info.setVisibility(View.VISIBLE);
                        addbankcard.setVisibility(View.VISIBLE);
                        view_no_date.setVisibility(View.GONE);
                    } else {
                        tv_info.setVisibility(View.GONE);
                        addbankcard.setVisibility(View.GONE);
                        view_no_date.setVisibility(View.VISIBLE);
                    }
                    // An empty box restores the full list with an empty filter string.
                    bankAdapter.updateListView(bankList,"");
                }

            }
        });

        addbankcard.setAdapter(bankAdapter);
    }
    //判断输入模糊筛选的展示值
    private List<SortModel> searchs(String content) {
        List<SortModel> list = new ArrayList<>();
        // A query starting with a digit, '/' or '+' takes the number path. Hyphens and whitespace
        // are stripped, so "1-2 3" is searched for as "123" in simpleNumber, while the name is
        // matched against the raw query. Entries with a null number or name are skipped.
        if (content.matches("^([0-9]|[/+]).*")) {//处理第一个字符是0-9、/或加号的情况
            String number = content.replaceAll("\\-|\\s", "");  // 去掉空白和-线
            for (SortModel contactBean : bankList) {
                if (contactBean.number != null && contactBean.name != null && (contactBean.simpleNumber.contains(number) || contactBean.name.contains(content))&&!list.contains(contactBean)){
                    list.add(contactBean);
                }
            }
        } else {
            // Any other query is matched case-insensitively as a substring of the name, the sort
            // key with its spaces removed, the simple spell or the whole spell. The query keeps
            // its own spaces, so a query with a space can still match the name but never the
            // stripped sort key.
            for (SortModel bankList0 : bankList) {
                boolean name = bankList0.name.toLowerCase(Locale.CHINESE).contains(content.toLowerCase(Locale.CHINESE)); // 汉字
                boolean sortKey = bankList0.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(content.toLowerCase(Locale.CHINESE));
                boolean sortToken1 = bankList0.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(content.toLowerCase(Locale.CHINESE));
                boolean collect = bankList0.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(content.toLowerCase(Locale.CHINESE));
                // The contains check keeps an entry from appearing twice in the result.
                if ((name || sortKey || sortToken1 || collect) && !list.contains(bankList0)) {//匹配名称、排序键、简拼或全拼
                    list.add(bankList0);
                }
            }
        }
        return list;
    }
}
