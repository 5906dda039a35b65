/*
 * Receives press and release notifications, each with the affected object view.
 */
package it.valdatra.restartengine.interfaces;

import it.valdatra.restartengine.GeObjectView;

public interface GeClickable {

    public void onClick(GeObjectView gov);
    public void onRelease(GeObjectView gov);

}
