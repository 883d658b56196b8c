/*
 * Feeds a header's list with filter rows. The count, items and ids are read straight from the
 * fragment's filterCounts, reached through owner.adapter.fragment, so each call sees that list as
 * it is at that moment. getView inflates a row only when it gets no recycled view, and it keeps
 * the row's HeaderItemHolder in the view's tag.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class VideoListAdapter extends BaseAdapter {
    final FolderHeaderHolder owner;

    VideoListAdapter(FolderHeaderHolder holder) {
        this.owner = holder;
    }

    public Object getItem(int i) {
        return getItemAt(i);
    }

    public int getCount() {
        return this.owner.adapter.fragment.filterCounts.size();
    }

    public FilterItem getItemAt(int i) {
        return (FilterItem) this.owner.adapter.fragment.filterCounts.get(i);
    }

    public long getItemId(int i) {
        return (long) ((FilterItem) this.owner.adapter.fragment.filterCounts.get(i)).hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderItemHolder headerItemHolder;
        // A recycled row already carries its HeaderItemHolder as its tag, so only new rows pay for
        // inflation and the view lookup.
        if (convertView == null) {
            convertView = this.owner.adapter.fragment.inflater.inflate(R.layout.durec_picture_list_title_list_item, parent, false);
            headerItemHolder = new HeaderItemHolder(this, convertView);
            convertView.setTag(headerItemHolder);
        } else {
            headerItemHolder = (HeaderItemHolder) convertView.getTag();
        }
        headerItemHolder.bind((FilterItem) this.owner.adapter.fragment.filterCounts.get(position));
        return convertView;
    }
}
