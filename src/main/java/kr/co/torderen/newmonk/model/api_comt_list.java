/*
 * Holds one page of comments for the detail screen: a status code, a message and the entries,
 * which DetailView reads only when the code is S and the list is not null.
 */
package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

/**
 * Comment page response.
 */
public class api_comt_list {
    private String ret_code;
    private String ret_msg;
    private ArrayList<comt_info> comt_info;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
    public ArrayList<comt_info> getComt_info() {    return comt_info;    }
}
