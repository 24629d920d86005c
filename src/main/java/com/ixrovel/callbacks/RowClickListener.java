/*
 * Declares the one-method callback the list adapters call with a tapped row's position.
 */
package com.ixrovel.callbacks;

/**
 * Single callback carrying the adapter position of the row acted on.
 */
public interface RowClickListener {
    void onRowClick(int position);
}
