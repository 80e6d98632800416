/*
 * Holds one content item: its ID, a list of image paths, text fields, like, comment and share
 * counts, like and favorite states, layout type values, and media and link URLs. Every value
 * except the image list is a String, counts included, so callers parse numbers themselves; "12"
 * stays text until converted. Fields start as null except strLeftRightBig, which starts as "0".
 * Accessors store and return values unchanged.
 */
package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

public class cont_info {
    private String info_id;
    /**
     * Null until setImg_path runs; the getter returns the stored ArrayList itself, so a caller
     * that adds or removes paths changes this item.
     */
    private ArrayList<String> img_path;
    private String like_cnt;
    /**
     * like_cnt_temp is a second count string with its own accessors; nothing in this class keeps
     * it in step with like_cnt.
     */
    private String like_cnt_temp;
    private String small_subject;
    private String subject;
    private String content;
    private String comt_cnt;
    private String share_cnt;
    private String like_stat;
    private String favo_stat;
    private String style_type;
    private String item_type;
    private String row_type;
    private String reg_date;
    private String ad_url;
    private String subject_visible;
    private String audio_url;
    private String video_url;
    /**
     * The only field with a default, so getLeftRightBig returns "0" until setLeftRightBig is
     * called, and null only if null is set explicitly.
     */
    private String strLeftRightBig = "0";
    private String short_url;
    private String main_thumbnail;
    private String feed_type;
    private String category;
    private String goods_category;

    public String getInfo_id(){	return info_id;		}

    public void setInfo_id(String info_id)	{	this.info_id = info_id;	}

    public String  getSmallSubject(){	return small_subject;		}

    public void setSmallSubject(String small_subject)	{	this.small_subject = small_subject;	}

    public String  getSubject(){	return subject;		}

    public void setSubject(String subject)	{	this.subject = subject;	}

    public String  getContent(){	return content;		}

    public void setContent(String content)	{	this.content = content;	}

    public String  getLike_cnt(){	return like_cnt;	}

    public void setLike_cnt(String like_cnt)	{	this.like_cnt = like_cnt;	}

    public String  getLike_cnt_temp(){	return like_cnt_temp;	}

    public void setLike_cnt_temp(String like_cnt_temp)	{	this.like_cnt_temp = like_cnt_temp;	}

    public ArrayList<String> getImg_path(){	return img_path;		}

    public void setImg_path(ArrayList<String> img_path)	{	this.img_path = img_path;	}

    public String  getComt_cnt(){	return comt_cnt;		}

    public void setComt_cnt(String comt_cnt)	{	this.comt_cnt = comt_cnt;	}

    public String  getShare_cnt(){	return share_cnt;		}

    public void setShare_cnt(String share_cnt)	{	this.share_cnt = share_cnt;	}

    public String  getLike_stat(){	return like_stat;		}

    public void setLike_stat(String like_stat)	{	this.like_stat = like_stat;	}

    public String  getFavo_stat(){	return favo_stat;		}

    public void setFavo_stat(String favo_stat)	{	this.favo_stat = favo_stat;	}

    public String getStyle_type()    {   return this.style_type;  }

    public String getItemType() {   return this.item_type; }

    public String getRow_type(){    return  this.row_type;  }

    /**
     * reg_date, ad_url, audio_url and video_url have getters only in this class.
     */
    public String getRegdate(){	return reg_date;	}

    public String getADurl(){	return ad_url;	}

    /**
     * subject_visible is a String, so whatever value the caller stores comes back unchanged, with
     * no boolean conversion.
     */
    public void setSubjectVisible(String subject_visible)	{	this.subject_visible = subject_visible;	}
    public String  getSubjectVisible(){	return subject_visible;		}

    public String getAudio_url() {    return audio_url; }

    public String getVideo_url() {    return video_url; }

    public void setLeftRightBig(String strLeftRightBig){    this.strLeftRightBig = strLeftRightBig; }

    public String getLeftRightBig(){    return  strLeftRightBig; }

    public String getShortUrl() { return short_url;  }

    public void setShortUrl(String short_url) { this.short_url = short_url;   }

    public String getMain_thumbnail() { return  main_thumbnail; }

    public void setMain_thumbnail(String main_thumnail) {this.main_thumbnail = main_thumnail;   }

    public void setFeed_type(String feedtype){this.feed_type = feedtype;    }
    public String getFeed_type(){   return  feed_type;  }

    public void setCategory(String category)	{	this.category = category;	}
    public String  getCategory(){	return category;		}

    /**
     * The style_type and item_type setters sit apart from their getters; getItemType reads
     * item_type.
     */
    public void setStyle_type(String style_type){   this.style_type = style_type;   }

    public void setItem_type(String item_type){ this.item_type =item_type;  }

    public void setGoods_category(String goods_category)    {   this.goods_category = goods_category;   }
    public String getGoods_category(){  return  goods_category; }
}
