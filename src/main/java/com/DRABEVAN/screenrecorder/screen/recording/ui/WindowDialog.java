package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * Use android.view.WindowManager to show dialog
 */
public class WindowDialog extends FrameLayout {
    private static final String TAG = WindowDialog.class.getSimpleName();

    protected final WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private FrameLayout contentPanel;

    private TextView titleView;

    private TextView messageView;

    private TextView positiveButton;

    private TextView negativeButton;

    private View titlePanel;

    private boolean canceledOnTouchOutside;

    /**
     * Guards addView and removeView so repeated show or dismiss calls do not add or remove the
     * view twice.
     */
    private boolean showing = false;
    private int defaultButtonMargin = 0;


    private final View quickActionLine;

    private OnWindowCancelListener cancelListener;
    /**
     * Cancels on ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when, for example, home is
     * pressed. The dialog then goes away along with system dialogs.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            cancel();
        }
    };

    public WindowDialog(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
        // Layout params are set first, so show() can run any time after construction. The layout
        // is the same durec_dialog that CustomDialog uses, so the view ids match.
        setContentView(R.layout.durec_dialog);

        bindViews();
        // Looked up after the layout is added, because this final field comes from the inflated
        // views.
        quickActionLine = findViewById(R.id.dugame_quickaction_line);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        titlePanel = findViewById(R.id.title_panel);

        messageView = (TextView) findViewById(R.id.message);
        contentPanel = (FrameLayout) findViewById(R.id.content_panel);

        positiveButton = (TextView) findViewById(R.id.pos_btn);
        negativeButton = (TextView) findViewById(R.id.neg_btn);
        // Read right after inflation, so it holds the layout's button spacing before any setter
        // changes it.
        defaultButtonMargin = ((LinearLayout.LayoutParams)positiveButton.getLayoutParams()).leftMargin;
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // This window type needs no activity token, so the dialog can be shown from the
        // application context that WindowDialogBuilder passes in.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Dims what lies behind by dimAmount. The full-screen size lets this root view receive
        // touches outside the content for cancel on outside touch.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.durec_common_dialog_anim;
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered on detach, so every show and dismiss cycle is
        // paired.
        registerCloseReceiver();
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(closeDialogReceiver, filter);
    }

    private void unregisterCloseReceiver() {
        // Unregistering a receiver that is not registered throws; any exception here is only
        // logged.
        try {
            getContext().unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "unregisterHomeKeyReceiver error:" + e.getMessage());
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterCloseReceiver();
    }

    private void setContentView(View view) {
        // The content is wrapped and centred, with side margins, inside the full-screen root.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(
                getResources().getDimensionPixelSize(R.dimen.durec_common_dialog_out_margin), 0,
                getResources().getDimensionPixelSize(R.dimen.durec_common_dialog_out_margin), 0);
        // use OnTouchListener to prevent touch pass to content
        view.setOnTouchListener(new View.OnTouchListener() {
            // Without this, an ACTION_DOWN on the content would reach the root's onTouchEvent and
            // cancel the dialog. Buttons inside still get their clicks first.
            @Override public boolean onTouch(View v, MotionEvent event) {
                // consume all event when touch in content view.
                return true;
            }
        });
        addView(view, params);
    }

    private void setContentView(int layoutResId) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are dropped and replaced by
        // the ones set in setContentView(View).
        setContentView(inflater.inflate(layoutResId, null));
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed here and cancels the dialog; other keys go through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches outside the content. It returns true even when not cancelling,
        // so every such touch is consumed.
        if (canceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN) {
            cancel();
        }
        return true;
    }

    /**
     * Adds the dialog to the window manager if it is not already showing.
     */
    public synchronized void show() {
        // Adding the same view twice makes WindowManager throw, hence the flag.
        if (!showing) {
            showing = true;
            windowManager.addView(this, layoutParams);
        }
    }

    /**
     * Dismiss this dialog, removing it from the screen. Nothing will happen if the dialog is not shown.
     * To actually cancel the show, use {@link #cancel()}.
     */
    public void dismiss() {
        // Removal detaches the view, which also unregisters the close receiver.
        if (showing) {
            showing = false;
            windowManager.removeView(this);
        }
    }

