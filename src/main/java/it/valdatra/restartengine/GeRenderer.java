package it.valdatra.restartengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;

import it.valdatra.restartengine.hud.GeHudSquare;
import it.valdatra.restartengine.interfaces.GeAnimable;
import it.valdatra.restartengine.objects.GeBackground;
import it.valdatra.restartengine.rendertext.GLText;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Custom OpenGL renderer.
 * The base class GeView will automatically set an instance of GeRenderer for you.<br />
 * <br />
 * The program flow is as follow:
 * <ol>
 * 	<li>onSurfaceCreated is called: initialize all OpenGL objects that depends on the context: fonts, textures, etc.</li>
 * 	<li>onSurfaceChanged is called: get the height and width of display. This method is called again each time the orientation is changed or unfolded lateral cover.</li>
 * 	<li>onDrawFrame is called: draw every element associated to this view</li>
 * </ol>
 * The onDrawFrame method fixes the number of updates per second to the UPS set in GeWorld and will skip the update if not enough
 * time is passed from a call to another. <b>For example</b>: if the UPS is set to 60, the world is updated 60 times per second. In case of frame drops, GeRenderer will
 * perform up to N consecutive updates per frame, until it matches the 60 updates per second again.
 */
public class GeRenderer implements GLSurfaceView.Renderer {
	private Context context;
	private GeBackground bg;
	/**
	 * While font is null no GLText is built and glText stays null. It must be set before
	 * onSurfaceCreated, the only place the font is loaded.
	 */
	private String font = null;
	private int fontSize = 140;
	private int fontPadX = 20;
	private int fontPadY = 20;
	private GLText glText;
	private MatrixGrabber mg = null;
	private GeWorld gw = null;
	/**
	 * Caps catch-up steps per frame. With 3, a frame 5 steps behind runs 3 now and leaves 2 for
	 * the next frame.
	 */
	private int maxConsecutiveUpdate = GeDefault.maxConsecutiveUpdate;
	private int updateCount = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private List<GeObjectView> govList;
	private List<GeObjectView> delGovList;
	private List<GeHudSquare> huds;
	/**
	 * -1 means the update clock has not started. onDrawFrame then only schedules the first step.
	 */
	private long nextUpdateTime;
	private boolean mustSort;
	protected GeCamera camera;
	
	/**
	 * Creates an instance.
	 * This class is automatically called by default GeView class. You should never need to manually create an instance.
	 * @param context The Context used to load resources.
	 * @param gw The GeWorld to associate to this GeRenderer
	 */
	public GeRenderer(Context context, GeWorld gw){
		this.context = context;
		this.gw = gw;
		this.govList = new LinkedList<GeObjectView>();
		this.huds = new LinkedList<GeHudSquare>();
		this.delGovList = new LinkedList<GeObjectView>();
		this.mg = new MatrixGrabber();
		// This is the same GeCamera object the world holds, so camera changes made there apply
		// here.
		this.camera = gw.getCamera();
		nextUpdateTime = -1;
		mustSort = true;		
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_DITHER);
	
