/*
 * Three states a recording can be in: recording, paused, stopped.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

enum RecordingState {
  RECORDING,
  PAUSED,
  STOPPED
}
