/*
 * Draws the TextView's own layout line by line instead of letting the superclass draw it, so each
 * inner line of a paragraph fills the content width by widening the gaps between its code points.
 * The layout still supplies the line breaks and baselines; only the horizontal placement is worked
 * out here. A line that closes a paragraph, or that holds fewer than two code points, is drawn
 * whole and placed by the align field.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that justifies its lines across the full width; the last line of each paragraph (and a
 * single line) is placed by the Align set (left unless set).
 */
public class AligbTextView extends AppCompatTextView {

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    private Align align = Align.ALIGN_LEFT;

    public AligbTextView(Context context) {
        super(context);
    }

    public AligbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlign(Align align) {
        this.align = align;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Until the view has been laid out there is no layout to walk, so the normal drawing is
        // used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The superclass drawing is skipped, so colour and drawable state (such as pressed) are
        // copied onto the paint by hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = layout.getText();
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int top = getTotalPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            // The newline is dropped after the test so it is neither measured nor drawn.
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            line = line.replace("\n", "");
            float x = getCompoundPaddingLeft();
            // Line baselines are relative to the layout's top, so the total top padding moves them
            // into view coordinates.
            float y = top + layout.getLineBaseline(i);
            float lineWidth = paint.measureText(line);
            // Code points, not chars, are counted and stepped through, so a surrogate pair stays
            // one glyph and is never split.
            int count = line.codePointCount(0, line.length());
            if (!paragraphEnd && count > 1) {
                // Example: width 300, line width 240 and 7 code points give a gap of (300 - 240) /
                // 6 = 10 px after each glyph.
                float gap = (width - lineWidth) / (count - 1);
                for (int c = 0; c < line.length(); ) {
                    String ch = line.substring(c, c + Character.charCount(line.codePointAt(c)));
                    canvas.drawText(ch, x, y, paint);
                    x += paint.measureText(ch) + gap;
                    c += ch.length();
                }
            } else {
                // Right alignment shifts the line by all of the leftover width, centre alignment
                // by half of it, and left alignment keeps the padding start.
                if (align == Align.ALIGN_RIGHT) {
                    x += width - lineWidth;
                } else if (align == Align.ALIGN_CENTER) {
                    x += (width - lineWidth) / 2;
                }
                canvas.drawText(line, x, y, paint);
            }
        }
    }
}
