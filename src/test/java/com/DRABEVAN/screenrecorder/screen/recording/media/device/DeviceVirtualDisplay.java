package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.hardware.display.VirtualDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Device stand-in (Robolectric shadow of VirtualDisplay): releasing a display made by
 * DeviceProjection stops its mirror.
 */
@Implements(VirtualDisplay.class)
public class DeviceVirtualDisplay {
    @RealObject
    private VirtualDisplay realDisplay;

    @Implementation
    protected void release() {
        ScreenMirror mirror;
        synchronized (DeviceProjection.MIRRORS) {
            mirror = DeviceProjection.MIRRORS.remove(realDisplay);
        }
        if (mirror != null) {
            mirror.finish();
        }
    }
}
