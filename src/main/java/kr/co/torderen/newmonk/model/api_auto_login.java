/*
 * Holds the auto login reply; Intro compares ret_code with S, then stores the login type and the
 * Kakao kind.
 */
package kr.co.torderen.newmonk.model;

/**
 * Auto login response: the stored member's login state.
 */
public class api_auto_login {
    private String ret_code;
    private String ret_msg;
    private String member_id;
    private String login_gubun;
    private String kakao_gubun;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
    public String getMember_id() {    return member_id;    }
    /**
     * Returns the login_gubun field; the getter's name differs from the field it reads.
     */
    public String getLogin_type() {    return login_gubun;    }
    public String getKakao_gubun() {    return kakao_gubun;    }
}
