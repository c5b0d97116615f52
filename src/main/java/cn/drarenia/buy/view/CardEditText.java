/*
 * Regroups the field after every edit into blocks of four characters separated by single spaces,
 * then puts the cursor back after the same count of non-space characters it had before. Replacing
 * the text fires the watcher again, so the formatting flag makes that nested call return at once.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Bank-card number field that shows the digits in groups of four ("6222 0000 1111"); callers
 * remove the spaces before sending.
 */
public class CardEditText extends AppCompatEditText {
    private boolean formatting;

    public CardEditText(Context context) {
        this(context, null);
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                int cursor = getSelectionEnd();
                // The selection end can be -1 or past the end, so it is clamped to 0..length
                // before counting the non-space characters in front of it.
                int digitsBeforeCursor = text.substring(0, Math.max(0, Math.min(cursor, text.length())))
                        .replace(" ", "").length();
                // Only spaces are removed, so any other character typed is grouped as it stands.
                String digits = text.replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Text that is already grouped is left alone, which also ends the cycle once the
                // replace has been applied.
                if (grouped.toString().equals(text)) {
                    return;
                }
                formatting = true;
                s.replace(0, s.length(), grouped);
                formatting = false;
                // Example: 5 characters before the cursor give 5 + 4 / 4 = 6, just after the "5"
                // in "1234 5"; 4 give 4 + 0 = 4, before the space; 0 give 0.
                int pos = digitsBeforeCursor + Math.max(0, (digitsBeforeCursor - 1) / 4);
                setSelection(Math.min(pos, s.length()));
            }
        });
    }
}
