/*
 * Builds a fixed popup: a textured background centred on the panel origin, a close button at its
 * top-right corner, a title and two subtitles, and two stacked buttons, each wired to its own
 * callback. Everything is created once in the constructor, and the buttons and labels are not kept
 * in fields.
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

public class InappGov extends GeSquare{
	
	public InappGov(GeView gv, float x, float y, float width, float height, Activity context, GeCallable closeCallback, GeCallable btn1Callback, GeCallable btn2Callback) {
		super(gv, x, y, width, height);
		
		// Stores the activity in the inherited context field.
		this.context = context;
		
		// The background is 0.75 by 1 and offset by half of each, so the panel origin is its
		// centre; it sits at z 0.01.
		GeSquare sfondo = new GeSquare(this,0,0, 0.75f, 1f);
		sfondo.setColor(GraphicConstants.white);
		sfondo.setTextureResource(context, R.drawable.sfondo_inapp_layout);
		sfondo.setPositionX(-0.375f);
		sfondo.setPositionY(-0.5f);
		sfondo.setPositionZ(0.01f);
		
		PizzaButton close = new PizzaButton(this, closeCallback, 0, 0, 0.13333334f, 0.2f);
		// Takes the button's first view to texture and place it. Its corner at (0.375, 0.5) is the
		// background's top-right corner, at a higher z than the background.
		GeObjectView btnCloseGov = close.getGovList().get(0);
		
		btnCloseGov.setTextureResource(context, R.drawable.inapp_exit);
		btnCloseGov.setPositionX(0.375f);
		btnCloseGov.setPositionY(0.500f);
		btnCloseGov.setPositionZ(0.05f);
		
		// the same position array is shared by the title and the subtitles
		float[] position = new float[]{0.375f,0.924f,0};
		// Label x 0.375 is the horizontal middle of the background; y steps down through 0.924,
		// 0.804 and 0.734.
		GeLabel title = new GeLabel(context.getString(R.string.inapp_title), position, GraphicConstants.white);
		title.setScale(0.0008181818f);
		sfondo.addLabel(title);
		
		position[1] = 0.804f;
		GeLabel subtitle1 = new GeLabel(context.getString(R.string.inapp_subtitle), position, GraphicConstants.white);
		subtitle1.setScale(0.00058181817f);
		sfondo.addLabel(subtitle1);
		
		position[1] = 0.734f;
		GeLabel subtitle2 = new GeLabel(context.getString(R.string.inapp_subtitle2), position, GraphicConstants.white);
		subtitle2.setScale(0.00058181817f);
		sfondo.addLabel(subtitle2);
		
		// Both buttons are 0.5 by 0.3, and the second sits 0.3 lower, so they touch edge to edge.
		// They are told apart only by btn1Callback and btn2Callback.
		PizzaButton buy1 = new PizzaButton(this, btn1Callback, 0f, 0f, 0.5f, 0.3f);
		GeObjectView btnBuy1Gov = buy1.getGovList().get(0);
		
		btnBuy1Gov.setTextureResource(context, R.drawable.button);
		btnBuy1Gov.setPositionX(0f);
		btnBuy1Gov.setPositionY(0f);
		btnBuy1Gov.setPositionZ(0.05f);
		
		// The label is placed at the button's own origin, with the subtitle scale.
		GeLabel btnBuy1Label = new GeLabel(context.getString(R.string.inapp_button1), new float[]{0,0,0}, GraphicConstants.white);
		btnBuy1Label.setScale(0.00058181817f);
		btnBuy1Gov.addLabel(btnBuy1Label);
		
PizzaButton buy2 = new PizzaButton(this, btn2Callback, 0f, 0f, 0.5f, 0.3f);
		
		GeObjectView btnBuy2Gov = buy2.getGovList().get(0);
		
		btnBuy2Gov.setTextureResource(context, R.drawable.button);
		btnBuy2Gov.setPositionX(0f);
		btnBuy2Gov.setPositionY(-0.3f);
		btnBuy2Gov.setPositionZ(0.05f);
		
		GeLabel btnBuy2Label = new GeLabel(context.getString(R.string.inapp_button2), new float[]{0,0,0}, GraphicConstants.white);
		btnBuy2Label.setScale(0.00058181817f);
		btnBuy2Gov.addLabel(btnBuy2Label);
	}

}
