package com.DRABEVAN.screenrecorder.screen.recording.media;

public interface ThumbnailStateListener {

    void onLoading();

    void onLoaded(boolean success);

}
