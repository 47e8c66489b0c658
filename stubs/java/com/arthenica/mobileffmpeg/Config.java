/*
 * Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): the settings that FFmpeg.execute hands
 * on to Debian's ffmpeg.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    static Level logLevel;
    static StatisticsCallback statisticsCallback;

    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
