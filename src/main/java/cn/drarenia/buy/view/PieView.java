/*
 * Draws a ring chart: each fraction in mRateList becomes a filled wedge of fraction × 360 degrees,
 * laid clockwise from the top in colours picked by index from mColorList, then a white disc covers
 * the centre. init fills both lists from the default rate and colors arrays or from the copies
 * updateDate keeps in mRateList2 and mColorList2, and updateDate then calls invalidate to redraw.
 * With isShowRateText set, dealPoint finds each wedge's arc midpoint and dealRateText draws a
 * leader line and a percentage there. onMeasure sizes wrap_content to the diameter plus padding
 * and label margins.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DisplayUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieView extends View {

    private Paint mPaint; //画笔
    private List<String> mColorList = new ArrayList<>();//颜色集合
    private List<Float> mRateList = new ArrayList<>();// 数据占百分比集合
    /**
     * Data handed to updateDate; when a list is empty init falls back to the matching default
     * array. Rates here are used as fractions without dividing by 100, so a quarter is 0.25.
     */
    private List<String> mColorList2 = new ArrayList<>();//颜色集合
    private List<Float> mRateList2 = new ArrayList<>();// 数据占百分比集合

    /**
     * Canvas angles run clockwise because y grows downward, so 270 is straight up; onDraw advances
     * this field per wedge and restores it afterwards.
     */
    private float startAngle = 270;//起始角度，0为水平向右的位置。
    private float radius;//饼状图的半径

    private float showRateSize; //显示比例的字体大小
    /**
     * These four are set from 0 dp in init and textRect is a new empty Rect, so together they add
     * no margin and the ring sits flush with the top-left corner.
     */
    private int centerPointRadius;//圆点的半径
    private int xOffset;//百分比线的长度
    private int yOffset;//百分比线的高度

    private boolean isShowRateText;//是否显示百分比
    /**
     * Subtracted from each wedge's sweep but not from the advance of startAngle, so a non-zero
     * value would leave that many degrees between wedges.
     */
    private int offset = 0;
    private int sign = 0;

    private Point lastPoint;
    private Rect textRect;

    private float mChangeAngle;//需要切换的角度
    private boolean isAnimation;//是否有动画

    private Context mContext;

    String grey="#bfa8a2";
    String black="#425563";
    String bule="#057a83";
    String red="#f4640e";
    String white="#ffffff";

    /**
     * Entries are percentages. init divides them by 100 and onDraw multiplies by 360, so 25
     * becomes 0.25 and then a 90 degree slice. Colours are chosen by index, so this array must not
     * be longer than colors or the colours repeat from the start.
     */
    float[] rate = new float[]{25, 25, 25,25};
    String[] colors = new String[]{grey,black,bule,red};

    private int paintPosition = 0;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void initData() {
    }

    /**
     * Runs from the constructor and again from updateDate; the lists are cleared first so repeated
     * calls rebuild rather than append.
     */
    private void init() {
        //初始化常量值
        radius = DisplayUtil.dip2px(mContext, 63); //半径
        centerPointRadius = DisplayUtil.dip2px(mContext, 0);
        xOffset = DisplayUtil.dip2px(mContext, 0);
        yOffset = DisplayUtil.dip2px(mContext, 0);
        showRateSize = DisplayUtil.dip2px(mContext, 0);
        //初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL); //设置填空的样式
        mPaint.setTextSize(showRateSize);

        //设置数据，百分比换算成比例
        mRateList.clear();
        mColorList.clear();
        // Rates and colours fall back independently, so supplied rates can be paired with the
        // default colours.
        if (mRateList2.size() == 0) {
            for (int i = 0; i < rate.length; i++) {
                mRateList.add(rate[i] / 100);
            }
        } else {
            mRateList.addAll(mRateList2);
        }
        if (mColorList2.size() == 0) {
            for (int i = 0; i < colors.length; i++) {
                mColorList.add(colors[i]);
            }
        } else {
            mColorList.addAll(mColorList2);
        }
        textRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置wrap_content的默认宽 / 高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        // AT_MOST (wrap_content) gets the diameter plus padding and twice the label margin; with
        // radius 63 dp and zero margins that is 126 dp plus padding. Other modes take the spec
        // size as given.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = (int) (radius * 2) + centerPointRadius * 2 + getPaddingTop() + getPaddingBottom() + (xOffset + yOffset + textRect.height()) * 2;
        } else {
            height = heightSize;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            width = (int) (radius * 2) + centerPointRadius * 2 + getPaddingLeft() + getPaddingRight() + (xOffset + yOffset + textRect.width()) * 2;
        } else {
            width = widthSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Section设置画布绘图的起始位置
        RectF rectF = new RectF(0 + centerPointRadius + (xOffset + yOffset + textRect.width()), 0 + centerPointRadius + (xOffset + yOffset + textRect.height()),
                radius * 2 + centerPointRadius + (xOffset + yOffset + textRect.width()), radius * 2 + centerPointRadius + (xOffset + yOffset + textRect.height()));
        // rectF is the ring's bounding square shifted by the label margin; its centre (radius +
        // margin on each axis) is the point dealRateText and the white disc also use.
        List<Point> pointList = new ArrayList<>();
        // Without restoring startAngle after the loop, each redraw would begin where the last
        // wedge ended and the chart would rotate.
        float initialAngle = startAngle;
        for (int i = 0; i < mRateList.size(); i++) {
            mPaint.setStyle(Paint.Style.FILL);//饼状图的画笔样式设置成fill
            Log.i("icast","颜色  "+ mColorList.get(i % mColorList.size()) +"数据  "+ String.valueOf(mRateList.get(i)));
            // Taking i modulo the colour count repeats colours when there are fewer than wedges;
            // an empty colour list throws ArithmeticException here.
            mPaint.setColor(Color.parseColor(mColorList.get(i % mColorList.size())));
            mPaint.setFilterBitmap(true);
            mPaint.setAntiAlias(true);
            //通过圆弧绘制饼状图
            canvas.drawArc(rectF, startAngle, mRateList.get(i) * 360 - offset, true, mPaint);
            if (isShowRateText) {
                // Half the sweep makes dealPoint append this wedge's mid-arc point, so
                // pointList.get(i) belongs to wedge i.
                dealPoint(rectF, startAngle, ((mRateList.get(i) * 360) - offset) / 2, pointList);

                //画圆
                Point point = pointList.get(i);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(point.x, point.y, centerPointRadius, mPaint);
                //画百分比引线和文字
                dealRateText(canvas, point, i, pointList);
            }
            //偏移角度
            startAngle = startAngle + mRateList.get(i) * 360;
            Log.e("itcast", "startAngle=" + startAngle + "--sweepAngle=" + (mRateList.get(i) * 360 - offset));
        }

        startAngle = initialAngle;

        //Section填充一个白色的圆到画布中央
        mPaint.setColor(ContextCompat.getColor(mContext,R.color.white));
        mPaint.setStyle(Paint.Style.FILL);
        // With radius 63 dp the disc has radius 35 dp, leaving a coloured band about 28 dp wide.
        canvas.drawCircle(radius+centerPointRadius+(xOffset+yOffset+textRect.width()), radius+centerPointRadius+(xOffset+yOffset+textRect.height() ), radius/1.8f , mPaint);

    }

    //Section  画百分比引线和文字
    private void dealRateText(Canvas canvas, Point point, int i, List<Point> pointList) {
        if (i == 0) {
            lastPoint = pointList.get(0);
        } else {
            lastPoint = pointList.get(i - 1);
        }
        //画线
        float[] pts;
        // Right of the centre the line runs right with left-aligned text, otherwise left with
        // right-aligned text; above or below the centre picks an upward or downward first segment.
        if (point.x >= radius + centerPointRadius + (xOffset + yOffset + textRect.width())) {
            // Two segments: a diagonal of yOffset from the point, then a horizontal run to xOffset
            // from the point; pts[6] and pts[7] anchor the text.
            pts = new float[]{point.x, point.y, point.x + xOffset,//
                    point.y, point.x + xOffset, point.y, point.x + xOffset, point.y};
            mPaint.setTextAlign(Paint.Align.LEFT);
            if (point.y <= radius + centerPointRadius + (xOffset + yOffset + textRect.height())) {
                pts[2] = point.x + yOffset;
                pts[3] = point.y - yOffset;
                pts[4] = point.x + yOffset;
                pts[5] = point.y - yOffset;
                pts[7] = point.y - yOffset;
            } else {
                pts[2] = point.x + yOffset;
                pts[3] = point.y + yOffset;
                pts[4] = point.x + yOffset;
                pts[5] = point.y + yOffset;
                pts[7] = point.y + yOffset;
            }
        } else {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            pts = new float[]{point.x, point.y, point.x - xOffset, point.y, point.x - xOffset, point.y, point.x - xOffset,
                    point.y};
            if (point.y <= radius + centerPointRadius) {
                pts[2] = point.x - yOffset;
                pts[3] = point.y - yOffset;
                pts[4] = point.x - yOffset;
                pts[5] = point.y - yOffset;
                pts[7] = point.y - yOffset;
            } else {
                pts[2] = point.x - yOffset;
                pts[3] = point.y + yOffset;
                pts[4] = point.x - yOffset;
                pts[5] = point.y + yOffset;
                pts[7] = point.y + yOffset;
            }
        }
        mPaint.setColor(ContextCompat.getColor(mContext,R.color.blue));
        canvas.drawLines(pts, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        if (mRateList.size() > 0) {
            canvas.drawText(getFormatPercentRate(mRateList.get(i) * 100) + "%", (pts[6]), (pts[7] + textRect
                    .height() / 2), mPaint);
        }
    }

    //Section  计算圆弧终点坐标，并放入集合中
    private void dealPoint(RectF rectF, float startAngle, float sweepAngle, List<Point> points) {
        // Measuring an arc of the given sweep at its full length yields the arc's end point, which
        // is rounded into an int Point.
        Path path = new Path();
        path.addArc(rectF, startAngle, sweepAngle);

        PathMeasure pathMeasure = new PathMeasure(path, false);
        //coordinates will be here
        float aCoordinates[] = {0f, 0f};
        //get coordinates of the end point of path
        pathMeasure.getPosTan(pathMeasure.getLength() / 1, aCoordinates, null);
        float x = aCoordinates[0];
        float y = aCoordinates[1];
        points.add(new Point(Math.round(x), Math.round(y)));
    }

    //更新数据
    public void updateDate(List<Float> mRateList2, float[] rate, List<String> mColorList2, boolean isShowRateText) {
        // The lists are copied, so later changes by the caller do not reach the chart; rate is
        // only read when mRateList2 is empty.
        this.isShowRateText = isShowRateText;
        this.rate = null;
        this.rate = rate;
        this.mRateList2.clear();
        this.mColorList2.clear();
        this.mRateList2 = new ArrayList<>(mRateList2);
        this.mColorList2 = new ArrayList<>(mColorList2);

        for (int i = 0; i < mRateList.size(); i++) {
        }
        init();
        invalidate();

    }
    /**
     * 获取占比，保留两位小数
     *
     * @param value
     * @return
     */
    public String getFormatPercentRate(float value) {
        // The pattern requires no integer digit, so 25 gives "25.00" and 0.5 gives ".50"; rounding
        // is DecimalFormat's default half-even.
        DecimalFormat df = new DecimalFormat(".00");
        //调用df对象的format()方法进行计算
        return df.format(value);
    }
}
