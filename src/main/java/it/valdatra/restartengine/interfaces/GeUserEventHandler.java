/*
 * Handles a user event and returns whether it handled it.
 */
package it.valdatra.restartengine.interfaces;

import it.valdatra.restartengine.events.GeUserEvent;

public interface GeUserEventHandler {

    public boolean manageEvent(GeUserEvent userEvent);

}
