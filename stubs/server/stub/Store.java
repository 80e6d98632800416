// Stand-in for the app's PHP server: the in-memory data (loaded from seed.json) and the API endpoints.
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Store {
    static final int PAGE = 20;

    static class Member {
        String member_id, user_id, pswd, nick_name, login_gubun, kakao_gubun, kakao_id, profile_path;
    }

    static class Content {
        String info_id, category, row_type, item_type, style_type, subject_visible, subject, small_subject,
                content, reg_date, ad_url, short_url, feed_type, goods_category, video_url;
        int like_cnt, share_cnt;
        List<String> img_path;
        transient Set<String> likers;
    }

    static class Comment {
        String comt_id, info_id, member_id, comment, reg_date;
    }

    static class Favo {
        String member_id, info_id, content_type;
        long seq;
    }

    static class Goods {
        String info_id, category, subject, goods_name, goods_price, hotdeal_yn, new_icon, goods_contents,
                like_cnt, comt_cnt, share_cnt, reg_date, short_url, top;
        List<String> img_path;
    }

    static class Seed {
        Map<String, String> settings;
        List<Member> members;
        List<Content> contents;
        List<Comment> comments;
        List<Map<String, String>> notices, exit_popups, start_popups;
        List<Goods> goods;
        Map<String, String> goods_ad;
    }

    final Seed d;
    final Map<String, String> settings;
    final List<Favo> favos = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private long seq;
    private int nextMember, nextComment, nextUpload;
    private final Random random = new Random();

    Store(Seed seed) {
        d = seed;
        settings = seed.settings;
        for (Content c : d.contents) c.likers = new HashSet<>();
        for (Member m : d.members) nextMember = Math.max(nextMember, Integer.parseInt(m.member_id));
        for (Comment c : d.comments) nextComment = Math.max(nextComment, Integer.parseInt(c.comt_id));
    }

    static Map<String, Object> res(String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ret_code", code);
        if (msg != null) r.put("ret_msg", msg);
        return r;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first by date, then by the higher id. */
    static int newestFirst(String dateA, String idA, String dateB, String idB) {
        int c = dateB.compareTo(dateA);
        return c != 0 ? c : Integer.parseInt(idB) - Integer.parseInt(idA);
    }

    static <T> List<T> page(List<T> all, String page) {
        int p = empty(page) ? 0 : Integer.parseInt(page.trim());
        int from = Math.min(all.size(), Math.max(0, p) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    Member member(String id) {
        for (Member m : d.members) if (m.member_id.equals(id)) return m;
        return null;
    }

    Member memberBy(String userId) {
        for (Member m : d.members) if (m.user_id.equals(userId)) return m;
        return null;
    }

    Content content(String id) {
        for (Content c : d.contents) if (c.info_id.equals(id)) return c;
        return null;
    }

    int comtCount(String infoId) {
        int n = 0;
        for (Comment c : d.comments) if (c.info_id.equals(infoId)) n++;
        return n;
    }

    Favo favo(String memberId, String infoId) {
        for (Favo f : favos) if (f.member_id.equals(memberId) && f.info_id.equals(infoId)) return f;
        return null;
    }

    Member newMember(String userId, String pswd, String nick, String login, String kakao) {
        Member m = new Member();
        m.member_id = String.valueOf(++nextMember);
        m.user_id = userId;
        m.pswd = pswd;
        m.nick_name = nick;
        m.login_gubun = login;
        m.kakao_gubun = kakao;
        m.profile_path = "";
        d.members.add(m);
        return m;
    }

    static Map<String, Object> withMember(Map<String, Object> r, Member m) {
        r.put("member_id", m.member_id);
        r.put("login_gubun", m.login_gubun);
        r.put("kakao_gubun", m.kakao_gubun);
        return r;
    }

    Map<String, Object> contJson(Content c, String memberId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("info_id", c.info_id);
        r.put("img_path", c.img_path);
        r.put("like_cnt", String.valueOf(c.like_cnt));
        r.put("small_subject", c.small_subject);
        r.put("subject", c.subject);
        r.put("content", c.content);
        r.put("comt_cnt", String.valueOf(comtCount(c.info_id)));
        r.put("share_cnt", String.valueOf(c.share_cnt));
        r.put("like_stat", memberId != null && c.likers.contains(memberId) ? "1" : "0");
        r.put("favo_stat", memberId != null && favo(memberId, c.info_id) != null ? "1" : "0");
        r.put("style_type", c.style_type);
        r.put("item_type", c.item_type);
        r.put("row_type", c.row_type);
        r.put("reg_date", c.reg_date);
        r.put("ad_url", c.ad_url);
        r.put("subject_visible", c.subject_visible);
        if (!empty(c.video_url)) r.put("video_url", c.video_url);
        r.put("short_url", c.short_url);
        r.put("feed_type", c.feed_type);
        r.put("category", c.category);
        r.put("goods_category", c.goods_category);
        return r;
    }

    String storeUpload(String memberId, String fileName, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "jpg" : fileName.substring(dot + 1).toLowerCase();
        String path = "/upload/profile/" + memberId + "_" + (++nextUpload) + "." + ext;
        uploads.put(path, bytes);
        return path;
    }

    /** Every image path the data refers to (uploads are looked up separately). */
    boolean knownImage(String path) {
        for (Content c : d.contents) if (c.img_path.contains(path) || path.equals(c.video_url)) return true;
        for (Goods g : d.goods) if (g.img_path.contains(path)) return true;
        for (Map<String, String> p : d.exit_popups) if (path.equals(p.get("img_path"))) return true;
        for (Map<String, String> p : d.start_popups) if (path.equals(p.get("img_path"))) return true;
        return path.equals(d.goods_ad.get("img"));
    }

    Map<String, Object> call(String path, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
        String mid = p.get("member_id");
        Member m = mid == null ? null : member(mid);
        Map<String, Object> r;
        switch (path) {
            case "/api/api_stat_update.php": {
                String dev = p.get("device_id");
                if (empty(dev)) dev = UUID.randomUUID().toString();
                r = res("S", null);
                r.put("device_id", dev);
                for (String k : new String[] {"ad_enable", "foot_banner", "ad_popup_list", "change_facebook"}) {
                    r.put(k, settings.get(k));
                }
                return r;
            }
            case "/api/api_login_id.php":
                return m == null ? res("F", "회원 정보가 없습니다.") : withMember(res("S", null), m);
            case "/api/api_sign_up_new.php": {
                String id = p.get("user_id"), pw = p.get("pswd"), nick = p.get("nick_name");
                if (empty(id) || empty(pw) || empty(nick)) return res("F", "입력 정보가 부족합니다.");
                Member old = memberBy(id);
                if (old != null && !"Y".equals(p.get("add_user_gubun"))) return res("TF", "이미 사용 중인 아이디입니다.");
                if (old != null) {
                    old.pswd = pw;
                    old.nick_name = nick;
                } else {
                    old = newMember(id, pw, nick, "E", "N");
                }
                return withMember(res("S", "회원가입이 완료되었습니다."), old);
            }
            case "/api/api_login.php": {
                Member u = memberBy(String.valueOf(p.get("userid")));
                if (u == null || u.pswd == null || !u.pswd.equals(p.get("passwd"))) {
                    return res("F", "아이디 또는 비밀번호가 일치하지 않습니다.");
                }
                return withMember(res("S", "로그인 되었습니다."), u);
            }
            case "/api/api_login_kakao.php": {
                String kid = p.get("kakao_id");
                if (empty(kid)) return res("F", "카카오 정보가 없습니다.");
                for (Member k : d.members) {
                    if (kid.equals(k.kakao_id)) return withMember(res("S", "로그인 되었습니다."), k);
                }
                Member k = newMember("kakao_" + kid, null, p.get("kakao_nick_name"), "K", "Y");
                k.kakao_id = kid;
                k.profile_path = empty(p.get("kakao_profile_path")) ? "" : p.get("kakao_profile_path");
                return withMember(res("M", "회원가입이 완료되었습니다."), k);
            }
            case "/api/api_re_pass.php": {
                Member u = memberBy(String.valueOf(p.get("edit_id")));
                if (u == null || !u.nick_name.equals(p.get("edit_name"))) return res("F", "일치하는 회원 정보가 없습니다.");
                String abc = "abcdefghijkmnpqrstuvwxyz23456789";
                StringBuilder pw = new StringBuilder();
                for (int i = 0; i < 8; i++) pw.append(abc.charAt(random.nextInt(abc.length())));
                u.pswd = pw.toString();
                return res("S", "새 비밀번호는 " + u.pswd + " 입니다.");
            }
            case "/api/api_select_member.php":
                if (m == null) return res("F", "회원 정보가 없습니다.");
                r = res("S", "조회되었습니다.");
                r.put("user_id", m.user_id);
                r.put("nick_name", m.nick_name);
                r.put("profile_path", empty(m.profile_path) ? "" : m.profile_path);
                return r;
            case "/api/api_profile_update.php": {
                if (m == null) return res("F", "회원 정보가 없습니다.");
                String stat = p.get("stat");
                if (!empty(p.get("nicname"))) m.nick_name = p.get("nicname");
                if (!empty(p.get("password"))) m.pswd = p.get("password");
                byte[] img = files.get("image[]");
                if (("I".equals(stat) || "U".equals(stat)) && img != null) {
                    m.profile_path = storeUpload(m.member_id, names.get("image[]"), img);
                } else if ("D".equals(stat)) {
                    m.profile_path = "";
                }
                return res("S", "프로필이 수정되었습니다.");
            }
            case "/api/api_profile_image_update.php":
                if (m == null) return res("F", "회원 정보가 없습니다.");
                m.profile_path = empty(p.get("kakao_profile_path")) ? "" : p.get("kakao_profile_path");
                return res("S", "프로필 이미지가 변경되었습니다.");
            case "/api/api_cont_info.php": {
                final boolean byLike = "like_cnt".equals(p.get("orderType"));
                List<Content> all = new ArrayList<>();
                List<Map<String, Object>> ads = new ArrayList<>();
                for (Content c : d.contents) {
                    if (!c.category.equals(p.get("category"))) continue;
                    all.add(c);
                    if ("Y".equals(c.row_type)) {
                        Map<String, Object> a = new LinkedHashMap<>();
                        a.put("info_id", c.info_id);
                        a.put("img_path", c.img_path.isEmpty() ? "" : c.img_path.get(0));
                        a.put("ad_url", c.ad_url);
                        a.put("category", c.category);
                        a.put("goods_category", c.goods_category);
                        ads.add(a);
                    }
                }
                Collections.sort(all, new Comparator<Content>() {
                    @Override
                    public int compare(Content a, Content b) {
                        if (byLike && a.like_cnt != b.like_cnt) return b.like_cnt - a.like_cnt;
                        return newestFirst(a.reg_date, a.info_id, b.reg_date, b.info_id);
                    }
                });
                List<Map<String, Object>> list = new ArrayList<>();
                for (Content c : page(all, p.get("page"))) list.add(contJson(c, mid));
                r = res("S", null);
                r.put("ad_info", ads);
                r.put("cont_info", list);
                return r;
            }
            case "/api/api_cont_info_detail.php": {
                Content c = content(p.get("info_id"));
                if (c == null) return res("F", "콘텐츠가 없습니다.");
                r = res("S", null);
                r.put("cont_info", Collections.singletonList(contJson(c, mid)));
                return r;
            }
            case "/api/api_like_modify.php": {
                Content c = content(p.get("info_id"));
                if (m == null || c == null) return res("F", "좋아요를 처리할 수 없습니다.");
                String st = p.get("like_stat");
                if ("0".equals(st)) {
                    if (c.likers.add(m.member_id)) c.like_cnt++;
                } else if (c.likers.remove(m.member_id)) {
                    c.like_cnt--;
                }
                r = res("S", "0".equals(st) ? "좋아요 했습니다." : "좋아요를 취소했습니다.");
                r.put("like_stat", st);
                return r;
            }
            case "/api/api_favo_modify.php": {
                Content c = content(p.get("info_id"));
                if (m == null || c == null) return res("F", "즐겨찾기를 처리할 수 없습니다.");
                String st = p.get("favo_stat");
                Favo f = favo(m.member_id, c.info_id);
                if ("0".equals(st) && f == null) {
                    f = new Favo();
                    f.member_id = m.member_id;
                    f.info_id = c.info_id;
                    f.content_type = empty(p.get("content_type")) ? c.category : p.get("content_type");
                    f.seq = ++seq;
                    favos.add(f);
                } else if (!"0".equals(st) && f != null) {
                    favos.remove(f);
                }
                r = res("S", "0".equals(st) ? "즐겨찾기에 추가했습니다." : "즐겨찾기에서 삭제했습니다.");
                r.put("favo_stat", st);
                return r;
            }
            case "/api/api_favo_info.php": {
                List<Favo> mine = new ArrayList<>();
                for (Favo f : favos) if (f.member_id.equals(mid)) mine.add(f);
                Collections.sort(mine, new Comparator<Favo>() {
                    @Override
                    public int compare(Favo a, Favo b) {
                        return Long.compare(b.seq, a.seq);
                    }
                });
                List<Map<String, Object>> list = new ArrayList<>();
                for (Favo f : page(mine, p.get("page"))) {
                    Content c = content(f.info_id);
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("info_id", f.info_id);
                    o.put("content_type", f.content_type);
                    o.put("subject", c.subject);
                    o.put("img_path", c.img_path.isEmpty() ? "" : c.img_path.get(0));
                    list.add(o);
                }
                r = res("S", null);
                r.put("favo_info", list);
                return r;
            }
            case "/api/api_share_count.php": {
                Content c = content(p.get("info_id"));
                if (c == null) return res("F", "콘텐츠가 없습니다.");
                c.share_cnt++;
                return res("S", null);
            }
            case "/api/api_comt_list_page.php": {
                List<Comment> all = new ArrayList<>();
                for (Comment c : d.comments) if (c.info_id.equals(p.get("info_id"))) all.add(c);
                Collections.sort(all, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment a, Comment b) {
                        return newestFirst(a.reg_date, a.comt_id, b.reg_date, b.comt_id);
                    }
                });
                List<Map<String, Object>> list = new ArrayList<>();
                for (Comment c : page(all, p.get("page"))) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("comt_id", c.comt_id);
                    o.put("member_id", c.member_id);
                    Member w = member(c.member_id);
                    o.put("nick_name", w == null ? "" : w.nick_name);
                    o.put("comment", c.comment);
                    o.put("reg_date", c.reg_date);
                    list.add(o);
                }
                r = res("S", null);
                r.put("comt_info", list);
                return r;
            }
            case "/api/api_comt_insert_page_push.php": {
                Content target = content(p.get("info_id"));
                if (m == null || target == null || empty(p.get("comment"))) return res("F", "댓글을 등록할 수 없습니다.");
                Comment c = new Comment();
                c.comt_id = String.valueOf(++nextComment);
                c.info_id = target.info_id;
                c.member_id = m.member_id;
                c.comment = p.get("comment");
                c.reg_date = now();
                d.comments.add(c);
                r = res("S", "댓글이 등록되었습니다.");
                r.put("comt_cnt", String.valueOf(comtCount(target.info_id)));
                return r;
            }
            case "/api/api_comt_delete_page.php": {
                for (Comment c : d.comments) {
                    if (c.comt_id.equals(p.get("comt_id")) && c.member_id.equals(mid)) {
                        d.comments.remove(c);
                        r = res("S", "댓글이 삭제되었습니다.");
                        r.put("comt_cnt", String.valueOf(comtCount(c.info_id)));
                        return r;
                    }
                }
                return res("F", "댓글을 삭제할 수 없습니다.");
            }
            case "/api/api_notice_list.php": {
                List<Map<String, String>> all = new ArrayList<>(d.notices);
                Collections.sort(all, new Comparator<Map<String, String>>() {
                    @Override
                    public int compare(Map<String, String> a, Map<String, String> b) {
                        return newestFirst(a.get("reg_date"), a.get("notice_id"), b.get("reg_date"), b.get("notice_id"));
                    }
                });
                r = res("S", null);
                r.put("notice_info", page(all, p.get("page")));
                return r;
            }
            case "/api/api_popup_list.php":
                if (!"Y".equals(settings.get("ad_enable"))) return res("F", "종료 팝업이 없습니다.");
                r = res("S", null);
                r.put("exit_ad_info", d.exit_popups);
                return r;
            case "/api/api_start_popup_list.php":
                r = res("S", null);
                r.put("exit_ad_info", d.start_popups);
                return r;
            case "/api/api_goods_info.php":
                return goods(p.get("category"), p.get("page"));
            default:
                return null;
        }
    }

    private Map<String, Object> goods(String category, String pg) {
        List<Goods> all = new ArrayList<>();
        for (Goods g : d.goods) if (g.category.equals(category)) all.add(g);
        Collections.sort(all, new Comparator<Goods>() {
            @Override
            public int compare(Goods a, Goods b) {
                return newestFirst(a.reg_date, a.info_id, b.reg_date, b.info_id);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>(), top = new ArrayList<>();
        for (Goods g : page(all, pg)) list.add(goodsJson(g));
        for (Goods g : all) if ("Y".equals(g.top)) top.add(goodsJson(g));
        Map<String, Object> r = res("S", null);
        r.put("goods_info", list);
        r.put("top_goods_info", top);
        r.put("ad_info_img", d.goods_ad.get("img"));
        r.put("ad_info_url", d.goods_ad.get("url"));
        return r;
    }

    private static Map<String, Object> goodsJson(Goods g) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("info_id", g.info_id);
        o.put("subject", g.subject);
        o.put("goods_name", g.goods_name);
        o.put("img_path", g.img_path);
        o.put("goods_price", g.goods_price);
        o.put("hotdeal_yn", g.hotdeal_yn);
        o.put("new_icon", g.new_icon);
        o.put("goods_contents", g.goods_contents);
        o.put("like_cnt", g.like_cnt);
        o.put("comt_cnt", g.comt_cnt);
        o.put("share_cnt", g.share_cnt);
        o.put("reg_date", g.reg_date);
        o.put("short_url", g.short_url);
        return o;
    }
}
