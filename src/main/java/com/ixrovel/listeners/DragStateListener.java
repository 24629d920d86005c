/*
 * Callback pair marking the start and end of a drag.
 */
package com.ixrovel.listeners;

public interface DragStateListener {
    void onDragFinished();

    void onDragStarted();
}
