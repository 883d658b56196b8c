/*
 * One MediaStore row as the picker uses it: row id, file path, folder rank, date added, and image
 * or video type.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model;

public class MediaItem implements Ranked {
    private int id;
    private String path;
    /**
     * When set by classifyBucket, this is 0 to 3 for images and 4 or 5 for videos; otherwise it is
     * 3.
     */
    private int rank;
    private long dateAdded;
    private MediaType type;

    public MediaItem(int id, String path, int rank, long dateAdded, MediaType type) {
        this.id = id;
        this.path = path;
        this.rank = rank;
        this.dateAdded = dateAdded;
        this.type = type;
    }

    /**
     * Leaves every field at its default; loadBuckets fills them in through the setters.
     */
    public MediaItem() {

    }


    /**
     * Identity is the row id alone, so a VideoItem equals a plain MediaItem with the same id;
     * hashCode returns the id to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof MediaItem) {
            MediaItem other = (MediaItem) o;
            return id == other.id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public MediaType getType() {
        return type;
    }

    public void setType(MediaType type) {
        this.type = type;
    }
}
