package com.DRABEVAN.screenrecorder.screen.recording;

import android.os.Environment;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.StorageUtils;
import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The host's part of storage, as on a device: mounted shared storage and the media store. */
public final class TestStorage {
    private TestStorage() {
    }

    /**
     * Mounts this test's external storage (the app caches the storage root for the process, so
     * the cache is cleared) and registers the media store. Call first.
     */
    public static void mount() {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(root, Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(StorageUtils.class, "cachedPrimaryPath", null);
        ReflectionHelpers.setStaticField(StorageUtils.class, "cachedRemovablePath", null);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }
}
