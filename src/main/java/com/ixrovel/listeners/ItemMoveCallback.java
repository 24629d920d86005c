/*
 * Callback for moving an item between positions or swiping one away.
 */
package com.ixrovel.listeners;

public interface ItemMoveCallback {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwipe(int itemPosition);
}
