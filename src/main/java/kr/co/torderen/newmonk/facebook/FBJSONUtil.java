package kr.co.torderen.newmonk.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from Graph API JSON: a missing or mistyped value gives null or the fallback.
 */
public class FBJSONUtil {
    public static JSONArray getJsArray(JSONObject obj, String key) {
        return obj.optJSONArray(key);
    }

    public static JSONObject getJsObject(JSONArray arr, int index) {
        return arr.optJSONObject(index);
    }

    public static String getJsString(JSONObject obj, String key, String fallback) {
        return obj.optString(key, fallback);
    }
}
