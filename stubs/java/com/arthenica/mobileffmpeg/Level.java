/*
 * Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg, not served by any registry here): the log
 * level handed on to Debian's ffmpeg as its -loglevel option.
 */
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_QUIET("quiet");

    final String option;

    Level(String option) {
        this.option = option;
    }
}
