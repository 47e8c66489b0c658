/*
 * Serializable record of three values, which Gson maps from the JSON keys resolution_text,
 * resolution_text_color and resolution_view_count. @Expose only has an effect when the Gson
 * instance excludes fields without it. This is the item type that ResolutionAdapter's click
 * callback receives.
 */
package com.sollano.mm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets a whole instance be put into an Intent extra or a Bundle. For that to succeed,
 * the List field's runtime type must also be serializable.
 */
public class ResolutionList  implements Serializable {
    @SerializedName("resolution_text")
    @Expose
    private String[] resolution_text;
    @SerializedName("resolution_text_color")
    @Expose
    private List<String> resolution_text_color;

    @SerializedName("resolution_view_count")
    @Expose
    private String[] resolution_view_count;

    /**
     * Stores the given array and list themselves, so later changes by the caller show through the
     * getters.
     */
    public ResolutionList(String[] resolution_text, List<String> resolution_text_color, String[] resolution_view_count) {
        this.resolution_text = resolution_text;
        this.resolution_text_color = resolution_text_color;
        this.resolution_view_count = resolution_view_count;
    }

    public String[] getResolution_text() {
        return resolution_text;
    }

    public void setResolution_text(String[] resolution_text) {
        this.resolution_text = resolution_text;
    }

    public List<String> getResolution_text_color() {
        return resolution_text_color;
    }

    public void setResolution_text_color(List<String> resolution_text_color) {
        this.resolution_text_color = resolution_text_color;
    }

    public String[] getResolution_view_count() {
        return resolution_view_count;
    }

    public void setResolution_view_count(String[] resolution_view_count) {
        this.resolution_view_count = resolution_view_count;
    }
}
