/*
 * Turns a row click into the full path of that folder under currentDir and passes the path and
 * name to the host's FolderSelectionListener.
 */
package com.ixrovel.music.browse;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

  final FolderBrowserFragment folderFragment;

  FolderItemClickListener(FolderBrowserFragment folderFragment) {
    this.folderFragment = folderFragment;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
    String fileName = folderFragment.audioFiles.get(pos).fileName;

    String path = folderFragment.currentDir.getAbsolutePath() + "/" + fileName;

    folderFragment.listener.onFileSelected(path, fileName);
  }
}
