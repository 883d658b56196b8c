/*
 * Parcelable creator for SnippetVideosView.Snippet: it rebuilds a snippet from two ints read as
 * start then end, and it makes typed arrays.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.os.Parcel;
import android.os.Parcelable;

final class SnippetCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Parcel values are read in the order they were written, so start must precede end in the
     * parcel.
     */
    public SnippetVideosView.Snippet readFromParcel(Parcel parcel) {
        int start = parcel.readInt();
        int end = parcel.readInt();
        return new SnippetVideosView.Snippet(start, end);
    }

    public SnippetVideosView.Snippet[] createArray(
            int size) {
        return new SnippetVideosView.Snippet[size];
    }

}
