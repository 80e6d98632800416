/*
 * Shows one content item and lets the user like it, mark it as a favorite, and read, add or delete
 * comments. onCreate reads the item's id and type from the intent and asks for the detail; every
 * request goes through callNetwork and every reply comes back to successListener, chosen by its
 * command string. The detail reply fills cont and the four statics, draws them, and then loads the
 * comments from page zero. Toggles, comment changes and a login each update cont and the statics
 * and redraw the counts. The member id is read from shared preferences on every use, so a login
 * takes effect on the next request.
 */
package kr.co.torderen.newmonk.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.BaseDetailActivity;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.ImageUtil;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.model.api_comt_delete;
import kr.co.torderen.newmonk.model.api_comt_insert;
import kr.co.torderen.newmonk.model.api_comt_list;
import kr.co.torderen.newmonk.model.api_cont_info;
import kr.co.torderen.newmonk.model.api_favo_modify;
import kr.co.torderen.newmonk.model.api_like_modify;
import kr.co.torderen.newmonk.model.api_login;
import kr.co.torderen.newmonk.model.comt_info;
import kr.co.torderen.newmonk.model.cont_info;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * One content with its likes, favorite and comments. The list that opened it reads the four
 * statics in onResume, so they always hold what this screen shows.
 */
public class DetailView extends BaseDetailActivity {

	/**
	 * "0" means not liked; showCounts selects the like button for any other value.
	 */
	public static String LIKE_STAT = "0";
	public static String LIKE_COUNT = "0";
	public static String COMMENT_COUNT = "0";
	public static String SHARE_COUNT = "0";

