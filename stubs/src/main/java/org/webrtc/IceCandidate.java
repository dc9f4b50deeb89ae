// Stand-in for WebRTC's (libjingle) org.webrtc.IceCandidate: one network address a peer can be reached at.
package org.webrtc;

/** A candidate line for the media section sdpMid (index sdpMLineIndex). */
public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
