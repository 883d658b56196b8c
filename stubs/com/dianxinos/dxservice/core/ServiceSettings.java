package com.dianxinos.dxservice.core;

import java.util.Map;

/**
 * Stand-in for the statistics client's endpoint settings; it keeps what it is given.
 */
public final class ServiceSettings {
    static Map<String, String> serverUrls;
    static String environment;

    private ServiceSettings() {
    }

    public static void setServerUrls(Map<String, String> urls) {
        serverUrls = urls;
    }

    public static void setEnvironment(String env) {
        environment = env;
    }
}
