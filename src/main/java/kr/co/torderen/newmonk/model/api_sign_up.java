/*
 * Carries the result of a sign-up request with the same fields and accessors as api_login: return
 * code and message, member ID, login_gubun and kakao_gubun.
 */
package kr.co.torderen.newmonk.model;

public class api_sign_up
{
    private String ret_code;
    private String ret_msg;
    private String member_id;
    private String login_gubun;
    private String kakao_gubun;

    public String getRet_code(){	return ret_code;		}
    public String  getMember_id(){	return member_id;		}

    public void setMember_id(String Member_id)	{	this.member_id = Member_id;	}


    public void setRet_code(String ret_code)	{	this.ret_code = ret_code;	}

    public String  getRet_msg(){	return ret_msg;		}

    public void setRet_msg(String ret_msg)	{	this.ret_msg = ret_msg;	}

    /**
     * Login_type maps onto the login_gubun field here as well.
     */
    public String getLogin_type() { return  login_gubun;   }

    public void setLogin_type(String login_gubun) {this.login_gubun = login_gubun;   }

    public String getKakao_gubun() {   return kakao_gubun; }

    public void setKakao_gubun(String kakao_gubun ) { this.kakao_gubun = kakao_gubun;   }
}
