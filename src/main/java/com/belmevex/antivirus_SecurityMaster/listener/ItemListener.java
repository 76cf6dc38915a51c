package com.belmevex.antivirus_SecurityMaster.listener;

/**
 * Generic per-item callback with a start hook and two flags for each item.
 */
public interface ItemListener<T> {
    void onStart();
    void onItem(T item, boolean stop, boolean result);
}
