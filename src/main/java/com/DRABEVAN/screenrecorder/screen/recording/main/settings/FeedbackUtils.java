/*
 * Sends feedback through FeedbackSender and queues any failed message in FeedbackStore; a later
 * flush, which FlushFeedbackTask can run on TaskExecutor, retries every queued record and deletes
 * those that succeed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Context;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;
import com.dianxinos.dxservice.core.FeedbackSender;

import java.util.ArrayList;
import java.util.Iterator;

public class FeedbackUtils {
    public FeedbackUtils() {
        return;
    }

    /**
     * Returns the send result; on false the message is saved for a later flush to retry.
     */
    public static boolean sendFeedback(Context context, String appName, String appVersion, String message) {
        boolean sent = FeedbackSender.send(context, appName, appVersion, message, null);
        if (!sent) {
            FeedbackStore.getInstance(context).saveFeedback(appName, appVersion, message);
        }
        return sent;
    }

    public static void sendFeedbackAsync(Context context) {
        TaskExecutor.execute(new FlushFeedbackTask(context));
        return;
    }

    /**
     * Records whose send fails stay queued for the next flush; an exception stops the loop and
     * leaves the remaining records queued.
     */
    static void flushPendingFeedback(Context context) {
        FeedbackStore s = FeedbackStore.getInstance(context);
        ArrayList infoList = s.loadAllFeedback();
        // A null or empty list means nothing is pending, so nothing is sent.
        if ((infoList != null) && (infoList.size() != 0)) {
            Logger.debug("FeedBackUtils", new StringBuilder().append("FeedBack record size:").append(infoList.size()).toString());
            try {
                Iterator i = infoList.iterator();
                while (i.hasNext()) {
                    FeedbackRecord r = ((FeedbackRecord) i.next());
                    if (FeedbackSender.send(context, r.appName, r.appVersion, r.message, null)) {
                        s.deleteFeedback(r.id);
                    }
                }
            } catch (Exception e) {
            }
        }
        return;
    }
}
