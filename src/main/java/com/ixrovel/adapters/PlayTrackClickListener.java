/*
 * Handles a tap on an album-art page. If that page is not the playing queue position, it moves the
 * queue there, notifies the pager adapter and clears the tapped page's play overlay.
 */
package com.ixrovel.adapters;

import android.view.View;
import android.widget.ImageView;

import com.ixrovel.music.MusicPlayer;

class PlayTrackClickListener implements View.OnClickListener {
    final AlbumArtPagerAdapter owner;
    final int position;
    final ImageView playIndicator;

    PlayTrackClickListener(AlbumArtPagerAdapter owner, int position, ImageView playIndicator) {
        this.owner = owner;
        this.position = position;
        this.playIndicator = playIndicator;
    }

    @Override
    public void onClick(View view) {
        // Tapping the page already playing does nothing.
        if (position != MusicPlayer.service.getQueuePosition()) {
            MusicPlayer.service.setQueuePosition(position);
            owner.notifyDataSetChanged();
            playIndicator.setImageResource(android.R.color.transparent);
        }
    }
}
