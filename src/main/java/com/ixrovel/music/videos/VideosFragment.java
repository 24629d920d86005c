/*
 * Queries the device's videos once per view creation, sorted by title without regard to case, and
 * gives the cursor to VideoCursorAdapter. playVideo later reads the same cursor again to build the
 * intent for a tapped row. The adapter owns the cursor from onCreateView until onDestroyView,
 * where it is closed.
 */
package com.ixrovel.music.videos;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrovel.music.R;

/**
 * Drawer screen "Videos": the device's videos from MediaStore.Video.Media with title and duration.
 * A tap hands the video to the device's player with ACTION_VIEW on its content Uri and MIME type.
 */
public class VideosFragment extends Fragment {

    /**
     * CursorAdapter needs the _ID column, and _ID also becomes the last segment of the content
     * Uri; MIME_TYPE is read only when a row is played.
     */
    static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.MIME_TYPE
    };

    /**
     * Set in onCreateView; onDestroyView and playVideo rely on it being set there first.
     */
    private VideoCursorAdapter adapter;

    public VideosFragment() {
    }

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.video_list);
        // A null cursor (no provider) shows the empty list.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.TITLE + " COLLATE NOCASE ASC");
        adapter = new VideoCursorAdapter(getActivity(), cursor);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VideoItemClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes the cursor opened in onCreateView.
        adapter.changeCursor(null);
        super.onDestroyView();
    }

    /**
     * Asks the device to play the video at this row of the list.
     */
    final void playVideo(int position) {
        Cursor cursor = adapter.getCursor();
        // moveToPosition returns false for a row outside 0..count-1, so a stale position does
        // nothing.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        String type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
        // For example, id 42 gives the external video content Uri ending in /42.
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Grants the receiving player read access to this one content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles this Uri and type, so the user sees a short
            // toast instead of a crash.
            Toast.makeText(getActivity(), R.string.video_no_player, Toast.LENGTH_SHORT).show();
        }
    }
}
