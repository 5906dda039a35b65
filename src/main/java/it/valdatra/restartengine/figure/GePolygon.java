/*
 * Builds a regular polygon as an OpenGL triangle fan and tests taps against its bounding box. The
 * constructor stores the corner count and sizes the fan, then setPolygonVertex computes the
 * coordinates and hands them to the inherited vertex buffer. isPointBelongToUs reads the current
 * vertices back and compares the ray's near point on each axis.
 */
package it.valdatra.restartengine.figure;

import android.opengl.GLES20;
import android.util.Log;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.GeView;

public class GePolygon extends GeObjectView {

    private int polygonVertex = 0;
    private final double halfPI = (Math.PI * 0.5);

    public GePolygon(GeView gv, float centerX, float centerY,
                     float radius, int polygonVertex) {
        super(gv);
        gePolygonInit(centerX, centerY, radius, polygonVertex);
    }

    private void gePolygonInit(float centerX, float centerY,
                              float radius, int polygonVertex) {
        this.vertexMode = GLES20.GL_TRIANGLE_FAN;
        this.polygonVertex = polygonVertex;
        // Two extra vertices are added: the fan's center and a repeat of the first rim corner that
        // closes the shape, so a 5-sided polygon uses 7.
        this.nVertex = this.polygonVertex+2;
        setPolygonVertex(centerX, centerY, radius);
    }

    /**
     * radius is the distance from the center to each corner. With polygonVertex 4, the rim runs top,
     * left, bottom, right and ends back at top.
     */
    public void setPolygonVertex(float centerX, float centerY,
                                 float radius) {
        float [] polygonCoords = new float[nVertex*nDimension];
        // Angular step between corners; the rim points advance counterclockwise from the top by
        // this step.
        double angle = 2.0*Math.PI/polygonVertex;
        // centro
        polygonCoords[0] = centerX;
        polygonCoords[1] = centerY;

        // origin
        polygonCoords[2] = centerX;
        polygonCoords[3] = centerY+radius;

        // Runs for v from 1 to polygonVertex, and the last pass lands a full turn after the top
        // corner, which closes the fan.
        for(int i=4,v=1; i<polygonCoords.length && v<nVertex; i+=2, v++){
            double vertexAngle = halfPI+(v*angle);
            polygonCoords[i] = centerX + (float) (Math.cos(vertexAngle)*radius);
            polygonCoords[i+1] = centerY + (float) (Math.sin(vertexAngle)*radius);
        }

        setVertexBufferFromArray(polygonCoords);
    }

    @Override
    public boolean isPointBelongToUs(GeRay geRay, float x, float y) {
        float[] cur = getCurrentVertex();
        float max, min;
        /*TODO this part must be modified !!!*/
        boolean isPerspective = false;
        if(!isPerspective) {
            float [] tap = geRay.getNear();
            for(int i=0; i<this.nDimension; i++){
                max = getMaxVertex2D(cur, i);
                min = getMinVertex2D(cur, i);
                // The bounds are inclusive, so a tap exactly on an edge counts, and so does a tap
                // in a corner of the box that lies outside the polygon.
                if(tap[i] > max || tap[i] < min) return false;
            }
        } else {
            Log.d(getClass().getSimpleName(), "IMPLEMENT ME");
        }
        return true;
    }

    private float getMaxVertex2D(float[] v, int coordinate){
        // Starts at -10000, so an empty array returns -10000 and values below it are never picked.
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
