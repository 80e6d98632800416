package kr.co.lorvotec.common.util;

import java.text.DecimalFormat;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * A number with thousands separators and the won sign, e.g. "12000" gives "12,000원"; text
     * that is not a number is returned as it is, null as "".
     */
    public static String makeStringWithCommaWithSimbol(String value) {
        if (isEmpty(value)) {
            return "";
        }
        try {
            return new DecimalFormat("#,###").format(Long.parseLong(value.trim())) + "원";
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
