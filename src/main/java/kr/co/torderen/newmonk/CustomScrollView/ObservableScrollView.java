/*
 * ScrollView subclass keeping only the layout constructor and adding no behaviour.
 */
package kr.co.torderen.newmonk.CustomScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
