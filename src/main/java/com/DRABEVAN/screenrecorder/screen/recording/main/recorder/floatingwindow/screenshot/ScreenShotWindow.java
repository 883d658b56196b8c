/*
 * Full-screen floating window that plays a screenshot capture effect. A translucent cover fades
 * out while the captured bitmap shrinks, dims and then slides off the top of the screen.
 * showScreenshot creates the window on the application context, sets the bitmap and shows it. It
 * then gives sound or vibration feedback according to the ringer mode. After 700 ms it posts a
 * ScreenShotDismissTask that hides the window and later runs the caller's callback. The animations
 * start when the content view is built in the constructor, before show is called.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.screenshot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindow;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

public class ScreenShotWindow extends FloatingWindow {

    private ScreenShotWindow(Context context) {
        super(context);
        setContentView(createContentView());

        // Fills the screen and turns off the window's enter and exit animation, so only the view
        // animations play.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = 0;
    }

    private View createContentView() {
        View resultView = LayoutInflater.from(context).inflate(R.layout.durec_screen_shot_window_content_layout, null);
        final View coverView = resultView.findViewById(R.id.durec_cover);

        coverView.setVisibility(View.VISIBLE);
        coverView.setAlpha(0.5f);
        // alphaBy(-0.5f) takes the cover from 0.5 to 0 over 400 ms.
        coverView.animate()
                .alphaBy(-0.5f)
                .setDuration(400)
                .start();

        ImageView imageView = (ImageView) resultView.findViewById(R.id.durec_screen_image);
        imageView.setAlpha(0.5f);
        // First phase, 400 ms: alpha goes from 0.5 to 0.2 while the image scales to 70% on both
        // axes.
        ObjectAnimator firstAlpha = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{0.5F, 0.2F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1f,0.7f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1f,0.7f});
        AnimatorSet firstSet = new AnimatorSet();
        firstSet.playTogether(new Animator[]{firstAlpha,scaleX,scaleY});
        firstSet.setDuration(400);

        // Second phase, 300 ms: given only one value, the animator starts from the current
        // translationY and moves to -2000 px, while alpha falls from 0.2 to 0.
        ObjectAnimator removeY = ObjectAnimator.ofFloat(imageView, "translationY", new float[]{-2000.0f});
        ObjectAnimator secondAlpha = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{0.2f, 0.0f});
        AnimatorSet secondSet = new AnimatorSet();
        secondSet.playTogether(removeY, secondAlpha);
        secondSet.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        // Played back to back, the phases last 400 + 300 = 700 ms, the same as the delay before
        // ScreenShotDismissTask hides the window.
        set.playSequentially(firstSet, secondSet);
        set.start();

        return resultView;
    }

    /**
     * Looks up the image view inside contentView, so it works only after the constructor has set
     * the content.
     */
    public void setScreenshot(Bitmap bitmap) {
        ImageView imageView = (ImageView) contentView.findViewById(R.id.durec_screen_image);
        imageView.setImageBitmap(bitmap);
    }

    public static void showScreenshot(Context context, Bitmap bitmap, Runnable onDismissAnimationDone) {
        ScreenShotWindow window = new ScreenShotWindow(context.getApplicationContext());
        window.setScreenshot(bitmap);
        window.show();
        playRingerFeedback(context);
        TaskExecutor.postDelayed(new ScreenShotDismissTask(window, onDismissAnimationDone), 700);
    }

    private static void playRingerFeedback(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ringer mode 0 is silent and gives no feedback, and 1 is vibrate and gives a 200 ms
        // vibration. Any other mode plays the shutter sound.
        switch (manager.getRingerMode()) {
            case 0:
                return;
            case 1:
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                return;
            default:
                ShutterSoundPlayer.playShutter();
                return;
        }
    }

}
