/*
 * Feedback dialog. The user types a message and a contact, which are joined into one string and
 * sent on a new thread. The result comes back through FeedbackHandler as a tracked event and a
 * short toast. The send button starts disabled, and FeedbackTextWatcher watches the message field.
 * setSource should run before any event is tracked, since it sets both the source label and the
 * detailsKey category. The constructor also calls FeedbackUtils.sendFeedbackAsync with the app
 * context.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

public class FeedbackDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = FeedbackDialog.class.getSimpleName();
    /**
     * Holds the composed message, set just before the send thread starts; FeedbackSendTask reads
     * it from here.
     */
    String content;
    Context context;
    private String detailsKey;
    private EditText inputEditor;
    private TextView cancelButton;
    private EditText contactEditor;
    /**
     * A Handler built without a Looper binds to the thread that creates the dialog, so results
     * posted from the send thread are handled back on that thread.
     */
    private Handler handler = new FeedbackHandler(this);
    TextView sendButton;
    String source;
    private ImageView closeButton;
    private TextView titleView;

    public FeedbackDialog(Context context) {
        super(context, R.style.DurecTheme_CustomDialog);
        this.context = context;
        setContentView(R.layout.durec_feedback_dialog);
        setCanceledOnTouchOutside(true);
        // Pre-fill the contact field with the first Google account, if any
        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
        String contactId = accounts != null && accounts.length > 0 ? accounts[0].name : "";
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText(this.context.getString(R.string.durec_feedback));
        this.inputEditor = (EditText) findViewById(R.id.input_editor);
        this.contactEditor = (EditText) findViewById(R.id.et_contact_editor);
        this.sendButton = (TextView) findViewById(R.id.send_btn);
        this.sendButton.setOnClickListener(this);
        this.cancelButton = (TextView) findViewById(R.id.cancel_btn);
        this.cancelButton.setOnClickListener(this);
        this.contactEditor.setText(contactId);
        this.inputEditor.addTextChangedListener(new FeedbackTextWatcher(this));
        this.closeButton = (ImageView) findViewById(R.id.dugame_feedback_close);
        this.closeButton.setOnClickListener(this);
        this.sendButton.setEnabled(false);
        FeedbackUtils.sendFeedbackAsync(DuRecorderApplication.getAppContext());
    }

    public void setSource(String source) {
        this.source = source;
        // TextUtils.equals accepts null. Sources other than these two leave detailsKey as it was,
        // which is null if it was never set.
        if (TextUtils.equals(source, "home")) {
            this.detailsKey = "home_details";
        } else if (TextUtils.equals(source, "settings")) {
            this.detailsKey = "settings_details";
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.sendButton) {
            String msg = this.inputEditor.getText().toString();
            String contact = this.contactEditor.getText().toString();
            String contactTitle = this.context.getString(R.string.durec_feedback_contact_distinguish_title);
            // An empty message does nothing: the dialog stays open and nothing is sent or tracked.
            if (msg.length() > 0) {
                // For example, message "hi" and contact "123" become "hi " followed by the contact
                // title string and then "123".
                this.content = msg + " " + contactTitle + contact;
                new Thread(new FeedbackSendTask(this)).start();
                trackEvent("feedback_submit", this.source);
                // The dialog closes right away, so the result toast appears later through the
                // handler using the stored context.
                dismiss();
            }
        } else if (v == this.cancelButton) {
            dismiss();
        } else if (v == this.closeButton) {
            dismiss();
        }
    }

    // Runs off the main thread; reports the result to the handler (1 = sent, 0 = failed)
    final void setMessage(String text) {
        Context appContext = DuRecorderApplication.getAppContext();
        try {
            // If getPackageInfo returns null, the next line throws NullPointerException, and the
            // catch turns that into a failure message.
            PackageInfo pi = getPackageInfo();
            // The version part joins name and code, for example "2.1" and 35 give "2.1_35".
            boolean success = FeedbackUtils.sendFeedback(appContext, pi.packageName, pi.versionName + "_" + pi.versionCode, text);
            this.handler.sendEmptyMessage(success ? 1 : 0);
        } catch (Exception e) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public PackageInfo getPackageInfo() {
        PackageManager pm = this.context.getPackageManager();
        PackageInfo pi = null;
        try {
            return pm.getPackageInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // pi is still null here, so a lookup failure returns null to the caller.
            return pi;
        }
    }

    final void trackEvent(String action, String label) {
        // The event category is detailsKey, which setSource fills only for "home" or "settings".
        EventReporter.getInstance().reportEvent(this.detailsKey, action, label);
    }
}
