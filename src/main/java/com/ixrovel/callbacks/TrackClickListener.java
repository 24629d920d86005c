/*
 * Callback for a tapped track row, with its file path and position.
 */
package com.ixrovel.callbacks;

import android.view.View;

public interface TrackClickListener {
    void onItemClick(View view, String path, int position);
}
