/*
 * Horizontal RecyclerView that lists snippets, each an int start and end pair held in snippets and
 * shown through SnippetAdapter. An ItemTouchHelper driven by SnippetTouchCallback is attached at
 * construction. Bitmaps keyed by frame time live in an LruCache of eight entries, created on the
 * first store and reached through the two static access$ methods. getDuration sums the snippet
 * lengths.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.AdapterDataObserver;
import android.util.AttributeSet;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.LruCache;
import android.util.Pair;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public class SnippetVideosView extends RecyclerView  {
    List snippets;
    SnippetAdapter adapter;
    LayoutInflater inflater;
    LinearLayoutManager layoutManager;
    /**
     * Stays null until the first bitmap is stored, so lookups before that return null.
     */
    private LruCache bitmapCache;
    /**
     * Field initializers run before the constructor body, so this helper exists by the time
     * initView attaches it.
     */
    private android.support.v7.widget.helper.ItemTouchHelper.Callback touchCallback = new SnippetTouchCallback(this);
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(this.touchCallback);
    VideoFrameSource snippetListener;

    static Bitmap access$6300(SnippetVideosView view, long frameTime) {
        return view.getCachedBitmap(frameTime);
    }

    static void access$6800(SnippetVideosView view, long frameTime, Bitmap bitmap) {
        view.cacheBitmap(frameTime, bitmap);
    }

    public SnippetVideosView(Context context) {
        this(context, null);
    }

    public SnippetVideosView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnippetVideosView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.snippets = new ArrayList();
        this.initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(this.getContext().getApplicationContext());
        layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.setLayoutManager(layoutManager);
        this.adapter = new SnippetAdapter(this);
        this.setAdapter(this.adapter);
        this.itemTouchHelper.attachToRecyclerView(this);
    }

    private void ensureCache() {
        if(this.bitmapCache == null) {
            // With the default sizeOf each entry counts as 1, so at most eight bitmaps are kept
            // and the least recently used is evicted.
            this.bitmapCache = new LruCache(8);
        }

    }

    private Bitmap getCachedBitmap(long frameTime) {
        // Keys are boxed Long frame times; a miss or a cache not yet created both give null.
        return this.bitmapCache == null ? null : (Bitmap) this.bitmapCache.get(Long.valueOf(frameTime));
    }

    private void cacheBitmap(long frameTime, Bitmap bitmap) {
        // Null bitmaps are skipped, since LruCache.put rejects null values.
        if(bitmap != null) {
            this.ensureCache();
            this.bitmapCache.put(Long.valueOf(frameTime), bitmap);
        }
    }

    public void setSnippetProxy(VideoFrameSource viewProxy) {
        this.snippetListener = viewProxy;
    }

    /**
     * Returns a new list of the same Snippet objects in order. Changing the list leaves snippets
     * untouched, but the elements are shared.
     */
    public ArrayList getSnippetsStartEndTime() {
        ArrayList list = new ArrayList();
        for (Snippet snippet : (List<Snippet>) this.snippets) {
            list.add(snippet);
        }
        return list;
    }

    /**
     * Throws IllegalStateException when the adapter is null; initView sets it during construction.
     */
    public void registerAdapterObserver(AdapterDataObserver observer) {
        if(this.adapter == null) {
            throw new IllegalStateException("You should add adapter first");
        } else {
            this.adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * Sums end minus start over every snippet, and is 0 for an empty list. For example, (0, 5000)
     * and (8000, 10000) give 7000.
     */
    public long getDuration() {
        long totalTime = 0L;

        for (Snippet snippet : (List<Snippet>) this.snippets) {
            totalTime = snippet.getDuration() + totalTime;
        }

        return totalTime;
    }

    /**
     * Empties the cache but keeps the LruCache object, so later stores reuse it.
     */
    public void releaseCache() {
        if(this.bitmapCache != null) {
            this.bitmapCache.evictAll();
        }

    }

    /**
     * first holds the start and second the end. writeToParcel writes start then end as two ints,
     * so reading must follow that order.
     */
    public static class Snippet extends Pair<Integer, Integer> implements Parcelable {
        public static final Parcelable.Creator CREATOR = new SnippetCreator();

        public Snippet(int start, int top) {
            super(start, top);
        }

        /**
         * Returns this same object typed as a raw Pair; no copy is made.
         */
        public Pair asPair() {
            return this;
        }

        public long getDuration() {
            // Subtracts in int after unboxing, then widens to long; an end before the start gives
            // a negative length.
            return ((Integer)this.second - (Integer)this.first);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(((Integer)this.first).intValue());
            dest.writeInt((Integer) second);
        }
    }

}
