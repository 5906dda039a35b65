/*
 * Full-screen textured square pushed back to the camera's far plane and registered with the view
 * as its background.
 */
package it.valdatra.restartengine.objects;

import it.valdatra.restartengine.GeCamera;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public class GeBackground extends GeSquare {

    protected int resourceId;

    public GeBackground(GeView gv, int resID) {
        // Placeholder geometry; updateDimension replaces it with the camera-sized rectangle.
        super(gv, 1.f, 1.f, 1.f, 1.f);
        this.context = gv.getContext();
        updateDimension(gv.getCamera());
        setTextureResource(this.context, resID);
        float color[] = {1.0f, 1.0f, 1.0f, 1.0f};
        setBackgroundColor(color);
        gv.addBackground(this);
    }

    public void updateDimension(GeCamera camera) {
        float w = camera.getCameraWidth();
        float h = camera.getCameraHeight();
        // The rectangle is centered on the origin, so an 8x6 camera yields a rectangle from (-4,
        // -3) to (4, 3).
        setSquareVertex(-w/2.0f, -h/2.0f, w, h);

        setPositionZ(-camera.getFarPlaneZ());
    }

    public void setBackground(int resID) {
        // Reuses the context stored by the constructor.
        setTextureResource(context,  resID);
    }

    public void setBackgroundColor(float[] RGBA) {
        this.color = RGBA;
    }
}
