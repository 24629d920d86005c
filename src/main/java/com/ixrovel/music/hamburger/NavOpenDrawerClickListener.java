/*
 * Toolbar navigation click used once the back stack is empty; it opens the start drawer of the
 * activity reached through the back-stack listener.
 */
package com.ixrovel.music.hamburger;

import android.support.v4.view.GravityCompat;
import android.view.View;

class NavOpenDrawerClickListener implements View.OnClickListener {
    final BackStackChangeListener listener;
    NavOpenDrawerClickListener(BackStackChangeListener backStackChangeListener) {this.listener=backStackChangeListener;}

    @Override
    public void onClick(View view) {
        this.listener.activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
