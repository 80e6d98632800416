/*
 * Holds one page of notices with a status code and message; each notice_info entry also keeps its
 * own screen-only open state.
 */
package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

/**
 * Notice page response.
 */
public class api_notice_list {
    private String ret_code;
    private String ret_msg;
    private ArrayList<notice_info> notice_info;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
    public ArrayList<notice_info> getNotice_info() {    return notice_info;    }
}
