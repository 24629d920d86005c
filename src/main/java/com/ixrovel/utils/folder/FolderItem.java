/*
 * Mutable holder for one folder-list entry: its name, a count, a directory flag, child files and a
 * content Uri.
 */
package com.ixrovel.utils.folder;

import android.net.Uri;

import java.io.File;
import java.util.Arrays;

public class FolderItem {

    public String fileName = "";
    public int totalCount = 0;
    public boolean isDirectory = false;
    /**
     * Stays null until assigned; toString then prints "null" for it through Arrays.toString.
     */
    public File[] files = null;
    public Uri uri=null;


    @Override
    public String toString() {
        return "FolderItem{" +
                "fileName='" + fileName + '\'' +
                ", totalcount=" + totalCount +
                ", isDirectory=" + isDirectory +
                ", files=" + Arrays.toString(files) +
                '}';
    }
}
