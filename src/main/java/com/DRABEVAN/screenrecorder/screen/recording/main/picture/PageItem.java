/*
 * Per-image record for the stitching list. It holds the bitmap, its measured view size and two
 * vertical bands in view pixels: the saved band that is kept and the current band the seek bar
 * edits.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.Bitmap;

/**
 * 用于整理图片集合,保持位置顺序的实体
 */
class PageItem {
	final PictureCompositionActivity activity;

	/**
	 * 图片类型
	 */
	int pageType;
	Bitmap bitmap;

	/**
	 * 判断seekBar是否需要初始化(第一次进入裁剪状态时)
	 */
	boolean needsInit;

	/**
	 * 保存相对于原图的范围,即最后留存的范围
	 */
	int savedTopY;
	int savedBottomY;

	/**
	 * 随seekBar变动的范围,在确认使用后,
	 * 将currentTopY赋予savedTopY,
	 * 或在取消使用时重置为savedXXX
	 * 即相对于原图的位置
	 */
	int currentTopY;
	int currentBottomY;

	/**
	 * 图像缩放比
	 */
	float scaleRatio;

	/**
	 * 编辑状态(0:standard;1:ready to adjust)
	 */
	int editState;

	String picPath;

	/**
	 * 原图宽高
	 */
	int originalHeight;
	int originalWidth;

	/**
	 * 是否进行了截取
	 */
	boolean hasCut;

	PageItem(PictureCompositionActivity activity) {
		this.activity = activity;
		pageType = 1;
		needsInit = true;
		savedTopY = 0;
		savedBottomY = 0;
		currentTopY = 0;
		currentBottomY = 0;
		scaleRatio = 1f;
		editState = 0;
		// Zero width and height mark an item not yet measured; BitmapListAdapter then posts
		// ScaleRunnable to fill them.
		originalHeight = 0;
		originalWidth = 0;
		hasCut = false;
	}
}
