/*
 * Reveals an object's shape gradually by raising how many of its vertices are drawn, one vertex at
 * a time. The full vertex array is copied at construction. The view is cut back to its first two
 * vertices, and each later vertex shows a longer prefix of that copy. doStep adds a vertex after
 * every nUPS calls, and isFinished reports when the view's vertex count equals the target.
 */
package it.valdatra.restartengine.animations;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.interfaces.GeCallable;

/**
 * It allows showing an increment of vertices
 */
public class GeAddVertexAnimation extends GeAnimation {


    private int stepCounter = 0;
    private int nStepAdd;
    private float[] start;
    private int vertexCount;

    public GeAddVertexAnimation(GeObjectView gov, int nUPS, int vertexTarget){
        super(gov);
        this.initAnimation(gov, nUPS, vertexTarget);
    }

    public GeAddVertexAnimation(GeObjectView gov, GeCallable finishCallable, int nUPS, int vertexTarget){
        super (gov, finishCallable);
        this.initAnimation(gov, nUPS, vertexTarget);
    }

    private void initAnimation(GeObjectView gov, int nUPS, int vertexTarget) {
        this.nStepAdd = nUPS;
        this.vertexCount = vertexTarget;
        // Later prefixes are cut from this copy, so it must hold at least nDimension times
        // vertexTarget floats or arraycopy throws.
        this.start = gov.getVertexArray().clone();
        gov.setnVertex(1);
        increaseVertex();
    }

    public void doStep() {
        stepCounter++;
        if (stepCounter == nStepAdd){
            stepCounter = 0;
            increaseVertex();
        }
    }

    @Override
    public void reset() {

    }

    private void increaseVertex() {
        int newNVertex = gov.getnVertex() + 1;
        float[] newVertex = new float[gov.getnDimension() * newNVertex];
        // With nDimension 3 and two vertices shown, adding the third copies the first 9 floats.
        System.arraycopy(start, 0, newVertex, 0, newVertex.length);

        gov.setnVertex(newNVertex);
        gov.setVertexBufferFromArray(newVertex);
    }

    @Override
    public boolean isFinished() {
        return gov.getnVertex() == vertexCount;
    }
}
