/*
 * Holds the app-wide settings as static fields: the server base address and the endpoint paths
 * appended to it, key strings, feature switches, paging sizes, layout ratios and per-menu tables.
 * Most fields are compile-time constants. A handful are plain statics that any class can reassign
 * at run time, so their values depend on what ran before. HOST is read from a system property
 * once, when the class is first initialised.
 */
package kr.co.torderen.newmonk.common;

import android.widget.ImageView;

public class CommonGlobal {
	/**
	 * The static final booleans and literal strings are compile-time constants. Java copies them
	 * into each class that uses them, so changing one requires recompiling those classes.
	 */
	public static final boolean USE_KAKAO_LOGIN_AND_AUTO_POSTING = false;
	/**
	 * Requests are sent to server + cmd, so endpoint paths below start with "/"; MAIN has none.
	 * The setting newmonk.host (a system property) points the app at another server.
	 */
	public static final String HOST = System.getProperty("newmonk.host", "https://api.service.example");
	public static final String INTRO_KAKAO_LOGIN_SHOW_ONCE = "first_show_kakao";
	public static final boolean USE_KAKAO_AUTO_POSTING = true;
	public static final String SETTING_KAKAO_POSTING_ONCE = "setting_kakao_posting_once";
	public static final String APP_PAKAGE = "kr.co.torderen.newmonk";

	/**
	 * These are key names, not values. BaseDetailActivity uses DEVICE_ID as a SharePrefUtil key
	 * when it builds the login request.
	 */
	public static final String MEMBER_ID = "MemberId";
	public static final String REG_ID = "RegId";
	public static final String RESET_PUSH_KEY = "ResetPushKey";
	public static final String DEVICE_ID = "DeviceId";

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Not final, so any class can change this limit while the app runs.
	 */
	public static int MAX_LIMIT = 50;
	/**
	 * Unlike the int limits, this one holds a number in text form.
	 */
	public static final String FRIENDS_LIMIT = "99999";
	public static final int CONTENT_PAGING_SIZE = 20;
	public static final int COMMENT_PAGING_SIZE = 20;
	public static final int COMMENT_NICKNAME_SIZE = 10;
	/**
	 * These alias CONTENT_PAGING_SIZE, so changing its value of 20 moves all three.
	 */
	public static final int GOODS_PAGING_SIZE = CONTENT_PAGING_SIZE;
	public static final int FAVO_PAGING_SIZE = CONTENT_PAGING_SIZE;
	public static final int NOTICE_ITEM_HEIGHT_DP = 62;
	/**
	 * Evaluates to 1,000,000, which fits easily in an int.
	 */
	public static final int COMMENT_AND_NOTICE_CONTAINER_FIRST_HEIGHT = 1000 * 1000;

	public static final String DO_RESET_CODE = "1";

	public static final String MAIN = "index.php";
	public static final String REGISTER_PAGE = "/web_page/register.php";
	public static final String SIGN_UP = "/api/api_sign_up_new.php";
	/**
	 * The login dialog posts userid, passwd and device_id to this path.
	 */
	public static final String LOGIN = "/api/api_login.php";
	public static final String KAKAO_LOGIN = "/api/api_login_kakao.php";
	public static final String AUTO_LOGIN = "/api/api_login_id.php";
	public static final String RE_PASS = "/api/api_re_pass.php";

	public static final String SELECT_MEMBER = "/api/api_select_member.php";
	public static final String STAT_UPDATE = "/api/api_stat_update.php";
	public static final String SHARE_COUNT = "/api/api_share_count.php";
	public static final String SELECT_USER = "/api/api_select_user.php";
	public static final String GOODS_INFO = "/api/api_goods_info.php";
	public static final String GOODS_INFO_DETAIL = "/api/api_goods_info_detail.php";
	public static final String PROFILE_UPDATE = "/api/api_profile_update.php";
	public static final String PROFILE_IMAGE_UPDATE = "/api/api_profile_image_update.php";
	public static final String FAVO_MODIFY = "/api/api_favo_modify.php";
	public static final String FAVO_INFO = "/api/api_favo_info.php";
	public static final String LIKE_MODIFY = "/api/api_like_modify.php";
	public static final String CONT_INFO = "/api/api_cont_info.php";
	public static final String CONT_INFO_DETAIL = "/api/api_cont_info_detail.php";

