/*
 * Part of the stand-in for the app's backend server: what the dubbing endpoints hand on to. Debian's ffmpeg/ffprobe
 * (probe, thumbnail, audio, merge), espeak-ng (speech), apertium (translation) run as processes; a link is fetched
 * over HTTP; paths go out in the encrypted form AppUtils.decryptString reads (AES/CBC with the app's placeholder key and IV).
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers that the dubbing routes call. Every external tool runs as a child process through
 * run, which feeds stdin, collects stdout and waits up to ten minutes. A nonzero exit becomes an
 * IOException carrying the last 400 characters of stderr.
 */
public final class DubbingTools {
    private DubbingTools() {
    }

    /** Runs the command with the input on stdin; returns stdout, or throws with the end of stderr. */
    static String run(byte[] input, List<String> cmd) throws IOException {
        Path err = Files.createTempFile("standin-cmd", ".err");
        try {
            Process process = new ProcessBuilder(cmd).redirectError(err.toFile()).start();
            try (OutputStream in = process.getOutputStream()) {
                if (input != null) {
                    in.write(input);
                }
            }
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!process.waitFor(10, TimeUnit.MINUTES)) {
                process.destroyForcibly();
                throw new IOException(cmd.get(0) + " took too long");
            }
            if (process.exitValue() != 0) {
                String log = Files.readString(err, StandardCharsets.UTF_8).trim();
                throw new IOException(cmd.get(0) + " failed: " + log.substring(Math.max(0, log.length() - 400)));
            }
            return out;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(err);
        }
    }

    static String run(String... cmd) throws IOException {
        return run(null, Arrays.asList(cmd));
    }

    static List<String> ffmpeg(String... args) {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-nostdin", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        return cmd;
    }

    /** The duration of a file or http(s) link in milliseconds (ffprobe). */
    static long durationMs(String media) throws IOException {
        String out = run("ffprobe", "-v", "error", "-rw_timeout", "15000000", "-show_entries", "format=duration",
                "-of", "csv=p=0", media).trim();
        try {
            return Math.round(Double.parseDouble(out) * 1000);
        } catch (NumberFormatException e) {
            throw new IOException("no duration in " + media);
        }
    }

    static boolean hasAudio(String media) throws IOException {
        return !run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=index", "-of", "csv=p=0",
                media).isBlank();
    }

    /** A JPEG of the frame at the middle of the first second (or of the video, when shorter). */
    static void thumbnail(String media, long durationMs, Path jpg) throws IOException {
        String at = String.valueOf(Math.min(1000, durationMs / 2) / 1000.0);
        run(null, ffmpeg("-ss", at, "-i", media, "-frames:v", "1", "-vf", "scale=320:-2", jpg.toString()));
    }

    /** Speech of the text in an espeak-ng voice, as Ogg Vorbis, mono, at the sample rate. */
    static byte[] speak(String text, String voice, int sampleRate) throws IOException {
        Path wav = Files.createTempFile("standin-tts", ".wav");
        Path ogg = Path.of(wav.toString().replace(".wav", ".ogg"));
        try {
            run(text.getBytes(StandardCharsets.UTF_8), List.of("espeak-ng", "-v", voice, "--stdin", "-w", wav.toString()));
            run(null, ffmpeg("-i", wav.toString(), "-ac", "1", "-ar", String.valueOf(sampleRate), "-c:a", "libvorbis",
                    ogg.toString()));
            return Files.readAllBytes(ogg);
        } catch (IOException e) {
            throw new IOException("No speech for voice " + voice + ": " + e.getMessage());
        } finally {
            Files.deleteIfExists(wav);
            Files.deleteIfExists(ogg);
        }
    }

    /** The text translated by apertium between two languages ("en", "es-ES"...); a clear error without a pair. */
    static String translate(String text, String from, String to) throws IOException {
        String pair = iso3(from) + "-" + iso3(to);
        try {
            return run(text.getBytes(StandardCharsets.UTF_8), List.of("apertium", "-u", pair)).trim();
        } catch (IOException e) {
            throw new IOException("No translation from " + from + " to " + to + " (apertium pair " + pair + "): "
                    + e.getMessage());
        }
    }

    /** "en-US" -> "en". */
    static String primary(String code) {
        return code == null ? "" : code.split("[-_]")[0].toLowerCase(Locale.ROOT);
    }

    /** "en-US" -> "eng". */
    static String iso3(String code) throws IOException {
        try {
            String iso3 = new Locale(primary(code)).getISO3Language();
            if (!iso3.isEmpty()) {
                return iso3;
            }
        } catch (MissingResourceException e) {
            // below
        }
        throw new IOException("Unknown language " + code);
    }

    /** Downloads an http(s) link into the directory; returns the file (named after the link). */
    static Path fetch(String link, Path dir) throws IOException {
        if (!link.matches("(?i)https?://\\S+")) {
            throw new IOException("not an http(s) link: " + link);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        if (connection.getResponseCode() != 200) {
            throw new IOException(link + " answered " + connection.getResponseCode());
        }
        String name = Path.of(new URL(link).getPath()).getFileName() == null ? "video.mp4"
                : Path.of(new URL(link).getPath()).getFileName().toString();
        Path target = dir.resolve(UUID.randomUUID() + "-" + name);
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, target);
        }
        return target;
    }

    /** The form AppUtils.decryptString reads: AES/CBC/PKCS5 with its key and IV, Base64 with '+' as '~', '=' as '|||'. */
    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("AES_IV__16_BYTES".getBytes(StandardCharsets.UTF_8)));
            String base64 = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            return base64.replace("+", "~").replace("=", "|||");
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 75000 -> "01:15", 3675000 -> "1:01:15" (what AppUtils.parseDurationToMillis reads). */
    static String clock(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }
}
