// Stands in for TextDrawable (com.amulyakhare.textdrawable), which no registry serves: the members the app calls.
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
 * A letter tile: a filled round rectangle or circle of one colour, an optional darker border, and
 * the text centred on it in white.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final int radius;
    private final boolean round;
    private final int border;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int radius, boolean round, int border) {
        this.text = text;
        this.radius = radius;
        this.round = round;
        this.border = border;
        fill.setColor(color);
        edge.setStyle(Paint.Style.STROKE);
        edge.setStrokeWidth(border);
        edge.setColor(Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4));
        letter.setColor(Color.WHITE);
        letter.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF r = new RectF(b);
        r.inset(border / 2f, border / 2f);
        if (round) {
            canvas.drawOval(r, fill);
        } else {
            canvas.drawRoundRect(r, radius, radius, fill);
        }
        if (border > 0) {
            if (round) {
                canvas.drawOval(r, edge);
            } else {
                canvas.drawRoundRect(r, radius, radius, edge);
            }
        }
        letter.setTextSize(Math.min(b.width(), b.height()) / 2f);
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (letter.descent() + letter.ascent()) / 2, letter);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        letter.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Builds tiles; beginConfig() / endConfig() bracket the border setting. */
    public static class Builder {

        private int border;

        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int thickness) {
            border = thickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius, false, border);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, 0, true, border);
        }
    }
}
