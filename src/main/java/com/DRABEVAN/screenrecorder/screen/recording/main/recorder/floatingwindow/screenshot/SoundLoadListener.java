/*
 * Plays a sound as soon as its SoundPool load completes. The id passed in is the sample id
 * returned by load, not a resource id, and it is played whatever the status value is.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.screenshot;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    @Override
    public void onLoadComplete(SoundPool soundPool, int resId, int status) {
        ShutterSoundPlayer.playLoadedSound(resId);
    }

}
