/*
 * Each test calls AppHost.prepare, which resets MusicPlayer's static fields, installs the sample
 * library and binds the playback service, before it opens the main screen. The tests act on the
 * screen by clicking drawer rows by position with pick. They then check the fragment in the
 * contentbase container, the action bar title, the row's selected flag, or the next intent the
 * activity started. A second launch through the same host shows what one run leaves for the next,
 * because Splash runs again and opens a new main screen.
 */
package com.ixrovel.music.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.util.TypedValue;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.music.LegalPolicyActivity;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.Settings;
import com.ixrovel.music.browse.EqualizerFragment;
import com.ixrovel.music.browse.FolderBrowserFragment;
import com.ixrovel.music.browse.TabsFragment;
import com.ixrovel.music.testsupport.AppHost;
import com.ixrovel.music.videos.VideosFragment;
import com.ixrovel.navigation.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen: the drawer switches screens and the last home screen comes back, the night
 * mode switch takes effect on the next start, and the mini player follows the bound service.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The row positions used here are 0 home tabs, 1 Videos, 2 Music Folders, 4 Equalizer, 5 store
     * link, 6 legal policy and 7 settings.
     */
    @Test
    public void theDrawerSwitchesScreensAndTheHomeScreenComesBack() throws Exception {
        AppHost host = AppHost.prepare();
        MusicAppBaseActivity main = host.launch();
        assertTrue(content(main) instanceof TabsFragment);
        assertTrue(row(main, 0).selected);

        pick(main, 1);
        assertTrue(content(main) instanceof VideosFragment);
        assertEquals("Videos", main.getSupportActionBar().getTitle());
        pick(main, 4);
        assertTrue(content(main) instanceof EqualizerFragment);
        // Back leaves the Equalizer before the next pick, so the folders screen is picked from the
        // home screen.
        main.onBackPressed();
        AppHost.settle();
        pick(main, 2);
        assertTrue(content(main) instanceof FolderBrowserFragment);
        assertEquals("Music Folders", main.getSupportActionBar().getTitle());
        assertTrue(row(main, 2).selected);
        // Rows 5 to 7 start another activity and leave the content alone. Each started call takes
        // that activity's intent off the shadow's list, so every check reads only the intent its
        // own pick started.
        pick(main, 6);
        assertEquals(LegalPolicyActivity.class.getName(), started(main).getComponent().getClassName());
        pick(main, 7);
        assertEquals(Settings.class.getName(), started(main).getComponent().getClassName());
        pick(main, 5);
        assertEquals("market://details?id=com.ixrovel.music", started(main).getDataString());

        // With the drawer open, Back has to close the drawer and leave the activity running, which
        // the next two assertions check.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        AppHost.settle();
        drawer.computeScroll(); // the closing slide ends on the next frame
        // Idling runs the frame work that computeScroll posted, so the drawer reaches its closed
        // state before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // A second launch goes through Splash again. The folders screen and its selected row must
        // come back from what the first run kept.
        MusicAppBaseActivity again = host.launch();
        assertTrue(content(again) instanceof FolderBrowserFragment);
        assertTrue(row(again, 2).selected);
    }

    /**
     * Turning the device while the Equalizer shows keeps it, its title and the way back home.
     */
    @Test
    public void aTurnKeepsTheScreenShown() throws Exception {
        AppHost.prepare();
        // The activity is built directly here and not through Splash, so the host is not needed;
        // prepare still resets statics and binds the service.
        ActivityController<MusicAppBaseActivity> screen = Robolectric.buildActivity(MusicAppBaseActivity.class).setup();
        AppHost.settle();
        pick(screen.get(), 4);
        // recreate destroys the activity and builds a new instance, as a configuration change
        // would. That is why turned is read from screen.get() only after this call.
        screen.recreate();
        AppHost.settle();
        MusicAppBaseActivity turned = screen.get();
        assertTrue(content(turned) instanceof EqualizerFragment);
        assertEquals("Equalizer", turned.getSupportActionBar().getTitle());
        turned.onBackPressed();
        AppHost.settle();
        assertTrue(content(turned) instanceof TabsFragment);
    }

    @Test
    public void theNightModeSwitchAppliesTheDarkThemeOnTheNextStart() throws Exception {
        AppHost host = AppHost.prepare();
        MusicAppBaseActivity main = host.launch();
        // The first start uses the light theme, whose colorPrimary is opaque white.
        assertEquals(0xFFFFFFFF, colorPrimary(main));

        ((SwitchCompat) main.findViewById(R.id.checkBoxCustomized)).setChecked(true);

        // The switch is flipped on the running screen, but the dark colorPrimary is read from a
        // new launch. The switch must also show checked there.
        MusicAppBaseActivity again = host.launch();
        assertEquals(0xFF212121, colorPrimary(again));
        assertTrue(((SwitchCompat) again.findViewById(R.id.checkBoxCustomized)).isChecked());
    }

    @Test
    public void theMiniPlayerShowsThePlayingTrackAndPauses() throws Exception {
        AppHost host = AppHost.prepare();
        MusicAppBaseActivity main = host.launch();
        ImageButton button = (ImageButton) main.findViewById(R.id.base_play_icon_button);
        // The player's thread is held, so the song can't play through while the looper runs.
        ShadowLooper player = shadowOf(host.service.getPlayer().getPlaybackLooper());
        player.pause();

        ((RecyclerView) main.findViewById(R.id.songList)).getChildAt(1).performClick();
        // Idling the main looper lets the service's callbacks reach the mini player's title and
        // button.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("First Light", ((TextView) main.findViewById(R.id.base_track_title_name)).getText().toString());
        // While a track plays, the button shows the pause icon. Tapping it must stop playback and
        // switch back to the play icon.
        assertEquals(R.drawable.ic_pause_white_36dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(MusicPlayer.service.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        // unPause releases the player's looper that was held above.
        player.unPause();
    }

    /**
     * The theme's colorPrimary: #ffffff in AppTheme0, #212121 in NightDarkTheme.
     */
    private static int colorPrimary(MusicAppBaseActivity main) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a color given as a reference is followed, so value.data holds the
        // color value itself.
        main.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * getChildAt indexes only the visible rows, so the view passed matches the position only while
     * every row up to it is on screen. The row id passed is the position itself. settle then runs
     * the fragment transaction and any loads the click started.
     */
    private static void pick(MusicAppBaseActivity main, int position) {
        ListView drawer = (ListView) main.findViewById(R.id.listDrawer);
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        AppHost.settle();
    }

    private static NavigationItem row(MusicAppBaseActivity main, int position) {
        // The adapter's item at the position; its selected flag is what the drawer marks as the
        // current screen.
        return (NavigationItem) ((ListView) main.findViewById(R.id.listDrawer)).getItemAtPosition(position);
    }

    private static android.support.v4.app.Fragment content(MusicAppBaseActivity main) {
        // Whatever fragment now fills the content container, after any transaction has been run by
        // settle.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentbase);
    }

    private static Intent started(MusicAppBaseActivity main) {
        // Each call removes the intent it returns, so successive calls yield later starts and null
        // once none are left.
        return shadowOf(main).getNextStartedActivity();
    }
}
