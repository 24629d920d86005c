package com.ixrovel.music.hamburger;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixrovel.music.R;
import com.ixrovel.music.browse.PlayerFragment;

/**
 * With back stack entries, the drawer indicator is turned off and navigation goes back; a screen
 * other than the full player shows the mini player and ad. An empty stack restores the drawer,
 * mini player, ad and home title.
 */
class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    final MusicAppBaseActivity activity;
    BackStackChangeListener(MusicAppBaseActivity musicAppBaseActivity) {
        this.activity = musicAppBaseActivity;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.drawerToggle.setDrawerIndicatorEnabled(false);
            /**
             * Toggle the visibility of the playerview
             */
            Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentbase);
            // The full player screen hides the mini player bar and ad and shows a close icon
            // instead of the up arrow.
            if(currentFragment != null  && currentFragment instanceof PlayerFragment) {

                if (activity.toolbar != null) {
                    activity.updateNavigationIcon(activity.toolbar);
                }
                final View playerView = activity.findViewById(R.id.base_nowplaying);
                playerView.setVisibility(View.GONE);
                final View adview = activity.findViewById(R.id.base_adView);
                adview.setVisibility(View.GONE);
            }else {
                // Coming back from the full player, the mini player and ad show again.
                activity.findViewById(R.id.base_nowplaying).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.base_adView).setVisibility(View.VISIBLE);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Replaces the drawer toggle's own navigation handler, which no longer applies once
            // the indicator is off.
            activity.toolbar.setNavigationOnClickListener(new NavBackClickListener( this));
        } else {
            final View playerView = activity.findViewById(R.id.base_nowplaying);
            playerView.setVisibility(View.VISIBLE);
            final View adview = activity.findViewById(R.id.base_adView);
            adview.setVisibility(View.VISIBLE);
            activity.drawerToggle.setDrawerIndicatorEnabled(true);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.updateToolbarTitle();

            // Redraws the drawer icon after the indicator is enabled again.
            activity.drawerToggle.syncState();
            activity.toolbar.setNavigationOnClickListener(new NavOpenDrawerClickListener(this));
        }
    }
}
