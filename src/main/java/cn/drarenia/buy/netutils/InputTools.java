package cn.drarenia.buy.netutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputTools {

    private InputTools() {
    }

    /**
     * Hides the soft keyboard of the window that holds v. Does nothing once that window is gone.
     */
    public static void HideKeyboard(View v) {
        if (v == null || v.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
