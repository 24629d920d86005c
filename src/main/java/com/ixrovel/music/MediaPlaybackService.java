/*
 * Holds a play queue of MediaStore audio ids and drives one SimpleExoPlayer through it. Clients
 * bind and get the instance through ServiceBinder, or start the service with an EXTRA_LIST intent
 * that calls open. Every queue or track change ends in queueChanged, which copies the queue into
 * MusicPlayer.queue and broadcasts META_CHANGED to this package only. playTrack is the only place
 * that loads a file into the player. queuePosition is -1 exactly when the queue is empty and is
 * otherwise a valid index into it.
 */
package com.ixrovel.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixrovel.reciever.JackPlugReceiver;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

/**
 * Bound service that plays a queue of MediaStore audio ids with ExoPlayer. Every change of the
 * play state is announced with PLAYSTATE_CHANGED and every change of the track or the queue with
 * META_CHANGED. The headset receiver lives as long as the service, because ACTION_HEADSET_PLUG
 * only reaches receivers registered at run time.
 */
public class MediaPlaybackService extends Service {

    public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
    public static final String META_CHANGED = "com.android.music.metachanged";
    /**
     * Extras of a start intent sent by MusicPlayer while no service is bound.
     */
    static final String EXTRA_LIST = "list";
    static final String EXTRA_POSITION = "position";

    /**
     * Every onBind returns this same binder, so all clients reach this one instance.
     */
    private final IBinder binder = new ServiceBinder();
    private final Random random = new Random();
    private SimpleExoPlayer player;
    private BroadcastReceiver headsetReceiver;
    /**
     * Never null. getQueue hands out a clone, so outside code cannot change it.
     */
    private long[] queue = new long[0];
    private int queuePosition = -1;
    /**
     * Set by playTrack from MediaStore; null while the queue is empty or the track's row is
     * missing.
     */
    private String trackName;
    private String artistName;

