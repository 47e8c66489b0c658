/*
 * Plays the "url" extra in a VideoView fitted with a MediaController for play, pause and seeking,
 * and starts playback as soon as the activity is created.
 */
package com.sollano.mm;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Player 2, the standard and compatible one: plays the "url" extra with Android's own VideoView.
 */
public class live2 extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live2);
        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Ties the controller's bar to the video view so the bar is shown over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
