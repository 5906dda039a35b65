/*
 * Groups the GeObjectViews that draw one logical object and carries an enable flag. GeObjectView
 * constructors that take a GeObject register themselves here. notifyGovs calls update on each view
 * that implements GeObjectChangesListener.
 */
package it.valdatra.restartengine;

import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

import java.util.ArrayList;

public class GeObject {
	
	protected boolean isEnable = true;
	
	protected ArrayList<GeObjectView> govList = new ArrayList<GeObjectView>();
	
	public void addGeObjectView(GeObjectView gov){govList.add(gov);}
	
	public ArrayList<GeObjectView> getGovList(){return govList;}

	/**
	 * Scans in insertion order and returns the first view that is an instance of cls or one of its
	 * subclasses, or null if none matches.
	 */
	public GeObjectView getFirst(Class cls){
		for(GeObjectView gov: govList){
			if(cls.isInstance(gov))
				return gov;
		}
		return null;
	}
	
	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	protected void notifyGovs(){
		for(GeObjectView gov : getGovList()){
			if(gov instanceof GeObjectChangesListener){						
				((GeObjectChangesListener) gov).update();
			}
		}
	}
	
}
