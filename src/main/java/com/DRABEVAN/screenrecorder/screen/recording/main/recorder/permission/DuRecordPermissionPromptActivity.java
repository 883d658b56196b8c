/*
 * Activity that asks the user for screen-capture permission and reports the outcome to
 * PermissionManager by local broadcast. On the first pending run it shows an explanatory dialog
 * with an animated hand hint, and dismissing that dialog starts the system capture request. On
 * other runs the request starts right away. onActivityResult stores the result and finishes.
 * finishAuthorization, reached from onStop and onDestroy, sends the result once, guarded by
 * resultHandled. If no activity can handle the capture intent, a dialog explains that the
 * permission cannot be obtained.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordController;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.DialogBuilder;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.dianxinos.common.util.DeviceInfoUtils;

public class DuRecordPermissionPromptActivity extends BaseActivity {
    /**
     * Set on the first finishAuthorization call, so the result is broadcast at most once even
     * though both onStop and onDestroy call it.
     */
    private boolean resultHandled = false;

    /**
     * True while the first-run explanation dialog is up. onPause reads it and
     * PermissionDismissListener clears it.
     */
    boolean dialogShowing = false;
    /**
     * When false, finishAuthorization neither toasts nor broadcasts for a failed result, but still
     * marks the result as handled.
     */
    boolean showDeniedTip = true;
    AnimatorSet firstAnimatorSet;
    AnimatorSet secondAnimatorSet;
    TextView startNowText;
    ImageView checkboxView;
    ImageView handView;

    /**
     * Listens for screen on and off broadcasts. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver preReceiver =new PermissionScreenReceiver(this);

    /**
     * 权限请求的结果
     */
    private int resultCode = 0;
    /**
     * Capture intent from onActivityResult. It stays null until then, and null counts as a failed
     * request.
     */
    private Intent resultData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.setPriority(1000);
        registerReceiver(preReceiver, screenFilter);

        // The flag is cleared before the dialog shows, so the explanation appears only once and
        // later launches go straight to the system request.
        if (AppSettings.isFirstRunPending()) {
            AppSettings.clearFirstRunPending();
            dialogShowing = true;
            showPermissionDialog();
        } else {
            requestProjectionPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while the explanation dialog is open finishes the activity. finishAuthorization
        // then finds no result and reports a cancel.
        if (dialogShowing) finish();
    }

    @Override
    protected void onDestroy() {
        // Runs before the receiver is unregistered, so a result not yet sent still goes out.
        finishAuthorization();
        unregisterReceiver(preReceiver);
        super.onDestroy();
    }

    private void showPermissionDialog() {
        View view = View.inflate(this, R.layout.durec_permission_dialog_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.durec_permission_prompt_msg);
        // The prompt string is HTML with the app name substituted in.
        textView.setText(Html.fromHtml(getString(R.string.durec_permission_prompt_msg, getString(R.string.app_name))));

        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setCustomView(view)
                .setCancelable(true)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPositiveButton(R.string.durec_common_ok, new PermissionClickListener(this))
                .setOnDismissListener(new PermissionDismissListener(this))
                .show();
        checkboxView = (ImageView) view.findViewById(R.id.durec_permission_prompt_checkbox);
        startNowText = (TextView) view.findViewById(R.id.durec_permission_prompt_start_now);
        handView = (ImageView) view.findViewById(R.id.durec_permission_prompt_hand);
        // A global layout listener fires after the dialog view is laid out, when on-screen
        // positions of its views can be read.
        view.getViewTreeObserver().addOnGlobalLayoutListener( new PromptLayoutListener(this,view) );
        trackAuthorization("authorization_show");
    }

    /**
     * Fills location with the view's x and y on screen, in pixels.
     */
    void readLocationOnScreen(View checkboxView, int[] location) {
        checkboxView.getLocationOnScreen(location);
    }

    /**
     * The Handler is bound to the calling thread's looper. Arguments reach FirstAnimRunnable in
     * the order moveX, offsetX, moveY, offsetY, not in this method's own order.
     */
    final void animateHandFirst(View view, float moveX, float moveY, float offsetX, float offsetY) {
        new Handler().postDelayed(new FirstAnimRunnable(this, view, moveX, offsetX, moveY, offsetY), 100L);
    }
    /**
     * The second step is posted after 200 ms. Arguments reach SecondAnimRunnable in the order x,
     * y, x1, y1.
     */
    final void animateHandSecond(View handView, float x, float x1, float y, float y1) {
        new Handler().postDelayed(new SecondAnimRunnable(this, handView, x, y, x1, y1), 200L);
    }

    /**
     * Listeners are removed first, so end() and cancel() fire no listener callbacks. Each set is
     * stopped, and a null set is skipped.
     */
    final void stopAnimators() {
        if (firstAnimatorSet != null) {
            firstAnimatorSet.removeAllListeners();
            firstAnimatorSet.end();
            firstAnimatorSet.cancel();
        }

        if (secondAnimatorSet != null) {
            secondAnimatorSet.removeAllListeners();
            secondAnimatorSet.end();
            secondAnimatorSet.cancel();
        }
    }
    /**
     * Back presses are ignored while this activity is in front.
     */
    @Override
    public void onBackPressed() {}
    /**
     * 申请录屏功能的权限
     */
    final void requestProjectionPermission() {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        try {
            // Request code 1 is the only one onActivityResult stores.
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        } catch (ActivityNotFoundException exception) {
            // Device details for the event report. The Build.DISPLAY prefix is left empty if
            // reading it throws.
            String displayInfo = "";
            try {
                displayInfo = Build.DISPLAY + "_";
            } catch (Exception e) {
                Logger.error("DuRecordPermissionPromptActivity", "Failed to get the hw info.", e);
            }
            trackAuthorizationDetail("authorization_no_found", displayInfo + DeviceInfoUtils.getDeviceInfo(this) + "_" + DeviceInfoUtils.getDeviceExtraInfo(this));
            showNoPermissionDialog();
        }
    }

    /**
     * 当机型不支持申请录制权限时提示
     */
    private void showNoPermissionDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog_layout, null);
        ImageView iconView = (ImageView) dialogView.findViewById(R.id.emoji_icon);
        iconView.setImageResource(R.drawable.durec_system_lacked_dialog_warn);
        dialogView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        TextView msgView = (TextView) dialogView.findViewById(R.id.emoji_message);
        msgView.setText(R.string.durec_unable_to_obtain_permission_prompt);

        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setCancelable(true)
                .setCustomView(dialogView)
                .setOnDismissListener(new FinishOnDismissListener(this))
                .setPositiveButton(R.string.durec_common_ok, new DismissClickListener(this)).show();
        EventReporter.getInstance().reportUserId("无法获取录制权限对话框");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop as well as in onDestroy, and resultHandled limits the result to one
        // broadcast.
        finishAuthorization();
    }

    /**
     * 处理权限申请的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Any other request code is not stored, but the activity still finishes.
            this.resultCode = resultCode;
            this.resultData = data;
        }
        finish();
    }

    /**
     * 发送请求结果的回调
     */
    private void sendPermissionResult(int resultCode, Intent intent) {
        // Sent through LocalBroadcastManager, where PermissionManager's receiver matches it by
        // this action.
        Intent localIntent = new Intent(this, RecordController.class);
        localIntent.setAction(PermissionManager.ACTION_SCREEN_RECORD_PERMISSION_RESULT);
        localIntent.putExtra("data", intent);
        localIntent.putExtra("result_code", resultCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }


    /**
     * 结束请求，如果失败了则向用户提示
     */
    private void finishAuthorization() {
        if (!resultHandled) {
            resultHandled = true;
            // Success needs RESULT_OK (-1) and a non-null data intent. If the user declines,
            // resultCode stays 0, so a toast and a cancel broadcast with null data go out instead.
            if (resultCode == RESULT_OK && resultData != null) {
                sendPermissionResult(RESULT_OK, resultData);
                trackAuthorization("authorization_ok");
                finish();
            } else if (showDeniedTip) {
                ToastUtil.showLongToast(this, R.string.durec_no_permission_tip);
                sendPermissionResult(RESULT_CANCELED, null);
                trackAuthorizationDetail("authorization_cancel", "resultCode = " + resultCode);
                finish();
            }
        }
    }
    @Override
    public String getActivityAlias() {
        return "请求录制权限对话框";
    }

    void trackAuthorization(String name) {
        trackAuthorizationDetail(name, null);
    }

    /**
     * Every event goes to the record_details category, and the value is null for plain events.
     */
    private void trackAuthorizationDetail(String name, String value) {
        EventReporter.getInstance().reportEvent("record_details", name, value);
    }

}
