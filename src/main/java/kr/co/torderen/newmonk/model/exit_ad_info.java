/*
 * Holds one exit-popup advertisement: popup ID, title, subtitle, popup type, image path,
 * registration date and URL. All are strings with accessors that store and return values
 * unchanged.
 */
package kr.co.torderen.newmonk.model;

public class exit_ad_info {
    private String popup_id;
    private String subject;
    private String sub_title;
    private String popup_type;
    private String img_path;
    private String reg_date;
    private String url;

    public String  getPopup_id(){	return popup_id;		}

    public void setPopup_id(String popup_id)	{	this.popup_id = popup_id;	}

    /**
     * The Title accessors read and write the subject field; the class has no separate title field.
     */
    public String  getTitle(){	return subject;		}
    public void setTitle(String title)	{	this.subject = title;	}

    public String  getSub_title(){	return sub_title;		}

    public void setSub_title(String sub_title)	{	this.sub_title = sub_title;	}

    public String  getPopup_type(){	return popup_type;		}

    public void setPopup_type(String popup_type)	{	this.popup_type = popup_type;	}

    public String  getImg_path(){	return img_path;		}

    public void setImg_path(String img_path)	{	this.img_path = img_path;	}

    public String  getUrl(){	return url;		}

    public void setUrl(String url)	{	this.url = url;	}

    public void setReg_date(String reg_date){   this.reg_date = reg_date;   }

    public String getReg_date(){    return this.reg_date;   }

}
