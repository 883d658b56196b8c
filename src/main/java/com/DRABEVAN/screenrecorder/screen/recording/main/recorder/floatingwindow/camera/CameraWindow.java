/*
 * Shows the live camera preview in a rounded card and lets the user resize it with a corner
 * handle. A CameraController draws into the TextureView and reports open and error through the
 * callbacks, which post tip updates through TaskExecutor. Tapping the card toggles the handle, and
 * the handle's touches feed onTouch. On the first qualifying event, onTouch pins the current size;
 * it then scales the card, notifies the SizeChangeListener, and finishes on the ending event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.FontTextView;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

public class CameraWindow extends CardView implements CameraCallback {

    private static final String TAG = CameraWindow.class.getSimpleName();
    private final TextureView textureView;
    private CameraController window;
    private boolean showing;
    private SizeChangeListener sizeListener;
    FrameLayout scaleHandle;
    boolean scaleHandleVisible = false;
    private Runnable hideHandleTask = new HideHandleTask(this);
    /**
     * Static, so it is shared by every instance. While true, a pending HideHandleTask leaves the
     * handle visible.
     */
    static boolean handleTouched = false;
    TextView openingTip;
    float downX = 0, downY = 0, moveX = 0, moveY = 0;
    float touchSlop = 0;
    float scaleX = 0, scaleY = 0, scale = 0, startX = 0, startY = 0, newWidth = 0, newHeight = 0;
    /**
     * True until the first event of a gesture that passes the checks in onTouch; it is set back to
     * true when the gesture ends.
     */
    boolean awaitingResize = true;

    public CameraWindow(Context context) {
        this(context, null);
    }

    public CameraWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        textureView = new TextureView(context);
        addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        window = new CameraController(context, textureView);
        window.setCallback(this);

        initTipView(context);
        setOnClickListener(new ScaleHandleClickListener(this));
    }

    private void cancelHide(View v) {
        v.removeCallbacks(hideHandleTask);
        handleTouched = true;
    }

    private void scheduleHide(View v) {
        handleTouched = false;
        v.removeCallbacks(hideHandleTask);
        // Removing before posting keeps at most one pending hide, and each showing restarts the
        // three-second delay.
        v.postDelayed(hideHandleTask, 3000);
    }

    final void setScaleHandleVisibility(boolean visible) {
        scaleHandleVisible = visible;
        if (visible) {
            if (scaleHandle == null) {
                scaleHandle = createScaleHandle();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                addView(scaleHandle, lp);
            }
            scaleHandle.setVisibility(View.VISIBLE);
            scheduleHide(scaleHandle);
        } else {
            scaleHandle.setVisibility(View.INVISIBLE);
            cancelHide(scaleHandle);
        }

    }

    private FrameLayout createScaleHandle() {
        FrameLayout handle = new FrameLayout(getContext());
        handle.setBackgroundResource(R.drawable.durec_camera_round_square_line);

        ImageView arrow = new ImageView(getContext());
        arrow.setBackgroundResource(R.drawable.durec_durec_camera_handle_bg);
        int padding = getResources().getDimensionPixelOffset(R.dimen.durec_float_camera_handle_padding);
        arrow.setPadding(padding, padding, padding, padding);
        arrow.setImageDrawable(getResources().getDrawable(R.drawable.durec_camera_size_change_arrow));
        arrow.setLongClickable(false);
        arrow.setOnTouchListener(new HandleTouchListener(this));

        int handleSize = getResources().getDimensionPixelSize(R.dimen.durec_camera_handle_size);
        int lineWidth = getResources().getDimensionPixelOffset(R.dimen.durec_camera_handle_line_width);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(handleSize, handleSize);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Insets the arrow from the handle's bottom-right corner by the outline line width.
        lp.rightMargin = lp.bottomMargin = lineWidth;
        handle.addView(arrow, lp);
        return handle;
    }

    final void onTouch(View v, MotionEvent event) {
        moveX = event.getX();
        moveY = event.getY();
        // Zero marks the slop as not yet read, so it is looked up once, on the first touch.
        if (touchSlop == 0) {
            ViewConfiguration vc = ViewConfiguration.get(getContext());
            touchSlop = vc.getScaledTouchSlop();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                cancelHide(scaleHandle);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                // Proceeds only if the gesture has ended, resizing has already begun, or the
                // finger has moved past the slop on either axis.
                if (!(isActionEnd(event.getActionMasked()) ||
                        !awaitingResize ||
                        Math.abs(moveX - downX) > touchSlop ||
                        Math.abs(moveY - downY) > touchSlop)) {
                    // 尚未开始调节、未移动足够距离且非结束滑动时，不进行后续操作
                    break;
                }

                if (awaitingResize) {
                    // 刚按下滑动时只固定当前大小，不进行大小调节
                    commitSize();
                    awaitingResize = false;
                    if (!isActionEnd(event.getActionMasked())) {
                        break;
                    }
                }

                startX = v.getX();
                startY = v.getY();
                // Each ratio compares the finger's distance from the card's left or top edge
                // (arrow position plus touch offset) now against at touch down. Example: arrow at
                // 200, down at 40, now at 80 gives 280 / 240 ≈ 1.17.
                scaleX = (moveX + startX) / (downX + startX);
                scaleY = (moveY + startY) / (downY + startY);
                // The larger ratio is applied to both sides, so the aspect ratio is kept and the
                // stronger drag direction leads.
                scale = scaleX - scaleY > 0 ? scaleX : scaleY;

                newWidth = scale * getWidth();
                newHeight = scale * getHeight();
                boolean lastEvent = isActionEnd(event.getActionMasked());
                resizeWindow(newWidth, newHeight, lastEvent);
                if (lastEvent) {
                    setScaleHandleVisibility(false);
                    awaitingResize = true;
                    // Marking the hint as shown stops show() from revealing the handle
                    // automatically afterwards.
                    AppSettings.markKeepCaptureHintShown();
                    reportCameraAdjust();
                }
                break;
        }
    }

    private void reportCameraAdjust() {
        EventReporter.getInstance()
                .reportEvent("record_details", "camera_adjust", "");
    }

    private boolean isActionEnd(int actionMasked) {
        return actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_OUTSIDE || actionMasked == MotionEvent.ACTION_CANCEL;
    }

    private void commitSize() {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.width = getWidth();
        lp.height = getHeight();
        setLayoutParams(lp);
        // With CameraSizeListener attached, this sets the floating window to its maximum size
        // while the card keeps its pinned size.
        if (sizeListener != null) {
            sizeListener.onSizeReset();
        }
    }

    private void resizeWindow(float width, float height, boolean lastEvent) {
        int maxSize = getResources().getDimensionPixelSize(R.dimen.durec_float_camera_window_size_max);
        int minSize = getResources().getDimensionPixelSize(R.dimen.durec_float_camera_window_size_min);
        // Clamps each side into [min, max]. Example: with min 100 and max 300, 350 becomes 300 and
        // 80 becomes 100.
        int newWidth = (int) Math.max(Math.min(width, maxSize), minSize);
        int newHeight = (int) Math.max(Math.min(height, maxSize), minSize);

        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.width = newWidth;
        lp.height = newHeight;
        setLayoutParams(lp);

        if (sizeListener != null) {
            sizeListener.onSizeChanged(newWidth, newHeight, lastEvent);
        }
    }

    public void setOnSizeChangeListener(SizeChangeListener listener) {
        this.sizeListener = listener;
    }

    private void initTipView(Context context) {
        openingTip = new FontTextView(context);
        openingTip.setText(R.string.durec_camera_window_opening);
        openingTip.setTextColor(Color.WHITE);
        openingTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.durec_camera_float_window_tip_text_size));
        openingTip.setBackgroundColor(Color.BLACK);
        openingTip.setGravity(Gravity.CENTER);
        addView(openingTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setCurrentScreenOrientation(int orientation) {
        if (window != null) {
            window.refreshTransform(orientation);
        }
    }

    private void showOpeningTip() {
        openingTip.setText(R.string.durec_camera_window_opening);
        openingTip.setVisibility(VISIBLE);
    }

    /**
     * Synchronized with hide(), so the showing flag and the controller start or stop calls cannot
     * interleave.
     */
    public synchronized void show() {
        showing = true;

        // The opening tip covers the preview until onOpened posts HideTipTask, or until an error
        // posts ShowErrorTask.
        showOpeningTip();
        window.start();
        if (!AppSettings.isKeepCaptureHintShown()) {
            setScaleHandleVisibility(true);
        }
    }

    public synchronized void hide() {
        showing = false;
        window.stop();
    }

    @Override
    public void onOpened() {
        TaskExecutor.post(new HideTipTask(this));
    }

    @Override
    public void onClosed() {
        // do nothing
    }

    @Override
    public void onError() {
        TaskExecutor.post(new ShowErrorTask(this));
    }

    public boolean isShowing() {
        return showing;
    }
}
