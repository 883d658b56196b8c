package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * Dialog built from the durec_dialog layout with an optional title, message or custom content and
 * up to two buttons. The spacing before the positive button depends on which buttons are visible.
 */
public class CustomDialog extends Dialog {

    private static final String TAG = CustomDialog.class.getSimpleName();

    private int defaultButtonMargin = 0;
    private View container;
    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentPanel;
    public TextView positiveButton;
    protected TextView negativeButton;
    private View titlePanel;
    private final View quickActionLine;
    private ImageView closeButton;

    public CustomDialog(Context context) {
        super(context, R.style.DurecTheme_CustomDialog);

        setContentView(R.layout.durec_dialog);
        // Off by default; DialogBuilder turns it on only for cancelable dialogs.
        setCanceledOnTouchOutside(false);

        container = findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.title);
        titlePanel = findViewById(R.id.title_panel);
        quickActionLine = findViewById(R.id.dugame_quickaction_line);

        messageView = (TextView) findViewById(R.id.message);
        contentPanel = (FrameLayout) findViewById(R.id.content_panel);

        positiveButton = (TextView) findViewById(R.id.pos_btn);
        negativeButton = (TextView) findViewById(R.id.neg_btn);

        closeButton = (ImageView) findViewById(R.id.dialog_close);
        // The close icon cancels rather than dismisses, so a cancel listener runs as well.
        closeButton.setOnClickListener(new DialogCloseListener(this));

        // Read right after inflation, so it holds the layout's spacing before any setter changes
        // it. Setters restore this value when both buttons show and use 0 when only the positive
        // one does.
        defaultButtonMargin = ((LinearLayout.LayoutParams) positiveButton.getLayoutParams()).leftMargin;
    }

    /**
     * Set the dialog message.
     *
     * @param message message string.
     */
    public void setMessage(String message) {
        // Null hides the message; a later non-null message shows it again.
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            if(messageView.getVisibility() != View.VISIBLE) {
                messageView.setVisibility(View.VISIBLE);
            }

            messageView.setText(message);
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitleText(getContext().getString(resId));
    }

    /**
     * Set the dialog title.
     *
     * @param title title string.
     */
    public void setTitleText(String title) {
        // Null hides the whole title panel. Any other title shows the panel, the title and the
        // quickActionLine view.
        if (title == null) {
            titlePanel.setVisibility(View.GONE);
        } else {
            if(titlePanel.getVisibility() != View.VISIBLE) {
                titlePanel.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
            quickActionLine.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setCustomView(View view) {
        if (view != null) {
            messageView.setVisibility(View.GONE);
            // Views pile up: each call adds another child to the content panel. A later non-null
            // setMessage makes the message visible again.
            contentPanel.addView(view);
        }
    }

    /**
     * Set positive button text and click listener, when text is null, hide the
     * positive button. The click listener is only set when it is not null.
     *
     * @param buttonStringResId The resource id of the string to display on the button.
     * @param listener The {@link OnClickListener}.
     */
    public void setPositiveButton(int buttonStringResId, OnClickListener listener) {
        setPositiveButton(getContext().getString(buttonStringResId), listener);
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        if (text != null) {
            positiveButton.setVisibility(View.VISIBLE);
            // Upper-cased with the default locale.
            positiveButton.setText(text.toUpperCase());
            LinearLayout.LayoutParams params =
                    ((LinearLayout.LayoutParams) positiveButton.getLayoutParams());

            // left margin should be set accordingly
            boolean noNegative = negativeButton.getVisibility() != View.VISIBLE;
            // The margin only separates the two buttons. It is 0 when the positive button stands
            // alone and the layout default when the negative button is beside it.
            params.leftMargin = noNegative ? 0 : defaultButtonMargin;
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        // A null listener keeps any earlier one. The click never dismisses on its own, so the
        // listener has to.
        if (listener != null) {
            positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
        }
    }

    /**
     * Set negative button text and click listener, when text is null, hide the
     * negative button. Listener can be null and by default will dismiss, set
     * {@link #setCancelable(boolean)} to support back pressed and touch out side.
     *
     * @param buttonStringResId The resource id of the string to display on the button.
     * @param listener The {@link OnClickListener}.
     */
    public void setNegativeButton(int buttonStringResId, OnClickListener listener) {
        setNegativeButton(getContext().getString(buttonStringResId), listener);
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        if (text != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text.toUpperCase());

            // for negative after positive
            if (positiveButton.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) positiveButton.getLayoutParams()).leftMargin =
                        defaultButtonMargin;
            }
        } else {
            negativeButton.setVisibility(View.GONE);

            // for positive after negative
            if (positiveButton.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) positiveButton.getLayoutParams()).leftMargin = 0;
            }
        }

        // Always replaced, even when the text is null. A null listener makes the button dismiss
        // the dialog.
        negativeButton.setOnClickListener(new NegativeClickListener(this, listener));
    }

    /**
     * Modify negative button string id.
     *
     * @param buttonStringResId The resource id of the string to display on the button.
     */
    public void setNegativeButtonText(int buttonStringResId) {
        String text = getContext().getString(buttonStringResId);
        // Unlike setNegativeButton, this neither upper-cases the text nor changes visibility.
        if (text != null) {
            negativeButton.setText(text);
        }
    }

    /**
     * Shows or hides the close button; the title panel is shown with it and
     * is hidden with it only when there is no title.
     *
     * @param visible whether the header is visible
     */
    public void setHeaderVisible(boolean visible) {
        if (visible) {
            titlePanel.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            // The divider line follows the title and is shown only when a title is visible.
            if (titleView.getVisibility() == View.VISIBLE) {
                quickActionLine.setVisibility(View.VISIBLE);
            } else {
                quickActionLine.setVisibility(View.GONE);
            }
        } else {
            closeButton.setVisibility(View.GONE);
            // When a title is visible the panel stays, and only the close button goes.
            if (titleView.getVisibility() != View.VISIBLE) {
                titlePanel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sets whether the title panel is visible.
     * @param visible
     */
    public void setTitlePanelVisible(boolean visible) {
		titlePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}


    /**
     * CustomDialog width, greater than 0 or WRAP_CONTENT or MATCH_PARENT
     *
     * @param width CustomDialog width
     */
    public void setDialogWidth(int width) {
        // Accepts MATCH_PARENT (-1) and WRAP_CONTENT (-2); other zero or negative values are
        // ignored and the layout width is kept.
        if (width > 0 || width == LayoutParams.WRAP_CONTENT || width == LayoutParams.MATCH_PARENT) {
            container.getLayoutParams().width = width;
        }
    }
}
