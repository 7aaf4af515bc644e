/*
 * Holds process-wide session settings for language choice, translation and export in static fields
 * behind the single INSTANCE. Each getter and setter reads or writes one of those statics, so
 * every caller sees one shared copy until a setter overwrites it or reset clears it. Setters store
 * the reference they are given and getters return it, so arrays and lists passed either way are
 * the shared objects themselves.
 */
package subtitle;

import com.fenlanor.modules.models.LanguageBean;
import com.fenlanor.modules.models.OutputLanguageBean;
import com.fenlanor.modules.models.VoiceDetails;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SessionState {

    /**
     * The only instance, since the constructor is private; its methods are instance methods, but
     * every field they touch is static.
     */
    public static final SessionState INSTANCE = new SessionState();
    public static final int MAX_SELECTIONS = 8;

    private SessionState() {
    }

    /**
     * Boxed flags are null until a setter or reset runs, so unboxing them before then throws
     * NullPointerException.
     */
    private static Boolean autoTranslate;
    private static String[] selectedLanguages;
    private static boolean translationRunning = false;
    private static Boolean translationEnabled;
    private static String sourceFileName;
    /**
     * Starts as an empty list and is not touched by reset, so its entries remain after a reset.
     */
    private static ArrayList<OutputLanguageBean> outputLanguages = new ArrayList<OutputLanguageBean>();
    /**
     * Start and duration millis begin at 0, and reset returns them to 0.
     */
    private static long startTimeMillis;
    private static String outputPath;
    private static String targetLanguage;
    private static String sourceLanguage;
    private static LanguageBean selectedLanguage;
    private static String[] languageNames;
    /**
     * Kotlin's empty list is read-only, so callers must set a new list instead of adding to it.
     */
    private static List<VoiceDetails> voiceDetails = CollectionsKt.emptyList();
    private static long durationMillis;
    private static boolean exportFinished = false;

    public final Boolean getAutoTranslate() {
        return autoTranslate;
    }

    public final void setAutoTranslate(Boolean autoTranslate) {
        SessionState.autoTranslate = autoTranslate;
    }

    public final String[] getSelectedLanguages() {
        return selectedLanguages;
    }

    public final void setSelectedLanguages(String[] selectedLanguages) {
        SessionState.selectedLanguages = selectedLanguages;
    }

    public final boolean isTranslationRunning() {
        return translationRunning;
    }

    public final void setTranslationRunning(boolean translationRunning) {
        SessionState.translationRunning = translationRunning;
    }

    public final Boolean getTranslationEnabled() {
        return translationEnabled;
    }

    public final void setTranslationEnabled(Boolean translationEnabled) {
        SessionState.translationEnabled = translationEnabled;
    }

    public final String getSourceFileName() {
        return sourceFileName;
    }

    public final void setSourceFileName(String sourceFileName) {
        SessionState.sourceFileName = sourceFileName;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter the shared session.
     */
    public final ArrayList<OutputLanguageBean> getOutputLanguages() {
        return outputLanguages;
    }

    /**
     * Kotlin's null check throws for a null argument, so this list is never set to null; the given
     * list is stored as it is.
     */
    public final void setOutputLanguages(ArrayList<OutputLanguageBean> outputLanguages) {
        Intrinsics.checkNotNullParameter(outputLanguages, "<set-?>");
        SessionState.outputLanguages = outputLanguages;
    }

    public final long getStartTimeMillis() {
        return startTimeMillis;
    }

    public final void setStartTimeMillis(long startTimeMillis) {
        SessionState.startTimeMillis = startTimeMillis;
    }

    public final String getOutputPath() {
        return outputPath;
    }

    public final void setOutputPath(String outputPath) {
        SessionState.outputPath = outputPath;
    }

    public final String getTargetLanguage() {
        return targetLanguage;
    }

    public final void setTargetLanguage(String targetLanguage) {
        SessionState.targetLanguage = targetLanguage;
    }

    public final String getSourceLanguage() {
        return sourceLanguage;
    }

    public final void setSourceLanguage(String sourceLanguage) {
        SessionState.sourceLanguage = sourceLanguage;
    }

    public final LanguageBean getSelectedLanguage() {
        return selectedLanguage;
    }

    public final void setSelectedLanguage(LanguageBean selectedLanguage) {
        SessionState.selectedLanguage = selectedLanguage;
    }

    public final String[] getLanguageNames() {
        return languageNames;
    }

    public final void setLanguageNames(String[] languageNames) {
        SessionState.languageNames = languageNames;
    }

    public final List<VoiceDetails> getVoiceDetails() {
        return voiceDetails;
    }

    /**
     * Same null check as setOutputLanguages, so voiceDetails is never null.
     */
    public final void setVoiceDetails(List<VoiceDetails> voiceDetails) {
        Intrinsics.checkNotNullParameter(voiceDetails, "<set-?>");
        SessionState.voiceDetails = voiceDetails;
    }

    public final long getDurationMillis() {
        return durationMillis;
    }

    public final void setDurationMillis(long durationMillis) {
        SessionState.durationMillis = durationMillis;
    }

    public final boolean isExportFinished() {
        return exportFinished;
    }

    public final void setExportFinished(boolean exportFinished) {
        SessionState.exportFinished = exportFinished;
    }

    /**
     * Returns every field except outputLanguages to its start value, but the Boolean flags become
     * false rather than null and selectedLanguages becomes an empty array rather than null.
     */
    public final void reset() {
        SessionState.languageNames = null;
        SessionState.sourceLanguage = null;
        SessionState.targetLanguage = null;
        SessionState.translationEnabled = false;
        SessionState.sourceFileName = null;
        SessionState.autoTranslate = false;
        SessionState.selectedLanguages = new String[0];
        SessionState.selectedLanguage = null;
        SessionState.voiceDetails = CollectionsKt.emptyList();
        SessionState.outputPath = null;
        SessionState.translationRunning = false;
        SessionState.startTimeMillis = 0L;
        SessionState.durationMillis = 0L;
        SessionState.exportFinished = false;
    }
}
