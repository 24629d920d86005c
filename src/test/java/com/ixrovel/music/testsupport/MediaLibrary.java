/*
 * Puts a folder of media files into the emulated external storage and builds the app's media
 * provider over it. sampleFolder finds the test folder on the classpath. install copies that
 * folder's contents with copy, then creates the provider, which scans what was copied.
 */
package com.ixrovel.music.testsupport;

import android.os.Environment;
import android.provider.MediaStore;

import com.ixrovel.stubs.MediaLibraryProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Installs the media library stand-in the way the device has one: copies a music folder into external
 * storage, then creates MediaLibraryProvider, registered under MediaStore's authority "media", whose
 * onCreate scans external storage.
 */
public final class MediaLibrary {

    private MediaLibrary() {
    }

    /** The sample folder of the test resources: Rock/ and Jazz/ (tagged WAV files) and Videos/. */
    public static File sampleFolder() {
        try {
            // The path is looked up from the classpath root and turned into a file through its
            // URI.
            return new File(MediaLibrary.class.getResource("/sample").toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies what musicFolderToCopy holds (when not null) into external storage, creates and registers the
     * provider, and returns it once it has scanned.
     */
    public static MediaLibraryProvider install(File musicFolderToCopy) throws IOException {
        if (musicFolderToCopy != null) {
            // The folder's children land directly in the storage root, so the sample's Rock/,
            // Jazz/ and Videos/ become top-level folders there.
            copy(musicFolderToCopy, Environment.getExternalStorageDirectory());
        }
        // The provider is registered under MediaStore's authority, so resolver queries for media
        // URIs reach it.
        return Robolectric.buildContentProvider(MediaLibraryProvider.class).create(MediaStore.AUTHORITY).get();
    }

    private static void copy(File from, File to) throws IOException {
        File[] children = from.listFiles();
        // A plain file has no listing, so it is copied and replaces any file of the same name.
        if (children == null) {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        // An existing directory is reused; an error is raised only when the directory is missing
        // and cannot be made.
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("Cannot create " + to);
        }
        // Subfolders are copied by recursion, keeping their names.
        for (File child : children) {
            copy(child, new File(to, child.getName()));
        }
    }
}
