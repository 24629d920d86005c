package com.ixrovel.themelibrary;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeFragment fragment;

    ThemeItemClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // While night mode is on, a pick waits for confirmation. Otherwise the position is saved
        // as the theme index and reported at once.
        if(ThemePreferences.getBoolean(fragment.getActivity(),"NIGHT_MODE"))
            fragment.showThemeDialog(fragment.getActivity(), i);
        else {
            ThemePreferences.saveInt(fragment.getActivity(), "THEME", i);
            if (fragment.listener != null)
                fragment.listener.onThemeSelected();
        }
    }
}
