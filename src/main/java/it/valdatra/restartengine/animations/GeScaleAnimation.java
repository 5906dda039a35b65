/*
 * Grows or shrinks an object's dimensions by a fixed per-axis amount spread evenly over nStep
 * steps. The starting dimensions are copied at construction. Each doStep after the delay adds one
 * increment to the view's current dimensions, and isFinished is true once nStep steps have run.
 * stop sets the end size directly as start plus scale, and reset restores the start.
 */
package it.valdatra.restartengine.animations;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.interfaces.GeCallable;

/**
 * It allows to Scale the object
 */
public class GeScaleAnimation extends GeAnimation {

    private int stepCounter = 0;
    private int delay;
    private int stepDelay = 0;
    private int nStep;
    /**
     * A change added to the starting dimensions, not a final size or factor.
     */
    private float[] scale;
    private float[] step;
    private float[] start;

    public GeScaleAnimation(GeObjectView gov, float[] scale, int nStep){
        super(gov);
        geScaleAnimationInit(gov, scale, nStep, 0);
    }

    public GeScaleAnimation(GeObjectView gov, float[] scale, int nStep, int delay){
        super(gov);
        geScaleAnimationInit(gov, scale, nStep, delay);
    }

    public GeScaleAnimation(GeObjectView gov, float[] scale, int nStep, int delay, GeCallable finishCallable){
        super(gov, finishCallable);
        this.geScaleAnimationInit(gov, scale, nStep, delay);
    }

    public GeScaleAnimation(GeObjectView gov, float[] scale, int nStep, GeCallable finishCallable) {
        super(gov, finishCallable);
        this.geScaleAnimationInit(gov, scale, nStep, 0);
    }

    private void geScaleAnimationInit(GeObjectView gov, float[] scale, int nStep, int delay){
        this.start = gov.getDimension().clone();
        this.scale = scale;
        this.delay = delay;
        this.step = new float[3];
        this.nStep = nStep;
        for (int i = 0; i< 3; i++)
            this.step[i] = scale[i] == 0 ? 0 : scale[i] / this.nStep;
    }

    @Override
    public void reset() {
        gov.setDimensionX(start[0]);
        gov.setDimensionY(start[1]);
        gov.setDimensionZ(start[2]);
    }

    @Override
    public void stop(){
        gov.setDimensionX(start[0] + scale[0]);
        gov.setDimensionY(start[1] + scale[1]);
        gov.setDimensionZ(start[2] + scale[2]);
        super.stop();
    }

    public void doStep() {
        if (stepDelay++ >= delay) {
            stepCounter++;
            float[] cur = gov.getDimension();
            gov.setDimensionX(cur[0] + step[0]);
            gov.setDimensionY(cur[1] + step[1]);
            gov.setDimensionZ(cur[2] + step[2]);
        }
    }

    @Override
    public boolean isFinished() {
        return this.nStep <= this.stepCounter;
    }
}
