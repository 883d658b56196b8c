/*
 * Shows a four-column grid of apps that accept ACTION_SEND for images or videos, and sends the
 * selected files to the one the user taps. configure must come before show. show does nothing for
 * a null or empty selection; otherwise it inflates the layout, loads and orders the targets, then
 * attaches the adapter. A tap passes through ShareItemClickListener to onTargetSelected, which
 * starts the intent, reports true to the callback and dismisses. A cancel reports false through
 * ShareCancelListener. shareType 1 selects images; any other value selects videos.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    private WindowDialog dialog;
    private int shareType;
    private List selectedPaths;
    private Context context;
    /**
     * Package-private so the adapter and listeners can read them; targets stays null until
     * loadTargets runs.
     */
    ShareCallback callback;
    List targets;

    public ShareDialog(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list reference as given. Its entries are read later as file paths, when the dialog
     * opens and when a target is chosen.
     */
    public void configure(int shareType, ArrayList selectedPaths, ShareCallback callback) {
        this.shareType = shareType;
        this.selectedPaths = selectedPaths;
        this.callback = callback;
    }

    public void show() {
        // With no selection the dialog never opens and the callback is never called.
        if (this.selectedPaths != null && this.selectedPaths.size() > 0) {
            dialog = new WindowDialog(context);
            dialog.setTitle(null);
            dialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(context).inflate(R.layout.durec_share_layout, null);
            setupList(view);
            dialog.setView(view);
            dialog.setOnCancelListener(new ShareCancelListener(this));
            dialog.show();
            trackShare();
        }
    }

    private void setupList(View view) {
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.durec_share_list_recycle_view);
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        loadTargets();
        listView.setAdapter(new ShareAdapter(this));
    }

    private void loadTargets() {
        if (this.shareType == 1) {
            queryImageTargets();
        } else {
            queryVideoTargets();
        }
    }

    private void queryVideoTargets() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");
        PackageManager manager = context.getPackageManager();
        List infoList = manager.queryIntentActivities(intent, 0);
        targets = new ArrayList();
        // Starts past the fixed slots 0 to 2 and rises for every target, the prioritized ones
        // included. Example: query order A, the first listed package, B gives A=3, that package 0
        // and B=5, which sorts to that package, A, B.
        int order = 3;
        for (Object resolveInfo2 : infoList) {
            ResolveInfo resolveInfo = (ResolveInfo) resolveInfo2;
            ShareTarget target = new ShareTarget(this);
            target.packageName = resolveInfo.activityInfo.packageName;
            target.activityName = resolveInfo.activityInfo.name;
            target.label = resolveInfo.loadLabel(manager).toString();
            target.icon = resolveInfo.loadIcon(manager);
            this.targets.add(target);
            // YouTube, Facebook and Twitter go first, the rest keep their query order
            switch (target.packageName) {
                case "com.google.android.youtube":
                    target.sortOrder = 0;
                    break;
                case "com.facebook.katana":
                    target.sortOrder = 1;
                    break;
                case "com.twitter.android":
                    target.sortOrder = 2;
                    break;
                default:
                    target.sortOrder = order;
                    break;
            }
            order++;
        }
        // Equal orders only arise when one package offers several activities; Collections.sort is
        // stable, so those keep query order.
        Collections.sort(this.targets);
    }

    private void queryImageTargets() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        PackageManager packageManager = context.getPackageManager();
        List resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        // No sortOrder is assigned and no sort runs, so image targets stay in query order.
        this.targets = new ArrayList();
        for (Object resolveInfo : resolveInfoList) {
            ResolveInfo info = (ResolveInfo) resolveInfo;
            // Skip system apps
            if ((info.activityInfo.applicationInfo.flags & 1) == 0) {
                ShareTarget target = new ShareTarget(this);
                target.packageName = info.activityInfo.packageName;
                target.activityName = info.activityInfo.name;
                target.label = info.loadLabel(packageManager).toString();
                target.icon = info.loadIcon(packageManager);
                this.targets.add(target);
            }
        }
    }

    /**
     * The callback gets true once the intent has been started, or its ActivityNotFoundException
     * swallowed; the dialog is dismissed last.
     */
    void onTargetSelected(ShareTarget shareTarget) {
        if (this.shareType == 1) {
            shareImagesTo(shareTarget);
        } else {
            shareVideoTo(shareTarget);
        }
        if (this.callback != null) {
            this.callback.onShareResult(true);
        }
        this.dialog.dismiss();
    }

    private void shareVideoTo(ShareTarget shareTarget) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(shareTarget.packageName, shareTarget.activityName));
        intent.setType("video/*");
        // NEW_TASK is needed because the stored context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the first selected path is sent, as a file URI, to the exact component the user
        // chose.
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File((String) this.selectedPaths.get(0))));
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void shareImagesTo(ShareTarget shareTarget) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(shareTarget.packageName, shareTarget.activityName));
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Twitter gets only the first image
        if (this.selectedPaths.size() == 1 || shareTarget.packageName.contains("com.twitter.android")) {
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File((String) this.selectedPaths.get(0))));
        } else {
            // Only the action changes; the component set above still fixes the receiving activity.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList imageUris = new ArrayList();
            for (Object selectedPath : this.selectedPaths) {
                imageUris.add(Uri.fromFile(new File((String) selectedPath)));
            }
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", imageUris);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Reports a fixed label each time the dialog is shown.
     */
    private static void trackShare() {
        EventReporter.getInstance().reportUserId("分享");
    }
}
