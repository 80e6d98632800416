// Stand-in for the Kakao SDK (sign-in service): the login session; callbacks come back on the main looper.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final Session current = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
    private Account account;

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    /**
     * No login screen is shown: the stub reads the account from the kakao.account system property,
     * unlike the Kakao SDK, which asks the user to sign in.
     */
    public void open(AuthType authType, Activity activity) {
        final Account found = Account.fromSetting();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found == null) {
                    for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
                        callback.onSessionOpenFailed(new KakaoException("no Kakao account on this phone"));
                    }
                    return;
                }
                account = found;
                notifyOpened();
            }
        });
    }

    public boolean checkAndImplicitOpen() {
        if (account == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyOpened();
            }
        });
        return true;
    }

    /**
     * This stub always returns false, while the Kakao SDK returns true when the result comes from
     * its own login screen.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void close() {
        account = null;
    }

    /** The signed-in account; while the session is closed, the callback hears so and this is null. */
    public Account getAccount(ApiResponseCallback<?> callback) {
        if (account == null) {
            callback.onSessionClosed(new ErrorResult(-401, "session closed"));
        }
        return account;
    }

    private void notifyOpened() {
        for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
            callback.onSessionOpened();
        }
    }
}
