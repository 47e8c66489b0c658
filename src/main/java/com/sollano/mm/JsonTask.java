/*
 * Fetches a URL's body as one string off the main thread and reports it to an OnEventListener on
 * the main thread. The constructor adds a ts parameter with the current time so repeated requests
 * use different URLs. doInBackground sends a GET carrying the okbaby header taken from
 * SplashActivity and joins the response lines. onPostExecute then calls onSuccess with the text,
 * or onFailure with the exception saved in mException.
 */
package com.sollano.mm;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonTask extends AsyncTask<Void, Void, String> {
    private Context mContext;
    private OnEventListener<String> mCallBack;
    public Exception mException;
    String mJsonURL;

    public JsonTask(String url, Context context, OnEventListener callback) {
        mCallBack = callback;
        mContext = context;
        mJsonURL = url;
        // Picks the separator from the existing query, e.g. "a?x=1" becomes "a?x=1&ts=…" and "a"
        // becomes "a?ts=…".
        if (mJsonURL.contains("?")) {
            mJsonURL = mJsonURL + "&ts=" + System.currentTimeMillis();
        } else {
            mJsonURL = mJsonURL + "?ts=" + System.currentTimeMillis();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String jsonResponse = "";


            String line;
            HttpURLConnection con = (HttpURLConnection) new URL(mJsonURL).openConnection();
            // Only the connect phase is limited, to 1000 ms.
            con.setConnectTimeout(1000);

            con.setRequestMethod("GET");
            con.setRequestProperty("okbaby", SplashActivity.okbaby);
            con.connect();

            InputStreamReader streamReader = new InputStreamReader(con.getInputStream());

            BufferedReader reader = new BufferedReader(streamReader);

            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so the lines are joined with no separator
                // between them.
                jsonResponse += line;
            }

            reader.close();

            return jsonResponse;

        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, is kept
            // here, and the method returns null.
            mException = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {

        // With no callback the result is dropped. mException, not a null result, decides which
        // callback is called.
        if (mCallBack != null) {
            if (mException == null)
                mCallBack.onSuccess(s);
            else
                mCallBack.onFailure(mException);
        }

    }
}
