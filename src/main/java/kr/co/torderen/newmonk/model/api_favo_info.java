/*
 * Holds a status code and one page of favorite entries; like the popup reply, it carries no
 * message.
 */
package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

/**
 * Favorites page response.
 */
public class api_favo_info {
    private String ret_code;
    private ArrayList<favo_info> favo_info;

    public String getRet_code() {    return ret_code;    }
    public ArrayList<favo_info> getFavo_info() {    return favo_info;    }
}
