/*
 * Moves an object by a fixed offset, split into equal per-axis increments over nStep steps. The
 * start position is copied when the animation is built. After the delay, each doStep adds one
 * increment to the view's current position, and isFinished is true once nStep steps have run. stop
 * jumps straight to start plus move, and reset puts the object back at start.
 */
package it.valdatra.restartengine.animations;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.interfaces.GeCallable;

/**
 * It allows to show an animation involving a shift.
 */
public class GeTranslateAnimation extends GeAnimation{

    private int stepCounter = 0;
    private int delay;
    private int stepDelay = 0;
    private int nStep;
    /**
     * Offset relative to the starting position, not an absolute destination.
     */
    private float[] move;
    private float[] step;
    private float[] start;


    public GeTranslateAnimation(GeObjectView gov, float[] move, int nStep){
        super(gov);
        initGeTranslateAnimation(gov, move, nStep, 0);
    }

    public GeTranslateAnimation(GeObjectView gov, float[] move, int nStep, int delay){
        super(gov);
        initGeTranslateAnimation(gov, move, nStep, delay);
    }

    public GeTranslateAnimation(GeObjectView gov, float[] move, int nStep, GeCallable finishCallable) {
        super(gov, finishCallable);
        this.initGeTranslateAnimation(gov, move, nStep, 0);
    }

    /**
     * Unlike the other constructors, delay comes after the callback here.
     */
    public GeTranslateAnimation(GeObjectView obj, float[] move, int nStep, GeCallable finishCallable, int delay) {
        super(obj, finishCallable);
        this.initGeTranslateAnimation(obj, move, nStep, delay);
    }


    public void initGeTranslateAnimation(GeObjectView obj, float[] move, int nStep, int delay){
        this.start = obj.getPosition().clone();
        this.move = move;
        this.delay = delay;
        this.step = new float[3];
        this.nStep = nStep;
        for (int i = 0; i< 3; i++)
            this.step[i] = move[i] == 0 ? 0 : move[i] / this.nStep;
    }

    @Override
    public void reset() {
        gov.setPositionX(start[0]);
        gov.setPositionY(start[1]);
        gov.setPositionZ(start[2]);
    }

    @Override
    public void stop(){
        gov.setPositionX(start[0] + move[0]);
        gov.setPositionY(start[1] + move[1]);
        gov.setPositionZ(start[2] + move[2]);
        super.stop();
    }

    public void doStep() {
        if (stepDelay++ >= delay) {
            stepCounter++;
            float[] cur = gov.getPosition();
            gov.setPositionX(cur[0] + step[0]);
            gov.setPositionY(cur[1] + step[1]);
            gov.setPositionZ(cur[2] + step[2]);
        }
    }


    @Override
    public boolean isFinished() {
        return this.nStep <= this.stepCounter;
    }
}
