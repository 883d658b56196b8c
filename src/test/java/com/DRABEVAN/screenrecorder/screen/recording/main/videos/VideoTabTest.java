/*
 * Drives the video list fragment inside a bare FragmentActivity, over files written into the
 * record and edit directories. Each file gets a duration and a 1280×720 size through
 * ShadowMediaMetadataRetriever. openTab attaches the fragment and waits for its adapter. layout
 * and row then idle the main looper and lay the RecyclerView out at 720×4000, so holders exist for
 * the rows a test reads. Tests act through clicks, local broadcasts and the Robolectric shadows of
 * the application, package manager and window manager, then check row text, files on disk, toasts
 * and started intents.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;
import com.DRABEVAN.screenrecorder.screen.recording.main.player.DuVideoView;
import com.DRABEVAN.screenrecorder.screen.recording.main.player.PlayerActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The video tab as the home screen hosts it (Fragment.instantiate of VideoListFragment), over
 * recordings really on disk that the media store stand-in reports.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    Application app;
    File recordDir;
    File editDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage is mounted first; the two directory paths below are read only after it.
        TestStorage.mount();
        recordDir = new File(VideoDirs.getRecordMasterRootDir());
        editDir = new File(VideoDirs.getVideoEditDir());
    }

    /**
     * Writes 2048 bytes so the file exists with a non-zero length, then sets its modified time and
     * registers metadata under its absolute path. The retriever shadow answers by data source, so
     * the metadata belongs to that exact path. Width and height are fixed at 1280 and 720 for
     * every video made here.
     */
    static File video(File dir, String name, long modified, long durationMs) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        // The modified time decides where the row lands, since the tab lists newest first, as the
        // first test checks.
        file.setLastModified(modified);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return file;
    }

    /**
     * Adds the fragment by class name into the activity's content view. commitNow attaches it
     * before returning, and TestWait.until then holds until the adapter field is non-null, so
     * callers can read the list at once.
     */
    static VideoListFragment openTab(FragmentActivity activity) {
        Fragment fragment = Fragment.instantiate(activity, VideoListFragment.class.getName());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        VideoListFragment tab = (VideoListFragment) fragment;
        TestWait.until(() -> tab.adapter != null);
        return tab;
    }

    /**
     * Reads the name label of the row at position after a layout pass; position 0 is the folder
     * header, so videos start at 1.
     */
    static String name(RecyclerView list, int position) {
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(
                R.id.durec_video_name)).getText().toString();
    }

    /** Runs what is posted to the main thread, then lays the view out as the screen would. */
    static void layout(View view) {
        ShadowLooper.idleMainLooper();
        // The exact 4000-pixel height leaves room for the few rows these tests create to be bound,
        // so findViewHolderForAdapterPosition finds them.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    @Test
    public void listsRecordingsNewestFirstUnderTheHeaderAndAddsNewOnes() throws Exception {
        // old is older by modified time and sits in the record dir; new is newer and sits in the
        // edit dir.
        video(recordDir, "old.mp4", 1_600_000_000_000L, 65_000);
        video(editDir, "new.mp4", 1_700_000_000_000L, 5_000);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);

        RecyclerView list = tab.recyclerView;
        // Three items: the header plus the two videos.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        TextView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(
                R.id.durec_list_select_dir_name);
        // The header shows the folder's video count, 2, not the item count.
        assertEquals("All videos (2)", header.getText().toString());
        assertEquals("new", name(list, 1));
        assertEquals("old", name(list, 2));
        TextView duration = list.findViewHolderForAdapterPosition(2).itemView.findViewById(
                R.id.video_duration);
        // 65,000 ms is 65 s, one minute five seconds, shown as 01:05.
        assertEquals("01:05", duration.getText().toString());
        // Status follows the folder: the edit-dir file is EDIT and the record-dir one is ORIGIN.
        assertEquals(FilterType.EDIT, tab.shownVideos.get(1).status);
        assertEquals(FilterType.ORIGIN, tab.shownVideos.get(2).status);

        // Written with the current time, so it is the newest and must take position 1 once the
        // broadcast names its path.
        File recorded = video(recordDir, "fresh.mp4", System.currentTimeMillis(), 1_000);
        Intent created = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED");
        created.putExtra("key_video_path", recorded.getAbsolutePath());
        LocalBroadcastManager.getInstance(app).sendBroadcast(created);
        // The header plus three videos.
        TestWait.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("fresh", name(list, 1));
    }

    @Test
    public void emptyFoldersShowTheEmptyState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);

        // Only the header row is left when both folders are empty; the message itself is looked up
        // on the activity, not in the list.
        assertEquals(1, tab.recyclerView.getAdapter().getItemCount());
        View empty = activity.findViewById(R.id.durec_empty_message);
        assertEquals("No videos yet. Your recordings will show up here.", ((TextView) empty).getText().toString());
    }

    @Test
    public void saveLocationChangedRefreshesTheStorageLine() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);
        TextView space = activity.findViewById(R.id.durec_local_space);
        // Cleared first, so the match below can only pass if the broadcast rewrote the line.
        space.setText("");

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.SAVE_LOCATION_CHANGED"));
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receiver
        // before the text is read.
        ShadowLooper.idleMainLooper();
        assertTrue(space.getText().toString().matches("[0-9.,]+ GB free of [0-9.,]+ GB"));
    }

    @Test
    public void tappingARowPlaysThatFileInThePlayer() throws Exception {
        File file = video(recordDir, "clip.mp4", 1_600_000_000_000L, 3_000);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);
        // Laid out first so position 1, the only video, has a holder to click.
        layout(tab.recyclerView);

        tab.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(
                R.id.durec_video_container).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // The player is handed the canonical path, which is why the media info below is registered
        // under the canonical path too.
        assertEquals(file.getCanonicalPath(), started.getStringExtra("path"));
        assertEquals("localVideo", started.getStringExtra("from"));
        // 1280 is the width video() registered in the metadata.
        assertEquals(1280, started.getIntExtra("width", 0));

        // 3000 ms long with no preparation delay, matching the 3000 ms the file was written with.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getCanonicalPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        DuVideoView video = (DuVideoView) ((ViewGroup) player.findViewById(R.id.media_player)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        // The fake holder's callbacks are called by hand so the video view sees its surface
        // created; the wait below then holds until it plays.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TestWait.until(video::isPlaying);
    }

    @Test
    public void theFolderPopupFiltersRecordedAndEditedVideos() throws Exception {
        // Two recorded videos and one edited, with distinct times, so the row order is fixed.
        video(recordDir, "recorded.mp4", 1_700_000_000_000L, 1_000);
        video(recordDir, "recorded2.mp4", 1_650_000_000_000L, 1_000);
        video(editDir, "edited.mp4", 1_600_000_000_000L, 1_000);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);

        // Tapping the header's folder control opens the popup held by FolderHeaderHolder.
        row(tab, 0, R.id.durec_list_select_dir).performClick();
        FolderHeaderHolder header = (FolderHeaderHolder) tab.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(header.folderPopup.isShowing());
        ListView rows = header.folderPopup.getListView();
        // Three choices in the popup; position 2 is the one that keeps only the edited video.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 2, 2);
        // The header plus the single edited video.
        TestWait.until(() -> tab.recyclerView.getAdapter().getItemCount() == 2);
        assertFalse(header.folderPopup.isShowing());
        assertEquals("edited", name(tab.recyclerView, 1));
        assertEquals("Edited video (1)", ((TextView) row(tab, 0, R.id.durec_list_select_dir_name)).getText().toString());
    }

    @Test
    public void playingAMissingFileOnlySaysItIsGone() {
        // No file was written at this path, so the action stops at the toast and starts no
        // activity.
        VideoActions.playVideo(app, new File(recordDir, "gone.mp4").getPath(), "localVideo");
        assertEquals("Video not found", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Lays out first, since a row that has not been laid out may have no holder yet.
     */
    static View row(VideoListFragment tab, int position, int id) {
        layout(tab.recyclerView);
        return tab.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Scans the views the window manager shadow holds and keeps the last WindowDialog seen. Null
     * means none is attached, which the share test uses to check that its dialog went away.
     */
    static WindowDialog windowDialog(Context context) {
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        WindowDialog dialog = null;
        for (View view : wm.getViews()) {
            if (view instanceof WindowDialog) {
                dialog = (WindowDialog) view;
            }
        }
        return dialog;
    }

    @Test
    public void renameRefusesATakenNameAndRenamesTheFileOtherwise() throws Exception {
        File first = video(recordDir, "first.mp4", 1_700_000_000_000L, 1_000);
        video(recordDir, "second.mp4", 1_600_000_000_000L, 1_000);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);

        // Position 1 is first.mp4, the newer file.
        row(tab, 1, R.id.durec_video_rename).performClick();
        RenameVideoDialog dialog = (RenameVideoDialog) ShadowDialog.getLatestDialog();
        assertEquals("first", dialog.nameEditor.getText().toString());
        // An empty name disables the OK button.
        dialog.nameEditor.setText("");
        assertFalse(dialog.positiveButton.isEnabled());
        // second is taken by the other file, so saving is refused with a toast, the dialog stays
        // open and nothing is renamed.
        dialog.nameEditor.setText("second");
        dialog.positiveButton.performClick();
        assertEquals("A video with this name already exists", toast());
        assertTrue(dialog.isShowing());
        assertTrue(first.exists());

        // The colon is dropped as it is typed, so the editor already holds myclip before saving.
        dialog.nameEditor.setText("my:clip");
        assertEquals("myclip", dialog.nameEditor.getText().toString());
        dialog.positiveButton.performClick();
        assertEquals("Video renamed", toast());
        assertFalse(dialog.isShowing());
        assertFalse(first.exists());
        // The rename keeps the .mp4 extension.
        assertTrue(new File(recordDir, "myclip.mp4").exists());
        assertEquals("myclip", name(tab.recyclerView, 1));
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndTheRow() throws Exception {
        // doomed is newer, so it is row 1.
        File doomed = video(recordDir, "doomed.mp4", 1_700_000_000_000L, 1_000);
        video(recordDir, "kept.mp4", 1_600_000_000_000L, 1_000);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);

        row(tab, 1, R.id.durec_video_delete).performClick();
        // The confirmation is a WindowDialog added through the window manager rather than a
        // Dialog, so it is found by scanning that manager's views.
        WindowDialog confirm = windowDialog(activity);
        assertNotNull(confirm);
        confirm.findViewById(R.id.pos_btn).performClick();
        // The header plus the kept video.
        TestWait.until(() -> tab.recyclerView.getAdapter().getItemCount() == 2);
        assertFalse(doomed.exists());
        assertEquals("Video deleted", toast());
        assertEquals("kept", name(tab.recyclerView, 1));
    }

    @Test
    public void shareOffersTheAppsThatTakeAVideoAndSendsItToThePickedOne() throws Exception {
        File clip = video(recordDir, "clip.mp4", 1_700_000_000_000L, 1_000);
        Intent query = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("video/*");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, target("com.example.mail", "Mail"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, target("com.google.android.youtube", "YouTube"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment tab = openTab(activity);

        row(tab, 1, R.id.durec_video_share).performClick();
        WindowDialog dialog = windowDialog(activity);
        RecyclerView grid = dialog.findViewById(R.id.durec_share_list_recycle_view);
        layout(grid);
        // One cell for each registered target.
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // The first cell is the target registered second, so the grid order checked here is not
        // the registration order.
        assertEquals("YouTube", ((TextView) first.findViewById(R.id.durec_share_label)).getText().toString());
        first.performClick();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.google.android.youtube", sent.getComponent().getPackageName());
        // The stream extra is a file URI of the canonical path.
        assertEquals(Uri.fromFile(clip.getCanonicalFile()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Picking a target also removes the dialog from the window manager.
        assertNull(windowDialog(activity));
    }

    /**
     * Builds just the ResolveInfo fields the share grid reads: package, an activity name derived
     * from it, application info and a fixed label.
     */
    static ResolveInfo target(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }
}
