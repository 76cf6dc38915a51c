/*
 * Serializable scan outcome holding app entries, a public names list and a freeable-memory total;
 * the entries can only be set, and only the total can be read back.
 */
package com.belmevex.antivirus_SecurityMaster.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScanResult implements Serializable {
    long freeableMemory;
    private ArrayList<AppEntry> items;
    public ArrayList<String> names;

    public final void setItems(ArrayList<AppEntry> items) {
        this.items = items;
    }

    public final long getFreeableMemory() {
        return freeableMemory;
    }

    public final void setFreeableMemory(long freeableMemory) {
        this.freeableMemory = freeableMemory;
    }

}
