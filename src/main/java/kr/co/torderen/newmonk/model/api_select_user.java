/*
 * Carries only a status code and message, the same shape as the profile update reply.
 */
package kr.co.torderen.newmonk.model;

/**
 * Select user response.
 */
public class api_select_user {
    private String ret_code;
    private String ret_msg;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
}
