// Stand-in for the Kakao SDK (sign-in service): a failure of the service.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
