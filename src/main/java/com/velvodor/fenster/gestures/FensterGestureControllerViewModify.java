/*
 * Combines the swipe callbacks of the plain gesture view with a second, independent handler that
 * turns one-finger drags into seeking or music-volume changes. Each event goes through detectSwipe
 * and then handleSeekAndVolume. The second handler keeps its own down point, picks seek or volume
 * on the first MOVE past THRESHOLD, and keeps that choice until UP. Seeking reads and moves the
 * player through MediaControllerListener, while volume goes straight to AudioManager, and two
 * dialogs built on first use show the value during the drag. A static Timer is cancelled when a
 * drag first passes THRESHOLD and restarted on every UP.
 */
package com.velvodor.fenster.gestures;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvodor.fenster.R;
import com.velvodor.fenster.controller.JCUtils;
import com.velvodor.fenster.play.ScaleListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses the same swipe detection as FensterGestureControllerView. It adds handleSeekAndVolume, which maps
 * horizontal drags to seeking and vertical drags to music volume, each shown in its own dialog.
 */
@SuppressWarnings({"ALL", "SameParameterValue", "IntegerDivisionInFloatingPointContext", "FieldCanBeLocal", "unused", "WeakerAccess"})
public class FensterGestureControllerViewModify extends View {
    // Player states compared against currentState; this class tests only PLAYING and ERROR.
    public static final int CURRENT_STATE_ERROR = -1;
    public static final int CURRENT_STATE_IDLE = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARED = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSED = 4;
    public static final int CURRENT_STATE_PLAYBACK_COMPLETED = 5;


    private float downY;
    private float downX;
    private float upX;
    private float upY;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_SEEK = 3;

    /**
     * For rels gesture handler
     */
    private int mTouchAction = TOUCH_NONE;
    private float mTouchY = -1f, mTouchX = -1f;
    private float mInitTouchY;
    private int mSurfaceYDisplayRange; // The notional spread of mSurfaceView y-axis span over the screen
    private int mTouchControls = 0;

    private ScaleGestureDetector gestureDetector;

    private FensterEventsListener listener;

    private MediaControllerListener mediaControllerListener;


    public FensterGestureControllerViewModify(Context context) {
        super(context);
    }

