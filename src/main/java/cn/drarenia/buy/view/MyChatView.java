/*
 * Draws a square ring chart whose coloured segments are sized by each value's share of the total.
 * Callers store values with setDatas and a colour scheme with setType, then call startDraw to
 * redraw. Each onDraw rebuilds the segment list through calculateDatas, paints a white band, then
 * the segments (or a grey band for type "0"), then a white circle over the centre. onMeasure keeps
 * the view square and onSizeChanged records the diameter that onDraw uses. Call setType before
 * drawing non-empty data, because switching on a null type throws NullPointerException.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyChatView extends View{

    /**
     * Values whose share of the sum sets each segment's sweep; setDatas keeps the caller's array
     * itself, so later edits to it show on the next draw.
     */
    private double[] datas;
    private Paint paint;
    /**
     * Smaller side of the view from onSizeChanged; it is 0 until the first layout.
     */
    private int mPanelWidth;
    /**
     * Segments rebuilt on every draw; only onDraw and calculateDatas touch it.
     */
    private List<Infos> listDatas=new ArrayList<>();
    String red="#FF9844";
    String bule="#4981FF";
    String yellow="#FC634E";
    String pop="#2EC280";
    private float scaledDensity;
    /**
     * Palettes picked by type ("1" uses colorRes, "2" colorRes2 and so on), indexed by segment
     * number modulo length, so type "2" with three values gives blue, red, blue.
     */
    private  String[] colorRes=new String[]{"#FF9844","#4981FF","#FC634E","#2EC280"};
    private  String[] colorRes2=new String[]{"#4981FF","#FC634E"};
    private  String[] colorRes3=new String[]{"#4981FF","#FC634E","#2EC280"};
    private  String[] colorRes4=new String[]{"#FF9844","#2EC280"};
    private  String[] colorRes5=new String[]{"#FF9844"};
    private  String[] colorRes6=new String[]{"#2EC280"};
    private  String[] colorRes7=new String[]{"#FF9844","#4981FF","#FC634E"};
    /**
     * "0" paints a grey band, "1" to "7" pick a palette, and any other value draws only the white
     * rings.
     */
    private String type;
    public double[] getDatas(){
        return datas;
    }
    /**
     * Only schedules onDraw; segments are recalculated there.
     */
    public void startDraw(){
        invalidate();
    }

    /**
     * Does not redraw; follow with startDraw.
     */
    public void setDatas(double[] datas) {
        this.datas = datas;

    }
    public void setType( String type) {
        this.type = type;

    }
    public MyChatView(Context context) {
        super(context);
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    }

    public MyChatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    }

    public MyChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    private void init(){


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint=new Paint();
        // Null or empty data leaves the view blank.
        if(datas!=null&&datas.length>0){
            // Without clearing, each redraw would append a further copy of every segment.
            listDatas.clear();
            calculateDatas();
            // The 80-wide stroke reaches 40 either side of maxRadius, so this padding keeps its
            // outer edge on the view's edge; width 400 gives centre 200, maxRadius 160 and a band
            // from 120 to 200.
            int centerPadding = 40;
            // 传进来布局的宽是图表的直径
            int centerRadius = mPanelWidth / 2;
            int maxRadius = centerRadius - centerPadding;

            // 先画白色的圆环
            //大圆
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(80);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerRadius, centerRadius, maxRadius, paint);

            //饼状图扇形画笔
            switch (type){
                case "0":
                    // Style is still STROKE at width 80, so this paints a grey band over the white
                    // one rather than a filled disc.
                    paint.setColor(Color.parseColor("#f0f0f0"));
                    canvas.drawArc(new RectF(centerRadius-maxRadius,centerRadius-maxRadius,centerRadius+maxRadius,centerRadius+maxRadius),0,360,true,paint);
                    break;
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                    for (int i=0;i<listDatas.size();i++){
                        Infos infos = listDatas.get(i);
                        paint.setColor(Color.parseColor(infos.getColor()));
                        // The value passed as end is really the sweep; it is widened by 1.1/n
                        // degrees to close seams, for example about 0.37 degrees with three
                        // segments.
                        canvas.drawArc(new RectF(centerRadius-maxRadius,centerRadius-maxRadius,centerRadius+maxRadius,centerRadius+maxRadius), (float) infos.getStartAngle(), (float) infos.getEndAngle()+1.1f/listDatas.size(),false,paint);
                    }
                    break;
                default:
                    break;
            }

            //下面来绘制环形效果
            paint.setColor(Color.WHITE);
            // maxRadius/2 is integer division before scaling. Example: maxRadius 160 and
            // scaledDensity 1.5 give a radius of 160 - 80*1.5 = 40. scaledDensity is only set by
            // the one- and two-argument constructors. Otherwise it stays 0 and the disc covers the full
            // maxRadius.
            canvas.drawCircle(centerRadius, centerRadius, maxRadius - maxRadius/2*scaledDensity, paint);
        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A square fitting both sides, unless one side is UNSPECIFIED, when the other side's size
        // is used; width AT_MOST 600 with height EXACTLY 400 gives 400 by 400.
        int width = Math.min(widthSize, heightSize);

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }

        setMeasuredDimension(width, width);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Equals the side length once onMeasure has made the view square.
        mPanelWidth = Math.min(w, h);
    }
    /**
     * 绘制文本
     */
    private void drawTexts(Canvas canvas,int centerRadius) {
        //先画文本
        float datasum=0;
        for (int i=0;i<datas.length;i++){
            datasum+=datas[i];
        }
        String zonc=datasum+"元";
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(35);
        int tw1 = (int) paint.measureText("总资产");
        int tw2 = (int) paint.measureText(zonc);
        paint.setColor(Color.parseColor("#404040"));
        canvas.drawText("总资产", centerRadius -tw1/2,centerRadius+5+(paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 -paint.getFontMetrics().bottom-30, paint);
        paint.setColor(Color.parseColor("#fc561f"));
        canvas.drawText(zonc,  centerRadius - tw2 / 2,centerRadius+5 +((paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 -paint.getFontMetrics().bottom)+30,paint);
    }
    /**
     * Segments start at 270 degrees, the top, and run clockwise; values {1, 3} give a 90-degree
     * sweep from 270, then a 270-degree sweep from 360. If every value is 0, sum is 0 and every
     * sweep is NaN.
     */
    private void calculateDatas() {
        double sumAngle = 270.0;
        double sum=0.0;
        for (int i=0;i<datas.length;i++){
            sum+=datas[i];
        }
        for(int j=0;j<datas.length;j++){
            Infos infos = new Infos();
            // Percentage times 3.6 degrees, which is value/sum*360.
            double jsangle=datas[j]*100/sum*3.6;
            infos.setStartAngle(sumAngle);
            // Stores the sweep length, not an end angle.
            infos.setEndAngle(jsangle);
            // Types outside "1" to "7" leave the colour null; type "0" never reads it.
            switch (type){
                case "1":
                    //饼状图扇形画笔
                    infos.setColor(colorRes[j%colorRes.length]);
                    break;
                case "2":
                    infos.setColor(colorRes2[j%colorRes2.length]);

                    break;
                case "3":
                    infos.setColor(colorRes3[j%colorRes3.length]);

                    break;
                case "4":
                    infos.setColor(colorRes4[j%colorRes4.length]);

                    break;
                case "5":
                    infos.setColor(colorRes5[j%colorRes5.length]);

                    break;
                case "6":
                    infos.setColor(colorRes6[j%colorRes6.length]);

                    break;
                case "7":
                    infos.setColor(colorRes7[j%colorRes7.length]);

                    break;
                default:
                    break;
            }
            sumAngle+=jsangle;
           listDatas.add(infos);
        }
    }
    //饼状图数据
    class Infos{
        private String color;
        private double StartAngle;
        private double endAngle;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getStartAngle() {
            return StartAngle;
        }

        public void setStartAngle(double startAngle) {
            StartAngle = startAngle;
        }

        public double getEndAngle() {
            return endAngle;
        }

        public void setEndAngle(double endAngle) {
            this.endAngle = endAngle;
        }
    }
}
