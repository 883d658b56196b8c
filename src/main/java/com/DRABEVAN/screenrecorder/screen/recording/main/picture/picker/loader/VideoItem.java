/*
 * Copies every field of a plain MediaItem and adds the video's title and duration, as read by
 * VideoLoader.enrichItem.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;

public class VideoItem extends MediaItem {
    public String name;
    public long duration;

    public VideoItem(MediaItem item, String name, long duration) {
        setId(item.getId());
        setPath(item.getPath());
        setDateAdded(item.getDateAdded());
        setRank(item.getRank());
        setType(item.getType());
        this.name = stripExtension(name);
        this.duration = duration;
    }

    /**
     * Cuts at the first ".mp4": "clip.mp4" gives "clip", and "a.mp4.mp4" gives "a". The match is
     * case-sensitive, so "CLIP.MP4" is kept whole, and a null name comes back null through the
     * NullPointerException catch.
     */
    private String stripExtension(String name) {
        try {
            int lastDot = name.indexOf(".mp4");
            if (lastDot != -1) {
                return name.substring(0, lastDot);
            } else {
                return name;
            }
        } catch (StringIndexOutOfBoundsException e) {
            return name;
        } catch (NullPointerException e) {
            return name;
        }
    }
}
