// Stand-in for the Kakao SDK (sign-in service): the signed-in user's data and logout.
package com.kakao.usermgmt;

import com.kakao.auth.Account;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.HashMap;
import java.util.Map;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    private final Map<String, String> properties = new HashMap<String, String>();

    public static UserManagement getInstance() {
        return instance;
    }

    public void me(MeV2ResponseCallback callback) {
        Account account = Session.getCurrentSession().getAccount();
        if (account == null) {
            callback.onSessionClosed(new ErrorResult(-401, "session closed"));
            return;
        }
        callback.onSuccess(new MeV2Response(account.id, account.nickname, account.profileImageUrl));
    }

    public void requestUpdateProfile(ApiResponseCallback<Long> callback, Map<String, String> properties) {
        Account account = Session.getCurrentSession().getAccount();
        if (account == null) {
            callback.onSessionClosed(new ErrorResult(-401, "session closed"));
            return;
        }
        this.properties.putAll(properties);
        callback.onSuccess(account.id);
    }

    public void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        callback.onCompleteLogout();
    }
}
