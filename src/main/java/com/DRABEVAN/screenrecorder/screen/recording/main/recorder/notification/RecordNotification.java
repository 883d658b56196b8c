/*
 * Shows and updates the screen recorder's status-bar notifications: an ongoing record-control
 * notification, a finished-recording notification and a screenshot notification, each posted under
 * its own fixed id. One process-wide instance is tied to a RecordController by bindService, which
 * adds a listener, resets the state and registers a local camera-state receiver, then draws the
 * record notification from recordState and cameraOpen. Every notification is made of RemoteViews
 * whose taps and buttons carry broadcast PendingIntents aimed at DuReceiver. The action strings
 * come back in through handleAction, which dispatches to recording commands, camera toggling,
 * exit, or video and screenshot operations. Several state fields are package-visible, so other
 * classes in this package can read and set them between refreshes.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat.Builder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

import com.DRABEVAN.screenrecorder.screen.recording.DuReceiver;
import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordController;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordEventListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera.CameraWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.BitmapUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

/**
 * Singleton; every notification, command and piece of recorder state for the notification bar goes
 * through the one instance held in the static field below.
 */
public class RecordNotification {

    /**
     * Distinct ids keep the three notifications apart, so posting one never replaces another;
     * cancelNotification is called with these same values.
     */
    private static final int NOTIFY_RECORD_ID = 201;
    private static final int NOTIFY_RESULT_ID = 202;
    private static final int NOTIFY_SCREENSHOT_ID = 203;

    /**
     * Type codes passed to fillViews and buildRecordViews to choose which texts and which row of
     * buttons are produced.
     */
    private static final int TYPE_RECORD = 0;
    private static final int TYPE_RECORD_FINISH = 1;
    private static final int TYPE_SCREEN_SHOT = 2;

    /**
     * Each action string is used both as the Intent action and, through its hashCode, as the
     * PendingIntent request code; handleAction compares incoming actions against these exact
     * constants, so renaming one must keep both sides in step.
     */
    private static final String INTENT_RECORD_START = "com.DRABEVAN.screenrecorder.screen.recording.notification.START_RECORD";
    private static final String INTENT_RECORD_PAUSE = "com.DRABEVAN.screenrecorder.screen.recording.notification.PAUSE_RECORD";
    private static final String INTENT_RECORD_RESUME = "com.DRABEVAN.screenrecorder.screen.recording.notification.RESUME_RECORD";
    private static final String INTENT_RECORD_STOP = "com.DRABEVAN.screenrecorder.screen.recording.notification.STOP_RECORD";
    private static final String INTENT_CAMERA_SWITCH = "com.DRABEVAN.screenrecorder.screen.recording.notification.SWITCH_CAMERA";
    private static final String INTENT_CLOSE_NOTIFICATION = "com.DRABEVAN.screenrecorder.screen.recording.notification.CLOSE_NOTIFICATION";
    private static final String INTENT_RECORD_WATCH = "com.DRABEVAN.screenrecorder.screen.recording.notification.WATCH";
    private static final String INTENT_RECORD_CHECK = "com.DRABEVAN.screenrecorder.screen.recording.notification.CHECK";
    private static final String INTENT_RECORD_SHARE = "com.DRABEVAN.screenrecorder.screen.recording.notification.SHARE";
    private static final String INTENT_RECORD_DELETE = "com.DRABEVAN.screenrecorder.screen.recording.notification.DELETE";
    private static final String INTENT_SCREENSHOT_WATCH = "com.DRABEVAN.screenrecorder.screen.recording.notification.WATCH_SCREENSHOT";
    private static final String INTENT_SCREENSHOT_DELETE = "com.DRABEVAN.screenrecorder.screen.recording.notification.DELETE_SCREENSHOT";
    private static final String INTENT_SCREENSHOT_SHARE = "com.DRABEVAN.screenrecorder.screen.recording.notification.SHARE_SCREENSHOT";
    /**
     * QUIT_APP is sent over LocalBroadcastManager when exitApp releases the recorder;
     * CAMERA_STATE_CHANGED is the only action the local camera-state receiver is registered for.
     */
    private static final String ACTION_QUIT_APP = "com.DRABEVAN.screenrecorder.screen.recording.action.QUIT_APP";
    private static final String ACTION_CAMERA_STATE_CHANGED = "com.DRABEVAN.screenrecorder.screen.recording.action.CAMERA_STATE_CHANGED";

