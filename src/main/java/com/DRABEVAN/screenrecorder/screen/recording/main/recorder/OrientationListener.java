/*
 * Turns the frequent sensor-angle callbacks into onSizeChanged notifications that fire only when
 * the display rotation really changes, comparing against the controller's shared lastRotation.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.Iterator;

class OrientationListener extends OrientationEventListener {
        final RecordController controller;

        public OrientationListener(RecordController recordcontroller, Context context) {
            super(context);
            this.controller = recordcontroller;
        }

        @Override
        public void enable() {
            super.enable();
            this.controller.lastRotation = this.controller.display.getRotation();
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int rotation = this.controller.display.getRotation();
            // Example: lastRotation is 0 and the display turns to 1, so listeners get
            // onSizeChanged(1, angle) and lastRotation becomes 1; later callbacks while it is
            // still 1 are skipped.
            if(this.controller.lastRotation != rotation) {
                synchronized (this.controller.listeners) {
                    Iterator iterator = this.controller.listeners.iterator();

                    while(iterator.hasNext()) {
                        RecordEventListener listener = (RecordEventListener)iterator.next();
                        listener.onSizeChanged(rotation, orientation);
                    }
                }

                this.controller.lastRotation = rotation;
            }

        }
    }
