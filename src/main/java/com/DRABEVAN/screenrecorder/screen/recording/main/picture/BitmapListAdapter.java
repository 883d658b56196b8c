/*
 * Binds each PageItem from activity.images into a card with a range seek bar over the image,
 * giving the first, middle and last cards their own frame drawables and margins. createItemHolder
 * inflates a BitmapViewHolder, and bindItemHolder casts back to it and fills the seek bar, frame
 * and image from the item's state. Seek-bar positions are offsets from savedTopY, and
 * SeekBarListener adds savedTopY back when the user drags. Until an item has been measured,
 * ScaleRunnable is posted to record its laid-out size.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.ItemAdapter;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.ItemHolder;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.OnRangeSeekBarChangeListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.RangeSeekBar;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class BitmapListAdapter extends ItemAdapter {

	final PictureCompositionActivity activity;
	/**
	 * Pixel size of the outer margin on the first and last items. Zero means it is not yet
	 * computed, so it is filled lazily on the first setItemMargins call.
	 */
	private int frameMargin = 0;

	BitmapListAdapter(PictureCompositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindItemHolder(ItemHolder holder, int position) {
		bindItem((BitmapViewHolder)holder, position);
	}

	@Override
	public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
		return createItem(parent, viewType);
	}

	public BitmapViewHolder createItem(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.durec_snitch_item, parent, false);

		return new BitmapViewHolder(activity, itemView);
	}

	public void bindItem(BitmapViewHolder holder, int position) {
		PageItem pageItem = activity.images.get(position);

		//设置SeekBar参数
		RangeSeekBar rangeSeekBar = holder.seekBar;

		// A fresh listener is made on each bind, so a recycled holder's seek bar writes to the
		// PageItem it now shows rather than the one bound before.
		OnRangeSeekBarChangeListener listener = new SeekBarListener(
				this, pageItem);
		rangeSeekBar.setOnSeekBarChangeListener(listener);

		// The bar spans the saved band and its lines are offsets into it; e.g. savedTopY 100,
		// savedBottomY 900, currentTopY 150 and currentBottomY 800 give height 800 and lines at 50
		// and 700.
		rangeSeekBar.setScopeHeight(pageItem.savedBottomY - pageItem.savedTopY);
		rangeSeekBar.setLineRange(
				pageItem.currentTopY - pageItem.savedTopY,
				pageItem.currentBottomY - pageItem.savedTopY);

		this.configureSeekBar(rangeSeekBar, position);

		//设置边框
		this.setFrameBackground(holder.frame, position);
		this.setItemMargins(rangeSeekBar, position);

		ImageView imageView = holder.imageView;
		imageView.setAdjustViewBounds(true);
		//设置贴片图像
		imageView.setImageBitmap(pageItem.bitmap);
		// Zero sizes are PageItem's defaults and mean the view has not been measured yet.
		boolean sizeValid = pageItem.originalWidth != 0
				&& pageItem.originalHeight != 0;

		if(sizeValid) {
			ViewGroup.MarginLayoutParams ivLp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
			// Negative margins pull the image so only the saved band takes layout space; with
			// originalHeight 1000, savedTopY 100 and savedBottomY 900, both margins become -100.
			ivLp.topMargin = -pageItem.savedTopY;
			ivLp.bottomMargin = -(pageItem.originalHeight - pageItem.savedBottomY);

			Logger.info(PictureCompositionActivity.logTag, "position:" + position);
			Logger.info(PictureCompositionActivity.logTag, "ivLp.topMargin:" + ivLp.topMargin);
			Logger.info(PictureCompositionActivity.logTag, "ivLp.bottomMargin:" + ivLp.bottomMargin);

			imageView.setLayoutParams(ivLp);
		} else {
			// Runs after layout so ScaleRunnable can read the real view size; the margins are
			// applied on a later bind, once the size is nonzero.
			imageView.post(new ScaleRunnable(
					this, pageItem, imageView, position));
		}
	}

	/**
	 * 根据Item位置和编辑状态调整滑动条是否可用
	 * @param seekBar 图片上的滑动条
	 * @param position item位置
	 */
	private void configureSeekBar(RangeSeekBar seekBar, int position) {
		// An edit moves the item's own bottom and the next item's top. So the top slider follows
		// the previous item's editState and the bottom slider follows this item's. The first item
		// uses only its own state for both, and the last uses only the previous item's.
		PageItem pageItem = activity.images.get(position);
		PageItem prevItem = null;
		if(position - 1 >= 0) {
			prevItem = activity.images.get(position - 1);
		}

		if(position == 0) {
			if(pageItem.editState == 1) {
				seekBar.setTopSliderEnable(true);
				seekBar.setBottomSliderEnable(true);
			} else {
				seekBar.setTopSliderEnable(false);
				seekBar.setBottomSliderEnable(false);
			}
		} else if(position == activity.images.size() - 1) {
			if(prevItem != null && prevItem.editState == 1) {
				seekBar.setTopSliderEnable(true);
				seekBar.setBottomSliderEnable(true);
			} else {
				seekBar.setTopSliderEnable(false);
				seekBar.setBottomSliderEnable(false);
			}
		} else {
			if(pageItem.editState == 1) {
				seekBar.setBottomSliderEnable(true);
			} else {
				seekBar.setBottomSliderEnable(false);
			}

			if(prevItem != null && prevItem.editState == 1) {
				seekBar.setTopSliderEnable(true);
			} else {
				seekBar.setTopSliderEnable(false);
			}
		}
	}

	/**
	 * Picks the frame drawable by position; a single-item list takes the top frame because
	 * position 0 is tested first.
	 */
	private void setFrameBackground(View frame, int position) {
		if(position == 0) {
			frame.setBackgroundResource(R.drawable.durec_stitch_item_top_frame);
		} else if(position == activity.images.size() - 1) {
			frame.setBackgroundResource(R.drawable.durec_stitch_item_bottom_frame);
		} else {
			frame.setBackgroundResource(R.drawable.durec_stitch_item_middle_frame);
		}
	}

	/**
	 * Only the first item gets a top margin and only the last gets a bottom margin, so the outer
	 * frame edges are inset while middle items sit flush.
	 */
	private void setItemMargins(View frame, int position) {
		if(frameMargin == 0) {
			frameMargin = RangeSeekBar.dpToPx(2);
		}

		if(position == 0) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)frame.getLayoutParams();
			lp.bottomMargin = 0;
			lp.topMargin = frameMargin;
			frame.setLayoutParams(lp);
		} else if(position == activity.images.size() - 1) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)frame.getLayoutParams();
			lp.topMargin = 0;
			lp.bottomMargin = frameMargin;
			frame.setLayoutParams(lp);
		} else {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)frame.getLayoutParams();
			lp.topMargin = 0;
			lp.bottomMargin = 0;
			frame.setLayoutParams(lp);
		}
	}

	/**
	 * 返回需渲染的元素总个数
	 */
	@Override
	public int getItemCount() {
		return activity.images.size();
	}
}
