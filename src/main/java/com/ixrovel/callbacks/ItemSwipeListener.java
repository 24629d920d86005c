/*
 * Declares a one-method callback that receives a row's adapter position when the row is swiped.
 */
package com.ixrovel.callbacks;

/**
 * Single callback carrying the adapter position whose state changed.
 */
public interface ItemSwipeListener {

    void onItemSwiped(int position);

}
