// Stand-in for WebRTC's (libjingle) org.webrtc.AudioSource: the microphone.
package org.webrtc;

/** The microphone as a source of audio tracks. */
public class AudioSource {

    AudioSource() {
    }
}
