/*
 * Callback that receives an object view, as used by the button actions.
 */
package it.valdatra.restartengine.interfaces;

import it.valdatra.restartengine.GeObjectView;

public interface GeCallable {

    public void call(GeObjectView gov);

}
