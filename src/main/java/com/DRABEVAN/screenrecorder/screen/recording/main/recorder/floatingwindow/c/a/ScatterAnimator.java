/*
 * Animates menu items scattering out from a center point and gathering back. show and hide each
 * build one ObjectAnimator per item, play them together in an AnimatorSet, and attach an expand or
 * collapse listener that calls resetViews and notifies the callback when the set ends. The list
 * from the latest show or hide is kept so that resetViews reaches the same views.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu.SubActionItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ScatterAnimator extends FloatingAnimator {
    Collection<Animator> animators;

    private List items;

    public ScatterAnimator() {
        animators = new HashSet<>();
    }

    @Override
    public void show(Point center, List items) {
        this.items = items;
        // Clearing the set first stops animators from an earlier show or hide from being replayed
        // in the new set.
        animators.clear();
        // Each item starts invisible at zero scale, then moves by its offset from the center,
        // spins 720 degrees (two turns), and grows and fades in.
        for (int i = 0; i < items.size(); i++) {
            ((SubActionItem) items.get(i)).itemView.setScaleX(0);
            ((SubActionItem) items.get(i)).itemView.setScaleY(0);
            ((SubActionItem) items.get(i)).itemView.setAlpha(0);
            // Offset example: posX 300, center.x 500 and itemWidth 100 give 300 - 500 + 50 = -150,
            // so the view moves 150 to the left.
            PropertyValuesHolder x =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, ((SubActionItem) items.get(i)).posX - center.x + ((SubActionItem) items.get(i)).itemWidth / 2);
            PropertyValuesHolder y =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ((SubActionItem) items.get(i)).posY - center.y + ((SubActionItem) items.get(i)).itemHeight / 2);
            PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, 720f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1);

            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(((SubActionItem) items.get(i)).itemView, x, y, rotate, scaleX, scaleY, alpha);
            oa.setDuration(300);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            // Delays run in reverse index order: with four items, index 0 waits 120 ms and index 3
            // only 30 ms, so the last item leads.
            oa.setStartDelay((items.size() - i) * 30);
            animators.add(oa);
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new ExpandAnimatorListener(this));
        set.start();
    }

    @Override
    public void hide(Point center, List items) {
        this.items = items;
        animators.clear();
        for (int i = 0; i < items.size(); i++) {
            // The targets are the negated show offsets, while rotation goes to -720 degrees and
            // scale and alpha go to zero.
            PropertyValuesHolder x =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(((SubActionItem) items.get(i)).posX - center.x + ((SubActionItem) items.get(i)).itemWidth / 2));
            PropertyValuesHolder y =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -(((SubActionItem) items.get(i)).posY - center.y + ((SubActionItem) items.get(i)).itemHeight / 2));
            PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, -720f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0);

            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(((SubActionItem) items.get(i)).itemView, x, y, rotate, scaleX, scaleY, alpha);
            oa.setDuration(300);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.setStartDelay((items.size() - i) * 30);
            animators.add(oa);
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new CollapseAnimatorListener(this));
        set.start();
    }

    @Override
    protected void resetViews() {
        View view;
        for (int i = 0; i < items.size(); i++) {
            view = ((SubActionItem) items.get(i)).itemView;
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
        }
    }
}
