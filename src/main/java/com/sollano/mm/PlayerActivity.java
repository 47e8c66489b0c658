/*
 * Plays an HLS stream full screen from the "url" extra of the starting intent. onCreate hides the
 * system bars, builds an ExoPlayer with adaptive track selection, and hands the stream to
 * initPlayer. initPlayer prepares it through an HTTP source that uses the "userAgent" extra and a
 * long read timeout. A player listener starts an eight-second countdown when playback is paused,
 * and retries the stream once after an error. The lifecycle callbacks share the position field:
 * onPause and onStop save it and pause, onResume seeks back and plays, and onDestroy releases the
 * player.
 */
package com.sollano.mm;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.InterstitialAd;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and checked again in onWindowFocusChanged; the immersive flags are
     * applied only on KitKat and later.
     */
    private int currentApiVersion;
    ExoPlayer player;
    PlayerView playerView;
    Bundle extras;
    /**
     * Playback position in milliseconds, saved by onPause and onStop and restored by onResume. It
     * starts at 0, so the onResume that follows onCreate seeks to the start.
     */
    long position;

    /**
     * True while a new countdown may start. countDownBtn sets it false on its ticks and back to
     * true when the eight seconds end.
     */
    Boolean isplayCheck=true;
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_player);

        currentApiVersion = Build.VERSION.SDK_INT;

        if(currentApiVersion >= Build.VERSION_CODES.KITKAT){
            // With IMMERSIVE_STICKY, a swipe shows the bars briefly without clearing these flags.
            // The listener below reapplies the flags whenever the fullscreen bit is cleared
            // anyway.
            getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Example: a visibility value without SYSTEM_UI_FLAG_FULLSCREEN means the
                    // status bar is showing, so the full flag set is written back. With the bit
                    // set, nothing is done.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | SYSTEM_UI_FLAG_FULLSCREEN
                                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }

        // Both the url and the user agent lookup read these extras; an intent without extras fails
        // at the url lookup below.
        extras=getIntent().getExtras();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The adaptive factory lets the track selector switch between the stream's renditions as
        // the bandwidth meter's estimate changes.
        ExoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();


        player= new SimpleExoPlayer.Builder(getApplicationContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();

        playerView=findViewById(R.id.video_view);

        initPlayer(playerView,Uri.parse(extras.getString("url")));
    }


    private void initPlayer(PlayerView playerView, Uri uri) {
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // Util.getUserAgent joins the given name with the app version and device details; here the
        // name comes from the "userAgent" extra.
        String userAgent = Util.getUserAgent(getApplicationContext(),extras.getString("userAgent"));
        // The arguments are the user agent, no transfer listener, the default connect timeout, a
        // read timeout of 1800000 ms (30 minutes), and true to follow redirects between http and
        // https.
        DefaultHttpDataSourceFactory httpDataSourceFactory=new DefaultHttpDataSourceFactory(userAgent,null,DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,1800000,true);
        final MediaSource mediaSource=mediaSource(httpDataSourceFactory,uri);


        // Set before preparing, so playback starts as soon as enough is buffered, without a
        // separate play call.
        player.setPlayWhenReady(true);//play video on front
        player.prepare(mediaSource);
        player.prepare(mediaSource,true,false);


        // Attaching the view provides the video surface and the standard playback controls.
        playerView.setPlayer(player);

       player.addListener(new Player.EventListener() {
           /** Set by a retry after an error; cleared once the source is ready again. */
           boolean retried;

           public void onTimelineChanged(Timeline timeline, @Nullable Object manifest) {

           }

           @Override
           public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

           }

           @Override
           public void onLoadingChanged(boolean isLoading) {

           }

           @Override
           public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
               // playWhenReady is false after a pause from the controls, onPause or onStop, and
               // every state change reported while paused passes this point. isplayCheck keeps a
               // second timer from starting while one is counting.
               if (!playWhenReady) {
                   if (isplayCheck) {
                       countDownBtn();
                   }

               }
               // Reaching READY again clears retried, so the next error gets one more retry.
               // Example: error, retry, ready, then another error retries again; error, retry,
               // then another error leaves the stream stopped.
               if (playbackState == Player.STATE_READY) {
                   retried = false;
               }
           }

           @Override
           public void onPlayerError(ExoPlaybackException error) {

               // Every playback error shows a toast; the first since the source was last ready
               // re-prepares it, and a stream that fails again is left stopped.
               Toast.makeText(getApplicationContext(), "Bad Signal ..", Toast.LENGTH_SHORT).show();
               if (!retried) {
                   retried = true;
                   player.retry();
               }
           }

       });
    }

    /**
     * The source for the url: HLS here, a file in WPPlayer.
     */
    MediaSource mediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        // The factory loads the playlist and its segments through the given data source factory,
        // so those requests carry the user agent and timeouts set in initPlayer.
        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Saves the position and pauses. onPause always runs first and does the same thing, so this
     * repeats it with the same values. Errors are ignored, so a player problem cannot stop the
     * activity from stopping.
     */
    @Override
    public void onStop(){
        super.onStop();

        try {
            position = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }catch (Exception ex){

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            position = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }catch (Exception ex){

        }
    }

    /**
     * Stops playback and frees the player's resources after the base call; the player cannot be
     * used afterwards.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        player.stop();
        player.release();
    }

    /**
     * Runs after onCreate as well as after each pause. Seeking to the saved position and then
     * resuming picks up where onPause left off.
     */
    @Override
    public void onResume(){
        super.onResume();

        try {
            player.seekTo(position);
            player.setPlayWhenReady(true);
        }catch (Exception ex){

        }
    }

    /**
     * Window focus comes back after a dialog or another app, which can leave the bars showing, so
     * the same flag set from onCreate is applied again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus){

            this.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    // Suppresses further countdowns for 8 seconds after playback pauses
    public void countDownBtn(){

        // Runs 8000 ms in 1000 ms steps. The ticks keep isplayCheck false, and onFinish sets it
        // true so the next pause can start a new timer.
        new CountDownTimer(8000,1000){

            @Override
            public void onTick(long l) {
                isplayCheck=false;

            }

            @Override
            public void onFinish() {
                if(!isplayCheck){
                    isplayCheck= true;
                }
            }
        }.start();
    }

}
