/*
 * Builds a pattern from touches, keeping the ordered pattern list and the selected grid in step.
 * onDraw reads both, together with displayMode, to draw the path and the circles. Lifting the
 * finger hands the listener a copy of the list. The caller then sets a colour with setPattern and
 * can schedule a reset with postClearPatternRunnable. A new press cancels any reset still waiting
 * and starts over.
 */
package cn.drarenia.buy.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gesture pattern pad: a 3x3 grid of circles. The user draws by touching and dragging across
 * circles; each circle reached is added once, in order, and a circle jumped over on a straight
 * line between two chosen ones is added too. Lifting the finger reports the pattern. The drawn
 * pattern stays until it is cleared or a new one is started.
 */
public class LockPatternView extends View {

    /**
     * How a drawn pattern is shown: DEFAULT while drawing (blue), NORMAL when accepted (green),
     * ERROR when refused (red).
     */
    public enum DisplayMode {
        DEFAULT, NORMAL, ERROR
    }

    /**
     * onPatternStart fires once per pattern, when its first cell is reached; onPatternComplete
     * fires only when at least one cell was chosen.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    /**
     * One circle of the grid; equal when row and column are equal.
     */
    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * 0 to 8, row by row.
         */
        public int getIndex() {
            // For example, cell (2,1) gives 2 * 3 + 1 = 7.
            return row * 3 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Equal cells share an index, so this agrees with equals.
            return getIndex();
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    private static final int COLOR_IDLE = 0xFFC8CDD6;
    private static final int COLOR_DEFAULT = 0xFF3A7BFA;
    private static final int COLOR_NORMAL = 0xFF22A66A;
    private static final int COLOR_ERROR = 0xFFE5484D;

    /**
     * Every cell in the list has its flag set in selected, which is how a cell is kept from being
     * added twice.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    /**
     * True from the first hit cell until lift or cancel; it decides both whether a lift is
     * reported and whether a line follows the finger.
     */
    private boolean drawing;
    /**
     * Last touch position, the loose end of the line drawn while drawing.
     */
    private float touchX, touchY;

    /**
     * Held in a field so that removeCallbacks can find the same instance that was posted.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the current pattern in the given mode.
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Clears the pattern after delayMillis, replacing a clear already waiting.
     */
    public void postClearPatternRunnable(long delayMillis) {
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delayMillis);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        // A cleared pad always starts again in the drawing colour.
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // When the height is not exact, the view is made square on its width: with an exact width
        // of 600 and wrap_content height, it measures 600x600.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? Math.min(w, h) : w;
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? w : size,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? h : size);
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float grid = cellSize() * 3;
        // Centres the grid horizontally when the view is wider than it is tall.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - grid) / 2;
        return left + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        float grid = cellSize() * 3;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - grid) / 2;
        return top + cellSize() * (row + 0.5f);
    }

    private float radius() {
        return cellSize() * 0.3f;
    }

    /**
     * The cell whose circle (a little enlarged) holds the point, or null.
     */
    private Cell hitCell(float x, float y) {
        // The hit area is 0.36 of a cell, so hit areas of neighbouring cells (0.72 apart) never
        // overlap, and at most one cell matches a point.
        float hit = radius() * 1.2f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= hit * hit) {
                    return new Cell(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // A straight jump over the middle cell of a line (e.g. (0,0) to (0,2)) picks it up.
            if (dr % 2 == 0 && dc % 2 == 0) {
                int midRow = last.row + dr / 2;
                int midColumn = last.column + dc / 2;
                // A middle cell already chosen is not added again, so the list never holds a cell
                // twice.
                if (!selected[midRow][midColumn]) {
                    selected[midRow][midColumn] = true;
                    pattern.add(new Cell(midRow, midColumn));
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled pad pass touches on.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The waiting clear is removed first, so it cannot wipe the new pattern later.
                removePostClearPatternRunnable();
                clearPattern();
                // A press outside every circle starts nothing yet; a later move onto a circle can
                // still start the pattern.
                drawing = false;
                Cell first = hitCell(touchX, touchY);
                if (first != null) {
                    drawing = true;
                    addCell(first);
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hitCell(touchX, touchY);
                // Only an unselected circle is added, so dragging back over a circle changes
                // nothing.
                if (cell != null && !selected[cell.row][cell.column]) {
                    // Remembers whether a pattern was already under way, so onPatternStart fires
                    // only for the first cell.
                    boolean started = drawing;
                    drawing = true;
                    addCell(cell);
                    if (!started && listener != null) {
                        listener.onPatternStart();
                    }
                }
                // Redraws on every move so the line keeps following the finger.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    // Clearing drawing removes the line to the finger, while the chosen cells stay
                    // drawn until they are cleared.
                    drawing = false;
                    invalidate();
                    if (listener != null) {
                        // The copy stays valid for the listener after the view clears its own
                        // list.
                        listener.onPatternComplete(new ArrayList<Cell>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without reporting anything.
                drawing = false;
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int patternColor() {
        switch (displayMode) {
            case NORMAL:
                return COLOR_NORMAL;
            case ERROR:
                return COLOR_ERROR;
            default:
                return COLOR_DEFAULT;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        int color = patternColor();
        // The path between chosen circles, and on to the finger while drawing.
        paint.setStyle(Paint.Style.STROKE);
        // Path lines are drawn before the circles, so each circle's white fill covers the line
        // ends inside it.
        paint.setStrokeWidth(radius * 0.12f);
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float cx = centerX(c);
                float cy = centerY(r);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.08f);
                // Only chosen circles take the mode colour; the rest keep the idle ring.
                paint.setColor(selected[r][c] ? color : COLOR_IDLE);
                canvas.drawCircle(cx, cy, radius, paint);
                if (selected[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    // The inner dot marks a chosen circle.
                    canvas.drawCircle(cx, cy, radius * 0.35f, paint);
                }
            }
        }
    }
}