    /**
     * Application context, stored once by getInstance and used for every resource, service and
     * PendingIntent lookup.
     */
    Context context;
    /**
     * Null before the first bindService and again after exitApp; refreshNotification, the record
     * commands and exitApp all check it before use.
     */
    private RecordController recordService;
    /**
     * Set by showNotification and cleared by exitApp; it stops a second refresh task from being
     * posted and makes exitApp do nothing when no record notification is shown.
     */
    private boolean notificationShowing;
    /**
     * The same listener object is added in bindService and removed in exitApp, so removal matches
     * the registration.
     */
    private RecordEventListener serviceListener;
    private BroadcastReceiver cameraStateReceiver;
    private static final String TAG = "RecNotification";
    /**
     * While true, startRecord and exitApp return at once without acting; nothing in this class
     * sets it.
     */
    boolean counting;

    /**
     * Seeded from RecordConfig in initState, flipped by switchCamera and saved back to
     * RecordConfig in exitApp; it picks the camera button's open or close label.
     */
    boolean cameraOpen;
    /**
     * Chooses the record notification's texts, its buttons and what tapping its body does;
     * initState and exitApp reset it to STOPPED.
     */
    RecordingState recordState = RecordingState.STOPPED;

    /**
     * Created lazily inside a lock on the class object, so concurrent first calls still produce a
     * single instance.
     */
    private static RecordNotification instance;

    /* package */ String videoPath;
    /* package */ HeadsUpWindow previewController;

    /* package */ String screenshotPath;

    /* package */ boolean cameraSwitchable = true;

