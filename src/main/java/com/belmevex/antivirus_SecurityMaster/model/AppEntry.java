package com.belmevex.antivirus_SecurityMaster.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class AppEntry implements Serializable {
    public boolean enabled;
    public String label;
    /**
     * Transient, so the icon is lost when the entry is serialized.
     */
    public transient Drawable icon;
    public boolean flagged;
    public String message;
    public int level;
    public int count;
    public long timestamp;
}
