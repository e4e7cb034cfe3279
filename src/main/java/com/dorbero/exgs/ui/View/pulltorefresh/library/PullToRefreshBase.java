/*
 * Stacks a header strip, the refreshable view and a footer strip in a column, with negative
 * padding hiding both strips. Vertical drags at either end of the view become scrolling of this
 * layout. onInterceptTouchEvent watches the gesture and takes it over once it passes the touch
 * slop toward an end that the subclass reports as ready. onTouchEvent then scrolls by half the
 * finger distance and tells the strip how much of it is shown. Releasing with the strip fully
 * shown and a listener set enters the refreshing state, which ignores touches until
 * onRefreshComplete scrolls back and resets both strips.
 */
package com.dorbero.exgs.ui.View.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.internal.BaseLoadingLayout;
import com.dorbero.exgs.ui.View.pulltorefresh.library.internal.RotateLoadingLayout;

/**
 * A vertical layout holding a loading strip, the refreshable view and a second loading strip.
 * Pulling the view down at its start (or up at its end) reveals a strip; releasing it once the
 * strip is fully shown starts a refresh and calls the listener, onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends may be pulled; it is also passed to each strip to tell it which end it belongs
     * to.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum ScrollDirection {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    /** The finger moves twice as far as the content. */
    private static final float FRICTION = 2.0f;

    protected final T refreshableView;
    private final BaseLoadingLayout headerLayout, footerLayout;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * End of the current drag, set by checkStartDrag and read until the next drag starts.
     */
    private Mode currentPull;
    private OnRefreshListener<T> listener;
    private float initialY;
    /**
     * beingDragged is true from the slop check until finger up or cancel; refreshing blocks all
     * touch handling until onRefreshComplete.
     */
    private boolean beingDragged, refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both strips read the same styled attributes, so the array is recycled only after both
        // are built.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        headerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_START, ScrollDirection.VERTICAL, a);
        footerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_END, ScrollDirection.VERTICAL, a);
        a.recycle();
        refreshableView = createRefreshableView(context, attrs);
        // The inner view is built from this layout's own attributes, so otherwise it would carry
        // the same id.
        refreshableView.setId(View.NO_ID);
        int size = headerLayout.getContentSize();
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        // Weight 1 with zero height gives the view all the space the two strips leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        // the strips sit just outside the visible area until pulled in
        setPadding(0, -size, 0, -size);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerLayout.reset();
        footerLayout.reset();
        // Scroll 0 puts both strips back behind the negative padding.
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialY = ev.getY();
            beingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkStartDrag(ev.getY());
        }
        // Returning true takes the rest of the gesture from the child, so onTouchEvent handles it
        // from then on.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                // Claiming the down event lets this layout receive the later moves when no child
                // took them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(ev.getY());
                }
                if (beingDragged) {
                    pullTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    release();
                }
                return true;
        }
        return false;
    }

    private void checkStartDrag(float y) {
        float dy = y - initialY;
        // The move must pass the touch slop toward an end that the mode allows and the subclass
        // reports ready. With a slop of 16 px, a 10 px move down starts nothing and the child
        // keeps the gesture.
        if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
            currentPull = Mode.PULL_FROM_START;
            beingDragged = true;
        } else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
            currentPull = Mode.PULL_FROM_END;
            beingDragged = true;
        }
    }

    private void pullTo(float y) {
        int size = headerLayout.getContentSize();
        // With a 120 px strip, 150 px of finger travel gives 75 px, a scale of 0.625 and the pull
        // state; 240 px gives 120 px and the release state.
        int distance = Math.round((y - initialY) / FRICTION);
        if (currentPull == Mode.PULL_FROM_START) {
            // Moving back past the starting point stops at 0 rather than pulling the other strip
            // into view.
            distance = Math.max(0, distance);
            scrollTo(0, -distance);
            notifyPull(headerLayout, distance, size);
        } else {
            // Upward moves are negative, so the sign is flipped: 100 px up scrolls 50 px down to
            // show the footer.
            distance = Math.max(0, -distance);
            scrollTo(0, distance);
            notifyPull(footerLayout, distance, size);
        }
    }

    private static void notifyPull(BaseLoadingLayout layout, int distance, int size) {
        // Runs on every move, so the strip receives pullToRefresh or releaseToRefresh repeatedly,
        // not only when the state changes.
        layout.onPull(distance / (float) size);
        if (distance >= size) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void release() {
        // The header's size serves the footer too, since both are the same strip type.
        int size = headerLayout.getContentSize();
        // Short of a full strip, or with no listener to tell, the pull is undone as if a refresh
        // had ended.
        if (Math.abs(getScrollY()) < size || listener == null) {
            onRefreshComplete();
            return;
        }
        refreshing = true;
        if (currentPull == Mode.PULL_FROM_START) {
            // Keeps the strip fully in view for as long as the refresh lasts.
            scrollTo(0, -size);
            headerLayout.refreshing();
            listener.onPullDownToRefresh(this);
        } else {
            scrollTo(0, size);
            footerLayout.refreshing();
            listener.onPullUpToRefresh(this);
        }
    }
}
