// Stand-in for the Kidoz SDK's event-bus message (com.kidoz.sdk.api.general).
package com.kidoz.sdk.api.general;

public class EventMessage {
    public enum MessageType { SDK_INITIALIZED_SUCCESSFULLY, VALIDATION_EXCEPTION, NO_SERVER_RESULT }

    private final MessageType type;

    public EventMessage(MessageType type) {
        this.type = type;
    }

    public MessageType getMessageType() {
        return type;
    }

    public Object getAdditionalParam() {
        return null;
    }
}
