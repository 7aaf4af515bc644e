// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg, not served): runs each command
// with the ffmpeg binary (Debian package ffmpeg), passing its log lines and progress to the Config
// callbacks and returning its exit code.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern LEVEL = Pattern.compile("\\[(panic|fatal|error|warning|info|verbose|debug|trace)\\] ");
    private static final Set<Process> running = ConcurrentHashMap.newKeySet();
    private static final Set<Process> cancelled = ConcurrentHashMap.newKeySet();

    /** Runs ffmpeg with these arguments and blocks until it ends: 0 on success, 255 when cancelled. */
    public static int execute(String[] arguments) {
        long executionId = Config.nextExecutionId();
        // Unlike mobile-ffmpeg, which runs FFmpeg inside the app, this starts a separate process
        // and adds arguments. They give level-tagged logs on stderr, no stats line, and progress
        // as key=value lines on stdout.
        List<String> command = new ArrayList<>(Arrays.asList(Config.binary(), "-nostdin", "-hide_banner",
                "-loglevel", "level+info", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        Process process;
        try {
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            log(executionId, Level.AV_LOG_ERROR, "Cannot run " + command.get(0) + ": " + e.getMessage(), output);
            Config.lastCommandOutput = output.toString();
            return 1;
        }
        running.add(process);
        Thread logReader = new Thread(() -> readLog(executionId, process, output), "ffmpeg-log-" + executionId);
        logReader.start();
        try (BufferedReader progress = reader(process, false)) {
            Map<String, String> values = new HashMap<>();
            for (String line; (line = progress.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq < 0) continue;
                String key = line.substring(0, eq).trim();
                values.put(key, line.substring(eq + 1).trim());
                StatisticsCallback callback = Config.statisticsCallback;
                // Each progress block ends with a progress= line, so the callback fires once per
                // block, with every key seen so far kept in values.
                if (key.equals("progress") && callback != null) {
                    callback.apply(new Statistics(executionId, values));
                }
            }
            int exitCode = process.waitFor();
            logReader.join();
            return cancelled.remove(process) ? Config.RETURN_CODE_CANCEL : exitCode;
        } catch (IOException | InterruptedException e) {
            process.destroy();
            log(executionId, Level.AV_LOG_ERROR, String.valueOf(e), output);
            return cancelled.remove(process) ? Config.RETURN_CODE_CANCEL : 1;
        } finally {
            running.remove(process);
            Config.lastCommandOutput = output.toString();
        }
    }

    /** Stops every command still running; their execute calls return RETURN_CODE_CANCEL. */
    public static void cancel() {
        for (Process process : running) {
            cancelled.add(process);
            process.destroy();
        }
    }

    private static void readLog(long executionId, Process process, StringBuilder output) {
        try (BufferedReader log = reader(process, true)) {
            for (String line; (line = log.readLine()) != null; ) {
                Matcher m = LEVEL.matcher(line);
                Level level = Level.AV_LOG_INFO;
                if (m.find()) {
                    level = Level.fromName(m.group(1));
                    line = line.substring(0, m.start()) + line.substring(m.end());
                }
                log(executionId, level, line, output);
            }
        } catch (IOException ignored) {
            // the process was destroyed
        }
    }

    private static void log(long executionId, Level level, String text, StringBuilder output) {
        synchronized (output) {
            output.append(text).append('\n');
        }
        LogCallback callback = Config.logCallback;
        if (callback != null) {
            callback.apply(new LogMessage(executionId, level, text));
        }
    }

    private static BufferedReader reader(Process process, boolean errors) {
        return new BufferedReader(new InputStreamReader(errors ? process.getErrorStream() : process.getInputStream(), StandardCharsets.UTF_8));
    }
}
