/*
 * One notice as the server sends it, plus two flags that only the screen sets.
 */
package kr.co.torderen.newmonk.model;

/**
 * Notice entry. isOpen and isFinishedWebData are screen state, not sent by the server.
 */
public class notice_info {
    private String notice_id;
    private String subject;
    private String content;
    private String reg_date;
    /**
     * Starts closed for every new entry; the notice screen switches it through setIsOpen to expand
     * or collapse the entry.
     */
    private boolean isOpen = false;
    private boolean isFinishedWebData = false;

    public String getNotice_id() {    return notice_id;    }
    public String getSubject() {    return subject;    }
    public String getContent() {    return content;    }
    public String getReg_date() {    return reg_date;    }

    /**
     * Named getIsOpen rather than isIsOpen, so callers use this exact name.
     */
    public boolean getIsOpen() {    return isOpen;    }
    public void setIsOpen(boolean isOpen) {    this.isOpen = isOpen;    }

    public void setIsFinishedWebData(boolean isFinishedWebData) {    this.isFinishedWebData = isFinishedWebData;    }
}
