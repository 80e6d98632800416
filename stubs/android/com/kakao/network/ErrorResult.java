// Stand-in for the Kakao SDK (sign-in service): why a request failed.
package com.kakao.network;

import com.kakao.util.exception.KakaoException;

public class ErrorResult {
    private final int errorCode;
    private final Exception exception;

    public ErrorResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.exception = new KakaoException(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", message=" + exception.getMessage() + "}";
    }
}