		gl.glEnable(GL10.GL_BLEND);
		// Non-premultiplied alpha blending: result = src*a + dst*(1-a).
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		
		gl.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);
			
		if(font != null) {
			glText = new GLText(gl, context.getAssets());
			glText.load("fonts/"+font, fontSize, fontPadX, fontPadY);
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		//get the new dimension of GLSurfaceView (could rotate, fold/unfold the tablet or whatever)
		this.screenWidth = Math.abs(w);
		this.screenHeight = Math.abs(h);
		
		gl.glViewport(0, 0, screenWidth, screenHeight);
	
		// Order matters: the viewport and camera are set first and the projection is grabbed last,
		// so picking uses the matrix for the current size.
		camera.setView(gl, screenWidth, screenHeight);
		camera.setProjectionMatrix(gl);
		mg.getCurrentProjection(gl); //will grab projection matrix
		
		//update background
		if(bg != null) {
			// Resized after the camera is updated so it fits the new view.
			bg.updateDimension(camera);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// A reset frame only restarts the clock from now. Nothing is cleared, updated or drawn on
		// it.
		if(gw.getResetTimer()) {
			gw.setResetTimer(false);
			this.nextUpdateTime = getNextUpdateTime(SystemClock.uptimeMillis());
		} else if(nextUpdateTime != -1) {
				
			// Pending deletions are applied before updating, so removed views are neither animated
			// nor drawn this frame.
			cleanGovList();
			
			//Default: Clear Screen And Depth Buffer + reset ModelView matrix
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();

			// Runs from zero to maxConsecutiveUpdate world steps. A frame earlier than
			// nextUpdateTime draws without updating.
			while (canUpdateWorld()) {
				//make the world updates
				gw.update(gl);
				
				//deal with event queued
				gw.manageEvents(gl);
				
				//and make animation calls
				doAnimations(govList);
			}

			// Sorting after the updates puts views added or moved during them in Z order before
			// drawing. cleanGovList always sets mustSort, so this sorts on every drawn frame.
			if(mustSort) {
				Collections.sort(govList, GeObjectViewZComparator.getInstance());
				mustSort = false;
			}
			
			//draw each view of the list
			drawGeObjectView(gl, govList);
			
			//and then grab current model view matrix in order to allow the computation of samples
			mg.getCurrentModelView(gl);
		} else //timer not started yet: schedule the first update
			nextUpdateTime = getNextUpdateTime(SystemClock.uptimeMillis());
	}
	
	/**
	 * Views queued by delGeObjectView are removed here with their animations cleared first. Null
	 * entries skip the clearing but still reach remove.
	 */
	private void cleanGovList() {
		for (GeObjectView gov : delGovList) {
			if(gov != null) {
				gov.clearAnimationList();
			}
			govList.remove(gov);
		}
		delGovList.clear();
		mustSort = true;
	}
	
	/* fixed update rate: at most maxConsecutiveUpdate updates per frame */
	private boolean canUpdateWorld() {
		boolean canGo = false;
		long currentTime = SystemClock.uptimeMillis();
		// Steps advance from the previous target, not from now, so lost time is caught up.
		// Returning false also resets updateCount, so the cap applies per frame.
		if(currentTime >= nextUpdateTime && updateCount < maxConsecutiveUpdate) {
			updateCount++;
			nextUpdateTime = getNextUpdateTime(nextUpdateTime);
			canGo = true;
		} else
			updateCount = 0;
	
		return canGo;
	}
	
	/**
	 * Makes the next frame restart the clock from now, so paused time is not replayed as catch-up
	 * steps.
	 */
	public void resetNextUpdateTime() {
		nextUpdateTime = -1;
	}
	
	private long getNextUpdateTime(long currentTime) {
		// Integer milliseconds: UPS 40 gives 25 ms, UPS 60 gives 16 ms (62.5 steps per second).
		// UPS 0 throws ArithmeticException.
		return (1000/gw.getUPS()) + currentTime;
	}
	
	/**
	 * Depth first, parent before its sub views. Called once per world step, not once per frame.
	 */
	public void doAnimations(List<GeObjectView> lst) {
		synchronized (lst) {
			for (GeObjectView gov : lst) {
				gov.doAnimation();
				doAnimations(gov.getSubGovList());
			}
		}
	}
	
	public void clearAnimations(List<GeObjectView> lst) {
		// A null list means the top level. Sub views are cleared before their parent.
		if(lst == null) lst = this.govList;
		
		synchronized (lst) {
			for (GeObjectView gov : lst) {
				clearAnimations(gov.getSubGovList());
				gov.clearAnimationList();
			}
		}
	}
	
	public void clearAnimations(List<GeObjectView> lst, Class<? extends GeAnimable> classType) {
		if(lst == null) lst = this.govList;
		
		synchronized (lst) {
			for (GeObjectView gov : lst) {
				clearAnimations(gov.getSubGovList(), classType);
				gov.clearAnimationList(classType);
			}
		}
	}
	
	public void drawGeObjectView(GL10 gl, List<GeObjectView> lst) {
		synchronized (lst) {
			for (GeObjectView gov : lst) {
				//draw only a visible objects
				if(gov.isVisible()) {
					// Push and pop keep a view's transform for its sub views and stop it from
					// reaching its siblings.
					gl.glPushMatrix();
					gov.draw(gl);
					gov.drawLabels(glText);
					// Sub lists are sorted lazily, only when their parent is visible and drawn.
					if(gov.getMustSort()){
						//sort by Z-values the subGOVlist of GeObjectView
						Collections.sort(gov.getSubGovList(), GeObjectViewZComparator.getInstance());
						gov.setMustSort(false);
					}
					//recursion into sub GeObjectView
					drawGeObjectView(gl, gov.getSubGovList());
					gl.glPopMatrix();
				}
			}
		}
	}
	
	public GeObjectView getGeObjectViewFromPoint(float x, float y, float precX, float precY) {
		/*
		 * We create a GeRay in the opposite way respect GPU computing of matrices.
		 * We use a 4D vector in order to apply homogeneous coordinates.
		 */
		float [] tap = {x, y, 0, 0};
		
		// Uses the matrices grabbed during the last drawn frame. Only tap[0] and tap[1] are read.
		GeRay ray = getViewRay(mg.mModelView, tap);
		
		return getGeObjectViewFromPoint(govList, ray, precX, precY);
	}
	
	public GeObjectView getGeObjectViewFromPoint(List<GeObjectView> govList, GeRay ray, float precX, float precY) {
		GeObjectView gov;
		List<GeObjectView> govFound = new LinkedList<GeObjectView>();
		synchronized (govList) {
			// An exception stops the scan of this list. Views found before it are still
			// considered.
			try {
				for (GeObjectView candidate : govList) {
					//check only a visible objects
					if(candidate.isVisible()) {
						// Sub views are checked and added before their parent, so on equal Z the
						// parent wins.
						gov = getGeObjectViewFromPoint(candidate.getSubGovList(), ray, precX, precY);
						if(gov != null) 
							govFound.add(gov);
						
						if(candidate.isPointBelongToUs(ray, precX, precY)) {
								govFound.add(candidate);
						}
					}
				}
			} catch (Exception e) {}
		}
		
		//And get the found one with the highest Z
		GeObjectView topmost = null;
		if(govFound.size() == 0)
			topmost = null;
		else {
			topmost = govFound.get(0);
			for (GeObjectView found : govFound) {
				// With <= a later entry wins ties, and the highest absolute Z counts as topmost.
				if(topmost.getAbsolutePositionZ() <= found.getAbsolutePositionZ())
					topmost = found;
			}
		}
		
		return topmost;
	}
	
	/**
	 * An utility function that divides the vector by its w component, using homogeneous coordinate system
	 * @param v The vector to convert
	 */
	private static float[] fixW(float[] v) {
		// Divides in place and returns the same array. A w of 0 leaves the vector as is.
		float w = v[3];
		if( w != 0 ){
			for (int i = 0;i < 4;i++ ) {
				v[i] /= w;
			}
		}
		return v;
	}
	
	private GeRay getViewRay(float[] modelMatrix, float[] tap) {
		int[] viewport = new int[4];
		
		/*
    	 * Reconstruction of viewport + projection matrix + model view matrix.
    	 * viewport = { 0, 0, screenWidth, screenHeight }
    	 * we will not use always the unmodifiable default GL_MODELVIEW_PROJECTION
    	 */
	    viewport[2] = screenWidth;
	    // The offset stays 0,0 as in glViewport. Below, y is flipped because touch y grows
	    // downward and window y grows upward.
	    viewport[3] = screenHeight;

	    // The ray Start and End points
	    float[] resultNear = new float[4];
	    float[] resultFar = new float[4];
	    
	    /*
	     * The two calls to unproject are identical, only the Z value is different.
	     */
	    GLU.gluUnProject(tap[0], screenHeight - tap[1], 0.01f, mg.mModelView, 0, mg.mProjection, 0, viewport, 0, resultNear, 0);
	    GLU.gluUnProject(tap[0], screenHeight - tap[1], 50f, mg.mModelView, 0, mg.mProjection, 0, viewport, 0, resultFar, 0);
	    
	    resultNear = fixW(resultNear);
	    resultFar = fixW(resultFar);
	    
	    return new GeRay(resultNear, resultFar);
	}
		
	public void addGeObjectView(GeObjectView gov) {
		if (gov instanceof GeBackground) {
			addBackground((GeBackground)gov);
		} else {
			synchronized (govList) {
				govList.add(gov);
				mustSort = true;
			}
		}
	}
	
	public void delGeObjectView(GeObjectView gov) {
		// Only queued. The view stays drawn until the next frame's cleanGovList.
		delGovList.add(gov);
	}
	 
	public void clearGeObjectViewList() {
		synchronized (govList) {
			this.govList.clear();
		}
		// The background is also in govList, so clearing that list already removed it.
		this.huds.clear();
		this.bg = null;
		mustSort = true;
	}
	
	public void addHud(GeHudSquare hud) {
		this.huds.add(hud);
	}
	
	//background manager
	public void addBackground(GeBackground bg) {
		// A previous background is replaced. Passing null only removes it.
		if(this.bg != null) {
			synchronized (govList) {
				govList.remove(this.bg);
				mustSort = true;
			}
		}
		this.bg = bg;
		if(this.bg != null) {
			synchronized (govList) {
				// Placed at the front and pushed to the far plane, so Z sorting keeps it behind
				// everything else.
				govList.add(0, this.bg);
				this.bg.updateDimension(camera);
				this.bg.setPositionZ(-camera.getFarPlaneZ());
				mustSort = true;
			}
		}
	}
	
	/**
	 * Takes effect only at the next onSurfaceCreated.
	 */
	public void setFont(String font) {
		this.font = font;
	}
	
	public void setFont(String font, int size, int padX, int padY) {
		this.font = font;
		this.fontSize = size;
		this.fontPadX = padX;
		this.fontPadY = padY;
	}
	
	public GeCamera getCamera() {
		return camera;
	}
	
	public GeWorld getWorld() {
		return gw;
	}
}
