package com.ixrovel.music.genres;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.adapters.CursorRecyclerAdapter;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Binds genre rows from a cursor and also supplies fast-scroll section letters.
 */
public class GenreAdapter extends CursorRecyclerAdapter implements FastScrollRecyclerView.SectionedAdapter {
    Fragment fragment=null;

    @Override
    public void bindData(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindGenre((GenreViewHolder) holder,cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public GenreAdapter(Fragment fragment,Cursor c) {
        super(c);
        this.fragment=fragment;
        // Column indexes are resolved once per cursor. A null cursor leaves the previous indexes
        // in place.
        initColumnIndexes(c);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no "name" or _ID
     * column.
     */
    private void initColumnIndexes(Cursor cursor) {
        if (cursor != null) {
            nameColumnIndex = cursor.getColumnIndexOrThrow("name");
            idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);

        }
    }

    int nameColumnIndex;

    int idColumnIndex;

    public GenreViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list_item_genere, parent, false);

        return new GenreViewHolder(view);
    }

    /**
     * Holds the last cursor passed to bindGenre or swapCursor, which getSectionName reads. It stays
     * null until either runs.
     */
    private Cursor lastCursor;
    /**
     * Expects the cursor to be positioned at this holder's row already.
     */
    public void bindGenre(final GenreViewHolder holder,Cursor cursor){
        this.lastCursor=cursor;
        String name = cursor.getString(nameColumnIndex);
        final int id = cursor.getInt(idColumnIndex);
        holder.nameView.setText(name);
        holder.subtitleView.setVisibility(View.GONE);

        // A new listener is made on every bind, so a recycled holder carries the current row's id
        // and name.
        holder.menuButton.setOnClickListener(new GenreMenuClickListener(this,holder,id,name));

        // Row clicks are wired only when the fragment implements RowClickListener.
        if (fragment instanceof RowClickListener){
            // The position is captured now, not looked up when the row is clicked.
            holder.setItemClickListener(cursor.getPosition(),(RowClickListener) fragment);
        }
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Column indexes are re-read so a new cursor with a different column order still binds
        // correctly. The previous cursor is returned, and section names read the new one.
        Cursor old = super.swapCursor(cursor);
        initColumnIndexes(cursor);
        lastCursor = cursor;
        return old;
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // Returns an empty name before any cursor is set or when the name is null or empty. For
        // example, "Rock" gives "R". This moves lastCursor's position.
        String name = "";
        if (lastCursor != null) {
            lastCursor.moveToPosition(position);
            String first = lastCursor.getString(nameColumnIndex);
            if (first != null && !first.isEmpty())
                name = first.substring(0, 1);
        }
        return name;
    }

    /**
     * Caches the row views so binding does no lookups.
     */
    static class GenreViewHolder extends RecyclerView.ViewHolder {
        TextView nameView,subtitleView;
        ImageView menuButton;
        public GenreViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.line1);
            subtitleView=(TextView) itemView.findViewById(R.id.line2);
            menuButton=(ImageView) itemView.findViewById(R.id.menu);

        }

        public void setItemClickListener(int position,RowClickListener listener){
                itemView.setOnClickListener(new GenreItemClickListener(this,listener,position));
        }
    }

}
