/*
 * Binds a list of ActBean records into rows of the act_item7 layout. Each row shows a title, a
 * price, a rise/fall/flat badge and a small orange sparkline built from the bean's list of
 * ShopBean prices. getView reuses rows through a ViewHolder stored as the view tag, then hands
 * each bean to setProjectInfo. A tap on a row opens a prompt through PublicResources.showDialog.
 * The private showd method fills the adapter's single full-screen dialog with a larger interactive
 * chart; it stores its points in the list2 field, which the chart's x-axis formatter reads
 * whenever labels are drawn.
 */
package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.MyMarkerView;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActAdapter2 extends BaseAdapter {
    private List<ActBean> ActList = null;
    private BaseActivity2 mContext;
    private LayoutInflater mInflater;
    /**
     * Created once in the constructor with the Dialog_Fullscreen style, and reused by every showd
     * call rather than rebuilt per item.
     */
    AlertDialog dialog;
    /**
     * Holds the last index passed to getItem.
     */
    private int weiz;
    /**
     * Points plotted by showd; the x-axis label formatter reads this field at draw time, so it
     * must stay set to the same list while that chart is on screen.
     */
    private List<ShopBean> list2;
    public ActAdapter2(List<ActBean> list, BaseActivity2 mContext) {
        ActList = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        if (dialog==null){
            dialog = new AlertDialog.Builder(this.mContext, R.style.Dialog_Fullscreen).create();
        }
    }

    @Override
    public int getCount() {
        return ActList.size();
    }

    @Override
    public Object getItem(int i) {
        // Side effect: each lookup through getItem overwrites weiz with the requested index.
        weiz = i;
        return ActList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder holder = null;
        // A new row is inflated without a parent and its holder is attached as the tag; a recycled
        // row skips the findViewById lookups and reads the holder back.
        if (convertView == null) {
            holder=new ViewHolder();
            view = mInflater.inflate(R.layout.act_item7, null);
            holder.image=view.findViewById(R.id.iv_image);
            holder.money=view.findViewById(R.id.tv_money);
            holder.unit=view.findViewById(R.id.tv_unit);
            holder.title=view.findViewById(R.id.tv_name);
            holder.rl_image=view.findViewById(R.id.rl_image);
            holder.view_line=view.findViewById(R.id.view_line);
            holder.ll_top=view.findViewById(R.id.rootview);
            holder.llineChart=view.findViewById(R.id.lineChart);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The divider is hidden only on the last row, and it is explicitly made visible otherwise
        // because a recycled view may previously have been the last row.
        if(position==ActList.size()-1){
            holder.view_line.setVisibility(View.GONE);
        }else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        final ActBean actBean = ActList.get(position);
        // A null bean skips all binding for that row.
        if (null != actBean) {
            setProjectInfo(holder, actBean);
        }
        return view;
    }
    /**
     * Only image, money, unit, title, rl_image, view_line, ll_top and llineChart are assigned in
     * getView; the other fields stay null in this adapter.
     */
    public static class ViewHolder{
        public VolleyRoundImageView image;
        public TextView date;
        public TextView money;
        public TextView unit;
        public TextView title,total,size,discount,tv_type1,tv_type2,tv_rate;
        public RelativeLayout rl_image;
        public LinearLayout ll_top;
        public View view_line;
        public LineChart llineChart;
    }
    private void setProjectInfo(final ViewHolder holder, final ActBean actBean){
        holder.title.setText(actBean.getTitle());
        // The price string is formatted by Decimal.getDate2 and prefixed with the yuan sign.
        holder.money.setText("¥"+ Decimal.getDate2(actBean.getPriceStr()));
        // getUrl carries the trend word: "下跌" (fall) selects the down badge, "上涨" (rise) the up
        // badge, and any other value the flat badge.
        if(actBean.getUrl().equals("下跌")){
                holder.unit.setBackgroundResource(R.drawable.home_qu_down);
        }
        else  if(actBean.getUrl().equals("上涨")){
                holder.unit.setBackgroundResource(R.drawable.home_qu_up);
        }
        else {
                holder.unit.setBackgroundResource(R.drawable.home_qu_no);
        }
        List<Entry> yVals1=new ArrayList<>();
        // The chart plots a reversed copy, so the bean's own list keeps its order on every bind.
        List<ShopBean> points = new ArrayList<>(actBean.list);
        Collections.reverse(points);
        yVals1.clear();
        // The x value is the index in the reversed list, and non-numeric prices are skipped
        // without shifting later points, so prices "5", "x", "7" give entries (0,5) and (2,7),
        // leaving a gap.
        for (int i = 0; i <points.size() ; i++) {
            String price = points.get(i).getPrice();
            if (DateUtils.isNum(price)){
                yVals1.add(new Entry(i, Float.parseFloat(price)));
            }
        }
        holder.llineChart.getDescription().setEnabled(false);
        holder.llineChart.getLegend().setEnabled(false);
        XAxis xAxis = holder.llineChart.getXAxis();
        LineDataSet lineDataSet=new LineDataSet(yVals1,"");
        xAxis.setDrawAxisLine(false); //是否绘制X轴线
        xAxis.setDrawGridLines(false);//是否显示网格线
        xAxis.setDrawLabels(false);//是否显示X轴上的数值
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        YAxis rightAxis = holder.llineChart.getAxisRight();
        YAxis leftAxis = holder.llineChart.getAxisLeft();
        // Pinning the hidden left axis at zero makes the sparkline show the absolute price level
        // rather than stretching small changes to full height.
        leftAxis.setAxisMinimum(0f);
        holder.llineChart.setExtraOffsets(0,0,0,0);
        rightAxis.setEnabled(false);//设置图表右边的y轴禁用
        leftAxis.setEnabled(false);
        lineDataSet.setColor(Color.parseColor("#FE6018"));//设置曲线颜色
        lineDataSet.setDrawCircles(false);//不绘制圆点
        lineDataSet.setLineWidth(1f);//设置线的宽度
        lineDataSet.setHighlightEnabled(false); //选中态是否显示指示线
        lineDataSet.setDrawValues(false);//设置不显示数值
        lineDataSet.setDrawFilled(true);//启用范围背景填充
        // On API 18 and above the area under the line is filled with a gradient drawable; below
        // that, a flat orange fill with alpha 0x66 is used.
        if (Utils.getSDKInt() >= 18) {
            // 填充背景只支持18以上
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.commit_shape_red_jianbian2);
            lineDataSet.setFillDrawable(drawable);
        }else {
            lineDataSet.setFillColor(Color.parseColor("#66FE6018"));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet); // add the data sets
        LineData lineData = new LineData(dataSets);
        holder.llineChart.setData(lineData);
        // Touch gestures are off, so the small chart inside the list row never pans or zooms.
        holder.llineChart.setTouchEnabled(false);
        holder.llineChart.setClickable(true);
        holder.llineChart.invalidate();
        // The listener is replaced on every bind, and its prompt text and page path are the same
        // for every row regardless of the bean.
        holder.ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicResources.showDialog("即将打开“木材报价中心”小程序","pages/index/index","YOUR_MINI_PROGRAM_ID",mContext);
            }
        });

    }
    /**
     * description 显示趋势图
     */
    private void showd(final ActBean actBean) {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own content when first shown, which would replace anything set earlier.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_quxian);  //对话框布局文件
        // Full width and wrapped height, centred vertically, on top of the fullscreen dialog
        // style.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_title=window.findViewById(R.id.tv_title);
        TextView tv_zhangdie=window.findViewById(R.id.tv_zhangdie);
        tv_title.setText(actBean.getTitle()+"价格走势");
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //设置颜色
        if(actBean.getUrl().equals("下跌")){
            tv_zhangdie.setText("下跌("+actBean.getHot()+"％)");
            tv_zhangdie.setTextColor(ContextCompat.getColor(mContext, R.color.green099));
        } else if(actBean.getUrl().equals("上涨")){
            tv_zhangdie.setText("上涨("+actBean.getHot()+"％)");
            tv_zhangdie.setTextColor(ContextCompat.getColor(mContext, R.color.red_F40));
         }else {
            tv_zhangdie.setText("持平");
            tv_zhangdie.setTextColor(ContextCompat.getColor(mContext, R.color.home_black333));
        }

        LineChart chart = window.findViewById(R.id.chart1);
        List<Entry> yVals1=new ArrayList<>();
        List<String> xVals1 = new ArrayList<>();
        xVals1.clear();
        yVals1.clear();
        list2 = new ArrayList<>();
        list2.clear();
        // Plotting starts from the third entry; subList returns a view backed by actBean.list and
        // needs at least two entries, so a list of 9 yields 7 points at x 0..6.
        list2 = actBean.list.subList(2,actBean.list.size());
        // Unlike the sparkline this list is not reversed, and non-numeric prices again leave gaps
        // at their index.
        for (int i = 0; i < list2.size(); i++) {
            String price = list2.get(i).getPrice();
            if (DateUtils.isNum(price)){
                yVals1.add(new Entry(i, Float.parseFloat(price)));
            }
        }
        chart.getDescription().setEnabled(false);//设置是否显示描述
        chart.getLegend().setEnabled(false);//是否显示线的说明
        chart.setTouchEnabled(true);//是否可触摸
        chart.setDragEnabled(true);// 是否可以拖拽
        chart.setScaleEnabled(true);// 是否可以缩放
        chart.setPinchZoom(true);
        XAxis xAxis = chart.getXAxis();
        LineDataSet lineDataSet=new LineDataSet(yVals1,"");
        xAxis.setDrawAxisLine(true); //是否绘制X轴线
        xAxis.setDrawGridLines(false);//是否显示网格线
        xAxis.setDrawLabels(true);//是否显示X轴上的数值
        // One label per point, with the axis running from -0.3 to n-0.7; for 7 points that is -0.3
        // to 6.3, leaving a margin beside the first and last points, and granularity 1 keeps
        // labels on whole indices.
        xAxis.setLabelCount(list2.size());
        xAxis.setAxisMaximum(list2.size()-0.7f);
        xAxis.setAxisMinimum(-0.3f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Log.i("itest",value+" ");
                // Maps an x index back to the time text in list2, turning "月" into "-" and
                // dropping "日", so "3月15日" becomes "3-15"; negative values, or any failure such as
                // an index beyond the list, give an empty label.
                if(value>=0){
                    try {
                        Log.i("itest",value+" "+list2.get((int)value).getTime().replace("月", "-")
                                .replace("日", ""));
                    return  ""+list2.get((int)value).getTime().replace("月", "-")
                            .replace("日", "");
                    }catch (Exception e){
                    return "";
                    }
                }
                return "";
            }
        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.parseColor("#86909C"));
        YAxis rightAxis = chart.getAxisRight();
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setXOffset(10f);
        chart.setExtraLeftOffset(-5f);
        leftAxis.setDrawAxisLine(false);
        chart.setExtraOffsets(0,0,0,30);
        chart.setMarker(new MyMarkerView(mContext,R.layout.custom_marker_view));
        leftAxis.setAxisMinimum(0f);
        xAxis.setYOffset(10f);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.parseColor("#86909C"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setEnabled(false);//设置图表右边的y轴禁用
        leftAxis.setEnabled(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        lineDataSet.setColor(Color.parseColor("#FE6018"));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(2f);//设置线的宽度
        lineDataSet.setHighlightEnabled(true); //选中态是否显示指示线
        lineDataSet.setDrawHighlightIndicators(true);
        lineDataSet.setHighLightColor(Color.parseColor("#66FE6018"));
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(false);
        if (Utils.getSDKInt() >= 18) {
            // 填充背景只支持18以上
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.commit_shape_red_jianbian2);
            lineDataSet.setFillDrawable(drawable);
        }else {
            lineDataSet.setFillColor(Color.parseColor("#66FE6018"));
        }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the data sets
            LineData lineData = new LineData(dataSets);
            // The top of the y axis is set to the data maximum plus 0.1 and then scaled by 1.2, so
            // a maximum of 100 gives 100.1 and then 120.12, leaving headroom above the line.
            leftAxis.setAxisMaximum(lineData.getDataSetByIndex(0).getYMax()+0.1f);
            chart.setData(lineData);
            leftAxis.setAxisMaximum((float) (leftAxis.getAxisMaximum()*1.2));
            chart.invalidate();

    }


}