	public static final String COMT_LIST = "/api/api_comt_list_page.php";
	public static final String COMT_INSERT = "/api/api_comt_insert_page_push.php";
	public static final String COMT_DELETE = "/api/api_comt_delete_page.php";

	public static final String COMT_DETAIL_LIST = "/api/api_comt_detail_list.php";
	public static final String COMT_DETAIL_INSERT = "/api/api_comt_detail_insert.php";
	public static final String COMT_DETAIL_DELETE = "/api/api_comt_detail_delete.php";

	public static final String NOTICE_LIST = "/api/api_notice_list.php";

	public static final String SEND_PUSH_STATE = "/api/api_push_check.php";
	public static final boolean USE_SEND_PUSH_STATE = false;

	public static final String CUSTOM_AD_INFO = "/api/api_start_popup_list.php";
	public static final String EXIT_AD_INFO = "/api/api_popup_list.php";

	public static final String TOP_MENU_VISIBLE = "TopMenuVisible";
	public static final String FOOT_BANNER = "FOOT_BANNER";
	public static final String AD_POPUP_LIST = "AD_POPUP_LIST";

	public static final String AD_ENABLE = "ad_enable";
	public static final String LOGIN_TYPE = "LoginType";
	/**
	 * Static initialisers run in textual order, and HOST is declared above, so this copies the
	 * already-resolved address, including any newmonk.host override.
	 */
	public static final String REDIRECT_URI = HOST;
	public static final String QQ_APP_KEY = "222222";
	public static final String SINA_WEIBO_APP_KEY = "222222";
	public static final String KAKAO_TYPE = "KakaoType";

	public static final boolean USE_SHORT_URL = true;

	public static final String PUSH_YN = "push_yn";
	public static final String PUSH_NOTI_YN = "push_noti_yn";
	public static final String PUSH_CONTENT_YN = "push_content_yn";
	public static final String PUSH_REPLY_YN = "push_reply_yn";

	public static final String PUSH_VIBE_NOTI_YN = "push_vibe_noti_yn";
	public static final String PUSH_VIBE_CONTENT_YN = "push_vibe_content_yn";
	public static final String PUSH_VIBE_REPLY_YN = "push_vibe_reply_yn";
	public static final String VIBE_YN = "vibe_yn";

	public static final String CHANGE_FACEBOOK = "CHANGE_FACEBOOK";
	public static final String INVITE_MESSAGE = "invite my app";

	public static final String APP_DIRECTORY = "";
	public static final String INQUIRY_URL = "https://pf.kakao.com/_sample";
	public static final String INQUIRY_EMAIL = "contact@mail.example";
	public static final String SHOP_INQUIRY_URL = "";
	public static final String SHOP_INQUIRY_EMAIL = "contact@mail.example";
	/**
	 * Evaluates to 3,000,000. The field is not final and can be reassigned.
	 */
	public static int SYSNCTIME = 3000 * 1000;
	public static final String ANALYTICS_PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

	public static final boolean FIXED_TOP_MENU = false;
	public static final boolean IS_SEND_NOTIFICATION_AFTER_POPUPWINDOW = false;
	public static final boolean bUseYellowID = true;
	public static final boolean bShopInquiryUseYellowID = false;
	public static final boolean USE_SHOPPING_ICON = false;
	public static final boolean USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK = false;

