/*
 * Exercises the home screen's picture tab on three JPEGs: two in the screenshots folder and one in
 * the edit folder, each with a different modification time. Setup mounts storage, writes the files
 * and switches the pager to tab 1. It then finds the PictureListFragment and settles in 16 ms
 * frames until the grid holds a header and the three pictures. Tests read cells through the
 * recycler's view holders and reach the share and delete prompts, which are window-manager views,
 * through PictureFiles.window.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import static com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureFiles.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.MediaPreviewActivity;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picture tab (tab 1 of the home screen) on pictures written into the screenshots and edit
 * folders: the grid, the ALL / ORIGIN / EDIT filter, preview, select, share, delete and stitch.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureListFragmentTest {
    private String oldShot;
    private String newShot;
    private String edit;
    private HomeActivity home;
    private PictureListFragment list;

    @Before
    public void openTab() throws Exception {
        TestStorage.mount();
        // Seconds 10, 20 and 30 give rising modification times, so newest first is edit, newShot,
        // oldShot.
        oldShot = PictureFiles.screenshot("old.jpg", 10);
        newShot = PictureFiles.screenshot("new.jpg", 20);
        edit = PictureFiles.edited("edit.jpg", 30);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.durec_view_pager)).setCurrentItem(1);
        // Keeps the last PictureListFragment among the activity's fragments.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PictureListFragment) {
                list = (PictureListFragment) fragment;
            }
        }
        // Four items are the header at position 0 plus three pictures; waiting for cell(3) ensures
        // every cell the tests touch is laid out.
        settle(() -> list.adapter != null && list.adapter.getItemCount() == 4 && cell(3) != null);
    }

    /**
     * Returns null while the position has no bound holder, which is what the settle conditions
     * poll for.
     */
    private View cell(int position) {
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the tick of the cell at position and lets the grid rebind. */
    private void tick(int position) {
        cell(position).findViewById(R.id.durec_picture_list_tick).performClick();
        settle(() -> cell(position) != null);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * displayItems index 0 is the header, so the pictures sit at indices 1-3.
     */
    @Test
    public void gridShowsNewestFirstAndEditFilterShowsOnlyEdited() {
        assertEquals("All: 3 pictures", text(cell(0), R.id.durec_list_select_dir_name));
        assertEquals(Arrays.asList(edit, newShot, oldShot), Arrays.asList(
                list.displayItems.get(1).getPath(), list.displayItems.get(2).getPath(), list.displayItems.get(3).getPath()));

        // Tapping the folder name opens the header's popup with three filter choices; choice 2
        // leaves only the edited picture, so the list becomes header plus one.
        cell(0).findViewById(R.id.durec_list_select_dir).performClick();
        TitleViewHolder header = (TitleViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(header.popupWindow.isShowing());
        assertEquals(3, header.popupWindow.getListView().getAdapter().getCount());
        header.popupWindow.performItemClick(2);
        settle(() -> list.adapter.getItemCount() == 2 && cell(1) != null);

        assertEquals(edit, list.displayItems.get(1).getPath());
        assertEquals("Edited pictures: 1", text(cell(0), R.id.durec_list_select_dir_name));
        assertFalse(header.popupWindow.isShowing());
    }

    /**
     * Cell 2 is newShot. The preview receives the whole list in display order, and current_item is
     * 1, the picture's index without the header.
     */
    @Test
    public void tapOnImageOpensPreviewOnIt() {
        cell(2).findViewById(R.id.durec_picture_list_image).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(edit, newShot, oldShot), started.getStringArrayListExtra("mediaItems"));
        assertEquals(1, started.getIntExtra("current_item", -1));
    }

    /**
     * Picks cells 1 (edit) and 3 (oldShot) and leaves cell 2 (newShot) unselected.
     */
    @Test
    public void twoSelectedAreSharedThenDeletedAfterConfirmation() {
        tick(1);
        tick(3);
        // Each badge shows the cell's place in the selection, and an unselected cell shows an
        // empty badge.
        assertEquals("2", text(cell(3), R.id.durec_picture_list_order));
        assertEquals("1", text(cell(1), R.id.durec_picture_list_order));
        assertEquals("", text(cell(2), R.id.durec_picture_list_order));
        // The stitch label counts the selected pictures against a limit of 10.
        assertEquals("Stitch (2/10)", list.stitchButton.getText().toString());

        // Registers one app that accepts shared images, so the share dialog lists exactly one
        // target.
        PictureFiles.imageShareTarget();
        list.shareButton.performClick();
        WindowDialog share = PictureFiles.window(WindowDialog.class);
        RecyclerView targets = (RecyclerView) share.findViewById(R.id.durec_share_list_recycle_view);
        assertEquals(1, targets.getAdapter().getItemCount());
        share.dismiss();

        // Confirming the delete prompt removes both selected files and leaves header plus newShot.
        list.deleteButton.performClick();
        PictureFiles.window(WindowDialog.class).findViewById(R.id.pos_btn).performClick();
        settle(() -> list.adapter.getItemCount() == 2 && cell(1) != null);

        assertFalse(new File(edit).exists());
        assertFalse(new File(oldShot).exists());
        assertTrue(new File(newShot).exists());
        assertEquals(newShot, list.displayItems.get(1).getPath());
        // The survivor's badge is empty, so the selection is cleared after the delete.
        assertEquals("", text(cell(1), R.id.durec_picture_list_order));
    }

    @Test
    public void stitchOpensStitcherAndClearStateUnselects() {
        // newShot is tapped first and edit second; the stitcher receives the paths in that order,
        // along with from = "pictureList".
        tick(2);
        tick(1);
        list.stitchButton.performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureCompositionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList(newShot, edit)), started.getSerializableExtra("extra_image_paths"));
        assertEquals("pictureList", started.getStringExtra("from"));

        LocalBroadcastManager.getInstance(home).sendBroadcast(
                new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.CLEAR_BTN_STATE"));
        // The local CLEAR_BTN_STATE broadcast empties the selection, clears the badges and resets
        // the stitch count to 0.
        settle(() -> "".equals(text(cell(1), R.id.durec_picture_list_order)));
        assertTrue(list.selectedItems.isEmpty());
        assertEquals("Stitch (0/10)", list.stitchButton.getText().toString());
    }
}
