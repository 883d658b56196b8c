/*
 * A folder of media items with its id, name, cover path, date and rank. Its identity is the pair
 * of bucket id and name, which loadBuckets relies on when finding an existing bucket with indexOf.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaBucket implements Ranked {
    /**
     * Protected so AllMediaBucket can add to and sort the same list. getItems returns this list
     * itself, not a copy.
     */
    protected List<MediaItem> items = new ArrayList<>();
    private long dateAdded;
    private String bucketId;
    private String bucketName;
    private String coverPath;
    private int rank;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two distinct buckets are equal only when both ids are non-empty and the id and the name
        // match by TextUtils.equals. A null or empty id matches nothing but the same object.
        if (o instanceof MediaBucket) {
            MediaBucket other = (MediaBucket) o;
            boolean nonEmptyIds = !TextUtils.isEmpty(bucketId)
                    && !TextUtils.isEmpty(other.bucketId);
            return nonEmptyIds && TextUtils.equals(bucketId, other.bucketId)
                    && TextUtils.equals(bucketName, other.bucketName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal buckets share an id and a name, so they get the same value here. A bucket with an
        // empty id hashes by name alone, or to 0 if both are empty.
        int result = 0;
        if (TextUtils.isEmpty(bucketId)) {
            if (!TextUtils.isEmpty(bucketName)) {
                result = bucketName.hashCode();
            }
        } else {
            result = bucketId.hashCode();
            if (!TextUtils.isEmpty(bucketName)) {
                result = 31 * result + bucketName.hashCode();
            }
        }
        return result;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public void addItem(MediaItem item) {
        this.items.add(item);
    }

    @Override
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
