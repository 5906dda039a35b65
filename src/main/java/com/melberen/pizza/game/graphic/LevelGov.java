package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.LevelSetLevel;
import com.melberen.pizza.hud.GridHud;

import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

/**
 * Level icon on the level-set grid. It can carry a small picture with an overlay and refreshes its
 * texture on update.
 */
public class LevelGov extends GeSquare implements GeObjectChangesListener{
	private static final String SOLVED_ICON_PREFIX = "level_set_rank_";
	
	private float width,height;
	private GeSquare ffb;
	private GeSquare ffbOverlay;
	
	public LevelGov(Context context, GridHud hud, LevelSetLevel level, float width, float height) {
		// The 1x1 size is replaced by width x height in putIconOnGrid.
		super(hud, level, 0f, 0f, 1f, 1f);
		this.width  = width;
		this.height = height;
		this.context = context;
		
		// ffb and ffbOverlay must exist before setTexture, which toggles them.
		ffbOverlay = new GeSquare(this,0f,0f,width,height);
		ffbOverlay.setColor(GraphicConstants.white);
		ffbOverlay.setVisible(false);
		ffbOverlay.setTextureResource(context, R.drawable.fb_overlay);
		// The picture is 49% of the cell, centred horizontally, with its top 0.02 below the cell
		// top.
		ffb = new GeSquare(this,0f,0f,width*0.49f,height*0.49f);
		ffb.setColor(GraphicConstants.white);
		ffb.setVisible(false);
		ffb.setPositionX((width)/2f-(width*0.49f)/2f);
		ffb.setPositionY(height-(height*0.49f)-0.02f);
		
		setTexture();
		putIconOnGrid(level, hud);
	}

	private void setTexture(){
		int resID = R.drawable.level_set_none;
    	LevelSetLevel level = (LevelSetLevel) getParent();
    	// Solved takes precedence over next. The rank icon is found by name, so a rank with no
    	// matching drawable gives id 0.
    	if (level.isSolved()) {
    		resID = context.getResources().getIdentifier(SOLVED_ICON_PREFIX + level.getRank(), "drawable", context.getPackageName());
    	} else if (level.isNext()) {
    		resID = R.drawable.level_set_next_level;
    	}
    	setTextureResource(context, resID);
    	
    	// Picture and overlay are always shown or hidden together, depending on whether a second
    	// bitmap exists.
    	if(level.getImageBitmap2()!=null){
    		ffb.setTextureBitmap(context, level.getImageBitmap2());
    		ffb.setVisible(true);
    		ffbOverlay.setVisible(true);
    	} else {
    		ffb.setVisible(false);
    		ffbOverlay.setVisible(false);
    	}
	}
	
	/**
     * Put a level icon on the grid according to his position.
     * @param level The level to be parsed. 
     * @param hud The HUD on which is represented.
     */
    private void putIconOnGrid(LevelSetLevel level, GridHud hud) {
    	setSquareVertex(0, 0, width, height);
    	setPositionX(getGridPositionX(hud,level));
    	setPositionY(getGridPositionY(hud,level));
    	setColor(GraphicConstants.white);
    }
	
    /**
     * Find the position along x given a level.
     * @param level The level to find the position on x.
     * @return The position on x.
     */
    private float getGridPositionX(GridHud hud, LevelSetLevel level) {
    	float x = hud.getCellWidth() * hud.getGrid().getCol(level.getPositionInSet());
    	x += hud.getCellPaddingX();
    	x += hud.getGridPaddingX();
    	
    	return x;
    }
    
    /**
     * Find the position along y given a level.
     * @param level The level to find the position on y.
     * @return The position on y.
     */
    private float getGridPositionY(GridHud hud, LevelSetLevel level) {
    	float y;
    	float len = hud.getCellHeight();
    	
    	// Directions 1 and 3 count rows from the top and subtract padding; other directions count
    	// from the bottom and add it. With 4 rows of height 0.2, row 1 gives 0.6 - 0.2 = 0.4
    	// before padding, or 0.2 otherwise.
    	switch (hud.getDirection()) {
    	case 1:
    	case 3:
    		int rowIndex = hud.getGrid().getRow(level.getPositionInSet());
    		float max_y = (hud.getGrid().getRows()-1) * len;
    		
    		y = max_y - rowIndex * len;
    		y -= hud.getCellPaddingY();
    		y -= hud.getGridPaddingY();
    		break;
    	
    	default:
    		y = len * hud.getGrid().getRow(level.getPositionInSet());
    		y += hud.getCellPaddingY();
    		y += hud.getGridPaddingY();
    	}
    			
    	return y;
    }
    
	@Override
	public void update() {
		setTexture();
	}	
}
