// Stand-in for WebRTC's (libjingle) org.webrtc.AudioTrack: the sound of one source; disabled, it sends silence.
package org.webrtc;

/** An audio track; a disabled one is muted. */
public class AudioTrack {

    private volatile boolean enabled = true;

    AudioTrack() {
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        // Always true, and only this flag changes; WebRTC's track passes the state to the native
        // track and returns its result.
        return true;
    }
}
