/*
 * RelativeLayout that pairs a RangeSeekBar child with three TextViews. The constructor creates a
 * RangeSeekBarTextUpdater as cursorListener and posts a ContainerSetupTask to the view's queue, so
 * that setup runs after construction. findSeekBar and bindTextViews fill the seekBar and text
 * fields. Two static helpers turn milliseconds into display text.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

public class RangeSeekBarContainer extends RelativeLayout {
    RangeSeekBarListener cursorListener;
    TextView leftText;
    TextView centerText;
    TextView rightText;
    long startTime;
    long endTime;
    RangeSeekBar seekBar;

    public RangeSeekBarContainer(Context context) {
        this(context, null);
    }

    public RangeSeekBarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cursorListener = new RangeSeekBarTextUpdater(this);
        this.post(new ContainerSetupTask(this));
    }

    /**
     * Only direct children are checked and the first RangeSeekBar wins; with none, seekBar stays
     * null.
     */
    final void findSeekBar() {
        int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child instanceof RangeSeekBar) {
                this.seekBar = (RangeSeekBar) child;
                break;
            }
        }

    }

    /**
     * findViewById searches the whole subtree; an id that is not present leaves its field null.
     */
    final void bindTextViews() {
        this.leftText = (TextView) this.findViewById(R.id.rangebar_container_lefttext);
        this.centerText = (TextView) this.findViewById(R.id.rangebar_container_centertext);
        this.rightText = (TextView) this.findViewById(R.id.rangebar_container_righttext);
    }

    // Hours are only shown when the total length exceeds one hour; 99 ms is added before splitting.
    public static String formatTimeCentis(long timeMillis, long totalMillis) {
        timeMillis += 99L;
        boolean showHours = totalMillis + 99L > 3600000L;
        // The 99 ms added above rounds up to the shown tenth. For example, 65432 becomes 65531 and
        // is shown as 1:05.5; the digit after the point is tenths of a second.
        int hours = (int) (timeMillis / 3600000L);
        int minutes = (int) (timeMillis / '\uea60') % 60;
        int seconds = (int) (timeMillis / 1000L) % 60;
        int centis = (int) (timeMillis / 100L) % 10;
        StringBuilder sb = new StringBuilder();
        if (showHours) {
            sb.append(hours).append(':');
            if (minutes < 10) {
                sb.append(0);
            }
        }

        sb.append(minutes).append(':');
        if (seconds < 10) {
            sb.append(0);
        }

        sb.append(seconds).append('.').append(centis);
        return sb.toString();
    }

    /**
     * Leading zero units are dropped and nothing is rounded. For example, 3723000 gives 1h2m3s,
     * 63000 gives 1m3s and 5000 gives 5s, while 3600000 gives 1h0m0s.
     */
    public static String formatDuration(long timeMillis) {
        int hours = (int) (timeMillis / 3600000L);
        int minutes = (int) (timeMillis / '\uea60') % 60;
        int seconds = (int) (timeMillis / 1000L) % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append('h');
        }

        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append('m');
        }

        sb.append(seconds).append('s');
        return sb.toString();
    }
}
