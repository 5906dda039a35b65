/*
 * Base class for an animation on a GeObjectView; subclasses supply doStep.
 * GeObjectView.doAnimation calls start once while isRunning is false, calls doStep on later
 * passes, and calls stop when the animation is removed. stop then passes the view to the optional
 * callback.
 */
package it.valdatra.restartengine;

import it.valdatra.restartengine.interfaces.GeAnimable;
import it.valdatra.restartengine.interfaces.GeCallable;

public abstract class GeAnimation implements GeAnimable {

    protected GeObjectView gov = null;
    protected GeCallable callback = null;
    protected boolean isRunning = false;

    public GeAnimation(GeObjectView gov) {
        this.gov = gov;
    }

    public GeAnimation(GeObjectView gov, GeCallable callback) {
        this.gov = gov;
        this.callback = callback;
    }

    @Override
    public void start() {
        isRunning = true;
        // start performs the first step right away, so the pass that starts the animation also
        // advances it.
        doStep(); // first step
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void stop() {
        isRunning = false;
        if(callback != null)
            callback.call(gov);
    }
}
