/*
 * Shows the rating prompt as a custom Dialog hosted by this activity and drives its intro
 * animation and outcome. onCreate builds and shows the dialog, then posted runnables move the hand
 * in after 100 ms, start the stars 200 ms after that motion ends, stagger the five stars and move
 * the hand back. The rate button opens the store page, dismisses the dialog, raises the stored
 * count and reports an event. The close icon, outside touches and back only dismiss. Every
 * dismissal reaches RateDismissListener, which finishes the activity.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.rate.like.LikeButton;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.FontTextView;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.RecorderException;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

public class DuRateActivity extends BaseActivity implements View.OnClickListener {
  private static final int ADD_COUNT_RATE_DIALOG = 3;

  private Dialog dialog; //对话框
  private ImageView closeButton;//关闭图标
  private FontTextView msgText;
  LikeButton starOne;
  LikeButton starTwo;
  LikeButton starThree;
  LikeButton starFour;
  LikeButton starFive;

  ImageView handView;
  private FontTextView rateButton;//评价按钮
  
  /**
   * Pixel offset for the hand animation, read from a dimension resource; both axes use the same
   * value.
   */
  long handMoveDistance;
  /**
   * RateDismissListener reads this to skip the close event; it stays false unless the rate button
   * was pressed.
   */
  boolean rated; //标识是否提交评分
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkActivityAlias();
  }

  private void checkActivityAlias() {
    handMoveDistance = getResources().getDimensionPixelSize(R.dimen.durec_rate_hand_move_distance);
    dialog = new Dialog(this, R.style.DurecTheme_CustomDialog);
    dialog.setContentView(R.layout.durec_rate_layout);
    closeButton = (ImageView) dialog.findViewById(R.id.durec_rate_close);
    closeButton.setOnClickListener(this);
    msgText = (FontTextView) dialog.findViewById(R.id.durec_rate_msg);
    msgText.setText(getString(R.string.durec_rate_dialog_msg, getString(R.string.app_name)));
    starOne = (LikeButton) dialog.findViewById(R.id.durec_rate_star_one);
    starTwo = (LikeButton) dialog.findViewById(R.id.durec_rate_star_two);
    starThree = (LikeButton) dialog.findViewById(R.id.durec_rate_star_three);
    starFour = (LikeButton) dialog.findViewById(R.id.durec_rate_star_four);
    starFive = (LikeButton) dialog.findViewById(R.id.durec_rate_star_five);
    handView = (ImageView) dialog.findViewById(R.id.durec_rate_hand);
    rateButton = (FontTextView) dialog.findViewById(R.id.durec_rate_btn);
    rateButton.setOnClickListener(this);
    // An outside touch also dismisses the dialog, so it too ends in finish() through the dismiss
    // listener.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnDismissListener(new RateDismissListener(this));
    //显示时的动画
    dialog.show();
    startHandAnimation();
  }
  
  /**
   * 已经弹过N次rate对话框
   */
  private void addRateCount(int count) {
    // Adds to the same stored count that RateDialogHelper compares against 3; with
    // ADD_COUNT_RATE_DIALOG a count of 1 becomes 4, so showIfNeeded returns early from then on.
    AppSettings.setScreenRecordStartCount(AppSettings.getScreenRecordStartCount() + count);
  }

  private void startHandAnimation() {
    // new Handler() binds to the calling thread's looper, which is the main thread when called
    // from onCreate.
    new Handler().postDelayed(new AnimateInRunnable(this), 100);
  }

  /* 星星开始出现 */
  final void startStarAnimation() {
    new Handler().postDelayed(new AnimateOutRunnable(this), 200);
  }

  void animateStar(final LikeButton button, int delay) {
    new Handler().postDelayed(new LikeStarRunnable(this, button), delay);
  }

  @Override
  public void onClick(View v) {
    if(v == closeButton) {
      dismissDialog();
    } else if(v == rateButton) {
      // Set before dismissDialog so the dismiss listener sees it and does not report rate_close.
      rated = true;
      openStorePage();//启动到商店进行评论
      dismissDialog();
      addRateCount(ADD_COUNT_RATE_DIALOG);
      trackDialogShown();  //埋点
    }
  }

  private void openStorePage() {
    try {
      ScreenUtils.openUrl(this, "market://details?id=" + getPackageName());
    } catch (RecorderException e) {
      // A RecorderException from openUrl becomes a short toast naming Google Play instead of
      // propagating.
      ToastUtil.showShortToast(this.getString(R.string.durec_no_browser_app, "Google Play"));
    }
  }

  /**
   * 关闭显示
   */
  private void dismissDialog() {
    // Guards against a null dialog and a second dismiss, for example back pressed after the dialog
    // has already closed.
    if(dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  private void trackDialogShown() {
    EventReporter.getInstance().reportEvent("settings_details", "rate", "dialog");
  }

  final void trackRateClosed() {
    EventReporter.getInstance().reportEvent("settings_details", "rate_close", null);
  }

  @Override
  public String getActivityAlias() {
    return "评分引导对话框";
  }

  @Override
  public void onBackPressed() {
    dismissDialog();
    super.onBackPressed();
  }

}
