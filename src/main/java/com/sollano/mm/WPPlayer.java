package com.sollano.mm;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Full-screen player for a direct file link (an mp4, not HLS); otherwise as PlayerActivity.
 */
public class WPPlayer extends PlayerActivity {

    @Override
    MediaSource mediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }
}
