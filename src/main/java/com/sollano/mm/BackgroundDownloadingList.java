/*
 * Holds one download's display values: name, percent text, downloaded-size text, total-size text
 * and an int progress. The Gson annotations map each field to a JSON key spelled the same way, so
 * a renamed field must keep its SerializedName value to read the same JSON. Serializable lets
 * instances travel in an Intent or Bundle.
 */
package com.sollano.mm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BackgroundDownloadingList implements Serializable {

    @SerializedName("movie_name")
    @Expose
    private String movie_name;

    @SerializedName("downloding_percent")
    @Expose
    private String downloding_percent;

    @SerializedName("downloding_size")
    @Expose
    private String downloding_size;

    @SerializedName("size")
    @Expose
    private String size;

    /**
     * BackgroundDownloadAdapter reads this as a value out of 100 for its progress bar.
     */
    @SerializedName("progress")
    @Expose
    private int progress;

    /**
     * Every value is stored as given. Percent and sizes stay text, so no formatting or range check
     * happens here.
     */
    public BackgroundDownloadingList(String movie_name, String downloding_percent, String downloding_size, String size, int progress) {
        this.movie_name = movie_name;
        this.downloding_percent = downloding_percent;
        this.downloding_size = downloding_size;
        this.size = size;
        this.progress = progress;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getDownloding_percent() {
        return downloding_percent;
    }

    public void setDownloding_percent(String downloding_percent) {
        this.downloding_percent = downloding_percent;
    }

    public String getDownloding_size() {
        return downloding_size;
    }

    public void setDownloding_size(String downloding_size) {
        this.downloding_size = downloding_size;
    }

}
