/*
 * Static pass-throughs to a view's alpha and its x position (left plus translation) for the
 * voice-note slider.
 */
package com.zenredex.dubai.animations;

import android.view.View;

/**
 * The view properties the voice-note slider moves.
 */
public class ViewAudioProxy {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static float getX(View view) {
        return view.getX();
    }
}
