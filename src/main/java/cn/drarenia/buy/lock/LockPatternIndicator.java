/*
 * Shows a pattern's cells as a small 3x3 grid of dots, filled where the cell was chosen and drawn
 * as rings elsewhere. setIndicator replaces the marks in the selected grid and setDefaultIndicator
 * clears them; both then ask for a redraw, and onDraw reads the grid.
 */
package cn.drarenia.buy.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Small 3x3 preview of a gesture pattern: the cells of the pattern are filled, the others are
 * rings.
 */
public class LockPatternIndicator extends View {

    private static final int COLOR_IDLE = 0xFFC8CDD6;
    private static final int COLOR_SELECTED = 0xFF3A7BFA;

    /**
     * Indexed [row][column]; order and repeats in the pattern are lost here, only which cells were
     * used.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        super(context);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Row and column of each cell must be 0 to 2, or the array index fails.
     */
    public void setIndicator(List<LockPatternView.Cell> pattern) {
        clear();
        for (LockPatternView.Cell cell : pattern) {
            selected[cell.getRow()][cell.getColumn()] = true;
        }
        invalidate();
    }

    public void setDefaultIndicator() {
        clear();
        invalidate();
    }

    private void clear() {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                selected[r][c] = false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Side of one cell: a third of the smaller padded dimension, so the grid stays square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        // Centres the grid along the longer side; a 300x200 view with no padding gives size 66.7
        // and left (300 - 200) / 2 = 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        float radius = size * 0.3f;
        // At least 1 px so the rings stay visible on a very small view.
        paint.setStrokeWidth(Math.max(1f, radius * 0.2f));
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setStyle(selected[r][c] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected[r][c] ? COLOR_SELECTED : COLOR_IDLE);
                canvas.drawCircle(left + size * (c + 0.5f), top + size * (r + 0.5f), radius, paint);
            }
        }
    }
}
