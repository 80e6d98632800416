// Stand-in for the Kakao SDK (sign-in service): log output.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Kakao";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
