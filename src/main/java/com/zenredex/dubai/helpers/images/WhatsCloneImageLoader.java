/*
 * Builds Picasso requests that fetch a picture, either from a path passed through
 * ServerSetting.url or from a local file, and round it before it reaches an ImageView or a Target.
 * Every public entry goes through circle(), so the resize, crop, circle transformation and
 * placeholder rules are the same for every destination.
 */
package com.zenredex.dubai.helpers.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.zenredex.dubai.app.ServerSetting;

import java.io.File;

/**
 * Loads a picture (from a URL or a file) with Picasso, cut to a square of size pixels and made
 * round, into an ImageView or a Picasso Target; the placeholder shows until it comes and if it fails.
 */
public class WhatsCloneImageLoader {

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder, int size) {
        // The same placeholder resource is shown while the request runs and stays in place when it
        // fails.
        circle(Picasso.with(context).load(ServerSetting.url(url)), placeholder, size).into(imageView);
    }

    public static void loadCircleImageGroup(Context context, String url, ImageView imageView, int placeholder, int size) {
        loadCircleImage(context, url, imageView, placeholder, size);
    }

    /**
     * Picasso keeps only a weak reference to a Target, so the caller has to hold on to it until
     * the bitmap arrives or it may never be called.
     */
    public static void loadCircleImage(Context context, String url, Target target, int placeholder, int size) {
        circle(Picasso.with(context).load(ServerSetting.url(url)), placeholder, size).into(target);
    }

    public static void loadCircleImage(Context context, File file, Target target, int placeholder, int size) {
        circle(Picasso.with(context).load(file), placeholder, size).into(target);
    }

    /**
     * resize comes before centerCrop because Picasso needs a target size to crop to. For example,
     * with size 96 a 640x480 picture is scaled to 128x96 and its middle 96x96 is kept, so the
     * transformation always gets a square.
     */
    private static RequestCreator circle(RequestCreator request, int placeholder, int size) {
        return request.resize(size, size).centerCrop().transform(new CircleTransformation())
                .placeholder(placeholder).error(placeholder);
    }

    /** Keeps the circle inside the square picture; the corners become transparent. */
    static class CircleTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // side is the shorter edge, so the circle fits the source even when it is not square;
            // for a 96x96 input the circle has radius 48 and is centred at (48, 48).
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP only matters outside the source's bounds, and the circle is drawn inside them.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(circle).drawCircle(side / 2f, side / 2f, side / 2f, paint);
            // Picasso's Transformation contract requires recycling the source when a new bitmap is
            // returned, so source must not be touched after this line.
            source.recycle();
            return circle;
        }

        @Override
        public String key() {
            // Picasso uses this key to cache transformed results, so changing how the circle is
            // drawn without changing the key would serve old cached circles.
            return "circle";
        }
    }
}
