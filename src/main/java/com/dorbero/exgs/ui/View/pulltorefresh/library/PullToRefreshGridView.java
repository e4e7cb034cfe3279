/*
 * Wraps a GridView in the pull-to-refresh layout, built from the layout's attributes so that
 * settings such as the column count apply to the inner grid.
 */
package com.dorbero.exgs.ui.View.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull to refresh around a GridView (the layout's GridView attributes apply to it).
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
