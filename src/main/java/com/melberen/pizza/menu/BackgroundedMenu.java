/*
 * Builds a decorated menu backdrop from a background image, three invisible polygons used as
 * rotating parents, a textured square at the center and rings of textured squares on those
 * parents. The created views are appended to menuGovList. A subclass must create menuGovList
 * before makeBackground runs, and EndLevelMenu does this in its constructor.
 */
package com.melberen.pizza.menu;

import com.melberen.christmaslegend.R;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GePolygon;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.objects.GeBackground;

import java.util.List;

public class BackgroundedMenu extends GeObject {
    private static final float edgeLength = 0.28f;
    private static final float edgeLengthSmall = edgeLength / 2;
    private static final float rotationSpeed = 0.1f;
    private static final float[] white = {1f, 1f, 1f, 1f};
    private static final float[] axis = {0, 0, 1};
    protected List<GeObjectView> menuGovList;

    protected void makeBackground(GeView gv) {
        makeBackground(gv, R.drawable.sfondo_menu, R.drawable.menu_center_image, new int[]{R.drawable.b3_icon}, new int[]{R.drawable.b3_icon}, new int[]{R.drawable.b3_icon});
    }

    protected void makeBackground(GeView gv, int bgrDrawable, int centerDrawable, int[] type1Drawables, int[] type2Drawables, int[] type3Drawables) {

        GeBackground bg = new GeBackground(gv, bgrDrawable);

        // Alpha 0 hides the polygons themselves; they serve as parents so their child squares turn
        // with them.
        GePolygon circleExtraLarge = new GePolygon(gv, 0.0f, 0.0f, 1.5f, 4);
        circleExtraLarge.setPositionZ(0);
        circleExtraLarge.setColorAlpha(0f);

        GePolygon circleLarge = new GePolygon(gv, 0.0f, 0.0f, 0.85f, 4);
        circleLarge.setPositionZ(0);
        circleLarge.setColorAlpha(0f);

        GePolygon circleSmall = new GePolygon(gv, 0.0f, 0.0f, 0.30f, 4);
        circleSmall.setPositionZ(0);
        circleSmall.setColorAlpha(0f);

        // Offsets of -edgeLengthSmall, half of edgeLength, center the 0.28 square on the small
        // polygon's origin.
        GeSquare centerComponent = new GeSquare(circleSmall, -edgeLengthSmall, -edgeLengthSmall, edgeLength, edgeLength);
        centerComponent.setTextureResource(gv.getContext(), centerDrawable);
        centerComponent.setColor(white);

        placeObjectOnCircle(circleLarge, 0.6f, 7, edgeLength, type1Drawables, 0, gv);
        placeObjectOnCircle(circleExtraLarge, 0.9f, 13, edgeLengthSmall, type2Drawables, 0, gv);
        // Same parent and count as the ring above, but radius 1.1, and every item is shifted by
        // 0.24153847 radians.
        placeObjectOnCircle(circleExtraLarge, 1.1f, 13, edgeLength, type3Drawables, 0.24153847f, gv);

        menuGovList.add(bg);
        menuGovList.add(circleLarge);
        menuGovList.add(circleSmall);
        menuGovList.add(centerComponent);

        // The small polygon spins at rotationSpeed and the large one at the negated speed, so they
        // turn in opposite directions.
        SpinLoopAnimation spinSmall = new SpinLoopAnimation(circleSmall, rotationSpeed, axis);
        circleSmall.addToAnimationList(spinSmall);

        SpinLoopAnimation spinLarge = new SpinLoopAnimation(circleLarge, -rotationSpeed, axis);
        circleLarge.addToAnimationList(spinLarge);

        SpinLoopAnimation spinExtraLarge = new SpinLoopAnimation(circleExtraLarge, -rotationSpeed / 2, axis);
        circleLarge.addToAnimationList(spinExtraLarge);
    }

    private void placeObjectOnCircle(GePolygon parent, double radius, int n, float size, int[] texture, float offset, GeView gv) {
        double step = 2.0d * Math.PI / n, itemAngle;
        for (int i = 0; i < n; i++) {
            // Items start one step past straight up, and the last (i = n-1) lands at π/2 + 2π,
            // back at the top. For example, n = 7, radius 0.6 and offset 0 give step ≈ 0.898 and
            // item 0 at ≈ 2.468 rad, so x ≈ -0.469 and y ≈ 0.374.
            itemAngle = Math.PI / 2 + (i + 1) * step + offset;
            float x = (float) (Math.cos(itemAngle) * radius), y = (float) (Math.sin(itemAngle) * radius);
            GeSquare square = new GeSquare(parent, -size / 2, -size / 2, size, size);
            square.setRotateAxisZ(1);
            // Turning the square by its own angle keeps it oriented along its radius.
            square.setRotateAngle((float) Math.toDegrees(itemAngle));
            // Textures cycle through the array by index, so a one-element array textures every
            // item alike; an empty array throws ArithmeticException.
            square.setTextureResource(gv.getContext(), texture[i % (texture.length)]);
            square.setColor(white);
            square.setPositionX(x);
            square.setPositionY(y);
            menuGovList.add(square);
        }
    }
}
