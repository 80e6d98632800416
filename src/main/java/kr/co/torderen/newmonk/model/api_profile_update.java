/*
 * Carries only the status code and message the server returns after a profile update.
 */
package kr.co.torderen.newmonk.model;

/**
 * Profile update response.
 */
public class api_profile_update {
    private String ret_code;
    private String ret_msg;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
}
