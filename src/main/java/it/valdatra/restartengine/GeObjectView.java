/*
 * A drawable scene node. It holds position, color, rotation, scale and a vertex array converted
 * into direct FloatBuffers, and draw issues the OpenGL ES calls that place and render it, with an
 * optional texture. Constructors attach it either to a GeView or under a parent view, and
 * optionally to a GeObject, so views form a tree through subGovList. Animations pass through three
 * lists: additions and removals are queued under locks, and doAnimation merges, steps and prunes
 * them on each call. draw records the model-view matrix, which getCurrentVertex then uses to
 * transform the vertices.
 */
package it.valdatra.restartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.util.Log;

import it.valdatra.restartengine.interfaces.GeAnimable;
import it.valdatra.restartengine.rendertext.GLText;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Graphic object
 */
public class GeObjectView {  
	protected boolean isVisible = true;
	/**
	 * Translation applied in draw. setPosition stores the caller's array itself, so later writes
	 * to that array move this view.
	 */
	protected float position[] = {0, 0, 0};
	protected float color[] = {0, 0, 0, 1};
	/**
	 * Holds the angle in degrees followed by the x, y and z of the rotation axis, in the order
	 * glRotatef takes them.
	 */
	protected float rotate[] = {0, 0, 0, 0};
	protected float dimension[] = {1, 1, 1};
	/**
	 * Coordinates per vertex, used by the buffer length check and by glVertexPointer.
	 */
	protected int nDimension = 2;
	protected int vertexMode = GL10.GL_TRIANGLE_STRIP;
	/**
	 * Vertex count that both buffers must match; with the defaults (3 vertices, 2 coordinates) a
	 * vertex array needs 6 floats.
	 */
	protected int nVertex = 3;
	
	protected float vertexArray[] = null;
	
	/**
	 * Set only when the texture loader returns a non-negative id.
	 */
	protected Integer textureId = null;
	protected Integer textureResource = null;
	protected Bitmap texture = null;
	protected Context context = null;

	/**
	 * Animations waiting to join animationList at the next doAnimation.
	 */
	private List<GeAnimable> addAnimationList;
	private List<GeAnimable> animationList;
	/**
	 * Animations waiting to be stopped and removed; this list is also the lock held while
	 * animationList is read or merged.
	 */
	List<GeAnimable> delAnimationList;
	
	private GeObject parent = null;   
	/**
	 * Enclosing view, used to sum z along the chain in getAbsolutePositionZ.
	 */
	private GeObjectView govParent = null;
	
	private List<GeObjectView> subGovList;

	FloatBuffer vertexBuffer;     // buffer holding the vertices
	private FloatBuffer textureBuffer = null;     // buffer holding the texture coordinates	

	/**
	 * Set whenever a child view is added or removed; setMustSort(false) clears it.
	 */
	private boolean mustSort;
	
	/**
	 * Captures the model-view matrix during draw for getCurrentVertex.
	 */
	private MatrixGrabber mg = null;
	
	private List<GeLabel> labels;
	
	/**
	 * Makes this a child of gov and gives it gov's GeObject as parent, but does not add it to that
	 * object's view list.
	 */
	public GeObjectView(GeObjectView gov) {
		geObjectViewInit();
		this.parent = gov.getParent();
		gov.addSubGeObjectView(this);
		this.govParent = gov;
	}
	
	/**
	 * Makes this a child of gov and registers it in go's view list.
	 */
	public GeObjectView(GeObjectView gov, GeObject go) {
		geObjectViewInit();
		this.parent = go;
		gov.addSubGeObjectView(this);
		go.addGeObjectView(this);
		this.govParent = gov;
	}

	public GeObjectView(GeView gv) {
		geObjectViewInit();
		addToGeView(gv);
	}
	
	public GeObjectView(GeView gv, GeObject go) {
		geObjectViewInit();
		this.parent = go;
		go.addGeObjectView(this);
		addToGeView(gv);
	}
	
	/**
	 * Every constructor runs this first, so a new view starts with empty animation, label and
	 * child lists and with mustSort true.
	 */
	private void geObjectViewInit(){
		delAnimationList = new LinkedList<GeAnimable>();
		addAnimationList = new LinkedList<GeAnimable>();
		animationList = new LinkedList<GeAnimable>();
		mg = new MatrixGrabber();
		labels = new ArrayList<GeLabel>();
		subGovList = new ArrayList<GeObjectView>();
		mustSort = true;
	}
	
	public void addToGeView(GeView gv){
        if(gv != null)
        	gv.addGeObjectView(this);
	}
	
	public void delFromGeView(GeView gv){
		if(gv != null)
			gv.delGeObjectView(this);
	}
	
