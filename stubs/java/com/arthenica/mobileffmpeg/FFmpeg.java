/*
 * Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg, not served by any registry here): runs
 * Debian's ffmpeg with the command's arguments and reports its progress to
 * Config's statistics callback on the calling thread.
 */
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final int RETURN_CODE_CANCEL = 255;

    private static volatile Process running;
    private static volatile boolean cancelled;

    /**
     * Splits the command into arguments as a shell would on spaces, keeping quoted parts whole, and
     * returns ffmpeg's exit code, or RETURN_CODE_CANCEL after cancel().
     */
    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        args.add("-nostats");
        args.add("-progress");
        args.add("pipe:1");
        if (Config.logLevel != null) {
            args.add("-loglevel");
            args.add(Config.logLevel.option);
        }
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(command);
        while (matcher.find()) {
            args.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
        cancelled = false;
        try {
            running = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(running.getInputStream()));
            long size = 0;
            long timeUs = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("total_size=")) {
                    size = parse(line, size);
                } else if (line.startsWith("out_time_us=")) {
                    timeUs = parse(line, timeUs);
                } else if (line.startsWith("progress=") && Config.statisticsCallback != null) {
                    Config.statisticsCallback.apply(new Statistics(size, (int) (timeUs / 1000)));
                }
            }
            int code = running.waitFor();
            return cancelled ? RETURN_CODE_CANCEL : code;
        } catch (Exception e) {
            return 1;
        } finally {
            running = null;
        }
    }

    public static void cancel() {
        Process process = running;
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    private static long parse(String line, long previous) {
        try {
            return Long.parseLong(line.substring(line.indexOf('=') + 1).trim());
        } catch (NumberFormatException e) {
            return previous;
        }
    }
}
