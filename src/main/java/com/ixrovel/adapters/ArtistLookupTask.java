package com.ixrovel.adapters;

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
     * Loading is posted to the UI thread because views are touched there; null paths are dropped.
     */
    @Override
    public void onPathFetched(String path) {
        if (path != null) {
            owner.fragment.getActivity().runOnUiThread(new ArtistLookupResultRunnable(this, path));
        }
    }
}
