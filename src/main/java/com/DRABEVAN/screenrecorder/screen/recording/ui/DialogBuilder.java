package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

/**
 * Collects settings and applies them to a new CustomDialog on each create(). Unset texts leave
 * that part as the layout defines it. Defaults are not cancelable, header hidden and no width.
 */
public class DialogBuilder {
    private Context context;

    private int width;

    private String message;

    private String title;

    private String positiveText;

    private String negativeText;

    private boolean headerVisible;

    private View customView;

    private boolean cancelable;

    private OnClickListener positiveListener;

    private OnClickListener negativeListener;

    private OnDismissListener dismissListener;

    public DialogBuilder(Context context) {
        this.context = context;
        headerVisible = false;
        cancelable = false;
        // -100 means no width is applied to the dialog
        width = -100;
    }

    /**
     * Sets the message from a resource id.
     *
     * @param messageId the message resource id.
     * @return Builder object
     */
    public DialogBuilder setMessage(int messageId) {
        // The cast needs a plain string resource; styled text is not a String and throws
        // ClassCastException.
        this.message = (String) context.getText(messageId);
        return this;
    }

    /**
     * Sets the title from a resource id.
     *
     * @param titleId the title resource id.
     * @return Builder object
     */
    public DialogBuilder setTitle(int titleId) {
        this.title = (String) context.getText(titleId);
        return this;
    }

    /**
     * Sets the customView layout to add to the dialog.
     *
     * @param customView the layout view.
     * @return Builder object
     */
    public DialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * True, if we can back press and touch out side to dismiss
     *
     * @param cancelable if cancelable.
     * @return Builder object
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Sets the positive text string resource id and the click listener.
     *
     * @param positiveText the positive text resource id.
     * @param listener The {@link OnClickListener}.
     * @return Builder object
     */
    public DialogBuilder setPositiveButton(int positiveText, OnClickListener listener) {
        // The same plain-string rule applies to button texts.
        this.positiveText = (String) context.getText(positiveText);
        positiveListener = listener;
        return this;
    }

    /**
     * Sets the negative string resource id and the click listener.
     *
     * @param negativeText the negative text resource id.
     * @param listener The {@link OnClickListener}.
     * @return Builder object
     */
    public DialogBuilder setNegativeButton(int negativeText, OnClickListener listener) {
        this.negativeText = (String) context.getText(negativeText);
        negativeListener = listener;
        return this;
    }

    /**
     * Set the listener called when the dialog is dismissed.
     *
     * @param listener The {@link OnDismissListener}.
     * @return Builder object
     */
    public DialogBuilder setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Set header with title and quick action visible.
     *
     * @param headerVisible the header visible
     * @return Builder object
     */
    public DialogBuilder setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        return this;
    }

    /**
     * CustomDialog width, greater than 0 or WRAP_CONTENT or MATCH_PARENT
     *
     * @param width CustomDialog width
     * @return Builder object
     */
    public  DialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Create and return the CustomDialog.
     *
     * @return created Dialog
     */
    public CustomDialog create() {
        // A custom view can have only one parent, so with a custom view set, create() can add it
        // only once.
        CustomDialog dialog = new CustomDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, negativeListener);
        }
        if (customView != null) {
            dialog.setCustomView(customView);
        }
        // Runs after the title is set, because it checks whether the title is visible. It is
        // always applied, so the default false hides the close button, and the panel too when
        // there is no title.
        dialog.setHeaderVisible(headerVisible);

        // Cancelable enables back press and, only then, outside touch. False keeps both off, since
        // the constructor already disabled outside touch.
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        // Filters out the -100 default and any other value that setDialogWidth would not accept.
        if (width > 0 || width == LayoutParams.WRAP_CONTENT || width == LayoutParams.MATCH_PARENT) {
            dialog.setDialogWidth(width);
        }

        return dialog;
    }

    /**
     * Create and show the CustomDialog.
     *
     * @return created Dialog
     */
    public CustomDialog show() {
        CustomDialog dialog = create();
        try {
            // If the context's window is gone, show() throws BadTokenException. It is swallowed
            // and the unshown dialog is still returned.
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {
            // the window token is no longer valid
        }
        return dialog;
    }
}
