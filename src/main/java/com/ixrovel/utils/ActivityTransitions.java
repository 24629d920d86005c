/*
 * Static helpers called from screens. They pick the enter and exit animations for a screen change,
 * set a search box hint, and fill an ImageView with a folder's album art, found in the media
 * library by file path and loaded with Glide.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrovel.music.R;
import com.ixrovel.utils.folder.FolderItem;

/**
 * Small view helpers shared by screens: window transitions, search hints and folder thumbnails.
 */
public class ActivityTransitions {

    /**
     * Plays the app's transition for the direction word; "down" slides the new screen down.
     */
    public static void applyTransition(Activity activity, String direction) {
        // Null or any other word takes the zoom pair; overridePendingTransition only takes effect
        // right after startActivity or finish.
        if ("down".equals(direction)) {
            activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        } else {
            activity.overridePendingTransition(R.anim.zoom_in_activity, R.anim.scale_to_center);
        }
    }

    public static void setSearchHint(SearchView searchView, String hint) {
        searchView.setQueryHint(hint);
    }

    /**
     * Shows the album art of the folder's first audio file where the media library has one,
     * else the folder icon.
     */
    public static void loadThumbnail(Activity activity, FolderItem item, ImageView imageView) {
        // -1 marks that no album was found; it stays -1 when the path has no media row or the
        // cursor is null.
        long albumId = -1;
        // item.files must have at least one entry, and the path must match the stored DATA value
        // exactly.
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{item.files[0].getAbsolutePath()}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                albumId = c.getLong(0);
            }
            // Closed before Glide starts, since only the album id is needed.
            c.close();
        }
        if (albumId < 0) {
            // A recycled row may still have a request for another folder's art.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.ic_folder_white_24dp);
            return;
        }
        // The folder icon shows while the art loads and stays if loading fails, for example for an
        // album with no art.
        Glide.with(activity).load(Uri.parse("content://media/external/audio/albumart/" + albumId))
                .asBitmap().placeholder(R.drawable.ic_folder_white_24dp)
                .error(R.drawable.ic_folder_white_24dp).into(imageView);
    }
}
