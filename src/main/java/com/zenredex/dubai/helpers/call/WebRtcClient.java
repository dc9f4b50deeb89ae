/*
 * Runs one call's WebRTC session over the socket CallManager holds. The constructor builds the
 * local stream and registers socket handlers. It then posts onCallReady. A single PeerConnection
 * is made lazily in peer(), from both start and incoming messages. Offer, answer and ICE
 * candidates travel as "message" events through signalingServer, and one SdpObserver sends every
 * created description to peerId. closeAllConnections sets the closed flag, removes this client's
 * handlers and disposes the connection, video source and factory. After that the instance cannot
 * be reused.
 */
package com.zenredex.dubai.helpers.call;

import android.app.Activity;
import android.os.Handler;

import com.zenredex.dubai.helpers.AppHelper;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoSource;

/**
 * The WebRTC side of one call: the local stream (microphone, and the front camera for a video
 * call), the peer connection with the other user and the call signalling over CallManager's
 * socket. Signalling messages go through the server as "message" {to, from, type, payload}:
 * "init" (from the callee: it took the call; from the caller: make the offer), "offer", "answer"
 * and "candidate". A call starts with "startNewCall" and ends with "hangUp"; "reject" and "hangUp"
 * come back from the other side.
 */
public class WebRtcClient {

    /** What the call screen hears from the call. */
    public interface RtcListener {
        /**
         * Called on the main thread with this side's own socket id, after the constructor returns.
         */
        void onCallReady(String callId);

        void onReject();

        void onHangUp();

        void onPeerConnectionClosed();

        /**
         * Reaches only the caller, with the callee's socket id, when the callee's "init" arrives.
         */
        void onAcceptCall(String callId);

        void onStatusChanged(String newStatus);

        void onLocalStream(MediaStream localStream);

        /**
         * endPoint is always 0 here, since one peer connection carries one remote stream.
         */
        void onAddRemoteStream(MediaStream remoteStream, int endPoint);

        void onRemoveRemoteStream(int endPoint);
    }

    private RtcListener listener;
    private final String userSocketId;
    /**
     * Read once at construction, so CallManager.connect must already have made the socket.
     */
    private final Socket socket = CallManager.getSocket();
    /**
     * Each client owns its factory and disposes it in closeAllConnections.
     */
    private final PeerConnectionFactory factory = new PeerConnectionFactory();
    private final MediaConstraints sdpConstraints = new MediaConstraints();
    private final MediaStream localMS;
    private final AudioTrack audioTrack;
    private VideoCapturerAndroid videoCapturer;
    private VideoSource videoSource;
    private PeerConnection peerConnection;
    /** The other side's socket id. */
    private String peerId;
    /** True on the side that started the call: an "init" from the other side means it took the call. */
    private boolean isCaller;
    /**
     * closed is written under the lock but read from socket and WebRTC threads, so volatile makes
     * the flag seen there without locking.
     */
    private volatile boolean closed;

