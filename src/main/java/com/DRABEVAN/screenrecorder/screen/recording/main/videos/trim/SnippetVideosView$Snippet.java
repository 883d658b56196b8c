package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

/**
 * Start and end pair of Integers. The duration is end minus start, and negative if they are
 * reversed.
 */
public  class SnippetVideosView$Snippet extends Pair implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SnippetCreator();

    public SnippetVideosView$Snippet(int start, int top) {
        super(start, top);
    }

    public Pair asPair() {
        return this;
    }

    public long getDuration() {
        return ((Integer)this.second - (Integer)this.first);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes first, then second; CREATOR must read them back in that order.
        dest.writeInt(((Integer)this.first).intValue());
        dest.writeInt((Integer) second);
    }
}
