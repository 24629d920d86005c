/*
 * Callback reporting that an item moved between two list positions.
 */
package com.ixrovel.callbacks;

public interface ItemRangeListener {
    void onItemRangeMoved(int fromPosition, int toPosition);
}
