// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker or info-window
// image. It keeps what it was made from (a drawable id, a view or a bitmap), and a view's picture.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    private int resourceId;
    private View view;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, View view, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.view = view;
        this.bitmap = bitmap;
    }

    /** The drawable id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view given to fromView, else null. */
    public View getView() {
        return view;
    }

    /** The bitmap given to fromBitmap, or the picture of the view given to fromView, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        resourceId = 0;
        view = null;
        bitmap = null;
    }
}
