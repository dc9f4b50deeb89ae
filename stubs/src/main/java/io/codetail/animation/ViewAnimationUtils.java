// Stands in for CircularReveal (io.codetail.animation, 2.x), which no registry serves: hands on to the platform's reveal.
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

/**
 * The circular reveal of a view; since API 21 the platform has it.
 */
public class ViewAnimationUtils {

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        // This stub always makes the platform call, so it needs API 21, unlike the library.
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
