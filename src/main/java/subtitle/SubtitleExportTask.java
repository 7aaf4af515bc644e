/*
 * Exports transcripts off the main thread: each transcript's cues are split after punctuation with
 * their time spans shared out by text length, then written as rows to one CSV file and as one
 * WebVTT file per key. doInBackground builds the output and returns whether it got through;
 * onPostExecute passes that flag to onExportFinished, which gives the callback the map of written
 * VTT files or reports failure. When a translations list is present, it is written to the CSV
 * instead, one language code and text per row.
 */
package subtitle;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.data.AppUtils;
import app.data.StoragePaths;

import com.fenlanor.R;
import com.fenlanor.modules.common.Translation;

import csv.CsvWriter;

import callbacks.ExportCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SubtitleExportTask extends AsyncTask<String, String, Boolean> {
    private Context context;
    private String outputDir;
    /**
     * Maps each transcript key to its VTT file; a key is added only after its file was written and
     * closed, and the whole map goes to the callback.
     */
    private HashMap<String, File> exportedFiles = new HashMap<>();
    /**
     * Keyed by a string that names each VTT file and heads that key's section of the CSV; if both
     * this and translations are null, the export fails.
     */
    private HashMap<String, Transcript> transcripts;
    private List<Translation> translations;
    private ExportCallback callback;

    public SubtitleExportTask(Context context, HashMap<String, Transcript> transcripts,
                              ExportCallback callback) {
        this.context = context;
        this.transcripts = transcripts;
        this.callback = callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }


    @Override
    protected Boolean doInBackground(String... strings) {

        // The file stem is the current time down to the second, formatted with Locale.US so the
        // digits are ASCII.
        String csvFileName = new SimpleDateFormat("hh_mm_ss_dd_MM_yyyy", Locale.US).format(new Date());
        File outputDir = new File(StoragePaths.getReportsDir());
        this.outputDir = outputDir.toString();

        File outputFile = new File(outputDir, csvFileName + "_tranlation.csv");
        try {
            List<String[]> csvLines;
            outputFile.createNewFile();
            // A single writer serves every key, so all sections land in one CSV in the HashMap's
            // key order, which is not defined.
            CsvWriter csvWriter = new CsvWriter(new FileWriter(outputFile));

            if (translations != null) {
                for (int i=0; i<translations.size(); i++) {
                    csvLines = new ArrayList<>();
                    csvLines.add(new String[]{
                            translations.get(i).getLanguageCode(),
                            translations.get(i).getText(),
                    });
                    csvWriter.writeRows(csvLines);
                }
            } else if (transcripts != null) {
                for (String key : transcripts.keySet()) {

                    File subOutputFile = new File(outputDir, csvFileName + "-" + key + "_tranlation.vtt");

                    csvLines = new ArrayList<>();
                    // The first row of each section holds the key alone.
                    csvLines.add(new String[]{
                            key,
                    });

                    Transcript transcript = transcripts.get(key);

                    ArrayList<Transcript.Cue> sentenceCues = new ArrayList<>();

                    for (Transcript.Cue cue : transcript.getSentences()) {

                        try {
                            // Each resource punctuation mark is quoted so it matches literally,
                            // and the alternation sits in a zero-width lookbehind, so the text is
                            // split just after every mark and each part keeps its mark; with "."
                            // the text "Hi. Go" gives "Hi." and " Go".
                            String punctuationPattern = "((?<=" + String.join("|", Arrays.stream(context.getResources().getStringArray(R.array.punctuation_array))
                                    .map(Pattern::quote).toArray(String[]::new)) + "))";

                            String[] splitSentences = cue.getText().split(punctuationPattern);

                            // With no mark, or a mark only at the end (split drops trailing empty
                            // parts), there is one part and the cue is kept unchanged.
                            if (splitSentences.length == 1) {
                                sentenceCues.add(cue);
                                continue;
                            }

                            Calendar sentenceStartCalender = AppUtils.parseTimeToCalendar(cue.getStart());
                            Calendar sentenceEndCalender = AppUtils.parseTimeToCalendar(cue.getEnd());

                            if (sentenceStartCalender != null && sentenceEndCalender != null) {

                                Log.d("STR_TEST", "sentenceStartCalender: " + sentenceStartCalender.getTime());
                                Log.d("STR_TEST", "sentenceEndCalender: " + sentenceEndCalender.getTime());

                                // A float, so the division below gives a fraction rather than
                                // integer zero.
                                float textLength = cue.getText().length();

                                // Each part gets a share of the cue's duration by its length
                                for (int i = 0; i < splitSentences.length; i++) {

                                    String text = splitSentences[i];

                                    // The share is truncated to a whole percent: a 7-character
                                    // part of a 20-character cue gives 35, and with a 4000 ms cue
                                    // millisToAdd becomes 1400.
                                    float weightage = (long) ((text.length() / textLength) * 100);
                                    Log.d("STR_TEST", "weightage: " + weightage);

                                    float sentenceDurationInMillis = (float) AppUtils.getMillisBetween(sentenceEndCalender, sentenceStartCalender);
                                    Log.d("STR_TEST", "sentenceDurationInMillis: " + sentenceDurationInMillis);

                                    long millisToAdd = (long) ((weightage / 100f) * sentenceDurationInMillis);
                                    Log.d("STR_TEST", "millisToAdd: " + millisToAdd);

                                    Calendar modifiedSentenceStartCalendar;
                                    Calendar modifiedSentenceEndCalendar = Calendar.getInstance(Locale.US);

                                    // The first part starts at the cue start; each later part
                                    // starts at the end of the previous part, read back from its
                                    // stored end string, so the parts follow one another.
                                    if (i == 0) {
                                        modifiedSentenceStartCalendar = sentenceStartCalender;
                                    } else {
                                        modifiedSentenceStartCalendar = AppUtils.parseTimeToCalendar(sentenceCues.get(sentenceCues.size() - 1).getEnd());
                                    }

                                    modifiedSentenceEndCalendar.setTimeInMillis(modifiedSentenceStartCalendar.getTimeInMillis() + millisToAdd);

                                    Log.d("STR_TEST", "modifiedSentenceStartCalendar: " + modifiedSentenceStartCalendar.getTime());
                                    Log.d("STR_TEST", "modifiedSentenceEndCalendar: " + modifiedSentenceEndCalendar.getTime());

                                    Transcript.Cue newCue = new Transcript.Cue();
                                    newCue.setStart(AppUtils.formatClockMillis(modifiedSentenceStartCalendar.getTimeInMillis()));
                                    newCue.setEnd(AppUtils.formatClockMillis(modifiedSentenceEndCalendar.getTimeInMillis()));
                                    newCue.setText(splitSentences[i]);
                                    newCue.setSpeaker(cue.getSpeaker());

                                    sentenceCues.add(newCue);
                                }
                            } else {
                                // Splitting stops at the first cue whose times cannot be parsed
                                break;
                            }

                        } catch (Exception e) {
                            // Any failure also stops work on this transcript's remaining cues;
                            // parts already added are kept.
                            e.printStackTrace();
                            break;
                        }
                    }

                    ArrayList<Transcript.Cue> cues = new ArrayList<>();

                    // If nothing was collected, the transcript's own sentences are written
                    // unsplit.
                    if (sentenceCues.size() > 0) {
                        cues.addAll(sentenceCues);
                    } else {
                        cues.addAll(transcript.getSentences());
                    }

                    // Each cue becomes a block of a "start --> end" line, its text line and a
                    // blank line, after the WEBVTT header.
                    String vtt = "WEBVTT\n\n";
                    for (Transcript.Cue cue : cues) {
                        // A CSV row holds speaker, "start : end" and text.
                        csvLines.add(new String[]{
                                cue.getSpeaker(),
                                cue.getStart() + " : " + cue.getEnd(),
                                cue.getText()
                        });

                        vtt += cue.getStart() + " --> " + cue.getEnd() + "\n";
                        vtt += cue.getText() + "\n\n";
                    }

                    csvWriter.writeRows(csvLines);

                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(subOutputFile);
                        // getBytes uses the platform default charset.
                        fileOutputStream.write(vtt.getBytes());
                        fileOutputStream.close();
                        exportedFiles.put(key, subOutputFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(fileOutputStream!=null) {
                            fileOutputStream.close();
                        }
                    }

                }
            } else {
                // With neither list, the created CSV file stays behind and the task reports
                // failure.
                csvWriter.close();
                return false;
            }
            csvWriter.close();
            return true;
        } catch (Exception e) {
            // Any other exception, such as a failure to create the CSV, makes the task report
            // failure.
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Runs with the background result; on failure the toast is shown even when there is no
     * callback.
     */
    private void onExportFinished(Boolean result) {
        if (result) {
            if(callback!=null) {
                callback.onExported(exportedFiles);
            }
        } else {
            if (callback != null) {
                callback.onExportFailed();
            }
            Toast.makeText(context, "File export failure", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the result to {@link #onExportFinished} on the main thread.
     *
     * @param aBoolean whether the export succeeded
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Posting to the main looper defers onExportFinished to a later message rather than
        // running it inside this call.
        new Handler(Looper.getMainLooper()).post(() -> {
            onExportFinished(aBoolean);
        });

    }
}
