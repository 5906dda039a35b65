package it.valdatra.restartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/** A Texture helper class<br />
 * to simplify<br />
 * texture handling.<br /> <br />
 * <br />
 * It loads textures onto OpenGL<br />
 * and keeps track of their<br />
 * handles for later reference.<br />
 * <br />
 * It is static, so the mapping between the original bitmaps and the loaded textures<br />
 * is shared by the whole application.<br />
 * */
public class GeTextureLoader {
	
	//We simple keep track of the mapping [BitmapID, TextureID], were BitmapID is the ID of Bitmap (resource, drawable, etc)
    private static HashMap<Integer, Integer> textures = new HashMap<Integer, Integer>();
    
    /**
     * 0 uploads level 0 only, with plain linear minification. Above 0, both loaders also build
     * levels 1..n.
     */
    private static int mipMapMaxLevel = 0;

    //_____________________________________________________________________//
     
    /** Generates a new texture name */
    private static int newTextureID(GL10 gl)
    {
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);

        return textureIds[0]; //return the ID
    }
    
    //_____________________________________________________________________//

    public static int loadTexture(GL10 gl, Context context, Bitmap resource, int bitmapId)
    {
    	int textureId;
    	
    	// A null bitmap yields -1 and touches no GL state.
    	if(resource == null)
    		textureId = -1;
    	else {
    	
	    	// The cache key is bitmapId alone. A different bitmap passed with a cached id gets the
	    	// old texture and is not uploaded.
	    	Integer cachedTextureId = textures.get(bitmapId);
	    	
	    	if(cachedTextureId != null)
	    		textureId = cachedTextureId;
	    	else {

			    textureId = Math.abs(newTextureID(gl));
		        
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				
				if(mipMapMaxLevel == 0) {
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
				} else {
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR_MIPMAP_LINEAR);
				}
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		
				// Clamping stops sampling at an edge from wrapping to the opposite side.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
				
				//rendering
				if(mipMapMaxLevel == 0)
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, resource, 0);
				else // generateMipMap recycles what it gets, and the caller keeps this bitmap
					generateMipMap(resource.copy(resource.getConfig(), false));
				
		        textures.put(bitmapId, textureId);
	    	}
    	}
    	return textureId;
    }
    
    
    public static int loadTexture(GL10 gl, Context context, int id)
    {
    	int textureId;
    	
    	// Ids of 0 or below yield -1 without any GL call.
    	if(id <= 0)
    		textureId = -1;
    	else {
    	
	    	Integer cachedTextureId = textures.get(id);
	    	
	    	if(cachedTextureId != null)
	    		textureId = cachedTextureId;
	    	else {
		        BitmapFactory.Options opts = new BitmapFactory.Options();
		        // Keeps the bitmap at its file size instead of scaling it for screen density.
		        opts.inScaled = false;
		        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id, opts);
		        
				// On decode failure nothing is cached, so a later call tries the decode again.
				if(bmp == null) {
					Log.d("GeTextureLoader", "Cannot load resource");
					textureId = -1;
				} else {
					textureId = Math.abs(newTextureID(gl));
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
					
					if(mipMapMaxLevel == 0) {
						gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
					} else {
						gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR_MIPMAP_LINEAR);
					}
					gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			
					gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
					
					//rendering
					generateMipMap(bmp);
					
			        textures.put(id, textureId);
				}
	    	}
    	}
    	return textureId;
    }	
    
    /**
     * Uploads levels 0..mipMapMaxLevel, halving each side and clamping at 1. For example, 256x64
     * with max 3 gives 256x64, 128x32, 64x16 and 32x8. Stops early once 1x1 is uploaded. The
     * passed bitmap is recycled.
     */
    private static void generateMipMap(Bitmap orig) {
        int width = orig.getWidth();
        int height = orig.getHeight();
        int level = 0;
        Bitmap bmp = orig;
        while (level <= mipMapMaxLevel) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bmp, 0);
            if (height == 1 && width == 1) {
                break;
            }

            // Increase the mipmap level
            level++;
            height /= 2;
            width /= 2;
            
            if(height < 1) height = 1;
            if(width < 1) width = 1;
            
            // Each level is scaled from the previous one, which is then recycled.
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, width, height,
                    true);
            // Clean up
            bmp.recycle();
            bmp = scaled;
        }
        bmp.recycle();
    }
    
    /**
     * Deletes every cached GL texture and empties the map. It needs a current GL context.
     */
    public static void flushTextures(GL10 gl) {
    	if(textures != null) {
    		int[] textureIds = new int[1];
    		for (Integer id : textures.values()) {
    			textureIds[0] = id;
    			gl.glDeleteTextures(1, textureIds, 0);
			}
    		
    		textures.clear();
    	}
    }
    
    /**
     * Clears the texture mapping without deleting the textures from OpenGL.
     * GeView calls it when the GLSurfaceView is resumed.
     */
    public static void flushTexturesMap() {
    	if(textures != null) {
    		textures.clear();
    	}
    }
    
    /**
     * @param textureId The texture to remove
     */
    public static void removeTexture(GL10 gl, int textureId) {
    	int[] textureIds = new int[] { textureId };
    	// The map is keyed by bitmap or resource id, so the entry is found by its texture id.
    	textures.values().remove(textureId);
    	gl.glDeleteTextures(1, textureIds, 0);
    }

	public static int getMipMapMaxLevel() {
		return mipMapMaxLevel;
	}

	/**
	 * Set the maximum mipmap level to build at texture creation time.
	 * @param mipMapMaxLevel 0 disables mipmapping. Default value is 0.
	 */
	public static void setMipMapMaxLevel(int mipMapMaxLevel) {
		GeTextureLoader.mipMapMaxLevel = mipMapMaxLevel;
	}
}
