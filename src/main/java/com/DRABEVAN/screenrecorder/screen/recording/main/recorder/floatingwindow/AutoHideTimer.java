/*
 * Polls the floating window's state once a second and fades or restores the center view after
 * periods with no action. A TimerHandler on the constructing thread's looper calls checkState on
 * each tick and schedules the next tick. checkState reads the state from computeState and compares
 * the time since lastActionTime with a 5 s or 3 s limit. The constructor starts polling at once,
 * and stop() ends it by removing the queued tick.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;

class AutoHideTimer {

    private Handler timerHandler;
    private long lastActionTime = -1;

    final FloatingWindowManager manager;
    AutoHideTimer(FloatingWindowManager windowMgr) {
        manager = windowMgr;
        // Looper.myLooper() ties the ticks to the thread that builds this object, so that thread
        // needs a Looper.
        timerHandler = new TimerHandler(this, Looper.myLooper(), manager);
        start();
    }

    void start() {
        setControlsAlpha(false);

        lastActionTime = System.currentTimeMillis();
        // Removing queued ticks first keeps a repeated start() from running two polling loops side
        // by side.
        timerHandler.removeMessages(1);
        timerHandler.sendEmptyMessageDelayed(1, 1000);

        lastActionTime = System.currentTimeMillis();
        setControlsAlpha(false);
    }

    void stop() {
        timerHandler.removeMessages(1);
    }

    final void checkState() {
        // When the menu is open and 5 s pass with no action, the menu closes and the view fades to
        // half alpha. The clock is then reset, so the next check waits another 5 s.
        if (computeState() == 0) {
            if (isTimeout(5000)) {
                manager.circleMenu.close(true);
                setControlsAlpha(true);
                lastActionTime = System.currentTimeMillis();
            }
        } else if (computeState() == 1) {
            if (isTimeout(5000)) {
                setControlsAlpha(true);
                lastActionTime = System.currentTimeMillis();
            }
        } else if ((manager.recordService == null || manager.recordService.isPaused())) {
            if (computeState() == 2 && isTimeout(3000)) {
                setControlsAlpha(false);
                manager.settleCenter();
                lastActionTime = System.currentTimeMillis();
            }
        }
    }

    // 0: menu collapsed, 2: center view faded to half alpha, 3/4: center view hidden with/without open menu, 1: otherwise
    private int computeState() {
        int state = 1;

        if (manager.circleMenu.isOpened()) {
            state = 0;
        } else if (!manager.centerView.isShowing()) {
            state = isMenuVisible() ? 3 : 4;
        } else if (manager.centerView.getWindowAlpha() != 1.0F && manager.centerView.getWindowAlpha() == 0.5F) {
            state = 2;
        }

        return state;
    }

    private boolean isMenuVisible() {
        return manager.centerView.isLittleViewShown();
    }

    /**
     * true starts a 300 ms animation of the center view down to half alpha; false sets full alpha
     * at once, without animation.
     */
    void setControlsAlpha(boolean alpha) {
        if (alpha) {
            manager.centerView.getPropertyAnimator().alpha(0.5f).setDuration(300).start();
        } else {
            manager.centerView.setWindowAlpha(1.0f);
        }
    }

    private boolean isTimeout(long timeout) {
        // The test is strict: exactly timeout milliseconds since the last action is not yet a
        // timeout.
        return System.currentTimeMillis() - lastActionTime > timeout;
    }
}
