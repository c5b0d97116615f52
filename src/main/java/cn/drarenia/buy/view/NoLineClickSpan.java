package cn.drarenia.buy.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

/**
 * Tappable text span in the given colour resource, without the usual underline. Callers supply
 * onClick.
 */
public abstract class NoLineClickSpan extends ClickableSpan {
    private final int color;

    public NoLineClickSpan(Context ctx, int colorResId) {
        color = ContextCompat.getColor(ctx, colorResId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
