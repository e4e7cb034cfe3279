/*
 * Tells PullToRefreshBase when a list or grid may be pulled. A pull from the start is allowed when
 * the first row's top edge is in view, and a pull from the end when the last row's bottom edge is.
 * A view with no adapter or an empty one is always ready at both ends.
 */
package com.dorbero.exgs.ui.View.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull to refresh around a list or grid: ready to pull when the first (or last) row is fully
 * shown.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (refreshableView.getAdapter() == null || refreshableView.getAdapter().isEmpty()) {
            return true;
        }
        // position 1 counts too: the list's header row comes first
        if (refreshableView.getFirstVisiblePosition() <= 1) {
            View first = refreshableView.getChildAt(0);
            // A getTop() of 0 or more means the first child is not scrolled past the top edge.
            return first != null && first.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        if (refreshableView.getAdapter() == null || refreshableView.getAdapter().isEmpty()) {
            return true;
        }
        int last = refreshableView.getLastVisiblePosition();
        if (last >= refreshableView.getCount() - 1) {
            // Child indices count from the first visible row: with first visible 5 and last
            // visible 12 of 13 rows, the last child is child 7.
            View lastChild = refreshableView.getChildAt(last - refreshableView.getFirstVisiblePosition());
            return lastChild != null && lastChild.getBottom() <= refreshableView.getHeight();
        }
        return false;
    }
}
