package com.sollano.mm;

import android.os.Bundle;

/**
 * The trailer full screen, opened by MovieDetailActivity when it turns to landscape while the
 * trailer plays. It plays "url" from "position", and when it closes it hands its position back to
 * the detail page's player, which seeks there once (seeked_MD).
 */
public class TrailerPlayerActivity extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume seeks to this position.
        position = extras.getLong("position");
    }

    @Override
    public void onDestroy() {
        // onPause has saved the position reached.
        MovieDetailActivity.positionRecent_MD = position;
        MovieDetailActivity.seeked_MD = 1;
        super.onDestroy();
    }
}
