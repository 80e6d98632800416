/*
 * Carries only the status code and message the server returns for a password reset request.
 */
package kr.co.torderen.newmonk.model;

/**
 * Password reset response.
 */
public class api_re_pass {
    private String ret_code;
    private String ret_msg;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
}
