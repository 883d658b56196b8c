package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.MediaPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpShotTest {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        PictureFiles.mediaStore();
        PictureFiles.screenshot("a.jpg", 1); PictureFiles.screenshot("b.jpg", 2); PictureFiles.edited("c.jpg", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.durec_view_pager)).setCurrentItem(1);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(10); }
        shot(home.getWindow().getDecorView(), "pic_list");
        ((ViewPager) home.findViewById(R.id.durec_view_pager)).setCurrentItem(2);
        end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(10); }
        shot(home.getWindow().getDecorView(), "tools");
        com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.PickerFactory.create().setPhotoCount(10).setPreviewEnabled(false).start(home, 2);
        MediaPickerActivity p = Robolectric.buildActivity(MediaPickerActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(10); }
        shot(p.getWindow().getDecorView(), "picker");
    }
}
