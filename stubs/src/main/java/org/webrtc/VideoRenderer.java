// Stand-in for WebRTC's (libjingle) org.webrtc.VideoRenderer: a video track's link to a place that shows its frames.
package org.webrtc;

/**
 * Hands a track's frames to its callbacks, one of the places VideoRendererGui draws on the GL view.
 */
public class VideoRenderer {

    /** A receiver of frames: VideoRendererGui.create gives one for each place on the view. */
    public interface Callbacks {
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
