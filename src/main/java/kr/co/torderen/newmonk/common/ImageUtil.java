/*
 * Shows images through the shared ImageLoader instance. getBitmap loads synchronously, so it
 * blocks its calling thread.
 */
package kr.co.torderen.newmonk.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtil {


    public static void setImage(AQuery aq, ImageView imageView, String uri) {
        // A matching uri has every occurrence of HOST removed before loading. A null uri throws
        // here.
        if (uri.contains("kakao.co.kr")) {
            uri = uri.replace(CommonGlobal.HOST, "");
            ImageLoader.getInstance().displayImage(uri, imageView);
        } else {
            ImageLoader.getInstance().displayImage(uri, imageView);
        }
    }


    public static Bitmap getBitmap(String uri){
        return ImageLoader.getInstance().loadImageSync(uri);
    }
}
