// Part of the stand-in for AndroidPicker (cn.qqtheme.framework): the wheel column DateTimePicker shows, written
// here for it. A vertical list of texts with the chosen one in the middle between two lines; dragged or flung it
// turns (round and round when cyclic) and settles on a row; a tap on a row turns it there.
package cn.qqtheme.framework.picker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

class WheelView extends View {
    interface OnSelectedListener {
        void onSelected(WheelView wheel, int index);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private String label = "";
    private int textColor = Color.BLACK;
    private int offset = 2;
    private float spaceMultiplier = 2f;
    private boolean lineVisible = true;
    private boolean cyclic;
    private OnSelectedListener listener;

    /** The row in the middle, with its fraction while turning. */
    private float position;
    private int selected;
    private ValueAnimator animator;
    private VelocityTracker velocity;
    private float downY, lastY;
    private boolean moved;

    WheelView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        linePaint.setColor(0xFFDDDDDD);
        labelPaint.setColor(Color.BLACK);
    }

    void setStyle(float textSizePx, int textColor, int labelColor, int lineColor, boolean lineVisible,
                  float spaceMultiplier, int offset, boolean cyclic) {
        textPaint.setTextSize(textSizePx);
        labelPaint.setTextSize(textSizePx * 0.8f);
        this.textColor = textColor;
        labelPaint.setColor(labelColor);
        linePaint.setColor(lineColor);
        this.lineVisible = lineVisible;
        this.spaceMultiplier = spaceMultiplier;
        this.offset = Math.max(1, offset);
        this.cyclic = cyclic;
        requestLayout();
        invalidate();
    }

    void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** New rows, with the given one chosen (no listener call). */
    void setItems(List<String> newItems, int index) {
        items = new ArrayList<>(newItems);
        selected = Math.max(0, Math.min(index, items.size() - 1));
        position = selected;
        stopAnimation();
        invalidate();
    }

    int getSelectedIndex() {
        return selected;
    }

    String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selected);
    }

    private float itemHeight() {
        float text = textPaint.getTextSize();
        return text * (1 + Math.max(0.2f, spaceMultiplier) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item));
        }
        int width = (int) (widest + labelPaint.measureText(label) * 2 + textPaint.getTextSize() * 2);
        int height = (int) Math.ceil(itemHeight() * (offset * 2 + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int base = (int) Math.floor(position);
        float fraction = position - base;
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = base + i;
            if (cyclic) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float rowCenter = centerY + (i - fraction) * rowHeight;
            float distance = Math.abs(rowCenter - centerY) / rowHeight;
            int alpha = (int) (255 * Math.max(0.15f, 1 - distance * 0.35f));
            textPaint.setColor(textColor);
            textPaint.setAlpha(alpha);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(items.get(index), centerX, rowCenter - (fm.ascent + fm.descent) / 2, textPaint);
        }
        if (!label.isEmpty()) {
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            float x = centerX + textPaint.measureText(getSelectedItem()) / 2 + labelPaint.getTextSize() / 4;
            canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2, labelPaint);
        }
        if (lineVisible) {
            canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
            canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = event.getY();
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    setPosition(position - (event.getY() - lastY) / itemHeight());
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float target;
                if (moved) {
                    velocity.computeCurrentVelocity(1000);
                    target = Math.round(position - velocity.getYVelocity() * 0.25f / itemHeight());
                } else {
                    target = Math.round(position + (event.getY() - getHeight() / 2f) / itemHeight());
                }
                settle(target);
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(Math.round(position));
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocity() {
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }

    private void setPosition(float value) {
        if (!cyclic) {
            value = Math.max(0, Math.min(value, items.size() - 1));
        }
        position = value;
        invalidate();
    }

    private void settle(float target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(target, items.size() - 1));
        }
        stopAnimation();
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration((long) Math.min(600, 150 + Math.abs(target - position) * 40));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPosition((Float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    choose(Math.round(position));
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void choose(int row) {
        int index = ((row % items.size()) + items.size()) % items.size();
        position = index;
        if (index != selected) {
            selected = index;
            if (listener != null) {
                listener.onSelected(this, index);
            }
        }
        invalidate();
    }
}
