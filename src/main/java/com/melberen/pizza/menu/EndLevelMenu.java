/*
 * Shows the end-of-level screen and turns the player's choice into a world event. show stops game
 * music, shows the end-level ad view, and builds the backdrop and an EndLevelGov panel. call then
 * handles the panel's play and share buttons and the curtain. Play or back opens a curtain whose
 * animation calls back here, and only then is a GeAutoEvent carrying the chosen action queued on
 * the world.
 */
package com.melberen.pizza.menu;

import android.content.Intent;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.MainActivity;
import com.melberen.pizza.World;
import com.melberen.pizza.game.graphic.EndLevelGov;
import com.melberen.pizza.game.logic.PizzaScore;
import com.melberen.pizza.interfaces.BackListener;
import com.melberen.pizza.utility.media.MediaPlayerUtility;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeAddVertexAnimation;
import it.valdatra.restartengine.animations.GeRemoveVertexAnimation;
import it.valdatra.restartengine.animations.GeScaleAnimation;
import it.valdatra.restartengine.events.GeAutoEvent;
import it.valdatra.restartengine.figure.GePolygon;
import it.valdatra.restartengine.interfaces.GeCallable;

import java.util.LinkedList;

public class EndLevelMenu extends BackgroundedMenu implements GeCallable, BackListener {

    private GeView gv;
    private MainActivity main;
    private EndLevelGov endLevelGov;
    private PizzaScore ps;
    private GePolygon curtain;
    private int action;
    private World world;

    public EndLevelMenu(GeView gv, World world, final MainActivity main) {
        this.gv = gv;
        this.world = world;
        this.main = main;
        this.menuGovList = new LinkedList<>();
    }

    public void show(PizzaScore ps) {
        this.ps = ps;
        // Game music is stopped only when the play status is 1, after which the status is reset to
        // 0.
        if (main.getWorld().getMusicStatusPlay() == 1) {
            MediaPlayerUtility.stop(main.getWorld().getBgrGameMusicPlay());
            main.getWorld().setMusicStatusPlay((short) 0);
        }
        main.showAds(R.id.adViewEndLevel);
        makeBackground(gv, R.drawable.sfondo_end_game, R.drawable.menu_center_image, new int[]{R.drawable.b3_icon}, new int[]{R.drawable.b3_icon}, new int[]{R.drawable.b3_icon});
        makeEndLevel(gv);
    }

    private void makeEndLevel(GeView gv) {
        float delta = 0.014f;
        // With delta 0.014, the panel spans y from -0.986 to 0.986 (height 1.972) and is 0.75
        // wide, starting at x = -0.986.
        endLevelGov = new EndLevelGov(gv, ps, -1.0f + delta, -1.0f + delta, 0.75f, 2.0f - 2 * delta, this);
        endLevelGov.setTextureResource(gv.getContext(), R.drawable.end_level_background);
        // Width starts at zero, hiding the panel until the scale animation added below changes it.
        endLevelGov.setDimensionX(0);
        GeScaleAnimation gsa = new GeScaleAnimation(endLevelGov, new float[]{1.0f, 0f, 0f}, 30, 0);
        endLevelGov.addToAnimationList(gsa);
    }

    @Override
    public void call(GeObjectView gov) {
        // Buttons are matched through the parent of the touched view; the curtain is matched by
        // identity.
        if (gov.getParent() == endLevelGov.getPlay()) {
            openCurtain();
            // action is read later, when call receives the curtain itself; 110 is chosen in
            // quick-snack mode and 40 otherwise.
            if (world.isQuickSnack()) action = 110;
            else action = 40;
        } else if (gov.getParent() == endLevelGov.getShare()) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = main.getString(R.string.end_level_share_level_completed);
                    // The level is shown one-based, e.g. a getLevel() of 0 replaces {LEV} with
                    // "1".
                    text = text.replaceAll("\\{LEV\\}", String.valueOf(ps.getLevel() + 1));
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.setType("text/plain");
                    main.startActivity(sendIntent);
                }
            });
        } else if (gov == curtain) {
            GeAutoEvent gae = new GeAutoEvent();
            gae.setId(action);
            // For action 40, extra info 1 is set only when revenue falls short of the target.
            if (action == 40 && ps.getRevenue() < ps.getTargetRevenue()) {
                gae.setExtraIntInfo(1);
            }
            world.enqueueEvent(gae);
        }
    }

    private void openCurtain() {
        main.hideAds(R.id.adViewEndLevel);
        // A radius of twice the camera height at the near plane Z makes the 40-sided polygon cover
        // the view; the vertex animation gets this menu as its callable.
        curtain = new GePolygon(gv, 0, 0, 2.0f * gv.getCamera().getCameraHeight(), 40);
        curtain.setPositionZ(gv.getCamera().getNearPlaneZ());
        GeAddVertexAnimation gava = new GeAddVertexAnimation(curtain, this, 1, 42);
        curtain.addToAnimationList(gava);
        world.setBackListener(null);
    }

    @Override
    public boolean onBackPressed() {
        // Running GeRemoveVertexAnimation animations are cleared before the curtain opens; the
        // action is then chosen as for the play button, and true is returned in every case.
        gv.clearAnimations(GeRemoveVertexAnimation.class);
        openCurtain();
        if (world.isQuickSnack()) action = 110;
        else action = 40;
        return true;
    }
}
