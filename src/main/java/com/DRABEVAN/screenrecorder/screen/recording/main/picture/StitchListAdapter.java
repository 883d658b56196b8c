/*
 * Binds the button bar shown for each PageItem in activity.images. createItem inflates the row and
 * stores its buttons in a StitchViewHolder. bindItem attaches a StitchClickListener and shows
 * either the first or the second scissors group, according to the item's editState.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.ItemAdapter;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.ItemHolder;

class StitchListAdapter extends ItemAdapter {

	final PictureCompositionActivity activity;

	StitchListAdapter(PictureCompositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindItemHolder(ItemHolder holder, int position) {
		bindItem((StitchViewHolder)holder, position);
	}

	@Override
	public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
		return createItem(parent, viewType);
	}

	public StitchViewHolder createItem(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.durec_longimage_middle_item, parent, false);

		// Button views are looked up here once and kept on the holder, since StitchViewHolder's
		// constructor leaves them unset.
		StitchViewHolder viewHolder = new StitchViewHolder(
				activity, itemView);
		viewHolder.scissors1Container = itemView
				.findViewById(R.id.durec_stitch_scissors1_container);
		viewHolder.scissors1 = itemView
				.findViewById(R.id.durec_stitch_scissors1);
		viewHolder.resetButton = itemView
				.findViewById(R.id.durec_stitch_reset);
		viewHolder.scissors2Container = itemView
				.findViewById(R.id.durec_stitch_scissors2_container);
		viewHolder.scissors2 = itemView
				.findViewById(R.id.durec_stitch_scissors2);
		viewHolder.cancelButton = itemView
				.findViewById(R.id.durec_stitch_cancel);

		return viewHolder;
	}

	public void bindItem(StitchViewHolder holder, int position) {
		// A new listener on each bind ties the buttons to this holder; it reads the holder's
		// position at click time.
		StitchClickListener onClickListener = new StitchClickListener(
				activity, holder);
		holder.scissors1.setOnClickListener(onClickListener);
		holder.resetButton.setOnClickListener(onClickListener);
		holder.scissors2.setOnClickListener(onClickListener);
		holder.cancelButton.setOnClickListener(onClickListener);

		PageItem pageItem = activity.images.get(position);
		// INVISIBLE rather than GONE keeps the hidden group's space, so rows keep the same layout
		// in both modes.
		if (pageItem.editState == 0) { // 普通模式
			holder.scissors1Container.setVisibility(View.VISIBLE);
			holder.scissors2Container.setVisibility(View.INVISIBLE);

			// The reset button appears only after a saved cut.
			if (pageItem.hasCut) {
				holder.resetButton.setVisibility(View.VISIBLE);
			} else {
				holder.resetButton.setVisibility(View.INVISIBLE);
			}
		} else if (pageItem.editState == 1) { // 调节模式
			holder.scissors1Container.setVisibility(View.INVISIBLE);
			holder.scissors2Container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return 0;
	}
}
