/*
 * Filter that runs callback.runQuery inside performFiltering, which android.widget.Filter calls on
 * a worker thread. The resulting cursor goes back through publishResults, on the UI thread, to
 * callback.changeCursor. CursorRecyclerAdapter implements the callback.
 */
package com.ixrovel.adapters;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter extends Filter {

    CursorFilterCallback callback;

    CursorFilter(CursorFilterCallback client) {
        callback = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return callback.convertToString((Cursor) resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = callback.runQuery(constraint);
        FilterResults results = new FilterResults();

        // A null query result reports zero matches and no values.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = callback.getCursor();

        // A null result or the cursor already in use leaves the adapter untouched. Only a
        // different cursor is installed, and changeCursor closes the old one.
        if (results.values != null && results.values != oldCursor) {
            callback.changeCursor((Cursor) results.values);
        }
    }

    interface CursorFilterCallback {
        CharSequence convertToString(Cursor cursor);

        Cursor runQuery(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cursor);
    }
}
