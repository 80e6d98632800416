/*
 * Plain holder for one item's type code, its left and right content and an ad.
 */
package kr.co.torderen.newmonk.model;

public class info_item_info {
    public int type = 0;
    public cont_info left_cont_info = null;
    public cont_info right_cont_info = null;
    public ad_info ad_inf = null;
}
