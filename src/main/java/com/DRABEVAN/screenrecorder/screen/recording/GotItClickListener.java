/*
 * Got-it button handler: it ends the guide through WelcomeActivity, then records the end event
 * with the click mode.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.view.View;

class GotItClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    GotItClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.finishGuide();
        activity.trackGuideEnd(Constants.PARA_GUIDE_END_MODE_CLICK);
    }
}
