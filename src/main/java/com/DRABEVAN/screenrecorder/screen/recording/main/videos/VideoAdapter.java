/*
 * Adapter over the fragment's shownVideos. Position 0 is always bound as the folder header, and
 * every later position as a video row. shownVideos must therefore keep a placeholder item at index
 * 0, which addHeader inserts.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class VideoAdapter extends RecyclerView.Adapter {

    final VideoListFragment fragment;

    VideoAdapter(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
    }

    // View type -95 is the header row, -96 a video row.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than -95 inflates a video row.
        if (viewType != -95) {
            return new VideoViewHolder(this,
                    fragment.inflater.inflate(R.layout.durec_local_video_item,
                            parent, false)
            );
        } else {
            View folderHead = fragment.inflater.inflate(R.layout.durec_list_head_item, parent, false);
            return new FolderHeaderHolder(this, folderHead);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header is rebound each time so its count text follows the current filter.
        if (viewType == -95) {
            FolderHeaderHolder headHolder = (FolderHeaderHolder) holder;
            headHolder.updateFolderText();
        } else {
            // Positions map straight onto shownVideos, so video rows start at index 1.
            VideoItem video = fragment.shownVideos.get(position);
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            viewHolder.bind(video);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholder, so a list with no videos has 1 row.
        return fragment.shownVideos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? -95 : -96;
    }
}
