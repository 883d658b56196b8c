/*
 * Setup writes a 1024 byte file in the app's files folder and registers it with ShadowMediaPlayer
 * as 3000 ms of media that needs no preparation time. play() starts the activity as the app would,
 * then fires surfaceCreated on the video view's fake holder. It then idles 100 ms so playback is
 * running when each test begins. Tests then move the looper clock with idle to reach the
 * controller timeout, the end of the media or a scheduled error. The floating window test skips
 * play() and checks only the lifecycle.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim.CutActivity;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * PlayerActivity as VideoActions starts it, playing a file through DuVideoView and the
 * controller of BaseMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    Application app;
    String path;
    ShadowMediaPlayer.MediaInfo media;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        path = file.getAbsolutePath();
        // Duration 3000 ms with no preparation delay. This makes the seek bar's max 3000, and 3500
        // ms of idling runs past the end.
        media = new ShadowMediaPlayer.MediaInfo(3000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), media);
    }

    /** Starts the player the way VideoActions does, then lets the system create its surface. */
    PlayerActivity play(String from) {
        // Width 1280, height 720, and a source string that decides what happens at the end of the
        // clip.
        PlayerActivity.start(app, path, 1280, 720, from);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity activity = controller.get();
        // The video view's shadow holds the fake surface holder. Every callback on it is told the
        // surface exists, so the view can attach its player.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.player.videoView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle(100);
        return activity;
    }

    /** A finger down on the middle of the picture, away from the controller's bars. */
    static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN at the view's centre, which the player handles as a tap on the
        // picture.
        MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void playsAndTheControllerDrivesIt() {
        PlayerActivity activity = play("localVideo");
        BaseMediaPlayer player = activity.player;
        assertTrue(player.videoView.isPlaying());
        assertEquals(3000, ((SeekBar) player.findViewById(R.id.durec_player_seekbar)).getMax());
        View decor = activity.getWindow().getDecorView();

        // One tap hides the controller after 400 ms and changes the window's system UI flags. A
        // second tap shows it at once and restores the other flag value.
        touch(player);
        idle(400);
        assertEquals(View.INVISIBLE, player.mediaController.getVisibility());
        assertEquals(3847, decor.getSystemUiVisibility());
        touch(player);
        assertEquals(View.VISIBLE, player.mediaController.getVisibility());
        assertEquals(1792, decor.getSystemUiVisibility());

        player.findViewById(R.id.durec_player_play).performClick();
        assertFalse(player.videoView.isPlaying());
        player.findViewById(R.id.durec_player_play).performClick();
        assertTrue(player.videoView.isPlaying());

        SeekBar seekBar = player.findViewById(R.id.durec_player_seekbar);
        seekBar.setProgress(2000);
        // setProgress alone does not report a user drag. Calling the listener with fromUser true
        // makes the player seek, so its position reaches at least 2000 within 10 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
        idle(10);
        assertTrue(player.getCurrentPosition() >= 2000);

        // Back closes the activity and releases the video view's player, leaving its field null.
        player.findViewById(R.id.durec_player_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, player.videoView.mediaPlayer);
    }

    @Test
    public void theEndClosesThePlayerUnlessItCameFromTheNotification() {
        PlayerActivity fromList = play("localVideo");
        // 3500 ms is past the 3000 ms duration, so completion has fired and a player opened from
        // the list closes.
        idle(3500);
        assertTrue(fromList.isFinishing());

        // Opened from the notification, the same ending leaves the player open with its controller
        // visible.
        PlayerActivity fromNotification = play("notification");
        idle(3500);
        assertFalse(fromNotification.isFinishing());
        assertEquals(3, fromNotification.player.currentState);
        assertEquals(View.VISIBLE, fromNotification.player.mediaController.getVisibility());
    }

    @Test
    public void aPlaybackErrorClosesThePlayer() {
        // An error is scheduled 500 ms into playback, and the 1000 ms idle below passes that
        // point.
        media.scheduleErrorAtOffset(500, 1, -1004);
        PlayerActivity activity = play("localVideo");
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trimOpensTheTrimmerAndClosesThePlayer() {
        PlayerActivity activity = play("localVideo");
        activity.player.findViewById(R.id.durec_player_trim).performClick();
        // The trimmer launch is read from the application's shadow, not the activity's.
        Intent cut = shadowOf(app).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharePausesUntilTheShareDialogCloses() {
        PlayerActivity activity = play("localVideo");
        // Playback runs for a second first, so pausing on share is a visible change.
        idle(1000);
        activity.player.findViewById(R.id.durec_player_share).performClick();
        assertFalse(activity.player.videoView.isPlaying());
        // The share dialog is a WindowDialog added through the window manager, so it is found
        // among that manager's views. The last match wins.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        WindowDialog dialog = null;
        for (View view : wm.getViews()) {
            if (view instanceof WindowDialog) {
                dialog = (WindowDialog) view;
            }
        }
        assertNotNull(dialog);
        // Cancelling the dialog resumes playback.
        dialog.cancel();
        assertTrue(activity.player.videoView.isPlaying());
    }

    @Test
    public void theFloatingWindowHidesWhilePlaying() {
        // Shared floating window instance, shown and settled for 500 ms before the player opens.
        FloatingWindowManager window = FloatingWindowManager.getInstance(app);
        window.show(false, "test");
        idle(500);
        assertTrue(window.isCenterShown());

        // No surface callbacks are fired here, so hiding the window depends only on the activity's
        // lifecycle, not on playback.
        PlayerActivity.start(app, path, 720, 1280, "localVideo");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle(100);
        assertFalse(window.isCenterShown());
        // Pausing and stopping the player brings the window back within 500 ms. quit at the end
        // removes it.
        controller.pause().stop();
        idle(500);
        assertTrue(window.isCenterShown());
        window.quit();
    }
}
