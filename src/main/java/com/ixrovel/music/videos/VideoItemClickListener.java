/*
 * Routes list taps to VideosFragment.playVideo.
 */
package com.ixrovel.music.videos;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row plays that video.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideosFragment fragment;

    VideoItemClickListener(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the adapter position, which equals the cursor row because the fragment's
        // list adds no header views.
        fragment.playVideo(position);
    }
}
