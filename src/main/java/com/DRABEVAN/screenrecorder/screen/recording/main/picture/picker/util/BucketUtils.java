package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns folder paths into the MediaStore BUCKET_ID and BUCKET_DISPLAY_NAME values of those
 * folders, for the loaders' quoted IN lists.
 */
public class BucketUtils {
    /**
     * first = the bucket ids and second = the folder names, each joined by "','". Null or empty
     * paths (storage not mounted) are skipped. The bucket id is MediaStore's: the hash of the
     * lower-cased folder path.
     */
    public static Pair<String, String> toPair(List<String> dirs) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String dir : dirs) {
            if (TextUtils.isEmpty(dir)) {
                continue;
            }
            while (dir.length() > 1 && dir.endsWith("/")) {
                dir = dir.substring(0, dir.length() - 1);
            }
            ids.add(String.valueOf(dir.toLowerCase(Locale.ROOT).hashCode()));
            names.add(dir.substring(dir.lastIndexOf('/') + 1).replace("'", "''"));
        }
        return new Pair<>(TextUtils.join("','", ids), TextUtils.join("','", names));
    }
}
