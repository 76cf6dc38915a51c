/*
 * Serializable record of one app or process with a checked flag; the icon field is transient, so
 * serialization drops it.
 */
package com.belmevex.antivirus_SecurityMaster.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class AppEntry implements Serializable {
    public boolean checked;
    public String label;
    public transient Drawable icon;
    public boolean isSystem;
    public String packageName;
    public int pid;
    public int importance;
    /**
     * Total PSS in kB.
     */
    public long memory;
}
