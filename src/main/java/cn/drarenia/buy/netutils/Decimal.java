/*
 * Formats numeric strings to a fixed number of decimal places with BigDecimal, either rounding
 * half up or cutting toward zero. It also trims a rate string to two decimals by plain string
 * handling. Each BigDecimal method throws NumberFormatException on text that is not a number.
 */
package cn.drarenia.buy.netutils;

import java.math.BigDecimal;

public class Decimal {


    /**
     * Example: "2.345" becomes "2.35" and "2" becomes "2.00", since setScale pads as well as
     * rounds.
     */
    public static String getDate2(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);//四舍五入为两位数
        return bigDecimal.toString();
    }

    /**
     * ROUND_DOWN cuts toward zero: "2.349" gives "2.34" and "-2.349" gives "-2.34".
     */
    public static String getDate22(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);//截断为两位小数
        return bigDecimal.toString();
    }

    public static String getDate1(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);//四舍五入为一位小数
        return bigDecimal.toString();
    }

    /**
     * Half-up on ties goes away from zero: "2.5" gives "3" and "-2.5" gives "-3".
     */
    public static String getDate(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);//四舍五入为0个 小数点
        return bigDecimal.toString();
    }

    public static String getDates(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);//截断为整数
        return bigDecimal.toString();
    }

    public static String getDate4(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);//四舍五入为4位数
        return bigDecimal.toString();
    }

    /**
     * Despite the name, the scale is 9. toString switches to exponent form for tiny values, so
     * "0.0000001" gives "1.00E-7".
     */
    public static String getDate6(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(9, BigDecimal.ROUND_HALF_UP);//四舍五入为9位数
        return bigDecimal.toString();
    }


    /**
     * Cuts and never rounds: "0.1299" yields "0.12", and a single digit is padded, so "0.5" yields
     * "0.50". Text without a point is returned unchanged, except "1", which becomes "100".
     */
    public static String formateRate2(String rate) {//去掉小数点后面的后两位as0.1234：0.12
        String a;
        if (rate.indexOf(".") != -1) {
            int pos = rate.indexOf(".");
            // Removes everything up to and including the point, leaving only the fraction digits,
            // so "0.1234" leaves "1234".
            a = rate.replace(rate.substring(0, pos + 1), "");
            if (a.length() < 2) {
                // Appending the int 0 to a String adds the character 0.
                a += 0;
            }
            rate = rate.substring(0, pos) + "." + a.substring(0, 2);
        } else if ("1".equals(rate)) {
            rate = "100";
        }
        return rate;
    }
}