	public static boolean USE_FACEBOOK_INVITE = false;
	public static final boolean USE_SET_TEXT_KAKAOSTORY = true;
	/**
	 * The width and height fields form ratio pairs: content 540:705, favourites 540:600, shop
	 * 540:460 and the 16:9 pair below.
	 */
	public static final int nContentWidthFixRatio = 540;
	public static final int nContentHightFixRatio = 705;
	public static final int nContentSpacialWidthFixRatio = 540;
	/**
	 * Derived from the width: 540 + 20 gives 560, so changing the width also moves this height.
	 */
	public static final int nContentSpacialHightFixRatio = nContentSpacialWidthFixRatio + 20;
	public static final int nFavoWidthFixRatio = 540;
	public static final int nFavoHightFixRatio = 600;
	public static final int nFavoRowCount = 3;
	public static final int nInstagramWidthFixRatio = 16;
	public static final int nInstagramHightFixRatio = 9;
	public static final int nShopWidthFixRatio = 540;
	public static final int nShopHightFixRatio = 460;

	public static final boolean SET_AUTO_ROTATION = true;
	public static final boolean DELETE_ORIGINAL_IMAGE_URL = true;

	/**
	 * This array has three entries, matching the three rows of each table below. The comment that
	 * follows ties those rows to this array's index. Final fixes only the array reference, so
	 * elements can still be changed.
	 */
	public static final int[] MENU_CONTENT_TYPE = { 0, 0, 2 };
	// ---> MENU_CONTENT_TYPE index
	public static final String CONTENT_CATEGORY_SERVER_SENDING_TYPE[][] = { { "0" }, { "1" },
			{ "-" } };
	/**
	 * The third row holds "-" here and in the previous table. That is the same row whose
	 * MENU_CONTENT_TYPE entry is 2 rather than 0.
	 */
	public static final String CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[][] = {
			{ "reg_date" }, { "reg_date" }, { "-" } };

	public static final int USE_ONLY_ONE_STYLE_TYPE[][] = { { 0 }, { 0 }, { 0 } };

	public static final ImageView.ScaleType IMAGE_SCALE_TYPE = ImageView.ScaleType.FIT_XY;

	public static final int LIST_ITEM_UI_STYLE_TYPE[][] = { { 0 }, { 0 }, { 0 } };
	/**
	 * Starts at -1 and is not final, so its value depends on whether another class has set it.
	 */
	public static int MARKET_CONTENT_INDEX = -1;
	public static final int REMOVE_CATEGORY_TYPE[] = { 0 };
	public static final String REMOVE_LIKE_ITEM_TYPE[] = { "2" };
	public static final String FULL_SIZE_ITEM_TYPE[] = { "2" };

	public static final int REMOVE_LIKE[] = { 0 };
	public static final int FULL_SIZE[] = { 0 };

	public static boolean USE_CREATE_SHORT_CUT = false;
	public static final boolean USE_FORCE_UPDATE = false;
	public static boolean isAuth = false;
	public static final boolean USE_NICK_CUSOR_INSERT = true;
	public static final boolean FIX_COMMENT_EDIT_LAYOUT = true;

	public static final boolean ALWAYS_SHOW_COMMENT_INPUT = false;
	public static final boolean MOVE_LAST_POS = true;
	public static final boolean MUST_SOUND_PLAY = false;
	public static final String ITEM_STYLE = "1";
	public static final String ITEM_SIZE = "1";
	
	public static final int ADVIEW = 10;

	public static final boolean USE_CUSTOM_AD = false;
	public static final boolean USE_FINISH_POPUP_AD = true;
	public static final boolean USE_FIREBASE_TRACKER = true;
	public static final boolean USE_APP_TRACKER = true;

	public static final int MAX_PAGE = 3;
	public static final boolean SHOW_AD_BEFOR_DEDAILVIEW = true;
	public static final boolean PLAY_AUDIO_AUTO_START = false;
	/**
	 * Holds a platform style resource id. It is not final and can be swapped at run time.
	 */
	public static int THEMA = android.R.style.Theme_Translucent_NoTitleBar;
	/**
	 * A mutable static that starts at 0.
	 */
	public static int ADCOUNT = 0;
	public static String APPCODE = "monk";

	public static boolean SHOW_LIST_ITEM_FAVO_ICON_OLD = true;
	public static boolean SHOW_LIST_ITEM_FAVO_ICON = true;
}
