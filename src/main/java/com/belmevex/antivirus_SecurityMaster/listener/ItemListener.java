package com.belmevex.antivirus_SecurityMaster.listener;

/**
 * Generic per-item callback with a finish hook and two flags for each item.
 */
public interface ItemListener<T> {
    void onFinish();
    void onItem(T item, boolean inspected, boolean isRisk);
}
