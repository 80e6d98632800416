// Stand-in for the Kakao SDK (sign-in service): a bad request parameter (checked).
package com.kakao.util;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
