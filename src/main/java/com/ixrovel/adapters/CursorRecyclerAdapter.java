package com.ixrovel.adapters;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

/**
 * A base {@link RecyclerView.Adapter} designed for use with a {@link Cursor}.
 * <p />
 * This adapter takes care of most of the boilerplate required to deal with a {@link Cursor}.
 * Subclasses need to implement.
 * <ol>
 * <li>{@link CursorRecyclerAdapter#bindData(RecyclerView.ViewHolder, Cursor)}.</li>
 * <li>{@link CursorRecyclerAdapter#onCreateViewHolder ( ViewGroup, int)}.</li>
 * </ol>
 *
 * @param <VH> a subclass of {@link RecyclerView.ViewHolder}
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Filterable, CursorFilter.CursorFilterCallback {

    /**
     * False while no cursor is set or after invalidation; gates binding, item count and ids.
     */
    private boolean dataValid;
    /**
     * The cursor being used by the adapter.
     */
    private Cursor cursor;
    /**
     * Observer that listens for changes to the content backing this adapter.
     */
    private ChangeObserver changeObserver;
    /**
     * Observer that listens for changes to the data backing this adapter.
     */
    private DataSetObserver dataSetObserver;
    /**
     * The index of the column that holds a unique ID of the row.
     */
    private int rowIdColumn;
    private CursorFilter filter;
    private FilterQueryProvider filterQueryProvider;

    /**
     * Constructor.
     *
     * @param cursor The cursor from which to get the data.
     */
    public CursorRecyclerAdapter(Cursor cursor) {
        setupCursor(cursor);
    }

    /**
     * Called by the constructor. A non-null cursor must have an _ID column, or
     * getColumnIndexOrThrow throws; a null cursor gives an empty adapter.
     */
    void setupCursor(Cursor cursor) {
        final boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        dataValid = cursorPresent;
        rowIdColumn = cursorPresent ? cursor.getColumnIndexOrThrow(BaseColumns._ID) : -1;
        changeObserver = new ChangeObserver();
        dataSetObserver = new CursorDataObserver();
        if (cursorPresent) {
            if (changeObserver != null) {
                cursor.registerContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                cursor.registerDataSetObserver(dataSetObserver);
            }
        }
    }

    /**
     * Inflate/get the data binded View here, called from {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}
     *
     * @param holder ViewHolder for the View.
     * @param cursor DataSource
     */
    public abstract void bindData(VH holder, Cursor cursor);

    /**
     * {@inheritDoc}
     * <p />
     * Moves the {@link Cursor} to the position before binding the holder.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding needs a valid cursor that can reach position; either failure throws rather than
        // binding stale data.
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindData(holder, cursor);
    }

    @Override
    public int getItemCount() {
        return dataValid && cursor != null ? cursor.getCount() : 0;
    }

    /**
     * Ids come from the _ID column; positions the cursor cannot reach return 0.
     */
    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }
        return 0;
    }

    /**
     * Returns the cursor.
     *
     * @return the cursor.
     */
    @Override
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Swaps in a new Cursor and closes the old one.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Swap in a new Cursor, returning the old Cursor. Unlike {@link #changeCursor(Cursor)}, the
     * returned old Cursor is <em>not</em> closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one. If the given new Cursor
     * is the same instance is the previously set Cursor, null is also returned.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Same instance: nothing is re-registered and null is returned, so changeCursor never
        // closes the cursor still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        int oldCount = getItemCount();
        // Observers move from the old cursor to the new one so only the current cursor notifies
        // this adapter.
        if (oldCursor != null) {
            if (changeObserver != null) {
                oldCursor.unregisterContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(dataSetObserver);
            }
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (changeObserver != null) {
                newCursor.registerContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                newCursor.registerDataSetObserver(dataSetObserver);
            }
            rowIdColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyItemRangeRemoved(0, oldCount);
        }
        return oldCursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    /**
     * Without a FilterQueryProvider the current cursor comes back, which publishResults then
     * treats as no change.
     */
    @Override
    public Cursor runQuery(CharSequence constraint) {
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint);
        }
        return cursor;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CursorFilter(this);
        }
        return filter;
    }

    /**
     * Called when the {@link ChangeObserver} on the {@link #cursor} received a change notification.
     * The default implementation does nothing.
     */
    protected void onContentChanged() {
    }

    /**
     * Notifications arrive through a Handler bound to the constructing thread's looper; self
     * notifications are delivered too.
     */
    private class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    /**
     * Cursor data events toggle dataValid and refresh the whole list.
     */
    private class CursorDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            int count = getItemCount();
            dataValid = false;
            notifyItemRangeRemoved(0, count);
        }
    }

}
