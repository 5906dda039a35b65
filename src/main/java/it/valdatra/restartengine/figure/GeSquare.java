/*
 * Axis-aligned rectangle drawn from four vertices with a full texture mapping, plus a tap test.
 * Each constructor passes its parent (a view or an object view, optionally with an owning
 * GeObject) up to the superclass, then setSquareVertex fills the vertex and texture buffers.
 * isPointBelongToUs accepts a tap only when the object is visible and the ray's near point lies
 * inside the min/max box of the current vertices.
 */
package it.valdatra.restartengine.figure;

import android.util.Log;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.GeView;

public class GeSquare extends GeObjectView {

    public GeSquare(GeView gv, GeObject go) {
        super(gv, go);
        // The default rectangle covers -1 to 1 on both axes.
        setSquareVertex(-1.0f, -1.0f, 2.0f, 2.0f);
    }

    public GeSquare(GeView gv, float x, float y, float width, float height) {
        super(gv);
        setSquareVertex(x, y, width, height);
    }

    public GeSquare(GeView gv, GeObject go, float x, float y, float width, float height) {
        super(gv, go);
        setSquareVertex(x, y, width, height);
    }

    public GeSquare(GeObjectView gov, float x, float y, float width, float height) {
        super(gov);
        setSquareVertex(x, y, width, height);
    }

    public GeSquare(GeObjectView gov, GeObject go, float x, float y, float width, float height) {
        super(gov, go);
        setSquareVertex(x, y, width, height);
    }

    public void setSquareVertex(float x, float y, float width, float height) {
        // Vertices run bottom-left, bottom-right, top-left, top-right, so (x, y) is the lower-left
        // corner when width and height are positive.
        float [] squareCoords = {
                x, y,                 //V0
                x+width, y,           //V1
                x, y+height,          //V2
                x+width, y+height,    //V3
        };

        // One UV pair per vertex, in the same order as the vertices; t is flipped so that t = 0
        // lies on the upper edge.
        float [] textureCoords = {
                0.f, 1.f,
                1.f,1.f,
                0.0f, 0.0f,
                1.f,0.0f
        };

        nVertex = 4;

        setVertexBufferFromArray(squareCoords);
        setTextureBufferFromArray(textureCoords);
    }

    @Override
    public boolean isPointBelongToUs(GeRay geRay, float x, float y) {
        boolean res = false;
        if(isVisible()) {
            float[] cur = getCurrentVertex();
            float max, min;
            /*TODO this part must be modified !!!*/
            boolean isPerspective = false;
            if (!isPerspective) {
                float[] tap = geRay.getNear();
                // Example: for a square at (0, 0) sized 2x1, the near point (1, 0.5) passes both
                // axes, while (2.5, 0.5) fails on x.
                for (int i = 0; i < this.nDimension; i++) {
                    max = getMaxVertex2D(cur, i);
                    min = getMinVertex2D(cur, i);
                    if (tap[i] > max || tap[i] < min) return res;
                }
            } else {
                Log.d(getClass().getSimpleName(), "IMPLEMENT ME");
            }
            res = true;
        }
        return res;
    }

    private float getMaxVertex2D(float[] v, int coordinate){
        float max = -10000.0f;
        for (int i = coordinate; i<v.length; i+=nDimension){
            if(v[i]>max) max = v[i];
        }
        return max;
    }

    private float getMinVertex2D(float[] v, int coordinate){
        float min = 10000.0f;
        for (int i = coordinate; i<v.length; i+=nDimension){
            if(v[i]<min) min = v[i];
        }
        return min;
    }
}
