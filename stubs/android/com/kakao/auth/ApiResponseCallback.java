// Stand-in for the Kakao SDK (sign-in service): the result of a request to the service.
package com.kakao.auth;

import com.kakao.network.ErrorResult;

public abstract class ApiResponseCallback<T> {
    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onSuccess(T result);

    public void onNotSignedUp() {
    }

    public void onFailure(ErrorResult errorResult) {
    }
}
