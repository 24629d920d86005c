/*
 * Keeps the virtualizer in step with its slider. Each change after the listener is attached is
 * stored under VIRTUALIZER_STRENGTH and applied once the effect exists. A touch that starts or
 * ends at zero toggles the virtualizer flag in FeatureSettings for the fragment's package and
 * session.
 */
package com.ixrovel.music.browse;

import android.util.Log;
import android.widget.SeekBar;

import com.ixrovel.effects.FeatureSettings;
import com.ixrovel.utils.PlaybackConstants;
import com.ixrovel.utils.PrefUtils;

class VirtualizerSeekListener implements SeekBar.OnSeekBarChangeListener {

  final EqualizerFragment fragment;

  VirtualizerSeekListener(EqualizerFragment equalizerfragment) {
    fragment = equalizerfragment;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    PrefUtils.putInt(fragment.getActivity(), PlaybackConstants.VIRTUALIZER_STRENGTH, progress);
    try {
      if (fragment.virtualizer != null) {
        // Progress 0 turns the effect off rather than leaving it on at strength 0.
        fragment.virtualizer.setEnabled(
            progress > 0
        );
        fragment.virtualizer.setStrength(
            (short) progress
        );
      }
    }

    catch (Exception e) {
      Log.e("Error in V", e.toString());
    }
  }

  /**
   * Together with onStopTrackingTouch: a drag that starts at zero sets the flag, and one that ends
   * at zero clears it.
   */
  @Override public void onStartTrackingTouch(SeekBar seekBar) {
    if (seekBar.getProgress() == 0) {
      FeatureSettings.setFeatureEnabled(fragment.getActivity(), fragment.packageName,
          fragment.audioSessionId, FeatureSettings.FeatureFlag.virt_enabled, true);
    }
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    if (seekBar.getProgress() == 0) {
      FeatureSettings.setFeatureEnabled(fragment.getActivity(), fragment.packageName,
          fragment.audioSessionId, FeatureSettings.FeatureFlag.virt_enabled, false);
    }
  }
}
