/*
 * Handles swipes and taps on a HeadsUpWindow by writing the window's touch fields directly. A down
 * event stops the auto-dismiss, move events pick an axis and drag the card, and release either
 * opens the video as a tap or flings the card off or back.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
  final HeadsUpWindow owner;

  TouchListener(HeadsUpWindow window) {
    owner = window;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    owner.rawX = event.getRawX();
    owner.rawY = event.getRawY();
    // Every event goes to the tracker first, which also ensures a tracker exists before ACTION_UP
    // reads it.
    owner.trackVelocity(event);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Holding the card keeps it from hiding while touched.
        owner.cancelDismiss();
        owner.downX = event.getRawX();
        owner.downY = event.getRawY();
        owner.pointerId = event.getPointerId(0);
        break;
      case MotionEvent.ACTION_MOVE:
        switch (owner.swipeState) {
          case NONE:
            // Sideways travel over 20 pixels in either direction wins over upward travel; downward
            // travel leaves the state NONE.
            if (Math.abs(owner.rawX - owner.downX) > 20f) {
              owner.swipeState = SwipeDirection.HORIZONTAL;
            } else if (owner.downY - owner.rawY > 20f) {
              owner.swipeState = SwipeDirection.VERTICAL;
            }
            break;
          case HORIZONTAL:
            owner.moveTo((int) (owner.rawX - owner.downX));
            break;
          case VERTICAL:
            if (owner.downY - owner.rawY > 20f) {
              // Moving up more than 20 pixels from the down point hides the card at once.
              owner.resetSwipe();
            }
            break;
          default:
            break;
        }
        break;
      case MotionEvent.ACTION_UP:
        // Units of 1000 give pixels per second, capped at maxFlingVelocity.
        owner.velocityTracker.computeCurrentVelocity(1000, owner.maxFlingVelocity);
        int velocity = (int) owner.velocityTracker.getXVelocity(owner.pointerId);
        if (owner.swipeState == SwipeDirection.NONE) {
          // No axis chosen means a tap, handled like the watch button.
          owner.watchListener.onClick(owner.contentView);
          owner.resetSwipe();
        } else {
          // The fling speed pushes the release position outwards; beyond the screen width
          // the window is swiped off, otherwise it slides back into place.
          int targetX;
          if (owner.offsetX > 0) {
            targetX = owner.offsetX + Math.abs(velocity);
          } else {
            targetX = owner.offsetX - Math.abs(velocity);
          }
          // Example with maxOffset 1080: offsetX 300 and a speed of 900 give 1200, so the card
          // slides to 1090 and fades out; a speed of 500 gives 800 and it slides back to 0. Only
          // the speed counts; direction comes from the sign of offsetX, and 0 goes left.
          if (targetX <= -owner.maxOffset) {
            float fromAlpha = 1.0f - Math.abs(owner.offsetX) / owner.maxOffset;
            fromAlpha = fromAlpha >= 0 ? fromAlpha : 0;
            owner.animateSwipe(owner.offsetX, -(owner.maxOffset + 10f), fromAlpha, 0f);
          } else if (targetX <= owner.maxOffset) {
            float fromAlpha = 1.0f - Math.abs(owner.offsetX) / owner.maxOffset;
            fromAlpha = fromAlpha >= 0 ? fromAlpha : 0;
            owner.animateSwipe(owner.offsetX, 0, fromAlpha, 1f);
          } else {
            float fromAlpha = 1.0f - Math.abs(owner.offsetX) / owner.maxOffset;
            fromAlpha = fromAlpha >= 0 ? fromAlpha : 0;
            owner.animateSwipe(owner.offsetX, owner.maxOffset + 10f, fromAlpha, 0f);
          }
          // Reset for the next gesture; the animation has already taken the old offset.
          owner.offsetX = 0;
          owner.swipeState = SwipeDirection.NONE;
        }
        break;
    }
    return true;
  }
}
