// Stand-in for the Kakao SDK (sign-in service): the user's KakaoStory profile and link posts.
package com.kakao.kakaostory;

import com.kakao.auth.Account;
import com.kakao.auth.Session;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.request.PostRequest;
import com.kakao.kakaostory.response.ProfileResponse;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.util.KakaoParameterException;

import java.util.Map;

public class KakaoStoryService {
    private static final KakaoStoryService instance = new KakaoStoryService();

    public static KakaoStoryService getInstance() {
        return instance;
    }

    public void requestProfile(StoryResponseCallback<ProfileResponse> callback) {
        Account account = Session.getCurrentSession().getAccount(callback);
        if (account == null) {
            return;
        }
        callback.onSuccess(new ProfileResponse(account.nickname, account.profileImageUrl));
    }

    /**
     * Nothing is posted: the stub ignores the permission, sharing and parameter maps and reports
     * success whenever an account is signed in.
     */
    public void requestPostLink(StoryResponseCallback<MyStoryInfo> callback, String url, String content,
            PostRequest.StoryPermission permission, boolean sharable, Map<String, String> androidExecParams,
            Map<String, String> iosExecParams, Map<String, String> androidMarketParams,
            Map<String, String> iosMarketParams) throws KakaoParameterException {
        if (Session.getCurrentSession().getAccount(callback) == null) {
            return;
        }
        callback.onSuccess(new MyStoryInfo(url, content));
    }
}
