/*
 * Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): receives the progress of a running
 * FFmpeg.execute.
 */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
