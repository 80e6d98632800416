package kr.co.torderen.newmonk.CustomScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that hands its scroll events both to the listener set with setOnScrollListener and to
 * the HidingScrollListener set with setScrollViewCallbacks.
 */
public class ObservableGridView extends GridView {
    private HidingScrollListener mCallbacks;
    private OnScrollListener mOriginalListener;

    public ObservableGridView(Context context) {
        super(context);
        super.setOnScrollListener(mScrollListener);
    }

    public ObservableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollListener);
    }

    public void setScrollViewCallbacks(HidingScrollListener callbacks) {
        mCallbacks = callbacks;
    }

    public HidingScrollListener getHidingScrollListener() {
        return mCallbacks;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOriginalListener = l;
    }

    private final OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOriginalListener != null)
                mOriginalListener.onScrollStateChanged(view, scrollState);
            if (mCallbacks != null)
                mCallbacks.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOriginalListener != null)
                mOriginalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (mCallbacks != null)
                mCallbacks.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };
}
