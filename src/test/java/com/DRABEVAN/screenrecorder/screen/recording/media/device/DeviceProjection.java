/*
 * Gives tests the pieces of screen capture. grantIntent packs a Binder whose local interface is a
 * dynamic IMediaProjection proxy. MediaProjectionManager.getMediaProjection can turn that into a
 * projection, which newProjection does directly, and answerPrompt sends it through a local
 * broadcast. The createVirtualDisplay shadow builds a real VirtualDisplay on the default display
 * by reflection. For each display given a surface, it registers a ScreenMirror in MIRRORS and
 * starts it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Device stand-in for screen capture (Robolectric shadow of MediaProjection): the user's consent
 * (a result Intent MediaProjectionManager turns into a projection) and virtual displays that
 * mirror the top window into the surface they are given (see ScreenMirror).
 */
@Implements(MediaProjection.class)
public class DeviceProjection {
    /**
     * The action and extras DuRecordPermissionPromptActivity sends back with the user's answer.
     */
    private static final String ACTION_PERMISSION_RESULT = "com.DRABEVAN.screenrecorder.screen.recording.SCREEN_RECORD_PERMISSION";
    /**
     * This is the extra that getMediaProjection reads the projection binder from.
     */
    private static final String EXTRA_MEDIA_PROJECTION = "android.media.projection.extra.EXTRA_MEDIA_PROJECTION";

    /**
     * Weak keys let displays the code drops be collected along with their mirrors; WeakHashMap has
     * no locking of its own, so puts lock the map.
     */
    static final Map<VirtualDisplay, ScreenMirror> MIRRORS = new WeakHashMap<>();

    /**
     * The result Intent of the system capture prompt when the user allows capture.
     */
    public static Intent grantIntent() {
        Bundle extras = new Bundle();
        extras.putBinder(EXTRA_MEDIA_PROJECTION, projectionBinder());
        Intent data = new Intent();
        data.putExtras(extras);
        return data;
    }

    /**
     * Answers the capture prompt the app launched, the way its prompt activity reports it.
     */
    public static void answerPrompt(Context context, boolean allow) {
        Intent result = new Intent(ACTION_PERMISSION_RESULT);
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; a denial carries no data.
        result.putExtra("result_code", allow ? -1 : 0);
        result.putExtra("data", allow ? grantIntent() : null);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }

    /**
     * A projection straight from the system service, for code that only needs one.
     */
    public static MediaProjection newProjection(Context context) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The result code -1 is RESULT_OK, the code under which the manager returns a projection.
        return manager.getMediaProjection(-1, grantIntent());
    }

    private static IBinder projectionBinder() {
        try {
            Class<?> type = Class.forName("android.media.projection.IMediaProjection");
            Binder binder = new Binder();
            // The proxy's answers: asBinder returns the same binder; boolean methods return true
            // for names starting with "can" and for isValid, and false otherwise; int and long
            // methods return 0; everything else returns null, void included.
            Object impl = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getName().equals("asBinder")) {
                    return binder;
                }
                Class<?> r = method.getReturnType();
                if (r == boolean.class) {
                    return method.getName().startsWith("can") || method.getName().equals("isValid");
                }
                if (r == int.class || r == long.class) {
                    // Both casts are needed. Without them the conditional would widen 0 to a long,
                    // and an int method would then get a Long back and fail.
                    return r == int.class ? (Object) 0 : (Object) 0L;
                }
                return null;
            });
            // Attaching the proxy lets queryLocalInterface return it, so asInterface on this
            // binder hands back the proxy itself with no IPC.
            binder.attachInterface((IInterface) impl, type.getName());
            return binder;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                  Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        try {
            // This is VirtualDisplay's non-public constructor. No display callback is passed, so
            // the callback argument of this method is not used.
            Constructor<VirtualDisplay> constructor = VirtualDisplay.class.getDeclaredConstructor(
                    DisplayManagerGlobal.class, Display.class, IVirtualDisplayCallback.class, Surface.class);
            constructor.setAccessible(true);
            Display display = ((WindowManager) org.robolectric.RuntimeEnvironment.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            VirtualDisplay virtualDisplay = constructor.newInstance(DisplayManagerGlobal.getInstance(), display, null, surface);
            // A null surface gives a display with no mirror.
            if (surface != null) {
                ScreenMirror mirror = new ScreenMirror(surface, width, height);
                // The mirror is registered before it starts, so anything looking up this display
                // finds its mirror from the first frame on.
                synchronized (MIRRORS) {
                    MIRRORS.put(virtualDisplay, mirror);
                }
                mirror.start();
            }
            return virtualDisplay;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
