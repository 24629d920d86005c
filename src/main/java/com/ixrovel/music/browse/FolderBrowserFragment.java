/*
 * Lists the top-level folders of external storage that directly hold files with an audio
 * extension. onCreateView scans once through FolderFileFilter and shows the result. A plain row
 * click hands the folder path and name to the host activity. The adapter's item callback instead
 * queries MediaStore for the matching tracks and opens a popup menu. That menu's
 * FolderMenuItemClickListener receives the cursor, a position and whether a single file was
 * chosen.
 */
package com.ixrovel.music.browse;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.ixrovel.adapters.SdCardSongAdapter;
import com.ixrovel.callbacks.TrackClickListener;
import com.ixrovel.music.R;
import com.ixrovel.utils.folder.FolderItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import media.MediaSelections;

/**
 * Fragment for browsing device file system.
 */

public class FolderBrowserFragment extends Fragment implements TrackClickListener {

  /**
   * Filled once in onCreateView; list row positions index into it.
   */
  ArrayList<FolderItem> audioFiles;
  /**
   * With the argument path, its own "%" and "_" escaped, plus "%", this matches every track whose
   * path starts with the given path, including subfolders.
   */
  String selectionClause = MediaStore.Audio.AudioColumns.DATA + " like ? escape '\\'";

  String[] projection = {
      BaseColumns._ID,
      MediaStore.Audio.ArtistColumns.ARTIST,
      MediaStore.Audio.AudioColumns.TITLE,
      MediaStore.Audio.AudioColumns.DATA,
      MediaStore.Audio.AudioColumns.DISPLAY_NAME,
      MediaStore.Audio.AudioColumns.DURATION,
      MediaStore.Audio.AudioColumns.ALBUM_ID

  };
  private ListView listView;
  /**
   * Always the external storage root here; clicked names are resolved against it.
   */
  public File currentDir;

  /**
   * Matched as a case-sensitive suffix after a dot, so "a.mp3" is accepted and "a.MP3" is not.
   */
  private static final String[] supportedExtensions = {
      "mp3", "mp2", "wav", "flac", "ogg", "au", "snd", "mid", "midi", "kar",
      "mga", "aif", "aac", "aiff", "aifc", "m3u", "oga", "spx"
  };

  /**
   * The host activity, held from onAttach until onDetach.
   */
  FolderSelectionListener listener;

  public interface FolderSelectionListener {
    void onFileSelected(String path, String name);
  }

  public FolderBrowserFragment() {
  }

  @SuppressWarnings("unused") public static FolderBrowserFragment newInstance() {
    FolderBrowserFragment fragment = new FolderBrowserFragment();

    Bundle args = new Bundle();

    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // A host that doesn't implement FolderSelectionListener makes the attach fail with a
    // RuntimeException.
    if (context instanceof FolderSelectionListener) {
      listener = (FolderSelectionListener) context;
    }
    else {
      throw new RuntimeException(context.toString()
          + " must implement OnListFragmentInteractionListener");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.activity_sdcrad_song, container, false);

    listView = rootView.findViewById(R.id.pathlist);

    String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();

    currentDir = new File(externalStorage);

    audioFiles = scanAudioFiles();

    SdCardSongAdapter itemAdapter = new SdCardSongAdapter(getActivity(), this, audioFiles);

    listView.setAdapter(itemAdapter);

    listView.setOnItemClickListener(new FolderItemClickListener(this));

    return rootView;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
  }

  private ArrayList<FolderItem> scanAudioFiles() {

    ArrayList<FolderItem> folderList = new ArrayList<>();

    // the filter collects the top-level folders that contain audio files into folderList

    String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();

    File home = new File(externalStorage);

    // The returned array is discarded. If the root can't be listed, listFiles returns null and the
    // list stays empty.
    home.listFiles(new FolderFileFilter(this, folderList));

    return folderList;
  }

  /**
   * May return null when the provider gives no cursor. For example, "/storage/emulated/0/Music/"
   * becomes "/storage/emulated/0/Music/%", which matches both "Music/a.mp3" and
   * "Music/Live/b.mp3".
   */
  private Cursor queryAudioByPath(String path) {

    // The path's own % and _ are escaped, so they match only themselves.
    String[] selectionArgs = {
        MediaSelections.escapeLike(path) + "%"
    };

    return getContext().getContentResolver()
        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selectionClause,
            selectionArgs, null);
  }

  @Override public void onItemClick(View v, String fileName, final int position) {

    File file = new File(currentDir, fileName);

    final Cursor cursor;
    final int pos;
    final boolean topLevel;

    if (!file.isFile()) {
      topLevel = false;
      // The trailing slash stops "Music" from also matching a sibling such as "Music2"; the menu
      // then starts at the first track.
      cursor = queryAudioByPath(file.getAbsolutePath() + "/");
      pos = 0;
    }
    else {
      topLevel = true;
      cursor = queryAudioByPath(currentDir.getAbsolutePath() + "/" + fileName);
      // For a file, the adapter's row position is used as the cursor position.
      pos = position;
    }

    // With no cursor, no menu is shown.
    if (cursor != null) {

      cursor.moveToPosition(pos);

      Log.d("SDCARD CUrsor ", cursor.getCount() + "    Pos  -- " + pos);

      PopupMenu popup = new PopupMenu(getActivity(), v);
      MenuInflater inflater = popup.getMenuInflater();
      inflater.inflate(R.menu.menu_folder_list, popup.getMenu());

      // The same object handles both the item clicks and the popup's dismissal.
      FolderMenuItemClickListener menuListener = new FolderMenuItemClickListener(this, cursor, pos, topLevel, fileName);
      popup.setOnMenuItemClickListener(menuListener);
      popup.setOnDismissListener(menuListener);
      popup.show();
    }
  }

  //extension filter
  public class AudioExtensionFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {

      for (int i = 0; i < FolderBrowserFragment.supportedExtensions.length; i++) {
        if (name.endsWith("." + FolderBrowserFragment.supportedExtensions[i])) {
          return true;
        }
      }
      return false;
    }
  }
}
