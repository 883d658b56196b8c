/*
 * Builds LocalVideo records from .mp4 files and handles naming, renaming and metadata for
 * recordings. loadLocalVideo combines facts from the file system, the DuVideoFileInfo read from
 * the file, and MediaMetadataRetriever data gathered by extractVideoMetadata. When the
 * DuVideoFileInfo has no date, loadLocalVideo writes one back to the file. If the metadata stage
 * fails, the error is logged and the record comes back partly filled rather than null.
 * newVideoFilePath and renameVideo name and move recordings, and sanitizeFileName removes
 * characters that are not allowed in file names.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.DRABEVAN.screenrecorder.screen.recording.main.videos.LocalVideo;
import com.DRABEVAN.screenrecorder.screen.recording.media.info.DuVideoFileInfo;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFileUtils {
    public static LocalVideo loadLocalVideoByPath(String path) {
        return loadLocalVideo(new File(path));
    }

    public static LocalVideo loadLocalVideo(File file) {
        LocalVideo video = null;
        if (file.exists()) {
            LocalVideo item = new LocalVideo();
            String name = file.getName();
            // lastIndexOf finds ".mp4" anywhere in the name. For example, "clip.mp4" gives the
            // simple title "clip". A missing file, or a name without ".mp4", returns null.
            int index = name.lastIndexOf(".mp4");
            if (index >= 0) {
                item.setSimpleTitle(name.substring(0, index));
                item.setTitle(name);
                item.setSize(file.length());
                item.setLocalPath(file.getAbsolutePath());
                try {
                    DuVideoFileInfo fileInfo = DuVideoFileInfo.read(file);
                    long date = file.lastModified();
                    if (fileInfo != null) {
                        item.setGamePkg(fileInfo.getGamePkg());
                        item.setGameName(fileInfo.getGameName());
                        // A stored date of zero is replaced with the file's last-modified time and
                        // written back, so later loads keep that date even if the file is modified
                        // afterwards.
                        if (fileInfo.getDate() == 0) {
                            fileInfo.setDate(date);
                            DuVideoFileInfo.write(file, fileInfo, true);
                        }
                    } else {
                        // A file with no readable info gets empty game fields and a new info
                        // record, dated by its last-modified time and written to the file.
                        item.setGameName("");
                        item.setGamePkg("");
                        fileInfo = new DuVideoFileInfo();
                        fileInfo.setDate(date);
                        DuVideoFileInfo.write(file, fileInfo, true);
                    }
                    Map<String, String> info = extractVideoMetadata(item.getLocalPath());
                    // A missing duration makes parseLong throw. The catch below logs the error,
                    // and the item keeps only the fields already set, with no metadata fields and
                    // no date.
                    long duration = Long.parseLong(info.get("duration"));
                    item.setDurationMs(duration);
                    item.setType(info.get("type"));
                    item.setVideoWidth(info.get("width"));
                    item.setVideoHeight(info.get("height"));
                    item.setDate(fileInfo.getDate());
                } catch (Exception e) {
                    Logger.debug("DuVideoFileManager", "read file err: " + Log.getStackTraceString(e));
                }

                // Placed after the try so that the stored path is normalised even when reading the
                // metadata failed.
                item.setLocalPath(FileUtils.normalizePath(file.getAbsolutePath()));
                video = item;
            }
        }

        return video;
    }

    private static Map<String, String> extractVideoMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String mimeType;
        String bitrate;
        String duration;
        String width;
        String height;
        String date;
        try {
            // If setDataSource throws, the finally block still releases the retriever and the
            // exception reaches the catch in loadLocalVideo.
            retriever.setDataSource(path);
            mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Logger.debug("DuVideoFileManager", "release retriever err: " + Log.getStackTraceString(e));
            }
        }

        HashMap<String, String> map = new HashMap<>();
        // Keeps the part after the slash, so "video/mp4" becomes "mp4". An empty or null mime type
        // gives an empty string.
        map.put("type", TextUtils.isEmpty(mimeType) ? "" : mimeType.split("/")[1]);
        map.put("bitrate", bitrate);
        map.put("duration", duration);
        map.put("width", width);
        map.put("height", height);
        map.put("date", date);
        map.put("duration", duration);
        return map;
    }

    public static String newVideoFilePath() {
        // Names the file after the current local time in yyyyMMdd_HHmmss form, which has a
        // resolution of one second.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        return VideoDirs.getRecordMasterRootDir() + "/" + name + ".mp4";
    }

    public static boolean renameVideo(String oldPath, String newPath) {
        boolean success = true;
        File oldFile = new File(oldPath);
        // A missing source file or a failed rename returns false without scanning.
        if (oldFile.exists() && oldFile.renameTo(new File(newPath))) {
            String[] paths = new String[2];
            paths[0] = oldPath;
            paths[1] = newPath;
            // Both the old and the new path go to the media scan, so it covers both the old
            // location and the new one.
            FileUtils.scanMediaFiles(paths, null);
        } else {
            success = false;
        }
        return success;
    }

    public static String sanitizeFileName(String name) {
        // Removes the backslash, slash, colon, asterisk, question mark, angle brackets, pipe and
        // double quote. For example, "a:b?.mp4" becomes "ab.mp4".
        String regEx = "[\\\\/:*?<>|\"]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        return m.replaceAll("");
    }
}
