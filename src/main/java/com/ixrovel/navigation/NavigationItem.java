/*
 * Plain data for one navigation row, read and written directly by the adapter.
 */
package com.ixrovel.navigation;

public class NavigationItem {
    public String title;
    public int iconRes;
    public boolean header;
    public int counter;
    public boolean enabled = true;
    /**
     * Initialisers run in order, so enabled is already true here and selected starts false.
     */
    public boolean selected=!enabled;

    public NavigationItem(String title, int iconRes,  boolean header, int counter, boolean enabled) {
        this.title = title;
        this.iconRes = iconRes;
        this.header = header;
        this.counter = counter;
        this.enabled = enabled;
    }
}
