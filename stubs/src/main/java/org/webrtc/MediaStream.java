// Stand-in for WebRTC's (libjingle) org.webrtc.MediaStream: the audio and video tracks sent or received together.
package org.webrtc;

import java.util.LinkedList;

/** A labelled group of tracks: the local camera and microphone, or what the other side sends. */
public class MediaStream {

    /**
     * Always true here; in WebRTC the native stream can refuse it.
     */
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();
    private final String label;

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public String label() {
        return label;
    }
}
