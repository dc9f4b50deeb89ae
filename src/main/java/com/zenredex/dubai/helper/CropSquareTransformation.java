/*
 * Picasso transformation that keeps only the centred square of the picture.
 */
package com.zenredex.dubai.helper;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * A Picasso transformation: crops the picture to its centre square.
 */
public class CropSquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A 400×300 picture gives size 300 and offsets (50, 0), so 50 px are cut from each side.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap may return the source itself for an already square picture; recycling it
        // then would destroy the result.
        if (square != source) {
            source.recycle();
        }
        return square;
    }

    @Override
    public String key() {
        return "square()";
    }
}
