/*
 * Posted to the UI thread by ArtistLookupTask.onPathFetched, it has the owning adapter load
 * artwork into the task's holder. artistName holds the fetched path.
 */
package com.ixrovel.adapters;

class ArtistLookupResultRunnable implements Runnable {
    final ArtistLookupTask task;
    final String artistName;


    ArtistLookupResultRunnable(ArtistLookupTask task, String artistName) {
        this.task = task;
        this.artistName = artistName;
    }

    @Override
    public void run() {
        task.owner.loadArtwork(artistName, task.holder);
    }
}
