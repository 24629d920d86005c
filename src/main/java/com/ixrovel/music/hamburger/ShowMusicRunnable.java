/*
 * Delayed drawer action for row 0 that switches the content to the music tabs screen.
 */
package com.ixrovel.music.hamburger;

class ShowMusicRunnable implements Runnable{
    final MusicAppBaseActivity activity;

    ShowMusicRunnable(MusicAppBaseActivity musicAppBaseActivity){activity=musicAppBaseActivity;}

    @Override
    public void run() {
        activity.showMusicFragment();
    }
}
