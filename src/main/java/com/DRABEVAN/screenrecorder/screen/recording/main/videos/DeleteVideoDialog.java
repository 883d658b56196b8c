/*
 * Asks the user to confirm deleting a local video and deletes it in the background. setTarget
 * stores the path and name, and show builds a WindowDialog with an icon and prompt. Its confirm
 * button goes to DeleteConfirmListener, which calls deleteVideoAsync. That queues a
 * DeleteVideoTask on TaskExecutor. The task's DeleteResultTask then calls back into
 * broadcastDeleted and the report methods. If setTarget was never called, the path is null, so the
 * task reports failure without touching any file.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;
import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

public class DeleteVideoDialog {

    private Context context;

    String localPath;

    String name;

    public DeleteVideoDialog(Context context2) {
        this.context = context2;
    }

    /**
     * Must run before the user confirms; the fields stay package-visible so the confirm listener
     * can read them.
     */
    public void setTarget(String str, String str2) {
        this.localPath = str;
        this.name = str2;
    }

    /**
     * Each call builds a new dialog window and logs one dialog-shown event.
     */
    public void show() {
        WindowDialog windowDialog = new WindowDialog(this.context);
        windowDialog.setTitle((String) null);
        windowDialog.setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.durec_emoji_dialog_layout, null);
        inflate.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((ImageView) inflate.findViewById(R.id.emoji_icon)).setImageResource(R.drawable.durec_delete_dialog_icon);
        inflate.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) inflate.findViewById(R.id.emoji_message)).setText(R.string.durec_delete_local_video_prompt);
        windowDialog.setView(inflate);
        windowDialog.setPositiveButton(R.string.durec_common_delete, new DeleteConfirmListener(this));
        windowDialog.setNegativeButton(R.string.durec_common_cancel, (OnWindowButtonClickListener) null);
        windowDialog.show();
        reportDialogShown();
    }

    /**
     * The path and name are passed in as arguments, so the queued task keeps its own copy of them.
     * A later setTarget does not change a delete already queued.
     */
    final synchronized void deleteVideoAsync(String str, String str2) {
        TaskExecutor.execute(new DeleteVideoTask(this, str, str2));
    }

    /**
     * Puts the deleted path in the key_video_path extra so in-process receivers of this action
     * know which file went.
     */
    final void broadcastDeleted(String str) {
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.DELETE_VIDEO");
        intent.putExtra("key_video_path", str);
        android.support.v4.content.LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    final void reportDeleteSuccess(String str) {
        // A null or empty name skips the report, so the delete result stays unreported while the
        // toast still shows.
        if (!TextUtils.isEmpty(str)) {
            EventReporter.getInstance().reportEvent(str, "local_delete_success", null);
        }
    }

    final void reportDeleteFail(String str) {
        if (!TextUtils.isEmpty(str)) {
            EventReporter.getInstance().reportEvent(str, "local_delete_fail", null);
        }
    }

    private void reportDialogShown() {
        EventReporter.getInstance().reportUserId("\u5220\u9664\u672c\u5730\u89c6\u9891\u5bf9\u8bdd\u6846");
    }
}
