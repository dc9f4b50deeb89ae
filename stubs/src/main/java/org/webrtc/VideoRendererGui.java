// Stand-in for WebRTC's (libjingle) org.webrtc.VideoRendererGui: draws video tracks into places on one GLSurfaceView.
package org.webrtc;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/**
 * One GL view holds the renderers; each renderer is a place on it given in percent of the view
 * (x, y, width, height), with its scaling and whether it is mirrored. Nothing is drawn here: the
 * places are kept, and the view counts as ready as soon as the main thread runs again.
 */
public class VideoRendererGui {

    /** A place on the view. */
    static final class Place implements VideoRenderer.Callbacks {
        int x;
        int y;
        int width;
        int height;
        RendererCommon.ScalingType scalingType;
        boolean mirror;

        void set(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scalingType = scalingType;
            this.mirror = mirror;
        }
    }

    private static GLSurfaceView view;

    /** Takes the view to draw on; eglContextReadyCallback runs on the main thread once it is ready. */
    public static synchronized void setView(GLSurfaceView surface, Runnable eglContextReadyCallback) {
        view = surface;
        // Here it runs on the main thread with no GL context; WebRTC runs it on the GL thread once
        // the surface exists.
        new Handler(Looper.getMainLooper()).post(eglContextReadyCallback);
    }

    /** A new place on the view set with setView. */
    public static synchronized VideoRenderer.Callbacks create(int x, int y, int width, int height,
                                                              RendererCommon.ScalingType scalingType, boolean mirror) {
        if (view == null) {
            throw new IllegalStateException("setView() not called");
        }
        // No check that the place lies within 0 to 100 percent, which WebRTC rejects.
        Place place = new Place();
        place.set(x, y, width, height, scalingType, mirror);
        return place;
    }

    /** Moves or resizes a place made by create. */
    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
                                           RendererCommon.ScalingType scalingType, boolean mirror) {
        ((Place) renderer).set(x, y, width, height, scalingType, mirror);
    }
}
