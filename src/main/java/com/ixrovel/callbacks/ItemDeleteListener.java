package com.ixrovel.callbacks;

/**
 * Single callback carrying the adapter position of the row acted on.
 */
public interface ItemDeleteListener {
    void onItemDelete(int position);
}
