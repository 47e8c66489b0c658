/*
 * Holds one cast member's photo URL and display name. The Gson annotations map them to JSON keys
 * spelled the same way, and Serializable lets an instance be passed in an Intent or Bundle.
 */
package com.sollano.mm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CastList implements Serializable {

    @SerializedName("cast_photo")
    @Expose
    private String cast_photo;

    @SerializedName("cast_name")
    @Expose
    private String cast_name;

    /**
     * Values are stored unchecked; CastAdapter hands the photo string straight to Glide.
     */
    public CastList(String cast_photo, String cast_name) {
        this.cast_photo = cast_photo;
        this.cast_name = cast_name;
    }

    public String getCast_photo() {
        return cast_photo;
    }

    public void setCast_photo(String cast_photo) {
        this.cast_photo = cast_photo;
    }

    public String getCast_name() {
        return cast_name;
    }

    public void setCast_name(String cast_name) {
        this.cast_name = cast_name;
    }
}
