/*
 * Row holder for the filter popup: it keeps one row's count label and fills it from a
 * PictureFilter through the header holder's buildCountText, so popup rows and the header use the
 * same wording.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class TitleItemHolder {

    final TitleListAdapter adapter;

    TextView countView;

    TitleItemHolder(TitleListAdapter adapter, View itemView) {
        this.adapter = adapter;
        countView = (TextView) itemView.findViewById(R.id.durec_head_item_count);
    }

    void bindTitle(PictureFilter filterItem) {
        countView.setText(adapter.holder.buildCountText(filterItem.filterType, filterItem.count));
    }

}
