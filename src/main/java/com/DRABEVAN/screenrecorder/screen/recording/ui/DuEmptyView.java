/*
 * Empty-state placeholder that inflates its own icon-and-message layout into itself and offers
 * setters for those two child views.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * Empty state view with an icon and a message.
 */
public class DuEmptyView extends FrameLayout {
    private TextView messageView;
    private ImageView iconView;
    private Context context;

    /**
     * All constructors chain here, so each instance inflates the layout and binds both child views
     * once, before any setter can run.
     */
    public DuEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public DuEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuEmptyView(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(context, R.layout.durec_empty_view, this);

        iconView = (ImageView) findViewById(R.id.durec_empty_icon);
        messageView = (TextView) findViewById(R.id.durec_empty_message);
    }

    /**
     * Takes a drawable resource id; the Bitmap overload below replaces the same image view.
     */
    public void setIcon(int redId) {
        iconView.setImageResource(redId);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /**
     * Resolves the string resource through the stored context, then shares the String path.
     */
    public void setMessage(int messageId) {
        setMessage(context.getString(messageId));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
