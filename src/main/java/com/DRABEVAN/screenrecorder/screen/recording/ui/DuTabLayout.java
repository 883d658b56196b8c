/*
 * Tab layout that restyles each text view inside its tabs with a TypefaceManager typeface once it
 * is linked to a ViewPager. The restyle is posted and run by TabTypefaceApplier, which calls the
 * recursive applyTypeface on the layout itself.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.ui.font.TypefaceManager;

public class DuTabLayout extends TabLayout {

    public DuTabLayout(Context context) {
        super(context);
    }

    public DuTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // Posting puts the walk on this view's message queue, so it runs after setupWithViewPager
        // returns rather than inside it.
        super.setupWithViewPager(viewPager);
        // Defer applying the typeface to the tab views.
        post(new TabTypefaceApplier(this));
    }

    protected void applyTypeface(View view) {
        if (view == null) {
            return;
        }

        // Recurses depth-first through containers; only leaf TextViews change, and other leaf
        // views are skipped.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                applyTypeface(viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            Typeface typeface = TypefaceManager.getTypeface(getContext(), 2);
            TextView textView = (TextView) view;
            textView.setTypeface(typeface);
            // Clears fake bold on the paint, so the text is drawn in the chosen typeface without
            // synthetic bolding.
            textView.getPaint().setFakeBoldText(false);
        }
    }
}
