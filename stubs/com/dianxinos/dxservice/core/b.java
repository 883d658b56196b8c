package com.dianxinos.dxservice.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the statistics client that cannot be had here. Nothing is uploaded: every call is
 * kept in memory as one line ("start", "alive", or the event with its key and data) so that a
 * test can read what the app reported.
 */
public class b {
    private static b instance;

    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void a(int mode) {
    }

    public void a() {
        reports.add("start");
    }

    public void b() {
        reports.add("alive");
    }

    public void a(String event, String key, Number value) {
        reports.add(event + " " + key + " " + value);
    }

    public void a(String event, int priority, JSONObject data) {
        reports.add(event + " " + data);
    }

    public void a(String event, int priority, String json) {
        reports.add(event + " " + json);
    }
}
