/*
 * Plays one local video in a VideoView created in code. The standard media controls are attached
 * before playback starts.
 */
package com.zenredex.dubai.activities.media;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video file named by the extra "Identifier".
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        setContentView(video);
        video.setVideoPath(getIntent().getStringExtra("Identifier"));
        // start() is asked for at once, and playback begins as soon as the path is prepared.
        video.start();
    }
}
