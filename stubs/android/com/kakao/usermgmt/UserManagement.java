// Stand-in for the Kakao SDK (sign-in service): the signed-in user's data and logout.
package com.kakao.usermgmt;

import com.kakao.auth.Account;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.Session;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.Map;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();


    public static UserManagement getInstance() {
        return instance;
    }

    public void me(MeV2ResponseCallback callback) {
        Account account = Session.getCurrentSession().getAccount(callback);
        if (account == null) {
            return;
        }
        callback.onSuccess(new MeV2Response(account.id, account.nickname, account.profileImageUrl));
    }

    /**
     * Ignores properties and saves nothing; the SDK sends them to Kakao's server.
     */
    public void requestUpdateProfile(ApiResponseCallback<Long> callback, Map<String, String> properties) {
        Account account = Session.getCurrentSession().getAccount(callback);
        if (account == null) {
            return;
        }
        callback.onSuccess(account.id);
    }

    public void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        callback.onCompleteLogout();
    }
}
