// Stand-in for the GIF image view library: an ImageView that shows GIF bytes,
// animated on API 28+ through ImageDecoder.
package com.felipecsl.gifimageview.library.library;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifImageView extends ImageView {
    private byte[] bytes;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
        setImageBitmap(bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public void startAnimation() {
        // Below API 28 this stub leaves the first frame still, unlike the library, which animates
        // GIFs with its own decoder on any API level.
        if (bytes == null || Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
            setImageDrawable(drawable);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        } catch (IOException e) {
            // Not decodable: the first frame (if any) stays.
        }
    }
}
