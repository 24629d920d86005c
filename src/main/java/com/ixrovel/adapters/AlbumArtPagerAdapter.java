/*
 * Pages through the player's queue of track ids, one page per track, loading each track's album
 * art from the media store with Glide. Every page except the current queue position gets a play
 * overlay. Tapping a page's image goes to PlayTrackClickListener, which moves the queue there and
 * calls notifyDataSetChanged on this adapter. The queue is read in the constructor and re-read by
 * refresh or reloadTrackIds, so trackIds stays as it was until one of them runs. Each page's view
 * doubles as its key object, which isViewFromObject and destroyItem depend on.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

public class AlbumArtPagerAdapter extends PagerAdapter {

    private Activity activity;
    LayoutInflater inflater;

    /**
     * Queue snapshot taken from MusicPlayer.service; a page's position indexes straight into it,
     * and its length is the page count.
     */
    long[] trackIds;

    /**
     * The queue is read at construction, so MusicPlayer.service must already be non-null here.
     */
    public AlbumArtPagerAdapter(Activity activity) {

        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        trackIds = MusicPlayer.service.getQueue();
    }

    @Override
    public int getCount() {
        return trackIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the key, so identity comparison is
        // enough.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = inflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView5);
        ImageView play = (ImageView) view.findViewById(R.id.play);

        if (trackIds != null) {
            if (trackIds != null && trackIds.length > 0
                    && activity != null && !activity.isFinishing()) {
                // No load starts while the activity is finishing, because the Glide request is
                // bound to the activity.
                loadAlbumArt(trackIds[position], imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.ic_placeholder_big);
        }
        // The overlay shows only on pages other than the playing one; for example, with queue
        // position 2, page 0 gets the play icon and page 2 a transparent image. With no service,
        // every page is transparent.
        if (MusicPlayer.service != null && position != MusicPlayer.service.getQueuePosition()) {
            play.setImageResource(R.drawable.ic_play_circle_filled_white_48dp);
        } else {
            play.setImageResource(android.R.color.transparent);
        }
        imageView.setOnClickListener(new PlayTrackClickListener(this, position, play));
        container.addView(view);
        return view;
    }

    private void loadAlbumArt(long trackId, ImageView useImageView) {
        Uri artworkUri = Uri.parse("content://media/external/audio/media/" + trackId + "/albumart");
        // RGB_565 uses two bytes per pixel instead of four. thumbnail(0.3f) first shows a version
        // decoded at 30% size, and the placeholder covers the wait.
        Glide.with(activity).load(artworkUri).asBitmap().centerCrop().placeholder(R.drawable.ic_placeholder_big)
                .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.3f).into(useImageView);
    }

    /**
     * Unlike reloadTrackIds, this does nothing when the service is null.
     */
    public void refresh() {
        if (MusicPlayer.service != null) {
            trackIds = MusicPlayer.service.getQueue();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default is POSITION_UNCHANGED, so notifyDataSetChanged keeps pages
        // already built and only re-reads the count.
        return super.getItemPosition(object);
    }

    public void reloadTrackIds() {
        trackIds = MusicPlayer.service.getQueue();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added to the container.
        container.removeView((View) object);
    }
}
