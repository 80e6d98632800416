package kr.co.torderen.newmonk.model;

/**
 * Comment delete response with the content's new comment count.
 */
public class api_comt_delete {
    private String ret_code;
    private String ret_msg;
    private String comt_cnt;

    public String getRet_code() {    return ret_code;    }
    public String getRet_msg() {    return ret_msg;    }
    public String getComt_cnt() {    return comt_cnt;    }
}
