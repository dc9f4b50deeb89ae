/*
 * Keeps the item names and a parallel array of check states. The multi-choice dialog writes into
 * that array through onClick, and every change ends in showSelection, which replaces the adapter's
 * only entry with the joined text. setItems must run before setSelection, because setSelection
 * only marks names already in items and ignores the rest. setItems also clears every earlier
 * choice. The two arrays always have the same length.
 */
package com.zenredex.dubai.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that picks several items: a tap opens a dialog of check boxes, and the spinner shows the
 * chosen items joined by ", " (its prompt when none is chosen).
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    /**
     * Index i says whether items[i] is chosen.
     */
    private boolean[] selected = new boolean[0];
    private final ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        // The adapter holds a single entry, the current summary text, which showSelection keeps
        // replacing.
        super.setAdapter(adapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is a position in items, and the same index is used in selected.
        selected[which] = isChecked;
        showSelection();
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext()).setMultiChoiceItems(items, selected, this)
                .setPositiveButton(android.R.string.ok, null).show();
        // The platform drop-down never opens, since super.performClick is not called. The OK
        // button only closes the dialog, because each tick is already stored by onClick.
        return true;
    }

    public void setItems(List<String> items) {
        this.items = items.toArray(new String[0]);
        // A fresh array of the new length, so every item starts unchosen and both arrays stay the
        // same size.
        selected = new boolean[this.items.length];
        showSelection();
    }

    /** Chooses the items with these names, and only those. */
    public void setSelection(List<String> names) {
        for (int i = 0; i < items.length; i++) {
            // An exact, case-sensitive match by List.contains: with items [A, B, C] and names [C,
            // X], only C ends up chosen.
            selected[i] = names.contains(items[i]);
        }
        showSelection();
    }

    /** The chosen names joined by ", ", or "" when none is chosen. */
    @Override
    public Object getSelectedItem() {
        return TextUtils.join(", ", getSelectedStrings());
    }

    /** The chosen names themselves, so a name that holds a comma stays whole. */
    public List<String> getSelectedStrings() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) {
                chosen.add(items[i]);
            }
        }
        return chosen;
    }

    private void showSelection() {
        String text = getSelectedItem().toString();
        adapter.clear();
        // Chosen A and C give "A, C". With nothing chosen the text is empty and the prompt is
        // shown instead; with no prompt set, an empty entry is shown.
        adapter.add(text.isEmpty() && getPrompt() != null ? getPrompt().toString() : text);
    }
}
