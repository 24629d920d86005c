/*
 * Connects ItemTouchHelper to a track list. Every row may be dragged up or down and swiped either
 * way. onMove and onSwiped turn the holders into adapter positions for the ItemMoveCallback, and
 * the boolean returned by onItemMove tells ItemTouchHelper whether the move took place.
 * onSelectedChanged tells a holder that implements DragStateListener that its drag has begun.
 * clearView, which runs when the row's interaction ends, tells that holder the drag is over and
 * then tells the RowTouchListener.
 */
package com.ixrovel.listeners;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback for a track list: vertical drags and sideways swipes go to the
 * adapter, the dragged row is told when its drag starts and ends, and the row listener hears when
 * a row is let go.
 */
public class TrackTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemMoveCallback adapter;
    private final RowTouchListener rowListener;

    public TrackTouchHelperCallback(ItemMoveCallback adapter, RowTouchListener rowListener) {
        this.adapter = adapter;
        this.rowListener = rowListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * Drags start only from the row's handle (DragTouchListener), never from a long press.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // getAdapterPosition gives NO_POSITION (-1) while the adapter has pending updates; both
        // values are passed on as they are.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The super call keeps ItemTouchHelper's default handling. The drag notice fires only for
        // ACTION_STATE_DRAG, not for swipes or the idle state.
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragStarted();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragFinished();
        }
        // Runs for every holder whose interaction ends, whether dragged or swiped and whether or
        // not it is a DragStateListener.
        rowListener.onRowClear(viewHolder);
    }
}
