/*
 * Fetches the app's store listing page, reads the published version from it, and compares that
 * with the installed version name, reporting to the observer given at construction. 최신버전여부확인실행
 * starts a request through AQURLRequester with this object as its callback, and the reply arrives
 * in finish or fail. For the GOOGLE store, and on any failure, exactly one observer.result call is
 * made. STORE is read both when the URL is built and when finish parses the reply, so it should be
 * set before the check starts and left alone until the reply arrives. Versions are compared as
 * packed integers, while a forced update is decided from the first two segments alone.
 */
package kr.co.lorvotec.common.version;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;

import kr.co.lorvotec.common.aq.AQURLRequester;
import kr.co.lorvotec.common.aq.IURLRequestObserver;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.ParseUtil;

public class VersionCheck implements IURLRequestObserver {

    public enum ForceUpdateType {
        강제업데이트필요,
        강제업데이트불필요
    }

    public enum Result{
        버전같음,
        버전높음,
        버전낮음,
        버전얻기실패
    }

    public final int GOOGLE = 1;
    public final int NAVER = 2;

    private Context context;
    private IVersionCheckObserver observer;
    private String version;
    /**
     * Defaults to GOOGLE and is compared against the GOOGLE and NAVER values both when the request
     * is built and when the reply is parsed.
     */
    public int STORE = GOOGLE;

    private AQURLRequester requester;

    public VersionCheck(Context context, IVersionCheckObserver observer) {
        this.context = context;
        this.observer = observer;

        try {
            // If the package lookup throws, an empty string is stored instead, and the later
            // comparison goes through versionCode("").
            this.version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            this.version = "";
        }
    }

    public void 최신버전여부확인실행() {
        // A new requester is made on each call, and it reports back to this object's finish and
        // fail.
        requester = new AQURLRequester(context, this);
        String url = "";
        if(STORE == GOOGLE) {
            // The setting store.url (a system property) points the check at another store page.
            url = System.getProperty("store.url", "https://play.google.com/store/apps/details") + "?id=" + context.getPackageName();
        } else if(STORE == NAVER) {

        }

        // The reply is handed to finish on success or to fail otherwise.
        requester.getUrlString(url, false);
    }

    @Override
    public void finish(String header, String body) {
        if(STORE == GOOGLE) {
            // Index 1 holds the text after the first softwareVersion marker. If the page has no
            // marker, the array has one element and the check reports 버전얻기실패.
            String[] body_Splited = body.split("<div class=\"content\" itemprop=\"softwareVersion\">");
            if(body_Splited.length > 1) {
                String[] version_text_array = body_Splited[1].split("</div>");
                // Keeps the text up to the next closing div, trimmed, so " 1.2.3 " gives "1.2.3".
                String version_text = version_text_array[0].trim();

                // Each of the first three segments takes three digits, so "1.10.0" becomes 1010000
                // and "2.0.0" 2000000; a 0 on either side is reported as 버전얻기실패.
                int versionCode = versionCode(version_text);
                int currentVersionCode = versionCode(version);

                LogUtil.e("VERSION", versionCode + ":" + currentVersionCode);

                //버전 둘 다 얻기 성공
                if(versionCode != 0 && currentVersionCode != 0) {
                    //버전 같은
                    if(versionCode == currentVersionCode) {
                        // Equal codes need no update, but the store's version text is still passed
                        // on.
                        observer.result(Result.버전같음, ForceUpdateType.강제업데이트불필요, version_text);
                    } else if(versionCode > currentVersionCode){
                        //버전 높으면
                        String[] strings_playStore = version_text.split("\\.");
                        String[] strings_currentVer = version.split("\\.");

                        // A higher first or second segment forces an update: store "2.0.0" or
                        // "1.3.0" against installed "1.2.9" is forced, "1.2.5" against "1.2.4" is not.
                        boolean is강제업데이트필요 = segment(strings_playStore, 0) > segment(strings_currentVer, 0)
                                || segment(strings_playStore, 1) > segment(strings_currentVer, 1);

                        observer.result(Result.버전높음, is강제업데이트필요 ? ForceUpdateType.강제업데이트필요 : ForceUpdateType.강제업데이트불필요, version_text);

                    } else if(versionCode < currentVersionCode){
                        //버전 낮음 ( 그럴리 없겠지만.. )
                        observer.result(Result.버전낮음, ForceUpdateType.강제업데이트불필요, version_text);
                    }
                } else {
                    // Reached when either version packs to 0.
                    observer.result(Result.버전얻기실패, ForceUpdateType.강제업데이트불필요, "");
                }
            } else {
                observer.result(Result.버전얻기실패, ForceUpdateType.강제업데이트불필요, "");
            }

        } else if(STORE == NAVER) {

        }
    }

    @Override
    public void fail(String header, AjaxStatus status) {
        // A failed request is reported the same way as an unreadable page, with empty version
        // text.
        observer.result(Result.버전얻기실패, ForceUpdateType.강제업데이트불필요, "");
    }

    /** A missing segment counts as 0, so "2" reads as "2.0.0". */
    private static int segment(String[] segments, int index) {
        return index < segments.length ? ParseUtil.getInt(segments[index]) : 0;
    }

    private static int versionCode(String version) {
        String[] segments = version.split("\\.");
        return segment(segments, 0) * 1000000 + segment(segments, 1) * 1000 + segment(segments, 2);
    }
}
