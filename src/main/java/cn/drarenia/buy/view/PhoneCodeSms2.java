package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The six-box pay-password input: like PhoneCode, but each typed digit shows as a dot.
 */
public class PhoneCodeSms2 extends PhoneCode {

    public PhoneCodeSms2(Context context) {
        super(context);
    }

    public PhoneCodeSms2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String shown(char digit) {
        return "●";
    }
}
