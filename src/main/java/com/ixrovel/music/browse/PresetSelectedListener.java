/*
 * Applies a preset picked in the spinner. The equalizer switches to it, the band sliders are
 * redrawn from its levels, and the choice is stored by name and index. The positions also go into
 * MyApplication, so a later restoreBandProgress keeps the preset.
 */
package com.ixrovel.music.browse;

import android.view.View;
import android.widget.AdapterView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.ixrovel.utils.PrefUtils;

class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
  final EqualizerFragment fragment;

  PresetSelectedListener(EqualizerFragment equalizerfragment) {
    fragment = equalizerfragment;
  }

  public void onItemSelected(AdapterView adapterview, View view, int position, long id) {
    // The spinner's first report is the stored preset that EqualizerServiceConnection already
    // applied; applying it again would overwrite the restored band positions.
    if (position == PrefUtils.getInt(fragment.getActivity(), "equilizer_INDEX")) {
      return;
    }
    try {
      fragment.equalizer.usePreset((short) position);

      short bandCount = fragment.equalizer.getNumberOfBands();
      short[] bandLevelRange = fragment.equalizer.getBandLevelRange();
      short minLevel = bandLevelRange[0];
      // Set before the sliders move. Each setProgress reaches the fragment's band handler, which
      // applies minBandLevel plus progress, so the preset levels are written back unchanged. With
      // a minimum of -1500 and a level of 300, progress is 1800.
      fragment.minBandLevel = minLevel;
      PrefUtils.putString(fragment.getActivity(), "equilizer", fragment.presetNames.get(position));
      PrefUtils.putInt(fragment.getActivity(), "equilizer_INDEX", position);

      for (int j = 0; j < bandCount; j++) {
        VerticalSeekBar verticalseekbar = fragment.rootView.findViewById(
            fragment.bandSeekBarIds[j]);

        verticalseekbar.setMax(bandLevelRange[1] - bandLevelRange[0]);
        verticalseekbar.setProgress(fragment.equalizer.getBandLevel((short) j) - minLevel);
        verticalseekbar.setOnSeekBarChangeListener(fragment);

        int seekBarId = fragment.bandSeekBarIds[j];
        int progress = fragment.equalizer.getBandLevel((short) j) - minLevel;
        fragment.saveBandLevel(seekBarId, progress);
      }
    }
    catch (Exception e) {
      // This is also reached when no equalizer exists yet, and then nothing changes.
      if (fragment.equalizer != null) {
        fragment.equalizer.setEnabled(false);
      }
    }
  }

  public void onNothingSelected(AdapterView adapterview) {

  }
}
