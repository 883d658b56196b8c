/*
 * Shows one filter row's count: the TextView is looked up once when the holder is built, and bind
 * fills it with text that the owning header builds from the item's type and count.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class HeaderItemHolder {
    final VideoListAdapter adapter;
    TextView countView;

    HeaderItemHolder(VideoListAdapter listAdapter, View itemView) {
        this.adapter = listAdapter;
        this.countView = (TextView) itemView.findViewById(R.id.durec_head_item_count);
    }

    void bind(FilterItem filterItem) {
        this.countView.setText(this.adapter.owner.buildCountText(filterItem.type, filterItem.count));
    }
}