    public FensterGestureControllerViewModify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FensterGestureControllerViewModify(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);
        setFocusable(true);
    }

    /**
     * Runs the swipe detection and then handleSeekAndVolume on every touch; a throwing listener is logged,
     * and the other handler still runs. Always true, so MOVE and UP keep coming after DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            detectSwipe(event);
        } catch (Exception e) {
            Log.e("TOUCh EVENT  ", e.toString());
        }
        try {
            handleSeekAndVolume(event);
        } catch (Exception e) {
            Log.e("TOUCh EVENT  ", e.toString());
        }
        return true;
    }

    static final int MIN_DISTANCE = 100;

    // Reports swipes and scrolls only. Taps are left to handleSeekAndVolume, which knows whether
    // the drag turned into a seek or a volume change.
    private boolean detectSwipe(MotionEvent event) {

        DisplayMetrics screen = new DisplayMetrics();

        if (mSurfaceYDisplayRange == 0)
            mSurfaceYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);

        float y_changed = 0, x_changed = 0;
        if (mTouchX != -1f && mTouchY != -1f) {
            y_changed = event.getRawY() - mTouchY;
            x_changed = event.getRawX() - mTouchX;
        }
        // coef is the gradient's move to determine a neutral zone
        float coef = Math.abs(y_changed / x_changed);
        float xgesturesize = ((x_changed / screen.xdpi) * 2.54f);
        float delta_y = Math.max(1f, (Math.abs(mInitTouchY - event.getRawY()) / screen.xdpi + 0.5f) * 2f);
        boolean consumeEvent = false;
        switch (event.getAction()) {

            // Handle pointers down
            case MotionEvent.ACTION_DOWN:
                //FINGER DOWN, RECORD WHERE Y WAS.
                downX = event.getX();
                downY = event.getY();
                consumeEvent = true;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // Offsets are the down point minus the current point, so a positive x is a move
                // toward smaller X reported as onSwipeRight, and a positive y is an upward move
                // reported as onSwipeTop.
                float x = downX - moveX;
                float y = downY - moveY;

                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) > MIN_DISTANCE) {
                        // left or right
                        listener.onHorizontalScroll(event, x);
                        if (x > 0) {
                            listener.onSwipeRight();
                            consumeEvent = true;
                            break;
                        } else if (x < 0) {
                            listener.onSwipeLeft();
                            consumeEvent = true;
                            break;
                        }
                    } else {
                        Log.e("@Alex Move", "Horizontal Swipe was only " + Math.abs(x) + " long, need at least " + MIN_DISTANCE);
                        consumeEvent = false;
                        break;
                    }
                } else {
                    if (Math.abs(y) > MIN_DISTANCE) {

                        //vertical
                        int width = getWidth();
                        int mid = width / 2;
                        // The half is chosen by the down point, not the current one, so a drag
                        // that crosses the middle keeps its side.
                        if (downX < mid) {
                            listener.onVerticalScrollLeft(event, y);
                        } else {
                            listener.onVerticalScroll(event, y);
                        }
                        if (y < 0) {
                            listener.onSwipeBottom();
                            consumeEvent = true;
                            break;
                        } else if (y > 0) {
                            listener.onSwipeTop();
                            consumeEvent = true;
                            break;
                        }
                    } else {
                        Log.e("@Alex Move", "Vertical Swipe was only " + Math.abs(y) + " long, need at least " + MIN_DISTANCE);
                        consumeEvent = false;
                        break;
                    }
                }

                if (mTouchAction != TOUCH_SEEK && coef > 2) {
                    if (Math.abs(y_changed / mSurfaceYDisplayRange) < 0.05)
                        break;
                    // Always remember the last pos
                    mTouchY = event.getRawY();
                    mTouchX = event.getRawX();
                    // Brightness (not if the user is seeking)
                    if (mTouchControls != TOUCH_VOLUME && (int) mTouchX <= screen.widthPixels * 3 / 5 && (int) mTouchX < screen.widthPixels * 2 / 5) {
                        listener.doBrightnessTouch(y_changed);
                    }
                }
                // falls through to the ACTION_UP handling

            // Handle pointers up
            case MotionEvent.ACTION_UP:

                float upXs = event.getX();
                float upYs = event.getY();

                float xs = downX - upXs;
                float ys = downY - upYs;

                // On UP, a move past MIN_DISTANCE on its dominant axis fires the swipe callbacks
                // once more, after any that fired during MOVE.
                if (Math.abs(xs) > Math.abs(ys)) {
                    if (Math.abs(xs) > MIN_DISTANCE) {
                        // left or right
                        listener.onHorizontalScroll(event, xs);
                        if (xs > 0) {
                            listener.onSwipeRight();
                            consumeEvent = true;
                        } else if (xs < 0) {
                            listener.onSwipeLeft();
                            consumeEvent = true;
                        }
                    } else {
                        // Tap event, which handleSeekAndVolume reports
                        Log.e("@Alex", "Horizontal Swipe was only " + Math.abs(xs) + " long, need at least " + MIN_DISTANCE);
                        consumeEvent = false;
                    }
                } else {
                    if (Math.abs(ys) > MIN_DISTANCE) {

                        //vertical
                        int width = getWidth();
                        int mid = width / 2;
                        if (downX < mid) {
                            listener.onVerticalScrollLeft(event, ys);
                        } else {
                            listener.onVerticalScroll(event, ys);
                        }
                        if (ys < 0) {
                            listener.onSwipeBottom();
                            consumeEvent = true;
                        } else if (ys > 0) {
                            listener.onSwipeTop();
                            consumeEvent = true;
                        }

                    } else {
                        // Tap event, which handleSeekAndVolume reports
                        Log.e("@Alex", "Vertical Swipe was only " + Math.abs(ys) + " long, need at least " + MIN_DISTANCE);
                        consumeEvent = false;
                    }
                }

                break;
        }

        return consumeEvent;
    }


    // Must be set before a gesture can end in a swipe or a tap, since both handlers call it
    // without a null check and onTouchEvent only logs what they throw.
    public void setFensterEventsListener(FensterEventsListener listener) {
        this.listener = listener;
    }

    // Supplies the player; getDuration and getCurrentPositionWhenPlaying read it on every seek
    // step, and UP seeks through it.
    public void setMediaEventsListener(MediaControllerListener mediaControllerListener) {
        this.mediaControllerListener = mediaControllerListener;
    }

    // Each call replaces any earlier detector. Until the first call, onTouchEvent skips scale
    // detection.
    public void setScaleEntsListener(ScaleListener listener) {
        gestureDetector = new ScaleGestureDetector(getContext(), new MyScaleGestureListener(listener));
    }


    // Starts as CURRENT_STATE_ERROR, which blocks seek gestures and keeps the progress task from
    // reading the player until the field is set to another state.
    public int currentState = CURRENT_STATE_ERROR;
    // Starts as SCREEN_WINDOW_FULLSCREEN, which handleSeekAndVolume requires before any seek or volume
    // gesture can begin.
    public int currentScreen = SCREEN_WINDOW_FULLSCREEN;
    // Bound to the main looper, so work posted from the timer thread runs on the UI thread.
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    // Pixels a finger must move from the down point before handleSeekAndVolume commits to a seek or a
    // volume change.
    public static final int THRESHOLD = 80;
    protected Dialog mVolumeDialog;
    // Music volume read when volume mode starts. Each MOVE sets the volume relative to this value,
    // not to the previous step, so the result depends only on the total drag distance.
    protected int mGestureDownVolume;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected ProgressBar mDialogVolumeProgressBar;
    protected Dialog mProgressDialog;
    protected AudioManager mAudioManager;
    protected ProgressBar mDialogProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    TextView content;
    protected ImageView mDialogIcon;
    protected ProgressTimerTask mProgressTimerTask;
    protected boolean mTouchingProgressBar;
    // Static, so every instance of this view shares one timer, and starting it in one view cancels
    // the timer another view started.
    protected static Timer UPDATE_PROGRESS_TIMER;
    protected float mDownX;
    protected float mDownY;
    protected int mDownPosition;
    // Last seek target computed during MOVE. UP seeks to this value, so the final MOVE before UP
    // decides it.
    protected int mSeekTimePosition;
    protected int mScreenWidth;
    protected int mScreenHeight;


    {
        // Runs right after View's constructor, so getContext() is already usable. The screen size
        // is read once here and scales every later seek and volume step.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }


    private void handleSeekAndVolume(MotionEvent event) {
        float xPosition = event.getX();
        float yPosition = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchingProgressBar = true;
                mDownX = xPosition;
                mDownY = yPosition;
                // Clearing both flags on each DOWN lets every gesture choose its mode afresh.
                mChangeVolume = false;
                mChangePosition = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Here the delta is the current point minus the down point, the opposite sign from
                // detectSwipe, so a positive deltaX means a rightward drag.
                float deltaX = xPosition - mDownX;
                float deltaY = yPosition - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // A mode is chosen at most once per gesture and only in full screen. When both
                // offsets exceed THRESHOLD, horizontal wins: dx 90 with dy 120 becomes a seek,
                // because absDeltaX >= 80 is tested first.
                if (currentScreen == SCREEN_WINDOW_FULLSCREEN && !mChangePosition && !mChangeVolume && (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD)) {
                    cancelProgressTimer();
                    if (absDeltaX >= THRESHOLD) {
                        // In the error state nothing is chosen, so the same test runs again on the
                        // next MOVE. A drag becomes a volume change only while its horizontal
                        // offset stays under THRESHOLD.
                        if (currentState != CURRENT_STATE_ERROR) {
                            mChangePosition = true;
                            // The start point comes from getCurrentPositionWhenPlaying, which
                            // gives the player position only in CURRENT_STATE_PLAYING and 0
                            // otherwise.
                            mDownPosition = getCurrentPositionWhenPlaying();
                        }
                    } else {
                        mChangeVolume = true;
                        mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                if (mChangePosition) {
                    int totalTimeDuration = getDuration();
                    // A drag across the full screen width moves by the whole duration. Example:
                    // duration 200000, width 1080 and deltaX 540 give mDownPosition + 100000. The
                    // result is then capped at the duration.
                    mSeekTimePosition = (int) (mDownPosition + deltaX * totalTimeDuration / mScreenWidth);
                    if (mSeekTimePosition > totalTimeDuration) {
                        mSeekTimePosition = totalTimeDuration;
                    }
                    String seekTime = JCUtils.stringForTime(mSeekTimePosition);
                    String totalTime = JCUtils.stringForTime(totalTimeDuration);
                    showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
                }
                if (mChangeVolume) {
                    // Negated so that an upward drag raises the volume.
                    deltaY = -deltaY;
                    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // A drag of one third of the screen height covers the full range. Example: max
                    // 15, height 1920 and a 640-pixel upward drag give 15 * 640 * 3 / 1920 = 15
                    // steps. Flags 0 keep the system volume UI hidden.
                    int deltaVolume = (int) (max * deltaY * 3 / mScreenHeight);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaVolume, 0);
                    // The starting share uses integer division. Volume 7 of 15 gives 7 * 100 / 15
                    // = 46, plus 640 * 300 / 1920 = 100 for the drag above, so 146 is passed to
                    // the dialog as it stands.
                    int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);

                    showVolumeDialog(-deltaY, volumePercent);
                }

                break;
            case MotionEvent.ACTION_UP:
                mTouchingProgressBar = false;
                if (mChangePosition) {
                    int duration = getDuration();
                    // A duration of 0 is replaced by 1 so the division cannot fail. For example, a
                    // target of 100000 in 200000 gives 50.
                    int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                    mediaControllerListener.getMediaPlayer().seekTo(mSeekTimePosition);
                    mediaControllerListener.updatePlayerProgress(progress);
                    dismissProgressDialog();
                }
                if (mChangeVolume) {
                    dismissVolumeDialog();
                }
                // A gesture that never entered either mode, including any drag that stayed under
                // THRESHOLD, is reported as a tap.
                if (mChangePosition || mChangeVolume) {
                } else {
                    listener.onTap();
                }
                // The timer restarts after every gesture, whether it was a tap or a drag.
                startProgressTimer();
                break;
        }
    }


    // Builds the dialog on first use and reuses it afterwards. The three window flags keep it from
    // taking focus or touches, so the drag keeps reaching this view while the dialog is shown.
    public void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_volume_dialog_m, null);
            mDialogVolumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_progressbar);
            content = (TextView) localView.findViewById(R.id.textViewValume);
            mVolumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mVolumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        mDialogVolumeProgressBar.setProgress(volumePercent);
        // Shows the bar's stored progress rather than volumePercent, so any clamping that
        // ProgressBar applies to its range also appears in the text.
        content.setText("" + mDialogVolumeProgressBar.getProgress());

    }

    public void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    // Returns 0 when the player throws IllegalStateException. The seek formula then adds no
    // offset, and the UP percentage divides by 1.
    public int getDuration() {
        int duration = 0;
        try {
            duration = mediaControllerListener.getMediaPlayer().getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    // Cancels first and then makes a new Timer and task, because a cancelled java.util.Timer
    // cannot schedule again. The task runs at once and then every 300 ms on the timer's own
    // thread.
    public void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    // Runs on the Timer thread. It reads the player only while currentState is PLAYING, and it
    // posts to the main thread through mHandler.
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                int position = getCurrentPositionWhenPlaying();
                int duration = getDuration();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }
    }

    // Gives 0 outside CURRENT_STATE_PLAYING, or when the player throws IllegalStateException.
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (currentState == CURRENT_STATE_PLAYING) {
            try {
                position = mediaControllerListener.getMediaPlayer().getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    // Built once and reused, like the volume dialog. Its content view is turned 90 degrees, and
    // the window sits at the right edge, vertically centred and offset by half of the dimension
    // value.
    private void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_progress_dialog, null);
            View contentView = localView.findViewById(R.id.content);
            contentView.setRotation(90f);

            mDialogProgressBar = ((ProgressBar) localView.findViewById(R.id.duration_progressbar));
            mDialogSeekTime = ((TextView) localView.findViewById(R.id.tv_current));
            mDialogTotalTime = ((TextView) localView.findViewById(R.id.tv_duration));
            mDialogIcon = ((ImageView) localView.findViewById(R.id.duration_image_tip));
            mProgressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            mProgressDialog.setContentView(localView);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mProgressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            localLayoutParams.x = getResources().getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top) / 2;// 距离右边的距离
            mProgressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);
        // Guards against a zero or negative duration; otherwise the bar shows the target as a
        // percentage, so 50000 of 200000 gives 25.
        mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : seekTimePosition * 100 / totalTimeDuration);
        // The icon follows the drag direction since the down point: a rightward drag shows the
        // forward icon, and a zero or leftward offset shows the backward one.
        if (deltaX > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.jc_forward_icon);
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.jc_backward_icon);
        }
    }

}
