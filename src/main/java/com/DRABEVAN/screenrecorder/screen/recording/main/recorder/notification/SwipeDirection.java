/*
 * Gesture axis, NONE until a touch moves more than 20 pixels.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

enum SwipeDirection {
  VERTICAL,
  HORIZONTAL,
  NONE
}
