/*
 * ListView adapter for a folder browser. Each row shows a FolderItem's file name, a song count for
 * folders that hold songs, a thumbnail, and a menu button that passes the item's file name to a
 * TrackClickListener. Row views are recycled through a SongViewHolder kept in each view's tag, and
 * every getView call rebinds the text, the thumbnail and the menu listener for the given position.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrovel.callbacks.TrackClickListener;
import com.ixrovel.music.R;
import com.ixrovel.utils.ActivityTransitions;
import com.ixrovel.utils.folder.FolderItem;

import java.util.ArrayList;

public class SdCardSongAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<FolderItem> songs;
    LayoutInflater inflater;
    String[] projection = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
    };
    String selection = MediaStore.Audio.Media.DATA + " like ?";

    TrackClickListener listener;

    /**
     * The list is stored as given, not copied, so the adapter reads the caller's list directly.
     */
    public SdCardSongAdapter(FragmentActivity activity,  TrackClickListener listener,ArrayList<FolderItem> data) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       this.listener = listener;
        this.songs = data;
    }

    @Override
    public int getCount() {
        return this.songs.size();
    }


    /**
     * Returns the position itself rather than the FolderItem; the listener classes read songs
     * directly instead.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class SongViewHolder {

        TextView titleView, countView;
        ImageView menuButton;
        public ImageView songArtView;
        SongViewHolder() {

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        SongViewHolder holder = null;

        // A null convertView means there is no row to recycle: the row is inflated, its views are
        // looked up once, and the holder is stored in the tag. A recycled row only reads that tag
        // back.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.sdcardsongitem, parent, false);
            holder = new SongViewHolder();
            holder.titleView = (TextView) rowView.findViewById(R.id.textViewItem);
            holder.countView = (TextView) rowView.findViewById(R.id.textViewcount2);
            holder.menuButton = (ImageView) rowView.findViewById(R.id.menu);
            holder.songArtView = (ImageView) rowView.findViewById(R.id.image);
            rowView.setTag(holder);


        } else {
            holder = (SongViewHolder) rowView.getTag();
        }

        holder.titleView.setText(songs.get(position).fileName);
        // The count is shown only for folders holding songs and cleared otherwise. 1 gives
        // "1 song " and anything more gives "n songs".
        if(songs.get(position).isDirectory&&songs.get(position).totalCount!=0)
        {
            if(songs.get(position).totalCount==1)
            holder.countView.setText(songs.get(position).totalCount + " song ");

            else
                holder.countView.setText(songs.get(position).totalCount + " songs");


        }
        else
            holder.countView.setText("");
        // Runs on every bind, so a recycled row never keeps the previous item's thumbnail without
        // this check.
        loadSongArt(position, holder.songArtView);


        // A new listener is set on each bind, so a recycled button reports its current position.
        holder.menuButton.setOnClickListener( new SongMenuClickListener(this, position));


        return rowView;
    }

    /**
     * songs must still hold an entry at this position, because it is read again here.
     */
    private void loadSongArt(int position, final ImageView imageView) {

                // Only entries with files get a thumbnail, and a recycled row loses the one it
                // showed. Load failures are printed so the row still renders.
                if (songs.get(position).files != null) {
                    try {
                        ActivityTransitions.loadThumbnail(activity, songs.get(position), imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Glide.clear(imageView);
                    imageView.setImageDrawable(null);
                }

    }

}
