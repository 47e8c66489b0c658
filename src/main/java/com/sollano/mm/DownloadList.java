/*
 * Holds one row of the download list in one of three shapes, each filled by its own constructor: a
 * header with only a title, an episode with five strings, or a movie quality with four m_ strings.
 * type tells the reader which getters carry data, and the fields of the other shapes stay null.
 */
package com.sollano.mm;

/**
 * One row of the download list. type 0 is a season header (seriesTitle), 1 a series episode and 2
 * a movie quality (the m_ fields).
 */
public class DownloadList {

    /**
     * Stored as passed; no constructor checks it against the shape it builds.
     */
    private int type;
    private String seriesTitle;
    private String episode, quality, size, playLink, downloadLink;
    private String m_quality, m_size, m_playLink, m_downloadLink;

    public DownloadList(int type, String seriesTitle) {
        this.type = type;
        this.seriesTitle = seriesTitle;
    }

    /**
     * Six arguments pick this episode form and five pick the movie form below, so the argument
     * count, not type, decides which fields are set.
     */
    public DownloadList(int type, String episode, String quality, String size, String playLink, String downloadLink) {
        this.type = type;
        this.episode = episode;
        this.quality = quality;
        this.size = size;
        this.playLink = playLink;
        this.downloadLink = downloadLink;
    }

    public DownloadList(int type, String m_quality, String m_size, String m_playLink, String m_downloadLink) {
        this.type = type;
        this.m_quality = m_quality;
        this.m_size = m_size;
        this.m_playLink = m_playLink;
        this.m_downloadLink = m_downloadLink;
    }

    public int getType() {
        return type;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getEpisode() {
        return episode;
    }

    public String getQuality() {
        return quality;
    }

    public String getSize() {
        return size;
    }

    public String getPlayLink() {
        return playLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getM_quality() {
        return m_quality;
    }

    public String getM_size() {
        return m_size;
    }

    public String getM_playLink() {
        return m_playLink;
    }

    public String getM_downloadLink() {
        return m_downloadLink;
    }
}
