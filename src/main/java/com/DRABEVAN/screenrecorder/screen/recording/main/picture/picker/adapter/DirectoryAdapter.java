/*
 * Fills the folder popup's rows from a MediaBucket list that the caller owns and may change. Each
 * row shows the bucket's cover loaded through Glide, its name, and a count phrase chosen by
 * number.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Rows of the picker's folder popup: cover, folder name and item count. The list is the caller's
 * and is read live.
 */
public class DirectoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<MediaBucket> items;
    /**
     * Format strings that take the count: the first is used for zero or one item, the second for
     * more.
     */
    private final int oneCountRes;
    private final int countRes;

    public DirectoryAdapter(Context context, List<MediaBucket> items, int oneCountRes, int countRes) {
        this.context = context;
        this.items = items;
        this.oneCountRes = oneCountRes;
        this.countRes = countRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MediaBucket getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bucket's hashCode, not from its position.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no old row to reuse. A reused row has all three
            // fields set again below, so nothing from its earlier bucket remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.__picker_item_directory, parent, false);
        }
        MediaBucket bucket = items.get(position);
        ImageView coverView = (ImageView) convertView.findViewById(R.id.__picker_dir_cover);
        // Loading into a reused ImageView replaces the earlier request for it. The placeholder
        // shows while loading, and the same drawable shows on failure.
        Glide.with(context).load(bucket.getCoverPath()).centerCrop()
                .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                .error(R.drawable.__picker_ic_photo_black_48dp).into(coverView);
        ((TextView) convertView.findViewById(R.id.__picker_dir_name)).setText(bucket.getBucketName());
        int count = bucket.getItems().size();
        ((TextView) convertView.findViewById(R.id.__picker_dir_count))
                .setText(context.getString(count <= 1 ? oneCountRes : countRes, count));
        return convertView;
    }
}
