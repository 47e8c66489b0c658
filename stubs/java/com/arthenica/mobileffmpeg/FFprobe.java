/*
 * Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): hands on to Debian's ffprobe.
 */
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FFprobe {
    /**
     * Reads the duration of a file or URL; null when ffprobe can't read it.
     */
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "quiet", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (process.waitFor() != 0 || line == null) {
                return null;
            }
            return new MediaInformation(Math.round(Double.parseDouble(line.trim()) * 1000));
        } catch (Exception e) {
            return null;
        }
    }
}
