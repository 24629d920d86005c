/*
 * Completes equalizer setup once the playback service is bound. It takes the service's player, has
 * the fragment build its effects and fills the preset spinner. It then applies the stored preset,
 * sizes each band slider to the level range and sets the on/off switch from EQ_SETTINGS. Last, it
 * restores the band positions kept in MyApplication. Any exception stops the remaining steps and
 * is only logged.
 */
package com.ixrovel.music.browse;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.R;
import com.ixrovel.utils.PrefUtils;

class EqualizerServiceConnection implements ServiceConnection {

  final EqualizerFragment fragment;

  EqualizerServiceConnection(EqualizerFragment fragment) {
    this.fragment = fragment;
  }

  public void onServiceConnected(ComponentName classname, IBinder obj) {
    // The binder must be MediaPlaybackService's own; any other binder fails this cast, which sits
    // outside the try.
    MediaPlaybackService.ServiceBinder servicebinder = (MediaPlaybackService.ServiceBinder) obj;
    fragment.service = servicebinder.getService();

    fragment.player = fragment.service.getPlayer();

    try {
      fragment.loadEqualizer();
      fragment.presetAdapter = new ArrayAdapter<>(fragment.getActivity(),
          android.R.layout.simple_spinner_item, fragment.presetNames);
      fragment.presetAdapter
          .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      fragment.presetSpinner.setAdapter(fragment.presetAdapter);

      int index = 0;
      index = PrefUtils.getInt(fragment.getActivity(), "equilizer_INDEX");
      // The spinner reports this selection later. PresetSelectedListener sees that it equals the
      // stored index and skips it, so the preset is not applied twice.
      fragment.presetSpinner.setSelection(index);

      fragment.equalizer.usePreset((short) index);

      short numBands = 0;
      short lowerEqualizerBandLevel = 0;
      short upperEqualizerBandLevel = 0;

      short[] bandLevelRange = fragment.equalizer.getBandLevelRange();

      lowerEqualizerBandLevel = bandLevelRange[0];

      upperEqualizerBandLevel = bandLevelRange[1];

      // Set before the sliders so that the fragment's band handler turns their progress into
      // levels within this range.
      fragment.minBandLevel = lowerEqualizerBandLevel;

      numBands = fragment.equalizer.getNumberOfBands();

      for (int band = 0; band < numBands; band++) {

        VerticalSeekBar verticalseekbar = fragment.rootView.findViewById(
            fragment.bandSeekBarIds[band]);

        // The max spans the level range so that progress equals level minus lower. For example,
        // -1500..1500 gives a max of 3000, and level 0 shows as 1500. setMax reports the old
        // position to the fragment, which sets that level, so the band's level is read first.
        short level = fragment.equalizer.getBandLevel((short) band);
        verticalseekbar.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
        verticalseekbar.setProgress(level - lowerEqualizerBandLevel);
        verticalseekbar.setOnSeekBarChangeListener(fragment);

      }

      int eq_on_off = PrefUtils.getInt(fragment.getActivity().getApplicationContext(),
          "EQ_SETTINGS");

      // Found only here, which is why onResume leaves the switch alone before the first
      // connection.
      fragment.customCheckBox = fragment.rootView.findViewById(R.id.checkBoxCustomized);


      if (fragment.equalizer != null) {

        if (eq_on_off == 1) {
          fragment.equalizer.setEnabled(false);
          fragment.customCheckBox.setChecked(false);
        }

        else {
          fragment.equalizer.setEnabled(true);
          fragment.customCheckBox.setChecked(true);
        }
      }
      else {
        fragment.customCheckBox.setChecked(false);
      }

      // Attached after the initial setChecked, so showing the stored state does not write
      // EQ_SETTINGS back.
      fragment.customCheckBox.setOnCheckedChangeListener(new EqualizerSwitchListener(this));

      // Runs last, so the positions in MyApplication override the preset levels just shown on the
      // sliders.
      fragment.restoreBandProgress();
    }
    catch (Exception e) {
      Log.e("Error", e.toString());
    }
  }

  public void onServiceDisconnected(ComponentName classname) {
    // Only the service reference is dropped; the player and the effects stay in place.
    fragment.service = null;
  }
}
