/*
 * Builds a GeSquare on the given GeView, passing zeros plus the given width and height, and also
 * keeps width and height in its own fields.
 */
package it.valdatra.restartengine;

import it.valdatra.restartengine.figure.GeSquare;

public class GeEmulateView extends GeSquare {
	
	protected float width = 1.0f;
	protected float height = 1.0f;

	public GeEmulateView(GeView gv, float width, float height) {
		super(gv, 0, 0, width, height);
		this.width = width;
		this.height = height;
	}

}