    private final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // A description created after closing is dropped rather than sent on a torn-down call.
            if (closed) {
                return;
            }
            try {
                JSONObject payload = new JSONObject();
                payload.put("type", sdp.type.canonicalForm());
                payload.put("sdp", sdp.description);
                // canonicalForm gives "offer" or "answer", matching the message types onMessage
                // switches on.
                signalingServer(peerId, sdp.type.canonicalForm(), payload);
                // The description is applied locally after it is sent, reusing this observer, so a
                // set failure is only logged.
                peer().setLocalDescription(this, sdp);
            } catch (JSONException e) {
                AppHelper.LogCat(e);
            }
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            AppHelper.LogCat("WebRtcClient " + error);
        }

        @Override
        public void onSetFailure(String error) {
            AppHelper.LogCat("WebRtcClient " + error);
        }
    };

    private final PeerConnection.Observer peerObserver = new PeerConnection.Observer() {
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            // Any state other than CLOSED or CONNECTED is shown by its enum name, such as
            // "CHECKING" or "DISCONNECTED".
            if (newState == PeerConnection.IceConnectionState.CLOSED) {
                listener.onPeerConnectionClosed();
            } else if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                listener.onStatusChanged("Connected");
            } else {
                listener.onStatusChanged(newState.name());
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            try {
                JSONObject payload = new JSONObject();
                // "label" is the m-line index and "id" the mid; the "candidate" case below reads
                // them back in that order.
                payload.put("label", candidate.sdpMLineIndex);
                payload.put("id", candidate.sdpMid);
                payload.put("candidate", candidate.sdp);
                signalingServer(peerId, "candidate", payload);
            } catch (JSONException e) {
                AppHelper.LogCat(e);
            }
        }

        @Override
        public void onAddStream(MediaStream stream) {
            listener.onAddRemoteStream(stream, 0);
        }
    };

    /**
     * Runs on the socket's event thread; the closed check drops messages that arrive after
     * teardown.
     */
    private final Emitter.Listener onMessage = args -> {
        if (closed) {
            return;
        }
        try {
            JSONObject message = (JSONObject) args[0];
            JSONObject payload = message.optJSONObject("payload");
            switch (message.getString("type")) {
                case "init":
                    // The same "init" means two things. On the caller it reports that the callee
                    // took the call. On the callee it triggers the offer.
                    if (isCaller) {
                        listener.onAcceptCall(message.getString("from"));
                    } else {
                        peer().createOffer(sdpObserver, sdpConstraints);
                    }
                    break;
                case "offer":
                    // The remote offer is set before createAnswer. The answer then goes back
                    // through sdpObserver.onCreateSuccess as an "answer" message.
                    peer().setRemoteDescription(sdpObserver, new SessionDescription(
                            SessionDescription.Type.OFFER, payload.getString("sdp")));
                    peer().createAnswer(sdpObserver, sdpConstraints);
                    break;
                case "answer":
                    peer().setRemoteDescription(sdpObserver, new SessionDescription(
                            SessionDescription.Type.ANSWER, payload.getString("sdp")));
                    break;
                case "candidate":
                    // Candidates that arrive before the remote description is set are handed
                    // straight to the connection, with no queue here.
                    peer().addIceCandidate(new IceCandidate(payload.getString("id"), payload.getInt("label"),
                            payload.getString("candidate")));
                    // Unknown message types fall through and are ignored.
                    break;
            }
        } catch (JSONException e) {
            AppHelper.LogCat(e);
        }
    };
    private final Emitter.Listener onReject = args -> listener.onReject();
    private final Emitter.Listener onHangUp = args -> listener.onHangUp();
    /** The signalling socket went away: the call cannot go on. */
    private final Emitter.Listener onClosed = args -> listener.onStatusChanged("CLOSED");

    /**
     * Opens the microphone (and the front camera for video, in the parameters' size and frame
     * rate), hands the local stream to the listener and listens to the socket. onCallReady follows
     * with this side's socket id once the constructor has returned.
     */
    public WebRtcClient(RtcListener listener, Activity activity, PeerConnectionParameters params,
                        String userSocketId, String callerSocketId, boolean isVideoCall) {
        this.listener = listener;
        this.userSocketId = userSocketId;
        this.peerId = callerSocketId;
        // Audio is always requested from the peer, and video only on a video call.
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(isVideoCall)));

        localMS = factory.createLocalMediaStream("ARDAMS");
        if (isVideoCall) {
            MediaConstraints videoConstraints = new MediaConstraints();
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxWidth", String.valueOf(params.videoWidth)));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxHeight", String.valueOf(params.videoHeight)));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", String.valueOf(params.videoFps)));
            // The front camera is always chosen first; switchCamera changes it later.
            videoCapturer = VideoCapturerAndroid.create(VideoCapturerAndroid.getNameOfFrontFacingDevice());
            videoSource = factory.createVideoSource(videoCapturer, videoConstraints);
            localMS.addTrack(factory.createVideoTrack("ARDAMSv0", videoSource));
        }
        audioTrack = factory.createAudioTrack("ARDAMSa0", factory.createAudioSource(new MediaConstraints()));
        localMS.addTrack(audioTrack);
        // The listener gets the local stream while the constructor is still running, before any
        // socket handler is registered.
        listener.onLocalStream(localMS);

        // The handlers are fields so offSockets can remove exactly these instances and leave
        // CallManager's handlers in place.
        socket.on("message", onMessage);
        socket.on("reject", onReject);
        socket.on("hangUp", onHangUp);
        socket.on(Socket.EVENT_DISCONNECT, onClosed);
        // Posting delays onCallReady until the caller has the new client in hand.
        new Handler(activity.getMainLooper()).post(() -> listener.onCallReady(userSocketId));
    }

    /** The peer connection with the other side, made with the local stream on first use. */
    private synchronized PeerConnection peer() {
        // Synchronized lazy creation stops start and a socket message from making two connections.
        // It also keeps the local stream added only once.
        if (peerConnection == null) {
            peerConnection = factory.createPeerConnection(peerObserver);
            peerConnection.addStream(localMS);
        }
        return peerConnection;
    }

    /**
     * Calls the socket callerSocketId: the server hands it this call (from callId, with the caller's
     * phone, picture, user id and the kind of call), and this side becomes the caller.
     */
    public void startNewCall(String callerSocketId, String callId, String userPhone, String userImage, int userId,
                             boolean isVideo, String type, JSONObject payload) {
        // isCaller is set before the emit, so an "init" that follows is read as the callee
        // accepting.
        isCaller = true;
        try {
            JSONObject call = new JSONObject();
            call.put("to", callerSocketId);
            // The receiving CallManager reads "from" as the socket to answer, so callId should be
            // this side's socket id.
            call.put("from", callId);
            call.put("type", type);
            call.put("phone", userPhone);
            call.put("image", userImage);
            call.put("userId", userId);
            call.put("isVideo", isVideo);
            call.put("payload", payload);
            socket.emit("startNewCall", call);
        } catch (JSONException e) {
            AppHelper.LogCat(e);
        }
    }

    /** Sends a signalling message of this type to the socket callId. */
    public void signalingServer(String callId, String type, JSONObject payload) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("to", callId);
        // Every message carries this side's socket id, which the other side uses to reply.
        message.put("from", userSocketId);
        message.put("type", type);
        message.put("payload", payload);
        socket.emit("message", message);
    }

    /**
     * Gets ready to stream with the socket mySocketId (the other side): the peer connection is made
     * and, on the callee's side, an "init" tells the caller that the call is taken.
     */
    public void start(String myId, String mySocketId) {
        // peerId is replaced before peer() so that candidates from the new connection go to this
        // socket.
        peerId = mySocketId;
        peer();
        listener.onStatusChanged("Connecting");
        // Only the callee sends "init" here. That tells the caller the call was taken.
        if (!isCaller) {
            try {
                signalingServer(peerId, "init", null);
            } catch (JSONException e) {
                AppHelper.LogCat(e);
            }
        }
    }

    /** Turns to the other camera of a video call. */
    public void switchCamera(Activity activity) {
        if (videoCapturer != null) {
            // A null handler means the switch's result is not reported.
            videoCapturer.switchCamera(null);
        }
    }

    /** Mutes or unmutes the microphone; true when it is on. */
    public boolean toggleMic() {
        // The new state is read back after setting it, so the return value matches the track.
        audioTrack.setEnabled(!audioTrack.enabled());
        return audioTrack.enabled();
    }

    /** Tells the server that the call ends ({"callerSocketId": other side, "userSocketId": this side}). */
    public void hangUpCall(JSONObject sockets) {
        socket.emit("hangUp", sockets);
    }

    /** Stops listening, closes the peer connection and releases the camera. */
    public synchronized void closeAllConnections() {
        // The flag goes up first so callbacks already running drop their work. The connection and
        // source are then released before the factory that made them.
        closed = true;
        offSockets();
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        factory.dispose();
    }

    /**
     * Public so a screen can stop hearing this call's events without tearing the connection down.
     */
    public void offSockets() {
        socket.off("message", onMessage);
        socket.off("reject", onReject);
        socket.off("hangUp", onHangUp);
        socket.off(Socket.EVENT_DISCONNECT, onClosed);
    }
}
