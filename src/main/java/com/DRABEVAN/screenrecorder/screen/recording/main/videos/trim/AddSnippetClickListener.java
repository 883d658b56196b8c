/*
 * Turns the current selection of the frame source into a new snippet when the cut item is clicked.
 * The snippet is appended to the shared list just before the cut item, unless the combined
 * duration would pass the limit. In both cases the selection is cleared afterwards, and nothing
 * happens when no snippetListener is set.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

/**
 * <p> Cut button click listener. It adds the current selection as a new snippet. </p>
 */
class AddSnippetClickListener implements View.OnClickListener {

    final SnippetAdapter adapter;

    AddSnippetClickListener(SnippetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        // trigger event
        if (adapter.activity.snippetListener != null) {
            final SnippetVideosView.Snippet s = new SnippetVideosView.Snippet(
                    adapter.activity.snippetListener.getSelectionStart(),
                    adapter.activity.snippetListener.getSelectionEnd()
            );

            // total duration check
            final long totalDuration = adapter.activity.getDuration() + s.getDuration();
            // The limit 36000000 is compared with the activity's existing total plus the new
            // snippet's length, in whatever unit getDuration uses. Going over only shows a toast.
            if (totalDuration > 36000000L) {
                ToastUtil.showShortToast(adapter.activity.getContext(), R.string.durec_cut_video_max_duration_tip);
            } else {
                // getItemCount() is snippets.size() + 1, so index getItemCount() - 1 appends at
                // the end: with 3 snippets the new one lands at index 3.
                adapter.activity.snippets.add(adapter.getItemCount() - 1, s);
                // After the add the count is one larger, so getItemCount() - 2 is the new snippet:
                // 4 snippets give a count of 5, and position 3 is notified.
                adapter.notifyItemInserted(adapter.getItemCount() - 2);
                adapter.refreshLastSnippetPosition();
            }

            adapter.activity.snippetListener.clearSelection();
        }

    }

}
