/*
 * Wires a RangeSeekBarContainer when run: it finds the seek bar, binds the three text views, then
 * registers the container's cursorListener on the seek bar. Each lookup is checked right after it
 * is made. A missing seek bar or text view throws IllegalStateException before the listener is
 * added.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

class ContainerSetupTask implements Runnable {

    final RangeSeekBarContainer container;

    ContainerSetupTask(RangeSeekBarContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.findSeekBar();
        if (container.seekBar == null) {
            throw new IllegalStateException("You should container a RangeSeekBar");
        }

        container.bindTextViews();
        if (container.leftText == null
                || container.centerText == null
                || container.rightText == null) {
            throw new IllegalStateException("You should container textview to display infos");
        }

        container.seekBar.addListener(container.cursorListener);
    }

}
