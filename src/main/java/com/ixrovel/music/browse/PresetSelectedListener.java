package com.ixrovel.music.browse;

import android.view.View;
import android.widget.AdapterView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.ixrovel.utils.PrefUtils;

/**
 * Applies the chosen preset, then rescales each band bar to the device's level range and saves the
 * resulting positions.
 */
class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
  final EqualizerFragment fragment;

  PresetSelectedListener(EqualizerFragment equalizerfragment) {
    fragment = equalizerfragment;
  }

  /**
   * The spinner position is used directly as the preset index, so items must keep loadEqualizer's
   * order. Any failure, including having no equalizer yet, disables the equalizer if one exists.
   */
  public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
    // The spinner's first report is the stored preset that EqualizerServiceConnection already
    // applied; applying it again would overwrite the restored band positions.
    if (i == PrefUtils.getInt(fragment.getActivity(), "equilizer_INDEX")) {
      return;
    }
    try {
      fragment.equalizer.usePreset((short) i);

      short s = fragment.equalizer.getNumberOfBands();
      short as[] = fragment.equalizer.getBandLevelRange();
      short word0 = as[0];
      fragment.minBandLevel = word0;
      PrefUtils.putString(fragment.getActivity(), "equilizer", fragment.presetNames.get(i));
      PrefUtils.putInt(fragment.getActivity(), "equilizer_INDEX", i);

      // There are five band bars. A device band count above that throws here and lands in the
      // catch.
      for (int j = 0; j < s; j++) {
        VerticalSeekBar verticalseekbar = fragment.rootView.findViewById(
            fragment.bandSeekBarIds[j]);

        verticalseekbar.setMax(as[1] - as[0]);
        verticalseekbar.setProgress(fragment.equalizer.getBandLevel((short) j) - word0);
        verticalseekbar.setOnSeekBarChangeListener(fragment);

        int seekBarId = fragment.bandSeekBarIds[j];
        int progress = fragment.equalizer.getBandLevel((short) j) - word0;
        fragment.saveBandLevel(seekBarId, progress);
      }
    }
    catch (Exception e) {
      if (fragment.equalizer != null) {
        fragment.equalizer.setEnabled(false);
      }
    }
  }

  public void onNothingSelected(AdapterView adapterview) {

  }
}
