/*
 * Builds and shows a WindowDialog warning that storage space is too low to record. It reuses the
 * shared emoji dialog layout with the title hidden, a warning icon and a single button that closes
 * the dialog. After showing the dialog, it reports an event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

public class NoSpaceDialog {

    private Context context;

    public NoSpaceDialog(Context context) {
        this.context = context;
    }

    public void show() {
        // A fresh dialog is built on every call, and nothing keeps track of one shown earlier.
        WindowDialog dialog = new WindowDialog(context);
        dialog.setTitle(null);
        // A touch outside closes the dialog as well as the button.
        dialog.setCanceledOnTouchOutside(true);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.durec_emoji_dialog_layout, null);
        dialogView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        TextView msg = (TextView) dialogView.findViewById(R.id.emoji_message);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.emoji_icon);
        msg.setText(R.string.durec_no_space);
        icon.setImageResource(R.drawable.durec_emoji_dialog_warn);

        dialog.setView(dialogView);

        // The button label comes from the record-disable string, but the handler only dismisses
        // the dialog.
        dialog.setPositiveButton(R.string.durec_record_disable_btn_text, new DismissButtonListener(this));
        dialog.show();
        reportDialogShown();
    }

    private static void reportDialogShown() {
        EventReporter.getInstance().reportUserId("录制存储空间不足提示对话框");
    }

}
