/*
 * Holds the eight strings that describe one movie card, as MoviesFragment builds them from one
 * post of a page. MoviesAdapter reads them to fill a card, and the fragment passes the object to
 * MovieDetailActivity as a Serializable Intent extra. Gson's annotations give each field its JSON
 * key; @Expose only takes effect when Gson is built to skip fields without it. Any field may be
 * null, since the parser leaves values unset when a post lacks links or categories.
 */
package com.sollano.mm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoviesList implements Serializable {

    @Expose
    @SerializedName("movie_poster")
    private String movie_poster;

    @Expose
    @SerializedName("movie_name")
    private String movie_name;

    /**
     * The category holding the star, e.g. ⭐ 7.5, or ⭐ 0.0 when no category held one.
     */
    @Expose
    @SerializedName("movie_rating")
    private String movie_rating;

    @Expose
    @SerializedName("movie_quality")
    private String movie_quality;

    /**
     * A color string that MoviesAdapter hands to Color.parseColor; null when the quality is 240p
     * or unknown.
     */
    @Expose
    @SerializedName("movie_quality_color")
    private String movie_quality_color;

    /**
     * MOVIES, the first category containing SERIES, or null when categories were missing.
     */
    @Expose
    @SerializedName("movie_category_check")
    private String movie_category_check;

    /**
     * The JSON text of the post's whole links array, not a single link.
     */
    @Expose
    @SerializedName("movie_all_link")
    private String movie_all_link;

    @Expose
    @SerializedName("movie_content")
    private String movie_content;

    /**
     * The arguments follow the field order and are all strings, so swapping two of them still
     * compiles.
     */
    public MoviesList(String movie_poster, String movie_name, String movie_rating, String movie_quality,String movie_quality_color, String movie_category_check,String movie_all_link,String movie_content) {
        this.movie_poster = movie_poster;
        this.movie_name = movie_name;
        this.movie_rating = movie_rating;
        this.movie_quality = movie_quality;
        this.movie_quality_color = movie_quality_color;
        this.movie_category_check = movie_category_check;
        this.movie_all_link = movie_all_link;
        this.movie_content = movie_content;
    }

    public String getMovie_poster() {
        return movie_poster;
    }

    public void setMovie_poster(String movie_poster) {
        this.movie_poster = movie_poster;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getMovie_rating() {
        return movie_rating;
    }

    public void setMovie_rating(String movie_rating) {
        this.movie_rating = movie_rating;
    }

    public String getMovie_quality() {
        return movie_quality;
    }

    public void setMovie_quality(String movie_quality) {
        this.movie_quality = movie_quality;
    }

    public String getMovie_quality_color() {
        return movie_quality_color;
    }

    public void setMovie_quality_color(String movie_quality_color) {
        this.movie_quality_color = movie_quality_color;
    }

    public String getMovie_category_check() {
        return movie_category_check;
    }

    public void setMovie_category_check(String movie_category_check) {
        this.movie_category_check = movie_category_check;
    }

    public String getMovie_all_link() {
        return movie_all_link;
    }

    public void setMovie_all_link(String movie_all_link) {
        this.movie_all_link = movie_all_link;
    }

    public String getMovie_content() {
        return movie_content;
    }

    public void setMovie_content(String movie_content) {
        this.movie_content = movie_content;
    }
}