    public class ServiceBinder extends Binder {
        public MediaPlaybackService getService() {
            return MediaPlaybackService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new PlayerStateListener(this));
        headsetReceiver = new JackPlugReceiver();
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_LIST)) {
            open(intent.getLongArrayExtra(EXTRA_LIST), intent.getIntExtra(EXTRA_POSITION, 0));
        }
        // With START_NOT_STICKY, the system does not recreate the service to redeliver this intent
        // if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(headsetReceiver);
        player.release();
        // Clears the shared reference only if it still points here, so a different instance that
        // was set meanwhile is kept.
        if (MusicPlayer.service == this) {
            MusicPlayer.service = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the queue and plays it from position. An empty list stops and empties the queue.
     */
    public void open(long[] list, int position) {
        // Cloned so that later changes to the caller's array leave the queue alone; a null list
        // throws here.
        queue = list.clone();
        if (queue.length == 0) {
            player.stop();
            queuePosition = -1;
            trackName = artistName = null;
            queueChanged();
            // Both broadcasts go out because the queue and the play state change together.
            notifyChange(PLAYSTATE_CHANGED);
            return;
        }
        // The position is clamped to the queue: 7 on a 5-track queue plays index 4, and -2 plays
        // index 0.
        playTrack(Math.max(0, Math.min(position, queue.length - 1)));
    }

    /**
     * Appends to the end of the queue. What plays keeps playing; an empty queue starts playing.
     */
    public void enqueue(long[] list) {
        // copyOf pads the new tail with zeros, and arraycopy then fills it from list, so [1,2]
        // plus [3] gives [1,2,3].
        long[] joined = Arrays.copyOf(queue, queue.length + list.length);
        System.arraycopy(list, 0, joined, queue.length, list.length);
        if (queue.length == 0) {
            // open clones joined and plays index 0, and playTrack inside it already sends
            // queueChanged.
            open(joined, 0);
        } else {
            queue = joined;
            queueChanged();
        }
    }

    public boolean isPlaying() {
        int state = player.getPlaybackState();
        // playWhenReady alone is not enough, as it can stay true while the player is idle or has
        // ended with no sound.
        return player.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    public void play() {
        if (queuePosition < 0) {
            return;
        }
        // In STATE_ENDED, play alone would not restart the track, so it is first moved back to 0.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        // STATE_IDLE follows stop or a failed load, and the player needs prepare before it will
        // play again.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.play();
    }

    public void pause() {
        player.pause();
    }

    /**
     * Stops and rewinds the current track; the queue stays.
     */
    public void stop() {
        player.pause();
        player.seekTo(0);
    }

    public void setQueuePosition(int position) {
        // Out-of-range positions are ignored here rather than clamped as in open.
        if (position >= 0 && position < queue.length) {
            playTrack(position);
        }
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    public long[] getQueue() {
        // A copy, so callers cannot change the queue through it.
        return queue.clone();
    }

    public long getAudioId() {
        return queuePosition >= 0 ? queue[queuePosition] : -1;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public long position() {
        return player.getCurrentPosition();
    }

    public long duration() {
        // ExoPlayer reports an unknown duration as a negative constant, so 0 is returned then.
        return Math.max(0, player.getDuration());
    }

    public void seek(long positionMs) {
        player.seekTo(Math.max(0, positionMs));
    }

    /**
     * Goes back one track; the first track starts again.
     */
    public void prev() {
        // At index 0 the current track restarts instead of wrapping to the last one.
        if (queuePosition > 0) {
            playTrack(queuePosition - 1);
        } else {
            seek(0);
        }
    }

    /**
     * Goes on one track, from the last back to the first; shuffle picks a random other track.
     */
    public void next(boolean shuffle) {
        if (queue.length == 0) {
            return;
        }
        if (shuffle && queue.length > 1) {
            // Draws one of queue.length - 1 slots and steps over the current index, so the current
            // track is never picked again. With 4 tracks at position 1, draws 0, 1 and 2 play
            // tracks 0, 2 and 3.
            int other = random.nextInt(queue.length - 1);
            playTrack(other >= queuePosition ? other + 1 : other);
        } else {
            // Wraps around: on a 3-track queue at index 2, this plays index 0.
            playTrack((queuePosition + 1) % queue.length);
        }
    }

    public void moveQueueItem(int from, int to) {
        // Out-of-range indexes, or from equal to to, leave the queue unchanged and send no
        // broadcast.
        if (from < 0 || to < 0 || from >= queue.length || to >= queue.length || from == to) {
            return;
        }
        long id = queue[from];
        if (from < to) {
            // When from < to, the items after from shift one slot left, so moving 0 to 2 in
            // [a,b,c,d] gives [b,c,a,d]. Otherwise the items from to onward shift one slot right.
            System.arraycopy(queue, from + 1, queue, from, to - from);
        } else {
            System.arraycopy(queue, to, queue, to + 1, from - to);
        }
        queue[to] = id;
        // Keeps queuePosition on the same track: with [a,b,c,d] playing c at 2, moving 0 to 3
        // gives [b,c,d,a] and c is now at 1.
        if (queuePosition == from) {
            queuePosition = to;
        } else if (from < queuePosition && to >= queuePosition) {
            queuePosition--;
        } else if (from > queuePosition && to <= queuePosition) {
            queuePosition++;
        }
        queueChanged();
    }

    public void removeQueueItem(int position) {
        if (position < 0 || position >= queue.length) {
            return;
        }
        long[] rest = new long[queue.length - 1];
        System.arraycopy(queue, 0, rest, 0, position);
        // Copies the items before and after the gap, so removing 1 from [a,b,c] gives [a,c].
        System.arraycopy(queue, position + 1, rest, position, rest.length - position);
        if (position == queuePosition) {
            // The playing track is gone: the one after it takes its place.
            boolean wasPlaying = isPlaying();
            queue = rest;
            if (rest.length == 0) {
                // An empty queue goes through open, so the player stops and queuePosition becomes
                // -1.
                open(rest, 0);
            } else {
                // When the removed track was the last one, min picks the new last track; otherwise
                // the track that followed now sits at this index.
                playTrack(Math.min(position, rest.length - 1));
                player.setPlayWhenReady(wasPlaying);
            }
            return;
        }
        // Removing an earlier item moves the playing track down one index; removing a later item
        // leaves it where it is.
        if (position < queuePosition) {
            queuePosition--;
        }
        queue = rest;
        queueChanged();
    }

    /**
     * Drops every occurrence of these ids from the queue.
     */
    public void removeTracks(long[] ids) {
        // Walks from the end so that removals never shift indexes not yet visited. The break stops
        // after the first match, since the item at i is gone.
        for (int i = queue.length - 1; i >= 0; i--) {
            for (long id : ids) {
                if (queue[i] == id) {
                    removeQueueItem(i);
                    break;
                }
            }
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Called by PlayerStateListener when a track has played to its end: the next track plays,
     * and after the last one playback stops at the start of that track.
     */
    void onTrackEnded() {
        // Unlike next, this does not wrap to index 0 after the last track.
        if (queuePosition < queue.length - 1) {
            playTrack(queuePosition + 1);
        } else {
            player.pause();
            player.seekTo(0);
        }
    }

    void notifyChange(String what) {
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
    }

    private void queueChanged() {
        // MusicPlayer.queue gets its own copy, or null when the queue is empty.
        MusicPlayer.queue = queue.length > 0 ? queue.clone() : null;
        notifyChange(META_CHANGED);
    }

    /**
     * Loads queue[position] from its MediaStore file and starts it.
     */
    private void playTrack(int position) {
        // Set before the lookup, so META_CHANGED listeners see the new index even when the file is
        // missing.
        queuePosition = position;
        String path = null;
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(queue[position])}, null);
        // Cleared first so that a missing row leaves no names from the previous track.
        trackName = artistName = null;
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
                trackName = c.getString(1);
                artistName = c.getString(2);
            }
            c.close();
        }
        if (path != null) {
            // The DATA path is played as a file Uri; setMediaItem replaces whatever was loaded
            // before.
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
            player.prepare();
            player.play();
        } else {
            // With no row or path, the player stops while queuePosition stays on this index with
            // null names.
            player.stop();
        }
        queueChanged();
    }
}
