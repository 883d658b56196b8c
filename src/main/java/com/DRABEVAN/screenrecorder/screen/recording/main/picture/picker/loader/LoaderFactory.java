/*
 * Maps a loader id to a configured media loader: 0 is all images, 1 images in chosen folders, 2
 * all videos, 3 videos in chosen folders. Options from the Bundle are set before initQuery,
 * because initQuery reads them into the query only once.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;

public class LoaderFactory {
    /**
     * args is read for ids 0, 1 and 3; id 2 never touches it. A missing SHOW_GIF gives false, and
     * a missing IMAGE_DIR gives null, which means no folder filter.
     */
    public static CursorLoader createLoader(Context context, int id, Bundle args) {
        MediaCursorLoader mediaCursorLoader = null;
        switch (id) {
            case 0:
                mediaCursorLoader = new ImageLoader(context);
                ((ImageLoader) mediaCursorLoader).setShowGif(args.getBoolean("SHOW_GIF", false));
                break;
            case 1:
                mediaCursorLoader = new ImageLoader(context);
                ((ImageLoader) mediaCursorLoader).setShowGif(args.getBoolean("SHOW_GIF", false));
                ((ImageLoader) mediaCursorLoader).setSelectedDirs(args.getStringArrayList("IMAGE_DIR"));
                break;
            case 2:
                mediaCursorLoader = new VideoLoader(context);
                break;
            case 3:
                mediaCursorLoader = new VideoLoader(context);
                ((VideoLoader) mediaCursorLoader).setSelectedDirs(args.getStringArrayList("IMAGE_DIR"));
                break;
            // Any other id leaves the loader null, which leads to the IllegalArgumentException
            // below.
            default:
                break;
        }
        if (mediaCursorLoader == null) {
            throw new IllegalArgumentException("The id of Loader is invalid!");
        }
        mediaCursorLoader.initQuery();
        return mediaCursorLoader;
    }
}
