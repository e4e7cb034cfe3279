/*
 * Holds one centred image for a pull strip, taken from the styled attributes or else from the
 * subclass's default, and maps the strip's states to abstract hooks. PullToRefreshBase drives it
 * in a fixed order: onPull with the shown fraction, then pullToRefresh or releaseToRefresh on each
 * move, refreshing on release, and reset when the refresh ends.
 */
package com.dorbero.exgs.ui.View.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;

/**
 * The strip shown above (or below) the refreshable view while it is pulled: one image that the
 * subclass animates through the pull, release and refreshing states.
 */
public abstract class BaseLoadingLayout extends FrameLayout {

    /**
     * One linear interpolator shared by all strips for their animations.
     */
    protected static final Interpolator animationInterpolator = new LinearInterpolator();

    protected final ImageView loadingImage;
    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.ScrollDirection scrollDirection;

    public BaseLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                             PullToRefreshBase.ScrollDirection scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        loadingImage = new ImageView(context);
        addView(loadingImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // ptrDrawable (index 6) replaces the subclass's default image
        Drawable drawable = attrs.hasValue(6) ? attrs.getDrawable(6) : null;
        if (drawable == null) {
            // getDefaultDrawableResId and onLoadingDrawableSet run inside this constructor, before
            // the subclass's own field initialisers, so they must not rely on its fields.
            drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }
        loadingImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /** Height of the strip in pixels: the pull distance that triggers a refresh. */
    public int getContentSize() {
        // 60 density-independent pixels, truncated to whole pixels: density 1.5 gives 90 px and
        // density 2.0 gives 120 px.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    public final void onPull(float scaleOfLayout) {
        // scaleOfLayout is the pulled distance divided by getContentSize: 0.5 at half, and 1 or
        // more once a release would refresh.
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
