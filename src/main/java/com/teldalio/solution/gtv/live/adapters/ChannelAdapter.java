/*
 * Turns a list of StreamItem channels into RecyclerView rows, each showing the channel's name from
 * the item_channel layout. Each holder registers itself as its row's click handler. It passes the
 * tapped row's adapter position to the listener given at construction, so the caller can map that
 * position back into the same list.
 */
package com.teldalio.solution.gtv.live.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalio.solution.gtv.live.R;
import com.teldalio.solution.gtv.live.listeners.OnItemClickListener;
import com.teldalio.solution.gtv.live.models.StreamItem;

import java.util.List;

/**
 * One row a channel, showing its name. A tap on a row calls onItemClick with the row's position.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read it live, so a caller
     * that changes the list must notify the adapter.
     */
    private final List<StreamItem> channels;
    private final OnItemClickListener listener;

    public ChannelAdapter(Context context, List<StreamItem> channels, OnItemClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(channels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
