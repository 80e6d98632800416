package kr.co.lorvotec.common.util;

public class ParseUtil {
    /**
     * The value's text as an int, or 0 when it is null or not a number.
     */
    public static int getInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(int value) {
        return String.valueOf(value);
    }
}
