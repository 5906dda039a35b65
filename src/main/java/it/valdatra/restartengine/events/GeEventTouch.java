/*
 * Abstract touch event type that carries an Android MotionEvent; the constructors only forward the
 * code and name, so the motion event stays null until setMotionEvent is called.
 */
package it.valdatra.restartengine.events;

import android.view.MotionEvent;

public abstract class GeEventTouch extends GeEventType{

    protected MotionEvent motionEvent;

    public GeEventTouch() {
        super();
    }

    public GeEventTouch(int eventCode, String eventName) {
        super(eventCode, eventName);
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }
}
