/*
 * Receives the result of matching an item's bitmap against the next one and turns it into proposed
 * cut lines: the item's bottom and the next item's top. A proposal past the saved band, or one
 * leaving no more than minHeight, is dropped. Every outcome rebinds the whole list through the
 * activity's composer.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch.MatchResult;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch.RecognizeCallback;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * 匹配分割点第一次使用按钮的回调组织
 */
class SplitCallback implements RecognizeCallback {

	final StitchClickListener owner;
	final int index;

	SplitCallback(StitchClickListener owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onMatch(MatchResult result) {
		Logger.info(PictureCompositionActivity.logTag,
				"onSuccess:" + result.matchStartA + "/" + result.matchStartB);

		PageItem pageItem1 = owner.activity.images.get(this.index);
		// Match positions are scaled into view pixels; e.g. matchStartA 1200 at scaleRatio 0.5
		// gives 600. It is accepted only if 600 is at most savedBottomY and 600 minus savedTopY
		// exceeds minHeight.
		int temp = Math.round(result.matchStartA * pageItem1.scaleRatio);
		if(temp <= pageItem1.savedBottomY
				&& temp - pageItem1.savedTopY > PictureCompositionActivity.minHeight) {
			pageItem1.currentBottomY = temp;
		}

		PageItem pageItem2 = owner.activity.images.get(this.index + 1);
		// The next item's top must likewise stay inside its saved band while leaving more than
		// minHeight above its saved bottom.
		temp = Math.round(result.matchStartB * pageItem2.scaleRatio);
		if(temp >= pageItem2.savedTopY
				&& pageItem2.savedBottomY - temp > PictureCompositionActivity.minHeight) {
			pageItem2.currentTopY = temp;
		}

		Logger.info(PictureCompositionActivity.logTag,
				"currentBottomY:" + this.index + "/" + pageItem1.currentBottomY);
		Logger.info(PictureCompositionActivity.logTag,
				"currentTopY:" + (this.index + 1) + "/" + pageItem2.currentTopY);

		owner.activity.composer.notifyDataSetChanged();
	}

	@Override
	public void onFail() {
		Logger.info(PictureCompositionActivity.logTag, "onFail");

		PageItem pageItem1 = owner.activity.images.get(this.index);
		// Without a match, a default overlap of spacing is proposed on each side, under the same
		// bounds checks.
		int temp = pageItem1.savedBottomY - PictureCompositionActivity.spacing;
		if(temp <= pageItem1.savedBottomY
				&& temp - pageItem1.savedTopY > PictureCompositionActivity.minHeight) {
			pageItem1.currentBottomY = temp;
		}

		PageItem pageItem2 = owner.activity.images.get(this.index + 1);
		temp = pageItem2.savedTopY + PictureCompositionActivity.spacing;
		if(temp >= pageItem2.savedTopY
				&& pageItem2.savedBottomY - temp > PictureCompositionActivity.minHeight) {
			pageItem2.currentTopY = temp;
		}

		owner.activity.composer.notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
		Logger.info(PictureCompositionActivity.logTag, "onCancel");

		// Cancellation leaves both bands unchanged and only rebinds.
		owner.activity.composer.notifyDataSetChanged();
	}
}
