/*
 * Each test starts from a home screen built in setup, with test storage mounted, one screenshot
 * and one edited picture on disk, and the view pager on page index 2. tapTool clicks a button in
 * the ToolsFragment and checks the request code and target of the launch it causes. It then builds
 * the picker from that same intent and waits until the grid shows the expected items. returnToHome
 * needs tapTool to have set request and picker first, because it replays the picker's result into
 * the home screen under that saved request.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import static com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureFiles.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureCompositionActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureEditActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureFiles;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ToolsFragment;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoDirs;
import com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim.CutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The tools tab's buttons open the media picker for their kind and count; the picked paths go
 * back to the home screen, which opens the editor, the stitcher or the trimmer with them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {
    /**
     * Path of the screenshot from setup. The stitch test expects it first in the result because it
     * is picked first.
     */
    private String shot;
    private String edit;
    private HomeActivity home;
    private MediaPickerActivity picker;
    /**
     * Launch the home screen made for a result. returnToHome hands the result back with its
     * intent, so it must be set before that call.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void openToolsTab() throws Exception {
        // Storage is mounted before any picture is written, so that both files exist when the
        // picker scans.
        TestStorage.mount();
        shot = PictureFiles.screenshot("shot.jpg", 10);
        edit = PictureFiles.edited("edit.jpg", 20);
        // setup() takes the home screen through create, start and resume. Idling the main looper
        // afterwards lets the pager's fragment work finish, so the ToolsFragment has a view to
        // click.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.durec_view_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the button in every attached ToolsFragment. If no such fragment exists, nothing is
     * started and request.requestCode throws a NullPointerException.
     */
    private void tapTool(int id, int requestCode, int items) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToolsFragment) {
                fragment.getView().findViewById(id).performClick();
            }
        }
        request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(MediaPickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker is built from the intent home actually sent, so it sees exactly the extras
        // the tool button chose.
        picker = Robolectric.buildActivity(MediaPickerActivity.class, request.intent).setup().get();
        // The count and the binding of the last cell are both awaited because loading and layout
        // finish later. For example, with items of 2 it waits until cell(1) has a view holder.
        settle(() -> grid().getAdapter().getItemCount() == items && cell(items - 1) != null);
    }

    private RecyclerView grid() {
        return (RecyclerView) picker.findViewById(R.id.__picker_recycler);
    }

    /**
     * Returns null while the row at that adapter position is not bound, which is why the settle
     * conditions test cell() for null.
     */
    private View cell(int position) {
        RecyclerView.ViewHolder holder = grid().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Hands the picker's result to the home screen as Android would, returns what it starts. */
    private Intent returnToHome() {
        // The picker must have finished itself with RESULT_OK. receiveResult then delivers its
        // result intent to home as the answer to the saved request.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void mosaicToolPicksOnePictureAndHomeOpensEditor() {
        // Request code 0 with two pictures in the grid. In this single pick mode the done button
        // stays hidden.
        tapTool(R.id.durec_blur_picture, 0, 2);
        assertEquals(View.GONE, picker.findViewById(R.id.__picker_done).getVisibility());

        // Tapping the photo, not its check box, picks at once. Row 1 of the combined list is the
        // edited picture.
        cell(1).findViewById(R.id.__picker_photo).performClick();

        Intent editor = returnToHome();
        assertEquals(PictureEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("function", -1));
        assertEquals(edit, editor.getStringExtra("path"));
    }

    @Test
    public void stitchToolPicksTwoInAFolderAndDone() {
        tapTool(R.id.durec_stitch_picture, 2, 2);
        TextView done = (TextView) picker.findViewById(R.id.__picker_done);
        // The label reads picked/limit, so this tool allows up to 10.
        assertEquals("Done (0/10)", done.getText().toString());

        picker.findViewById(R.id.dir_select_btn).performClick();
        assertTrue(picker.directoryPopup.isShowing());
        // The popup lists three folders. Entry 1 holds only the screenshot, and entry 0 shows both
        // pictures.
        assertEquals(3, picker.directoryPopup.getListView().getAdapter().getCount());
        picker.directoryPopup.performItemClick(1);
        settle(() -> grid().getAdapter().getItemCount() == 1 && cell(0) != null);
        assertEquals("RecordMasterScreenshots", picker.titleView.getText().toString());
        assertFalse(picker.directoryPopup.isShowing());

        // One picked picture leaves done disabled. After the folder switch a second pick enables
        // it, so picks survive changing folders.
        cell(0).findViewById(R.id.__picker_check).performClick();
        assertFalse(done.isEnabled());
        picker.findViewById(R.id.dir_select_btn).performClick();
        picker.directoryPopup.performItemClick(0);
        settle(() -> grid().getAdapter().getItemCount() == 2 && cell(0) != null);
        cell(1).findViewById(R.id.__picker_check).performClick();
        assertTrue(done.isEnabled());
        assertEquals("Done (2/10)", done.getText().toString());
        done.performClick();

        Intent stitcher = returnToHome();
        assertEquals(PictureCompositionActivity.class.getName(), stitcher.getComponent().getClassName());
        // Paths come back in pick order: the screenshot from the folder view first, then the
        // edited picture.
        assertEquals(Arrays.asList(shot, edit), stitcher.getStringArrayListExtra("extra_image_paths"));
    }

    @Test
    public void pickBeyondTheCountIsRefused() throws Exception {
        // A third screenshot is written before the picker opens, so its scan finds three pictures.
        PictureFiles.screenshot("third.jpg", 30);
        // Starts the picker directly with a limit of 2, no preview and request code 2, without
        // going through a tool button.
        PickerFactory.create().setPhotoCount(2).setPreviewEnabled(false).start(home, 2);
        request = shadowOf(home).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(MediaPickerActivity.class, request.intent).setup().get();
        settle(() -> grid().getAdapter().getItemCount() == 3 && cell(2) != null);

        // Checks all three rows. The third check goes over the limit and must be refused.
        for (int i = 0; i < 3; i++) {
            cell(i).findViewById(R.id.__picker_check).performClick();
        }

        assertEquals("You can pick at most 2", ShadowToast.getTextOfLatestToast());
        assertEquals("Done (2/2)", ((TextView) picker.findViewById(R.id.__picker_done)).getText().toString());
        // The selection lives in the preview fragment's holder, which still has two items after
        // the refused pick.
        assertEquals(2, picker.previewFragment.getSelectionHolder().getMediaList().size());
        assertFalse(cell(2).findViewById(R.id.__picker_check).isSelected());
    }

    @Test
    public void trimToolPicksVideoAndHomeOpensTrimmer() throws Exception {
        // The clip goes into the first record folder. Its 64 zero bytes only need to exist as a
        // file for the scan to list it.
        File video = new File(VideoDirs.getRecordMasterDirs()[0], "clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        // Request code 3 with one item expected, the single video.
        tapTool(R.id.durec_cut_video, 3, 1);
        assertEquals("All videos", picker.titleView.getText().toString());

        cell(0).findViewById(R.id.__picker_photo).performClick();

        Intent trimmer = returnToHome();
        assertEquals(CutActivity.class.getName(), trimmer.getComponent().getClassName());
        assertEquals(video.getPath(), trimmer.getStringExtra("extra_video_path"));
    }
}
