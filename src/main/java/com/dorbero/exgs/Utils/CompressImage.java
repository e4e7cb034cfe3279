/*
 * The first decode reads only the size. The loop then picks a power-of-two sample that brings the
 * longer side to at most MAX_SIDE, and the second decode loads the image at that scale before it
 * is written as JPEG at QUALITY. If the source cannot be decoded or written, the original path is
 * returned, so callers always get a file back.
 */
package com.dorbero.exgs.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo for upload: decoded at no more than MAX_SIDE pixels on its longer side and
 * written as JPEG to destDir + fileName, so the same source always gives the same file.
 */
public class CompressImage {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static File getSmallFile(String srcPath, String destDir, String fileName) {
        File dir = new File(destDir);
        dir.mkdirs();
        File dest = new File(dir, fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Example: for a 4000x3000 photo, 4000/1 and 4000/2 exceed 1280 but 4000/4 = 1000 does
        // not, so sample is 4 and the bitmap is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return new File(srcPath);
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (Exception e) {
            return new File(srcPath);
        } finally {
            bitmap.recycle();
        }
        return dest;
    }
}
