/*
 * Backs the snippet strip: one item per entry of the shared snippets list, followed by one extra
 * cut-button item. Snippet items get a close listener and a thumbnail loaded by a background task,
 * keyed by a position tag. The cut item gets an AddSnippetClickListener. removeItem and moveItem
 * change the list and notify the RecyclerView, for SnippetTouchCallback to call.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.util.Collections;

/**
 * <p> Adapter to create views of snippets. </p>
 */
class SnippetAdapter extends RecyclerView.Adapter {

    final SnippetVideosView activity;

    SnippetAdapter(SnippetVideosView activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 1 is the cut item and 2 is a snippet, as returned by getItemViewType; any
        // other type throws.
        if (viewType == 1) {
            // cut snippet
            final View v =
                    activity.inflater.inflate(R.layout.durec_cut_snippet_video_cut, viewGroup, false);
            viewHolder = new CutViewHolder(activity, v);
        } else if (viewType == 2) {
            final View v =
                    activity.inflater.inflate(R.layout.durec_video_snippet, viewGroup, false);
            viewHolder = new SnippetViewHolder(activity, v);
        } else {
            throw new IllegalStateException("Unknown viewType");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final int type = getItemViewType(position);

        // A fresh listener is set on every bind, replacing the one left from an earlier binding of
        // a recycled holder.
        if (type == 1) {
            ((CutViewHolder) vh).cutView.setOnClickListener(new AddSnippetClickListener(this));
        } else if (type == 2) {
            // The image tag records the bound position. ThumbnailLoadTask and ThumbnailSetTask
            // compare it with their own position, so a recycled holder is not given another
            // snippet's thumbnail.
            final SnippetViewHolder holder = (SnippetViewHolder) vh;

            // close button listener
            holder.closeButton.setOnClickListener(new RemoveSnippetClickListener(this, holder));

            // position tag, checked again by the background loading task
            holder.image.setTag(position);

            // load thumbnail
            TaskExecutor.execute(new ThumbnailLoadTask(this, holder, position));

        }
    }


    /**
     * Scrolls to the last item, the cut button, so it stays in view after AddSnippetClickListener
     * inserts a snippet.
     */
    void refreshLastSnippetPosition() {
        // move last snippet pos
        activity.layoutManager.scrollToPosition(activity.adapter.getItemCount() - 1);
    }


    /**
     * Always one more than the snippet count for the trailing cut item, so an empty list still
     * shows the cut button.
     */
    @Override
    public int getItemCount() {
        // including the last one
        return activity.snippets.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The position equal to snippets.size() is the cut item: with 2 snippets, positions 0 and
        // 1 are snippets and 2 is the cut item.
        if (position == activity.snippets.size()) {
            return 1; // for cut button
        }
        return 2; // for snippet list
    }

    public void removeItem(int position) {
        activity.snippets.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Moves one snippet by swapping it with each neighbour in turn, which keeps the rest in order:
     * moving from 0 to 2 in [a, b, c] gives [b, c, a]. Returns true in every case.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(activity.snippets, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(activity.snippets, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


}
