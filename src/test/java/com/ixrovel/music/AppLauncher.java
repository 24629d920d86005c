/*
 * Runs the app inside Robolectric as a JUnit test, so it can be started from the command line and
 * its main screen read back as text. The music folder comes from the music.dir system property,
 * made absolute, or else from MediaLibrary's sample folder. AppHost prepares that folder and
 * launches the main activity. The toolbar title, the pager's tab titles and up to ten song rows
 * are then printed, and texts flattens each row.
 */
package com.ixrovel.music;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;
import com.ixrovel.music.testsupport.MediaLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start command: runs the app under Robolectric on a music folder (-Dmusic.dir, else the
 * sample folder) from its launcher screen, and prints what the main screen shows.
 * Run with: mvn -q test -Dtest=AppLauncher -Dmusic.dir=PATH
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("music.dir");
        // A relative -Dmusic.dir path is resolved against the JVM's working directory.
        File folder = dir != null ? new File(dir).getAbsoluteFile() : MediaLibrary.sampleFolder();
        MusicAppBaseActivity main = AppHost.prepare(folder, true).launch();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        System.out.println("Screen: " + toolbar.getTitle());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        if (pager != null && pager.getAdapter() != null) {
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // Titles are joined with " | ", and the separator is skipped before the first one,
                // so three tabs print as "A | B | C".
                tabs.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
            }
            System.out.println("Tabs: " + tabs);
        }
        RecyclerView list = (RecyclerView) main.findViewById(R.id.songList);
        if (list != null) {
            // Only rows the RecyclerView has laid out as child views are printed, and at most ten
            // of them.
            for (int i = 0; i < list.getChildCount() && i < 10; i++) {
                System.out.println("  " + texts(list.getChildAt(i)));
            }
        }
    }

    /**
     * Flattens a view tree depth-first: a TextView gives its text, a ViewGroup gives the non-empty
     * texts of its children joined by two spaces, and any other view gives an empty string, which
     * its parent then drops.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder line = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    line.append(line.length() == 0 ? "" : "  ").append(text);
                }
            }
        }
        return line.toString();
    }
}
