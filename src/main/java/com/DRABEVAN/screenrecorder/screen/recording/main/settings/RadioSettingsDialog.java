/*
 * Single-choice settings dialog built on OptionListDialog: it renders each SettingsItem row as
 * selected, plain or disabled and, on a click, hands handling to ClickDelayTask after a 250 delay.
 * The attached flag, kept in step with window attach and detach, lets that delayed task skip a
 * dialog that is gone.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

public class RadioSettingsDialog extends OptionListDialog {
    static final String TAG2 = RadioSettingsDialog.class.getSimpleName();
    boolean attached = false;

    @Override
    protected void bindItem(View view, Object obj) {
        // Items must be SettingsItem; any other type fails this cast.
        this.bindItem(view, ((SettingsItem) obj));
    }

    public RadioSettingsDialog(Context context) {
        super(context);
        return;
    }

    @Override
    public void onAttachedToWindow() {
        this.attached = true;
        super.onAttachedToWindow();
        return;
    }

    @Override
    public void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
        return;
    }

    @Override
    public void onClick(View view) {
        TaskExecutor.postDelayed(new ClickDelayTask(this, view), 250);
        return;
    }

    protected void bindItem(View view, SettingsItem item) {
        ((TextView) view.findViewById(R.id.item_name)).setText(item.label);
        // A disabled row has its whole view tree disabled and shows the item_illustrate view;
        // other rows only set their selected flag.
        if (SettingsItem.isDisabledState(item.state)) {
            this.setViewEnabledRecursive(view, false);
            view.findViewById(R.id.item_illustrate).setVisibility(View.VISIBLE);
        } else {
            view.setSelected(SettingsItem.isSelectedState(item.state));
        }
        return;
    }

    /**
     * A ViewGroup is switched itself and then each child in turn, so nested views are covered at
     * any depth; a null view is ignored.
     */
    private void setViewEnabledRecursive(View v, boolean enabled) {
        if (v != null) {
            if ((v instanceof ViewGroup)) {
                ViewGroup g = ((ViewGroup) v);
                g.setEnabled(enabled);
                int num = 0;
                while (num < g.getChildCount()) {
                    this.setViewEnabledRecursive(g.getChildAt(num), enabled);
                    num++;
                }
            } else {
                v.setEnabled(enabled);
            }
        }
        return;
    }
}
