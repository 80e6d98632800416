/*
 * Turns JSON response strings into typed model objects, each through one shared, lazily built
 * Gson. A single instance, created by init and holding an Android Context, is returned by
 * getInstance. Each getter is a one-line fromJson call for one model class. Callers must run init
 * before getInstance, which otherwise returns null.
 */
package kr.co.torderen.newmonk.common;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.torderen.newmonk.model.ApiAppList;
import kr.co.torderen.newmonk.model.api_auto_login;
import kr.co.torderen.newmonk.model.api_comt_delete;
import kr.co.torderen.newmonk.model.api_comt_insert;
import kr.co.torderen.newmonk.model.api_comt_list;
import kr.co.torderen.newmonk.model.api_cont_info;
import kr.co.torderen.newmonk.model.api_exit_ad_info;
import kr.co.torderen.newmonk.model.api_favo_info;
import kr.co.torderen.newmonk.model.api_favo_modify;
import kr.co.torderen.newmonk.model.api_goods_info;
import kr.co.torderen.newmonk.model.api_like_modify;
import kr.co.torderen.newmonk.model.api_login;
import kr.co.torderen.newmonk.model.api_notice_list;
import kr.co.torderen.newmonk.model.api_profile_update;
import kr.co.torderen.newmonk.model.api_re_pass;
import kr.co.torderen.newmonk.model.api_select_member;
import kr.co.torderen.newmonk.model.api_select_user;
import kr.co.torderen.newmonk.model.api_sign_up;
import kr.co.torderen.newmonk.model.api_stat_update;

public class JsonToModel {
	/**
	 * Set only by init; stays null until init has run once, and getInstance hands back whatever is
	 * here.
	 */
	private static JsonToModel instance = null;
	Context context;

	private static Gson gson;

	/**
	 * Only the first call stores its context; later calls ignore their argument and return the
	 * instance made earlier. For example, init(a) then init(b) both return the object holding a.
	 */
	public static JsonToModel init(Context context) {
		if (instance == null)
			instance = new JsonToModel(context);
		return JsonToModel.getInstance();
	}

	/**
	 * Being public, new JsonToModel(ctx) makes a separate object that init and getInstance never
	 * return; the getters work the same on it because they use only the static Gson.
	 */
	public JsonToModel(Context context) {
		this.context = context;
	}

	/**
	 * Built on the first call and reused by every getter afterwards, since the field is static and
	 * is never reset.
	 */
	public static Gson getGson() {
		if (gson != null)
			return gson;
		else {
			gson = new Gson();
			return gson;
		}
	}

	public static JsonToModel getInstance() {
		return instance;
	}

	/**
	 * Like every getter below, a null input gives null, malformed JSON throws Gson's
	 * JsonSyntaxException, and fields missing from the JSON keep their Java defaults in the
	 * returned model.
	 */
	public api_stat_update getStatUpdate(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_stat_update.class);
	}

	public api_auto_login getAutoLogin(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_auto_login.class);
	}
	public api_cont_info getContInfo(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_cont_info.class);
	}
	public api_goods_info getGoodsInfo(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_goods_info.class);
	}
	public api_favo_info getFavoInfo(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_favo_info.class);
	}
	public api_sign_up getSignUp(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_sign_up.class);
	}
	public api_login getLogin(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_login.class);
	}
	public api_select_user getSelectUser(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_select_user.class);
	}
	public api_select_member getSelectMember(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_select_member.class);
	}
	public api_profile_update getProfileUpdate(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_profile_update.class);
	}
	public api_re_pass getRePass(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_re_pass.class);
	}

	public api_comt_list getComtList(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_comt_list.class);
	}
	public api_comt_insert getComtInsert(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_comt_insert.class);
	}
	public api_comt_delete getComtDelete(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_comt_delete.class);
	}
	public api_like_modify getLikeModify(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_like_modify.class);
	}
	public api_favo_modify getFavoModify(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_favo_modify.class);
	}

	public api_notice_list getNoticeList(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_notice_list.class);
	}

	/**
	 * Parses into ApiAppList, a different model from the one getExitAdInfo below returns, so the
	 * two are not interchangeable for the same response.
	 */
	public ApiAppList getNewExitAdInfo(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, ApiAppList.class);
	}

	public api_exit_ad_info getExitAdInfo(String json_String) {
		return JsonToModel.getGson().fromJson(json_String, api_exit_ad_info.class);
	}
}
