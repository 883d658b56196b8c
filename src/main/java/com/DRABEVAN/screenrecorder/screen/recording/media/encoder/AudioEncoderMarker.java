/*
 * Declares an empty package-private class with no members.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

class AudioEncoderMarker {}
