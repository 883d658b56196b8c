package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.support.v7.widget.RecyclerView.AdapterDataObserver;

class RecyclerScrollWatcher extends ei {
    final CutActivity activity;

    RecyclerScrollWatcher(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(int positionStart, int itemCount) {
        super.c(positionStart, itemCount);
        int currentItemCount = activity.snippetView.getAdapter().a();
        activity.updateButtons(currentItemCount);
    }

    @Override
    public void b(int positionStart, int itemCount) {
        super.b(positionStart, itemCount);
        int currentItemCount = activity.snippetView.getAdapter().a();
        activity.updateButtons(currentItemCount);
    }
}
