package com.DRABEVAN.screenrecorder.screen.recording.media.info;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The app's own record of a video file (date, the game recorded, the file's modified time), kept
 * in a hidden side file ".NAME.info" beside the video.
 */
public class DuVideoFileInfo {
    private static final String KEY_DATE = "date";
    private static final String KEY_GAME_PKG = "game_pkg";
    private static final String KEY_GAME_NAME = "game_name";
    private static final String KEY_MODIFIED = "modified";

    private long date;
    private String gamePkg = "";
    private String gameName = "";
    private long modifiedTime;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getGamePkg() {
        return gamePkg;
    }

    public String getGameName() {
        return gameName;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    private static File infoFile(File video) {
        return new File(video.getParentFile(), "." + video.getName() + ".info");
    }

    /**
     * The stored record of video, or null when it has none.
     */
    public static DuVideoFileInfo read(File video) throws IOException {
        File file = infoFile(video);
        if (!file.exists()) {
            return null;
        }
        Properties props = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        DuVideoFileInfo info = new DuVideoFileInfo();
        info.date = parseLong(props.getProperty(KEY_DATE));
        info.gamePkg = props.getProperty(KEY_GAME_PKG, "");
        info.gameName = props.getProperty(KEY_GAME_NAME, "");
        info.modifiedTime = parseLong(props.getProperty(KEY_MODIFIED));
        return info;
    }

    /**
     * Stores info for video; an existing record is kept unless overwrite is true.
     */
    public static void write(File video, DuVideoFileInfo info, boolean overwrite) throws IOException {
        File file = infoFile(video);
        if (file.exists() && !overwrite) {
            return;
        }
        Properties props = new Properties();
        props.setProperty(KEY_DATE, String.valueOf(info.date));
        props.setProperty(KEY_GAME_PKG, info.gamePkg == null ? "" : info.gamePkg);
        props.setProperty(KEY_GAME_NAME, info.gameName == null ? "" : info.gameName);
        props.setProperty(KEY_MODIFIED, String.valueOf(info.modifiedTime));
        OutputStream out = new FileOutputStream(file);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
    }

    /**
     * Fills info from video's stored record (the date defaults to the modified time, then to the
     * file's) and stores the result; an existing record is kept unless overwrite is true.
     */
    public static void parse(File video, DuVideoFileInfo info, boolean overwrite) throws IOException {
        if (!video.exists()) {
            throw new IOException(video + " does not exist");
        }
        DuVideoFileInfo stored = read(video);
        if (stored != null) {
            info.date = stored.date;
            info.gamePkg = stored.gamePkg;
            info.gameName = stored.gameName;
        }
        if (info.modifiedTime == 0) {
            info.modifiedTime = video.lastModified();
        }
        if (info.date == 0) {
            info.date = info.modifiedTime;
        }
        write(video, info, overwrite);
    }

    /**
     * Gives the video at dest a copy of the record of the video at src, dated now; failures are
     * ignored.
     */
    public static void copyInfo(String src, String dest) {
        try {
            DuVideoFileInfo info = read(new File(src));
            if (info == null) {
                info = new DuVideoFileInfo();
            }
            info.date = System.currentTimeMillis();
            info.modifiedTime = new File(dest).lastModified();
            write(new File(dest), info, true);
        } catch (IOException e) {
            // the record is optional
        }
    }

    public static void copyFileInfo(String src, String dest) {
        copyInfo(src, dest);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
