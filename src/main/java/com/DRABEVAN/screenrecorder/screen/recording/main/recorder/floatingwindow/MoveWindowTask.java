/*
 * Finishes an orientation relayout after RecorderCallback has made the center transparent. If the
 * center is still showing, it moves to the new point, fades back in over 200 ms, recomputes the
 * menu angles for the new edge, closes the menu and reapplies the little view.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class MoveWindowTask implements Runnable {
    final RecorderCallback owner;
    final int x;
    final int y;

    MoveWindowTask(RecorderCallback owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (owner.owner.centerView.isShowing()) {
            owner.owner.centerView.moveTo(x, y);
            owner.owner.centerView.getPropertyAnimator().alpha(1f)                    .setDuration(200L).start();
            owner.owner.updateMenuAngles();
            owner.owner.setMenuExpanded(false);

            if (owner.owner.centerView.isLittleViewShown()) {
                owner.owner.settleCenter();
            }

        }
    }
}
