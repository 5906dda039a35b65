package it.valdatra.restartengine.events;

/**
 * Base of the events queued in GeWorld. The id is an event code, 0 until it is set.
 */
public class GeEvent {

    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
