/*
 * Hosts the main screen: a toolbar with a drawer toggle, a drawer list, a content container whose
 * fragment the show methods swap, a mini player bar and an ad banner. A drawer row click closes
 * the drawer and posts a delayed action that replaces the content, records the row in
 * selectedPosition and stores the screen name under HOME. onCreate reads HOME back to rebuild the
 * first screen, and the back-stack listener uses it for the title. Detail screens go on the back
 * stack, which switches the toolbar to back navigation. Playback controls act on playbackService,
 * which is set once the permission grant has led to a bound service.
 */
package com.ixrovel.music.hamburger;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.ixrovel.analytics.AnalyticsLogger;
import com.ixrovel.folders.SdCardDetailFragment;
import com.ixrovel.music.LegalPolicyActivity;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.Settings;
import com.ixrovel.music.browse.EqualizerFragment;
import com.ixrovel.music.browse.FolderBrowserFragment;
import com.ixrovel.music.browse.GenreListFragment;
import com.ixrovel.music.browse.MediaListFragment;
import com.ixrovel.music.browse.PlayerFragment;
import com.ixrovel.music.browse.TabsFragment;
import com.ixrovel.music.genres.GenresFragment;
import com.ixrovel.music.videos.VideosFragment;
import com.ixrovel.navigation.NavigationAdapter;
import com.ixrovel.navigation.NavigationMenuBuilder;
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.CountryFlags;
import com.ixrovel.utils.PrefUtils;
import com.ixrovel.utils.ThemePrefs;
import media.QueryType;

import java.util.ArrayList;
import java.util.List;

