/*
 * Fades an object's color linearly toward a target. The per-channel increment is fixed at
 * construction from the color the view had then. Each doStep after the delay adds that increment
 * to the current color, and isFinished turns true once more than nStep steps have been counted.
 * stop snaps to a copy of the target, while reset restores the color captured at construction.
 */
package it.valdatra.restartengine.animations;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.interfaces.GeCallable;

/**
 * It allows to change the object's color towards a target color
 */
public class GeColorAnimation extends GeAnimation {

    protected int nStep;
    protected int stepCounter = 0;
    protected float[] colorStep;
    protected float[] colorCurrent;
    protected float[] colorTarget;
    protected int delay;
    protected int stepDelay = 0;

    public GeColorAnimation(GeObjectView obj, float[] color, int nStep){
        super(obj);
        geColorAnimationInit(obj, color, nStep, 0);
    }

    public GeColorAnimation(GeObjectView obj, float[] color, int nStep, int delay){
        super(obj);
        geColorAnimationInit(obj, color, nStep, delay);
    }

    public GeColorAnimation(GeObjectView obj, float[] color, int nStep, int delay, GeCallable finishCallable){
        super(obj, finishCallable);
        geColorAnimationInit(obj, color, nStep, delay);
    }

    public GeColorAnimation(GeObjectView obj, float[] color, int nStep, GeCallable finishCallable){
        super(obj, finishCallable);
        geColorAnimationInit(obj, color, nStep, 0);
    }

    private void geColorAnimationInit(GeObjectView obj, float[] color, int nStep, int delay) {
        this.colorTarget = color;
        this.delay = delay;
        this.colorCurrent = obj.getColor().clone();
        this.colorStep = new float[4];
        this.nStep = nStep;
        // Four channels are assumed; for example, going from 0 to 1 over nStep 4 adds 0.25 per
        // step.
        for (int i = 0; i < this.colorStep.length; i++)
            this.colorStep[i] = (colorTarget[i] - colorCurrent[i]) / this.nStep;
    }

    @Override
    public void reset() {
        gov.setColor(colorCurrent);
    }

    @Override
    public void stop() {
        this.gov.setColor(colorTarget.clone());
        super.stop();
    }

    @Override
    public void doStep() {
        // The post-increment skips the first delay calls: with delay 3 the calls see 0, 1 and 2
        // and do nothing, and the fourth call applies the first step.
        if (stepDelay++ >= delay) {
            stepCounter++;
            float[] cur = gov.getColor();
            for (int i = 0; i < cur.length; i++)
                cur[i] += this.colorStep[i];

            gov.setColor(cur);
        }
    }

    @Override
    public boolean isFinished() {
        return this.stepCounter > nStep;
    }
}
