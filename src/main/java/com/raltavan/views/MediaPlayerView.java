/*
 * Wraps a VideoView for a screen that plays one url at a time. The back and full-screen buttons
 * only call the listener, and turning the screen is left to it. goOnPlay takes the reported
 * position back to resume once the view is rebuilt. pause and stop are meant for the owner's
 * lifecycle.
 */
package com.raltavan.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.raltavan.callback.OnMediaPlayerViewListener;

/**
 * Video player: a VideoView with the system playback controls and a bar with a back button and a
 * full-screen toggle. The toggle asks the listener to turn the screen (with the position reached,
 * so that play can go on there); back asks the listener to leave.
 */
public class MediaPlayerView extends FrameLayout {

    private final VideoView videoView;
    private OnMediaPlayerViewListener onMediaPlayerViewListener;

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // The system controller supplies the play, pause and seek controls.
        videoView.setMediaController(new MediaController(context));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(context);
        Button backButton = new Button(context);
        backButton.setText("返回");
        backButton.setOnClickListener(v -> {
            if (onMediaPlayerViewListener != null) {
                onMediaPlayerViewListener.onBack();
            }
        });
        Button screenButton = new Button(context);
        screenButton.setText("全屏");
        screenButton.setOnClickListener(v -> switchScreenDirection());
        bar.addView(backButton);
        bar.addView(screenButton);
        // Added after the video, so the bar is drawn on top of it in the top-start corner.
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    private void switchScreenDirection() {
        // Without a listener, the full-screen button does nothing.
        if (onMediaPlayerViewListener == null) {
            return;
        }
        // Asks for the opposite of the current orientation: portrait when the configuration is
        // landscape, and landscape otherwise, including an undefined orientation. The position is
        // sent in milliseconds.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        onMediaPlayerViewListener.onSwitchScreenDirection(
                landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                videoView.getCurrentPosition());
    }

    public void setOnMediaPlayerViewListener(OnMediaPlayerViewListener onMediaPlayerViewListener) {
        this.onMediaPlayerViewListener = onMediaPlayerViewListener;
    }

    public void play(String url) {
        // VideoView defers start until the stream is prepared, so start can follow setVideoURI at
        // once.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * Goes on playing from position (ms), after the screen was turned.
     */
    public void goOnPlay(int position) {
        // Seeking before start makes play go on from position instead of the beginning.
        videoView.seekTo(position);
        videoView.start();
    }

    public void pause() {
        // Calls pause only while the video plays; otherwise nothing happens.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void stop() {
        // Stops and releases the player; play has to be called again to show a video.
        videoView.stopPlayback();
    }
}
