/*
 * Treats the tapped grid position as the theme index. When night mode is on, it asks for
 * confirmation through the fragment's dialog; otherwise it saves the index as THEME at once and
 * notifies the host.
 */
package com.ixrovel.themelibrary;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeFragment fragment;

    ThemeItemClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(ThemePreferences.getBoolean(fragment.getActivity(),"NIGHT_MODE"))
            fragment.showThemeDialog(fragment.getActivity(), position);
        else {
            // The index is saved even when the fragment has detached; only the notification is
            // skipped.
            ThemePreferences.saveInt(fragment.getActivity(), "THEME", position);
            if (fragment.listener != null)
                fragment.listener.onThemeSelected();
        }
    }
}
