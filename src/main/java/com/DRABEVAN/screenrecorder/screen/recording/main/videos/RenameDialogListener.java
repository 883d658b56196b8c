/*
 * Takes the name entered in the rename dialog, renames the file through the fragment and shows a
 * toast for the result code that renameVideo returns.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class RenameDialogListener implements RenameCallback {

    final VideoListFragment fragment;
    final VideoItem item;

    RenameDialogListener(VideoListFragment videoListFragment, VideoItem videoItem) {
        fragment = videoListFragment;
        item = videoItem;
    }

    @Override
    public void onRename(String newName) {
        int result = fragment.renameVideo(item.localPath, newName);
        // Result 2 means the name is already used. The dialog stays open so another name can be
        // entered.
        if (result == 2) {
            ToastUtil.showShortToast(R.string.durec_rename_video_name_exist);
        } else {
            if (result == 1) {
                ToastUtil.showShortToast(R.string.durec_rename_video_failed);
            } else if (result == 0) {
                ToastUtil.showShortToast(R.string.durec_rename_video_success);
            }
            // Results 0 and 1 close the dialog after their toast.
            fragment.renameDialog.dismiss();
        }
        // The confirm event is reported whatever the result was.
        fragment.reportRenameConfirm();
    }
}
