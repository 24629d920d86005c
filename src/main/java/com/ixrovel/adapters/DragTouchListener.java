/*
 * Watches a track row's drag handle. It reports a touch going down as the row being selected, and
 * a touch coming up as the row being cleared, to the adapter's RecyclerTouchCallback.
 */
package com.ixrovel.adapters;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final TrackListAdapter adapter;
    final TrackListAdapter.TrackViewHolder holder;

      DragTouchListener(TrackListAdapter adapter, TrackListAdapter.TrackViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            this.adapter.listener.onRowSelected(this.holder);
        }
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
            this.adapter.listener.onRowClear(this.holder);
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