    /**
     * Cancel the dialog. This is essentially the same as calling {@link #dismiss()}, but it will also call your
     * {@link OnWindowCancelListener} (if registered).
     */
    public void cancel() {
        // The listener runs before removal, while the dialog is still on screen.
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
        dismiss();
    }

    /**
     * Set the dialog message.
     *
     * @param messageId message string resource id.
     */
    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(String message) {
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            if (messageView.getVisibility() != View.VISIBLE) {
                messageView.setVisibility(View.VISIBLE);
            }

            messageView.setText(message);
        }
    }

    /**
     * Set the dialog title.
     *
     * @param title title string.
     */
    public void setTitle(String title) {
        // Null hides the whole title panel. Any other title shows the panel, the title and the
        // quickActionLine view.
        if (title == null) {
            titlePanel.setVisibility(GONE);
        } else {
            if (titlePanel.getVisibility() != VISIBLE) {
                titlePanel.setVisibility(VISIBLE);
            }
            titleView.setVisibility(VISIBLE);
            quickActionLine.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setView(View view) {
        if (view != null) {
            messageView.setVisibility(View.GONE);
            // Views pile up: each call adds another child. A later non-null setMessage shows the
            // message again.
            contentPanel.addView(view);
        }
    }

    /**
     * Set positive button text and click listener, when text is null, hide the
     * positive button. The click listener is only set when it is not null, set
     * {@link #setCanceledOnTouchOutside(boolean)} to support touch out side to cancel dialog.
     *
     * @param buttonStringResId The resource id of the string to display on the button.
     * @param listener The {@link OnWindowButtonClickListener}.
     */
    public void setPositiveButton(int buttonStringResId, OnWindowButtonClickListener listener) {
        setPositiveButton(getContext().getString(buttonStringResId), listener);
    }

    public void setPositiveButton(String text, OnWindowButtonClickListener listener) {
        if (text != null) {
            positiveButton.setVisibility(View.VISIBLE);
            // Unlike CustomDialog, the text is not upper-cased.
            positiveButton.setText(text);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)positiveButton.getLayoutParams());

            // left margin should be set accordingly
            boolean noNegative = negativeButton.getVisibility() != View.VISIBLE;
            // The margin is 0 when the positive button stands alone and the layout default when
            // the negative button is beside it.
            params.leftMargin = noNegative ? 0 : defaultButtonMargin;
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        // A null listener keeps any earlier one. The click never dismisses on its own.
        if (listener != null) {
            positiveButton.setOnClickListener(new WindowPositiveListener(this, listener));
        }
    }

    /**
     * Set negative button text and click listener, when text is null, hide the
     * negative button. Listener can be null and by default will dismiss, set
     * {@link #setCanceledOnTouchOutside(boolean)} to support touch out side to cancel dialog.
     *
     * @param buttonStringResId The resource id of the string to display on the button.
     * @param listener The {@link OnWindowButtonClickListener}.
     */
    public void setNegativeButton(int buttonStringResId, OnWindowButtonClickListener listener) {
        setNegativeButton(getContext().getString(buttonStringResId), listener);
    }

    public void setNegativeButton(String text, OnWindowButtonClickListener listener) {
        if (text != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text);

            // for negative after positive
            if (positiveButton.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams)positiveButton.getLayoutParams()).leftMargin = defaultButtonMargin;
            }
        } else {
            negativeButton.setVisibility(View.GONE);

            // for positive after negative
            if (positiveButton.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams)positiveButton.getLayoutParams()).leftMargin = 0;
            }
        }

        // Always replaced; a null listener makes the button dismiss the dialog.
        negativeButton.setOnClickListener(new WindowNegativeListener(this, listener));
    }

    /**
     * Sets whether the WindowDialog is canceled when touched outside the window's bounds.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Only ACTION_DOWN outside the content cancels the dialog.
        canceledOnTouchOutside = cancel;
    }

    /**
     * Set a listener to be invoked when the dialog is canceled. This will only be invoked when the dialog is
     * canceled, not when it is only dismissed.
     *
     * @param listener The {@link OnWindowCancelListener} to use.
     */
    public void setOnCancelListener(OnWindowCancelListener listener) {
        this.cancelListener = listener;
    }
}
