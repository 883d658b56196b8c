/*
 * UI-thread handling of a preview playback error: it releases the failed player, shows a short
 * error toast, and sets the dialog's negative button back to the preview label.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.AudioPlayer;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class PlaybackErrorTask implements Runnable {

    final PlaybackErrorListener parent;
    final AudioPlayer player;

    PlaybackErrorTask(PlaybackErrorListener parent, AudioPlayer player) {
        this.parent = parent;
        this.player = player;
    }

    @Override
    public void run() {
        player.release();
        ToastUtil.showShortToast(R.string.durec_play_audio_error);

        parent.dialog.setNegativeButtonText(R.string.durec_common_preview);

    }

}
