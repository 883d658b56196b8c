/*
 * Two load-progress callbacks, one keyed by uri and one by renderer index.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnLoadProgressListener {
   void onLoadProgress(String uri, long loaded, long total);

   void onLoadProgress(int rendererIndex, long totalLoaded);
}
