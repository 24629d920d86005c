/*
 * Holds a title and summary pair for a drawer entry, read back through getters.
 */
package com.ixrovel.drawer;

import android.graphics.drawable.Drawable;

public class DrawerItem {
    private String title;
    private String summary;
    private Drawable icon;
    public DrawerItem(String title, String summary) {
        this.title = title;
        this.summary = summary;
        this.icon=icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
