// Stand-in for the Kakao SDK (sign-in service): the login ways a user can pick.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK, KAKAO_TALK_EXCLUDE_NATIVE_LOGIN, KAKAO_STORY, KAKAO_ACCOUNT
}
