/*
 * Pager adapter that serves a fixed, pre-built list of fragments by position, so the page count
 * and order are exactly those of the list HomeActivity passes in.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class HomePagerAdapter extends FragmentPagerAdapter {
    final HomeActivity activity;
    private List fragments;

    public HomePagerAdapter(HomeActivity homeActivity, FragmentManager fragmentManager, List list) {
        super(fragmentManager);
        this.activity = homeActivity;
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
