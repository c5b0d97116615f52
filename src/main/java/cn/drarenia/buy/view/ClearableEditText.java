/*
 * Keeps a clear icon drawn in code as the right compound drawable only while the field has focus
 * and text, checking again after every text change and every focus change. A touch released over
 * the right padding area while the icon is showing empties the field. The left, top and bottom
 * compound drawables are passed through each time, so those set elsewhere keep their places.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button (a grey circle with a white cross) at its right end, shown while
 * it has focus and text; tapping the button empties the field.
 */
public class ClearableEditText extends AppCompatEditText {
    private final Drawable clearIcon;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 dp in pixels; at density 3 this is 54 px.
        final int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearIcon = new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                // The radius is half the bounds' width, the cross arms reach r / 2.2 from the
                // centre and are r / 4 thick; at 54 px that is r 27, arms about 12.3 and stroke
                // 6.75.
                float r = b.width() / 2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#BBBBBB"));
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(r / 4);
                float d = r / 2.2f;
                canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() - d, b.exactCenterX() + d, b.exactCenterY() + d, paint);
                canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() + d, b.exactCenterX() + d, b.exactCenterY() - d, paint);
            }

            @Override
            public int getIntrinsicWidth() {
                return size;
            }

            @Override
            public int getIntrinsicHeight() {
                return size;
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        // setCompoundDrawables uses a drawable's own bounds, so they are set once here.
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    private void updateIcon() {
        // A call that arrives while the superclass constructor is still running, before clearIcon
        // is assigned, finds it null and returns.
        if (clearIcon == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // getText() can be null, so it is checked before its length is read.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check means the tap only counts while the icon is actually set; the area is
        // everything from the start of the total right padding to the right edge.
        if (getCompoundDrawables()[2] == clearIcon && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Emptying the text fires the watcher, which removes the icon again; the event is not
            // handed to the superclass.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
