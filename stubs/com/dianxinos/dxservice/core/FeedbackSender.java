package com.dianxinos.dxservice.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the feedback server that cannot be had here. It keeps each message it accepts;
 * a test may set {@link #refuse} to make every send fail.
 */
public final class FeedbackSender {
    public static final List<String> accepted = new ArrayList<>();
    public static volatile boolean refuse;

    private FeedbackSender() {
    }

    public static synchronized boolean send(Context context, String appName, String appVersion, String message, Object extra) {
        if (refuse) {
            return false;
        }
        accepted.add(message);
        return true;
    }
}
