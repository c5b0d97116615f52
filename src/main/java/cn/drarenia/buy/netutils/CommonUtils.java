/*
 * Formats a double with exactly two decimal places, e.g. 3.14159 gives "3.14" and 2 gives "2.00".
 */
package cn.drarenia.buy.netutils;

import java.text.DecimalFormat;

public class CommonUtils {

    private static DecimalFormat df = new DecimalFormat("0.00");

    private CommonUtils() {
    }

    public static String remainPercentile(double d) {
        return df.format(d);
    }
}
