/*
 * A Parcelable record of one local video: path, cover, size, date, duration, titles, game info,
 * source, dimensions and type. LocalVideoCreator rebuilds it through the Parcel constructor.
 * writeToParcel and that constructor must handle the fields in exactly the same order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示本地视频数据
 */
public class LocalVideo implements Parcelable {
    // CHECKSTYLE:OFF
    public static final Creator CREATOR = new LocalVideoCreator();
    // CHECKSTYLE:ON
    private String title;
    /**
     * Path of the video file on local storage.
     */
    private String localPath;
    private String coverPath;
    /**
     * Size of the video, kept as a long.
     */
    private long size;
    private long date;
    /**
     * Stays -1 until setDurationMs is called on an object built with the no-argument constructor;
     * the Parcel constructor replaces it with the written value.
     */
    private long durationMs = -1;
    private String simpleTitle;
    private String gamePkg;
    private String description;
    private String gameName;
    private String from;
    /**
     * These three empty-string defaults apply only to the no-argument constructor; a parcelled
     * copy takes whatever was written, null included.
     */
    private String videoWidth = "";
    private String videoHeight = "";
    private String type = "";

    /**
     * Leaves every field at its default, so the setters fill it in.
     */
    public LocalVideo() {

    }

    /**
     * 构造方法。
     */
    public LocalVideo(Parcel parcel) {
        // Reads follow writeToParcel field for field; any reordering on one side only would put
        // values into the wrong fields.
        title = parcel.readString();
        localPath = parcel.readString();
        coverPath = parcel.readString();
        size = parcel.readLong();
        date = parcel.readLong();
        durationMs = parcel.readLong();
        simpleTitle = parcel.readString();
        gamePkg = parcel.readString();
        description = parcel.readString();
        gameName = parcel.readString();
        from = parcel.readString();
        // Type, then height, then width, the same order as writes; swapping height and width here
        // alone would exchange the two dimensions.
        type = parcel.readString();
        videoHeight = parcel.readString();
        videoWidth = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 23523566;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Strings and longs are written in a fixed sequence that the Parcel constructor reads back
        // in the same order.
        parcel.writeString(title);
        parcel.writeString(localPath);
        parcel.writeString(coverPath);
        parcel.writeLong(size);
        parcel.writeLong(date);
        parcel.writeLong(durationMs);
        parcel.writeString(simpleTitle);
        parcel.writeString(gamePkg);
        parcel.writeString(description);
        parcel.writeString(gameName);
        parcel.writeString(from);
        parcel.writeString(type);
        parcel.writeString(videoHeight);
        parcel.writeString(videoWidth);
    }

    public void setGamePkg(String gamePkg) {
        this.gamePkg = gamePkg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public String getSimpleTitle() {
        return simpleTitle;
    }

    public void setSimpleTitle(String simpleTitle) {
        this.simpleTitle = simpleTitle;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    @Override
    public String toString() {
        // Lists all fields, coverPath, description and from included, though they have no
        // accessors among the methods.
        return "LocalVideo{"
            + "title='" + title + '\''
            + ", localPath='" + localPath + '\''
            + ", coverPath='" + coverPath + '\''
            + ", size=" + size
            + ", date=" + date
            + ", durationMs=" + durationMs
            + ", simpleTitle='" + simpleTitle + '\''
            + ", gamePkg='" + gamePkg + '\''
            + ", description='" + description + '\''
            + ", gameName='" + gameName + '\''
            + ", from='" + from + '\''
            + ", videoWidth='" + videoWidth + '\''
            + ", videoHeight='" + videoHeight + '\''
            + ", type='" + type + '\''
            + '}';
    }
}
