package com.DRABEVAN.screenrecorder.screen.recording.main.player;

/**
 * Builds renderers for a VideoPlayer and can be cancelled.
 */
public interface RendererBuilder {
   void cancel();

   void buildRenderers(VideoPlayer player);
}
