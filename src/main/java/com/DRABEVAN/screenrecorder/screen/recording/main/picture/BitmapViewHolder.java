/*
 * Holds one bitmap card's views, looking up the seek bar, image and frame once at construction so
 * BitmapListAdapter.bindItem can reuse them on every bind without searching the layout again.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.ItemHolder;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.RangeSeekBar;

class BitmapViewHolder extends ItemHolder {

	final PictureCompositionActivity activity;
	RangeSeekBar seekBar;
	ImageView imageView;
	View frame;

	BitmapViewHolder(PictureCompositionActivity activity, View itemView) {
		super(itemView);
		this.activity = activity;

		seekBar = (RangeSeekBar) itemView
				.findViewById(R.id.snitch_rangeseekbar);
		imageView = (ImageView) itemView
				.findViewById(R.id.snitch_imageview);
		frame = itemView.findViewById(R.id.snitch_imageview_frame);
	}
}
