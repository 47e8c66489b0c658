/*
 * Lists series headings, series episode rows and movie quality rows, and runs playback and
 * downloads for the chosen link. Every play or download click first shows an interstitial through
 * Ads. Its callbacks then open a player-choice dialog through play, or pass a storage-permission
 * check and open downloadDialog. The download dialog offers three routes: an FFmpeg copy of the
 * stream run by the loading task, a DownloadManager request from DownloadFile or WPDownloadFile,
 * or an external link opened in a viewer. Much state is shared through fields rather than
 * parameters: the static dlink, playURL, the metadata that getMovieDBLink fills in, and the dialog
 * views and flags that downloadDialog resets. Because of that, each task must be constructed after
 * dlink is set.
 */
package com.sollano.mm;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.Level;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.lorrinex.android.library.Ads;
import com.lorrinex.android.library.adListener;
import com.lorrinex.android.library.mgltAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one download dialog's views and flags at a time. Each downloadDialog call replaces them,
 * and the tasks and timer read whichever views the fields hold when they run.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    /**
     * Rows in display order. Each item's getType selects the row kind, and onBindViewHolder reads
     * items by adapter position.
     */
    private List<DownloadList> downloadLists;
    Context context;
    Activity activity;
    JsonTask jsonTask;

    Button btn_internal, btn_external, btn_m3u8, btn_play;
    String playURL, external_download_link;
    LinearLayout ll_m3u8, ll_play;

    String movieplay, seriesplay;

    String adcode;

    /**
     * Static, so all adapter instances share it. It is reset to 0 whenever a holder is created and
     * after each player choice in play.
     */
    static int clickPlay;

    /**
     * Every dismiss of this dialog sits inside a try block, so a null value only throws into an
     * empty catch.
     */
    ProgressDialog loadingDialog;
    ImageView cancel_dg;

    Dialog dialog;
    TextView textView, speed, download, percent, downtime;
    ProgressBar progressBar;

    /**
     * Public and static, so the selected link outlives the click callbacks. It is set before a
     * permission request or a download route, and the task classes read it when they are
     * constructed.
     */
    public static String dlink;

    /**
     * sizeBytes is updated from FFmpeg statistics. total and current hold the probed duration and
     * the encoded time in the same unit. downloadDialog resets total to 0, so a zero total at the
     * end means no progress was ever computed.
     */
    long sizeBytes, total, current;
    long lastSize;
    /**
     * sizeDelta is the number of bytes written since the previous statistics report, and
     * currentSize is the running output size as a float for the MB/GB formatting.
     */
    float sizeDelta, currentSize;
    int progressPercent;
    LinearLayout progress_layout;

    ArrayList<String> mp4List;
    ArrayList<String> mp4name_List;

    File dir;
    /**
     * Elapsed seconds of the FFmpeg download. The runnable adds one per second while mStarted is
     * true.
     */
    int seconds;
    private Handler mHandler;
    private boolean mStarted;
    Runnable mRunnable;

    /**
     * press_btn becomes true once the FFmpeg route starts. check_btn_cancel becomes false after
     * the user closes a running download, which silences the failure message. download_complete
     * becomes true after success, so a later close does not cancel FFmpeg.
     */
    Boolean press_btn = false, check_btn_cancel = true, download_complete = false;

    /**
     * Filled by getMovieDBLink. wp uses the string "null" as its marker for no direct link, and
     * play and the internal download button both compare against that string.
     */
    String name, resolution, size, country, category, release, ext, desc, actor, actress, wp="null", trailer="null";

    /**
     * context starts players and builds dialogs. activity hosts permission requests, ads, toasts
     * and the download service. The list is stored by reference.
     */
    public DownloadAdapter(List<DownloadList> downloadLists, Context context, Activity activity) {
        this.downloadLists = downloadLists;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public DownloadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Resets the shared play counter each time RecyclerView asks for a new holder.
        clickPlay = 0;

        View view;

        switch (viewType) {
            // Section heading: a bold white TextView built in code. ViewHolder.setTitle later
            // casts itemView back to TextView, so this row type must stay a bare TextView.
            case 0:
                TextView title = new TextView(parent.getContext());
                title.setTypeface(null, Typeface.BOLD);
                title.setTextColor(Color.parseColor("#ffffff"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are converted from dp, so at a density of 2.0 the 16/16/16/8 dp margins
                // become 32/32/32/16 px.
                params.setMargins(setDp(16, parent.getContext()),
                        setDp(16, parent.getContext()),
                        setDp(16, parent.getContext()),
                        setDp(8, parent.getContext()));
                title.setLayoutParams(params);

                return new ViewHolder(title);
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.series_download_item, parent, false);
                return new ViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.download_item, parent, false);
                return new ViewHolder(view);
            // Reached only for view type -1, that is, an item whose getType is not 0, 1 or 2.
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull DownloadAdapter.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                // Heading rows only use the series title; the holder's other views are null for
                // this row type.
                holder.setTitle(downloadLists.get(position).getSeriesTitle());
                break;
            case 1:
                holder.tv_s_episode.setText(downloadLists.get(position).getEpisode());
                holder.tv_s_quality.setText(downloadLists.get(position).getQuality());
                holder.tv_s_size.setText(downloadLists.get(position).getSize());
                // The listener captures position at bind time and reads the item again when
                // clicked.
                holder.btn_s_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Playback starts from both callbacks, so it follows the interstitial
                            // whether the ad is shown or some other event ends it.
                            new Ads(activity).showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){
                                @Override
                                public void adShown(Object placement, Object id) {
                                    // play hands playURL (not its argument) to the players, so
                                    // playURL must be built before the call. For example,
                                    // playlink1 "A/", link "x" and playlink2 "/B" give "A/x/B".
                                    seriesplay = downloadLists.get(position).getPlayLink();
                                    playURL = SplashActivity.playlink1 + seriesplay + SplashActivity.playlink2;

                                    play(downloadLists.get(position).getPlayLink());
                                }
                                @Override
                                public void otherEvent(Object placement, Object id) {
                                    seriesplay = downloadLists.get(position).getPlayLink();
                                    playURL = SplashActivity.playlink1 + seriesplay + SplashActivity.playlink2;

                                    play(downloadLists.get(position).getPlayLink());
                                }
                            });

                        } catch (Exception e) {

                        }

                    }
                });

                // Download follows the interstitial from either callback. The same Ads instance is
                // passed into downloadDialog so it can load the dialog's banner.
                holder.btn_s_download.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        final Ads ad = new Ads(activity);

                        ad.showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){

                            @Override
                            public void adShown(Object placement, Object id) {
                                try {
                                    // Without storage permission, the link is kept in the static
                                    // dlink and the request is made with code 100 instead of
                                    // opening the dialog.
                                    if (MovieDetailActivity.permission != PackageManager.PERMISSION_GRANTED) {
                                        dlink = downloadLists.get(position).getDownloadLink();
                                        ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                    } else {
                                        downloadDialog(ad, downloadLists.get(position).getDownloadLink());
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void otherEvent(Object placement, Object id) {

                                try {
                                    if (MovieDetailActivity.permission != PackageManager.PERMISSION_GRANTED) {
                                        dlink = downloadLists.get(position).getDownloadLink();
                                        ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                    } else {
                                        downloadDialog(ad, downloadLists.get(position).getDownloadLink());
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                });

                break;
            case 2:
                // Movie rows use the m_ getters on the same list item type that series rows use.
                holder.tv_m_quality.setText(downloadLists.get(position).getM_quality());
                holder.tv_m_size.setText(downloadLists.get(position).getM_size());

                holder.btn_m_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Two interstitial requests are made. The first has empty callbacks,
                            // and only the second one, m, sets playURL and starts playback.
                            Ads m = new Ads(activity);
                            new Ads(activity).showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){
                                @Override
                                public void adShown(Object placement, Object id) {
                                }
                                @Override
                                public void otherEvent(Object placement, Object id) {
                                }
                            });
                            m.showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){
                                @Override
                                public void adShown(Object placement, Object id) {
                                    movieplay = downloadLists.get(position).getM_playLink();
                                    playURL = SplashActivity.playlink1 + movieplay + SplashActivity.playlink2;

                                    play(downloadLists.get(position).getM_playLink());
                                }
                                @Override
                                public void otherEvent(Object placement, Object id) {
                                    movieplay = downloadLists.get(position).getM_playLink();
                                    playURL = SplashActivity.playlink1 + movieplay + SplashActivity.playlink2;

                                    play(downloadLists.get(position).getM_playLink());
                                }
                            });
                        } catch (Exception e) {

                        }

                    }
                });

                // Same permission-or-dialog flow as the series download button, but using the
                // movie download link.
                holder.btn_m_download.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        final Ads ad = new Ads(activity);

                        ad.showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){

                            @Override
                            public void adShown(Object placement, Object id) {

                                try {
                                   if (MovieDetailActivity.permission != PackageManager.PERMISSION_GRANTED) {
                                        dlink = downloadLists.get(position).getM_downloadLink();
                                        ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                    } else {
                                        downloadDialog(ad, downloadLists.get(position).getM_downloadLink());
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void otherEvent(Object placement, Object id) {
                                try {
                                    if (MovieDetailActivity.permission != PackageManager.PERMISSION_GRANTED) {
                                        dlink = downloadLists.get(position).getM_downloadLink();
                                        ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                    } else {
                                        downloadDialog(ad, downloadLists.get(position).getM_downloadLink());
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                    }
                });

                break;
        }
    }

    /**
     * Maps item types 0, 1 and 2 to themselves and any other value to -1, for which
     * onCreateViewHolder has no layout.
     */
    @Override
    public int getItemViewType(int position) {
        switch (downloadLists.get(position).getType()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        return downloadLists.size();
    }

    /**
     * Converts dp to pixels with the display density; at density 3.0, 8 dp becomes 24 px.
     */
    private int setDp(int i, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, context.getResources().getDisplayMetrics());
    }

    /**
     * Inflates the custom toast layout from the activity and shows it with an alert icon and the
     * given text for the long duration.
     */
    public void myCustomToast(String mytext) {
        Typeface.createFromAsset(activity.getAssets(), "mon3.ttf");

        // Layout Inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                activity.findViewById(R.id.toast_layout_root));

        // Icon
        ImageView image = layout.findViewById(R.id.image);
        image.setImageResource(android.R.drawable.ic_dialog_alert);

        // Text
        TextView text = layout.findViewById(R.id.text);
        text.setText(mytext);

        // Toast
        Toast toast = new Toast(activity.getApplicationContext());
        // Centres the toast vertically, shifted by a third of MovieDetailActivity.height; a height
        // of 1800 gives an offset of 600.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, (MovieDetailActivity.height/3));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The argument is used only for the metadata lookup. The players receive the playURL field, or
     * wp for Player 1 when it is set, and callers assign playURL before calling.
     */
    public void play(final String movieplay) {

        // The lookup is asynchronous and first resets wp to "null". Player 1 therefore uses wp
        // only if a response has arrived by the time the button is pressed.
        if (SplashActivity.wplink.equals("true")) {
            getMovieDBLink(movieplay);
        }

        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }

        AlertDialog.Builder choosePlayer = new AlertDialog.Builder(context, R.style.AlertDialogDanger);
        choosePlayer.setTitle("\u263C Select Player");

        choosePlayer.setMessage("Try to choose with your best fit player." +
                "\n\nPlayer 1 : Fullscreen, Performance" +
                "\nPlayer 2 : Standard, Compatible\n\n");

        // The banner is loaded into a RelativeLayout that becomes the dialog's custom view; a
        // failed load leaves an empty layout.
        final RelativeLayout bll = new RelativeLayout(context);

        try {
            new mgltAds(activity).loadBanner(bll);
        } catch (Exception e) {

            e.printStackTrace();
        }
        choosePlayer.setView(bll);

        // Player 1 picks the target in this order: WPPlayer with wp when wplink is "true" and wp
        // is set; otherwise WPPlayer with playURL when checkplay is "mp4"; otherwise
        // PlayerActivity with playURL.
        choosePlayer.setNeutralButton("Player 1", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (SplashActivity.wplink.equals("true") && !wp.equals("null")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", wp);
                    // Both the URL and SplashActivity.okbaby travel in the bundle under the keys
                    // "url" and "userAgent".
                    bundle.putString("userAgent", SplashActivity.okbaby);

                    Intent intent = new Intent(context, WPPlayer.class);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    clickPlay = 0;
                    dialog.dismiss();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", playURL);
                    bundle.putString("userAgent", SplashActivity.okbaby);

                    if (SplashActivity.checkplay.equals("mp4")) {
                        Intent intent = new Intent(context, WPPlayer.class);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    clickPlay = 0;
                    dialog.dismiss();
                }
            }
        });

        // Player 2 always opens live2 with playURL and passes no user agent.
        choosePlayer.setNegativeButton("Player 2", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, live2.class);
                intent.putExtra("url", playURL);
                context.startActivity(intent);

                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {

                }
                clickPlay = 0;
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = choosePlayer.create();
        alertDialog.show();
    }

    /**
     * Runs a one-second countdown of time seconds on the button. At the end it relabels the button
     * and enables it, unless the FFmpeg route has already started.
     */
    public void countDownBtn(final Button btnclick, int time) {
        new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 4,999 ms left shows as 4.
                btnclick.setText("seconds remaining: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                btnclick.setText("Download");

                if (!press_btn) {
                    btnclick.setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * Resets the per-download state, builds the dialog and wires its buttons. g loads the dialog's
     * banner, and downloadlink is copied into dlink only when a route button is pressed.
     */
    public void downloadDialog(final Ads g, final String downloadlink) {

        try {

            // The metadata request is asynchronous. wp goes back to the string "null" when a
            // request is made; it and the other fields change only when a response arrives, so the
            // checks below see what this link's completed response left.
            if (SplashActivity.wplink.equals("true")) {
                getMovieDBLink(downloadlink);
            }

            // When wplink is "true" this is a second lookup for the same link; otherwise it is the
            // only one.
            getMovieDBLink(downloadlink);

            // These flags and counters are shared with the loading task and the cancel button, so
            // they are cleared before a new dialog can start another download.
            press_btn = false;
            check_btn_cancel = true;
            download_complete = false;
            total = 0;
            progressPercent = 0;
            lastSize = 0;

            seconds = 0;
            // Bound to the calling thread's looper; the elapsed-time runnable is posted here.
            mHandler = new Handler();

            dialog = new Dialog(context);

            dialog.setContentView(R.layout.download_dialog);
            dialog.setCancelable(true);
            // Makes the window background transparent so the layout's own background shapes the
            // dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            textView = dialog.findViewById(R.id.tv_dialog);
            progressBar = dialog.findViewById(R.id.progressBar2);
            speed = dialog.findViewById(R.id.speed);
            download = dialog.findViewById(R.id.download);
            percent = dialog.findViewById(R.id.percent);
            downtime = dialog.findViewById(R.id.downtime);

            progress_layout = dialog.findViewById(R.id.progress_layout);
            ll_play = dialog.findViewById(R.id.ll_play);
            ll_m3u8 = dialog.findViewById(R.id.ll_m3u8);

            cancel_dg = dialog.findViewById(R.id.colse_dg);

            LinearLayout intdown = dialog.findViewById(R.id.ll_internal_mp4download);
            LinearLayout extdown = dialog.findViewById(R.id.ll_external_mp4download);

            RelativeLayout bll = dialog.findViewById(R.id.ad_rl);

            btn_internal = dialog.findViewById(R.id.btn_internal);
            btn_external = dialog.findViewById(R.id.btn_external);

            btn_play = dialog.findViewById(R.id.btn_play);

            // The banner is loaded once for each hidden row, and once more when both rows are
            // shown. So it loads once when exactly one row is hidden, twice when both are hidden,
            // and once when none are.
            if (!SplashActivity.externaldownloadcheck.equals("true")) {
                extdown.setVisibility(View.GONE);
                g.loadAutoBanner(bll,SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.fbBannerID,SplashActivity.admobBannerID);
            }
            if (!SplashActivity.internaldownloadcheck.equals("true")) {
                intdown.setVisibility(View.GONE);
                g.loadAutoBanner(bll,SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.fbBannerID,SplashActivity.admobBannerID);
            }
            if (SplashActivity.externaldownloadcheck.equals("true") && SplashActivity.internaldownloadcheck.equals("true")) {
                g.loadAutoBanner(bll,SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.fbBannerID,SplashActivity.admobBannerID);
            }
            // Shown before the listeners are attached; the countdowns below start on buttons that
            // are already visible.
            dialog.show();

            // Closing is always allowed. While an FFmpeg download runs and is not finished,
            // closing also cancels it. Clearing check_btn_cancel keeps the loading task's
            // onPostExecute from showing a failure toast and opening the download list.
            cancel_dg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!press_btn) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        if (!download_complete) {
                            // Cancelling makes FFmpeg.execute return, so the task's onPostExecute
                            // runs afterwards on this same UI thread. By then check_btn_cancel has
                            // already been cleared.
                            FFmpeg.cancel();
                            myCustomToast("Download Cancelled .");
                            check_btn_cancel = false;
                        }
                        check_btn_cancel = false;
                    }
                }
            });

            // Shown only after a successful FFmpeg download, when ll_play replaces ll_m3u8.
            btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, DownloadingListActivity.class);
                    activity.startActivity(intent);
                }
            });

            btn_m3u8 = dialog.findViewById(R.id.btn_m3u8);

            // The FFmpeg route locks the dialog against back-press dismissal and disables all
            // three route buttons until the task finishes.
            btn_m3u8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    press_btn = true;
                    dialog.setCancelable(false);
                    btn_external.setEnabled(false);
                    btn_m3u8.setEnabled(false);
                    btn_internal.setEnabled(false);

                    // dir is a field because the loading task builds its output path from it.
                    String dirPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/MoviesMM/";
                    dir = new File(dirPath);

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // Must come before new loading(), whose INPUT_FILE initializer reads dlink
                    // when the task is constructed.
                    dlink = downloadlink;

                    searchFile(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/MoviesMM/"));
                    // searchFile reports names relative to MoviesMM with ".mp4" removed, so this
                    // matches an earlier file for the same movie and link. That file is deleted
                    // first so FFmpeg writes a fresh one.
                    if (mp4name_List.contains(MovieDetailActivity.movieName + "_" + dlink)) {
                        File fdelete = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/MoviesMM/", MovieDetailActivity.movieName + "_" + dlink + ".mp4");
                        fdelete.delete();

                        // Both branches start the same task and timer; only the first deletes the
                        // earlier file.
                        new loading().execute();

                        textView.setText("Downloading ...");

                        // mStarted is set before the runnable is built and posted, so its first
                        // run one second later adds to seconds instead of stopping.
                        mStarted = true;
                        downloadingTime();
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        textView.setText("Downloading ...");
                        new loading().execute();

                        mStarted = true;
                        downloadingTime();
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
            });

            // Both download buttons start disabled and are enabled by countDownBtn after
            // SplashActivity.downloadtime1 (or downloadtime2) seconds, unless the FFmpeg route has
            // started.
            btn_internal.setEnabled(false);
            countDownBtn(btn_internal, SplashActivity.downloadtime1);

            btn_internal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Uses wp as it stands at the click, so the direct-link download is chosen
                    // only when a metadata response carrying wp has already arrived.
                    if (!wp.equals("null") && SplashActivity.wplink.equals("true")) {

                        dlink = downloadlink;

                        // WPDownloadFile copies wp when it is constructed; dlink is still set
                        // first because the request title and file name use it.
                        new WPDownloadFile().execute();

                        new Ads(activity).showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){
                            @Override
                            public void adShown(Object placement, Object id) {
                            }
                            @Override
                            public void otherEvent(Object placement, Object id) {
                            }
                        });
                    } else {
                        dlink = downloadlink;

                        new DownloadFile().execute();

                        // A fixed message is shown as soon as the request is handed to the task;
                        // DownloadFile shows a failure toast if the request cannot be built or
                        // queued.
                        myCustomToast("\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1005\u101c\u102f\u1015\u103a\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b");

                        new Ads(activity).showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){
                            @Override
                            public void adShown(Object placement, Object id) {
                            }
                            @Override
                            public void otherEvent(Object placement, Object id) {
                            }
                        });
                    }
                }
            });

            btn_external.setEnabled(false);
            countDownBtn(btn_external, SplashActivity.downloadtime2);

            btn_external.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    dlink = downloadlink;

                    // The external link is SplashActivity.external_download with dlink appended,
                    // opened by whichever app handles ACTION_VIEW for it.
                    external_download_link = SplashActivity.external_download + dlink;

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(external_download_link));
                    context.startActivity(i);
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Rebuilds both lists from scratch, keeping full paths and MoviesMM-relative names without
     * ".mp4"; a subfolder's files are added to those found around it.
     */
    public void searchFile(File file)
    {
        // The fields are replaced with fresh lists, not cleared, so any list a caller kept from an
        // earlier scan is left untouched.
        mp4List = new ArrayList<>();
        mp4name_List = new ArrayList<>();
        // listFiles returns null for a path that is not a readable directory, in which case both
        // lists stay empty.
        File[] allFiles = file.listFiles();
        if (allFiles != null) {
            for (File oneFile : allFiles) {

                if (oneFile.isDirectory()) {
                    // Keeps the current lists because the recursive call replaces the fields. For
                    // MoviesMM holding x.mp4 and sub/y.mp4, the subcall yields ["sub/y"], which is
                    // appended to the saved list; the fields are then pointed back at it, giving
                    // ["x", "sub/y"] in listFiles order.
                    ArrayList<String> paths = mp4List, names = mp4name_List;
                    searchFile(oneFile);
                    paths.addAll(mp4List);
                    names.addAll(mp4name_List);
                    mp4List = paths;
                    mp4name_List = names;
                } else {
                    if (oneFile.getAbsolutePath().endsWith(".mp4")) {
                        mp4List.add(oneFile.getAbsolutePath());

                        // Strips the MoviesMM prefix and every ".mp4" occurrence, so
                        // "a.mp4.part.mp4" becomes "a.part". Paths outside that prefix keep their
                        // full form.
                        String temp = oneFile.getAbsolutePath().replace(Environment.getExternalStorageDirectory() + "/" +
                                Environment.DIRECTORY_DOWNLOADS + "/MoviesMM/", "")
                                .replace(".mp4", "");

                        mp4name_List.add(temp);
                    }
                }
            }

        }
    }

    /**
     * Runs the FFmpeg copy. It probes the input, registers a shared progress JSON entry, streams
     * progress into the dialog, and on completion decides between success and failure from total
     * and progressPercent.
     */
    class loading extends AsyncTask<Void, Integer, Void> {
        /**
         * Field initializers run at construction, so the input URL reflects dlink at the moment
         * new loading() is called.
         */
        String INPUT_FILE = SplashActivity.playlink1 + dlink + SplashActivity.playlink2;
        /**
         * This object is added once to MainActivity.downloadinglistJSONArray and then updated in
         * place, so that array's entry shows the latest size and percent.
         */
        private JSONObject jsonObject = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Raises only this worker thread's priority; FFmpeg.execute below runs on this thread
            // and blocks it until the copy ends.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            try {

                // Probed once; the statistics callback reads the duration from info on every
                // report.
                final MediaInformation info = FFprobe.getMediaInformation(INPUT_FILE);

                // Added before any statistics arrive, so the entry at first has no keys. It is not
                // added if the probe throws.
                MainActivity.downloadinglistJSONArray.put(jsonObject);

                Config.setLogLevel(Level.AV_LOG_QUIET);

                // Called for each statistics report. Its work is wrapped in try, so any exception
                // drops the rest of that report, including the percent and the publishProgress
                // call.
                Config.enableStatisticsCallback(new StatisticsCallback() {
                    public void apply(Statistics statistics) {
                        try {
                            sizeBytes = statistics.getSize();
                            currentSize = statistics.getSize();
                            sizeDelta = statistics.getSize() - lastSize;
                            lastSize = statistics.getSize();
                            if (sizeDelta != 0) {
                                // Values are floats. A delta of 3,145,728 bytes is 3,072 KB, which
                                // is over 1,023, so it shows "3.0 M/w"; a delta of 512,000 bytes
                                // shows "500.0 K/w". A zero delta leaves the last speed on screen.
                                if (Math.abs(sizeDelta / 1024f) > 1023) {
                                    speed.setText(sizeDelta / 1048576 + " M/w");
                                } else {
                                    speed.setText(sizeDelta / 1024 + " K/w");
                                }
                            }

                            // 2,147,483,648 bytes is 2,048 MB, which is over 1,023, so it shows
                            // "2.00 Gb". 524,288,000 bytes shows "500.00 Mb". The same text goes
                            // into currentsize_json.
                            if (currentSize / 1048576 > 1023) {
                                String afvalue = String.format("%.2f", currentSize / 1073741824);
                                download.setText(afvalue + " Gb");
                                jsonObject.put("currentsize_json", afvalue + " Gb");
                            } else {
                                String afvalue = String.format("%.2f", currentSize / 1048576);
                                download.setText(afvalue + " Mb");
                                jsonObject.put("currentsize_json", afvalue + " Mb");
                            }

                            total = info.getDuration();
                            current = statistics.getTime();

                            // Long arithmetic: 45,000 of 90,000 gives 50, displayed as "51 %". A
                            // zero duration throws ArithmeticException, which the catch drops for
                            // that report.
                            progressPercent = (int) (current * 100 / total);

                            // The stored value is capped at 99 so the display, which adds 1, never
                            // passes "100 %".
                            if (progressPercent > 99) {
                                progressPercent = 99;
                            }

                            percent.setText((progressPercent + 1) + " %");
                            total = info.getDuration();
                            current = statistics.getTime();

                            // The bar gets the uncapped ratio, so it can reach 100 while the
                            // stored percent stays at 99.
                            publishProgress((int) (current * 100L / total));
                            jsonObject.put("moviename_json", name);
                            jsonObject.put("percent_json", String.valueOf(progressPercent + 1));
                            jsonObject.put("size_json", size);
                        } catch (Exception e) {
                        }
                    }
                });

                // splash_cmd must hold five %s placeholders, filled in this order: user agent,
                // input URL, video codec, audio codec, output path. The output name
                // movieName_dlink.mp4 is the same name searchFile reports and the internal
                // download targets.
                FFmpeg.execute(String.format(SplashActivity.splash_cmd, SplashActivity.okbaby, INPUT_FILE, "copy", "copy",
                        dir.toString() + "/" + MovieDetailActivity.movieName + "_" + dlink + ".mp4"));

            } catch (Exception e) {
                // A probe or command failure is only printed, and onPostExecute then sees total
                // still 0 unless a report had set it.
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // Runs on the UI thread. The first update switches the bar from indeterminate to a 0
            // to 100 range, and the raw value is mirrored into progress_json.
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(progress[0]);
            try {
                jsonObject.put("progress_json", progress[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Stops the elapsed timer both ways: the flag halts the runnable, and
                // removeCallbacksAndMessages drops any pending post.
                mStarted = false;
                mHandler.removeCallbacksAndMessages(null);

                // A zero total means no statistics report ever set the duration. This is treated
                // as failure, with the toast and list navigation skipped after a user cancel.
                if (total == 0) {
                    dialog.dismiss();
                    if (check_btn_cancel) {
                        myCustomToast("Download not completed.");
                        dialog.dismiss();
                        Intent intent = new Intent(activity, DownloadingListActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    // Success requires a last stored percent above 90. A stream that ended at 95
                    // counts as complete; one that stopped at 60 goes to the failure branch.
                    if (progressPercent > 90) {
                        btn_external.setEnabled(true);
                        textView.setText("Download Completed .");
                        btn_m3u8.setEnabled(true);
                        btn_internal.setEnabled(true);
                        new Ads(activity).showINTAuto(SplashActivity.fbAd,SplashActivity.adMob,SplashActivity.admobIntID,SplashActivity.fbIntID,"Loading Sponsor ","Please Wait",true,"PARAMETER_PASS_HERE",new adListener(){
                            @Override
                            public void adShown(Object placement, Object id) {
                            }
                            @Override
                            public void otherEvent(Object placement, Object id) {
                            }
                        });

                        // Swaps the FFmpeg row for the play row; download_complete then makes the
                        // close button only dismiss.
                        ll_m3u8.setVisibility(View.GONE);
                        ll_play.setVisibility(View.VISIBLE);
                        download_complete = true;
                    } else {
                        dialog.dismiss();
                        if (check_btn_cancel) {
                            myCustomToast("Download not completed .");
                            dialog.dismiss();
                            Intent intent = new Intent(activity, DownloadingListActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a runnable that reposts itself every second while mStarted is true, showing the
     * elapsed time. 3,725 seconds shows as "01:02:05".
     */
    public void downloadingTime() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mStarted) {
                    seconds++;

                    downtime.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60)));

                    mHandler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * One holder class serves all three row types. Views absent from the inflated layout are null,
     * and binding only touches the ones for the row's type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_s_episode, tv_s_quality, tv_s_size, tv_m_quality, tv_m_size;
        private Button btn_s_play, btn_s_download, btn_m_play, btn_m_download;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_s_episode = itemView.findViewById(R.id.tv_s_episode);
            tv_s_quality = itemView.findViewById(R.id.tv_s_quality);
            tv_s_size = itemView.findViewById(R.id.tv_s_size);
            btn_s_play = itemView.findViewById(R.id.btn_s_play);
            btn_s_download = itemView.findViewById(R.id.btn_s_download);
            tv_m_quality = itemView.findViewById(R.id.tv_m_quality);
            tv_m_size = itemView.findViewById(R.id.tv_m_size);
            btn_m_play = itemView.findViewById(R.id.btn_m_play);
            btn_m_download = itemView.findViewById(R.id.btn_m_download);
        }

        /**
         * Heading rows have no child views, so the title is the item view itself, cast to
         * TextView.
         */
        private void setTitle(String title) {
            this.title = (TextView) this.itemView;
            this.title.setText(title);
        }
    }

    /**
     * Queues a DownloadManager request for the link built from dlink, saving to the same MoviesMM
     * file name that the FFmpeg route uses.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * Read at construction, so dlink must already hold the chosen link when new DownloadFile()
         * runs.
         */
        String videoToDownload = SplashActivity.downloadlink1 + dlink + SplashActivity.downloadlink2;

        @Override
        protected String doInBackground(String... string) {
            try {
                mp4load(videoToDownload);
            } catch (Exception e) {

            }

            return null;
        }

        public void downloadfile() {
            File apkStorage = new File(Environment.DIRECTORY_DOWNLOADS + "/MoviesMM/");
            if (!apkStorage.exists()) {
                apkStorage.mkdirs();
            }
        }

        public void mp4load(String url) {
            try {
                downloadfile();
                // Only spaces are encoded, so "a b.mp4" becomes "a%20b.mp4"; other characters are
                // passed to Uri.parse unchanged.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.replaceAll(" ", "%20")));
                request.setDescription("Downloading");
                // Allows both Wi-Fi and mobile data.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setTitle(MovieDetailActivity.movieName + "_" + dlink);
                // The User-Agent is "moviesmm/" followed by the runtime's http.agent system
                // property.
                request.addRequestHeader("User-Agent", "moviesmm/" + System.getProperty("http.agent"));

                // On devices at or above this API level, the finished file is offered to the media
                // scanner and a completion notification is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // The destination matches the FFmpeg output name, so searchFile finds files from
                // either download path.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MoviesMM/" + MovieDetailActivity.movieName + "_" + dlink + ".mp4");

                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                manager.enqueue(request);

            } catch (Exception e) {
                // The click has already said the download started, so a request that can't be
                // built or queued says it failed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myCustomToast("Download not completed.");
                    }
                });
            }
        }
    }

    /**
     * Starts an asynchronous metadata request for link and returns at once. Results arrive later
     * in onSuccess, which overwrites the shared metadata fields.
     */
    public void getMovieDBLink(String link) {
        // The request URL is the link placed between SplashActivity.descriptionlink1 and
        // descriptionlink2.
        String url = SplashActivity.descriptionlink1 + link + SplashActivity.descriptionlink2;
        // Only wp is cleared before the request; the other fields keep values from earlier
        // responses until a new one replaces them.
        wp = "null";

        jsonTask = new JsonTask(url, context, new OnEventListener<String>() {
            @Override
            public void onSuccess(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    // All values are read from the "d" object. If it is missing, the outer catch
                    // leaves every field unchanged.
                    JSONObject jsonMain = jsonObject.getJSONObject("d");

                    // Each key has its own try, so a missing key keeps that field's previous value
                    // while the others still update.
                    try {
                        name = jsonMain.getString("name");
                    } catch (Exception e) {
                    }

                    try {
                        resolution = jsonMain.getString("resolution");
                    } catch (Exception e) {
                    }

                    try {
                        size = jsonMain.getString("size");
                    } catch (Exception e) {
                    }

                    try {
                        country = jsonMain.getString("country");
                    } catch (Exception e) {
                    }

                    try {
                        category = jsonMain.getString("category");
                    } catch (Exception e) {
                    }

                    try {
                        release = jsonMain.getString("release");
                    } catch (Exception e) {
                    }

                    try {
                        ext = jsonMain.getString("ext");
                    } catch (Exception e) {
                    }

                    try {
                        desc = jsonMain.getString("desc");
                    } catch (Exception e) {
                    }

                    try {
                        actor = jsonMain.getString("actor");
                    } catch (Exception e) {
                    }

                    try {
                        actress = jsonMain.getString("actress");
                    } catch (Exception e) {
                    }

                    try {
                        trailer = jsonMain.getString("trailer");
                    } catch (Exception e) {
                    }

                    // Unlike the fields above, this read has no catch of its own. A response
                    // without "wp" jumps to the outer catch and leaves wp at "null".
                    wp = jsonMain.getString("wp");

                } catch (Exception w) {
                }
            }

            // A failed request changes nothing, so wp stays at the "null" reset above.
            @Override
            public void onFailure(Exception e) {
            }
        });

        // jsonTask is replaced on every call; earlier requests still run, and each can overwrite
        // the fields when it finishes.
        jsonTask.execute();
    }

    /**
     * Like DownloadFile, but it downloads the wp link directly and shows no toast when the request
     * cannot be built or queued.
     */
    public class WPDownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * Copied at construction, so a metadata response that arrives later does not change this
         * task's URL.
         */
        String videoToDownload = wp;

        @Override
        protected String doInBackground(String... string) {
            try {
                mp4load(videoToDownload);
            } catch (Exception e) {

            }

            return null;
        }

        public void downloadfile() {
            File apkStorage = new File(Environment.DIRECTORY_DOWNLOADS + "/MoviesMM/");
            if (!apkStorage.exists()) {
                apkStorage.mkdirs();
            }
        }

        public void mp4load(String url) {
            try {
                downloadfile();

                // Appends a timestamp query parameter: "h/v.mp4" becomes "h/v.mp4?ts=<millis>" and
                // "h/v.mp4?a=1" becomes "h/v.mp4?a=1&ts=<millis>", so each request URL is
                // distinct.
                if (url.contains("?")) {
                    url = url + "&ts=" + System.currentTimeMillis();
                } else {
                    url = url + "?ts=" + System.currentTimeMillis();
                }

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.replaceAll(" ", "%20")));
                request.setDescription("Downloading");
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setTitle(MovieDetailActivity.movieName + "_" + dlink);
                request.addRequestHeader("User-Agent", "moviesmm/" + System.getProperty("http.agent") );

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // Named from dlink rather than wp, so searchFile matches the same movieName_dlink
                // entry whichever route downloaded it.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MoviesMM/" + MovieDetailActivity.movieName + "_" + dlink + ".mp4");

                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                manager.enqueue(request);

            } catch (Exception e) {

            }
        }
    }

}
