// Stand-in for WebRTC's (libjingle) org.webrtc.SessionDescription: an SDP offer or answer.
package org.webrtc;

import java.util.Locale;

/** An offer or answer with its SDP text. */
public class SessionDescription {

    public enum Type {
        /**
         * No PRANSWER or fromCanonicalForm here, unlike WebRTC.
         */
        OFFER, ANSWER;

        /** "offer" or "answer". */
        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
