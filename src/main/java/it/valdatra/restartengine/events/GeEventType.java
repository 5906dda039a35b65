package it.valdatra.restartengine.events;

/**
 * Kind of an event: a code and a name.
 */
public class GeEventType {

    protected int eventCode;

    protected String eventName;

    public GeEventType() {
    }

    public GeEventType(int eventCode, String eventName) {
        this.eventCode = eventCode;
        this.eventName = eventName;
    }
}
