/*
 * Mutable carrier for a user input event: the GeObject it targets, the object view that was
 * touched, the GeView it came from, the raw Android MotionEvent and a Context. The fields start
 * null and are set one at a time through the setters, and nothing checks them.
 */
package it.valdatra.restartengine.events;

import android.content.Context;
import android.view.MotionEvent;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;

public class GeUserEvent extends GeEvent{

    protected GeObject target;

    protected GeObjectView touched;

    protected GeView source;

    protected MotionEvent event;

    protected Context context;

    public GeObject getTarget() {
        return target;
    }

    public void setTarget(GeObject target) {
        this.target = target;
    }

    /**
     * GeButton.manageEvent passes this view on to its click callback.
     */
    public GeObjectView getTouched() {
        return touched;
    }

    public void setTouched(GeObjectView touched) {
        this.touched = touched;
    }

    public GeView getSource() {
        return source;
    }

    public void setSource(GeView source) {
        this.source = source;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
