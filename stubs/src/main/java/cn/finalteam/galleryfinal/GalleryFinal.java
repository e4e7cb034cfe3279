/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which is not served. No picker screen: a pick hands
 * back the images found in the device's pictures folder, newest first, up to the maximum, to the callback.
 */
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        pick(requestCode, maxSize, callback);
    }

    private static void pick(final int requestCode, int maxSize, final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        final List<PhotoInfo> photos = new ArrayList<>();
        final String error;
        if (coreConfig == null) {
            error = "请初始化GalleryFinal";
        } else {
            List<File> images = new ArrayList<>();
            // GalleryFinal opens a picker screen and honours the function config; here the scan
            // and sort run on the calling thread, and the function config is never consulted.
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
            Collections.sort(images, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File image : images.subList(0, Math.min(Math.max(maxSize, 0), images.size()))) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(image.getAbsolutePath());
                photos.add(photo);
            }
            error = photos.isEmpty() ? "没有找到图片" : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onHanlderFailure(requestCode, error);
                } else {
                    callback.onHanlderSuccess(requestCode, photos);
                }
            }
        });
    }

    private static void collect(File dir, List<File> images) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
                images.add(file);
            }
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