	String content_type;
	String info_id;
	cont_info cont;
	/**
	 * Index of the next comment page to request: it moves forward only after a full page arrives,
	 * and a reset load puts it back to 0.
	 */
	int comment_page = 0;
	/**
	 * Comes from the Comment extra; the first comment reply scrolls to the comment block and then
	 * clears it, so later reloads keep the scroll position.
	 */
	boolean showComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_view);

		content_type = getIntent().getStringExtra("ContentType");
		info_id = getIntent().getStringExtra("InfoId");
		showComment = getIntent().getBooleanExtra("Comment", false);
		callContInfo();
	}

	/**
	 * Builds the base query that every request of this screen shares; when logged out, member_id
	 * is left out entirely rather than sent empty.
	 */
	private HashMap<String, String> contentParams() {
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("info_id", info_id);
		query.put("content_type", content_type);
		if (!StringUtil.isEmpty(memberId()))
			query.put("member_id", memberId());
		return query;
	}

	private String memberId() {
		return SharePrefUtil.getValue(aq.getContext(), CommonGlobal.MEMBER_ID);
	}

	public void callContInfo() {
		callNetwork(CommonGlobal.CONT_INFO_DETAIL, contentParams());
	}

	/**
	 * A reset clears the drawn rows and starts again at page 0, so the list matches the server
	 * after the detail loads or a comment is added or removed; without it, old rows would stay
	 * above the reloaded ones.
	 */
	public void callComtList(boolean isReset) {
		if (isReset) {
			comment_page = 0;
			((LinearLayout) findViewById(R.id.layout_comment_list)).removeAllViews();
		}
		HashMap<String, String> query = contentParams();
		// Example: after two full pages comment_page is 2, so the third request asks for page "2".
		query.put("page", ParseUtil.getString(comment_page));
		callNetwork(CommonGlobal.COMT_LIST, query);
	}

	private void showContent() {
		aq.id(R.id.text_subject).text(cont.getSubject());
		aq.id(R.id.text_content).text(Html.fromHtml(StringUtil.isEmpty(cont.getContent()) ? "" : cont.getContent()));
		// Only the first image path is shown; when the list is null or empty, the image view is
		// hidden.
		if (cont.getImg_path() != null && cont.getImg_path().size() > 0)
			ImageUtil.setImage(aq, aq.id(R.id.img_content).getImageView(), CommonGlobal.HOST + cont.getImg_path().get(0));
		else
			aq.id(R.id.img_content).gone();

		// A null like state is stored as "0", so the button shows as not liked and a later tap
		// sends "0".
		LIKE_STAT = cont.getLike_stat() == null ? "0" : cont.getLike_stat();
		LIKE_COUNT = cont.getLike_cnt();
		COMMENT_COUNT = cont.getComt_cnt();
		SHARE_COUNT = cont.getShare_cnt();
		showCounts();
	}

	private void showCounts() {
		aq.id(R.id.btn_like).getView().setSelected(!"0".equals(LIKE_STAT));
		// The favorite state is read from cont, not from a static, so this must run only after
		// cont is set, as every caller here does.
		aq.id(R.id.btn_favo).getView().setSelected("1".equals(cont.getFavo_stat()));
		aq.id(R.id.text_like_count).text(LIKE_COUNT);
		aq.id(R.id.text_comt_count).text(COMMENT_COUNT);
		aq.id(R.id.text_share_count).text(SHARE_COUNT);
	}

	/**
	 * Inflates the row without attaching it (false) so its views can be filled first, then appends
	 * it at the end, which keeps server order within a page and across pages.
	 */
	private void addComment(final comt_info comment) {
		View row = LayoutInflater.from(this).inflate(R.layout.list_item_comment,
				(LinearLayout) findViewById(R.id.layout_comment_list), false);
		aq.id(row.findViewById(R.id.text_nick)).text(comment.getNick_name());
		aq.id(row.findViewById(R.id.text_comment)).text(comment.getComment());
		aq.id(row.findViewById(R.id.text_date)).text(comment.getReg_date());
		View delete = row.findViewById(R.id.btn_delete);
		// Only the writer can delete a comment.
		if (memberId().equals(comment.getMember_id())) {
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete request reuses the base query, so it carries the same member id
					// that was just checked against the comment's writer.
					HashMap<String, String> query = contentParams();
					query.put("comt_id", comment.getComt_id());
					callNetwork(CommonGlobal.COMT_DELETE, query);
				}
			});
		} else {
			delete.setVisibility(View.GONE);
		}
		((LinearLayout) findViewById(R.id.layout_comment_list)).addView(row);
	}

	public void clickLike(View v) {
		// Sends the current state, not the wanted one; the reply echoes that state and
		// successListener inverts it.
		toggle(CommonGlobal.LIKE_MODIFY, "like_stat", LIKE_STAT);
	}

	public void clickFavo(View v) {
		// A missing favorite state, or no content yet, counts as "0", not a favorite.
		toggle(CommonGlobal.FAVO_MODIFY, "favo_stat", cont == null || cont.getFavo_stat() == null ? "0" : cont.getFavo_stat());
	}

	/**
	 * Sends the state before the tap; logged out, the login dialog opens instead.
	 */
	private void toggle(String cmd, String key, String stat) {
		// Until the detail reply has set cont there is nothing to toggle, so taps are ignored.
		if (cont == null)
			return;
		if (StringUtil.isEmpty(memberId())) {
			callLoginDialog();
			return;
		}
		HashMap<String, String> query = contentParams();
		query.put(key, stat);
		callNetwork(cmd, query);
	}

	public void clickSendComment(View v) {
		if (StringUtil.isEmpty(memberId())) {
			callLoginDialog();
			return;
		}
		String comment = aq.id(R.id.edit_comment).getText().toString();
		// A comment made only of spaces is refused with a toast; any other comment is sent as
		// typed, untrimmed.
		if (StringUtil.isEmpty(comment.trim())) {
			ToastUtil.show(aq.getContext(), getString(R.string.notice_input_comment));
			return;
		}
		HashMap<String, String> query = contentParams();
		query.put("comment", comment);
		callNetwork(CommonGlobal.COMT_INSERT, query);
	}

	public void clickMoreComment(View v) {
		callComtList(false);
	}

	public void closeBack(View v) {
		finish();
	}

	@Override
	public void successListener(String result, String code) {
		// Replies are matched by command code one by one; a code not listed here is ignored.
		if (code.equals(CommonGlobal.CONT_INFO_DETAIL)) {
			api_cont_info res = JsonToModel.init(aq.getContext()).getContInfo(result);
			// An S code with a null or empty content list still counts as a failure and shows the
			// reply's message.
			if (res.getRet_code().equals("S") && res.getCont_info() != null && res.getCont_info().size() > 0) {
				cont = res.getCont_info().get(0);
				showContent();
				// Comments are requested only once the content has arrived, and with a reset, so a
				// reload after login does not keep the old rows.
				callComtList(true);
			} else {
				ToastUtil.show(aq.getContext(), res.getRet_msg());
			}
		} else if (code.equals(CommonGlobal.LIKE_MODIFY)) {
			api_like_modify res = JsonToModel.init(aq.getContext()).getLikeModify(result);
			if (res.getRet_code().equals("S")) {
				// The reply carries the state before the tap, so the new state is its inverse.
				boolean liked = res.getLike_stat().equals("0");
				LIKE_STAT = liked ? "1" : "0";
				// Example: with a like count of "10" and a reply like_stat of "0", liked is true,
				// so LIKE_STAT becomes "1" and LIKE_COUNT "11"; a reply of "1" gives "0" and "9".
				LIKE_COUNT = String.valueOf(ParseUtil.getInt(LIKE_COUNT) + (liked ? 1 : -1));
				// Both cont and the statics change, so the stored content matches what the opening
				// list reads back.
				cont.setLike_stat(LIKE_STAT);
				cont.setLike_cnt(LIKE_COUNT);
				showCounts();
			} else {
				ToastUtil.show(aq.getContext(), res.getRet_msg());
			}
		} else if (code.equals(CommonGlobal.FAVO_MODIFY)) {
			api_favo_modify res = JsonToModel.init(aq.getContext()).getFavoModify(result);
			if (res.getRet_code().equals("S")) {
				// As with likes, favo_stat is the state before the tap: "0" becomes "1" and any
				// other value becomes "0".
				cont.setFavo_stat(res.getFavo_stat().equals("0") ? "1" : "0");
				showCounts();
			} else {
				ToastUtil.show(aq.getContext(), res.getRet_msg());
			}
		} else if (code.equals(CommonGlobal.COMT_LIST)) {
			api_comt_list res = JsonToModel.init(aq.getContext()).getComtList(result);
			if (res.getRet_code().equals("S") && res.getComt_info() != null) {
				for (comt_info comment : res.getComt_info())
					addComment(comment);
				// A full page means more may follow.
				boolean more = res.getComt_info().size() >= CommonGlobal.COMMENT_PAGING_SIZE;
				if (more)
					comment_page++;
				aq.id(R.id.btn_comment_more).visibility(more ? View.VISIBLE : View.GONE);
			}
			// The jump to the comments runs even when the comment reply failed, as long as the
			// flag is still set.
			if (showComment) {
				showComment = false;
				final ScrollView scroll = (ScrollView) findViewById(R.id.scroll_detail);
				// Posted so that the scroll runs after layout, when the comment block's top offset
				// already includes the new rows.
				scroll.post(new Runnable() {
					@Override
					public void run() {
						scroll.scrollTo(0, findViewById(R.id.layout_comment).getTop());
					}
				});
			}
		} else if (code.equals(CommonGlobal.COMT_INSERT) || code.equals(CommonGlobal.COMT_DELETE)) {
			// Insert and delete replies differ only in type, so their three fields are copied out
			// and handled along one path.
			String ret_code, ret_msg, comt_cnt;
			if (code.equals(CommonGlobal.COMT_INSERT)) {
				api_comt_insert res = JsonToModel.init(aq.getContext()).getComtInsert(result);
				ret_code = res.getRet_code();
				ret_msg = res.getRet_msg();
				comt_cnt = res.getComt_cnt();
			} else {
				api_comt_delete res = JsonToModel.init(aq.getContext()).getComtDelete(result);
				ret_code = res.getRet_code();
				ret_msg = res.getRet_msg();
				comt_cnt = res.getComt_cnt();
			}
			if (ret_code.equals("S")) {
				// On success the input is cleared for both insert and delete, the count is taken
				// from the server rather than changed locally, and the list reloads from page 0.
				aq.id(R.id.edit_comment).text("");
				COMMENT_COUNT = comt_cnt;
				cont.setComt_cnt(comt_cnt);
				showCounts();
				callComtList(true);
			} else {
				ToastUtil.show(aq.getContext(), ret_msg);
			}
		} else if (code.equals(CommonGlobal.LOGIN)) {
			api_login res = JsonToModel.init(aq.getContext()).getLogin(result);
			if (res.getRet_code().equals("S")) {
				// The ids are stored before the reload because contentParams reads the member id
				// from preferences.
				SharePrefUtil.setValue(aq.getContext(), CommonGlobal.MEMBER_ID, res.getMember_id());
				SharePrefUtil.setValue(aq.getContext(), CommonGlobal.LOGIN_TYPE, res.getLogin_type());
				SharePrefUtil.setValue(aq.getContext(), CommonGlobal.KAKAO_TYPE, res.getKakao_gubun());
				login_dialog.dismiss();
				ToastUtil.show(aq.getContext(), res.getRet_msg());
				// Reloads so the like and favorite states are the member's.
				callContInfo();
			} else {
				ToastUtil.show(aq.getContext(), res.getRet_msg());
			}
		}
	}

	/**
	 * Left empty, so a failed request shows nothing and leaves the screen as it was.
	 */
	@Override
	public void errorListener(String result, String code) {
	}
}
