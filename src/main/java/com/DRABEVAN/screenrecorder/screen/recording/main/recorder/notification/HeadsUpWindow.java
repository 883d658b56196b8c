/*
 * Floating card that shows a video's thumbnail with watch, share and delete actions, hides itself
 * 5000 ms after show, and can be swiped away. The constructor inflates the view and wires the
 * listener objects; each holds this window and reads or writes its package-private fields
 * (videoPath, touch coordinates, offset, swipe state, velocity tracker). Every hide goes through
 * dismissRunnable posted on one Handler: actions post it at once, show posts it after 5000 ms, a
 * touch cancels it and SlideAnimatorListener reposts it when a swipe animation ends. hide resets
 * position and alpha and clears pending dismisses so the next show starts clean.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindow;
import com.DRABEVAN.screenrecorder.screen.recording.util.DeviceUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

public class HeadsUpWindow extends FloatingWindow {

  /**
   * Log tag shared with the listener classes.
   */
  static final String TAG = HeadsUpWindow.class.getSimpleName();
  /**
   * Video the actions act on; while null, watch, share and delete only log.
   */
  String videoPath;
  private Bitmap bitmap;

  /**
   * Latest raw screen coordinates of the touch, written by TouchListener on every event.
   */
  float rawX = 0f;
  float rawY = 0f;
  /**
   * Raw coordinates at ACTION_DOWN; drag distance is measured from these.
   */
  float downX = 0f;
  float downY = 0f;
  /**
   * Current horizontal translation in pixels, set by moveTo and cleared to 0 by TouchListener on
   * release.
   */
  int offsetX;
  /**
   * Obtained lazily by trackVelocity and released by resetSwipe or at the end of a fade-out swipe.
   */
  VelocityTracker velocityTracker;
  /**
   * Id of the first pointer at ACTION_DOWN, used to read its X velocity on release.
   */
  int pointerId;
  int maxFlingVelocity;
  /**
   * Drag offset at which the card is fully transparent; set to the screen width in pixels.
   */
  float maxOffset;
  public int screenWidth;

  /**
   * Axis of the current gesture, fixed once movement passes 20 pixels and reset to NONE on
   * release.
   */
  SwipeDirection swipeState = SwipeDirection.NONE;
  View.OnClickListener watchListener = new WatchListener(this);
  private View.OnClickListener deleteListener = new DeleteListener(this);
  private View.OnClickListener shareListener = new ShareListener(this);
  private Runnable dismissRunnable = new DismissRunnable(this);
  private View.OnTouchListener touchListener = new TouchListener(this);

  /**
   * Built with no Looper argument, so it posts to the looper of the thread that constructs the
   * window.
   */
  private Handler handler = new Handler();

  public HeadsUpWindow(Context context, Bitmap bitmap, String videoPath) {
    super(context);
    // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
    // content.
    setWidth(-1);
    setHeight(-2);
    // Content is set before updateContent, which looks up the icon inside contentView.
    setContentView(createLayoutParams());
    updateContent(bitmap, videoPath);
    layoutParams.windowAnimations = R.style.durec_heads_up_window_anim;
    ViewConfiguration vc = ViewConfiguration.get(context);
    maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    // Alpha falls linearly to 0 over one screen width of drag.
    maxOffset = screenWidth;
  }

  @SuppressLint("ClickableViewAccessibility")
  protected View createLayoutParams() {
    View contentView =
        LayoutInflater.from(context).inflate(R.layout.durec_recorder_noti_layout, null);
    contentView.setBackgroundColor(Color.WHITE);
    bindContent(contentView);
    // Text ids and listeners are parallel arrays, applied in the order watch, share, delete.
    addActionButtons(contentView, new int[]{
            R.string.durec_recorder_rsl_noti_watch,
            R.string.durec_common_share,
            R.string.durec_common_delete},
        new View.OnClickListener[]{watchListener, shareListener, deleteListener});
    // The whole card gets the swipe listener, which consumes every event it receives.
    contentView.setOnTouchListener(touchListener);
    return contentView;
  }

  private void bindContent(View contentView) {
    TextView title = (TextView) contentView.findViewById(R.id.durec_cn_title);
    title.setTextColor(Color.argb(222, 0, 0, 0));
    title.setText(R.string.durec_recorder_rsl_noti_title);
    TextView subTitle = (TextView) contentView.findViewById(R.id.durec_cn_content);
    subTitle.setTextColor(Color.argb(138, 0, 0, 0));
    subTitle.setText(R.string.durec_recorder_rsl_noti_sub_title);
    // Half the status bar height is added above and half below the normal layout.
    int padding = DeviceUtils.getStatusBarHeight(context);
    View normal = contentView.findViewById(R.id.durec_cn_normal_layout);
    normal.setPadding(0, padding / 2, 0, padding / 2);
    // The small watch button shares the listener of the first action button.
    TextView watchButton = (TextView) contentView.findViewById(R.id.durec_cn_small_button);
    watchButton.setText(R.string.durec_recorder_rsl_noti_watch);
    watchButton.setOnClickListener(watchListener);
    contentView.findViewById(R.id.durec_cn_play).setVisibility(View.VISIBLE);
    contentView.findViewById(R.id.durec_cn_corner_mark).setVisibility(View.VISIBLE);
  }

  private void addActionButtons(View contentView, int actionButtonTextResIds[],
      View.OnClickListener listeners[]) {
    // A null array on either side adds no buttons; differing lengths throw before any button is
    // inflated.
    if (actionButtonTextResIds != null && listeners != null) {
      if (actionButtonTextResIds.length != listeners.length) {
        throw new IllegalArgumentException(
            "The length of action string resource array isn't equal to the lenght of listeners array");
      }
      LinearLayout buttons = (LinearLayout) contentView.findViewById(R.id.buttons);
      for (int i = 0; i < actionButtonTextResIds.length; i++) {
        // A fresh action view per entry, inflated without a parent and added to the buttons row in
        // array order.
        View action =
            LayoutInflater.from(context).inflate(R.layout.durec_noti_action_layout, null);
        TextView actionView = (TextView) action.findViewById(R.id.action_view);
        actionView.setText(actionButtonTextResIds[i]);
        action.setOnClickListener(listeners[i]);
        buttons.addView(action);
      }
    }
  }

  public void updateContent(Bitmap bitmap, String videoPath) {
    this.videoPath = videoPath;
    this.bitmap = bitmap;
    // A null bitmap leaves the icon view's current image in place, while the path is still
    // replaced.
    if (this.bitmap != null) {
      ImageView imageView = (ImageView) contentView.findViewById(R.id.durec_cn_icon);
      imageView.setImageBitmap(this.bitmap);
    }

    Logger.info(TAG, "Heads up window refresh content:" + isShowing());
  }

  final void reportAction() {
    // Cancels notification 202 through the RecordNotification singleton, using the application
    // context.
    RecordNotification.getInstance(context.getApplicationContext())
        .cancelNotification(202);
  }

  @Override
  public void show() {
    super.show();
    Logger.info(TAG, "Heads up window show:" + isShowing());
    // Auto-dismiss after 5000 ms unless a touch cancels it.
    postDismiss(5000);
  }

  @Override
  public void hide() {
    super.hide();
    Logger.info(TAG, "Heads up window dismiss:" + isShowing());
    resetPosition();
    // Clearing pending dismisses here keeps an earlier post from hiding a later show.
    handler.removeCallbacks(dismissRunnable);
  }

  /**
   * Undoes drag translation and fade so the card reappears at its origin, fully opaque.
   */
  private void resetPosition() {
    if (contentView != null) {
      contentView.setX(0f);
      contentView.setY(0f);
      contentView.setAlpha(1f);
    }
  }

  /**
   * A delay of 0 hides on the next turn of the handler's loop; each call adds another post, all of
   * which cancelDismiss or hide removes.
   */
  final void postDismiss(int delayMillis) {
    handler.postDelayed(dismissRunnable, delayMillis);
  }

  final void cancelDismiss() {
    handler.removeCallbacks(dismissRunnable);
  }

  /**
   * Creates the tracker on first use; every event fed in counts toward the velocity read on
   * release.
   */
  void trackVelocity(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
  }

  /**
   * Runs alpha and X translation together; SlideAnimatorListener then reposts the dismiss
   * according to toAlpha.
   */
  final void animateSwipe(float from, float to, float fromAlpha, float toAlpha) {
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, fromAlpha,
        toAlpha);
    ObjectAnimator transAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, from,
        to);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(alphaAnimator, transAnimator);
    animatorSet.addListener(new SlideAnimatorListener(this, toAlpha));
    animatorSet.start();
  }

  // The further the view is moved sideways, the more transparent it gets.
  final void moveTo(int targetOffset) {
    // Example with maxOffset 1080: going from offsetX 0 to 540 fades from 1.0 to 0.5; past 1080
    // either way the alpha would be negative and is clamped to 0.
    float fromAlpha = 1.0f - Math.abs(offsetX) / maxOffset;
    float toAlpha = 1.0f - Math.abs(targetOffset) / maxOffset;
    fromAlpha = fromAlpha >= 0 ? fromAlpha : 0;
    toAlpha = toAlpha >= 0 ? toAlpha : 0;
    animateSwipe(offsetX, targetOffset, fromAlpha, toAlpha);
    // Stored so the next move animates on from this point.
    offsetX = targetOffset;
  }

  /**
   * Hides the card at once and releases the velocity tracker; an IllegalStateException from clear
   * or recycle is swallowed.
   */
  final void resetSwipe() {
    postDismiss(0);
    if (velocityTracker != null) {
      try {
        velocityTracker.clear();
        velocityTracker.recycle();
      } catch (IllegalStateException ignored) {
      }
    }
  }
}
