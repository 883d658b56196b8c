/*
 * Handles the picker's Done button. With at least two selected items it returns their list as the
 * activity result and closes the picker. With one or none it shows a toast instead. A done-click
 * event is reported either way.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

import java.util.ArrayList;

class DoneClickListener implements View.OnClickListener {
    final MediaPickerActivity activity;

    DoneClickListener(MediaPickerActivity mediaPickerActivity) {
        this.activity = mediaPickerActivity;
    }

    @Override
    public void onClick(View v) {
        ArrayList selectedPhotos = this.activity.previewFragment.getSelectionHolder().getMediaList();
        // The threshold of two matches the rule that enables the button in onSelectionChanged.
        if (selectedPhotos.size() > 1) {
            this.activity.returnSelectedPhotos(selectedPhotos);
            this.activity.finish();
        } else {
            ToastUtil.showShortToast(R.string.durec_picture_stitch_enable);
        }
        EventReporter.getInstance().reportEvent("image_edit", "done_click", null);
    }
}
