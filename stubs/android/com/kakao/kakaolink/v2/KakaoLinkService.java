// Stand-in for the Kakao SDK (sign-in service): hands a link to KakaoTalk.
package com.kakao.kakaolink.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class KakaoLinkService {
    private static final KakaoLinkService instance = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return instance;
    }

    public void sendDefault(Context context, String title, String imageUrl, String linkUrl) {
        // This stub shares plain text with KakaoTalk through ACTION_SEND instead of sending a
        // Kakao link message.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.kakao.talk");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + linkUrl);
        intent.putExtra("kakao.image", imageUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
