/*
 * Opens the dialogs and screens for sharing, deleting, playing and trimming recordings. Sharing
 * builds a list of paths and opens a ShareDialog, and deleting opens a DeleteVideoDialog. Playing
 * loads a LocalVideo through VideoFileUtils and then starts PlayerActivity with the video's
 * dimensions. shareVideoWithCallback and deleteVideo first check that the file exists and show a
 * not-found toast instead of a dialog when it does not. shareFile, shareFiles and cutVideo skip
 * that check.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.share.ShareCallback;
import com.DRABEVAN.screenrecorder.screen.recording.main.share.ShareDialog;
import com.DRABEVAN.screenrecorder.screen.recording.main.player.PlayerActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.videos.DeleteVideoDialog;
import com.DRABEVAN.screenrecorder.screen.recording.main.videos.LocalVideo;
import com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim.CutActivity;
import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

import java.io.File;
import java.util.ArrayList;

public class VideoActions {
    public static void shareFile(Context context, String path) {
        shareFileWithCallback(context, path, null);
    }

    public static void shareFileWithCallback(Context context, String path, ShareCallback callback) {
        ArrayList<String> files = new ArrayList<>();
        // The path is not checked for existence here, unlike in shareVideoWithCallback.
        files.add(path);
        shareFiles(context, files, callback);
    }

    /**
     * Uses the same dialog as shareVideoWithCallback, configured with 1 here and 0 there.
     */
    public static void shareFiles(Context context, ArrayList<String> files, ShareCallback callback) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.configure(1, files, callback);
        dialog.show();
    }

    public static void showDeleteConfirmDialog(Context context, OnWindowButtonClickListener callback) {
        WindowDialog dialog = new WindowDialog(context);
        // The dialog title is cleared and the layout's own title view is hidden below, which
        // leaves only the icon and the prompt.
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.durec_emoji_dialog_layout, null);
        ImageView icon = contentView.findViewById(R.id.emoji_icon);
        icon.setImageResource(R.drawable.durec_delete_dialog_icon);
        View titleView = contentView.findViewById(R.id.emoji_title);
        titleView.setVisibility(View.GONE);
        TextView message = contentView.findViewById(R.id.emoji_message);
        message.setText(R.string.durec_delete_picture_prompt);
        dialog.setView(contentView);
        // Wrapping the caller's callback makes the delete button run it and then dismiss the
        // dialog. The callback is attached only to this button.
        dialog.setPositiveButton(R.string.durec_common_delete, new DeleteDialogListener(callback));
        dialog.setNegativeButton(R.string.durec_common_cancel, null);
        dialog.show();
    }

    public static void shareVideo(Context context, String path) {
        shareVideoWithCallback(context, path, null);
    }

    public static void shareVideoWithCallback(Context context, String path, ShareCallback callback) {
        // A null, empty or missing path shows the not-found toast instead of a dialog.
        if (fileExists(path)) {
            ArrayList<String> files = new ArrayList<>();
            files.add(path);
            ShareDialog dialog = new ShareDialog(context);
            dialog.configure(0, files, callback);
            dialog.show();
        } else {
            ToastUtil.showShortToast(R.string.durec_video_not_found);
        }
    }

    public static void playVideo(Context context, String path, String id) {
        LocalVideo video = VideoFileUtils.loadLocalVideoByPath(path);
        // loadLocalVideoByPath returns null both for a missing file and for a name without ".mp4",
        // and both cases get the same toast.
        if (video == null) {
            ToastUtil.showShortToast(R.string.durec_video_not_found);
        } else {
            startPlayer(context, video, id);
        }
    }

    public static void startPlayer(Context context, LocalVideo video, String id) {
        // LocalVideo keeps the dimensions as strings. Empty or null values become 0, and a value
        // such as "1080" parses to 1080.
        int width = TextUtils.isEmpty(video.getVideoWidth()) ? 0 : Integer.parseInt(video.getVideoWidth());
        int height = TextUtils.isEmpty(video.getVideoHeight()) ? 0 : Integer.parseInt(video.getVideoHeight());
        PlayerActivity.start(context, video.getLocalPath(), width, height, id);
    }

    public static void deleteVideo(Context context, String path, String id) {
        if (fileExists(path)) {
            DeleteVideoDialog dialog = new DeleteVideoDialog(context);
            dialog.setTarget(path, id);
            dialog.show();
        } else {
            ToastUtil.showShortToast(R.string.durec_video_not_found);
        }
    }

    public static void cutVideo(Context context, String path) {
        // Starts trimming without the existence check that the share and delete actions make.
        CutActivity.start(context, path);
    }

    private static boolean fileExists(String path) {
        // A null or empty path counts as missing without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
