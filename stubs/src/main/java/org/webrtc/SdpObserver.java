// Stand-in for WebRTC's (libjingle) org.webrtc.SdpObserver: the outcome of creating or setting an offer or answer.
package org.webrtc;

/** Called on the peer connection's signalling thread. */
public interface SdpObserver {

    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
