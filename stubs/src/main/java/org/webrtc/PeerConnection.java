// Stand-in for WebRTC's (libjingle) org.webrtc.PeerConnection: the media session with one other peer, set up by
// an SDP offer and answer and their ICE candidates.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Offers and answers are SDP texts with one media section (m=audio, m=video) for each kind of local
 * track or kind asked for by OfferToReceiveAudio/OfferToReceiveVideo; a section is "sendrecv" when
 * a local track of its kind goes out, else "recvonly", and the stream label stands in the
 * "msid-semantic" line. Setting the local description gathers one host candidate; setting a
 * remote one with sending sections adds the remote stream with a track for each. Once both
 * descriptions are set and a remote candidate is known, ICE reports CONNECTED, then COMPLETED;
 * close() reports CLOSED. Everything runs and reports on the factory's signalling thread.
 */
public class PeerConnection {

    /**
     * Only three states here; WebRTC also has NEW, CHECKING, FAILED and DISCONNECTED, so here a
     * link never fails or drops.
     */
    public enum IceConnectionState {
        CONNECTED, COMPLETED, CLOSED
    }

    /** What the connection reports, on the signalling thread. */
    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    private static final AtomicInteger PORTS = new AtomicInteger(50000);

    private final Executor signalingThread;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean connected;
    private boolean closed;

    PeerConnection(Executor signalingThread, Observer observer) {
        this.signalingThread = signalingThread;
        this.observer = observer;
    }

    /**
     * Always true and queued here; WebRTC adds the stream at once and returns whether it
     * succeeded.
     */
    public boolean addStream(MediaStream stream) {
        signalingThread.execute(() -> localStreams.add(stream));
        return true;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> sdpObserver.onCreateSuccess(
                new SessionDescription(SessionDescription.Type.OFFER, sdp(constraints))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("no remote offer to answer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(constraints)));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            observer.onIceCandidate(new IceCandidate("audio", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + PORTS.incrementAndGet() + " typ host"));
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            if (sdp.type == SessionDescription.Type.ANSWER
                    && (localDescription == null || localDescription.type != SessionDescription.Type.OFFER)) {
                sdpObserver.onSetFailure("an answer needs a local offer");
                return;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            MediaStream remote = remoteStream(sdp.description);
            if (remote != null) {
                observer.onAddStream(remote);
            }
            checkConnected();
        });
    }

    /**
     * Always true and accepted at any time here; WebRTC returns false when no remote description
     * is set.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        signalingThread.execute(() -> {
            remoteCandidates.add(candidate);
            checkConnected();
        });
        return true;
    }

    public void close() {
        signalingThread.execute(() -> {
            if (!closed) {
                closed = true;
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
            }
        });
    }

    /**
     * No connectivity check is made here: the first remote candidate is enough.
     */
    private void checkConnected() {
        if (!connected && !closed && localDescription != null && remoteDescription != null
                && !remoteCandidates.isEmpty()) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            observer.onIceConnectionChange(IceConnectionState.COMPLETED);
        }
    }

    private String sdp(MediaConstraints constraints) {
        boolean sendAudio = false;
        boolean sendVideo = false;
        String label = "-";
        for (MediaStream stream : localStreams) {
            label = stream.label();
            sendAudio |= !stream.audioTracks.isEmpty();
            sendVideo |= !stream.videoTracks.isEmpty();
        }
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
                .append("a=msid-semantic: WMS ").append(label).append("\r\n");
        if (sendAudio || "true".equals(constraints.get("OfferToReceiveAudio"))) {
            sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n")
                    .append(sendAudio ? "a=sendrecv\r\n" : "a=recvonly\r\n");
        }
        if (sendVideo || "true".equals(constraints.get("OfferToReceiveVideo"))) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 100\r\na=rtpmap:100 VP8/90000\r\n")
                    .append(sendVideo ? "a=sendrecv\r\n" : "a=recvonly\r\n");
        }
        return sdp.toString();
    }

    /** The stream the remote SDP sends: a track for each sending section; null when it sends none. */
    private static MediaStream remoteStream(String sdp) {
        // All sending sections go into one stream named by the msid-semantic line.
        String label = "remote";
        String kind = null;
        MediaStream stream = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("a=msid-semantic: WMS ")) {
                label = line.substring("a=msid-semantic: WMS ".length()).trim();
            } else if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (kind != null && (line.equals("a=sendrecv") || line.equals("a=sendonly"))) {
                if (stream == null) {
                    stream = new MediaStream(label);
                }
                if (kind.equals("audio")) {
                    stream.addTrack(new AudioTrack());
                } else if (kind.equals("video")) {
                    stream.addTrack(new VideoTrack());
                }
            }
        }
        return stream;
    }
}
