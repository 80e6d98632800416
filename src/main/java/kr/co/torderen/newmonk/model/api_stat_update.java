/*
 * Carries a status-update response: return code and message, ad_enable and ad_on_count, a popup
 * list, a footer banner value, a device ID and a change_facebook value. All of them are kept as
 * unparsed strings.
 */
package kr.co.torderen.newmonk.model;

public class api_stat_update {
    private String ad_enable;
    private String ad_on_count;
    private String ret_code;
    private String ret_msg;
    private String ad_popup_list;
    private String device_id;
    private String foot_banner;
    private String change_facebook;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getRet_code(){	return ret_code;		}

    public void setRet_code(String ret_code)	{	this.ret_code = ret_code;	}

    public String  getRet_msg(){	return ret_msg;		}

    public void setRet_msg(String ret_msg)	{	this.ret_msg = ret_msg;	}

    /**
     * ad_enable and ad_on_count have getters only in this class; it offers no setter for them.
     */
    public String  getAd_enable(){	return ad_enable;		}

    public String  getAd_on_count(){	return ad_on_count;		}

    /**
     * ad_popup_list is a single string rather than a list, so any splitting into popup entries
     * happens outside this class.
     */
    public String getAd_popup_list() {    return this.ad_popup_list;    }

    public String getChange_facebook() {   return this.change_facebook;    }

    public String getFoot_banner() {   return this.foot_banner;    }

    public void setFoot_banner(String foot_banner) { this.foot_banner = foot_banner;   }

    public void setChange_facebook(String change_facebook) { this.change_facebook = change_facebook;   }

    public void setAd_popup_list(String ad_popup_list){ this.ad_popup_list = ad_popup_list;}
}
