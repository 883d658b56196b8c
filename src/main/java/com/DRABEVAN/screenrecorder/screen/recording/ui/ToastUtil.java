/*
 * Shows toasts built from a custom inflated layout. Overloads without a Context use the
 * application context from DuRecorderApplication, and resource-id overloads resolve the text with
 * getString. Every path ends in showToast with LENGTH_SHORT or LENGTH_LONG.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;

public class ToastUtil {

    public static void showShortToast(int resId) {
        showShortToast(DuRecorderApplication.getAppContext(), resId);
    }

    public static void showShortToast(String message) {
        showShortToast(DuRecorderApplication.getAppContext(), message);
    }

    public static void showLongToast(int resId) {
        showLongToast(DuRecorderApplication.getAppContext(), resId);
    }

    public static void showLongToast(String message) {
        showLongToast(DuRecorderApplication.getAppContext(), message);
    }

    public static void showShortToast(Context context, int resId) {
        showShortToast(context, context.getString(resId));
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, int resId) {
        showLongToast(context, context.getString(resId));
    }

    public static void showLongToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String message, int duration) {
        // Inflated with no parent because the view becomes the toast's own content, so layout
        // params on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.durec_toast_layout, null);
        // The message view in that layout must be a FontTextView, or this cast throws
        // ClassCastException.
        FontTextView textView = (FontTextView) view.findViewById(R.id.durec_toast_msg);
        textView.setText(message);

        // A Toast with setView is used instead of makeText so the custom layout is shown; duration
        // takes the Toast LENGTH constants.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }

}
