/*
 * Draws tilted watermark text over a RecyclerView's items, stepping down the list and alternating
 * between the left and right edges. Positions come from the adapter's item count and fixed dp
 * gaps, moved up by a scroll offset that setScrollY supplies. MyDrawable paints the text and
 * reports a size from a sample string, which the decoration uses for placement and spacing.
 */
package cn.drarenia.buy.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.m7.imkfsdk.utils.DensityUtil;

public class MyDecoration extends RecyclerView.ItemDecoration {

    private int mScrollY;

    private Drawable mDivider = new MyDrawable();

    //每一个itemView的向外扩张出来的空间
    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default adds no spacing around items.
        super.getItemOffsets(outRect, view, parent, state);
    }

    //这个方法在绘制完成子view之后才被调用。它允许在RecyclerView的顶部和子view的上面做任意的自定义绘制
    @Override
    public void onDrawOver( Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The marks move up as the external scroll offset grows.
        int top = DensityUtil.dp2px(20) - mScrollY;//初始的top值
        // Counts adapter items, not attached children, so marks are laid out for off-screen rows
        // too; an adapter must be set.
        int childCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            // Even marks sit 20dp from the left, odd ones end 20dp from the right.
            int left = i % 2 == 0 ? DensityUtil.dp2px(20) : (parent.getMeasuredWidth() - mDivider.getIntrinsicWidth() - DensityUtil.dp2px(20));
            mDivider.setBounds(left, top, parent.getMeasuredWidth(), top + mDivider.getIntrinsicHeight());
            mDivider.draw(canvas);
            // Gaps alternate between 20dp and 140dp plus the mark height, so tops run 20, 40 plus
            // h, then 180 plus 2h (in dp, with h converted).
            top += i % 2 == 0 ? DensityUtil.dp2px(20) + mDivider.getIntrinsicHeight() : DensityUtil.dp2px(140) + mDivider.getIntrinsicHeight();
        }

    }

    /**
     * Marks only follow scrolling if this is kept up to date and the list is redrawn.
     */
    public void setScrollY(int mScrollY) {
        this.mScrollY = mScrollY;
    }

    public class MyDrawable extends Drawable{
        Paint mPaint;
        public MyDrawable(){
            /**创建画笔*/
            mPaint = new Paint();
            //设置画笔颜色
            mPaint.setColor(Color.parseColor("#22111111"));
            //设置抗锯齿
            mPaint.setAntiAlias(true);
            //设置绘制字起始点
            mPaint.setTextAlign(Paint.Align.LEFT);
            //设置绘制字体尺寸
            mPaint.setTextSize(28);
        }
        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            //旋转画布
            canvas.save();
            // Rotating about the bottom-left corner tilts the text upward from the baseline it is
            // drawn on.
            canvas.rotate(-20, bounds.left, bounds.bottom);
            canvas.drawText("哈哈哈哈哈哈哈", bounds.left, bounds.bottom, mPaint);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
        @Override
        public int getIntrinsicHeight() {
            // Height is width times tan 30 degrees, rounded; a width of 200 gives 115.
            return (int) (Math.sqrt(3) / 3 * getIntrinsicWidth() + 0.5f);
        }

        @Override
        public int getIntrinsicWidth() {
            // Measured from a fixed sample string at 28px, not from the text draw() paints.
            return (int) (mPaint.measureText("DecorationDraw") + 0.5f);
        }
    }
}
