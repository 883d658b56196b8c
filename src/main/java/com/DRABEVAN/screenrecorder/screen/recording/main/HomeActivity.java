/*
 * Hosts the home screen: a ViewPager of four fragments (videos, pictures, tools, settings) tied to
 * a tab bar, with an icon set for each position. The page to show comes from three places. One is
 * the launching intent's "tab" int extra. Another is onNewIntent, when launchTab reopens the
 * existing instance. The last is a local broadcast's "key_tab" extra, which HomeTabReceiver
 * applies through the shared pager field. The receiver is registered at the end of onCreate and
 * unregistered in onDestroy. onActivityResult turns photo-picker results into edit, composition or
 * video-trim screens, chosen by request code.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureCompositionActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureEditActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureListFragment;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ToolsFragment;
import com.DRABEVAN.screenrecorder.screen.recording.main.settings.SettingsFragment;
import com.DRABEVAN.screenrecorder.screen.recording.main.videos.VideoListFragment;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.DuTabLayout;
import com.name.pac.Fin;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    /**
     * Package-private so HomeTabReceiver can switch pages; it stays null until initPager runs, and
     * both selectTab and the receiver check for that.
     */
    ViewPager pager;
    /**
     * One instance is created with the activity and used for both registering and unregistering,
     * which LocalBroadcastManager needs to match them up.
     */
    private BroadcastReceiver tabReceiver = new HomeTabReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Fin.bit(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_home_layout);
        // Must run before selectTab, because selectTab does nothing while pager is null.
        initPager();
        // The "tab" extra is applied twice on create. initPager sets it unchecked, then
        // this call forces anything but 0 or 3 back to 0. For example, tab=2 ends on tab 0.
        selectTab(getIntent());
        checkActivityAlias();
    }

    /**
     * Subscribes tabReceiver to the change_home_tab action through LocalBroadcastManager, so only
     * broadcasts sent in-process through the same manager reach it.
     */
    private void checkActivityAlias() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DRABEVAN.screenrecorder.screen.recording.action.change_home_tab");
        LocalBroadcastManager.getInstance(this).registerReceiver(tabReceiver, filter);
    }

    /**
     * Applies an intent's "tab" extra, with a missing extra read as 0; it is called from both
     * onCreate and onNewIntent.
     */
    private void selectTab(Intent intent) {
        if (intent != null && pager != null) {
            int index = intent.getIntExtra("tab", 0);
            // Only the first and the last tab can be chosen this way
            if (index != 0 && index != 3) {
                index = 0;
            }
            pager.setCurrentItem(index);
        }
    }

    /**
     * Builds all four fragments up front and hands them to the adapter. The list order must match
     * the icon indices 0 to 3 set below, since the tab bar mirrors the adapter's pages by
     * position.
     */
    private void initPager() {
        pager = (ViewPager) findViewById(R.id.durec_view_pager);
        DuTabLayout tabLayout = (DuTabLayout) findViewById(R.id.durec_home_tab_bar);
        List fragments = new ArrayList();
        fragments.add(Fragment.instantiate(this, VideoListFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, PictureListFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ToolsFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, SettingsFragment.class.getName()));
        pager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager(), fragments));
        // Must follow setAdapter so the tab bar has the adapter's pages to mirror before the icons
        // are set.
        tabLayout.setupWithViewPager(pager);
        tabLayout.getTabAt(0).setIcon(R.drawable.durec_local_video_icon_selector);
        tabLayout.getTabAt(1).setIcon(R.drawable.durec_picture_list_icon_selector);
        tabLayout.getTabAt(2).setIcon(R.drawable.durec_picture_tools_icon_selector);
        tabLayout.getTabAt(3).setIcon(R.drawable.durec_setting_btn_selector);
        Intent intent = getIntent();
        if (intent != null) {
            int index = intent.getIntExtra("tab", 0);
            pager.setCurrentItem(index);
        }
    }

    @Override
    public String getActivityAlias() {
        return "HomeActivity";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    /**
     * Opens HomeActivity on a given tab from any context. CLEAR_TOP together with SINGLE_TOP
     * brings an existing instance forward and delivers the intent to onNewIntent instead of
     * creating a new one. NEW_TASK allows a caller that is not an activity.
     */
    public static void launchTab(Context context, int index) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab", index);
        try {
            // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and replaces
            // its extras, so each send carries the latest index. A cancelled intent is only
            // logged.
            PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in checkActivityAlias; without it the receiver would keep a
        // reference to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act. Each case reads the SELECTED_PHOTOS string list and returns
        // quietly when the data or the list is null or empty.
        if (resultCode == RESULT_OK) {
            Intent intent;
            ArrayList<String> photos;
            switch (requestCode) {
                case 0:
                case 1:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null && photos.size() > 0) {
                            // Request code 0 maps to function 1 and code 1 to function 2. For
                            // example, a pick with code 1 opens PictureEditActivity with
                            // function=2 and the first photo's path; any further photos are
                            // ignored.
                            int function = 0;
                            if (requestCode == 0) {
                                function = 1;
                            } else if (requestCode == 1) {
                                function = 2;
                            }
                            intent = new Intent(this, PictureEditActivity.class);
                            intent.putExtra("function", function);
                            intent.putExtra("path", photos.get(0));
                            startActivity(intent);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                case 2:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null && photos.size() > 0) {
                            // Code 2 passes the whole selection, not just the first photo.
                            PictureCompositionActivity.start(this, photos, null);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                case 3:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null && photos.size() > 0) {
                            // Code 3 trims only the first selected item, then logs the trim-entry
                            // event.
                            VideoActions.cutVideo(this, photos.get(0));
                            EventReporter.getInstance().reportEvent("local_details", "trim_enter", "tool");
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
