/*
 * Tools page with four entry buttons: stitch pictures, blur (mosaic), crop, and trim video. A
 * click opens a media picker set up for that tool with its own request code and reports an
 * analytics event. The clicked tool is also stored in adClick as 113 to 116, so onAdClosed can
 * repeat the same launch and report when an interstitial closes. The root view is inflated once
 * and reused when the fragment's view is recreated.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.BaseFragment;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ad.AppConfig;
import com.DRABEVAN.screenrecorder.screen.recording.ad.InterstitialAdManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.PickerFactory;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

public class ToolsFragment extends BaseFragment implements View.OnClickListener,
        InterstitialAdManager.OnAdInterstitialListener {

    private View rootView;
    private View stitchButton;
    private View blurButton;
    private View cropButton;
    private View cutButton;
    /**
     * Last tool clicked: 113 stitch, 114 blur, 115 crop, 116 cut. It stays 0 until a click, and at
     * 0 onAdClosed does nothing.
     */
    private int adClick;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so initViews and the listener wiring run only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.durec_picture_tools, null);
            initViews();
        }
        // A cached view may still be attached to the old container, and a view that has a parent
        // cannot be added to another one, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        stitchButton = rootView.findViewById(R.id.durec_stitch_picture);
        stitchButton.setOnClickListener(this);
        blurButton = rootView.findViewById(R.id.durec_blur_picture);
        blurButton.setOnClickListener(this);
        cropButton = rootView.findViewById(R.id.durec_crop_picture);
        cropButton.setOnClickListener(this);
        cutButton = rootView.findViewById(R.id.durec_cut_video);
        cutButton.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "编辑工具页面";
    }

    @Override
    public void onAdClosed() {
        // Each case repeats the launch and the event of the matching onClick branch.
        switch (adClick) {
            case 113:
                launchStitchPicker();
                trackStitchEvent();
                break;
            case 114:
                launchEditPicker(1);
                trackMosaicEvent();
                break;
            case 115:
                launchEditPicker(2);
                trackCropEvent();
                break;
            case 116:
                launchCutPicker();
                trackTrimEvent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        AppConfig.getInstance(v.getContext());
        // Buttons are matched by identity against the fields set in initViews; any other view is
        // ignored and adClick is left unchanged.
        if (v == stitchButton) {
            adClick = 113;
            launchStitchPicker();
            trackStitchEvent();
        } else if (v == blurButton) {
            adClick = 114;
            launchEditPicker(1);
            trackMosaicEvent();
        } else if (v == cropButton) {
            adClick = 115;
            launchEditPicker(2);
            trackCropEvent();
        } else if (v == cutButton) {
            adClick = 116;
            launchCutPicker();
            trackTrimEvent();
        }
    }

    private void launchStitchPicker() {
        // Stitching allows up to 10 photos, with no camera, GIFs or preview, and returns under
        // request code 2.
        PickerFactory.create().setShowCamera(false).setPhotoCount(10).setShowGif(false).setPreviewEnabled(false).start(getContext(), 2);
    }

    private void launchEditPicker(int call) {
        // Maps the tool to a request code: 1 (blur) gives 0, 2 (crop) gives 1, and any other value
        // stays 0, the same as blur. Either way a single photo is picked.
        int requestCode = 0;
        switch (call) {
            case 1:
                requestCode = 0;
                break;
            case 2:
                requestCode = 1;
                break;
            default:
                break;
        }
        PickerFactory.create().setShowCamera(false).setPhotoCount(1).setShowGif(false).setPreviewEnabled(false).start(getContext(), requestCode);
    }

    private void launchCutPicker() {
        // Video pick with photoCount 0, returning under request code 3.
        PickerFactory.create().setShowCamera(false).setPhotoCount(0).setPickVideo(true).setPreviewEnabled(false).start(getContext(), 3);
    }

    /**
     * Each track method reports one fixed event through the EventReporter singleton; the mosaic
     * and crop events pass null as the third argument.
     */
    private void trackStitchEvent() {
        EventReporter reporter = EventReporter.getInstance();
        reporter.reportEvent("local_images", "stitch_image", "tool");
    }

    private void trackMosaicEvent() {
        EventReporter reporter = EventReporter.getInstance();
        reporter.reportEvent("image_edit", "mosaics_image", null);
    }

    private void trackCropEvent() {
        EventReporter reporter = EventReporter.getInstance();
        reporter.reportEvent("image_edit", "crop_image", null);
    }

    private void trackTrimEvent() {
        EventReporter reporter = EventReporter.getInstance();
        reporter.reportEvent("local_details", "trim_enter", "tool");
    }

}
