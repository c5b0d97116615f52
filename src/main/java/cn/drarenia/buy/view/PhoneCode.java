/*
 * Stacks a transparent EditText over a row of six TextViews in one FrameLayout, so taps and typing
 * go to the EditText while the boxes show its contents. Every text change runs afterTextChanged,
 * which redraws the boxes through showCode and then notifies the listener. The same path runs when
 * getClearCode empties the text. Subclasses change what a box shows by overriding shown.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-box code input: a row of digit boxes under a transparent EditText that takes the typing.
 * Each edit calls onInput; once all six boxes are filled onSuccess gets the whole code.
 */
public class PhoneCode extends FrameLayout {
    /**
     * Box count and input limit. The LengthFilter stops typing at six digits, so a full code
     * matches this exactly.
     */
    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onSuccess(String code);

        void onInput();
    }

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Width 0 with weight 1 shares the row equally between the boxes, each 44dp high with
            // 4dp side margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1f);
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setLongClickable(false);
        // Added after the box row, the EditText draws and takes touches on top. With transparent
        // text and no cursor, only the boxes show the digits.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Boxes are refreshed before the listener runs, so callbacks see the updated
                // display.
                showCode();
                if (onInputListener != null) {
                    // onInput fires on every change, including deletions and clearing. onSuccess
                    // fires whenever the length reaches six, and neither fires without a listener.
                    onInputListener.onInput();
                    if (s.length() == LENGTH) {
                        onInputListener.onSuccess(s.toString());
                    }
                }
            }
        });
        // Draws the empty boxes and the first red frame before any typing.
        showCode();
    }

    /** What a box shows for a typed digit; the pay-password input shows a dot instead. */
    protected String shown(char digit) {
        return String.valueOf(digit);
    }

    private void showCode() {
        String code = input.getText().toString();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < code.length() ? shown(code.charAt(i)) : "");
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setCornerRadius(4 * density);
            // The box that takes the next digit has a red frame, the others a grey one.
            frame.setStroke((int) Math.max(1, density), Color.parseColor(i == code.length() ? "#F52F3E" : "#CCCCCC"));
            boxes[i].setBackground(frame);
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /** Focuses the input and opens the soft keyboard. */
    public void showSoftInput() {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input service, focus is still requested but no keyboard is asked for;
        // otherwise the keyboard request is posted 200 ms later.
        if (imm != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }
    }

    /** Empties every box (after a wrong code). */
    public void getClearCode() {
        // Setting empty text runs the watcher, so the boxes clear and onInput is called.
        input.setText("");
    }
}
