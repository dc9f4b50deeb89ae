package com.zenredex.dubai.interfaces;

/**
 * Callbacks an audio component uses to report stop, pause and update events.
 */
public interface AudioCallbacks {

    void onStop();

    void onPause();

    /**
     * Passes the playing position, in milliseconds, with each update.
     */
    void onUpdate(int position);
}
