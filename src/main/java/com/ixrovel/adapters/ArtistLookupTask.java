package com.ixrovel.adapters;

import android.app.Activity;
import android.content.Context;

class ArtistLookupTask extends ArtistImageFetcher.FetchTask {
    final ArtistCursorAdapter owner;
    final ArtistCursorAdapter.ArtistViewHolder holder;
    ArtistLookupTask(ArtistCursorAdapter owner, Context context, ArtistCursorAdapter.ArtistViewHolder holder) {
        super(context);

        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Loading is posted to the UI thread because views are touched there; null paths, and paths
     * that arrive once the fragment has left its activity, are dropped.
     */
    @Override
    public void onPathFetched(String path) {
        Activity activity = owner.fragment.getActivity();
        if (path != null && activity != null) {
            activity.runOnUiThread(new ArtistLookupResultRunnable(this, path));
        }
    }
}
