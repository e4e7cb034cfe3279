/*
 * Keeps small values across app runs as files in cache/ACache. get builds a fresh handle each
 * time, but all handles share one static lock, so reads, writes and removals in the process never
 * interleave. put writes an expiry deadline and then the object. getAsObject reads the deadline
 * first and deserializes the value only while it is still valid, deleting the file otherwise. A
 * failed write deletes the partial file, so no half-written entry is left behind.
 */
package com.dorbero.exgs.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache under the app's cache directory: one file per key (named as the key), holding
 * the time the entry runs out (0 = never) and the value in Java serialization. An entry read after
 * its time is deleted and reads as absent (null).
 */
public class ACache {
    private static final Object LOCK = new Object();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * Stores the value; with saveTime > 0 it is forgotten saveTime seconds from now.
     */
    public void put(String key, Serializable value, int saveTime) {
        // Example: saveTime 60 at time T ms gives a deadline of T + 60000. The 1000L keeps the
        // multiply in long, so large second counts do not overflow int.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        synchronized (LOCK) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                out.writeLong(deadline);
                out.writeObject(value);
            } catch (Exception e) {
                file(key).delete();
            }
        }
    }

    public Object getAsObject(String key) {
        File f = file(key);
        synchronized (LOCK) {
            if (!f.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                long deadline = in.readLong();
                if (deadline == 0 || System.currentTimeMillis() < deadline) {
                    return in.readObject();
                }
            } catch (Exception e) {
                // an unreadable entry counts as absent
            }
            // Reached for an expired or unreadable entry, so either way the file is removed before
            // null is returned.
            f.delete();
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored non-String value, such as a list, reads as null here, not as its text.
        return value instanceof String ? (String) value : null;
    }

    public void remove(String key) {
        synchronized (LOCK) {
            file(key).delete();
        }
    }

    private File file(String key) {
        return new File(dir, key);
    }
}
