/*
 * Toolbar navigation click while the back stack has entries; it goes through onBackPressed, so the
 * drawer and player-panel checks still apply.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

class NavBackClickListener implements View.OnClickListener {
    final BackStackChangeListener listener;
    NavBackClickListener(BackStackChangeListener backStackChangeListener) {
        this.listener = backStackChangeListener;}

    @Override
    public void onClick(View view) {
        this.listener.activity.onBackPressed();
    }
}
