/*
 * Abstract base for the game logic behind one or more GeViews, holding the update rate, a camera,
 * the registered objects and views, and a queue of pending events. Each view added through
 * addGeView gets a GeRenderer bound to this world, which on every fixed-rate tick calls update and
 * then manageEvents. Touch events arrive through enqueueEvent and are handed to their target
 * objects on the render thread.
 */
package it.valdatra.restartengine;

import it.valdatra.restartengine.events.GeEvent;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.interfaces.GeUserEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class plays three role: manage the events queued from {@link GeView}, allows to abstract the logic layer and allows the managing of GeObjects associated to GLView.
 * To use this Component you <b><i>must</i></b> subclass it and fill method update(gl).
 */
public abstract class GeWorld {
	/**
	 * GeRenderer schedules updates every 1000/ups milliseconds, so ups must be positive; 60 gives
	 * a 16 ms step after integer division.
	 */
	private int ups = GeDefault.UPS;
	/**
	 * When true, the renderer's next frame clears this flag and only reschedules the next update
	 * instead of updating and drawing.
	 */
	private boolean resetTimer;
	/**
	 * Events beyond this count per manageEvents call stay queued for later updates.
	 */
	protected int maxEventPerUpdate = GeDefault.maxEventPerUpdate;
	protected GeCamera camera = new GeCamera(true, false);
	private LinkedBlockingQueue<GeEvent> events = new LinkedBlockingQueue<GeEvent>();
	private List<GeObject> goList;
	protected List<GeView> gvList;
	
	public GeWorld() {
		this.goList = new ArrayList<GeObject>();		
		this.gvList = new ArrayList<GeView>();	
	}
	
	public abstract void update(GL10 gl);
	public abstract void pause();
	public abstract void resume();
	public void clear() {
		this.goList.clear();
		this.gvList.clear();
		this.events.clear();
	}
	
	public int getUPS() {
		return ups;
	}
	
	public void setUPS(int ups) {
		this.ups = ups;
	}
	
	public void addGeObject(GeObject ge) {
		this.goList.add(ge);
	}
	
	public void clearGeObjectsList() {
		this.goList.clear();
		
		for (GeView gv : gvList) {
			gv.clearGeObjectViewList();		
		}
	}
	
	public List<GeObject> getGoList() {
		return goList;
	}
	
	public List<GeView> getGvList() {
		return gvList;
	}
	
	public void addGeView(GeView gameView)
	{
		gvList.add(gameView);
		// Binds a new GeRenderer to this world, so the view shares this world's camera.
		gameView.setGeWorld(this);
	}

	public void enqueueEvent(GeEvent gue) {
		// GeView.onTouchEvent enqueues from the UI thread, while manageEvents dequeues on the
		// render thread.
		synchronized (events) {
			events.offer(gue);
		}
	}
	
	public GeEvent dequeueEvent() {
		synchronized (events) {
			return events.poll();	
		}
	}

	public void manageEvents(GL10 gl) {
		for (int i = 0; i < maxEventPerUpdate; i++) {
			GeEvent ge = dequeueEvent();
			// poll returns null on an empty queue, which ends the loop early.
			if(ge == null) break;
			if(ge instanceof GeUserEvent) {
				GeObject target = ((GeUserEvent)ge).getTarget();
				// Events whose target does not implement GeUserEventHandler are consumed and
				// dropped.
				if(target instanceof GeUserEventHandler) {
					((GeUserEventHandler)target).manageEvent((GeUserEvent)ge);
				}
			}
		}
	}
	
	//getter & setter
	public GeCamera getCamera() {
		return camera;
	}

	public boolean getResetTimer() {
		return resetTimer;
	}
	
	public void setResetTimer(boolean resetTimer) {
		this.resetTimer = resetTimer;
	}
}
