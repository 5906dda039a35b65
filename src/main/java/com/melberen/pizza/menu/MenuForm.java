/*
 * Builds a transparent HUD panel, centred on screen, that stacks menu buttons vertically. Each
 * button added through addButton starts disabled and gets an entry stretch animation whose
 * callback is this form. call then enables the button that owns the animated square, so a button
 * becomes clickable only after its animation has called back.
 */
package com.melberen.pizza.menu;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.graphic.PizzaStretchAnimation;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.hud.GeHudSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.objects.GeButton;

import java.util.LinkedList;
import java.util.List;

public class MenuForm extends GeHudSquare implements GeCallable{

	private static final float width = 0.8f;
	private final static float height = 0.80999994f;

	private GeView gv;
	
	
	final private static float btnOffsetX = 0.01f;
	private final static float btnHeight = 0.24f;
	private final static float btnAreaHeight = 0.26999998f;
	private final static int maxElement = 3;	
	
	private List<GeButton> btnList = new LinkedList<GeButton>();
	
	public MenuForm(GeView gv) {
		super(gv, 0, 0, width, height);
		
		this.gv = gv;
	
		// posizionamento:
		setPositionX(0.14f);
		// Offsetting by half the height centres the panel vertically on y = 0.
		setPositionY(-height/2);
		
		setColor(GraphicConstants.transparent);
		
	}
	
	
	public void addButton(String label, float[] color, GeCallable callback){
		
		GeLabel lbl = new GeLabel(label, new float[]{0,0,0}, color);
		
		// Each new button sits 0.25 lower than the one before it: the first at 0.655, the second
		// at 0.405, the third at 0.155.
		float y = 0.655f - (0.25f * btnList.size());
		
		// cartello con bottone:
		PizzaButton btn = new PizzaButton(this, callback, 0, 0, MenuForm.width, btnHeight);
		// Stays disabled until its entry animation reaches call below.
		btn.setEnable(false);
				
		GeSquare btnGov = btn.getBtnGov();
		btnGov.setPositionY(y);
		btnGov.setColor(color);
		btnGov.addLabel(lbl);
		
		btnGov.setTextureResource(gv.getContext(), R.drawable.home_button);
		btnGov.setPositionZ(0.5f);
		
		PizzaStretchAnimation psa = new PizzaStretchAnimation(btnGov, GraphicConstants.firstStretchAnimation, 16, this, false);
		btnGov.addToAnimationList(psa);
		

		btnList.add(btn);
		
	}
	
	public List<GeButton> getBtnList(){
		return btnList;
	}
	

	@Override
	public void call(GeObjectView gov) {

		// The animated object is the button's square, and its parent is the PizzaButton, which is
		// what gets enabled; a square without a parent is ignored.
		if (gov.getParent()!=null)
			gov.getParent().setEnable(true);
		
	}


	public float getWidth(){ return width; }
	
	
	public float getHeight(){ return height; }

	
	
}
