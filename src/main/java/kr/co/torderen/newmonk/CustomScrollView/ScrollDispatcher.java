/*
 * Fans each scroll event out to two optional listeners, the view's own first and the hiding
 * listener second. The owning view sets both fields, and either may be null.
 */
package kr.co.torderen.newmonk.CustomScrollView;

import android.widget.AbsListView;

/**
 * Hands an observable list's scroll events to its own listener and to its HidingScrollListener.
 */
class ScrollDispatcher implements AbsListView.OnScrollListener {
    /**
     * Package-private so the observable list and grid can set these fields directly.
     */
    HidingScrollListener callbacks;
    AbsListView.OnScrollListener original;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (original != null)
            original.onScrollStateChanged(view, scrollState);
        if (callbacks != null)
            callbacks.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (original != null)
            original.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (callbacks != null)
            callbacks.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
