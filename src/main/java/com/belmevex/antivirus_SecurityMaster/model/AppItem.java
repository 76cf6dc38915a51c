/*
 * Plain mutable holder of an icon, title and subtitle, read and written through getters and
 * setters; nothing is validated, and each field stays null until its setter runs.
 */
package com.belmevex.antivirus_SecurityMaster.model;

import android.graphics.drawable.Drawable;

public final class AppItem {
    private Drawable icon;
    private String title;
    private String subtitle;

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
