/*
 * Parcelable.Creator for LocalVideo: each record is built through the Parcel constructor, and
 * typed arrays are made for parcel lists.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalVideoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseVideo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newVideoArray(i);
    }

    public LocalVideo parseVideo(Parcel parcel) {
        return new LocalVideo(parcel);
    }

    public LocalVideo[] newVideoArray(int i) {
        // The array comes back with every slot null; the caller fills it.
        return new LocalVideo[i];
    }
}
