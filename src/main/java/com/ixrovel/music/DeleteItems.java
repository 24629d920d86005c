/*
 * Confirmation screen for deleting songs. Both buttons finish the activity, and only Delete sets
 * RESULT_OK, after deleteSongs has run on the main thread. deleteSongs first removes the ids from
 * the playback service's queue if a service is set. It then builds one IN selection with a
 * placeholder per id, reads the file paths with it and deletes each file. Last, it deletes the
 * matching MediaStore rows with the same selection and arguments.
 */
package com.ixrovel.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * Asks before deleting songs: shows the "description" extra with Cancel and Delete. Delete drops
 * the "items" audio ids from the queue, the media library and the storage, then finishes with
 * RESULT_OK; Cancel just finishes.
 */
public class DeleteItems extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_items);
        ((TextView) findViewById(R.id.delete_description)).setText(getIntent().getStringExtra("description"));
        findViewById(R.id.delete_confirm).setOnClickListener(this);
        findViewById(R.id.delete_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_confirm) {
            // The ids come from the "items" long array extra of the starting intent.
            deleteSongs(getIntent().getLongArrayExtra("items"));
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * The files are deleted first, while their rows still give their paths, then the rows.
     */
    private void deleteSongs(long[] ids) {
        // The queue is cleared first, so the service stops referring to ids whose rows are about
        // to vanish.
        if (MusicPlayer.service != null) {
            MusicPlayer.service.removeTracks(ids);
        }
        StringBuilder where = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
        String[] whereArgs = new String[ids.length];
        // For ids {4, 9, 12} the selection becomes _id IN (?,?,?) with the arguments "4", "9",
        // "12"; the placeholders keep the ids out of the SQL text.
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            whereArgs[i] = String.valueOf(ids[i]);
        }
        where.append(')');

        ContentResolver resolver = getContentResolver();
        Cursor files = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, where.toString(), whereArgs, null);
        if (files != null) {
            while (files.moveToNext()) {
                // A file that cannot be removed does not stop the loop or the row deletion that
                // follows.
                new File(files.getString(0)).delete();
            }
            files.close();
        }
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), whereArgs);
    }
}