	/**
	 * The clone keeps later edits by the caller out of vertexArray. On a length mismatch the
	 * result is false and vertexBuffer becomes null, but vertexArray still holds the clone.
	 */
	public boolean setVertexBufferFromArray(float vArray[]){
		vertexArray = vArray.clone();
		vertexBuffer = convertArrayToBuffer(vertexArray, nDimension);
		return vertexBuffer != null;
	}
		
	/**
	 * Texture coordinates always take 2 floats per vertex, so they must come in nVertex pairs.
	 */
	public boolean setTextureBufferFromArray(float tArray[]){
		textureBuffer = convertArrayToBuffer(tArray, 2);
		return textureBuffer != null;
	}
	
	private FloatBuffer convertArrayToBuffer(float vArray[], int dimension) {
		FloatBuffer buffer = null;
		int len = vArray.length;
		// Uses integer division: with nVertex 3 and dimension 2, 6 or 7 floats pass while 8 fail.
		if((len/dimension) != nVertex){
			Log.e(this.getClass().getSimpleName(), "Invalid number of vertex!");
		} else {
			// A float has 4 bytes so we allocate for each coordinate 4 bytes
			ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vArray.length * 4);
			// Native byte order lets GL read the floats as written.
			vertexByteBuffer.order(ByteOrder.nativeOrder());
			buffer = vertexByteBuffer.asFloatBuffer();
			buffer.put(vArray);
			// Rewinds so GL reads from the first coordinate.
			buffer.position(0);
		}
		return buffer;
	}
		
	/**
	 * First stops and removes animations queued since the last call, then merges pending
	 * additions. It then starts each new animation (start also runs its first step), steps each
	 * running one, and queues each finished one. Finally it stops and removes the animations that
	 * finished during this pass.
	 */
	public void doAnimation(){
		// remove old animation
		stopAnimation();
		// add new animation
		// delAnimationList is held too: the clear methods read animationList under it from other threads.
		synchronized (delAnimationList) {
			// Locks are always taken in the order delAnimationList, then addAnimationList.
			synchronized (addAnimationList) {
				animationList.addAll(addAnimationList);
				addAnimationList.clear();
			}
		}
    	// apply current animation
		for(GeAnimable ga : animationList){
			// Finished animations are only queued here, because removing them from animationList
			// inside this for-each would throw ConcurrentModificationException.
			if(ga.isFinished()) {
				synchronized (delAnimationList) {
					delAnimationList.add(ga);
				}
			} else{
				if(!ga.isRunning())
					ga.start();
				else
				ga.doStep(); 
			}
		}
		// remove animation just finished
		stopAnimation();
	}
	
	/**
	 * Calls stop, which fires GeAnimation callbacks, before removal; an animation queued twice
	 * gets stop called twice.
	 */
	private void stopAnimation() {
		synchronized (delAnimationList) {
    		 for(GeAnimable ga : delAnimationList){
    			 ga.stop();
    			 animationList.remove(ga);
    		 }	    		 
    		 delAnimationList.clear();
    	}
	}
		
	/**
	 * Returns the live list, not a copy.
	 */
	public List<GeAnimable> getAnimationList() {
		return animationList;
	}

	/**
	 * The animation joins animationList only at the next doAnimation.
	 */
	public void addToAnimationList(GeAnimable ga) {
		synchronized (addAnimationList) {
			addAnimationList.add(ga);
		}
	}
	
	public void delFromAnimationList(GeAnimable ga) {
		synchronized (delAnimationList) {
			delAnimationList.add(ga);
		}
	}
	
	/**
	 * Queues every current animation for removal at the next doAnimation; pending additions are
	 * untouched and are cleared by clearAddAnimationList.
	 */
	public void clearAnimationList() {
		synchronized (delAnimationList) {
			delAnimationList.addAll(animationList);
		}
	}
	
	public void clearAddAnimationList() {
		synchronized (addAnimationList) {
			addAnimationList.clear();
		}
	}
	
	/**
	 * Matches the exact class only, so subclasses of classType are not queued.
	 */
	public void clearAnimationList(Class<? extends GeAnimable> classType) {
		synchronized (delAnimationList) {
			for(GeAnimable animation : animationList){
				if(animation.getClass().equals(classType))
					delAnimationList.add(animation);
			}
		}
	}
	
	protected void draw(GL10 gl) {
		
		// A resource texture takes precedence over a bitmap. A negative id keeps the previous
		// textureId for this frame.
		if(textureResource != null){
			int id = GeTextureLoader.loadTexture(gl, context, textureResource);
			if(id >= 0) // job for next rendering loop
				this.textureId = id;
		} else if(texture != null){
			int id = GeTextureLoader.loadTexture(gl, context, texture, texture.getGenerationId());
			if(id >= 0) // job for next rendering loop
				this.textureId = id;
		}

        // Texturing needs both a texture id and a coordinate buffer; otherwise the shape is drawn
        // with its color only.
        boolean textured = textureId != null && textureBuffer != null;
		if (textured){
			// Enable Texture Coordinate Array and load texture
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);			// Enable Texture Coord Pointer
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
	        }

		// Because OpenGL applies the last-specified transform first, each vertex is rotated, then
		// scaled, then translated. The matrix is neither pushed nor popped here, so these
		// transforms stay on the current matrix after draw returns.
		gl.glColor4f(color[0], color[1], color[2], color[3]);
		gl.glTranslatef(position[0], position[1], position[2]);
		gl.glScalef(dimension[0], dimension[1], dimension[2]);
		gl.glRotatef(rotate[0], rotate[1], rotate[2], rotate[3]);
		
		// Captured after the transforms, so getCurrentVertex sees this view's full model-view.
		mg.getCurrentModelView(gl);
		
		gl.glVertexPointer(nDimension, GL10.GL_FLOAT, 0, vertexBuffer);
		// Draws nVertex vertices from vertexBuffer in vertexMode, which defaults to a triangle
		// strip.
		gl.glDrawArrays(vertexMode, 0, nVertex);
		
		// Turns texturing off again so the next object drawn does not inherit this texture.
		if (textured) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}
	
	/**
	 * Each label gets its own begin/end pair with its color and scale. centered 0 passes both
	 * offsets to drawC, 1 passes the x offset to drawCX, 2 passes the y offset to drawCY, and any
	 * other value uses plain draw.
	 */
	protected void drawLabels(GLText glText) {
		for(GeLabel label : labels){
        	
        	float labelColor[] = label.getColor();
        	float labelPosition[] = label.getPosition();
        	
        	// Begin Text Rendering
            glText.begin(labelColor[0], labelColor[1], labelColor[2], labelColor[3]);
            glText.setScale(label.getScale());

            // Draw label text
            switch(label.getCentered()){
            case 0:
            	glText.drawC(label.getText(), labelPosition[0], labelPosition[1], labelPosition[2],
            			label.getCenterOffsetX(), label.getCenterOffsetY());
            	break;
            case 1:
            	glText.drawCX(label.getText(), labelPosition[0], labelPosition[1], labelPosition[2],
            			label.getCenterOffsetX());
            	break;
            case 2:
            	glText.drawCY(label.getText(), labelPosition[0], labelPosition[1], labelPosition[2],
            			label.getCenterOffsetY());
            	break;
            default:
            	glText.draw(label.getText(), labelPosition[0], labelPosition[1], labelPosition[2]);
            	break;
            }
            // End Text Rendering
            glText.end();
        }
	}
	
	/**
	 * Builds a homogeneous point with w = 1, leaving missing coordinates at 0; for example, 2D (3,
	 * 4) becomes (3, 4, 0, 1).
	 */
	protected float[] getVertexPoint(float[] vertexArray, int nCoord, int offset){
		float vertex[] = {0, 0, 0, 1};
		for(int i = 0; i < nCoord && i < vertex.length; i++){
			vertex[i] = vertexArray[i+offset];
		}
		return vertex;
	}
	
	/**
	 * Multiplies each vertex by the model-view matrix recorded by the last draw and keeps its
	 * first nDimension components. If that matrix were only a translation of 2 on x, the 2D vertex
	 * (1, 0) would become (3, 0).
	 */
	protected float[] getCurrentVertex(){
		int arrayLen = nVertex*nDimension;
		float[] realVertex = new float[arrayLen];
		for(int i = 0; i < arrayLen; i+= nDimension){
			float[] ori = getVertexPoint(vertexArray, nDimension, i);
			float[] transformed = new float[4];
    		Matrix.multiplyMV(transformed, 0, mg.mModelView, 0, ori, 0);
    		System.arraycopy(transformed, 0, realVertex, i, nDimension);
		}
		return realVertex;
	}
	
	/**
	 * The base class never reports a hit.
	 */
	public boolean isPointBelongToUs(GeRay geRay, float precX, float precY){
        return false;
     }
	
	public GeObject getParent() {
		return parent;
	}

	public float[] getVertexArray(){
		return vertexArray;
	}	
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public float[] getPosition() {
		return position;
	}

	public float getPositionX() {
		return position[0];
	}

	public float getPositionY() {
		return position[1];
	}

	public float getPositionZ() {
		return position[2];
	}
	
	/**
	 * Adds z values up the govParent chain: own z 0.5 under a parent at 1 under a root at 2 gives
	 * 3.5.
	 */
	public float getAbsolutePositionZ() {
		return govParent != null ? getPositionZ()+govParent.getAbsolutePositionZ() : getPositionZ();
	}

	public void setPosition(float[] position) {
		this.position = position;
	}

	public void setPositionX(float x) {
		this.position[0] = x;
	}

	public void setPositionY(float y) {
		this.position[1] = y;
	}

	public void setPositionZ(float z) {
		this.position[2] = z;
	}

	public float[] getColor() {
		return color;
	}

	public float getColorRed() {
		return color[0];
	}

	public float getColorGreen() {
		return color[1];
	}

	public float getColorBlue() {
		return color[2];
	}

	public float getColorAlpha() {
		return color[3];
	}

	/**
	 * Copies element by element, so a shorter array such as {1, 0, 0} keeps the current alpha.
	 */
	public void setColor(float[] color) {
		for(int i = 0; i < this.color.length && i < color.length;i++){
			this.color[i] = color[i];
		}
	}

	public void setColorRed(float r) {
		this.color[0] = r;
	}

	public void setColorGreen(float g) {
		this.color[1] = g;
	}

	public void setColorBlue(float b) {
		this.color[2] = b;
	}

	public void setColorAlpha(float a) {
		this.color[3] = a;
	}

	public float[] getRotate() {
		return rotate;
	}

	public float getRotateAngle() {
		return rotate[0];
	}

	public float getRotateAxisX() {
		return rotate[1];
	}

	public float getRotateAxisY() {
		return rotate[2];
	}

	public float getRotateAxisZ() {
		return rotate[3];
	}

	/**
	 * Stores the caller's array itself, as setPosition and setDimension also do.
	 */
	public void setRotate(float[] rotate) {
		this.rotate = rotate;
	}

	public void setRotateAngle(float a) {
		this.rotate[0] = a;
	}

	public void setRotateAxisX(float x) {
		this.rotate[1] = x;
	}

	public void setRotateAxisY(float y) {
		this.rotate[2] = y;
	}

	public void setRotateAxisZ(float z) {
		this.rotate[3] = z;
	}

	public float[] getDimension() {
		return dimension;
	}

	public float getDimensionX() {
		return dimension[0];
	}

	public float getDimensionY() {
		return dimension[1];
	}

	public float getDimensionZ() {
		return dimension[2];
	}

	public void setDimension(float[] dimension) {
		this.dimension = dimension;
	}
	
	public void setDimensionX(float w) {
		this.dimension[0] = w;
	}

	public void setDimensionY(float h) {
		this.dimension[1] = h;
	}

	public void setDimensionZ(float d) {
		this.dimension[2] = d;
	}

	public int getnDimension() {
		return nDimension;
	}

	/**
	 * Buffers already built are not rechecked or rebuilt; the length check runs only in the
	 * set...FromArray methods.
	 */
	public void setnDimension(int nDimension) {
		this.nDimension = nDimension;
	}

	public int getVertexMode() {
		return vertexMode;
	}

	public void setVertexMode(int vertexMode) {
		this.vertexMode = vertexMode;
	}

	public int getnVertex() {
		return nVertex;
	}

	public void setnVertex(int nVertex) {
		this.nVertex = nVertex;
	}


	public Integer getTextureResource() {
		return textureResource;
	}

	/**
	 * Resource and bitmap share the context field, and a null argument clears both the resource
	 * and that context.
	 */
	public void setTextureResource(Context context, Integer textureResource) {
		if(textureResource == null || context == null){
			this.textureResource = null;
			this.context = null;
		} else {
			this.textureResource = textureResource;
			this.context = context;
		}
	}
	
	public void setTextureBitmap(Context context, Bitmap texture) {
		if(texture == null || context == null){
			this.texture = null;
			this.context = null;
		} else {
			this.texture = texture;
			this.context = context;
		}
	}
	
	public List<GeLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<GeLabel> labels) {
		this.labels = labels;
	}
	
	public void addLabel(GeLabel label) {
		this.labels.add(label);
	}

	public List<GeObjectView> getSubGovList() {
		return subGovList;
	}

	public void delSubGovList(GeObjectView gov) {
		subGovList.remove(gov);
		mustSort = true;
	}

	/**
	 * Flags that the child list changed and needs sorting again.
	 */
	public void addSubGeObjectView(GeObjectView gov){
		subGovList.add(gov);
		mustSort = true;
	}
	
	public boolean getMustSort() {
		return mustSort;
	}

	public void setMustSort(boolean mustSort) {
		this.mustSort = mustSort;
	}

}
