package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

/**
 * <p> Close button click listener. It removes the snippet from the list
 * and notifies the snippet listener. </p>
 */
class RemoveSnippetClickListener implements View.OnClickListener {

    final SnippetAdapter adapter;
    SnippetViewHolder holder;

    RemoveSnippetClickListener(SnippetAdapter adapter, SnippetViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // delete snippet
        final int position = holder.getAdapterPosition();
        // Positions outside the snippet list, including the cut-button index, are ignored. The
        // listener is notified only after an actual removal.
        if (position >= 0 && position < adapter.activity.snippets.size()) {
            adapter.activity.snippets.remove(position);
            adapter.notifyItemRemoved(position);

            // trigger event
            if (adapter.activity.snippetListener != null) {
                adapter.activity.snippetListener.onSnippetRemoved();
            }
        }
    }

}
