package kr.co.torderen.newmonk.model;

/**
 * Favorite toggle response. favo_stat is the state before the toggle.
 */
public class api_favo_modify {
    private String ret_code;
    private String ret_msg;
    private String favo_stat;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
    public String getFavo_stat() {    return favo_stat;    }
}
