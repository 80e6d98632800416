package kr.co.torderen.newmonk.CustomScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView whose scroll events reach both the listener set with setOnScrollListener and the
 * HidingScrollListener set with setScrollViewCallbacks.
 */
public class ObservableGridView extends GridView {
    private final ScrollDispatcher mDispatcher = new ScrollDispatcher();

    public ObservableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mDispatcher);
    }

    public void setScrollViewCallbacks(HidingScrollListener callbacks) {
        mDispatcher.callbacks = callbacks;
    }

    public HidingScrollListener getHidingScrollListener() {
        return mDispatcher.callbacks;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mDispatcher.original = l;
    }
}
