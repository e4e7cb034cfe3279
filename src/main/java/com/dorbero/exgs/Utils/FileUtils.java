/*
 * Resolves the app's cache directory and copies picked content into it, so later code can treat a
 * content URI as a plain file. copyToCache names the copy from the provider's display name when
 * there is one, falling back to the URI's last path segment. Either name is cut to its last
 * component so the copy stays inside the cache directory. On a read or write error the partial
 * copy is deleted, and the returned File does not exist.
 */
package com.dorbero.exgs.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The external cache directory when storage is mounted, else the internal one; no trailing
     * slash.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Copies what a content URI (a file picker's answer) names into the cache directory, under its
     * display name, and returns the copy; it does not exist when the content could not be read.
     */
    public static File copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName drops any directory part, so a display name a/b.pdf becomes b.pdf.
        File file = new File(getDiskCacheDir(context), new File(name).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // An earlier copy with the same name is overwritten.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
        return file;
    }
}
