/*
 * Holds a batch speech-to-text result as plain data: a top-level record with a list of recognized
 * phrases, and each phrase has its own list of candidate transcriptions. No method computes
 * anything. Each getter returns its field and each setter overwrites it, so the lists are shared
 * by reference with whoever set them. No field has a JSON name annotation, so any reflective
 * mapping must match the field names exactly as spelled, including nBest.
 */
package com.fenlanor.modules.models;

import java.math.BigInteger;
import java.util.List;

public class AzureBatchSTTModel {

   /**
    * Kept as a String, while each phrase stores its own durationInTicks as a BigInteger, so
    * comparing the two needs a conversion first.
    */
   private String durationInTicks;
   /**
    * Null until set, so code that loops over it must handle null as well as an empty list.
    */
   private List<RecognizedPhrases> recognizedPhrases;
   private String source;

   private String timestamp;

    public String getDurationInTicks() {
        return durationInTicks;
    }


    public List<RecognizedPhrases> getRecognizedPhrases() {
        return recognizedPhrases;
    }

    public String getSource() {
        return source;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDurationInTicks(String durationInTicks) {
        this.durationInTicks = durationInTicks;
    }


    public void setRecognizedPhrases(List<RecognizedPhrases> recognizedPhrases) {
        this.recognizedPhrases = recognizedPhrases;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * An inner, non-static class, so Java code can only create one through an existing
     * AzureBatchSTTModel instance. Its fields are public and can also be reached through the
     * getters.
     */
    public class RecognizedPhrases{
        public String channel;
        public String duration;
        /**
         * Tick counts use BigInteger, which cannot overflow but needs compareTo and method calls
         * for arithmetic instead of operators.
         */
        public BigInteger durationInTicks;
        public String locale;
        public String offset;
        public BigInteger offsetInTicks;
        public String recognitionStatus;
        /**
         * Ordered list of candidates for this phrase; null until assigned.
         */
        public List<NBest> nBest;

        public String getChannel() {
            return channel;
        }

        public String getDuration() {
            return duration;
        }

        public BigInteger getDurationInTicks() {
            return durationInTicks;
        }

        public String getLocale() {
            return locale;
        }

        public String getOffset() {
            return offset;
        }

        public BigInteger getOffsetInTicks() {
            return offsetInTicks;
        }

        public String getRecognitionStatus() {
            return recognitionStatus;
        }

        public List<NBest> getnBest() {
            return nBest;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setDurationInTicks(BigInteger durationInTicks) {
            this.durationInTicks = durationInTicks;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public void setOffsetInTicks(BigInteger offsetInTicks) {
            this.offsetInTicks = offsetInTicks;
        }

        public void setRecognitionStatus(String recognitionStatus) {
            this.recognitionStatus = recognitionStatus;
        }

        public void setnBest(List<NBest> nBest) {
            this.nBest = nBest;
        }
    }
    /**
     * Also an inner, non-static class. Every field, including confidence, is kept as text, so a
     * numeric score must be parsed before it can be compared.
     */
    public class NBest{
        public String confidence;
        public String display;
        public String itn;
        public String lexical;
        public String maskedITN;

        public String getConfidence() {
            return confidence;
        }

        public String getDisplay() {
            return display;
        }

        public String getItn() {
            return itn;
        }

        public String getLexical() {
            return lexical;
        }

        public String getMaskedITN() {
            return maskedITN;
        }

        public void setConfidence(String confidence) {
            this.confidence = confidence;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setItn(String itn) {
            this.itn = itn;
        }

        public void setLexical(String lexical) {
            this.lexical = lexical;
        }

        public void setMaskedITN(String maskedITN) {
            this.maskedITN = maskedITN;
        }
    }
}
