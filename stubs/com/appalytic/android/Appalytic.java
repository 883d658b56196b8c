package com.appalytic.android;

/**
 * Stand-in for the push-topic SDK that cannot be had here: a singleton whose sync does nothing.
 */
public final class Appalytic {
    private static final Appalytic INSTANCE = new Appalytic();

    private Appalytic() {
    }

    public static Appalytic getInstance() {
        return INSTANCE;
    }

    public void syncSubcribedMessageTopics(boolean subscribed) {
    }
}
