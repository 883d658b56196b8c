package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.FormatUtil;

/**
 * The controller overlay of BaseMediaPlayer (layout durec_media_controller): back, share, trim
 * and save buttons on top, play-pause, times and the seek bar below. Play-pause and the seek bar
 * report to a PlaybackControlListener; the top buttons go to one click listener, and a button
 * shows only once the host has a listener for it.
 */
public class MediaControllerView extends FrameLayout {
    private final ImageView playButton;
    private final TextView currentTimeView;
    private final TextView totalTimeView;
    private final SeekBar seekBar;
    private PlaybackState playState = PlaybackState.PAUSE;
    PlaybackControlListener controlListener;

    public MediaControllerView(Context context) {
        this(context, null);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.durec_media_controller, this, true);
        this.playButton = (ImageView) findViewById(R.id.durec_player_play);
        this.currentTimeView = (TextView) findViewById(R.id.durec_player_current_time);
        this.totalTimeView = (TextView) findViewById(R.id.durec_player_total_time);
        this.seekBar = (SeekBar) findViewById(R.id.durec_player_seekbar);
        this.playButton.setOnClickListener(new PlayButtonListener(this));
        this.seekBar.setOnSeekBarChangeListener(new ControllerSeekListener(this));
    }

    public void setControlListener(PlaybackControlListener listener) {
        this.controlListener = listener;
    }

    /** Listens to the back, share, trim and save buttons (ids durec_player_*). */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        findViewById(R.id.durec_player_back).setOnClickListener(listener);
        findViewById(R.id.durec_player_share).setOnClickListener(listener);
        findViewById(R.id.durec_player_trim).setOnClickListener(listener);
        findViewById(R.id.durec_player_save).setOnClickListener(listener);
    }

    public void setButtonVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMaxProgress(int max) {
        this.seekBar.setMax(Math.max(max, 0));
        this.totalTimeView.setText(FormatUtil.formatDuration(max));
    }

    public void updateTime(int current, int total) {
        this.currentTimeView.setText(FormatUtil.formatDuration(current));
        this.totalTimeView.setText(FormatUtil.formatDuration(total));
    }

    /** The position in ms and the buffered share of the whole in percent. */
    public void setProgress(int position, int bufferPercent) {
        this.seekBar.setProgress(position);
        this.seekBar.setSecondaryProgress(this.seekBar.getMax() * bufferPercent / 100);
    }

    /** PLAY while playing (the button offers pause), PAUSE or STOP otherwise (it offers play). */
    public void setPlayState(PlaybackState state) {
        this.playState = state;
        this.playButton.setImageResource(state == PlaybackState.PLAY
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public PlaybackState getPlayState() {
        return this.playState;
    }
}
