/*
 * Click handler for the drawer header: it finds the drawer layout and closes the start drawer,
 * doing nothing if that drawer is already closed.
 */
package com.ixrovel.music.hamburger;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.ixrovel.music.R;

class DrawerToggleClickListener  implements View.OnClickListener {
    final MusicAppBaseActivity activity;

    DrawerToggleClickListener(MusicAppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
}
