/*
 * Shows the detail screen for one MoviesList item passed in the launching intent. onCreate parses
 * the item's HTML content with regular expressions into parallel lists of links, episode labels,
 * qualities, sizes and season numbers, and into public static fields. From those lists it builds
 * DownloadList rows for a DownloadAdapter, grouped by season for series or flat for movies. It
 * then asks JsonTask for extra data for the first link, and a usable trailer URL in the reply
 * creates an ExoPlayer for an HLS stream. Lifecycle callbacks pause, resume and release that
 * player, and rotating to landscape during playback hands the position to TrailerPlayerActivity.
 */
package com.sollano.mm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.lorrinex.android.library.Ads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieDetailActivity extends AppCompatActivity {
    ExoPlayer player;
    PlayerView playerView;
    /**
     * Static and rebuilt in each onCreate, so they hold the table cells of the most recently
     * opened item.
     */
    public static ArrayList<String> list, list2;
    /**
     * Parallel lists paired by index when rows are built: s_link.get(k) goes with
     * s_episode.get(k), s_quality.get(k) and s_size.get(k).
     */
    ArrayList<String> s_link, s_episode, s_quality, s_size, stringSeries;
    RecyclerView download_recyclerview;
    static Typeface myTypeface;
    public static String story, review1, review2, Desc;
    static String[] per = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Holds the onCreate check result, PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    static int permission;
    /**
     * Screen size in pixels from the default display; height also sets the custom toast's vertical
     * offset.
     */
    static int width, height;
    ImageView movie_detail_bg;
    ScrollView scrollView2;
    TextView tv_movie_name;
    /**
     * Mirrors the last playWhenReady reported by the player; onConfigurationChanged switches to
     * full-screen playback only while it is true.
     */
    Boolean playcheck = false;
    /**
     * 0 lays the downloads out as a movie, 1 as a series.
     */
    int categoryType = 0;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int currentApiVersion;
    static String movieName;
    String wp = "null";
    /**
     * Both start as the text "null", the same value the trailer check treats as absent.
     */
    String trailer = "null";
    String name, resolution, size, country, category, release, ext, desc, actor, actress;
    LinearLayout linearLayout;
    JSONArray link;
    /**
     * Playback position in milliseconds, saved on pause, stop and rotation and restored in
     * onResume.
     */
    long position;
    /**
     * When seeked_MD is 1, the next player state change seeks to positionRecent_MD and sets it
     * back to 0, so that seek happens once.
     */
    public static int seeked_MD;
    public static Long positionRecent_MD;
    RelativeLayout rl_adview, rl_adview_smart;
    private AdView mAdView, mAdViewlarge;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_detail);

        try {
            rl_adview = findViewById(R.id.rl_adView);
            new Ads(this).loadAutoBanner(rl_adview, SplashActivity.fbAd, SplashActivity.adMob, SplashActivity.fbBannerID, SplashActivity.admobBannerID);
        } catch (Exception e) {
            // Restart the app from its launcher activity when the ad setup fails
            Intent mStartActivity = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
            // finish() does not return from onCreate, so the setup below still runs after a
            // restart is started.
            finish();
        }
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();

        myTypeface = Typeface.createFromAsset(this.getAssets(), "mon3.ttf");

        permission = ActivityCompat.checkSelfPermission(MovieDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        scrollView2 = findViewById(R.id.scrollView2);
        // Starts the details scrolled to the top.
        scrollView2.smoothScrollTo(0, 0);

        // The item must be in the extras under "moviesList"; with no extras at all getExtras() is
        // null and this throws.
        MoviesList moviesList = (MoviesList) getIntent().getExtras().get("moviesList");
        tv_movie_name = findViewById(R.id.tv_movie_name);
        tv_movie_name.setText(moviesList.getMovie_name());
        movieName = replaceString(moviesList.getMovie_name());
        movie_detail_bg = findViewById(R.id.movie_detail_bg);

        // Glide loads the poster asynchronously into the background image.
        Glide.with(this).load(moviesList.getMovie_poster()).into(movie_detail_bg);

        String content = moviesList.getMovie_content();
        linearLayout = findViewById(R.id.ll_trailer);

        s_link = new ArrayList<>();
        // Each captured path is the text after the site prefix up to the quote before target=;
        // Desc is cleared first and ends up holding only the last one, so a page with no link
        // does not look up the previous movie's description.
        Desc = null;
        final Matcher matcher6 = Pattern.compile("https://www.natpyi.com/(.*?)\" target=").matcher(content);
        while (matcher6.find()) {
            s_link.add(matcher6.group(1));
            Desc = matcher6.group(1);
        }

        // With content set to 0 the download heading, the download list and the trailer section
        // are all hidden.
        if (SplashActivity.content==0){
            TextView tv_download = findViewById(R.id.tv_download);
            tv_download.setVisibility(View.GONE);
        }


        s_episode = new ArrayList<>();
        s_quality = new ArrayList<>();
        s_size = new ArrayList<>();
        // Each one-column cell is sorted by its text, first rule wins: containing "episode" goes
        // to episodes, else containing "D" to qualities, else containing "B" to sizes; other cells
        // are dropped. For example "720p HD" becomes a quality and "1.2 GB" a size.
        final Matcher matcher7 = Pattern.compile("colspan=\"1\">(.*?)<").matcher(content);
        while (matcher7.find()) {
            if (matcher7.group(1).contains("episode")) {
                s_episode.add(matcher7.group(1));
            } else if (matcher7.group(1).contains("D")) {
                s_quality.add(matcher7.group(1));
            } else if (matcher7.group(1).contains("B")) {
                s_size.add(matcher7.group(1));
            }
        }


        // The non-greedy group stops at the first closing td, and '.' does not match a line break,
        // so a cell spanning lines is not captured.
        final Matcher matcher = Pattern.compile("<td style=\\\"color: red;\\\">(.*?)</td>").matcher(content);
        list = new ArrayList<>();
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        // Only bare td tags match, so the styled red cells above are not repeated here.
        final Matcher matcher2 = Pattern.compile("<td>(.*?)</td>").matcher(content);
        list2 = new ArrayList<>();
        while (matcher2.find()) {
            list2.add(matcher2.group(1));
        }
        // Only the last match is kept; these statics are cleared first, so a page with no match
        // shows no text rather than the previous movie's.
        story = review1 = review2 = null;
        final Matcher matcher3 = Pattern.compile("</b><br /><br />(.*?)<br /><i>").matcher(content);
        while (matcher3.find()) {
            story = matcher3.group(1);
        }
        final Matcher matcher4 = Pattern.compile("</span></span></div>(.*?)<br /><br /><b><i>").matcher(content);
        while (matcher4.find()) {
            review1 = matcher4.group(1);
        }
        final Matcher matcher5 = Pattern.compile("text-align: right;\\\"><br /></span>(.*?)</div></div>").matcher(content);
        while (matcher5.find()) {
            review2 = matcher5.group(1);
        }
        stringSeries = new ArrayList<>();
        // Captures the text after "Season " in each Series heading; a heading "Season 2" adds "2".
        final Matcher matcher8 = Pattern.compile("<h2 id=\\\"Series\\\">Season (.*?)</h2>").matcher(content);
        while (matcher8.find()) {
            stringSeries.add(matcher8.group(1));
        }

        viewPager = findViewById(R.id.movie_details_viewpager);
        tabLayout = findViewById(R.id.movie_details_tablayout);
        // The tab count comes from the tabs defined in the layout; the two listeners keep swipes
        // and tab taps in step.
        viewPager.setAdapter(new MovieDetailAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        download_recyclerview = findViewById(R.id.download_recyclerview);
        LinearLayoutManager movie_layoutManager = new LinearLayoutManager(MovieDetailActivity.this);
        movie_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        download_recyclerview.setLayoutManager(movie_layoutManager);
        if (SplashActivity.content==0){
            download_recyclerview.setVisibility(View.GONE);
        }

        // A null category throws here, and the catch leaves categoryType at 0, so the item is
        // laid out as a movie.
        try {
            if (moviesList.getMovie_category_check().equals("SERIES"))
                categoryType = 1;
        } catch (Exception e) {
        }


        if (categoryType == 1) {
            List<DownloadList> downloadLists = new ArrayList<>();

            // With season headings, each season adds a type 0 header labelled "Season" plus its
            // number, with no space, then a type 1 row for every link containing "se" + number +
            // "_". The underscore keeps season "1" from matching a link with "se10_".
            if (stringSeries.size() != 0) {
                for (int j = 0; j < stringSeries.size(); j++) {
                    try {
                        downloadLists.add(new DownloadList(0, "Season" + stringSeries.get(j)));
                        for (int k = 0; k < s_link.size(); k++) {
                            try {
                                // When a matching link's index is past the end of the episode,
                                // quality or size list, get throws and only that row is skipped.
                                if (s_link.get(k).contains("se" + stringSeries.get(j) + "_"))
                                    downloadLists.add(new DownloadList(1, s_episode.get(k), s_quality.get(k), s_size.get(k), s_link.get(k), s_link.get(k)));
                            } catch (Exception e) {
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            } else {
                // Without season headings every link becomes a type 1 row in page order.
                for (int k = 0; k < s_link.size(); k++) {
                    try {
                        downloadLists.add(new DownloadList(1, s_episode.get(k), s_quality.get(k), s_size.get(k), s_link.get(k), s_link.get(k)));
                    } catch (Exception e) {
                    }
                }
            }
            final DownloadAdapter downloadAdapter = new DownloadAdapter(downloadLists, MovieDetailActivity.this, MovieDetailActivity.this);
            download_recyclerview.setAdapter(downloadAdapter);
            downloadAdapter.notifyDataSetChanged();
        } else if (categoryType == 0) {
            List<DownloadList> downloadLists2 = new ArrayList<>();
            // Movies use type 2 rows of quality, size and link; a link with no quality or size at
            // its index is skipped.
            for (int k = 0; k < s_link.size(); k++) {
                try {
                    downloadLists2.add(new DownloadList(2, s_quality.get(k), s_size.get(k), s_link.get(k), s_link.get(k)));
                } catch (Exception e) {
                }
            }
            final DownloadAdapter downloadAdapter2 = new DownloadAdapter(downloadLists2, MovieDetailActivity.this, MovieDetailActivity.this);
            download_recyclerview.setAdapter(downloadAdapter2);
            downloadAdapter2.notifyDataSetChanged();

        }

        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // IMMERSIVE_STICKY needs API 19 (KitKat), so older devices keep the window flags set
        // above.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Whenever the system bars come back, such as after a swipe, the same
                    // immersive flags are applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(flags);
                    }
                }
            });
        }
        // With no links, s_link.get(0) throws, and the trailer section keeps the visibility the
        // layout gives it.
        try {
            if (SplashActivity.content==0){
                linearLayout.setVisibility(View.GONE);
            }else {
                getMovieDBLink(s_link.get(0));
            }

        } catch (Exception e) {
        }


    }


    public void downloadfile() {
        // Creates the MoviesMM folder at the root of external storage, with any missing parent
        // folders, only when it does not exist yet.
        File file = new File(Environment.getExternalStorageDirectory() + "/MoviesMM");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Success needs request code 100 and the first permission granted; it then closes this
        // screen. Any other result, an interrupted request's empty one too, shows the second
        // message.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            myCustomToast("\"permission\"  \u1015\u103c\u102f\u101c\u102f\u1015\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e\u104b \u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u101c\u102f\u1015\u103a\u101c\u102d\u102f\u1037\u101b\u1015\u102b\u1015\u103c\u102e\u104b");
            MovieDetailActivity.this.finish();

        } else {

            myCustomToast("\u1000\u103b\u1031\u1038\u1007\u1030\u1038\u1015\u103c\u102f\u104d permission \u1000\u102d\u102f\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1015\u1031\u1038\u1015\u102b\u104b\u1001\u103d\u1004\u1037\u103a\u1019\u1015\u103c\u102f\u101c\u103b\u103e\u1004\u103a\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u101c\u102f\u1015\u103a\u104d\u1019\u101b\u1015\u102b");
        }


    }

    /**
     * Builds a long toast from custom_toast with the system alert icon and the given message,
     * centred vertically.
     */
    public void myCustomToast(String myMessage) {
        LayoutInflater inflater = getLayoutInflater();
        // When toast_layout_root is not among this activity's views, the lookup returns null and
        // inflate returns the new toast view.
        View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.toast_layout_root));

        ImageView image = layout.findViewById(R.id.image);
        image.setImageResource(android.R.drawable.ic_dialog_alert);
        TextView text = layout.findViewById(R.id.text);
        text.setText(myMessage);

        Toast toast = new Toast(getApplicationContext());
        // Moves the toast down by a third of the screen height, e.g. 640 px on a 1920 px tall
        // screen.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, height / 3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Turns the name into file-name-safe text by replacing each ; / : * ? " < > | & and ' with an
     * underscore, e.g. "Tom & Jerry: 2" becomes "Tom _ Jerry_ 2".
     */
    String replaceString(String str) {
        str = str.replaceAll("[;\\/:*?\"<>|&']", "_");
        return str;
    }

    /**
     * Expects player to be built already; getMovieDBLink creates it just before calling this.
     */
    private void initPlayer(PlayerView playerView, Uri uri) {
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        String userAgent = Util.getUserAgent(getApplicationContext(), SplashActivity.okbaby);
        // No transfer listener, the default connect timeout, a read timeout of 1,800,000 ms (30
        // minutes), and redirects between http and https allowed.
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, 1800000, true);
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(factory).createMediaSource(uri);
        player.setPlayWhenReady(true);
        player.prepare(hlsMediaSource);
        // The second prepare passes resetPosition true and resetState false, so playback starts at
        // the default position of the same source.
        player.prepare(hlsMediaSource, true, false);
        playerView.setPlayer(player);
        player.addListener(new Player.EventListener() {
            /** Set by a retry after an error; cleared once the source is ready again. */
            boolean retried;

            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Runs on any state change, so a pending seek applies at the first callback after
                // seeked_MD is set.
                if (seeked_MD == 1) {
                    player.seekTo(positionRecent_MD);
                    seeked_MD = 0;
                }
                playcheck = playWhenReady;
                if (playbackState == Player.STATE_READY) {
                    retried = false;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Toast.makeText(getApplicationContext(), "Bad Signal ..", Toast.LENGTH_SHORT).show();
                // Every error shows a short toast; the first since the source was last ready
                // re-prepares it, and a source that fails again is left stopped.
                if (!retried) {
                    retried = true;
                    player.retry();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Before a trailer player exists player is null, and the exception is caught, so
            // stopping has no effect.
            position = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Same save-and-pause as onStop, so the position is kept even when the screen is only
            // partly covered.
            position = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Frees the player's decoders and network resources; a null player is ignored through
            // the catch.
            player.stop();
            player.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Seeks to the saved position, 0 before any pause, and resumes; with no player yet
            // this is caught.
            player.seekTo(position);
            player.setPlayWhenReady(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Applies the same immersive flags as onCreate again each time the window regains focus.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    JsonTask jsonTask;

    public void getMovieDBLink(final String btn) {
        // The request URL is descriptionlink1, then the link path, then descriptionlink2.
        String url = SplashActivity.descriptionlink1 + btn + SplashActivity.descriptionlink2;
        jsonTask = new JsonTask(url, getApplicationContext(), new OnEventListener<String>() {
            @Override
            public void onSuccess(String object) {
                try {
                    // Invalid JSON or a missing "d" object skips every field below.
                    JSONObject jsonObject = new JSONObject(object);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("d");
                    // Each field sits in its own try, because getString throws for a missing key;
                    // a missing field keeps its previous value and the rest still load.
                    try {
                        name = jsonObject1.getString("name");
                    } catch (Exception e) {
                    }
                    try {
                        resolution = jsonObject1.getString("resolution");
                    } catch (Exception e) {
                    }
                    try {
                        size = jsonObject1.getString("size");
                    } catch (Exception e) {
                    }
                    try {
                        country = jsonObject1.getString("country");
                    } catch (Exception e) {
                    }
                    try {
                        category = jsonObject1.getString("category");
                    } catch (Exception e) {
                    }
                    try {
                        release = jsonObject1.getString("release");
                    } catch (Exception e) {
                    }
                    try {
                        ext = jsonObject1.getString("ext");
                    } catch (Exception e) {
                    }
                    try {
                        desc = jsonObject1.getString("desc");
                    } catch (Exception e) {
                    }
                    try {
                        actor = jsonObject1.getString("actor");
                    } catch (Exception e) {
                    }
                    try {
                        actress = jsonObject1.getString("actress");
                    } catch (Exception e) {
                    }
                    try {
                        trailer = jsonObject1.getString("trailer");
                        // org.json returns the text "null" for a JSON null, so that and "-" both
                        // count as no trailer.
                        if (trailer.equals("null") || trailer.equals(null) || trailer.equals("-")) {
                            linearLayout.setVisibility(View.GONE);
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

                            ExoTrackSelection.Factory videoTrack = new AdaptiveTrackSelection.Factory();
                            TrackSelector selector = new DefaultTrackSelector(videoTrack);
                            LoadControl loadControl = new DefaultLoadControl();

                            // The new player is stored in the field the lifecycle methods and
                            // rotation handler use.
                            player = new SimpleExoPlayer.Builder(getApplicationContext()).setTrackSelector(selector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
                            playerView = findViewById(R.id.video_view);

                            initPlayer(playerView, Uri.parse(trailer));


                        }
                    } catch (Exception e) {
                        // A missing trailer key or a failure while setting up the player hides the
                        // trailer section.
                        linearLayout.setVisibility(View.GONE);
                    }

                    try {
                        wp = jsonObject1.getString("wp");

                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        jsonTask.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // playcheck is only true after the player has reported a state, so player is set here. The
        // activity passes position, url and userAgent in a Bundle, and this screen stays open
        // behind the new one.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && playcheck) {

            position = player.getCurrentPosition();
            Bundle bundle = new Bundle();
            bundle.putLong("position", position);
            bundle.putString("url", trailer);
            bundle.putString("userAgent", SplashActivity.okbaby);

            Intent intent = new Intent(MovieDetailActivity.this, TrailerPlayerActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
