/*
 * Checks the app's own helpers against fixed inputs and expected outputs: the money input filter,
 * the decimal rounding and MD5 helpers, the calendar and number checks in DateUtils, and the SMS
 * resend countdown. The countdown test runs a real Button under Robolectric and moves the main
 * looper's clock forward by hand, so each timer tick happens only when the test advances the
 * looper.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.MoneyValueFilter;

/** The rules of the app's own utilities that the money and SMS-code screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilitiesTest {

    /**
     * Runs the filter as if the user typed `typed` at the end of `before`. Under Android's
     * InputFilter contract, a null result keeps the typed text unchanged, so this returns `typed`.
     * Any other result replaces the typed text, and an empty string means the keystroke is
     * rejected.
     */
    private static String type(MoneyValueFilter f, String before, String typed) {
        CharSequence out = f.filter(typed, 0, typed.length(), new SpannableStringBuilder(before),
                before.length(), before.length());
        return out == null ? typed : out.toString();
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndNoLeadingZero() {
        MoneyValueFilter f = new MoneyValueFilter();
        // Typing "." into an empty field gives "0.". A digit after a lone "0" is rejected. A third
        // decimal after "12.34" is rejected, while a second decimal after "12.3" is kept. With
        // setDigits(1), a second decimal after "1.2" is also rejected.
        assertEquals("0.", type(f, "", "."));
        assertEquals("", type(f, "0", "5"));
        assertEquals("", type(f, "12.34", "5"));
        assertEquals("5", type(f, "12.3", "5"));
        assertEquals("", type(new MoneyValueFilter().setDigits(1), "1.2", "3"));
    }

    @Test
    public void amountsRoundAsTheScreensShowThem() {
        // getDate2 rounds half up to two places (2.345 gives 2.35). getDate22 cuts to two places
        // (2.349 gives 2.34). getDate rounds to a whole number (2.5 gives 3). The MD5 line expects
        // the lowercase hex digest.
        assertEquals("2.35", Decimal.getDate2("2.345"));
        assertEquals("2.34", Decimal.getDate22("2.349"));
        assertEquals("3", Decimal.getDate("2.5"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encodeByMD5("123456"));
    }

    @Test
    public void calendarMonthsAndAmountChecks() {
        // Months are zero-based: 1 is February, which has 29 days in 2024 and 28 in 1900, a
        // century year not divisible by 400. 11 is December.
        assertEquals(29, DateUtils.getMonthDays(2024, 1));
        assertEquals(28, DateUtils.getMonthDays(1900, 1));
        assertEquals(31, DateUtils.getMonthDays(2025, 11));
        assertTrue(DateUtils.isNum("-12.5"));
        assertFalse(DateUtils.isNum("-"));
        assertFalse(DateUtils.isNum("12a"));
        // An empty date string comes back empty. A "yyyy-MM-dd HH:mm" value comes back as 10
        // characters, the length of its date part.
        assertEquals("", DateUtils.dataTwo(""));
        assertEquals(10, DateUtils.dataTwo("2024-03-01 08:30").length());
    }

    @Test
    public void smsCountdownDisablesTheButtonUntilItEnds() {
        Button b = new Button(RuntimeEnvironment.getApplication());
        // A 3000 ms countdown that ticks every 1000 ms. At 1500 ms the button is still disabled
        // and shows the remaining seconds. After 3000 ms more the countdown has ended and the
        // button is enabled again.
        new CountTimerUtil(3000, 1000, b).doCountDown();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(b.isEnabled());
        assertTrue(b.getText().toString().endsWith("秒后重发"));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(b.isEnabled());
        assertEquals("重新获取", b.getText().toString());
    }
}
