package com.ixrovel.callbacks;

import com.ixrovel.listeners.RowTouchListener;

/**
 * Combines the row touch, row click, range-move and swipe listeners into one type.
 */
public interface RecyclerTouchCallback extends RowTouchListener, RowClickListener, ItemRangeListener,ItemSwipeListener {
}
