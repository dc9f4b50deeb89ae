// Stands in for Spectrum (com.thebluealliance:spectrum), which is built on the old support library: a dialog listing colours that returns the one chosen.
package com.thebluealliance.spectrum;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * One swatch a colour; tapping one reports it as chosen (positive), Cancel reports no choice.
 */
public class SpectrumDialog extends DialogFragment {

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, @ColorInt int color);
    }

    private int[] colors = new int[0];
    private boolean dismissOnColorSelected;
    private OnColorSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout swatches = new LinearLayout(getActivity());
        swatches.setOrientation(LinearLayout.VERTICAL);
        for (final int color : colors) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(color);
            // A tap reports its colour as chosen at once, and this stub has no OK button. In
            // Spectrum, when not set to dismiss on selection, a tap only marks the colour and OK
            // reports it.
            swatch.setOnClickListener(v -> {
                listener.onColorSelected(true, color);
                if (dismissOnColorSelected) {
                    dismiss();
                }
            });
            swatches.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
        }
        return new AlertDialog.Builder(getActivity()).setView(swatches)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onColorSelected(false, 0)).create();
    }

    public static class Builder {

        private final Context context;
        private final SpectrumDialog dialog = new SpectrumDialog();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(int colorsArrayRes) {
            dialog.colors = context.getResources().getIntArray(colorsArrayRes);
            return this;
        }

        public Builder setDismissOnColorSelected(boolean dismiss) {
            dialog.dismissOnColorSelected = dismiss;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            return dialog;
        }
    }
}
