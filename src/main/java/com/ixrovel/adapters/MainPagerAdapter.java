/*
 * Supplies the main screen's tab fragments: titles decides how many tabs exist and their labels,
 * and getItem builds a new fragment for each position. Being a FragmentStatePagerAdapter, it can
 * destroy off-screen fragments, keeping only their saved state, and call getItem again to rebuild
 * them.
 */
package com.ixrovel.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrovel.music.browse.AlbumsFragment;
import com.ixrovel.music.browse.ArtistsFragment;
import com.ixrovel.music.browse.MediaListFragment;
import com.ixrovel.music.browse.SongsFragment;
import com.ixrovel.music.genres.GenresFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    String[] titles;

    public MainPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    /**
     * Tab order is fixed: songs, artists, albums, playlists, genres. Any position above 4
     * returns null, so titles must hold at most five entries.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SongsFragment();
                break;
            case 1:
                fragment = new ArtistsFragment();
                break;
            case 2:
                fragment = new AlbumsFragment();
                break;
            case 3:
                fragment = MediaListFragment.newInstance();
                break;
            case 4:
                fragment = GenresFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The tab count follows titles alone; with three titles only songs, artists and albums
        // appear.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be ordered to match the switch in getItem.
        return titles[position];
    }

}
