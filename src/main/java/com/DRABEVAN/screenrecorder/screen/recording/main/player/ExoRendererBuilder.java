/*
 * Builds the renderer array for a VideoPlayer from one context, user agent and uri, and hands it
 * to player.onRenderers together with the first object created.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.content.Context;
import android.net.Uri;

public class ExoRendererBuilder implements RendererBuilder {

   private final Context context;
   private final String userAgent;
   private final Uri uri;

   public ExoRendererBuilder(Context context, String userAgent, Uri uri) {
      super();
      this.context = context;
      this.userAgent = userAgent;
      this.uri = uri;
   }

   @Override
   public void buildRenderers(VideoPlayer player) {
      // Every object that takes a handler gets the player's main handler, and the player itself is
      // passed as the event target for several of them.
      com.google.android.a.f.c bandwidthMeter = new com.google.android.a.f.c(player.getMainHandler(), null);
      // The video renderer gets its own data-source object; a second one built from the same
      // context and uri is shared by the audio and text renderers.
      com.google.android.a.o dataSource = new com.google.android.a.o(this.context, this.uri, null);
      com.google.android.a.ak videoRenderer = new com.google.android.a.ak(this.context, dataSource, com.google.android.a.v.a, 1, 5000L, player.getMainHandler(), player, 50);
      com.google.android.a.o dataSource2 = new com.google.android.a.o(this.context, this.uri, null);
      com.google.android.a.q audioRenderer = new com.google.android.a.q(dataSource2, com.google.android.a.v.a, null, true, player.getMainHandler(), player, com.google.android.a.a.a_2.a(this.context), 3);
      // The text renderer receives the main handler's looper rather than the handler itself.
      com.google.android.a.e.g textRenderer = new com.google.android.a.e.g(dataSource2, player, player.getMainHandler().getLooper());
      // The fourth renderer slot stays empty.
      com.google.android.a.ax[] renderers = new com.google.android.a.ax[4];
      renderers[0] = videoRenderer;
      renderers[1] = audioRenderer;
      renderers[2] = textRenderer;

      // The array passed here has length 4, with slots 0, 1 and 2 holding video, audio and text in
      // that order.
      player.onRenderers(renderers, bandwidthMeter);
   }

   @Override
   public void cancel() {
      // Renderers are built synchronously, so there is nothing to cancel.
   }
}
