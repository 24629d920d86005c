package com.ixrovel.music.browse;

import android.view.View;

/**
 * Click handler for the save-preset button.
 */
class SavePresetClickListener implements View.OnClickListener {
  final EqualizerFragment fragment;

  SavePresetClickListener(EqualizerFragment equalizerfragment) {
    fragment = equalizerfragment;
  }

  public void onClick(View view) {

  }
}
