/*
 * ImageView subclass with only its two constructors, so it can be made in code or inflated from
 * XML.
 */
package kr.co.lorvotec.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CImageView extends ImageView {
    public CImageView(Context context) {
        super(context);
    }

    public CImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
