// Stand-in for WebRTC's (libjingle) org.webrtc.PeerConnectionFactory: makes peer connections, local streams, sources and tracks.
package org.webrtc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Its peer connections report on one signalling thread of the factory, in order; dispose ends it
 * once what is queued has run.
 */
public class PeerConnectionFactory {

    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "webrtc signaling");
        thread.setDaemon(true);
        return thread;
    });

    public PeerConnection createPeerConnection(PeerConnection.Observer observer) {
        return new PeerConnection(signalingThread, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    /**
     * The id and source are ignored here, for video tracks too; WebRTC tracks keep their id and
     * carry their source's media.
     */
    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack();
    }

    public VideoSource createVideoSource(VideoCapturerAndroid capturer, MediaConstraints constraints) {
        return new VideoSource(capturer, constraints);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack();
    }

    public void dispose() {
        signalingThread.shutdown();
    }
}
