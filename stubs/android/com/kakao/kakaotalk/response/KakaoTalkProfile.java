// Stand-in for the Kakao SDK (sign-in service): a KakaoTalk profile.
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {
    private final String nickName;
    private final String profileImageUrl;

    public KakaoTalkProfile(String nickName, String profileImageUrl) {
        this.nickName = nickName;
        this.profileImageUrl = profileImageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getThumbnailUrl() {
        return profileImageUrl;
    }

    /**
     * Always "KR"; the SDK returns the user's own country code.
     */
    public String getCountryISO() {
        return "KR";
    }
}
