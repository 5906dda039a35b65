/*
 * Screen-anchored square whose position is recomputed from offsets to the camera's edges, with the
 * camera centered on the origin. setAnchor stores the offsets and repositions the square at once,
 * using the view kept by the GeView constructor, which also registers the square as a HUD element.
 */
package it.valdatra.restartengine.hud;

import it.valdatra.restartengine.GeCamera;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public abstract class GeHudSquare extends GeSquare {

    private GeView gv;

    //Anchors
    private Float[] anchor = new Float[4]; //left, bottom, right, top

    public GeHudSquare(GeObjectView gov, float x, float y, float width, float height) {
        super(gov, x, y, width, height);
    }

    public GeHudSquare(GeView gv, float x, float y, float width, float height) {
        super(gv, x, y, width, height);
        this.gv = gv;
        gv.addHud(this);
    }

    /**
     * Needs gv, which only the GeView constructor sets.
     */
    public void setAnchor(Float left, Float bottom, Float right, Float top){
        anchor[0] = left;
        anchor[1] = bottom;
        anchor[2] = right;
        anchor[3] = top;
        if(left != null && right != null){
            anchor[2] = null;
        }
        if(bottom != null && top != null){
            anchor[3] = null;
        }
        updateHudAnchor(gv.getCamera());
    }

    /**
     * Example: with a camera 10 wide, a left anchor of 1 gives x = -5 + 1 = -4, and a right anchor
     * of 2 gives x = 5 - 2 = 3. An axis with no anchor keeps its current position.
     */
    public void updateHudAnchor(GeCamera camera){
        float w = camera.getCameraWidth()/2.f;
        float h = camera.getCameraHeight()/2.f;
        Float x = null;
        Float y = null;
        if(getAnchorLeft() != null){
            x = -w + getAnchorLeft();
        } else if(getAnchorRight() != null){
            x = new Float(w - getAnchorRight());
        }
        if(x != null) {
            setPositionX(x);
        }

        y = getAnchorBottom();
        if(getAnchorBottom() != null){
            y = -h + getAnchorBottom();
        } else if(getAnchorTop() != null) {
            y = new Float(h - getAnchorTop());
        }

        if(y != null) {
            setPositionY(y);
        }
    }

    public Float[] getAnchor() {
        return anchor;
    }

    public Float getAnchorLeft(){
        return anchor[0];
    }

    public Float getAnchorBottom(){
        return anchor[1];
    }

    public Float getAnchorRight(){
        return anchor[2];
    }

    public Float getAnchorTop(){
        return anchor[3];
    }

}
