/*
 * Generic RecyclerView adapter with a single row layout. The caller supplies the list and a Binder
 * that fills each inflated row, so every chat list shares the layout and recycling while its
 * content stays in the caller's lambda.
 */
package com.zenredex.dubai.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;

import java.util.List;

/**
 * Rows of R.layout.row_chat for the chat tabs (and the forward screen), each filled (and made clickable)
 * by the tab's binder.
 */
public class ChatRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Binder<T> {
        void bind(View row, T item);
    }

    /**
     * Held by reference and read on each call, so the list's current size and contents are what
     * gets shown.
     */
    private final List<T> items;
    private final Binder<T> binder;

    public ChatRowsAdapter(List<T> items, Binder<T> binder) {
        this.items = items;
        this.binder = binder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; no view
        // lookups are cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs again for every recycled row, so a binder must set every view it changes, in both
        // directions.
        binder.bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
