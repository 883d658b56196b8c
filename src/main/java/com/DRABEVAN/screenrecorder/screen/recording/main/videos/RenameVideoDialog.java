/*
 * Rename dialog for a video. The constructor inflates the layout and wires the editor to
 * RenameTextWatcher and RenameFocusListener. It also makes the confirm button a
 * RenameConfirmListener that passes the typed text to the callback. setName fills the editor,
 * focuses it and selects everything.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;

public class RenameVideoDialog extends CustomDialog {

    EditText nameEditor;

    RenameCallback callback;

    public RenameVideoDialog(Activity activity) {
        super(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.durec_rename_dialog_layout, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The editor must be set up before the custom view is installed, because setName and the
        // listeners all use nameEditor.
        initEditor(inflate);
        setCustomView(inflate);
        setPositiveButton(R.string.durec_common_confirm, new RenameConfirmListener(this));
        setNegativeButton(R.string.durec_common_cancel, null);
        setCanceledOnTouchOutside(true);
    }

    private void initEditor(View view) {
        this.nameEditor = (EditText) view.findViewById(R.id.et_name_editor);
        this.nameEditor.addTextChangedListener(new RenameTextWatcher(this));
        this.nameEditor.setOnFocusChangeListener(new RenameFocusListener(this));
    }

    /**
     * setText runs through the text watcher, so a starting name with illegal characters is cleaned
     * and triggers the warning toast. selectAll lets typing replace the whole name.
     */
    public void setName(String str) {
        this.nameEditor.setText(str);
        this.nameEditor.setFocusable(true);
        this.nameEditor.setFocusableInTouchMode(true);
        this.nameEditor.requestFocus();
        this.nameEditor.selectAll();
    }

    public void setCallback(RenameCallback renameCallback) {
        // A null argument is ignored, so any earlier callback stays in place.
        if (renameCallback != null) {
            this.callback = renameCallback;
        }
    }
}
