/*
 * Clickable button: a GeObject that owns a GeSquare and forwards click and release to optional
 * callbacks. Each constructor builds the square centered on its own origin and then offsets it so
 * that the given (x, y) becomes the lower-left corner. A user event routed through manageEvent
 * triggers only the click path.
 */
package it.valdatra.restartengine.objects;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.interfaces.GeClickable;
import it.valdatra.restartengine.interfaces.GeUserEventHandler;

public class GeButton extends GeObject implements GeUserEventHandler, GeClickable {

    protected GeSquare btnGov;

    protected GeCallable clickFunc;

    protected GeCallable releaseFunc;

    public GeButton(GeView gv, GeCallable clickFunc, GeCallable releaseFunc, float x, float y, float width, float height){
        btnGov = new GeSquare(gv, this, -width/2f, -height/2f, width, height);

        // Example: x = 1, y = 2, width 4 and height 2 give a square from (-2, -1) to (2, 1), moved
        // to (3, 3), so it covers 1 to 5 by 2 to 4.
        initGeButton(clickFunc, releaseFunc, ((width/2.f)+x), (height/2.f)+y);
    }

    public GeButton(GeObjectView gov, GeCallable clickFunc, GeCallable releaseFunc, float x, float y, float width, float height){
        btnGov = new GeSquare(gov, this, -width/2f, -height/2f, width, height);

        initGeButton(clickFunc, releaseFunc, ((width/2.f)+x), (height/2.f)+y);
    }

    public void initGeButton(GeCallable clickFunc, GeCallable releaseFunc, float x, float y){
        this.clickFunc = clickFunc;
        this.releaseFunc = releaseFunc;
        this.btnGov.setPositionX(x);
        this.btnGov.setPositionY(y);
    }

    @Override
    public void onClick(GeObjectView gov){
        // Does nothing when no callback is set or the button is disabled; any exception from the
        // callback is printed and swallowed, so it never reaches the caller.
        if(clickFunc != null && isEnable()) {
            try {
                clickFunc.call(gov);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRelease(GeObjectView gov) {
        if(releaseFunc != null && isEnable()) {
            try {
                releaseFunc.call(gov);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setClickFunc(GeCallable clickFunc) {
        this.clickFunc = clickFunc;
    }

    public void setReleaseFunc(GeCallable releaseFunc) {
        this.releaseFunc = releaseFunc;
    }

    public GeSquare getBtnGov() {
        return btnGov;
    }

    @Override
    public boolean manageEvent(GeUserEvent gue) {
        // Always reports the event as handled.
        onClick(gue.getTouched());
        return true;
    }
}