    /**
     * Only getInstance calls this, passing the application context; the listener and receiver get
     * a reference back to this instance.
     */
    private RecordNotification(Context context) {
        recordService = null;
        this.context = context;
        serviceListener = new RecordCallbackBridge(this);
        cameraStateReceiver = new CameraStateReceiver(this);
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance, which keeps the application context rather than the caller's.
     */
    public static RecordNotification getInstance(Context context) {
        synchronized (RecordNotification.class) {
            if (instance == null) {
                instance = new RecordNotification(context.getApplicationContext());
            }
        }
        return instance;
    }

    /*package*/ final void bindService() {
        // The controller is fetched and the listener added only on the first bind, so repeated
        // binds do not add the listener twice; state reset and receiver registration still run on
        // every call.
        if (recordService == null) {
            recordService = RecordController.getInstance(context);
            recordService.addListener(serviceListener);
        }
        initState();
        registerCameraReceiver();
    }

    /**
     * Starts every bind in STOPPED and restores the saved camera preference, so a fresh
     * notification offers Start and shows the right camera label.
     */
    private void initState() {
        recordState = RecordingState.STOPPED;
        cameraOpen = RecordConfig.getInstance(context).isCameraOn();
        // The camera window is opened only while switching is allowed, and only if the saved state
        // is on and the window is not already showing.
        if (cameraSwitchable) {
            CameraWindowManager cm = CameraWindowManager.getInstance(context);
            if (cameraOpen && !cm.isShowing()) {
                cm.show();
            }
        }

        // Draws the notification only after recordState and cameraOpen are set, so it reflects the
        // reset state.
        refreshNotification();
    }

    /**
     * The flag is set before the task is posted with zero delay, so further calls made before the
     * task runs do not post it again.
     */
    public void showNotification() {
        Logger.info(TAG, "show notification, showing:" + notificationShowing);
        if (!notificationShowing) {
            notificationShowing = true;
            TaskExecutor.postDelayed(new RecordRefreshTask(this), 0);
        }
    }

    /*package*/ final void showReadyNotification() {
        // Posting is left to a NotificationPoster callback because the finished-recording
        // notification is completed later on another task.
        NotificationManager nmg = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        showRecordFinishedNotification(context,
                new NotificationPoster(this, nmg));
    }

    /**
     * Any exception while building or posting is swallowed, and a null result from the builder
     * (method missing on this platform) means nothing is posted.
     */
    void showScreenshotNotification(Bitmap bitmap) {
        NotificationManager nmg = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification nfc;
        try {
            nfc = buildScreenshotNotification(context, bitmap);
            if (nfc != null) {
                nmg.notify(NOTIFY_SCREENSHOT_ID, nfc);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only posts while a controller is bound; after exitApp clears it, refreshes are logged and
     * skipped, so a cancelled record notification does not reappear.
     */
    final void refreshNotification() {
        if (recordService != null) {
            Logger.info(TAG, "refresh notification, showing:" + notificationShowing);
            NotificationManager nmg = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Notification nfc = buildRecordNotification(context);
                if (nfc != null) {
                    nmg.notify(NOTIFY_RECORD_ID, nfc);
                }
            } catch (Exception e) {

            }
        } else {
            Logger.info(TAG, "needn't to refresh notification,because service is null");
        }
    }

    /**
     * Builds the shared builder parts and the base layout with the play view visible, then hands
     * them to IconLoadTask on TaskExecutor; the finished notification reaches the
     * NotificationManager later through the callback, not on return.
     */
    private void showRecordFinishedNotification(Context context, NotificationCallback callback) {
        Builder ncb = new Builder(context);
        ncb.setContentTitle(context.getString(R.string.app_name));
        ncb.setSmallIcon(R.drawable.durec_notification_icon);
        // The cast requires the launcher mipmap to decode to a BitmapDrawable; any other drawable
        // type would throw ClassCastException here.
        Drawable icd = context.getResources().getDrawable(R.mipmap.durec_ic_launcher);
        Bitmap bp = null;
        if (icd != null) {
            bp = ((BitmapDrawable) icd).getBitmap();
        }
        if (bp != null) {
            ncb.setLargeIcon(bp);
        }
        // Priority 2 is NotificationCompat's maximum priority, the same value the other two
        // builders use.
        ncb.setPriority(2);
        ncb.setTicker(context.getString(R.string.durec_recorder_rsl_noti_title));

        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.durec_cust_notic_normal_layout);

        contentView.setViewVisibility(R.id.durec_cn_play, View.VISIBLE);

        TaskExecutor.post(new IconLoadTask(this, context, ncb, contentView, callback));
    }

    /**
     * Returns null instead of throwing when a needed platform method is missing, and the caller
     * then skips notify.
     */
    private Notification buildScreenshotNotification(Context context, Bitmap bitmap) {
        Builder ncb = new Builder(context);
        ncb.setContentTitle(context.getString(R.string.app_name));
        ncb.setSmallIcon(R.drawable.durec_notification_icon);

        Drawable icd = context.getResources().getDrawable(R.mipmap.durec_ic_launcher);
        Bitmap bp = null;
        if (icd != null) {
            bp = ((BitmapDrawable) icd).getBitmap();
        }
        if (bp != null) {
            ncb.setLargeIcon(bp);
        }
        ncb.setPriority(2);
        ncb.setTicker(context.getString(R.string.durec_recorder_screenshot_noti_title));

        Notification nf = null;
        try {
            // The Notification is built first and its contentView, bigContentView, flags and
            // intent are then set directly on the object, replacing whatever the builder filled
            // in.
            nf = ncb.build();
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.durec_cust_notic_normal_layout);
            // Scales the screenshot into a square icon whose side and corner radius come from the
            // notification dimension resources.
            Bitmap roundBp = BitmapUtils.createRoundedBitmap(bitmap, context
                    .getResources().getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
                    context.getResources().getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
                    context.getResources()
                            .getDimensionPixelOffset(R.dimen.durec_cn_icon_corner_radius));

            nf.contentView = fillViews(context, contentView, roundBp,
                    TYPE_SCREEN_SHOT);
            RemoteViews tempBigView = buildScreenshotViews(context,
                    TYPE_SCREEN_SHOT, roundBp, bitmap);
            // Auto-cancel removes the notification once its body is tapped, which is why the watch
            // branch of handleAction does not cancel it.
            nf.flags = Notification.FLAG_AUTO_CANCEL;

            // Tapping the body sends WATCH_SCREENSHOT, which opens the file stored in
            // screenshotPath.
            nf.contentIntent = buildBroadcastIntent(context, INTENT_SCREENSHOT_WATCH);
            nf.when = System.currentTimeMillis();
            nf.bigContentView = tempBigView;
        } catch (NoSuchMethodError er) {
            EventReporter.getInstance().reportError("截屏后，创建通知异常",
                    er);
            nf = null;
        }

        return nf;
    }

    /**
     * The expanded layout carries the full screenshot bitmap next to the rounded icon, plus Delete
     * and Share buttons in that order.
     */
    private RemoteViews buildScreenshotViews(Context context, int type, Bitmap icon, Bitmap bitmap) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.durec_recorder_noti_screenshot_layout);
        fillViews(context, views, icon, type);

