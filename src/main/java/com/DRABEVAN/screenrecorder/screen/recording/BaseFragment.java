/*
 * Base fragment that times how long each page is user-visible and reports the duration under the
 * subclass's page name. The timer is driven by setUserVisibleHint. On detach it also clears the
 * child fragment manager field inherited from Fragment.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    private long startTime = -1L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the base class's private field "D" through reflection.
        try {
            // If this field name does not exist in the support library in use, the wrapped
            // exception makes onDetach throw instead of continuing.
            Field fragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            fragmentManager.setAccessible(true);
            fragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public abstract String getPageName();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint reports the page name as the user id and starts the timer. A hidden hint
        // stops it.
        if (isVisibleToUser) {
            this.startTimer();
        } else {
            this.stopTimer();
        }

    }

    protected void startTimer() {
        EventReporter.getInstance().reportUserId(getPageName());
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Example: visible at 1000 ms and hidden at 4000 ms reports 3000. A second hidden hint reports
     * nothing because startTime is back at -1.
     */
    protected void stopTimer() {
        if (this.startTime != -1L) {
            long duration = System.currentTimeMillis() - this.startTime;
            EventReporter.getInstance().reportEventValue(getPageName(), "持续时间", duration);
            this.startTime = -1L;
        }

    }
}
