/*
 * Drives the now-playing screen from the MediaPlaybackService held in MusicPlayer.service, read
 * again on every refresh. A receiver, registered from onStart to onStop, calls refresh on track
 * and play-state broadcasts. refresh updates the labels and the album art page, and on a track
 * change it rebuilds the queue list from service.getQueue(). Button listeners and the queue's
 * touch callbacks call the service directly. The dragging flag ties onRowSelected, refresh and
 * onRowClear together: while it is set, broadcasts leave the queue list alone, and the list is
 * rebuilt once when the row is let go.
 */
package com.ixrovel.music.browse;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.adapters.AlbumArtPagerAdapter;
import com.ixrovel.adapters.TrackListAdapter;
import com.ixrovel.callbacks.RecyclerTouchCallback;
import com.ixrovel.listeners.TrackTouchHelperCallback;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.RepeatingImageButton;
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout;
import com.ixrovel.utils.PlaybackConstants;
import com.ixrovel.utils.PlaybackSession;

/**
 * Player screen: the playing song's title and artist, the queue's album art in a pager, the
 * playback buttons, and a sliding panel with the queue, where a tap plays a row, the drag handle
 * reorders and a swipe removes.
 */
public class PlayerFragment extends Fragment implements RecyclerTouchCallback {

    /**
     * Implemented by the host activity; told of the actions picked in the player's menu.
     */
    public interface PlayerCallback {
        void onActionSelected(int actionId);
    }

    /**
     * Milliseconds between two repeats of a held rewind or forward button.
     */
    static final long SCAN_INTERVAL_MS = 250;
    /**
     * Each repeat moves this far in the first second held, twice as far in the second, and so on.
     */
    static final long SCAN_STEP_MS = 500;

    /**
     * A copy of MusicPlayer.service; it is null when no service is bound, so every use checks it
     * first.
     */
    MediaPlaybackService service;
    ViewPager pager;
    /**
     * The inflated root view itself, kept in a public field.
     */
    public SlidingUpPanelLayout slidingUpPanel;
    TextView titleView;
    TextView artistView;
    Button playPauseButton;
    /**
     * Kept so scan can tell rewind from forward, since both buttons share RepeatStepListener.
     */
    RepeatingImageButton rewindButton;
    RecyclerView queueView;
    TrackListAdapter queueAdapter;
    /**
     * Created together with the queue adapter in refreshQueue, so it is null until the queue first
     * loads.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * True while a queue row is dragged; the queue is reloaded once it is let go.
     */
    boolean dragging;
    /**
     * A single instance, so the object unregistered in onStop is the same one registered in
     * onStart.
     */
    private final PlayerStateReceiver stateReceiver = new PlayerStateReceiver(this);

    public static PlayerFragment newInstance() {
        return new PlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // This may be null here; onStart reads it again through refresh.
        service = MusicPlayer.service;
        slidingUpPanel = (SlidingUpPanelLayout) view;
        titleView = (TextView) view.findViewById(R.id.player_title);
        artistView = (TextView) view.findViewById(R.id.player_artist);
        pager = (ViewPager) view.findViewById(R.id.player_art_pager);
        playPauseButton = (Button) view.findViewById(R.id.player_play_pause);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        view.findViewById(R.id.player_previous).setOnClickListener(new PreviousClickListener(this));
        view.findViewById(R.id.player_next).setOnClickListener(new NextClickListener(this));
        view.findViewById(R.id.player_shuffle).setOnClickListener(new ShuffleClickListener(this));
        view.findViewById(R.id.player_stop).setOnClickListener(new StopClickListener(this));
        rewindButton = (RepeatingImageButton) view.findViewById(R.id.player_rewind);
        // Both scan buttons repeat every SCAN_INTERVAL_MS while held.
        rewindButton.setRepeatListener(new RepeatStepListener(this), SCAN_INTERVAL_MS);
        ((RepeatingImageButton) view.findViewById(R.id.player_forward))
                .setRepeatListener(new RepeatStepListener(this), SCAN_INTERVAL_MS);
        queueView = (RecyclerView) view.findViewById(R.id.player_queue);
        queueView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(MediaPlaybackService.META_CHANGED);
        filter.addAction(MediaPlaybackService.PLAYSTATE_CHANGED);
        // From API 33, a receiver registered at runtime must state whether other apps may send to
        // it. RECEIVER_NOT_EXPORTED limits it to this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(stateReceiver, filter);
        }
        // Broadcasts sent while the fragment was stopped were missed, so everything is redrawn,
        // the queue included.
        refresh(true);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, pairing with the registration in onStart.
        getActivity().unregisterReceiver(stateReceiver);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (queueAdapter != null && queueAdapter.getCursor() != null) {
            // The queue cursor is built here rather than by a loader, so this fragment closes it
            // when its views go.
            queueAdapter.getCursor().close();
        }
        // Cleared so that refreshQueue builds a new adapter and touch helper for the next view.
        queueAdapter = null;
        // Without this, a drag cut short by the view going away would keep queue refreshes
        // blocked.
        dragging = false;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_player, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the equalizer item is passed to the host, and only when the host implements
        // PlayerCallback; other items get the default handling.
        if (item.getItemId() == R.id.action_equalizer && getActivity() instanceof PlayerCallback) {
            ((PlayerCallback) getActivity()).onActionSelected(R.id.action_equalizer);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the service's current track, play state and album art page, and with queueChanged the
     * queue (a play state change leaves the list, and a row being swiped, alone). Without a bound
     * service the screen stays as it is.
     */
    void refresh(boolean queueChanged) {
        service = MusicPlayer.service;
        // getView is null before onCreateView and after onDestroyView, and the view fields then
        // belong to no live view.
        if (service == null || getView() == null) {
            return;
        }
        titleView.setText(service.getTrackName());
        artistView.setText(service.getArtistName());
        playPauseButton.setText(service.isPlaying() ? R.string.player_pause : R.string.player_play);
        // The pager adapter is created once and refreshed after that, so the pager keeps its
        // state.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new AlbumArtPagerAdapter(getActivity()));
        } else {
            ((AlbumArtPagerAdapter) pager.getAdapter()).refresh();
        }
        // The page index is the queue position; the third queue entry shows page 2.
        pager.setCurrentItem(service.getQueuePosition());
        if (queueChanged && !dragging) {
            refreshQueue();
        }
    }

