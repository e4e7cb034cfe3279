/*
 * Adapts Fresco to GalleryFinal's ImageLoader interface so that local picture files can be shown
 * in a GFImageView. The constructor initializes Fresco globally with a chosen bitmap format, and
 * this must happen before displayImage builds any controller. Each displayImage call creates a
 * fresh DraweeHolder and connects the view's attach, detach and draw callbacks to it. It then
 * installs a controller that requests the file resized to the given size. The holder is referenced
 * only from the listener, so the view keeps it alive.
 */
package com.dorbero.exgs.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader implements ImageLoader {
    private Context context;

    public FrescoImageLoader(Context context) {
        // RGB_565 stores 2 bytes per pixel with no alpha, against 4 for ARGB_8888. That halves
        // decoded bitmap memory, but transparent areas are lost.
        this(context, Bitmap.Config.RGB_565);
    }

    public FrescoImageLoader(Context context, Bitmap.Config config) {
        this.context = context;
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(config).build();
        Fresco.initialize(context, imagePipelineConfig);
    }

    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView, final Drawable defaultDrawable, int width, int height) {
        // Resources come from the stored constructor context rather than the activity passed in.
        Resources resources = context.getResources();
        // The same default drawable is used as both placeholder and failure image, so a missing
        // file looks the same as one that is still loading. Fades last 300 ms.
        final DraweeHolder draweeHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(resources)
                .setFadeDuration(300)
                .setPlaceholderImage(defaultDrawable)
                .setFailureImage(defaultDrawable)
                .setProgressBarImage(new ProgressBarDrawable())
                .build(), context);

        // The holder only starts or resumes loading after onAttach and releases its image on
        // onDetach, so these forwards drive the whole load lifecycle.
        imageView.setOnImageViewListener(new GFImageView.OnImageViewListener() {
            @Override
            public void onAttach() {
                draweeHolder.onAttach();
            }

            @Override
            public void onDetach() {
                draweeHolder.onDetach();
            }

            @Override
            public void onDraw(Canvas canvas) {
                // Until the hierarchy has produced a drawable, the default image is shown instead
                // of leaving the view blank.
                Drawable drawable = ((GenericDraweeHierarchy) draweeHolder
                        .getHierarchy()).getTopLevelDrawable();
                if (drawable == null) {
                    imageView.setImageDrawable(defaultDrawable);
                } else {
                    imageView.setImageDrawable(drawable);
                }
            }

            @Override
            public boolean verifyDrawable(Drawable drawable) {
                // Returning true for the hierarchy's top-level drawable lets the view accept that
                // drawable's invalidations, so fade and progress animations redraw.
                return drawable == ((GenericDraweeHierarchy) draweeHolder
                        .getHierarchy()).getTopLevelDrawable();
            }
        });

        // Turns the raw path into a file URI, so the path is expected to be a local filesystem
        // path rather than a network URL.
        Uri uri = new Uri.Builder().scheme("file").path(path).build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the previous controller lets Fresco reuse it. For a freshly created holder, that
        // controller is null.
        controllerBuilder.setOldController(draweeHolder.getController());
        controllerBuilder.setImageRequest(request);
        draweeHolder.setController(controllerBuilder.build());
    }

    @Override
    public void clearMemoryCache() {
    }
}
