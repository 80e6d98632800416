// Stand-in for the Kakao SDK (sign-in service): the user's KakaoTalk profile.
package com.kakao.kakaotalk;

import com.kakao.auth.Account;
import com.kakao.auth.Session;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;

public class KakaoTalkService {
    public static void requestProfile(TalkResponseCallback<KakaoTalkProfile> callback) {
        Account account = Session.getCurrentSession().getAccount(callback);
        if (account == null) {
            return;
        }
        // Answers from the local account; the SDK asks Kakao's server.
        callback.onSuccess(new KakaoTalkProfile(account.nickname, account.profileImageUrl));
    }
}
