/*
 * Turns the first visible row's movement between scroll events into a pixel offset clamped between
 * zero and the menu height, and applies it as a negative top margin. Subclasses receive every new
 * offset through onMoved and also hear onShow or onHide when the offset lands on either end.
 */
package kr.co.torderen.newmonk.CustomScrollView;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Slides the top menu (a child of a FrameLayout) up as the list scrolls down and back as it scrolls
 * up. Observable lists and grids hand it their scroll events.
 */
public abstract class HidingScrollListener implements AbsListView.OnScrollListener {
    private final View mToolbar;
    private final int mToolbarHeight;
    /**
     * How far the menu is hidden: 0 when fully shown, mToolbarHeight when fully hidden.
     */
    private int mToolbarOffset = 0;
    /**
     * -1 means no event has been seen, so the first event only records a position.
     */
    private int mPrevFirstItem = -1;
    private int mPrevTop = 0;

    public HidingScrollListener(Context context, View toolbar, int toolbarHeight, View listView, View gridView) {
        mToolbar = toolbar;
        mToolbarHeight = toolbarHeight;
    }

    public abstract void onMoved(int distance);

    public abstract void onShow();

    public abstract void onHide();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() == 0) {
            return;
        }
        View first = view.getChildAt(0);
        int dy = 0;
        if (mPrevFirstItem == firstVisibleItem) {
            // Same first row: dy is how far it moved up, e.g. a top of 0 then -30 gives 30, hiding
            // 30 more pixels.
            dy = mPrevTop - first.getTop();
        } else if (mPrevFirstItem >= 0) {
            // When the first row changes, that row's height stands in for the distance moved.
            dy = firstVisibleItem > mPrevFirstItem ? first.getHeight() : -first.getHeight();
        }
        mPrevFirstItem = firstVisibleItem;
        mPrevTop = first.getTop();
        if (dy != 0) {
            // Clamped to the range: with height 100, offset 90 and dy 30 the offset becomes 100,
            // not 120.
            moveToolbar(Math.max(0, Math.min(mToolbarHeight, mToolbarOffset + dy)));
        }
    }

    /**
     * Brings the top menu fully back.
     */
    public void setShowToolbar() {
        moveToolbar(0);
    }

    private void moveToolbar(int offset) {
        mToolbarOffset = offset;
        if (mToolbar != null) {
            // The cast requires the menu's parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
            params.topMargin = -offset;
            mToolbar.setLayoutParams(params);
        }
        onMoved(offset);
        // onShow and onHide fire on every move that lands on an end, not only when the end is
        // first reached.
        if (offset == 0) {
            onShow();
        } else if (offset == mToolbarHeight) {
            onHide();
        }
    }
}
