package com.ixrovel.music.browse;

import android.widget.CompoundButton;

import com.ixrovel.utils.PrefUtils;

/**
 * Turns the equalizer on or off and stores EQ_SETTINGS as 0 for on and 1 for off. Nothing is saved
 * when there is no equalizer.
 */
class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {

  /**
   * Holds the service connection; the fragment is reached through its own field.
   */
  final EqualizerServiceConnection fragment;

  EqualizerSwitchListener(EqualizerServiceConnection equalizerServiceConnection) {
    this.fragment = equalizerServiceConnection;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean bln) {

    if (bln) {
      if (fragment.fragment.equalizer != null) {
        fragment.fragment.equalizer.setEnabled(true);
        PrefUtils.putInt(fragment.fragment.getActivity().getApplicationContext(),
            "EQ_SETTINGS", 0);
      }
    }
    else {
      if (fragment.fragment.equalizer != null) {
        fragment.fragment.equalizer.setEnabled(false);
        PrefUtils.putInt(fragment.fragment.getActivity().getApplicationContext(),
            "EQ_SETTINGS", 1);
      }
    }
  }
}
