package it.valdatra.restartengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.hud.GeHudSquare;
import it.valdatra.restartengine.interfaces.GeAnimable;
import it.valdatra.restartengine.objects.GeBackground;

import javax.microedition.khronos.opengles.GL;

/**
 * Use GeView to create a surface to draw on.<br />
 * This class intercepts tactile events and convert it to GeEvent (using a GeUserEvent instance), forwarding the event to the right GeObject: the GeObject that received the tactile<br />
 * event is the GeObject who contains the touched GeObjectView. The GeObject must implement GeUserEventHandler.manageEvent() to handle tactile events.<br />
 * <br />
 * <br />
 * It will also automatically create an instance of GeRenderer class, so if you don't need to change the default implementation of method GeRenderer.onDrawFrame(gl)<br />
 * you should never need to manually instantiate a GeRenderer.<br />
 * <br />
 * <br />
 * To use this component just declare as normal in your layout resource<br />
 * It sets the current GLWrapper to MatrixTrackingGL to grab the current projection and model view matrices.
 * 
 */
public class GeView extends GLSurfaceView {
	/**
	 * Null until setGeWorld. Touch, pause and resume all need it set first.
	 */
	private GeRenderer render;
	
	public GeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GeView(Context context){
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even for events not turned into GeEvents, so the view keeps receiving the
		// gesture.
		if(canHandleEvent(event)) {
			GeUserEvent gue = new GeUserEvent();
			GeObjectView gov = render.getGeObjectViewFromPoint(event.getX(), event.getY(), event.getXPrecision(), event.getYPrecision());
			// Returning false on ACTION_DOWN makes Android stop sending the rest of this gesture
			// to the view.
			if(gov == null) {
				Log.d(getClass().getSimpleName(), "cannot retrieve GeObjectView from touch at "+event.getX()+","+event.getY());
				return false;
			} else {
				GeObject ge = gov.getParent();
				if(ge == null) {
					Log.d(getClass().getSimpleName(), "cannot retrieve GeObject from touch at "+event.getX()+","+event.getY());
					return false;
				}
				
				gue.setSource(this);
				gue.setEvent(event);
				gue.setTarget(ge);
				gue.setTouched(gov);
				
				// Queued, not handled here. The world processes it in manageEvents on the render
				// thread.
				render.getWorld().enqueueEvent(gue);
			}
		}
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		render.getWorld().pause();
	}
	
	@Override
	public void onResume() {
		//clear the TextureLoader list in order to fill it correctly (maybe the Android system has destroyed all the texture while paused)
		// It is cleared before super.onResume restarts the render thread, which fills it.
		GeTextureLoader.flushTexturesMap();
		super.onResume();
		render.getWorld().resume();
		// The first frame after resume restarts the update clock instead of running catch-up steps
		// for the paused time.
		render.resetNextUpdateTime();
	}
	
	/**
	 * Filter tactile events. This method is called by onTouchEvent.
	 * @param event The event to filter
	 * @return <code>true</code> if this event may be parsed as GeEvent, otherwise false.
	 */
	public boolean canHandleEvent(MotionEvent event) {
		boolean canHandle = false;
		// Only ACTION_DOWN returns true. Every other action, including pointer down and up, falls
		// through to false.
		switch (event.getAction()) {
			//The user is touching the screen
			case MotionEvent.ACTION_DOWN:
				canHandle = true;
				break;
			//The user is leaving the screen
			case MotionEvent.ACTION_UP:
				canHandle = false;
				break;
			//The user is dragging on the screen
			case MotionEvent.ACTION_MOVE:
				canHandle = false;
				break;
		}
		return canHandle;
	}
	
	public void setGeWorld(GeWorld gw) {
		// GLSurfaceView accepts setRenderer only once, so this can be called only once per view.
		// The wrapper is set before it.
		setGLWrapper(new GLWrapper() {
			public GL wrap(GL gl) {
				return new MatrixTrackingGL(gl);
			}
		});
		
		render = new GeRenderer(getContext(), gw);
		setRenderer(render);
	}
	
	/**
	 * Resets all animations associated to GeObjectViews associated to this surface.<br />
	 * <br />
	 * It is useful when you declare as <b>freezed</b> all objects on screen and you want<br />
	 * to delete all the animations associated to all GeObjectViews.
	 */
	public void clearAnimations() {
		render.clearAnimations(null);
	}
	
	/**
	 * Resets animations of specified class associated to GeObjectViews associated to this surface.<br />
	 * <br />
	 * It is useful when you declare as <b>freezed</b> all objects on screen and you want<br />
	 * to delete all the animations of class <b>classType</b>, associated to all GeObjectViews.<br />
	 * <br />
	 * <b>Eg:</b> you declared as <b>freezed</b> all GeObjectViews and want to reset all GeAnimations<br />
	 * associated to all GeObjectViews. You will invoke <code>geView.clearAnimations(GeAnimation.class)</code><br />
	 * <br />
	 * @param classType A class who extends GeAnimable interface
	 */
	public void clearAnimations(Class<? extends GeAnimable> classType) {
		render.clearAnimations(null, classType);
	}
	
	public void addGeObjectView(GeObjectView gov) {
		render.addGeObjectView(gov);
	}
	
	public void delGeObjectView(GeObjectView gov) {
		render.delGeObjectView(gov);
	}
	
	public void clearGeObjectViewList() {
		render.clearGeObjectViewList();
	}
	
	public void addHud(GeHudSquare hud) {
		render.addHud(hud);
	}
	
	public void addBackground(GeBackground bg) {
		render.addBackground(bg);
	}
	
	public void setFont(String font) {
		render.setFont(font);
	}
	
	public void setFont(String font, int size, int padX, int padY) {
		render.setFont(font, size, padX, padY);
	}	
	
	public boolean isPerspective() {
		return render.getCamera().isPerspective();
	}
	
	public void setPerspective(boolean isPerspective) {
		render.getCamera().setPerspective(isPerspective);
	}
	
	public GeCamera getCamera() {
		return render.getCamera();
	}
}
