package com.ixrovel.callbacks;

import com.ixrovel.listeners.RowTouchListener;

/**
 * Combines the row touch, row click, range-move and state listeners into one type.
 */
public interface RecyclerTouchCallback extends RowTouchListener, RowClickListener, ItemRangeListener,ItemStateListener {
}
