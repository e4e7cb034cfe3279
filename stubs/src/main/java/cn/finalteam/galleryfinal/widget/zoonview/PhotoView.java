/*
 * Stand-in for GalleryFinal's PhotoView (cn.finalteam.galleryfinal.widget.zoonview, which is not served): a plain
 * ImageView showing the whole picture; no pinch zoom.
 */
package cn.finalteam.galleryfinal.widget.zoonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
