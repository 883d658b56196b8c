/*
 * Setup writes three screenshots a, b and c and builds the preview intent with
 * PreviewBuilderFactory, opening at index 1. It then waits until the toolbar title reads "b".
 * title() reads that toolbar label and pager() reaches the media fragment's ViewPager, and both
 * read live state after each action. paths is the test's own list, so it still names every
 * original file after the preview drops a page.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import static com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureFiles.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureEditActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureFiles;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picture preview as the picture list opens it: swipe, bar toggle, share, delete, edit.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewActivityTest {
    /**
     * The intent gets a separate copy of this list, so deletions inside the preview leave these
     * paths intact for the file checks.
     */
    private ArrayList<String> paths;
    private MediaPreviewActivity preview;

    @Before
    public void open() throws Exception {
        TestStorage.mount();
        paths = new ArrayList<>(Arrays.asList(PictureFiles.screenshot("a.jpg", 1),
                PictureFiles.screenshot("b.jpg", 2), PictureFiles.screenshot("c.jpg", 3)));
        // putCurrentItem(1) opens the preview on b.jpg.
        Intent intent = PreviewBuilderFactory.createBuilder().putMediaItems(new ArrayList<>(paths)).putCurrentItem(1)
                .buildIntent(RuntimeEnvironment.getApplication());
        preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        // The title is the file name without its extension, so b.jpg shows as "b".
        settle(() -> "b".equals(title()));
    }

    private String title() {
        return ((TextView) preview.toolbar.findViewById(R.id.__picker_title)).getText().toString();
    }

    private ViewPager pager() {
        return preview.mediaFragment.getPager();
    }

    @Test
    public void swipeRetitlesAndPageTapTogglesBars() {
        pager().setCurrentItem(2);
        assertEquals("c", title());

        // Finds the page now on screen: the pager child whose left edge matches the pager's scroll
        // offset. If none matches, page stays null and the click throws.
        View page = null;
        for (int i = 0; i < pager().getChildCount(); i++) {
            if (pager().getChildAt(i).getLeft() == pager().getScrollX()) {
                page = pager().getChildAt(i);
            }
        }
        // The first tap hides the option bar and the toolbar, and the second shows them again.
        // settle waits for each change because it is not immediate.
        page.performClick();
        settle(() -> preview.optionLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, preview.toolbar.getVisibility());
        page.performClick();
        settle(() -> preview.optionLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, preview.toolbar.getVisibility());
    }

    @Test
    public void deleteRemovesFileAndPage() {
        preview.findViewById(R.id.durec_picture_delete).performClick();
        // Delete first asks for confirmation in a WindowDialog, and its positive button confirms.
        PictureFiles.window(WindowDialog.class).findViewById(R.id.pos_btn).performClick();
        // The page count drops from 3 to 2. Only b's file is removed, the preview moves on to c,
        // and it stays open because pages remain.
        settle(() -> pager().getAdapter().getCount() == 2);

        assertFalse(new File(paths.get(1)).exists());
        assertTrue(new File(paths.get(0)).exists());
        assertEquals("c", title());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void shareOffersResolversAndEditOpensEditor() {
        // Registers one app that takes shared images, so the share list must show exactly one
        // entry.
        PictureFiles.imageShareTarget();
        preview.findViewById(R.id.durec_picture_share).performClick();
        WindowDialog share = PictureFiles.window(WindowDialog.class);
        assertNotNull(share);
        assertEquals(1, ((RecyclerView) share.findViewById(R.id.durec_share_list_recycle_view)).getAdapter().getItemCount());
        share.dismiss();

        preview.findViewById(R.id.durec_picture_edit).performClick();
        Intent editor = shadowOf(preview).getNextStartedActivity();
        assertEquals(PictureEditActivity.class.getName(), editor.getComponent().getClassName());
        // Edit from the preview sends function 0 with the current page's path, b, and then closes
        // the preview.
        assertEquals(0, editor.getIntExtra("function", -1));
        assertEquals(paths.get(1), editor.getStringExtra("path"));
        assertTrue(preview.isFinishing());
    }
}
