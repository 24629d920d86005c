/*
 * Scrolls the fragment's equalizer scroll view back to its top when run.
 */
package com.ixrovel.music.browse;

class ScrollToTopRunnable implements Runnable {
  final EqualizerFragment fragment;

  ScrollToTopRunnable(EqualizerFragment equalizerfragment) {
    fragment = equalizerfragment;
  }

  public void run() {
    fragment.scrollView.scrollTo(0, 0);
  }
}
