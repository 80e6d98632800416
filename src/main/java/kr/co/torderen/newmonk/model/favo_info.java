package kr.co.torderen.newmonk.model;

/**
 * Favorite entry; every field is null in the blank cells that FavoMain puts first.
 */
public class favo_info {
    private String info_id;
    private String content_type;
    private String subject;
    private String img_path;

    public String getInfo_id() {    return info_id;    }
    public String getContent_type() {    return content_type;    }
    public String getSubject() {    return subject;    }
    public String getImg_path() {    return img_path;    }
}
