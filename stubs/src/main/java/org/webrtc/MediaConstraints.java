// Stand-in for WebRTC's (libjingle) org.webrtc.MediaConstraints: key-value constraints for media and offers.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

/**
 * Mandatory constraints as key-value texts. The stand-in reads "OfferToReceiveAudio" and
 * "OfferToReceiveVideo" (offers and answers) and "maxWidth", "maxHeight", "maxFrameRate" (video
 * sources).
 */
public class MediaConstraints {

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Only the mandatory list exists here; WebRTC's MediaConstraints also has an optional list,
     * and its pairs expose getKey and getValue.
     */
    public final List<KeyValuePair> mandatory = new LinkedList<>();

    /** The value given for key; null when none. */
    String get(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.key.equals(key)) {
                return pair.value;
            }
        }
        return null;
    }
}
