/*
 * Registers backend endpoints with the ServiceSettings library by passing a map of four service
 * names to URLs, plus a fixed environment name.
 */
package com.DRABEVAN.screenrecorder.screen.recording.prefs;

import android.content.Context;

import com.dianxinos.dxservice.core.ServiceSettings;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {
    private final static String environment;

    static {
        // Fixed at class load; nothing here changes it afterwards.
        environment = "prod";
    }

    public static void configureServers(Context context) {
        Map<String, String> servers = new HashMap<>();
        // Each call builds a fresh map. The appInfo and token entries point to the same endpoint.
        servers.put("feedback", "http://api.screencapture.example/feedback");
        servers.put("appInfo", "http://api.screencapture.example/api/tokens");
        servers.put("data", "http://api.screencapture.example/api/data");
        servers.put("token", "http://api.screencapture.example/api/tokens");

        ServiceSettings.setServerUrls(servers);
        ServiceSettings.setEnvironment(environment);
    }
}
