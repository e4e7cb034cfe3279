/*
 * Wraps a ListView in the pull-to-refresh layout and puts one empty, non-selectable header row
 * before the items.
 */
package com.dorbero.exgs.ui.View.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. The list holds one header row, so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The header shifts every item by one, so the adapter's item 0 reaches click listeners as
        // position 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
