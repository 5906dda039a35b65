/*
 * Shrinks an object's drawn shape by dropping its last vertex once every nStepRemove calls to
 * doStep, until the view's vertex count equals the target. start sets the rotation angle to 180
 * with Y as the rotation axis before the base start runs. stop sets the vertex count to zero
 * whatever count has been reached.
 */
package it.valdatra.restartengine.animations;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.interfaces.GeCallable;

/**
 * Remove vertices
 */
public class GeRemoveVertexAnimation extends GeAnimation {

    private int stepCounter = 0;
    private int nStepRemove;
    private int vertexCount;

    public GeRemoveVertexAnimation(GeObjectView obj, int nStepsVertexRemove, int targetVertexCount){
        super(obj);
        this.nStepRemove = nStepsVertexRemove;
        this.vertexCount = targetVertexCount;
    }

    public GeRemoveVertexAnimation(GeObjectView obj, GeCallable finishCallable, int nStepsVertexRemove, int targetVertexCount){
        super(obj, finishCallable);
        this.nStepRemove = nStepsVertexRemove;
        this.vertexCount = targetVertexCount;
    }

    @Override
    public void start() {
        gov.setRotateAngle(180);
        gov.setRotateAxisY(1);
        super.start();
    }

    public void doStep() {
        stepCounter++;
        if (stepCounter == nStepRemove){
            stepCounter = 0;

            int newNVertex = gov.getnVertex() - 1;
            // Each removal copies a prefix of the current array, so one vertex of nDimension
            // floats goes per removal; for example, 4 vertices in 3 dimensions become 9 floats.
            float[] vertex = gov.getVertexArray().clone();
            float[] newVertex = new float[gov.getnDimension() * newNVertex];
            System.arraycopy(vertex, 0, newVertex, 0, newVertex.length);

            gov.setnVertex(newNVertex);
            gov.setVertexBufferFromArray(newVertex);
        }
    }

    @Override
    public boolean isFinished() {
        return gov.getnVertex() == vertexCount;
    }

    @Override
    public void stop() {
        gov.setnVertex(0);
        super.stop();
    }

    @Override
    public void reset() {
    }
}
