/*
 * Loading indicator that turns its image through a matrix while the user pulls, then spins it
 * continuously while refreshing. Pulling sets the rotation from the pull scale, refreshing starts
 * a repeating animation, and reset clears both so the next pull starts unrotated. The pivot comes
 * from the drawable's size, so until onLoadingDrawableSet runs the turn is about the image's
 * top-left corner.
 */
package com.dorbero.exgs.ui.View.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;

public class RotateLoadingLayout extends BaseLoadingLayout {

    private final Matrix imageMatrix;

    private float pivotX, pivotY;
    private final boolean rotateWithPull;

    private final Animation rotateAnimation;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                               PullToRefreshBase.ScrollDirection scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // whether the drawable rotates along with the pull distance
        rotateWithPull = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        // The MATRIX scale type is needed for the image matrix set here and in onPullImpl to take
        // effect.
        loadingImage.setScaleType(ImageView.ScaleType.MATRIX);
        imageMatrix = new Matrix();
        loadingImage.setImageMatrix(imageMatrix);

        // Each 1200 ms cycle turns two full circles about the view's centre and restarts from zero
        // until resetImpl clears it.
        final int rotateAngle = 720;

        rotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(animationInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
    }

    private void resetImageMatrix() {
        if (null != imageMatrix) {
            imageMatrix.reset();
            loadingImage.setImageMatrix(imageMatrix);
        }
    }

    @Override
    protected void pullToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        final float angle;
        if (rotateWithPull) {
            // For example, scale 1.0 gives 90 degrees; the angle is not clamped and keeps growing
            // with the pull.
            angle = scaleOfLayout * 90f;
        } else {
            // Stays at 0 until half the pull, then runs from 0 to 180: scale 0.75 gives 90, and
            // 1.0 or more gives 180.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        imageMatrix.setRotate(angle, pivotX, pivotY);
        loadingImage.setImageMatrix(imageMatrix);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // The pivot is the image centre, so a 48 px wide drawable gives 24; a null drawable
            // keeps the previous pivot.
            pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void refreshingImpl() {
        loadingImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void releaseToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected void resetImpl() {
        loadingImage.clearAnimation();
        resetImageMatrix();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

}
