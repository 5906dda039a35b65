/*
 * Flips an object through a sequence of texture resources, spreading them evenly over nStep steps
 * after an optional delay. Each counted step picks a texture by integer division of the step
 * count. isFinished ends the animation once more than nStep steps have run. For a looping
 * animation it instead calls reset, which shows the first texture and zeroes both counters.
 */
package it.valdatra.restartengine.animations;

import android.content.Context;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;

/**
 * It allows to show a changing texture animation
 */
public class GeTextureAnimation extends GeAnimation {


    private int nStep;
    private int stepCounter = 0;
    private int delay;
    private int stepDelay = 0;
    private int[] textures;
    private Context context;
    private boolean loop;

    public GeTextureAnimation(GeObjectView gov, int[] textures, int nStep, int delay, Context context) {
        super(gov);
        geTextureAnimationInit(textures, nStep, delay, false, context);
    }

    public GeTextureAnimation(GeObjectView gov, int[] textures, int nStep, int delay, boolean loop, Context context) {
        super(gov);
        geTextureAnimationInit(textures, nStep, delay, loop, context);
    }

    public GeTextureAnimation(GeObjectView gov, int[] textures, int nStep, Context context) {
        super(gov);
        geTextureAnimationInit(textures, nStep, 0, false, context);
    }

    private void geTextureAnimationInit(int[] textures, int nStep, int delay, boolean loop, Context context) {
        this.textures = textures;
        this.context = context;
        this.delay = delay;
        this.nStep = nStep;
        this.loop = loop;
    }

    @Override
    public void reset() {
        gov.setTextureResource(context, textures[0]);
        stepCounter = 0;
        stepDelay = 0;
    }

    @Override
    public void doStep() {
        if (stepDelay++ >= delay) {
            // With fewer steps than textures each step shows the next texture.
            int textureIdx = stepCounter / Math.max(1, nStep / textures.length);
            stepCounter++;
            // Indexes past the last texture, as from leftover steps of the division, leave the
            // last texture shown.
            if (textureIdx < textures.length) {
                gov.setTextureResource(context, textures[textureIdx]);
            }
        }
    }

    @Override
    public boolean isFinished() {
        boolean finished = stepCounter > nStep;
        // a looping animation restarts instead of finishing
        if (this.loop && finished) {
            reset();
            return false;
        }

        return finished;
    }
}
