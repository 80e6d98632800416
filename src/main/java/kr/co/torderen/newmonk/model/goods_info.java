/*
 * Holds one product entry: ID, thumbnail, title and goods name, image list, like, comment and
 * share counts, like and favorite states, hot-deal flag, price, card and money URLs, keyword,
 * new-icon value, registration date, goods_contents and short URL. Values are strings, except the
 * image list, which is an ArrayList. Only the price getter transforms its value; every other
 * accessor reads or writes its field directly.
 */
package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

import kr.co.lorvotec.common.util.StringUtil;

public class goods_info {

    private String thumbnail;
    private String subject;
    private String goods_name;
    private String info_id;
    private ArrayList<String> img_path;
    private String like_cnt;
    private String content;
    private String comt_cnt;
    private String share_cnt;
    private String like_stat;
    private String hotdeal_yn;
    private String goods_price;
    private String favo_stat;
    private String card_url;
    private String money_url;
    private String keyword;
    private String new_icon;
    private String reg_date;
    private String goods_contents;
    private String short_url;


    public String  getInfo_id(){return info_id;		}

    public void setInfo_id(String info_id)	{this.info_id = info_id;	}

    /**
     * getTitle and setTitle use the subject field; getSubTitle and setSubTitle, further down, use
     * goods_name.
     */
    public String  getTitle(){	return subject;		}

    public void setTitle(String title)	{	this.subject = title;	}

    public String  getContent(){	return content;		}

    public void setContent(String content)	{	this.content = content;	}

    public String  getLike_cnt(){	return like_cnt;	}

    public void setLike_cnt(String like_cnt)	{	this.like_cnt = like_cnt;	}

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object; it is null until setImg_path runs.
     */
    public ArrayList<String> getImg_path(){	return img_path;		}

    public void setImg_path(ArrayList<String> img_path)	{	this.img_path = img_path;	}

    public String  getComt_cnt(){	return comt_cnt;		}

    public void setComt_cnt(String comt_cnt)	{	this.comt_cnt = comt_cnt;	}

    public String  getShare_cnt(){	return share_cnt;		}

    public void setShare_cnt(String share_cnt)	{	this.share_cnt = share_cnt;	}

    public String  getSubTitle(){	return goods_name;	}

    public void setSubTitle(String goods_name)	{	this.goods_name = goods_name;	}

    public String  getKeyword(){	return keyword;		}

    public void setKeyword(String keyword)	{	this.keyword = keyword;	}

    public String  getCard_url(){	return card_url;	}

    public void setCard_url(String card_url)	{	this.card_url = card_url;	}

    public String  getMoney_url(){	return money_url;		}

    public void setMoney_url(String money_url)	{	this.money_url = money_url;	}


    public String  getLike_stat(){	return like_stat;		}

    public void setLike_stat(String like_stat)	{	this.like_stat = like_stat;	}

    public String  getHotdeal_yn(){	return hotdeal_yn;		}

    public void setHotdeal_yn(String hotdeal_yn)	{	this.hotdeal_yn = hotdeal_yn;	}

    /**
     * Returns goods_price passed through StringUtil.makeStringWithCommaWithSimbol instead of the
     * raw field, so the value read here need not equal what setGoods_price stored. Passing the
     * result back into the setter would store an already formatted string.
     */
    public String  getGoods_price(){	return StringUtil.makeStringWithCommaWithSimbol(goods_price);}

    public void setGoods_price(String goods_price)	{	this.goods_price = goods_price;	}

    public String  getFavo_stat(){	return favo_stat;		}

    public void setFavo_stat(String favo_stat)	{	this.favo_stat = favo_stat;	}


    /**
     * thumbnail has only a getter in this class.
     */
    public String getThumbnail()    {    return this.thumbnail; }

    public void setNew_icon(String new_icon){this.new_icon = new_icon;}

    public String getNew_icon() {   return this.new_icon; }

    public void setReg_date(String reg_date){this.reg_date = reg_date;}

    public String getReg_date() {   return this.reg_date; }

    /**
     * The Goods_freetran accessors read and write the goods_contents field.
     */
    public void setGoods_freetran(String goods_contents){this.goods_contents = goods_contents;}

    public String getGoods_freetran() {   return this.goods_contents; }

    public String getShortUrl() { return short_url;  }

    public void setShortUrl(String short_url) { this.short_url = short_url;   }

}
