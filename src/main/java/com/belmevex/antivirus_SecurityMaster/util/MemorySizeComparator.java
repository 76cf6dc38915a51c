package com.belmevex.antivirus_SecurityMaster.util;

import java.util.Comparator;

import com.belmevex.antivirus_SecurityMaster.model.AppEntry;

/**
 * Descending by memory. For entries of 100 and 300 kB, compare(100, 300) is positive, so the
 * 300 entry sorts first.
 */
final class MemorySizeComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object other) {
        AppEntry oLeft = (AppEntry) obj;
        AppEntry oRight = (AppEntry) other;
        return (int) (oRight.memory - oLeft.memory);
    }
}
