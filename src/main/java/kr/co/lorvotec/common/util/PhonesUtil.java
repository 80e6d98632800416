/*
 * Supplies the app's version name and a device id; Intro sends both in its device stat request.
 */
package kr.co.lorvotec.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class PhonesUtil {
    public static String getAppVer(Context context) {
        try {
            // Any failure during the lookup gives an empty version rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device's ANDROID_ID, or an id made once and kept in the preferences when there is none.
     */
    public static String getDeviceUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The preference is read only when ANDROID_ID is empty, and a new UUID is saved there so
        // later calls return the same id.
        if (StringUtil.isEmpty(id)) {
            id = SharePrefUtil.getValue(context, "UniqueDeviceId");
            if (StringUtil.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharePrefUtil.setValue(context, "UniqueDeviceId", id);
            }
        }
        return id;
    }
}
