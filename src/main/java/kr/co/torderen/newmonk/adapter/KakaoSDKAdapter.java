/*
 * Acts as the Kakao SDK's adapter and answers its context request with the one BaseAnalytics
 * keeps.
 */
package kr.co.torderen.newmonk.adapter;

import android.content.Context;

import com.kakao.auth.KakaoAdapter;

import kr.co.torderen.newmonk.common.BaseAnalytics;

/**
 * Gives the Kakao SDK the application's context.
 */
public class KakaoSDKAdapter extends KakaoAdapter {
    @Override
    public Context getApplicationContext() {
        return BaseAnalytics.getGlobalApplicationContext();
    }
}
