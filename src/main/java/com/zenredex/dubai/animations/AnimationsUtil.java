/*
 * Slides a view into its place from one view-height below, over 300 ms; only its drawing moves,
 * not its layout.
 */
package com.zenredex.dubai.animations;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the chat screen.
 */
public class AnimationsUtil {

    /** Slides the status line in from below, in 300 ms. */
    public static void slideStatus(View status) {
        // The view's current height is read now, so a view that has not been laid out yet (height
        // 0) does not visibly move.
        TranslateAnimation slide = new TranslateAnimation(0, 0, status.getHeight(), 0);
        slide.setDuration(300);
        status.startAnimation(slide);
    }
}
