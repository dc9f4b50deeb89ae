// Stand-in for WebRTC's (libjingle) org.webrtc.VideoTrack: the pictures of one source, shown by its renderers.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A video track and the renderers it shows its frames on. */
public class VideoTrack {

    final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

    VideoTrack() {
    }

    /**
     * Only recorded; no frames are delivered here.
     */
    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }
}
