/*
 * Draws one dot per adapter page, centred horizontally and spaced three radii apart; the pager's
 * current item is opaque and the others translucent. setViewPager hooks page selection and adapter
 * data changes to invalidate(). onDraw reads the count and current item from the pager on every
 * pass.
 */
package com.dorbero.exgs.ui.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled. Follows the pager's
 * page changes and its adapter's changes.
 */
public class CircleIndicator extends View {

    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels, e.g. 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // Only the adapter present now is observed; data changes in an adapter set later trigger
        // no redraw.
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    invalidate();
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float gap = radius * 3;
        // Centres the row. With an 8 px radius the gap is 24; for three dots in width 200, x is
        // (200 − 48) / 2 = 76, giving centres at 76, 100 and 124. A count of 0 draws nothing.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}
