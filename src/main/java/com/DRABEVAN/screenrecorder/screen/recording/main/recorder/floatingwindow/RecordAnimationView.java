/*
 * ImageView that shows a frame animation while recording and a stop drawable otherwise. The
 * playing flag is set by showRecording and cleared by showStop. It gates resumeAnimation and
 * pauseAnimation, so they only touch the animation while the recording state is shown.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

public class RecordAnimationView extends ImageView {

    private final AnimationDrawable recordAnimation;
    private final Drawable stopDrawable;
    /**
     * Never changed in this class, so showRecording always starts the animation at once.
     */
    private boolean autoStart = true;
    private boolean playing;

    public RecordAnimationView(Context context) {
        super(context);
        recordAnimation = (AnimationDrawable) getResources().getDrawable(
                R.drawable.durec_float_rec_videos_anim);
        setImageDrawable(recordAnimation);
        // Both drawables are loaded once in the constructor and reused on every switch.
        stopDrawable = getResources().getDrawable(R.drawable.durec_float_rec_stop_selector);
    }

    public void showRecording() {
        playing = true;
        setImageDrawable(recordAnimation);
        if (autoStart) {
            recordAnimation.start();
        }
    }

    public void showStop() {
        playing = false;
        setImageDrawable(stopDrawable);
        recordAnimation.stop();
    }

    public void resumeAnimation() {
        if (playing) {
            recordAnimation.start();
        }
    }

    public void pauseAnimation() {
        if (playing) {
            recordAnimation.stop();
        }
    }
}
