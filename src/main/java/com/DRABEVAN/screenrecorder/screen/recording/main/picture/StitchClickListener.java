/*
 * Handles the four buttons on a stitch-list row and edits that row's PageItem together with the
 * next one, because a cut trims this item's bottom and the neighbour's top. The first scissors
 * enters adjust mode; on first use it runs a bitmap match whose SplitCallback proposes lines. The
 * second scissors saves current bands into saved ones, cancel restores them, and reset returns
 * both items to full height. activity.currentIndex tracks the item in adjust mode, so starting
 * another abandons the earlier one.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.Bitmap;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * 拼接界面按钮栏监听器
 */
class StitchClickListener implements View.OnClickListener {

	final PictureCompositionActivity activity;
	/**
	 * The holder's position is read on every click, so actions follow the row's current place in
	 * the list.
	 */
	StitchViewHolder holder;

	StitchClickListener(PictureCompositionActivity activity,
							   StitchViewHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	public void onClick(View view) {
		int id = view.getId();
		// Each branch logs the action through the activity before changing state.
		if (id == R.id.durec_stitch_scissors1) {
			activity.logCutStart();
			this.showAdjust();
		} else if (id == R.id.durec_stitch_reset) {
			activity.logCutReset();
			this.resetAdjust();
		} else if (id == R.id.durec_stitch_scissors2) {
			activity.logCutFinish();
			this.saveAdjust();
		} else if (id == R.id.durec_stitch_cancel) {
			activity.logCutCancel();
			this.abandonCurrent();
		}
	}

	/**
	 * 进入截取模式
	 */
	private void showAdjust() {
		int position = holder.getPosition();
		Logger.info(PictureCompositionActivity.logTag, "showAdjust:" + position);

		// Positions outside the list, such as a negative one, are ignored.
		if (position < 0 || position >= activity.images.size()) {
			return ;
		}

		// Only one item is adjusted at a time: an earlier item still in adjust mode has its
		// unsaved lines dropped first.
		if (activity.currentIndex >= 0
				&& position < activity.images.size()
				&& position != activity.currentIndex) {
			abandonAdjust(activity.currentIndex);
		}

		activity.currentIndex = position;
		PageItem pageItem = activity.images.get(position);
		pageItem.editState = 1;
		if (pageItem.needsInit) {
			// 第一次点击剪刀按钮时,seekBar尚未初始化
			// 进行特征点检测完成后再初始化
			// 不做其它操作
			pageItem.needsInit = false;
			this.previewSplit(position);
		} else {
			// Later entries restart from the saved band instead of rerunning the match.
			this.restoreRange(position);
		}
	}

	/**
	 * 从第一次使用剪刀按钮开始进行的特征比对
	 * @param position 被点击剪刀按钮所指定的当前item位置
	 */
	private void previewSplit(int position) {
		PageItem pageItem1 = activity.images.get(position);
		// Reads the following item, so position must have a next item in activity.images.
		PageItem pageItem2 = activity.images.get(position + 1);
		Bitmap bitmap1 = pageItem1.bitmap;
		Bitmap bitmap2 = pageItem2.bitmap;

		// The task built by activity.cache is handed to TaskExecutor, and SplitCallback applies
		// its result to this position and the next.
		TaskExecutor.execute(activity.cache
				.createTask(bitmap1, bitmap2, new SplitCallback(this, position)));
	}

	/**
	 * 恢复范围至已保存状态
	 */
	private void restoreRange(int position) {
		PageItem pageItem = activity.images.get(position);
		pageItem.currentTopY = pageItem.savedTopY;
		pageItem.currentBottomY = pageItem.savedBottomY;

		pageItem = activity.images.get(position + 1);
		pageItem.currentTopY = pageItem.savedTopY;
		pageItem.currentBottomY = pageItem.savedBottomY;

		activity.composer.notifyDataSetChanged();
	}

	/**
	 * 保存裁剪选区
	 */
	private void saveAdjust() {
		int position = holder.getPosition();
		int neighborIndex = position + 1;

		Logger.info(PictureCompositionActivity.logTag, "saveAdjust:" + position);

		if (position >= 0 && position <= activity.images.size() - 1) {
			PageItem pageItem = activity.images.get(position);
			//alter editState to standard
			pageItem.editState = 0;
			//在调整模式下对currentXY坐标进行操作,
			//在由调整模式执行保存操作时,对savedXY坐标赋值
			pageItem.savedTopY = pageItem.currentTopY;
			pageItem.savedBottomY = pageItem.currentBottomY;
			// hasCut is set only on the clicked item, which makes StitchListAdapter show its reset
			// button.
			pageItem.hasCut = true;

			//通知适配器改动第position个适配器项
			activity.composer.notifyItemChanged(position);
		}
		if (neighborIndex >= 0 &&
				neighborIndex <= activity.images.size() - 1) {
			PageItem neighborItem = activity.images.get(neighborIndex);
			// The neighbour's saved band also takes its current values, committing the top line
			// this edit moved; its editState is left alone.
			neighborItem.savedTopY = neighborItem.currentTopY;
			neighborItem.savedBottomY = neighborItem.currentBottomY;

			activity.composer.notifyItemChanged(neighborIndex);
		}
	}

	/** 丢弃当前调整 */
	private void abandonCurrent() {
		this.abandonAdjust(this.holder.getPosition());
	}

	/**
	 * 取消裁剪选区
	 * @param position 取消保存的子项目位置
	 */
	private void abandonAdjust(int position) {
		Logger.info(PictureCompositionActivity.logTag, "abandonAdjust:" + position);

		int neighborIndex = position + 1;

		if (position >= 0 && position <= activity.images.size() - 1) {
			PageItem pageItem = activity.images.get(position);
			// Discards unsaved moves on both items by copying saved values back to current.
			pageItem.editState = 0;
			pageItem.currentTopY = pageItem.savedTopY;
			pageItem.currentBottomY = pageItem.savedBottomY;

			activity.composer.notifyItemChanged(position);
		}
		if (neighborIndex >= 0 &&
				neighborIndex <= activity.images.size() - 1) {
			PageItem neighborItem = activity.images.get(neighborIndex);
			neighborItem.currentTopY = neighborItem.savedTopY;
			neighborItem.currentBottomY = neighborItem.savedBottomY;

			activity.composer.notifyItemChanged(neighborIndex);
		}
	}

	/**
	 * reset按钮的响应
	 */
	private void resetAdjust() {
		int position = this.holder.getPosition();
		int neighborIndex = position + 1;

		// If a different item is in adjust mode, its edit is dropped and currentIndex is cleared
		// to -1.
		if (activity.currentIndex >= 0
				&& position < activity.images.size()
				&& position != activity.currentIndex) {
			abandonAdjust(activity.currentIndex);
			activity.currentIndex = -1;
		}

		if (position >= 0 && position <= activity.images.size() - 1) {
			PageItem pageItem = activity.images.get(position);
			pageItem.editState = 0;
			// Reset makes the whole view height, 0 to originalHeight, the saved band again and
			// clears hasCut, so the reset button hides on the next bind.
			pageItem.savedTopY = 0;
			pageItem.savedBottomY = pageItem.originalHeight;
			pageItem.hasCut = false;

			activity.composer.notifyItemChanged(position);
		}
		if (neighborIndex >= 0 && neighborIndex <= activity.images.size() - 1) {
			PageItem neighborItem = activity.images.get(neighborIndex);
			// The neighbour's top cut is undone the same way.
			neighborItem.savedTopY = 0;
			neighborItem.savedBottomY = neighborItem.originalHeight;

			activity.composer.notifyItemChanged(neighborIndex);
		}
	}
}
