/*
 * Blinks the time text: each run flips visible, shows savedText or an empty string, and reposts
 * itself after 500 ms until the owner clears savedText.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.center;

class BlinkTask implements Runnable {
    boolean visible;
    final CenterFloatingWindow owner;
    BlinkTask(CenterFloatingWindow owner) {
        this.owner = owner;
        visible = false;
    }

    @Override
    public void run() {
        if (owner.savedText != null) {
            visible = !visible;
            owner.timeView.setText(visible ? owner.savedText : "");
            owner.contentView.postDelayed(this, 500);
        }
    }
}
