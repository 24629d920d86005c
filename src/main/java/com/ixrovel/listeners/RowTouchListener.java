/*
 * Callback for when a list row becomes selected and when it is cleared.
 */
package com.ixrovel.listeners;

import android.support.v7.widget.RecyclerView;

public interface RowTouchListener {
    void onRowClear(RecyclerView.ViewHolder viewHolder);

    void onRowSelected(RecyclerView.ViewHolder viewHolder);
}
