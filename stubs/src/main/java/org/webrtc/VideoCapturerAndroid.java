// Stand-in for WebRTC's (libjingle) org.webrtc.VideoCapturerAndroid: the device's front and back cameras.
package org.webrtc;

/**
 * One of the two cameras, by name. A video source starts it capturing in the format asked for and
 * stops it when disposed; while it captures, switchCamera turns to the other camera.
 */
public class VideoCapturerAndroid {

    /**
     * Fixed names; in WebRTC they come from the device's cameras.
     */
    private static final String FRONT = "Camera 1, Facing front";
    private static final String BACK = "Camera 0, Facing back";

    private volatile String deviceName;
    private volatile boolean capturing;
    int width;
    int height;
    int frameRate;

    private VideoCapturerAndroid(String deviceName) {
        this.deviceName = deviceName;
    }

    public static String getNameOfFrontFacingDevice() {
        return FRONT;
    }

    /** The camera of that name; null when the device has none of it. */
    public static VideoCapturerAndroid create(String deviceName) {
        return FRONT.equals(deviceName) || BACK.equals(deviceName) ? new VideoCapturerAndroid(deviceName) : null;
    }

    /**
     * Turns to the other camera; false when not capturing. switchDoneEvent, when given, runs once
     * the other camera captures.
     */
    public boolean switchCamera(Runnable switchDoneEvent) {
        if (!capturing) {
            return false;
        }
        deviceName = FRONT.equals(deviceName) ? BACK : FRONT;
        // Runs on the caller's thread before returning; WebRTC switches, then runs it later on its
        // camera thread.
        if (switchDoneEvent != null) {
            switchDoneEvent.run();
        }
        return true;
    }

    void startCapture(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        capturing = true;
    }

    void stopCapture() {
        capturing = false;
    }
}
