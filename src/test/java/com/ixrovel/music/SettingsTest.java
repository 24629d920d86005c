/*
 * Drives the drawer and settings screens of the launched app, then checks what PrefUtils holds and
 * what the main screen shows afterwards. Screens are opened by list clicks and reached with
 * AppHost.follow. returnResult passes each finished child's result to its caller by hand, which is
 * what makes the main screen finish and start again in the theme and language tests. Drawer row 7
 * is Settings and row 6 is Legal policy; in Settings, row 0 is the theme screen and row 1 is the
 * language dialog.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;
import com.ixrovel.themelibrary.ThemeActivity;
import com.ixrovel.utils.CountryFlags;
import com.ixrovel.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * Drawer rows Settings (theme, language) and Legal policy, and TransparentActivity, run from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void themePickRecoloursTheMainScreenAndStays() throws Exception {
        AppHost host = AppHost.prepare();
        MusicAppBaseActivity main = host.launch();
        Settings settings = openSettings(main);
        ThemeActivity themes = openThemes(settings);
        GridView grid = (GridView) themes.findViewById(R.id.themecolor);
        // The grid offers 25 colours; the current theme, index 0, is checked, and index 3,
        // Cornflower Blue, is not.
        assertEquals(25, grid.getAdapter().getCount());
        assertEquals("Cornflower Blue", ((TextView) grid.getChildAt(3).findViewById(R.id.colorName)).getText());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.check_icon).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(3).findViewById(R.id.check_icon).getVisibility());

        // Picking index 3 finishes ThemeActivity with a result. Passing that result to Settings,
        // and then Settings' result to main, makes main finish and start again.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        returnResult(settings, themes);
        returnResult(main, settings);
        AppHost.settle();
        assertTrue(main.isFinishing());
        // The restarted screen and a later fresh launch resolve the same colorPrimary, so the pick
        // is stored and not only applied once.
        assertEquals(0xFF6195ED, colorPrimary(AppHost.follow(main)));
        assertEquals(0xFF6195ED, colorPrimary(host.launch()));
    }

    @Test
    public void languagePickRunsTheMainScreenInThatLanguage() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        Settings settings = openSettings(main);
        ((ListView) settings.findViewById(R.id.settings_list)).performItemClick(null, 1, 1);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, languages.getAdapter().getCount());
        languages.performItemClick(null, 1, 1);

        assertEquals("es", PrefUtils.getString(main, "APP_LANGAUGE"));
        // Only Settings' result reaches main here, after which main restarts and the new instance
        // runs in the es locale.
        returnResult(main, settings);
        AppHost.settle();
        Activity recreated = AppHost.follow(main);
        assertEquals("es", recreated.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void nightModeAsksBeforeAThemeAndStoredLanguageIsApplied() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        // The main screen's checkBoxCustomized turns night mode on first, so the theme pick below
        // has to ask before leaving night mode.
        main.findViewById(R.id.checkBoxCustomized).performClick();
        ThemeActivity themes = openThemes(openSettings(main));
        GridView grid = (GridView) themes.findViewById(R.id.themecolor);
        // A tap on theme 5 in night mode opens a dialog. Negative keeps the screen open, with
        // THEME still 0 and night mode still on. Positive stores 5, turns night mode off and
        // finishes with RESULT_OK.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(themes.isFinishing());
        assertEquals(0, PrefUtils.getInt(main, "THEME"));
        assertTrue(PrefUtils.getBoolean(main, "NIGHT_MODE"));

        grid.performItemClick(grid.getChildAt(5), 5, 5);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertEquals(5, PrefUtils.getInt(main, "THEME"));
        assertFalse(PrefUtils.getBoolean(main, "NIGHT_MODE"));

        Application app = RuntimeEnvironment.getApplication();
        // Stores "de" and then runs CountryFlags.init, which must set both the JVM's default
        // locale and the application's resource configuration to German.
        PrefUtils.setString(app, "APP_LANGAUGE", "de");
        CountryFlags.init(app);
        assertEquals(Locale.GERMAN.getLanguage(), Locale.getDefault().getLanguage());
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void legalPolicyRowShowsItsText() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        ((ListView) main.findViewById(R.id.listDrawer)).performItemClick(null, 6, 6);
        // Row 6 opens the legal screen, whose text view must hold the whole legal_policy_text
        // string.
        AppHost.settle();
        Activity legal = AppHost.follow(main);
        assertEquals("Legal policy", ((Toolbar) legal.findViewById(R.id.toolbar)).getTitle());
        assertEquals(legal.getString(R.string.legal_policy_text),
                ((TextView) legal.findViewById(R.id.legal_policy_text)).getText().toString());
    }

    @Test
    public void transparentActivityStartedByNameOpensTheMainScreen() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent().setClassName(app, "com.ixrovel.music.TransparentActivity")
                .putExtra("FROM_WHERE", "DIRECT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The first follow finds TransparentActivity, already finishing. The second finds the main
        // screen it started, which shows the Music toolbar title.
        Activity transparent = AppHost.follow(main);
        assertTrue(transparent.isFinishing());
        Activity opened = AppHost.follow(transparent);
        assertSame(MusicAppBaseActivity.class, opened.getClass());
        assertEquals("Music", ((Toolbar) opened.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * The cast fails if drawer row 7 started any activity other than Settings.
     */
    private static Settings openSettings(MusicAppBaseActivity main) {
        ((ListView) main.findViewById(R.id.listDrawer)).performItemClick(null, 7, 7);
        AppHost.settle();
        return (Settings) AppHost.follow(main);
    }

    private static ThemeActivity openThemes(Settings settings) {
        ((ListView) settings.findViewById(R.id.settings_list)).performItemClick(null, 0, 0);
        return (ThemeActivity) AppHost.follow(settings);
    }

    /** What the system does when finished closes: caller receives the result it set. */
    private static void returnResult(Activity caller, Activity finished) {
        // The child must already be finishing, as it is after its own finish call, before its
        // result is handed on.
        assertTrue(finished.isFinishing());
        // Delivers the child's start intent, result code and result data to the caller's
        // onActivityResult through ShadowActivity.receiveResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Resolves colorPrimary through the activity's current theme with references followed, and
     * returns the final colour int held in TypedValue.data.
     */
    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
