/*
 * List adapter for the filter popup, backed directly by the fragment's filterItems, so its rows
 * follow that list's size and order each time notifyDataSetChanged runs. Each row is inflated
 * once, and its TitleItemHolder is kept in the view tag for reuse.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class TitleListAdapter extends BaseAdapter {

    final TitleViewHolder holder;

    TitleListAdapter(TitleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object getItem(int position) {
        return getTitleAt(position);
    }

    @Override
    public int getCount() {
        return holder.adapter.fragment.filterItems.size();
    }

    public PictureFilter getTitleAt(int position) {
        return holder.adapter.fragment.filterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the filter's hashCode, so it depends entirely on how PictureFilter defines
        // hashCode.
        return holder.adapter.fragment.filterItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleItemHolder titleHolder;
        // A recycled view already carries its holder in the tag, so only new views are inflated
        // and given a holder.
        if (convertView == null) {
            convertView = holder.adapter.fragment.inflater.inflate(R.layout.durec_picture_list_title_list_item, parent, false);
            titleHolder = new TitleItemHolder(this, convertView);
            convertView.setTag(titleHolder);
        } else {
            titleHolder = (TitleItemHolder) convertView.getTag();
        }
        titleHolder.bindTitle(holder.adapter.fragment.filterItems.get(position));

        return convertView;
    }
}
