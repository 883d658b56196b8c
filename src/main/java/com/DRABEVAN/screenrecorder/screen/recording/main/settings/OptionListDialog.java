/*
 * Base dialog that lists options in a ScrollView. Subclasses fill each inflated row through
 * bindItem, and a SettingsItemListener is told which row was tapped. addItems must run before any
 * tap, because onClick looks up the item in the list stored there.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;

import java.util.List;

public abstract class OptionListDialog extends CustomDialog implements View.OnClickListener {
    private final ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(-1, -2);
    protected List items;
    private LinearLayout container;
    protected SettingsItemListener listener;

    public OptionListDialog(Context context) {
        super(context);
        ScrollView sv = new ScrollView(context);
        this.container = new LinearLayout(context);
        this.container.setOrientation(1);
        sv.addView(this.container);
        setCustomView(sv);
        setHeaderVisible(true);
        setCanceledOnTouchOutside(true);
    }

    // Each item view gets its list index as id, so a click can look the item up again
    public void addItems(int layoutId, List items) {
        // A null list is ignored, and any rows and items from an earlier call stay in place.
        if (items != null) {
            this.items = items;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < items.size(); i++) {
                View view = inflater.inflate(layoutId, null);
                view.setId(i);
                view.setOnClickListener(this);
                this.container.addView(view, this.itemParams);
                // The row is added to the container before bindItem, so subclasses fill a view
                // that is already attached.
                bindItem(view, items.get(i));
            }
        }
    }

    public void setOnItemSelectedListener(SettingsItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            // The view id is the row index, so the third row (id 2) hands items.get(2) to the
            // listener. Without a listener a tap does nothing.
            this.listener.onItemSelected(v, v.getId(), this.items.get(v.getId()));
        }
    }

    protected abstract void bindItem(View view, Object obj);
}
