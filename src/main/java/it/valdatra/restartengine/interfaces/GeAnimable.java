/*
 * Contract for stepped animations that can be started, stopped, reset and queried.
 */
package it.valdatra.restartengine.interfaces;

public interface GeAnimable {

    public void start();
    public void stop();
    public void reset();

    public boolean isRunning();
    public boolean isFinished();

    public void doStep();

}
