/*
 * Lazily builds one Volley request queue on the first call and returns that same queue on every
 * later call.
 */
package kr.co.lorvotec.common.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app.
 */
public class MyVolley {
    private static RequestQueue mRequestQueue;

    /**
     * synchronized stops two threads from each building a queue; the application context keeps the
     * queue from holding an activity.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }
}
