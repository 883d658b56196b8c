/*
 * Calls PickerScanner's two entry points, each answering through a callback that stores the bucket
 * list in result. TestWait.until polls until the callback has run, so the assertions only read a
 * finished answer.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureFiles;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterEditDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folder scan behind the picture and video lists: only the asked folders, each item once,
 * and an answer even when there is no media store.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerScannerTest {
    /**
     * A raw list that stays null until a scan answers. JUnit makes a fresh test instance for each
     * test, so it starts null every time.
     */
    private List result;

    @Test
    public void scanListsOnlyAskedFoldersOnceAndSkipsUnmountedEntries() throws Exception {
        TestStorage.mount();
        // The first screenshot is moved into DCIM/Camera, a folder the scan is not asked for. Only
        // shot2 stays in the screenshot folder.
        String shot = PictureFiles.screenshot("shot.jpg", 1);
        File other = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        other.mkdirs();
        new File(shot).renameTo(new File(other, "photo.jpg"));
        String shot2 = PictureFiles.screenshot("shot2.jpg", 2);

        // The folder list includes a null entry beside the screenshot folder. The scan must skip
        // it and still return a single bucket.
        PickerScanner.loadBuckets(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(null, RecordMasterEditDirs.getScreenshotDir())), buckets -> result = buckets);
        TestWait.until(() -> result != null);

        assertEquals(1, result.size());
        MediaBucket bucket = (MediaBucket) result.get(0);
        assertEquals("RecordMasterScreenshots", bucket.getBucketName());
        assertEquals(1, bucket.getItems().size());
        // The one item is shot2, so the moved photo is not listed and nothing appears twice.
        assertEquals(shot2, bucket.getItems().get(0).getPath());
    }

    @Test
    public void withoutMediaStoreTheVideoScanStillAnswersEmpty() {
        // This test mounts no storage. The callback must still arrive, carrying zero buckets.
        PickerScanner.scanBuckets(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("/sdcard/recordmaster")), buckets -> result = buckets);
        TestWait.until(() -> result != null);

        assertEquals(0, result.size());
    }
}
