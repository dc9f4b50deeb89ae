// Stand-in for WebRTC's (libjingle) org.webrtc.VideoSource: a camera capturing for video tracks.
package org.webrtc;

/** Starts its camera in the constraints' maxWidth, maxHeight and maxFrameRate; dispose stops it. */
public class VideoSource {

    private final VideoCapturerAndroid capturer;

    VideoSource(VideoCapturerAndroid capturer, MediaConstraints constraints) {
        this.capturer = capturer;
        capturer.startCapture(number(constraints, "maxWidth", 640), number(constraints, "maxHeight", 480),
                number(constraints, "maxFrameRate", 30));
    }

    private static int number(MediaConstraints constraints, String key, int otherwise) {
        String value = constraints.get(key);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    public void dispose() {
        capturer.stopCapture();
    }
}
