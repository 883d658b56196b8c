/*
 * Parts of a content query that initQuery copies into the CursorLoader: URI, columns, selection
 * with its arguments, and sort order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import android.net.Uri;

public interface QueryParams {
    Uri getContentUri();
    String[] getProjection();
    String getSelection();
    String[] getSelectionArgs();
    String getSortOrder();
}
