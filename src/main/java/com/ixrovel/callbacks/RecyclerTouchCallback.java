package com.ixrovel.callbacks;

import com.ixrovel.listeners.RowTouchListener;

/**
 * Combines the row, delete, range-move and state listeners into one type.
 */
public interface RecyclerTouchCallback extends RowTouchListener, ItemDeleteListener, ItemRangeListener,ItemStateListener {
}
