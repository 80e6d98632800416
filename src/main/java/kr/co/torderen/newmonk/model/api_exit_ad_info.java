/*
 * Carries a status code and the popup entries for the exit and start-up screens; unlike the
 * comment replies, it has no message field.
 */
package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

/**
 * Exit and start-up popup list response.
 */
public class api_exit_ad_info {
    private String ret_code;
    private ArrayList<exit_ad_info> exit_ad_info;

    public String getRet_code() {    return ret_code;    }
    public ArrayList<exit_ad_info> getExit_ad_info() {    return exit_ad_info;    }
}
