// Stands in for TextDrawable (com.amulyakhare:textdrawable), which no registry serves: a letter tile with only
// the builder chain the app calls.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with a colour, edged with a darker border, with a text (a letter) drawn in
 * white in its middle. Built with {@code builder().beginConfig().withBorder(px).endConfig().buildRoundRect(..)},
 * or as a circle with {@code builder().buildRound(..)}.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final int radius;
    private final int border;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int radius, int border) {
        this.text = text;
        this.radius = radius;
        this.border = border;
        fill.setColor(color);
        edge.setStyle(Paint.Style.STROKE);
        edge.setStrokeWidth(border);
        edge.setColor(Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4));
        letter.setColor(Color.WHITE);
        letter.setTextAlign(Paint.Align.CENTER);
        letter.setFakeBoldText(true);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF shape = new RectF(b);
        canvas.drawRoundRect(shape, radius, radius, fill);
        if (border > 0) {
            shape.inset(border / 2f, border / 2f);
            canvas.drawRoundRect(shape, radius, radius, edge);
        }
        letter.setTextSize(Math.min(b.width(), b.height()) / 2f);
        float baseline = b.exactCenterY() - (letter.descent() + letter.ascent()) / 2;
        canvas.drawText(text, b.exactCenterX(), baseline, letter);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        edge.setAlpha(alpha);
        letter.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The chain: beginConfig, withBorder, endConfig, then the shape. */
    public static class Builder {
        private int border;

        /**
         * Only a border can be set in this stub. The library's config step also sets the text
         * colour, typeface, font size, bold and upper case.
         */
        public Builder beginConfig() {
            return this;
        }

        /** Border thickness in px. */
        public Builder withBorder(int thickness) {
            border = thickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /** A rounded rectangle of the given colour (a colour value, not a resource id), corner radius in px. */
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius, border);
        }

        /** A circle of the given colour (a colour value): a rounded rectangle whose corners meet. */
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, Integer.MAX_VALUE, border);
        }
    }
}
