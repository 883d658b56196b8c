/*
 * Holds the button views of one stitch row; the fields stay null until
 * StitchListAdapter.createItem assigns them after construction.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.ItemHolder;

class StitchViewHolder extends ItemHolder {

	final PictureCompositionActivity activity;
	View scissors1Container;
	View scissors1;
	View resetButton;
	View scissors2Container;
	View scissors2;
	View cancelButton;

	StitchViewHolder(PictureCompositionActivity activity,
							View itemView) {
		super(itemView);
		this.activity = activity;
	}
}
