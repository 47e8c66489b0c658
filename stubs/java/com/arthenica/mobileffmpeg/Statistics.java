/*
 * Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): one progress report of Debian's ffmpeg,
 * the bytes written so far and the time of output reached, in milliseconds.
 */
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final long size;
    private final int time;

    Statistics(long size, int time) {
        this.size = size;
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }
}