    /**
     * Reads the queue again; the row at the queue position is marked by the adapter.
     */
    void refreshQueue() {
        // Each call builds a new cursor over the service's queue ids.
        Cursor queue = new PlaybackSession(getActivity(), service.getQueue(),
                PlaybackConstants.DEFAULT_MODE);
        if (queueAdapter == null) {
            queueAdapter = new TrackListAdapter(getActivity(), queue, this);
            // With queueMode on, the playing row is marked by queue position instead of audio id.
            queueAdapter.queueMode = true;
            queueView.setAdapter(queueAdapter);
            itemTouchHelper = new ItemTouchHelper(new TrackTouchHelperCallback(queueAdapter, this));
            itemTouchHelper.attachToRecyclerView(queueView);
        } else {
            queueAdapter.changeCursor(queue);
        }
    }

    void togglePlayPause() {
        if (service != null) {
            if (service.isPlaying()) {
                service.pause();
            } else {
                service.play();
            }
        }
    }

    void playNext() {
        if (service != null) {
            service.next(false);
            // The pager moves at once instead of waiting for the track broadcast.
            pager.setCurrentItem(service.getQueuePosition());
        }
    }

    void stopPlayback() {
        if (service != null) {
            service.stop();
        }
    }

    /**
     * Called while rewind or forward is held: each repeat moves the position back (rewind) or
     * forward by SCAN_STEP_MS for every started second held, kept within the track. The last call
     * on release (repeatCount -1) moves no further.
     */
    void scan(int repeatCount, long duration) {
        if (service == null || repeatCount < 0) {
            return;
        }
        // duration is how long the button has been held, in ms. Held for 2500 ms, 2500/1000 is 2,
        // so the step is 500*3 = 1500 ms.
        long step = SCAN_STEP_MS * (1 + duration / 1000);
        // Forward has no check of its own: when rewind is not held, the step goes forward.
        if (rewindButton != null && rewindButton.isHeld()) {
            step = -step;
        }
        // The target is clamped at 0: a 1500 ms rewind from 600 ms seeks to 0.
        long target = Math.max(0, service.position() + step);
        long end = service.duration();
        // When the duration is 0 or less, the target has no upper bound.
        service.seek(end > 0 ? Math.min(target, end) : target);
    }

    /**
     * A tap on a queue row plays it.
     */
    @Override
    public void onRowClick(int position) {
        if (service != null) {
            // The adapter position is used as the queue index.
            service.setQueuePosition(position);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition) {
        if (service != null) {
            // Each drag step is applied to the service as it happens, while the dragging flag
            // holds back the broadcast-driven reload.
            service.moveQueueItem(fromPosition, toPosition);
        }
    }

    /**
     * A row swiped away leaves the queue.
     */
    @Override
    public void onItemSwiped(int position) {
        if (service != null) {
            service.removeQueueItem(position);
        }
    }

    /**
     * The drag handle was touched: the row follows the finger.
     */
    @Override
    public void onRowSelected(RecyclerView.ViewHolder viewHolder) {
        // Set before the drag starts, so any broadcast during the drag skips refreshQueue.
        dragging = true;
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * A row was let go (after a drag or a swipe, or a touch of the handle); after a drag the
     * queue is read again, as its rows were only moved on screen.
     */
    @Override
    public void onRowClear(RecyclerView.ViewHolder viewHolder) {
        if (dragging) {
            dragging = false;
            // Rebuilds the list from the service, so the list matches the moves the service
            // applied.
            refreshQueue();
        }
    }
}
