/*
 * Holds the goods list reply: a status code, the regular goods page, a separate list of top goods
 * and one banner ad.
 */
package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

/**
 * Goods list response with the top goods and the banner ad.
 */
public class api_goods_info {
    private String ret_code;
    private ArrayList<goods_info> goods_info;
    private ArrayList<goods_info> top_goods_info;
    /**
     * The banner comes as two plain strings, an image path and a link, rather than as an ad_info
     * list as in the content reply.
     */
    private String ad_info_img;
    private String ad_info_url;

    public String getRet_code() {    return ret_code;    }
    public ArrayList<goods_info> getGoods_info() {    return goods_info;    }
    public ArrayList<goods_info> getTop_goods_info() {    return top_goods_info;    }
    public String getAd_info_img() {    return ad_info_img;    }
    public String getAd_info_url() {    return ad_info_url;    }
}
