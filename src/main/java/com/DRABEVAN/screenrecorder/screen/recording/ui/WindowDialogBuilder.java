package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.Context;
import android.view.View;

/**
 * Collects settings and applies them to a new WindowDialog on each create(). Unset texts leave
 * that part as the layout defines it.
 */
public class WindowDialogBuilder {
    private Context context;

    private String message;

    private String title;

    private String positiveText;

    private String negativeText;

    private View view;

    private OnWindowButtonClickListener positiveListener;

    private OnWindowButtonClickListener negativeListener;

    private OnWindowCancelListener cancelListener;

    private boolean canceledOnTouchOutside;

    public WindowDialogBuilder(Context context) {
        // Stored as the application context; the dialog uses it for its views, resources and close
        // receiver.
        this.context = context.getApplicationContext();
        this.canceledOnTouchOutside = false;
    }

    /**
     * Sets the message from a resource id.
     *
     * @param messageId the message resource id.
     * @return Builder object
     */
    public WindowDialogBuilder setMessage(int messageId) {
        // The cast needs a plain string resource; styled text throws ClassCastException.
        this.message = (String) context.getText(messageId);
        return this;
    }

    /**
     * Sets the title from a resource id.
     *
     * @param titleId the title resource id.
     * @return Builder object
     */
    public WindowDialogBuilder setTitle(int titleId) {
        this.title = (String) context.getText(titleId);
        return this;
    }

    /**
     * Sets the positive text string resource id and the click listener.
     *
     * @param positiveText the positive text resource id.
     * @param listener     The {@link OnWindowButtonClickListener}.
     * @return Builder object
     */
    public WindowDialogBuilder setPositiveButton(int positiveText, OnWindowButtonClickListener listener) {
        this.positiveText = (String) context.getText(positiveText);
        this.positiveListener = listener;
        return this;
    }

    /**
     * Sets the negative string resource id and the click listener.
     *
     * @param negativeText the negative text resource id.
     * @param listener     The {@link OnWindowButtonClickListener}.
     * @return Builder object
     */
    public WindowDialogBuilder setNegativeButton(int negativeText, OnWindowButtonClickListener listener) {
        this.negativeText = (String) context.getText(negativeText);
        this.negativeListener = listener;
        return this;
    }

    /**
     * Sets whether the dialog is canceled when touched outside the window's
     * bounds.
     *
     * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside the window.
     */
    public WindowDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Set a listener to be invoked when the dialog is canceled. This will only
     * be invoked when the dialog is canceled, not when it is only dismissed.
     *
     * @param cancelListener The {@link OnWindowCancelListener} to use.
     */
    public WindowDialogBuilder setOnCancelListener(OnWindowCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * Create and return the WindowDialog.
     *
     * @return created Dialog
     */
    public WindowDialog create() {
        // Each call builds a new dialog, and nothing appears until show() is called on it.
        WindowDialog dialog = new WindowDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, negativeListener);
        }
        if (view != null) {
            dialog.setView(view);
        }

        // Always applied, so the default false leaves cancel on outside touch off.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }
}
