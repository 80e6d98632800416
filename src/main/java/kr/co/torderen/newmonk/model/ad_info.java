/*
 * Holds one advertisement entry as strings: info_id, image path, order_idx, ad URL, category and
 * goods category, with plain accessors that store and return values unchanged.
 */
package kr.co.torderen.newmonk.model;

public class ad_info {
    private String info_id;
    private String img_path;
    private String order_idx;
    private String ad_url;
    private String category;
    private String goods_category;

    public String  getInfo_id(){	return info_id;		}

    public void setInfo_id(String info_id)	{	this.info_id = info_id;	}

    public String  getImg_path(){	return img_path;		}

    public void setImg_path(String img_path)	{	this.img_path = img_path;	}

    /**
     * order_idx is a string, so any ordering by it needs a numeric parse by the caller; as text,
     * "10" sorts before "9".
     */
    public String  getOrderIdx(){	return order_idx;		}


    /**
     * The ADurl accessors read and write the ad_url field.
     */
    public void setADurl(String ad_url)	{	this.ad_url = ad_url;	}

    public String  getADurl(){	return ad_url;		}

    public void setCategory(String category)	{	this.category = category;	}

    public String  getCategory(){	return category;		}

    public void setGoods_category(String goods_category)    {   this.goods_category = goods_category;   }
    public String getGoods_category(){  return  goods_category; }

}
