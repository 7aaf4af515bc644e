/*
 * Abstract base for messages holding a display name, a message type and a time; the two public
 * constants are the type strings text and speech.
 */
package subtitle;

public abstract class BaseMessage {

    public static final String MESSAGE_TYPE_TEXT = "text";
    public static final String MESSAGE_TYPE_SPEECH = "speech";
    private static final String TAG = "BaseMessage";
    private String displayName;
    private String messageType;
    private Long time;


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

}
