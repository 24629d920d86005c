/*
 * Accepts visible subfolders that directly contain audio files and, while listing, records each
 * one as a FolderItem in the shared list. The boolean result only mirrors that choice. The check
 * is not recursive, so files in deeper subfolders don't count.
 */
package com.ixrovel.music.browse;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import com.ixrovel.utils.folder.FolderItem;

class FolderFileFilter implements FileFilter {


  final FolderBrowserFragment folderFragment;
  final ArrayList folderList;

  FolderFileFilter(FolderBrowserFragment folderFragment, ArrayList folderList) {
    this.folderFragment = folderFragment;
    this.folderList = folderList;
  }

  public boolean accept(File file) {

    boolean addToList;

    if (file.isDirectory() && (!file.isHidden())) {

      File[] audioFiles = file.listFiles(folderFragment.new AudioExtensionFilter());

      // An unreadable folder gives null here and is skipped.
      if ((audioFiles != null) && (audioFiles.length > 0)) {

        addToList = true;

        FolderItem item = new FolderItem();
        item.isDirectory = true;
        item.totalCount = audioFiles.length;
        item.fileName = file.getName();
        item.files = audioFiles;

        folderList.add(item);
      }
      else {
        addToList = false;
      }
    }
    else {
      addToList = false;
    }

    return addToList;
  }
}
