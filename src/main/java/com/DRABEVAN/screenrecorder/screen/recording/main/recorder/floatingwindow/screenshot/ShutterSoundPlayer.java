/*
 * Plays the shutter sound through one static SoundPool. On first use it loads the raw resource and
 * caches the sound id under a name. That first call only starts the load, and SoundLoadListener
 * plays the sound when loading completes. Later calls play the cached id directly.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.screenshot;

import android.media.AudioManager;
import android.media.SoundPool;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.util.HashMap;
import java.util.Map;

class ShutterSoundPlayer {

    /**
     * Maps a sound name to its SoundPool id. An entry is added when the load starts and is never
     * removed.
     */
    private static final Map soundIds = new HashMap();
    private static final SoundPool soundPool = createSoundPool();

    static void playShutter() {
        String onShotSoundsName = "kaka";
        Integer soundId = (Integer) soundIds.get(onShotSoundsName);

        if (soundId == null) {
            // Sets the pool-wide load listener, so any load that completes in this pool is played.
            soundPool.setOnLoadCompleteListener(new SoundLoadListener());

            int soundResId = R.raw.kaka;
            soundId = soundPool.load(DuRecorderApplication.getInstance(), soundResId, 1);
            soundIds.put(onShotSoundsName, soundId);
        } else {
            playLoadedSound(soundId.intValue());
        }
    }

    static void playLoadedSound(int soundId) {
        // Volume 0.6 on both channels, priority 0, no loop, normal rate. SoundPool returns the
        // stream id, or 0 if it could not play.
        int result = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);
        Logger.debug("ScreenShotSoundManager", "Sound play result: " + result);
    }

    private static SoundPool createSoundPool() {
        // At most two streams play at once, on the ring stream, and the ring volume applies.
        return new SoundPool(2, AudioManager.STREAM_RING, 0);
    }
}
