package cn.drarenia.buy.netutils;

/**
 * Splits a Chinese landline number into its area code and the whole number.
 */
public class NumberUtil {

    private NumberUtil() {
    }

    /**
     * For a number of digits only that starts with 0, the area code is 3 digits for 010 and
     * 020-029 and 4 digits otherwise; for anything else (a mobile number, text that already holds
     * a hyphen) the code is null. The number is always the text as given.
     */
    public static Number checkNumber(String text) {
        String code = null;
        if (text.length() > 4 && text.matches("0\\d+")) {
            char second = text.charAt(1);
            code = text.substring(0, second == '1' || second == '2' ? 3 : 4);
        }
        return new Number(code, text);
    }

    public static class Number {
        private final String code;
        private final String number;

        Number(String code, String number) {
            this.code = code;
            this.number = number;
        }

        public String getCode() {
            return code;
        }

        public String getNumber() {
            return number;
        }
    }
}
