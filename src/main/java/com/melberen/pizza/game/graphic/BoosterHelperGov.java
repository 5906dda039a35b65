/*
 * Builds a fixed panel entirely in the constructor: a textured background centred on the origin, a
 * close button at its top-right corner, three text lines, and a buy button with its own label. The
 * two callables go unchanged to the PizzaButton instances. After the constructor, any change has
 * to be made through the child objects.
 */
package com.melberen.pizza.game.graphic;

import android.app.Activity;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.menu.PizzaButton;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;

public class BoosterHelperGov extends GeSquare
{
    public BoosterHelperGov(GeView gv, float x, float y, float w, float h, Activity context, GeCallable btnClose, GeCallable btnBuy)
    {
        super(gv, x, y, w, h);

        this.context = context;

        GeSquare bkg = new GeSquare(this, 0, 0, 0.75f, 1f);
        bkg.setColor(GraphicConstants.white);
        bkg.setTextureResource(context, R.drawable.sfondo_booster_helper_layout);
        // Offsets of -0.375 and -0.5 are half of the 0.75 by 1 size, which centres the background
        // on the panel's origin.
        bkg.setPositionX(-0.375f);
        bkg.setPositionY(-0.5f);
        bkg.setPositionZ(0.01f);

        PizzaButton btnCloseGov = new PizzaButton(this, btnClose, 0, 0, 0.13333334f, 0.2f);

        // Assumes the first entry of the button's list is its image view.
        GeObjectView btnClose_img = btnCloseGov.getGovList().get(0);
        btnClose_img.setTextureResource(context, R.drawable.inapp_exit);
        // Half the background's width and height, which puts the close image at the centred
        // background's top-right corner.
        btnClose_img.setPositionX(0.375f);
        btnClose_img.setPositionY(0.5f);
        // A z of 0.05 places the image above the background's 0.01.
        btnClose_img.setPositionZ(0.05f);

        // the same position array is reused for all three labels, only its y changes
        float[] position_txt = new float[]{0.375f, 0.844f, 0f};
        // An x of 0.375 is half the background's 0.75 width, so each line is centred on it. The y
        // values step down through 0.844, 0.694 and 0.584, and the title uses a larger scale than
        // the two subtitles.
        GeLabel txtTitle = new GeLabel(context.getString(R.string.booster_helper_title), position_txt, GraphicConstants.white);
        txtTitle.setScale(0.0008181818f);
        bkg.addLabel(txtTitle);

        position_txt[1] = 0.694f;
        GeLabel txtSubtitle = new GeLabel(context.getString(R.string.booster_helper_subtitle), position_txt, GraphicConstants.white);
        txtSubtitle.setScale(0.00058181817f);
        bkg.addLabel(txtSubtitle);

        position_txt[1] = 0.584f;
        GeLabel txtSubtitle2 = new GeLabel(context.getString(R.string.booster_helper_subtitle2), position_txt, GraphicConstants.white);
        txtSubtitle2.setScale(0.00058181817f);
        bkg.addLabel(txtSubtitle2);

        PizzaButton btnBuyGov = new PizzaButton(this, btnBuy, 0, 0, 0.5f, 0.3f);
        GeObjectView btnBuy_img = btnBuyGov.getGovList().get(0);
        btnBuy_img.setTextureResource(context, R.drawable.button_inapp_helper);
        btnBuy_img.setPositionX(0);
        // Works out to -0.3, half of three fifths, which lowers the buy image below the panel's
        // centre.
        btnBuy_img.setPositionY(-1 * 3f / 5f / 2f);
        btnBuy_img.setPositionZ(0.05f);

        float[] position_txt_btn = new float[]{0, 0f, 0f};
        GeLabel txt_btn = new GeLabel(context.getString(R.string.booster_helper_button), position_txt_btn, GraphicConstants.white);
        txt_btn.setScale(0.00058181817f);
        // The label sits at (0, 0) on the buy image and uses the smaller subtitle scale.
        btnBuy_img.addLabel(txt_btn);
    }


}
