/*
 * Parameterless notification that an observed object has changed.
 */
package it.valdatra.restartengine.interfaces;

public interface GeObjectChangesListener {

    public void update();

}
