/*
 * Read-only holder of one app's title, summary, image and link; the class has getters only.
 */
package kr.co.torderen.newmonk.model;

/**
 * An app of the exit dialog's list.
 */
public class Apps {
    private String title;
    private String summary;
    private String image;
    private String link;

    public String getTitle() {    return title;    }
    public String getSummary() {    return summary;    }
    public String getImage() {    return image;    }
    public String getLink() {    return link;    }
}
