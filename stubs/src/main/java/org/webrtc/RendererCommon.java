// Stand-in for WebRTC's (libjingle) org.webrtc.RendererCommon: how a video fills its place on the screen.
package org.webrtc;

public class RendererCommon {

    /** Fill: the video covers its whole place, cropped to keep its aspect. */
    public enum ScalingType {
        /**
         * Only FILL here; WebRTC also has SCALE_ASPECT_FIT and SCALE_ASPECT_BALANCED.
         */
        SCALE_ASPECT_FILL
    }
}
