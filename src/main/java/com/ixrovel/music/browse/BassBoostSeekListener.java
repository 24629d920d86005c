/*
 * Keeps the bass boost effect in step with its slider. Each change after the listener is attached
 * is stored under BASS_BOOST_STRENGTH and applied to the fragment's BassBoost once that exists. A
 * touch that starts or ends at zero also toggles the bass-boost flag in FeatureSettings for the
 * fragment's package and session.
 */
package com.ixrovel.music.browse;

import android.util.Log;
import android.widget.SeekBar;

import com.ixrovel.effects.FeatureSettings;
import com.ixrovel.utils.PlaybackConstants;
import com.ixrovel.utils.PrefUtils;

class BassBoostSeekListener implements SeekBar.OnSeekBarChangeListener {
  final EqualizerFragment fragment;

  BassBoostSeekListener(EqualizerFragment equalizerfragment) {
    fragment = equalizerfragment;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    PrefUtils.putInt(fragment.getActivity(), PlaybackConstants.BASS_BOOST_STRENGTH, progress);

    try {
      if (fragment.bassBoost != null) {
        // A progress of 0 turns the effect off rather than leaving it on at strength 0; the slider
        // max of 1000 keeps the short cast in range.
        fragment.bassBoost.setEnabled(progress > 0);
        fragment.bassBoost.setStrength((short) progress);
      }
    }
    catch (Exception e) {
      Log.e("Error in E", e.toString());
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
    // Together with onStopTrackingTouch: a drag that starts at zero sets the flag, and one that
    // ends at zero clears it.
    if (seekBar.getProgress() == 0) {
      FeatureSettings.setFeatureEnabled(fragment.getActivity(), fragment.packageName,
          fragment.audioSessionId, FeatureSettings.FeatureFlag.bb_enabled, true);
    }
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
    if (seekBar.getProgress() == 0) {
      FeatureSettings.setFeatureEnabled(fragment.getActivity(), fragment.packageName,
          fragment.audioSessionId, FeatureSettings.FeatureFlag.bb_enabled, false);
    }
  }
}
