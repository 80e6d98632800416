/*
 * One comment as DetailView draws it: nickname, text and date, plus the comment id that a delete
 * request sends back.
 */
package kr.co.torderen.newmonk.model;

/**
 * Comment entry.
 */
public class comt_info {
    private String comt_id;
    /**
     * DetailView compares this with the stored member id to decide whether the row's delete button
     * shows.
     */
    private String member_id;
    private String nick_name;
    private String comment;
    private String reg_date;

    public String getComt_id() {    return comt_id;    }
    public String getMember_id() {    return member_id;    }
    public String getNick_name() {    return nick_name;    }
    public String getComment() {    return comment;    }
    public String getReg_date() {    return reg_date;    }
}
