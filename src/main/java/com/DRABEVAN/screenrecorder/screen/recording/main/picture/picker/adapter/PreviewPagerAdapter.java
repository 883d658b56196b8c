/*
 * Makes one ViewPager page per path in the caller's list, with the image fitted by Glide. The list
 * is read live, so callers change it and then notify the adapter.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One full-screen image page per path. Pages are always rebuilt on a change, so a removed path's
 * page goes away.
 */
public class PreviewPagerAdapter extends PagerAdapter {
    private final List<String> paths;
    /**
     * This can be swapped after pages exist; null makes page taps do nothing.
     */
    private View.OnClickListener clickListener;

    public PreviewPagerAdapter(List<String> paths, View.OnClickListener clickListener) {
        this.paths = paths;
        this.clickListener = clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.__picker_item_pager, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.__picker_page_image);
        Glide.with(container.getContext()).load(paths.get(position)).fitCenter()
                .error(R.drawable.__picker_ic_photo_black_48dp).into(imageView);
        // The page holds the adapter rather than the listener, so setClickListener also reaches
        // pages already made.
        page.setOnClickListener(new PageClickListener(this));
        // The page must be in the container before it is returned, as PagerAdapter requires.
        container.addView(page);
        return page;
    }

    /** Forwards a page tap to the current click listener, if any. */
    void onPageClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the match is by identity.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone on notifyDataSetChanged, so ViewPager destroys and
        // re-creates them all instead of keeping a removed path's page.
        return POSITION_NONE;
    }
}
