package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The six-box SMS login code input (the same input as PhoneCode).
 */
public class PhoneCodeSms extends PhoneCode {

    public PhoneCodeSms(Context context) {
        super(context);
    }

    public PhoneCodeSms(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
