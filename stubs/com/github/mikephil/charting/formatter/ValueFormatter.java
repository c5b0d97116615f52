// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter: turns an axis value into its
// label. By itself it writes the number with at most two decimals; the app overrides it for its dates.
package com.github.mikephil.charting.formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
