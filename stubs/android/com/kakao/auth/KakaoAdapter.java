// Stand-in for the Kakao SDK (sign-in service): gives the stand-in the app's context.
package com.kakao.auth;

import android.content.Context;

public abstract class KakaoAdapter {
    public abstract Context getApplicationContext();
}
