/*
 * Data holder for one transcript: a speaker, a list of timed cues, a text string, a translation
 * and a byte list, with Cue as the nested type for one timed line of speech; strings default to
 * empty.
 */
package subtitle;

import java.util.ArrayList;

public class Transcript {
    private String speaker;
    /**
     * Created empty by the constructor and returned as the live list, so cues are added to it
     * directly through getSentences.
     */
    private ArrayList<Cue> sentences;
    private String audioData = "";
    private String translation = "";
    private String label = "";

    private ArrayList<Byte> text = new ArrayList<Byte>();

    /**
     * Returns the byte list set by setAudioData, which is stored in the field text.
     */
    public ArrayList<Byte> getAudioData()
    {
        return text;
    }

    public Transcript()
    {
        sentences = new ArrayList<>();
    }

    public ArrayList<Cue> getSentences() {
        return sentences;
    }

    /**
     * Returns the string set by setText, which is stored in the field audioData.
     */
    public String getText()
    {
        return audioData;
    }

    public String getTranslation() {
        return translation;
    }

    public void setText(String text)
    {
        this.audioData = text;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setAudioData(ArrayList<Byte> audioData)
    {
        this.text = audioData;
    }

    public static class Cue
    {
        private String start = "";
        private String end = "";
        private String speaker = "";
        private String text = "";

        public void setEnd(String end) {
            this.end = end;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getEnd() {
            return end;
        }

        public String getStart() {
            return start;
        }

        public String getSpeaker() {
            return speaker;
        }

        public String getText() {
            return text;
        }
    }
}