        views.setImageViewBitmap(R.id.durec_screenshot, bitmap);
        // The button container is emptied before adding, so the layout ends up with exactly these
        // two buttons.
        views.removeAllViews(R.id.buttons);
        views.addView(R.id.buttons,
                buildActionButton(context, R.string.durec_common_delete, buildBroadcastIntent(
                        context, INTENT_SCREENSHOT_DELETE)));
        views.addView(R.id.buttons,
                buildActionButton(context, R.string.durec_common_share, buildBroadcastIntent(
                        context, INTENT_SCREENSHOT_SHARE)));
        return views;
    }

    /**
     * Rebuilt from scratch on every refresh, so its texts, buttons and tap action always follow
     * the current recordState and cameraOpen.
     */
    private Notification buildRecordNotification(Context context) {
        Builder ncb = new Builder(context);
        ncb.setContentTitle(context.getString(R.string.app_name));
        ncb.setSmallIcon(R.drawable.durec_notification_icon);

        Drawable icd = context.getResources().getDrawable(R.mipmap.durec_ic_launcher);
        Bitmap bp = null;
        if (icd != null) {
            bp = ((BitmapDrawable) icd).getBitmap();
        }
        if (bp != null) {
            ncb.setLargeIcon(bp);
        }
        ncb.setPriority(2);

        Notification nf = null;

        try {
            nf = ncb.build();

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.durec_cust_notic_normal_layout);
            contentView = decorateViews(context, contentView,
                    TYPE_RECORD);
            nf.contentView = contentView;
            RemoteViews tempBigView = buildRecordViewsWithoutBitmap(context, TYPE_RECORD);

            // An ongoing event cannot be swiped away by the user; it leaves only through
            // cancelNotification, for example in exitApp.
            nf.flags = Notification.FLAG_ONGOING_EVENT;

            // A tap on the body does the state's main action: while RECORDING it stops, while
            // PAUSED it resumes, and while STOPPED it starts.
            switch (recordState) {
                case RECORDING:
                    nf.contentIntent = buildBroadcastIntent(context, INTENT_RECORD_STOP);
                    break;
                case PAUSED:
                    nf.contentIntent = buildBroadcastIntent(context, INTENT_RECORD_RESUME);
                    break;
                case STOPPED:
                    nf.contentIntent = buildBroadcastIntent(context, INTENT_RECORD_START);
                    break;
            }
            nf.bigContentView = tempBigView;
        } catch (NoSuchMethodError er) {
            nf = null;
            EventReporter.getInstance().reportError("打开录制悬浮窗时，创建录制通知异常", er);
        }

        return nf;
    }

    /**
     * Fills the collapsed layout without an icon, so the layout's own icon is left in place.
     */
    private RemoteViews decorateViews(Context context, RemoteViews views, int type) {
        return fillViews(context, views, null, type);
    }

    /**
     * Writes title, subtitle and small-button text for the given type; an icon is applied, with
     * its corner mark made visible, only when non-null. A type code other than the three constants
     * leaves the texts untouched.
     */
    RemoteViews fillViews(Context context, RemoteViews views, Bitmap icon, int type) {
        Resources res = context.getResources();
        if (icon != null) {
            views.setImageViewBitmap(R.id.durec_cn_icon, icon);
            views.setViewVisibility(R.id.durec_cn_corner_mark, View.VISIBLE);
        }
        // For the record type the texts follow recordState; for example PAUSED yields the paused
        // title and subtitle with a Resume small button.
        if (type == TYPE_RECORD) {
            switch (recordState) {
                case RECORDING:
                    views.setTextViewText(R.id.durec_cn_title,
                            res.getString(R.string.durec_recorder_noti_recording));
                    views.setTextViewText(R.id.durec_cn_content,
                            res.getString(R.string.durec_recorder_noti_recording_sub));
                    views.setTextViewText(R.id.durec_cn_small_button,
                            res.getString(R.string.durec_common_stop));
                    break;
                case PAUSED:
                    views.setTextViewText(R.id.durec_cn_title,
                            res.getString(R.string.durec_recorder_noti_paused));
                    views.setTextViewText(R.id.durec_cn_content,
                            res.getString(R.string.durec_recorder_noti_paused_sub));
                    views.setTextViewText(R.id.durec_cn_small_button,
                            res.getString(R.string.durec_recorder_noti_resume));
                    break;
                case STOPPED:
                    views.setTextViewText(R.id.durec_cn_title,
                            res.getString(R.string.durec_recorder_noti_ready));
                    views.setTextViewText(R.id.durec_cn_content,
                            res.getString(R.string.durec_recorder_noti_ready_sub));
                    views.setTextViewText(R.id.durec_cn_small_button,
                            res.getString(R.string.durec_recorder_noti_start));
                    break;
            }
        } else if (type == TYPE_RECORD_FINISH) {
            views.setTextViewText(R.id.durec_cn_title,
                    res.getString(R.string.durec_recorder_rsl_noti_title));
            views.setTextViewText(R.id.durec_cn_content,
                    res.getString(R.string.durec_recorder_rsl_noti_sub_title));
            views.setTextViewText(R.id.durec_cn_small_button,
                    res.getString(R.string.durec_recorder_rsl_noti_watch));
            views.setViewVisibility(R.id.durec_cn_icon, View.VISIBLE);
        } else if (type == TYPE_SCREEN_SHOT) {
            views.setTextViewText(R.id.durec_cn_title,
                    res.getString(R.string.durec_recorder_screenshot_noti_title));
            views.setTextViewText(R.id.durec_cn_content,
                    res.getString(R.string.durec_recorder_screenshot_noti_sub_title));
            views.setTextViewText(R.id.durec_cn_small_button,
                    res.getString(R.string.durec_recorder_screenshot_noti_check));
            views.setViewVisibility(R.id.durec_cn_icon, View.VISIBLE);
        }
        return views;
    }

    private RemoteViews buildRecordViewsWithoutBitmap(Context context, int type) {
        return buildRecordViews(context, (Bitmap) null, type);
    }

    /**
     * Builds the expanded layout and its button row. RECORDING gives Pause, Stop, Camera; PAUSED
     * gives Resume, Stop, Camera; STOPPED gives Start, Camera, End; a finished recording gives
     * Watch, Share, Delete. Any other type ends with an empty row, because the container is
     * cleared first.
     */
    RemoteViews buildRecordViews(Context context, Bitmap icon, int type) {
        Resources res = context.getResources();
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.durec_recorder_noti_layout);
        fillViews(context, views, icon, type);

        views.removeAllViews(R.id.buttons);
        if (type == TYPE_RECORD) {
            // The camera button is created with the close label and then relabelled from
            // cameraOpen; its action is the same switch broadcast either way.
            RemoteViews camera_view = buildActionButton(context,
                    R.string.durec_recorder_noti_camera_close,
                    buildBroadcastIntent(context, INTENT_CAMERA_SWITCH));
            if (cameraOpen) {
                camera_view.setTextViewText(R.id.action_view,
                        res.getString(R.string.durec_recorder_noti_camera_close));
            } else {
                camera_view.setTextViewText(R.id.action_view,
                        res.getString(R.string.durec_recorder_noti_camera_open));
            }
            RemoteViews stop_view = buildActionButton(context, R.string.durec_common_stop,
                    buildBroadcastIntent(context, INTENT_RECORD_STOP));
            // Each case adds its views in a fixed order, which sets the left-to-right order of the
            // buttons.
            switch (recordState) {
                case RECORDING:
                    views.addView(R.id.buttons,
                            buildActionButton(context, R.string.durec_recorder_noti_pause,
                                    buildBroadcastIntent(context, INTENT_RECORD_PAUSE)));
                    views.addView(R.id.buttons, stop_view);
                    views.addView(R.id.buttons, camera_view);
                    break;
                case PAUSED:
                    views.addView(R.id.buttons,
                            buildActionButton(context, R.string.durec_recorder_noti_resume,
                                    buildBroadcastIntent(context, INTENT_RECORD_RESUME)));
                    views.addView(R.id.buttons, stop_view);
                    views.addView(R.id.buttons, camera_view);
                    break;
                case STOPPED:
                    RemoteViews start_view = buildActionButton(context,
                            R.string.durec_recorder_noti_start,
                            buildBroadcastIntent(context, INTENT_RECORD_START));
                    RemoteViews end_view = buildActionButton(context, R.string.durec_recorder_noti_end,
                            buildBroadcastIntent(context, INTENT_CLOSE_NOTIFICATION));
                    views.addView(R.id.buttons, start_view);
                    views.addView(R.id.buttons, camera_view);
                    views.addView(R.id.buttons, end_view);
                    break;
            }
        } else if (type == TYPE_RECORD_FINISH) {
            RemoteViews watch_view = buildActionButton(context,
                    R.string.durec_recorder_rsl_noti_watch,
                    buildBroadcastIntent(context, INTENT_RECORD_WATCH));
            RemoteViews share_view = buildActionButton(context, R.string.durec_common_share,
                    buildBroadcastIntent(context, INTENT_RECORD_SHARE));
            RemoteViews delete_view = buildActionButton(context, R.string.durec_common_delete,
                    buildBroadcastIntent(context, INTENT_RECORD_DELETE));

            views.addView(R.id.buttons, watch_view);
            views.addView(R.id.buttons, share_view);
            views.addView(R.id.buttons, delete_view);
        }
        return views;
    }

    /**
     * Each button is a separate small RemoteViews whose single text view both shows the label and
     * carries the click intent.
     */
    private RemoteViews buildActionButton(Context context, int title, PendingIntent pendingIntent) {
        Resources res = context.getResources();
        RemoteViews button = new RemoteViews(context.getPackageName(),
                R.layout.durec_noti_action_layout);
        button.setTextViewText(R.id.action_view, res.getString(title));
        button.setOnClickPendingIntent(R.id.action_view, pendingIntent);
        return button;
    }

    /*package*/ final PendingIntent buildBroadcastIntent(Context context, String action) {
        // The explicit DuReceiver component and the package restriction make the broadcast go only
        // to this app's receiver.
        Intent intent = new Intent(context, DuReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        // Using the action's hashCode as request code gives each action its own PendingIntent, and
        // FLAG_UPDATE_CURRENT updates an existing one for the same action instead of making a new
        // one.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Ignored while counting; with a controller the current RecordConfig is pushed before
     * starting, and without one the record notification is cancelled.
     */
    private void startRecord() {
        Logger.info(TAG, "click RECORD to start record");
        if (counting) {
            return;
        }
        if (recordService != null) {
            recordService.setConfig(RecordConfig.getInstance(context).getConfig());
            recordService.startRecord();
            AppSettings.setRatePromptShown(true);
        } else {
            Logger.info(TAG, "start record exceptionally!");
            cancelNotification(NOTIFY_RECORD_ID);
        }

        // The panel is collapsed and the event logged whether or not a controller was bound.
        collapseStatusBar(DuRecorderApplication.a());
        logRecordEvent("record_start");
    }

    /**
     * Pause, resume and stop only forward the command when a controller exists, but they collapse
     * the status bar and log the event in every case.
     */
    private void pauseRecord() {
        Logger.info(TAG, "click PAUSE to pause record");
        if (recordService != null) {
            recordService.pauseRecord();
        }
        collapseStatusBar(DuRecorderApplication.a());
        logRecordEvent("record_pause");
    }

    private void resumeRecord() {
        Logger.info(TAG, "click RESUME to resume record");
        if (recordService != null) {
            recordService.resumeRecord();
        }
        collapseStatusBar(DuRecorderApplication.a());
        logRecordEvent("record_continue");
    }

    private void stopRecord() {
        Logger.info(TAG, "click STOP to stop record");
        if (recordService != null) {
            recordService.stopRecord();
        }
        collapseStatusBar(DuRecorderApplication.a());
        logRecordEvent("record_stop");
    }

    /**
     * Flips cameraOpen, then shows or hides the camera window only when its current state differs,
     * logging only when it really changed. The notification is not refreshed here; its camera
     * label changes on the next refresh.
     */
    private void switchCamera() {
        if (cameraSwitchable) {
            cameraOpen = !cameraOpen;
            if (cameraOpen) {
                if (!CameraWindowManager.getInstance(context).isShowing()) {
                    CameraWindowManager.getInstance(context).show();
                    logRecordEvent("camera_open");
                }
            } else {
                if (CameraWindowManager.getInstance(context).isShowing()) {
                    CameraWindowManager.getInstance(context).hide();
                    logRecordEvent("camera_close");
                }
            }
            collapseStatusBar(DuRecorderApplication.a());
        } else {
            // While switching is blocked the click is only logged, and cameraOpen keeps its value.
            Logger.info(TAG, "Camera is opening or closing");
        }
    }

    /**
     * Removes the notification posted under the given id; the three ids are the constants at the
     * top of the class.
     */
    public void cancelNotification(int id) {
        NotificationManager nmg = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nmg.cancel(id);
    }

    /**
     * Does nothing while counting or when no record notification is shown. With a controller it
     * cancels the recording, removes the listener before releasing, drops the reference, saves the
     * camera state, unregisters the receiver, tears down the camera and floating windows and
     * announces the quit locally.
     */
    public void exitApp() {
        Logger.info(TAG,
                "click EXIT to quit app , coutdowning:" + counting + " showing:"
                        + notificationShowing);
        if (counting) {
            return;
        }
        if (notificationShowing) {
            if (recordService != null) {
                Logger.info(TAG, "unbind service, cancel record.");
                recordState = RecordingState.STOPPED;
                recordService.cancelRecord();
                // The listener is removed before release so the released controller holds no
                // reference back to this instance.
                recordService.removeListener(serviceListener);
                recordService.release();
                recordService = null;

                RecordConfig.getInstance(context).saveCameraState(cameraOpen);
                unregisterCameraReceiver();

                CameraWindowManager.release();

                FloatingWindowManager.getInstance(context).quit();

                Intent intent = new Intent(ACTION_QUIT_APP);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                if (recordService == null) {
                    Logger.warn(TAG, "failed to release service because of mDuRecordService");
                }
            }

            // Runs even without a controller, so the record notification is still removed and the
            // shown flag cleared.
            cancelNotification(NOTIFY_RECORD_ID);
            notificationShowing = false;
        }
    }

    /**
     * LocalBroadcastManager keeps this receiver within the app process; bindService registers it
     * again on every call.
     */
    private void registerCameraReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_CAMERA_STATE_CHANGED);
        LocalBroadcastManager.getInstance(context).registerReceiver(cameraStateReceiver, filter);
    }

    /**
     * Called from exitApp after the camera state is saved, so no further camera broadcasts reach
     * this instance.
     */
    private void unregisterCameraReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(cameraStateReceiver);
    }

    // Collapses the status bar through reflection; the hidden method name differs before and after API 17.
    private static void collapseStatusBar(Context context) {
        try {
            // Any failure, such as a missing service or hidden method, or a denied call, is caught
            // and printed, so collapsing the panel is best effort and never breaks the calling
            // action.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Matches the action against the constants in order; an unknown or null action runs no branch
     * and only reaches the final alive report.
     */
    public void handleAction(Context context, String action) {
        if (INTENT_RECORD_START.equals(action)) {
            startRecord();
        } else if (INTENT_RECORD_PAUSE.equals(action)) {
            pauseRecord();
        } else if (INTENT_RECORD_RESUME.equals(action)) {
            resumeRecord();
        } else if (INTENT_RECORD_STOP.equals(action)) {
            stopRecord();
        } else if (INTENT_CAMERA_SWITCH.equals(action)) {
            switchCamera();
        } else if (INTENT_CLOSE_NOTIFICATION.equals(action)) {
            // Exit is logged after exitApp returns, even when exitApp did nothing because counting
            // was set.
            exitApp();
            logRecordEvent("exit");
        } else if (INTENT_RECORD_WATCH.equals(action)
                || INTENT_RECORD_CHECK.equals(action)) {
            if (videoPath != null) {
                VideoActions.playVideo(this.context, videoPath, "notification");
                dismissPreview();
            } else {
                Logger.info(TAG, "WATCH VIDEO EXCEPTION: VIDEO PATH IS NULL!");
            }
            cancelNotification(NOTIFY_RESULT_ID);
            collapseStatusBar(this.context);
            logRecordEventWithValue("video_click", null);
        } else if (INTENT_RECORD_SHARE.equals(action)) {
            // Sharing and deleting follow the same pattern: act on videoPath if set, hide the
            // preview window, then cancel the result notification in either case.
            if (videoPath != null) {
                VideoActions.shareVideo(this.context, videoPath);
                dismissPreview();
            } else {
                Logger.info(TAG, "SHARE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
            }
            cancelNotification(NOTIFY_RESULT_ID);
            collapseStatusBar(this.context);
            logRecordEventWithValue("share", "noti");
        } else if (INTENT_RECORD_DELETE.equals(action)) {
            if (videoPath != null) {
                VideoActions.deleteVideo(this.context, videoPath, "record_details");
                dismissPreview();
            } else {
                Logger.info(TAG, "DELETE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
            }
            cancelNotification(NOTIFY_RESULT_ID);
            collapseStatusBar(this.context);
            logRecordEventWithValue("local_delete", null);
        } else if (INTENT_SCREENSHOT_WATCH.equals(action)) {
            // Only watching leaves the screenshot notification in place here; its body tap already
            // removes it through auto-cancel.
            LocalScreenshotOperator.watchScreenshot(this.context, screenshotPath);
        } else if (INTENT_SCREENSHOT_DELETE.equals(action)) {
            // Deleting goes through a confirmation step and the notification is cancelled right
            // away, before the outcome of that step is known.
            LocalScreenshotOperator.confirmDelete(this.context, screenshotPath);
            cancelNotification(NOTIFY_SCREENSHOT_ID);
            collapseStatusBar(this.context);
        } else if (INTENT_SCREENSHOT_SHARE.equals(action)) {
            LocalScreenshotOperator.shareScreenshot(this.context, screenshotPath);
            cancelNotification(NOTIFY_SCREENSHOT_ID);
            collapseStatusBar(this.context);
        }
        // Reported for every action that reaches this method, whichever branch ran.
        ReportManager.getInstance(this.context).reportAlive();
    }

    /**
     * Hides the preview only if one was set and is currently showing, so calls made with no
     * preview are harmless.
     */
    private void dismissPreview() {
        if (previewController != null && previewController.isShowing()) {
            previewController.hide();
        }
    }

    /**
     * Every record event is filed under the same category with the label noti.
     */
    private void logRecordEvent(String action) {
        EventReporter.getInstance().reportEvent(
                "record_details", action,
                "noti");
    }

    /**
     * Same category as logRecordEvent, but the caller supplies the label, which may be null.
     */
    private void logRecordEventWithValue(String action, String value) {
        EventReporter.getInstance().reportEvent(
                "record_details", action, value);
    }
}