public class MusicAppBaseActivity extends AppCompatActivity
        implements ServiceConnection, NavigationView.OnNavigationItemSelectedListener, TabsFragment.FragmentInteractionListener
        , FolderBrowserFragment.FolderSelectionListener, MediaListFragment.MediaListCallback,
        PlayerFragment.PlayerCallback, GenresFragment.OnGenreInteractionListener {


    /**
     * Read by NavOpenDrawerClickListener to open the drawer; the other handlers look the layout up
     * again by id.
     */
    DrawerLayout drawerLayout;
    /**
     * Shared with BackStackChangeListener, which turns its indicator off while the back stack has
     * entries and back on when it empties.
     */
    ActionBarDrawerToggle drawerToggle;
    protected NavigationView navigationView;
    /**
     * Set when the playback service connects and cleared on disconnect, so each use here checks it
     * for null first.
     */
    protected MediaPlaybackService playbackService;
    Toolbar toolbar;
    /**
     * Assigned by StoragePermissionListener when the storage permission is granted; onDestroy
     * unbinds it only if it was set.
     */
    MusicPlayer.MediaBinding mediaBinding;
    private AdView adView;
    private TextView trackTitleView;
    private PlayerFragment playerFragment;

    private AnalyticsLogger musicStateTracker;
    private ListView drawerListView;
    private NavigationAdapter drawerAdapter;
    /**
     * Index of the checked drawer row, saved as LAST_POSITION. In this class only the home screens
     * set it (0 music, 1 videos, 2 folders), so detail screens leave the checked row unchanged.
     */
    private int selectedPosition = 0;
    /**
     * Delay in milliseconds for drawer actions and restarts; closeDrawer is called at once, so the
     * posted work starts 300 ms later.
     */
    private int drawerDelay = 300;
    /**
     * The playback service is bound from the grant callback, not here, so playbackService stays
     * null until the permission is granted and the service connects.
     */
    protected void checkStoragePermission() {
        Dexter.withActivity(this).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new StoragePermissionListener(this)).check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place when
        // the layout inflates.
        ThemeUtils.applyTheme(this);
        CountryFlags.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        // The hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.music_app_base_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar that every getSupportActionBar call in this class works
        // on, so it has to come before them.
        setSupportActionBar(toolbar);
        checkStoragePermission();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows drawer slides to animate its icon; syncState then matches the icon to
        // the drawer's current open or closed state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        drawerLayout.setScrimColor(Color.parseColor("#69666666"));

        drawerListView = (ListView) findViewById(R.id.listDrawer);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (drawerListView != null) {
            // The entry at index 3 ("More") is passed to the menu builder as a header.
            List<Integer> headerRows = new ArrayList<>();
            final int moreHeaderRow = 3;
            // DrawerItemClickListener has no branch for row 3, so tapping it only closes the
            // drawer.
            headerRows.add(moreHeaderRow);
            drawerAdapter = new NavigationAdapter(this, NavigationMenuBuilder.buildNavigationItems(this, headerRows, null, null));
        }

        drawerListView.setAdapter(drawerAdapter);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
        // getInt returns 0 if "LAST_POSITION" is absent. On a first start restoreHomeScreen below
        // resets the row from the stored HOME value.
        if (savedInstanceState != null) {
            setSelectedPosition(savedInstanceState.getInt("LAST_POSITION"));
            drawerAdapter.clearSelection();
            drawerAdapter.setItemChecked(selectedPosition, true);
        } else {
            setSelectedPosition(selectedPosition);
            drawerAdapter.clearSelection();
            drawerAdapter.setItemChecked(selectedPosition, true);
        }
        playButton = (ImageButton) findViewById(R.id.base_play_icon_button);
        // playClickListener is a field initializer, so it already exists when onCreate wires it
        // here.
        playButton.setOnClickListener(playClickListener);
        trackTitleView = (TextView) findViewById(R.id.base_track_title_name);

        final SwitchCompat nightModeSwitch = (SwitchCompat) findViewById(R.id.checkBoxCustomized);
        // The switch gets its state from the stored mode before its listener is attached.
        if (ThemePrefs.getNightMode(this) == Configuration.UI_MODE_NIGHT_YES) {
            nightModeSwitch.setChecked(true);
        } else {
            nightModeSwitch.setChecked(false);
        }

        // Attached after setChecked, so setting the initial state does not fire a preference
        // write.
        nightModeSwitch.setOnCheckedChangeListener(new NightModeSwitchListener(this));

        // The row flips the stored mode on its own, without moving the switch.
        findViewById(R.id.night_mode).setOnClickListener(new NightModeClickListener(this));
        try {
            //inflate the custom header layout
            navigationView.inflateHeaderView(R.layout.nav_header_base);
            View v = navigationView.getHeaderView(0);
            // Clicking the header closes the drawer if it is open.
            v.setOnClickListener(new DrawerToggleClickListener(this));
        } catch (Exception e) {
            Log.e("Erro click event", e.toString());
        }
        // Runs after the adapter and action bar exist, because it checks a drawer row and sets the
        // title. A recreated activity keeps the screen and back stack that were restored.
        if (savedInstanceState == null) {
            restoreHomeScreen();
        } else {
            getSupportActionBar().setTitle(savedInstanceState.getCharSequence("TITLE"));
        }
        setupAds();
        // Registered after the first screen is committed without a back stack entry, so the drawer
        // navigation set up above stays until a detail screen is pushed.
        registerBackStackListener();
        findViewById(R.id.player_view).setOnClickListener(new PlayerViewClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads both keys back when the activity is recreated, restoring the checked row
        // and the title instead of rebuilding the home screen.
        outState.putInt("LAST_POSITION", selectedPosition);
        outState.putCharSequence("TITLE", getSupportActionBar().getTitle());
    }

    private void registerBackStackListener() {
        // The listener swaps the toolbar between back and drawer navigation and shows or hides the
        // mini player and ad as fragments are pushed and popped.
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackChangeListener(this));
    }

    /**
     * Built when the activity object is created, so it already exists when the grant callback
     * passes it to MusicPlayer.bind.
     */
    ServiceConnection serviceConnection=new PlaybackServiceConnection(MusicAppBaseActivity.this);



    /**
     * Picks the white close icon for themes in ThemeUtils.darkThemeIndices and the grey one
     * otherwise; BackStackChangeListener calls it when the full player is on top.
     */
    void updateNavigationIcon(Toolbar toolbar) {
        int code = ThemeUtils.getThemeIndex(this);
        if ( ThemeUtils.contains(ThemeUtils.darkThemeIndices, code)) {
            toolbar.setNavigationIcon(R.drawable.ic_close_white);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_close_grey);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs again after restored state is applied, so the toggle icon matches a drawer
        // restored open.
        drawerToggle.syncState();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MediaPlaybackService.PLAYSTATE_CHANGED);
            filter.addAction(MediaPlaybackService.META_CHANGED);
            // Listens for the two MediaPlaybackService actions while the activity is started;
            // onStop unregisters it, keeping registration and removal paired.
            registerReceiver(stateReceiver, new IntentFilter(filter));

            // A new logger is made on each start and unregistered in onStop.
            musicStateTracker = new AnalyticsLogger(getApplicationContext());
            musicStateTracker.register(this);
            AnalyticsLogger.logEvent(this.getClass().getSimpleName(), this);

        } catch (Exception e) {
            Log.e("ERRRORRRRRR", e.toString());
        }
    }

    @Override
    public void onStop() {
        unregisterReceiver(stateReceiver);
        if (musicStateTracker != null) {
            musicStateTracker.unregister(this);
        }
        super.onStop();
    }

    /**
     * Created with the activity, so it exists before onStart registers it.
     */
    private BroadcastReceiver stateReceiver = new PlaybackStateReceiver(this);

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        MediaPlaybackService.ServiceBinder serviceBinder = (MediaPlaybackService.ServiceBinder) iBinder;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }



    @Override
    public void onActionSelected(int actionId) {
        // Reads the flag written by the dialog callbacks. If the user ticks the dialog checkbox
        // and presses either button, the flag becomes true, and later taps open the equalizer
        // directly without asking.
        if (actionId == R.id.action_equalizer) {
            boolean isShowEqualizerDialog = PrefUtils.getBoolean(this, "IS_SHOW_EQUALIZER");
            if (isShowEqualizerDialog) {
                showEqualizerFragment();
            } else {
                showEqualizerDialog(this);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    final void openLegalPolicy() {
        Intent i = new Intent(this, LegalPolicyActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_in_activity, R.anim.scale_to_center);
    }

    final void openSettings() {
        Intent i = new Intent(this, Settings.class);
        // The request code is matched in onActivityResult, where RESULT_OK restarts the activity.
        startActivityForResult(i, ThemeUtils.requestCode);
        overridePendingTransition(R.anim.zoom_in_activity, R.anim.scale_to_center);
    }


    /**
     * Maps drawer rows to actions: 0 music, 1 videos, 2 folders, 4 equalizer, 5 developer page, 6
     * legal policy, 7 settings, 8 local playlist. Each action is posted after drawerDelay while
     * the drawer closes at once.
     */
    class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        private DrawerItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Tapping the row that is already checked only closes the drawer, so the current
            // screen is not rebuilt.
            if(position == selectedPosition){
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
            if (position == 0) {
                // The runnable calls showMusicFragment, which also sets the row and the HOME
                // value.
                new  Handler().postDelayed(new ShowMusicRunnable(MusicAppBaseActivity.this),drawerDelay);
            } else if (position == 8) {
                // Row 8 runs LocalPlaylistRunnable after the same delay.
                new  Handler().postDelayed(new LocalPlaylistRunnable(MusicAppBaseActivity.this),drawerDelay);
            } else if (position == 2) {
                new  Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFoldersFragment();

                    }
                },drawerDelay);
            } else if (position == 1) {
                new  Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVideosFragment();

                    }
                },drawerDelay);
            } else if (position == 7) {
                new  Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSettings();

                    }
                },drawerDelay);
            } else if (position == 4) {
                new  Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEqualizerFragment();

                    }
                },drawerDelay);


            } else if (position == 6) {
                new  Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openLegalPolicy();

                    }
                },drawerDelay);
            } else if (position == 5) {
                // Row 5 runs DeveloperPageRunnable after the same delay.
                new  Handler().postDelayed(new DeveloperPageRunnable(MusicAppBaseActivity.this),drawerDelay);


            }

            // Reached by every row not handled above, including row 3, which has no action.
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START);

        }
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentbase);
        // The order matters: an open drawer is closed first, then an expanded player panel is
        // collapsed, and only then does the default back pop the back stack or leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(currentFragment != null  && currentFragment instanceof PlayerFragment  && ((PlayerFragment) currentFragment).slidingUpPanel!=null){
            // With the full player shown and its panel expanded, the first back press collapses
            // the panel and the second one pops the player off the back stack.
            if(((PlayerFragment) currentFragment).slidingUpPanel.getPanelState()== SlidingUpPanelLayout.PanelState.EXPANDED) {
                ((PlayerFragment) currentFragment).slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            }else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    private void setupAds() {
        // Load an ad into the AdMob banner view.
        adView = (AdView) findViewById(R.id.base_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner is paused, resumed and destroyed with the activity in onPause, onResume and
        // onDestroy.
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if(mediaBinding!=null)
        {
            // Skipped when the permission was never granted, because then no binding exists.
            MusicPlayer.unbind(mediaBinding);
        }
        super.onDestroy();
    }


    /**
     * Replaces the content without a back stack entry, so it becomes the root screen. The HOME
     * value written here has to equal the string restoreHomeScreen compares against, or the next
     * start falls back to music.
     */
    final void showMusicFragment() {

        final FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        Fragment mf = TabsFragment.newInstance();
        fft.replace(R.id.contentbase, mf);
        fft.commit();
        getSupportActionBar().setTitle("Music");
        setSelectedPosition(0);
        drawerAdapter.setItemChecked(selectedPosition, true);
        PrefUtils.setString(this, "HOME", "Music");

    }

    /**
     * Same pattern as showMusicFragment, for row 1 and the HOME value "Videos".
     */
    final void showVideosFragment() {

        final FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        Fragment vf = VideosFragment.newInstance();
        fft.replace(R.id.contentbase, vf);
        fft.commit();
        getSupportActionBar().setTitle("Videos");
        setSelectedPosition(1);
        drawerAdapter.setItemChecked(selectedPosition, true);
        PrefUtils.setString(this, "HOME", "Videos");

    }

    /**
     * Same pattern as showMusicFragment, for row 2 and the HOME value "Music Folders".
     */
    final void showFoldersFragment() {

        final FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        Fragment ff = FolderBrowserFragment.newInstance();
        fft.replace(R.id.contentbase, ff);
        fft.commit();
        getSupportActionBar().setTitle("Music Folders");
        setSelectedPosition(2);
        drawerAdapter.setItemChecked(selectedPosition, true);
        PrefUtils.setString(this, "HOME", "Music Folders");

    }


    /**
     * Pushed onto the back stack with the genre name as the title; once the stack empties again,
     * the back-stack listener resets the title from HOME.
     */
    @Override
    public void onGenreSelected(String name, int id) {
        final FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        Fragment ff = GenreListFragment.newInstance(QueryType.GENERE_DATA, id, name);
        fft.replace(R.id.contentbase, ff, "Genre_fragment").addToBackStack("Genre_fragment");
        fft.commit();
        getSupportActionBar().setTitle(name);
    }

    /**
     * Same as onGenreSelected but queries playlist data; the playlist name becomes the title.
     */
    @Override
    public void showPlaylistFragment(String name, int id) {
        final FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        Fragment ff = GenreListFragment.newInstance(QueryType.PLAYLIST_DATA, id, name);
        fft.replace(R.id.contentbase, ff, "Playlist_fragment").addToBackStack("Playlist_fragment");
        fft.commit();
        getSupportActionBar().setTitle(name);
    }

    /**
     * Pushes the folder detail screen for the chosen path; the title is the folder name until the
     * stack empties.
     */
    @Override
    public void onFileSelected(String path, String name) {

        final FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        Fragment ff = SdCardDetailFragment.newInstance(path, name);
        fft.replace(R.id.contentbase, ff, "folder_data_fragment").addToBackStack("folder_data_fragment");
        fft.commit();
        getSupportActionBar().setTitle(name);
    }

    /**
     * Public so the equalizer dialog's OK button can push this screen; it goes on the back stack
     * like the other detail screens.
     */
    public void showEqualizerFragment() {

        final FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        Fragment ff = EqualizerFragment.newInstance();
        fft.replace(R.id.contentbase, ff, "eqalizer_fragment").addToBackStack("eqalizer_fragment");
        fft.commit();
        getSupportActionBar().setTitle("Equalizer");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == ThemeUtils.requestCode && resultCode == Activity.RESULT_OK) {
            // Settings returns RESULT_OK to request a restart; other results leave the activity as
            // it is.
            restartActivity();
        }

    }
    /**
     * Closes the drawer, then finishes and restarts after drawerDelay through
     * RestartActivityRunnable.
     */
    private void restartActivity() {

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        }

        new Handler().postDelayed(new RestartActivityRunnable(this), drawerDelay);

    }

    final void openPlayerFragment() {
        // Skipped while finishing, so no transaction runs on an activity that is going away.
        if(!isFinishing()) {
            playerFragment = PlayerFragment.newInstance();
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // state is saved, at the cost of losing this transaction if the state is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentbase, playerFragment, "player_fragment").addToBackStack("player_fragment").commitAllowingStateLoss();
        }

    }


    /**
     * Called by the back-stack listener when the stack empties. With HOME set to "Videos" the
     * title becomes "Videos"; a null or empty HOME gives the fixed default title.
     */
    final void updateToolbarTitle() {
        String title =PrefUtils.getString(this,"HOME");
        if(title!=null&&!title.equalsIgnoreCase("")){
            toolbar.setTitle(title);
        }else {
            toolbar.setTitle("Rocks Player");
        }

    }

    /**
     * Compares HOME with case-sensitive equals: "Videos" opens videos at row 1, "Music Folders"
     * opens folders at row 2, and null or any other value opens music at row 0.
     */
    private void restoreHomeScreen() {
        String title =PrefUtils.getString(this,"HOME");

        if(title!=null&&title.equals("Music")){
            showMusicFragment();
            selectedPosition=0;
            getSupportActionBar().setTitle("Music");


        }else if (title!=null&&title.equals("Videos")) {
            showVideosFragment();
            selectedPosition=1;
            getSupportActionBar().setTitle("Videos");
        }else if(title!=null&&title.equals("Music Folders")){
            showFoldersFragment();
            selectedPosition=2;
            getSupportActionBar().setTitle("Music Folders");
        }else
        {
            showMusicFragment();
            selectedPosition=0;
            getSupportActionBar().setTitle("Music");

        }
        setSelectedPosition(selectedPosition);
        // Checks the row again here because the show methods mark it without clearing the old
        // selection first.
        if(drawerAdapter!=null) {
            drawerAdapter.clearSelection();
            drawerAdapter.setItemChecked(selectedPosition, true);
        }
    }


    /**
     * Bound in onCreate; the null checks below cover calls made before that.
     */
    private ImageButton playButton;
    private View.OnClickListener playClickListener = new PlayButtonClickListener(this);


    private void updatePlayPauseIcon() {
        try {
            // Shows the pause icon only when a service is bound and playing; otherwise the play
            // icon, including when no service is bound yet.
            if (playbackService != null && playbackService.isPlaying() && playButton != null) {
                playButton.setImageResource(R.drawable.ic_pause_white_36dp);
            } else {
                if (playButton != null)
                    playButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            }
        } catch (Exception e) {
        }
    }

    final void updateTrackTitle() {
        // Does nothing until the service is bound; PlaybackServiceConnection calls it once the
        // service connects.
        if (playbackService != null && trackTitleView != null) {
            trackTitleView.setText(playbackService.getTrackName());
            updatePlayPauseIcon();
        }
    }

    /**
     * Switches between pause and play on the bound service, then refreshes the icon; a failure
     * shows its message in a toast instead of crashing.
     */
    final void togglePlayback() {
        try {
            if (playbackService != null) {
                if (playbackService.isPlaying()) {
                    playbackService.pause();
                } else {
                    playbackService.play();
                }
                updatePlayPauseIcon();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The checkbox starts unchecked; each button callback stores its state under
     * IS_SHOW_EQUALIZER, and only the OK button opens the equalizer.
     */
    public void showEqualizerDialog(final Activity activity) {

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                .title(R.string.eq_dialog_title)
                .content(R.string.eq_dialog_content)
                .theme(Theme.LIGHT)
                .checkBoxPromptRes(R.string.eq_not_show, false, null)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new EqualizerPositiveListener(this, activity))
                .onNegative(new EqualizerNegativeListener(this, activity));
        dialog.show();

    }

}
