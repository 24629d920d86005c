/*
 * Builds the equalizer screen and drives the playback player's audio effects. onActivityCreated
 * binds the playback service and wires the sliders. The effects exist only after
 * EqualizerServiceConnection gets the player and calls loadEqualizer, so the handlers check for
 * null effects. Band slider progress is an offset from minBandLevel. Positions the user sets are
 * copied into MyApplication, and restoreBandProgress puts them back on create, on connect and on
 * resume. The helper listener classes work on this fragment's package-private fields.
 */
package com.ixrovel.music.browse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.MyApplication;
import com.ixrovel.music.R;
import com.ixrovel.utils.AudioEffectUtils;
import com.ixrovel.utils.PlaybackConstants;
import com.ixrovel.utils.PrefUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Equalizer screen: preset spinner, band seek bars, bass boost and virtualizer controls.
 */
@SuppressLint("NewApi") public class EqualizerFragment extends Fragment
    implements SeekBar.OnSeekBarChangeListener {

  /**
   * Replaced by each loadEqualizer call and null until the service connects.
   */
  public Equalizer equalizer;
  Virtualizer virtualizer;
  BassBoost bassBoost;
  View rootView;
  private VerticalSeekBar band50HzSeekBar;
  private VerticalSeekBar band130HzSeekBar;
  private VerticalSeekBar band320HzSeekBar;
  private VerticalSeekBar band800HzSeekBar;
  private VerticalSeekBar band2kHzSeekBar;
  private int band50HzLevel = 16;
  private int band130HzLevel = 16;
  private int band320HzLevel = 16;
  private int band800HzLevel = 16;
  private int band2kHzLevel = 16;
  Spinner presetSpinner;
  ArrayAdapter<String> presetAdapter;
  SwitchCompat customCheckBox;
  /**
   * Lower end of the equalizer's band level range, in millibels. It is set on connect and on
   * preset change; a slider's progress is the band level minus this value.
   */
  short minBandLevel;
  protected MediaPlaybackService service;

  SimpleExoPlayer player;

  /**
   * Session of the current player, set by loadEqualizer and passed to FeatureSettings by the
   * strength listeners.
   */
  int audioSessionId;
  /**
   * View ids of the band seek bars, in band order.
   */
  int bandSeekBarIds[] = new int[]{
      R.id.equalizer50Hz, R.id.equalizer130Hz, R.id.equalizer320Hz,
      R.id.equalizer800Hz, R.id.equalizer2kHz
  };

  /**
   * These flags start false, and only detectEffects sets them, from the device's list of available
   * effects.
   */
  private boolean equalizerSupported;

  private boolean presetReverbSupported;

  private boolean virtualizerSupported;
  /**
   * initBandSeekBars restores the saved virtualizer strength when either this flag or
   * virtualizerSupported is set.
   */
  private boolean virtualizerUuidMatched;

  private boolean bassBoostSupported;

  /**
   * The spinner adapter is built over this same list object, so loadEqualizer clears and refills
   * it rather than assigning a new one.
   */
  ArrayList<String> presetNames = new ArrayList<>();

  /**
   * Null until onActivityCreated, which is why setUserVisibleHint checks it before scrolling.
   */
  public ScrollView scrollView;

  public static EqualizerFragment newInstance() {
    return new EqualizerFragment();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Routes the hardware volume keys to the music stream while this screen's activity is shown.
    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

    rootView = inflater.inflate(R.layout.fragment_equalizer, container, false);

    return rootView;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    try {
      scrollView = rootView.findViewById(R.id.equalizerScrollView);

      // Effect setup waits for serviceConnection's callback; this method only finds the views and
      // attaches the listeners.
      MusicPlayer.bind(getActivity(), serviceConnection);
      presetSpinner = rootView.findViewById(R.id.reverb_spinner);
      presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));

      initBandSeekBars();
      ImageView btn = rootView.findViewById(R.id.savePreset);
      btn.setOnClickListener(new SavePresetClickListener(this));
    }
    catch (Exception e) {
      if (getActivity() != null) {
        Toast.makeText(getActivity(), "Equalizer not supported ...", Toast.LENGTH_SHORT).show();
      }
    }

    // Runs even when the wiring above failed. With no equalizer yet, the slider changes it causes
    // only move the sliders.
    restoreBandProgress();
  }

  /**
   * Lets go of the playback service bound in onActivityCreated.
   */
  @Override public void onDestroyView() {
    getActivity().unbindService(serviceConnection);
    super.onDestroyView();
  }

  /**
   * Maps a band slider id to its MyApplication field and ignores any other id. restoreBandProgress
   * reads these fields back, and the save-preset button persists them.
   */
  final void saveBandLevel(int bandSeekBarId, int progress) {
    if (bandSeekBarId == R.id.equalizer50Hz) {
      MyApplication.getInstance().band50HzProgress = progress;
    }
    else if (bandSeekBarId == R.id.equalizer130Hz) {
      MyApplication.getInstance().band130HzProgress = progress;
    }
    else if (bandSeekBarId == R.id.equalizer320Hz) {
      MyApplication.getInstance().band320HzProgress = progress;
    }
    else if (bandSeekBarId == R.id.equalizer800Hz) {
      MyApplication.getInstance().band800HzProgress = progress;
    }
    else if (bandSeekBarId == R.id.equalizer2kHz) {
      MyApplication.getInstance().band2kHzProgress = progress;
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser && scrollView != null) {
      // Posting runs the scroll from the view's message queue, after the work currently in
      // progress.
      scrollView.post(new ScrollToTopRunnable(this));
    }
  }

  /**
   * Saved virtualizer and bass boost strengths are put on their sliders before the listeners are
   * attached, so restoring them neither writes preferences nor touches an effect. The max of 1000
   * matches those effects' strength range. An exception at any step skips the rest and is only
   * logged.
   */
  private void initBandSeekBars() {
    try {
      band50HzSeekBar = rootView.findViewById(R.id.equalizer50Hz);
      band50HzSeekBar.setOnSeekBarChangeListener(this);
      band130HzSeekBar = rootView.findViewById(R.id.equalizer130Hz);
      band130HzSeekBar.setOnSeekBarChangeListener(this);
      band320HzSeekBar = rootView.findViewById(R.id.equalizer320Hz);
      band320HzSeekBar.setOnSeekBarChangeListener(this);
      band800HzSeekBar = rootView.findViewById(R.id.equalizer800Hz);
      band800HzSeekBar.setOnSeekBarChangeListener(this);
      band2kHzSeekBar = rootView.findViewById(R.id.equalizer2kHz);
      band2kHzSeekBar.setOnSeekBarChangeListener(this);


      virtualizerSeekBar = rootView.findViewById(R.id.virtualizer_seekbar);
      // Must run before the support flags are read below; otherwise the flags are still false and
      // the saved strengths aren't restored.
      detectEffects();

      virtualizerSeekBar.setMax(1000);
      if (virtualizerSupported || virtualizerUuidMatched) {

        int strength = PrefUtils.getInt(getActivity(), PlaybackConstants.VIRTUALIZER_STRENGTH);

        virtualizerSeekBar.setProgress(strength);
      }
      virtualizerSeekBar.setOnSeekBarChangeListener(new VirtualizerSeekListener(this));


      bassBoostSeekBar = rootView.findViewById(R.id.bass_boost_seekbar);
      bassBoostSeekBar.setMax(1000);
      if (bassBoostSupported) {

        int value = PrefUtils.getInt(getActivity(), PlaybackConstants.BASS_BOOST_STRENGTH);
        bassBoostSeekBar.setProgress(value);
      }
      bassBoostSeekBar.setOnSeekBarChangeListener(new BassBoostSeekListener(this));


    }
    catch (Exception e) {
      Log.e("ERROR BASS", e.toString());
    }
  }

  private void detectEffects() {
    try {
      AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
      for (int i = 0; i < effects.length; i++) {
          /*
          Detect virtualizer
           */
        if (effects[i].type.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER)) {
          virtualizerSupported = true;
          if (effects[i].uuid.equals(UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b"))) {
            virtualizerUuidMatched = true;
          }
        }

        else if (effects[i].type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST)) {
          bassBoostSupported = true;
        }


        else if (effects[i].type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER)) {

          equalizerSupported = true;
        }

        else if (effects[i].type.equals(AudioEffect.EFFECT_TYPE_PRESET_REVERB)) {
          presetReverbSupported = true;
        }
      }
    }
    catch (Exception e) {
      /*
       audio effect not supported ...
       */
    }
  }

  /**
   * Needs player to be set. The old equalizer is released before a new one is made, bass boost and
   * virtualizer are rebuilt the same way, and the preset names are added in index order, so a
   * spinner position equals a preset number.
   */
  @TargetApi(Build.VERSION_CODES.GINGERBREAD) final void loadEqualizer() {
    //Equalizer
    audioSessionId = player.getAudioSessionId();
    if (equalizer != null) {
      equalizer.release();
    }
    equalizer = AudioEffectUtils.createEqualizer(player);

    equalizer.setEnabled(true);


    initBassBoost(player.getAudioSessionId());
    initVirtualizer(player.getAudioSessionId());

    presetNames.clear();


    short numberOfPresets = equalizer.getNumberOfPresets();
    for (short i = 0; i < numberOfPresets; i++) {
      String presetName = equalizer.getPresetName(i);
      presetNames.add(presetName);
    }
  }

  /**
   * Each band slider id selects band 0 to 4, and the level applied is minBandLevel plus progress.
   * With a range of -1500..1500, progress 1800 sets 300. A failure on one band is swallowed. Only
   * user moves are copied into MyApplication, so programmatic setProgress calls from the restore
   * or from the connection never overwrite the stored positions.
   */
  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    if (equalizer != null) {
      Log.e("From User ", fromUser + "");

      if (seekBar.getId() == R.id.equalizer50Hz) {
        try {
          equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
        }
        catch (Exception e) {

        }
      }

      if (seekBar.getId() == R.id.equalizer130Hz) {

        try {
          equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
        }
        catch (Exception e) {

        }
      }

      if (seekBar.getId() == R.id.equalizer320Hz) {
        try {
          equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
        }
        catch (Exception e) {

        }
      }

      if (seekBar.getId() == R.id.equalizer800Hz) {
        try {
          equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
        }
        catch (Exception e) {

        }
      }

      if (seekBar.getId() == R.id.equalizer2kHz) {
        try {
          equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
        }
        catch (Exception e) {

        }
      }

      if (fromUser) {
        saveBandLevel(seekBar.getId(), progress);
      }
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }

  /**
   * A stored 0 counts as nothing to restore, so a band saved at the very bottom is left where it
   * is. Each setProgress that changes a value reaches onProgressChanged with fromUser false, which
   * sets the band level without saving it again.
   */
  final void restoreBandProgress() {
    // 50
    if (MyApplication.getInstance().band50HzProgress != 0) {
      SeekBar bar = rootView.findViewById(R.id.equalizer50Hz);
      bar.setProgress(MyApplication.getInstance().band50HzProgress);
    }

    // 130
    if (MyApplication.getInstance().band130HzProgress != 0) {
      SeekBar bar = rootView.findViewById(R.id.equalizer130Hz);
      bar.setProgress(MyApplication.getInstance().band130HzProgress);
    }

    // 320
    if (MyApplication.getInstance().band320HzProgress != 0) {
      SeekBar bar = rootView.findViewById(R.id.equalizer320Hz);
      bar.setProgress(MyApplication.getInstance().band320HzProgress);
    }

    // 800
    if (MyApplication.getInstance().band800HzProgress != 0) {
      // Unlike the first three bands, these two also need the field that initBandSeekBars sets.
      if (band800HzSeekBar != null) {
        SeekBar bar = rootView.findViewById(R.id.equalizer800Hz);
        bar.setProgress(MyApplication.getInstance().band800HzProgress);
      }
    }

    //2kHz
    if (MyApplication.getInstance().band2kHzProgress != 0) {
      if (band2kHzSeekBar != null) {
        SeekBar bar = rootView.findViewById(R.id.equalizer2kHz);
        bar.setProgress(MyApplication.getInstance().band2kHzProgress);
      }
    }
  }

  @Override public void onResume() {
    super.onResume();

    // update eq seekbars here
    restoreBandProgress();

    // EQ_SETTINGS value 1 means off; any other value turns the equalizer on. Before the first
    // connection customCheckBox is still null, so only the slider restore has any effect.
    int eq_on_off = PrefUtils.getInt(getActivity().getApplicationContext(), "EQ_SETTINGS");

    if (customCheckBox != null && equalizer != null) {
      if (eq_on_off == 1) {
        equalizer.setEnabled(false);
        customCheckBox.setChecked(false);
      }

      else {
        equalizer.setEnabled(true);
        customCheckBox.setChecked(true);
      }
    }
    else {

      // A switch with no equalizer behind it is shown as off.
      if (customCheckBox != null) {
        customCheckBox.setChecked(false);
      }
    }
  }

  /**
   * Releases and replaces any existing instance and starts at strength 500 whatever the saved
   * slider value is, until the slider next moves.
   */
  private void initBassBoost(int audioSessiondId) {
    if (bassBoost != null) {
      bassBoost.release();
    }
    // The first argument is the effect priority; the effect attaches to the given audio session.
    bassBoost = new BassBoost(10000, audioSessiondId);
    bassBoost.setStrength((short) 500);
    bassBoost.setEnabled(true);
  }

  /**
   * Same pattern as initBassBoost: releases any previous virtualizer and starts at strength 500,
   * whatever the saved slider value, until the slider next moves.
   */
  private void initVirtualizer(int audioSessiondId) {
    if (virtualizer != null) {
      virtualizer.release();
    }
    virtualizer = new Virtualizer(10000, audioSessiondId);
    virtualizer.setStrength((short) 500);
    virtualizer.setEnabled(true);
  }

  /**
   * Passed with audioSessionId to FeatureSettings when a strength slider's touch starts or ends at
   * zero.
   */
  String packageName = "com.ixrovel.music";


  /**
   * The same object is handed to the bind and to unbindService, which needs that instance.
   */
  private ServiceConnection serviceConnection = new EqualizerServiceConnection(this);


  private SeekBar virtualizerSeekBar;
  private SeekBar bassBoostSeekBar;
  private int sessionMode = 1;

  private final SeekBar[] seekBars = new SeekBar[32];

  private boolean initialized = false;


}
