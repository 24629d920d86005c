/*
 * Turns the fragment's equalizer on or off with the toggle and stores the choice in EQ_SETTINGS, 0
 * for on and 1 for off. While no equalizer exists, the toggle changes neither the effect nor the
 * stored setting.
 */
package com.ixrovel.music.browse;

import android.widget.CompoundButton;

import com.ixrovel.utils.PrefUtils;

class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {

  final EqualizerServiceConnection connection;

  EqualizerSwitchListener(EqualizerServiceConnection equalizerServiceConnection) {
    this.connection = equalizerServiceConnection;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    if (isChecked) {
      if (connection.fragment.equalizer != null) {
        connection.fragment.equalizer.setEnabled(true);
        PrefUtils.putInt(connection.fragment.getActivity().getApplicationContext(),
            "EQ_SETTINGS", 0);
      }
    }
    else {
      if (connection.fragment.equalizer != null) {
        connection.fragment.equalizer.setEnabled(false);
        PrefUtils.putInt(connection.fragment.getActivity().getApplicationContext(),
            "EQ_SETTINGS", 1);
      }
    }
  }
}
