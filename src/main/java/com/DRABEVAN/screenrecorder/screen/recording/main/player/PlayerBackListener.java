/*
 * Closes the player activity when the back control is pressed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

class PlayerBackListener implements OnBackClickListener {
    final PlayerActivity activity;

    PlayerBackListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onBackClick() {
        // Goes through PlayerActivity.finish, so the player is released first.
        this.activity.finish();
    }
}
