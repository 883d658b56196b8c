/*
 * Passes each result of a capture request to every RecordEventListener on the controller as a
 * frame. RecordController.requestPermission creates one forwarder per request.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import android.graphics.Bitmap;

import com.DRABEVAN.screenrecorder.screen.recording.media.ResultCallback;

import java.util.Iterator;

class BitmapForwarder implements ResultCallback {
        final RecordController controller;

        BitmapForwarder(RecordController recordController) {
            this.controller = recordController;
        }

        @Override
        public void onResult(Object obj) {
            // The result is cast to Bitmap, so any other object type throws ClassCastException
            // here.
            this.dispatchFrame((Bitmap)obj);
        }

        public void dispatchFrame(Bitmap bitmap) {
            // Locks the shared list the same way the controller does, so registrations cannot
            // change mid-loop.
            synchronized (this.controller.listeners) {
                Iterator iterator = this.controller.listeners.iterator();

                while(iterator.hasNext()) {
                    RecordEventListener listener = (RecordEventListener)iterator.next();
                    listener.onFrame(bitmap);
                }

            }
        }
    }
