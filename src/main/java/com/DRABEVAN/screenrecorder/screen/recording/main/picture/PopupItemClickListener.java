/*
 * Handles a tap on a row of the filter popup. It reads the filter at that position from the
 * fragment's filterItems, applies it, closes the popup, and reports an analytics event named after
 * the filter type.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;
import android.widget.AdapterView;

// 弹窗item点击事件
class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final TitleViewHolder holder;

    PopupItemClickListener(TitleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes filterItems directly, because TitleListAdapter builds its rows from
        // that same list in the same order.
        PictureFilter filterItem = holder.adapter.fragment.filterItems.get(position);
        ListType filterType = filterItem.filterType;

        holder.adapter.fragment.filterBy(filterType);
        holder.popupWindow.dismiss();

        // A filter type other than ALL, ORIGIN or EDIT is still applied but reports no event.
        if (filterType == ListType.ALL) {
            holder.adapter.fragment.trackAction("allscr_click");
        } else if (filterType == ListType.ORIGIN) {
            holder.adapter.fragment.trackAction("originalscr_click");
        } else if (filterType == ListType.EDIT) {
            holder.adapter.fragment.trackAction("editedscr_click");
        }
    }
}
