/*
 * Runnable that moves a CountdownWindow on by one step per second. It decrements the shared count,
 * then either starts the fade-out and reposts itself, or dismisses the window.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown;

class CountdownTicker implements Runnable {

    final CountdownWindow countdownWindow;

    CountdownTicker(CountdownWindow countdownWindow) {
        this.countdownWindow = countdownWindow;
    }

    @Override
    public void run() {
        // If the window was dismissed meanwhile, a stale post does nothing. At count 1 the
        // decrement reaches 0 and dismiss runs instead of another fade.
        if (countdownWindow.showing) {
            countdownWindow.countdown--;

            // continue or finish
            if (countdownWindow.countdown > 0) {
                countdownWindow.fadeOut();
                countdownWindow.postDelayed(this,1000);
            } else {
                countdownWindow.dismiss();
            }
        }
    }

}
