package com.ixrovel.music.browse;

import android.view.View;

import com.ixrovel.music.MyApplication;
import com.ixrovel.utils.PrefUtils;

/**
 * Click handler for the save-preset button. Stores the five band positions in the preferences,
 * where MyApplication reads them back when the app starts.
 */
class SavePresetClickListener implements View.OnClickListener {
  final EqualizerFragment fragment;

  SavePresetClickListener(EqualizerFragment equalizerfragment) {
    fragment = equalizerfragment;
  }

  public void onClick(View view) {
    MyApplication app = MyApplication.getInstance();
    PrefUtils.putInt(fragment.getActivity(), "band50HzProgress", app.band50HzProgress);
    PrefUtils.putInt(fragment.getActivity(), "band130HzProgress", app.band130HzProgress);
    PrefUtils.putInt(fragment.getActivity(), "band320HzProgress", app.band320HzProgress);
    PrefUtils.putInt(fragment.getActivity(), "band800HzProgress", app.band800HzProgress);
    PrefUtils.putInt(fragment.getActivity(), "band2kHzProgress", app.band2kHzProgress);
  }
}
