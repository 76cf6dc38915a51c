package com.belmevex.antivirus_SecurityMaster.util;

import android.content.Context;

import java.io.File;

/**
 * Measures the junk: the bytes of the files in the app's cache directories. prepare takes the
 * measure and getJunkSize returns it.
 */
public final class AppUtils {
    private static long junkSize;

    public static void prepare(Context context) {
        junkSize = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    public static long getJunkSize() {
        return junkSize;
    }

    // A missing directory counts as empty.
    private static long sizeOf(File file) {
        if (file == null) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
