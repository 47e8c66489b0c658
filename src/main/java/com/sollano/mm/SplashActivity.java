/*
 * Loads a JSON config at launch and copies its "meta" and "latest" sections into public static
 * fields that other classes read. These include the ad IDs and quality_color used by
 * SeriesFragment, and the admobIntID and adcount used by TabLayoutAdapter. When parsing succeeds,
 * an "app" value containing "https" is opened as a link and the splash stays. Otherwise
 * MainActivity starts after one second and the splash finishes. A failed download or parse shows a
 * toast with the error and goes nowhere.
 */
package com.sollano.mm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    JsonTask jsonTask;
    /**
     * Color strings for quality labels, keyed "4k", "2k", "1080", "720", "480" and "360". Left
     * null when the feed has no "color" object, in which case the fragments leave their colors
     * null.
     */
    public static JSONObject quality_color;
    /**
     * adcount is shared with TabLayoutAdapter, which raises it for each created tab and resets it
     * when an interstitial shows; fbAd and adMob go to the banner loader as read from the feed.
     */
    public static int adcount, fbAd, adMob, version, content, downloadtime1, downloadtime2;
    public static String fb, mg, admobPubID, admobAppID, admobIntID, fbIntID, fbBannerID, admobBannerID, search, wplink, playlink1, playlink2, downloadlink1, downloadlink2;
    public static String descriptionlink1, descriptionlink2, checkplay, splash_cmd, internaldownloadcheck, okbaby;
    /**
     * check_id and check_title are the only fields here with starting values; the rest stay null
     * or 0 until the feed is parsed.
     */
    public static String latest_blogID, latest_updated, latest_updatedTimestamp, latest_totalPosts, latest_postPerPage, latest_pageIndex, check_id="home", check_title="Home", external_download,externaldownloadcheck;
    public static JSONArray latest_posts;
    public static String latest_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, since requestWindowFeature must be
        // called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        jsonTask = new JsonTask("https://json.movie-feed.example/movies6mm/home/splash.json", SplashActivity.this, new OnEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                            // Every meta key read with getString or getInt is required. A missing
                            // one jumps to the catch below and skips navigation, while fields set
                            // before it keep their new values.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject json = jsonObject.getJSONObject("meta");
                            String app = json.getString("app");
                            fb = json.getString("fb");
                            mg = json.getString("mg");
                            fbAd = json.getInt("fbAd");
                            adMob = json.getInt("Admob");
                            admobPubID = json.getString("admobPubID");
                            admobAppID = json.getString("admobAppID");
                            admobIntID = json.getString("admobIntID");
                            fbIntID = json.getString("fbINTid");
                            fbBannerID = json.getString("fbBannerID");
                            admobBannerID = json.getString("admobBannerID");
                            version = json.getInt("version");
                            search = json.getString("search");
                            okbaby = json.getString("okbaby");
                            playlink1 = json.getString("playlink1");
                            playlink2 = json.getString("playlink2");
                            downloadlink1 = json.getString("downloadlink1");
                            downloadlink2 = json.getString("downloadlink2");
                            descriptionlink1 = json.getString("descriptionlink1");
                            descriptionlink2 = json.getString("descriptionlink2");
                            external_download = json.getString("external_download");
                            externaldownloadcheck = json.getString("externaldownloadcheck");
                            internaldownloadcheck = json.getString("internaldownloadcheck");
                            downloadtime1 = json.getInt("downloadtime1");
                            downloadtime2 = json.getInt("downloadtime2");
                            wplink = json.getString("wplink");
                            checkplay = json.getString("checkplay");
                            splash_cmd=json.getString("cmd");
                            content=json.getInt("content");
                    try{
                            // The color object is optional; its absence is ignored.
                            quality_color=json.getJSONObject("color");
                        }catch (Exception ee){}
                            json = jsonObject.getJSONObject("latest");
                            latest_blogID = json.getString("blogID");
                            latest_updated = json.getString("updated");
                            latest_updatedTimestamp = json.getString("updatedTimestamp");
                            latest_totalPosts = json.getString("totalPosts");
                            latest_postPerPage = json.getString("postPerPage");
                            latest_pageIndex = json.getString("pageIndex");
                    try{
                            // The posts array is optional too, while the "latest" header keys
                            // above are required.
                            latest_posts = json.getJSONArray("posts");
                }catch (Exception e){}

                            if (app.contains("https")) {
                                Intent viewIntent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(app));
                                startActivity(viewIntent);
                            }  else{
                                // The one-second delay keeps the splash on screen; finish() takes
                                // it off the back stack, so Back from MainActivity doesn't return
                                // to it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1000);

                            }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SplashActivity.this, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A download failure, like a feed that can't be read above, only shows a toast, and
                // the splash stays on screen.
                Toast.makeText(SplashActivity.this, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        jsonTask.execute();

    }

}
