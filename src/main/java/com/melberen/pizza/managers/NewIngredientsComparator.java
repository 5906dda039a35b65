/*
 * Finds which component types a game level introduces compared with another level. For
 * ingredients, it builds a map of the component types that each level's construction orders
 * enable, then keeps only the types that the first level has and the second level lacks. For the
 * level's random bonus/malus components, it builds de-duplicated lists (all, bonus only or malus
 * only) and takes the same kind of difference. Levels can be passed in loaded or as numbers, which
 * are loaded through the LevelLoader singleton. A null level, or a null result at any step, makes
 * the public methods return null.
 */
package com.melberen.pizza.managers;

import com.melberen.pizza.game.logic.ConstructionOrder;
import com.melberen.pizza.game.logic.GameLevel;
import com.melberen.pizza.game.logic.Manufacture;
import com.melberen.pizza.game.logic.Phase;
import com.melberen.pizza.managers.enums.BonusMalus;
import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.managers.enums.ComponentsSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewIngredientsComparator {
	
    /**
     * Walks orders, then manufactures, then phases 0 and 1, then each phase's ComponentsSet,
     * skipping any null along the way. Returns null only for a null level; otherwise the map may
     * be empty.
     */
    private static HashMap<ComponentType, Boolean> getComponentTypeAtGameLevel(GameLevel level) {
    	
    	HashMap<ComponentType, Boolean> cmp = null;
        if (level == null){
            cmp = null;
        }
        else{
        	cmp = new HashMap<ComponentType, Boolean>();
        	Manufacture manufacture;
        	Phase phase;
        	
        	for (int i = 0; i < level.getOrdersCount(); i++){
        		ConstructionOrder order = level.getOrderAtIndex(i);
        		if (order != null){
        			ArrayList<Manufacture> manufactures = order.getManufactures();
        			if (manufactures != null){
            			for (int j = 0; j < manufactures.size(); j++){
            				manufacture = manufactures.get(j);
            				if (manufacture != null){
            					
            					for ( int t = 0; t < 2; t++){
        							phase = manufacture.getPhaseAtIndex(t);
	            					if (phase != null){
	        							ComponentsSet set = phase.getSet();
	        							if (set != null){
	        								ArrayList<ComponentType> ct = set.getComponents();
	        								if(ct != null){
	        									ArrayList<Boolean> enables = set.getEnables();
	        									if (enables != null){
		        									
		        									// The components and enables lists are parallel:
		        									// enables.get(w) is the flag for ct.get(w).
		        									for (int w = 0; w < ct.size(); w++){
		        										if (cmp.containsKey(ct.get(w))){
		        											// FA in modo che finchè non trova un TRUE va avanti,
		        											// poi mette il TRUE e non lo cambia più
		        											
		        											if (cmp.get(ct.get(w)).equals(false) && enables.get(w).equals(true)){
		        												cmp.put(ct.get(w), enables.get(w));
		        											}
		        										}
		        										else {
		        											// Only true flags are ever stored, so a type that is
		        											// disabled in every set never gets a key. The map
		        											// therefore works as a set of enabled types.
		        											if (enables.get(w) == true){
		        												cmp.put(ct.get(w), enables.get(w));
		        											}
		        										}
		        									}
	        									}
	        								}
	        							}
	            					}
	        					}	
            				}
            			}
        			}
        		}
        	}
        }
        
    	return cmp;
    }
    
	/**
	 * Keeps each cmp1 entry whose key is absent from cmp0, or is false in cmp0 and true in cmp1.
	 * Example: cmp0 = {A:true, B:true} and cmp1 = {B:true, C:true} give {C:true}.
	 */
	private static HashMap<ComponentType, Boolean> arrDifference(HashMap<ComponentType, Boolean> cmp1, HashMap<ComponentType, Boolean> cmp0){
		if (cmp1 == null || cmp0 == null){
			return null;
		}
		HashMap<ComponentType, Boolean> cmp = new HashMap<ComponentType, Boolean>();
		Iterator<ComponentType> iter = cmp1.keySet().iterator();
		while (iter.hasNext()){
			ComponentType key = iter.next();
			Boolean value = cmp1.get(key);
			if (cmp0.containsKey(key)){
				// Solo se nei primi era false e ora è true
				if (cmp0.get(key).equals(false) && value.equals(true)){
					cmp.put(key, value);
				}
			}
			else {
				cmp.put(key, value);
			}
		}
		return cmp;
	}

	public static HashMap<ComponentType, Boolean> compareLevels(int lev1, int lev0) {
        // If either level number fails to load, the comparison is skipped and null is returned.
        LevelLoader loader = LevelLoader.getInstance();
        GameLevel level1 = loader.loadLevel(lev1);
        GameLevel level0 = loader.loadLevel(lev0);
        return (level1 == null || level0 == null) ? null: compareLevels(level1, level0);
    }

    /**
     * Returns the component types enabled in lev1 but not enabled in lev0, each mapped to true.
     */
    public static HashMap<ComponentType, Boolean> compareLevels(GameLevel lev1, GameLevel lev0) {
        if (lev1 == null || lev0 == null)
        	return null;

        HashMap<ComponentType, Boolean> cmp1 = getComponentTypeAtGameLevel(lev1);
        HashMap<ComponentType, Boolean> cmp0 = getComponentTypeAtGameLevel(lev0);
        if (cmp1 == null || cmp0 == null){
        	return null;
        }
        return arrDifference(cmp1, cmp0);
    }

    //Compare BonusMalus component
    public static ArrayList<ComponentType> compareLevelsBonusMalus(int lev1, int lev0) {
    	// Unlike the map-based comparison, the result is a list in lev1's first-seen order,
    	// covering bonus and malus components together.
    	LevelLoader loader = LevelLoader.getInstance();
        GameLevel level1 = loader.loadLevel(lev1);
        GameLevel level0 = loader.loadLevel(lev0);
        return (level1 == null || level0 == null) ? null: compareLevelsBonusMalus(level1, level0);
    }
    
    public static ArrayList<ComponentType> compareLevelsBonusMalus(GameLevel lev1, GameLevel lev0) {

        if (lev1 == null || lev0 == null)
        	return null;

        ArrayList<ComponentType> cmp1 = getBonusMalusAtGameLevel(lev1);
        ArrayList<ComponentType> cmp0 = getBonusMalusAtGameLevel(lev0);
        if (cmp1 == null || cmp0 == null){
        	return null;
        }
        return arrDifference(cmp1, cmp0);
    }
    
    //Compare Bonus component
    public static ArrayList<ComponentType> compareLevelsBonus(GameLevel lev1, GameLevel lev0) {

        // Same as the bonus/malus comparison, but both sides are restricted to components of
        // BonusMalus entries whose isBonus() is true.
        if (lev1 == null || lev0 == null)
        	return null;

        ArrayList<ComponentType> cmp1 = getBonusAtGameLevel(lev1);
        ArrayList<ComponentType> cmp0 = getBonusAtGameLevel(lev0);
        if (cmp1 == null || cmp0 == null){
        	return null;
        }
        return arrDifference(cmp1, cmp0);
    }
    
    //Compare Malus component
    public static ArrayList<ComponentType> compareLevelsMalus(GameLevel lev1, GameLevel lev0) {

        // Restricted to components of BonusMalus entries whose isBonus() is false.
        if (lev1 == null || lev0 == null)
        	return null;

        ArrayList<ComponentType> cmp1 = getMalusAtGameLevel(lev1);
        ArrayList<ComponentType> cmp0 = getMalusAtGameLevel(lev0);
        if (cmp1 == null || cmp0 == null){
        	return null;
        }
        return arrDifference(cmp1, cmp0);
    }

    /**
     * Returns null if the level or its random components list is null. Otherwise it collects each
     * component type once, in first-seen order. For example, entries with [A,B] and [B,C] give
     * [A,B,C].
     */
    private static ArrayList<ComponentType> getBonusMalusAtGameLevel(GameLevel level) {
    	
        ArrayList<ComponentType> cmp = null;
        if (level == null){
            cmp = null;
        }
        else{
            cmp = new ArrayList<ComponentType>();
            BonusMalus bonusMalus;
            ArrayList<BonusMalus> randomsComponents = level.getRandomsComponents();
            if (randomsComponents == null){
            	cmp = null;
            }
            else{
            	for (int i = 0; i < randomsComponents.size(); i++){
            		bonusMalus = randomsComponents.get(i);
            		if (bonusMalus != null){
            			ArrayList<ComponentType> ct = bonusMalus.getComponents();
            			if (ct != null){
            				for (int j = 0; j < ct.size(); j++){
            					if (cmp.contains(ct.get(j)) == false){
            						cmp.add(ct.get(j));
            					}
            				}
            			}
            		}
            	}
            }
        }
        return cmp;
    }

    /**
     * Same collection as getBonusMalusAtGameLevel, limited to entries flagged as bonus.
     */
    private static ArrayList<ComponentType> getBonusAtGameLevel(GameLevel level) {
    	
        ArrayList<ComponentType> cmp = null;
        if (level == null){
            cmp = null;
        }
        else{
            cmp = new ArrayList<ComponentType>();
            BonusMalus bonusMalus;
            ArrayList<BonusMalus> randomsComponents = level.getRandomsComponents();
            if (randomsComponents == null){
            	cmp = null;
            }
            else{
            	for (int i = 0; i < randomsComponents.size(); i++){
            		bonusMalus = randomsComponents.get(i);
            		if (bonusMalus != null){
            			if (bonusMalus.isBonus() == true){
	            			ArrayList<ComponentType> ct = bonusMalus.getComponents();
	            			if (ct != null){
	            				for (int j = 0; j < ct.size(); j++){
	            					if (cmp.contains(ct.get(j)) == false){
	            						cmp.add(ct.get(j));
	            					}
	            				}
	            			}
            			}
            		}
            	}
            }
        }
        return cmp;
    }
    
    /**
     * Same collection, limited to entries not flagged as bonus.
     */
    private static ArrayList<ComponentType> getMalusAtGameLevel(GameLevel level) {
    	
        ArrayList<ComponentType> cmp = null;
        if (level == null){
            cmp = null;
        }
        else{
            cmp = new ArrayList<ComponentType>();
            BonusMalus bonusMalus;
            ArrayList<BonusMalus> randomsComponents = level.getRandomsComponents();
            if (randomsComponents == null){
            	cmp = null;
            }
            else{
            	for (int i = 0; i < randomsComponents.size(); i++){
            		bonusMalus = randomsComponents.get(i);
            		if (bonusMalus != null){
            			if (bonusMalus.isBonus() == false){
	            			ArrayList<ComponentType> ct = bonusMalus.getComponents();
	            			if (ct != null){
	            				for (int j = 0; j < ct.size(); j++){
	            					if (cmp.contains(ct.get(j)) == false){
	            						cmp.add(ct.get(j));
	            					}
	            				}
	            			}
            			}
            		}
            	}
            }
        }
        return cmp;
    }

	/**
	 * Keeps cmp1's order, and contains compares by equals. Example: [A,B,C] minus [B] gives [A,C].
	 */
	private static ArrayList<ComponentType> arrDifference(ArrayList<ComponentType> cmp1, ArrayList<ComponentType> cmp0){
		if (cmp1 == null || cmp0 == null){
			return null;
		}
		ArrayList<ComponentType> cmp = new ArrayList<ComponentType>();
		for (int i = 0; i < cmp1.size(); i++){
			if (cmp0.contains(cmp1.get(i)) == false){
				cmp.add(cmp1.get(i));
			}
		}
		return cmp;
	}
}
