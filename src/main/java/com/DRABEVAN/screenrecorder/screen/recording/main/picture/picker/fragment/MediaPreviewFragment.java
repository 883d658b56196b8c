package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.MediaPreviewActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.PreviewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable full-screen pages over a list of image paths. A tap on a page goes to the toggle
 * click listener; each page change, and each change of the list, retitles the preview screen.
 */
public class MediaPreviewFragment extends Fragment {
    private static final String ARG_PATHS = "PATHS";
    private static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";

    private ArrayList<String> paths = new ArrayList<>();
    private int currentItem = 0;
    private ViewPager pager;
    private PreviewPagerAdapter pagerAdapter;
    private View.OnClickListener toggleClickListener;

    public static MediaPreviewFragment newInstance(ArrayList<String> paths, int currentItem) {
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_CURRENT_ITEM, currentItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> list = args.getStringArrayList(ARG_PATHS);
            if (list != null) {
                paths = list;
            }
            currentItem = args.getInt(ARG_CURRENT_ITEM, 0);
        }
        pagerAdapter = new PreviewPagerAdapter(paths, toggleClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.__picker_fragment_preview, container, false);
        pager = (ViewPager) root.findViewById(R.id.__picker_pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentItem);
        pager.addOnPageChangeListener(new PageTitleListener(this));
        pagerAdapter.registerDataSetObserver(new PathsChangedObserver(this));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
    }

    /** Retitles the hosting preview screen after the shown path. */
    void updateTitle() {
        if (getActivity() instanceof MediaPreviewActivity) {
            ((MediaPreviewActivity) getActivity()).checkActivityAlias();
        }
    }

    /** A page tap calls listener; null detaches it. */
    public void setToggleClickListener(View.OnClickListener listener) {
        this.toggleClickListener = listener;
        if (pagerAdapter != null) {
            pagerAdapter.setClickListener(listener);
        }
    }

    public int getCurrentIndex() {
        return pager != null ? pager.getCurrentItem() : currentItem;
    }

    /** The live path list: removing from it and notifying the pager drops a page. */
    public List<String> getPaths() {
        return paths;
    }

    public ViewPager getPager() {
        return pager;
    }

    public boolean isPreviewVisible() {
        return isVisible();
    }

    /** Fades the pages out, then runs endAction. */
    public void runOnHide(Runnable endAction) {
        getView().animate().alpha(0f).setDuration(200).withEndAction(endAction).start();
    }
}
