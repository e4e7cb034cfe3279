/*
 * Stand-in for GalleryFinal's ImageLoader (cn.finalteam.galleryfinal, which is not served);
 * the app's FrescoImageLoader implements it.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
