package it.valdatra.restartengine.rendertext;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws text from a glyph atlas of characters 32..255 built from a TTF asset. The atlas is a GL
 * texture of its own, since GeTextureLoader deletes its textures between levels. Sizes are font
 * pixels times the scale, in the units of the current model-view, which is left as found.
 * Characters outside the atlas are drawn as '?'.
 */
public class GLText {
	private static final int FIRST = 32, COUNT = 224;
	private GL10 gl;
	private AssetManager assets;
	private int textureId;
	private float[] widths = new float[COUNT];
	/**
	 * Cell and padding sizes in font pixels. texUnit is the texture coordinate of one font pixel.
	 */
	private float cellW, cellH, padX, padY, fontH, texUnit;
	private int cols;
	private float scale = 1;
	private FloatBuffer vertices, texCoords;
	
	public GLText(GL10 gl, AssetManager assets) {
		this.gl = gl;
		this.assets = assets;
	}
	
	public void load(String file, int size, int padX, int padY) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		paint.setColor(0xffffffff);
		paint.setTypeface(Typeface.createFromAsset(assets, file));
		Paint.FontMetrics fm = paint.getFontMetrics();
		fontH = (float) Math.ceil(fm.bottom - fm.top);
		char[] c = new char[1];
		float maxW = 0;
		for(int i = 0; i < COUNT; i++) {
			c[0] = (char) (FIRST + i);
			widths[i] = paint.measureText(c, 0, 1);
			maxW = Math.max(maxW, widths[i]);
		}
		this.padX = padX;
		this.padY = padY;
		cellW = (float) Math.ceil(maxW) + 2 * padX;
		cellH = fontH + 2 * padY;
		// The smallest power-of-two square holding all cells, drawn smaller if the GL cannot hold it.
		int side = 256;
		while((int) (side / cellW) * (int) (side / cellH) < COUNT) side *= 2;
		int[] max = new int[1];
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, max, 0);
		int texSize = Math.min(side, max[0]);
		cols = (int) (side / cellW);
		texUnit = 1f / side;
		
		Bitmap bmp = Bitmap.createBitmap(texSize, texSize, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(bmp);
		canvas.scale((float) texSize / side, (float) texSize / side);
		for(int i = 0; i < COUNT; i++) {
			c[0] = (char) (FIRST + i);
			canvas.drawText(c, 0, 1, (i % cols) * cellW + padX, (i / cols) * cellH + padY - fm.top, paint);
		}
		
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		textureId = id[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
	}
	
	public void begin(float r, float g, float b, float a) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glColor4f(r, g, b, a);
	}
	
	public void end() {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	private int index(char c) {
		return c < FIRST || c >= FIRST + COUNT ? '?' - FIRST : c - FIRST;
	}
	
	private float width(String text) {
		float w = 0;
		for(int i = 0; i < text.length(); i++) w += widths[index(text.charAt(i))];
		return w * scale;
	}
	
	/**
	 * Draws text with the lower-left of its line (the bottom of the font's box) at x, y.
	 */
	public void draw(String text, float x, float y, float z) {
		int n = text.length();
		if(vertices == null || vertices.capacity() < n * 18) {
			vertices = ByteBuffer.allocateDirect(n * 18 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			texCoords = ByteBuffer.allocateDirect(n * 12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		vertices.clear();
		texCoords.clear();
		// Each character is its whole cell, padding included, as two triangles.
		float left = x - padX * scale, bottom = y - padY * scale, top = bottom + cellH * scale;
		for(int i = 0; i < n; i++) {
			int ch = index(text.charAt(i));
			float right = left + cellW * scale;
			float u0 = (ch % cols) * cellW * texUnit, v0 = (ch / cols) * cellH * texUnit;
			float u1 = u0 + cellW * texUnit, v1 = v0 + cellH * texUnit;
			vertices.put(new float[] {left, bottom, z, right, bottom, z, left, top, z, left, top, z, right, bottom, z, right, top, z});
			texCoords.put(new float[] {u0, v1, u1, v1, u0, v0, u0, v0, u1, v1, u1, v0});
			left += widths[ch] * scale;
		}
		vertices.flip();
		texCoords.flip();
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, n * 6);
	}
	
	/**
	 * Centres the text on x + offX, y + offY.
	 */
	public void drawC(String text, float x, float y, float z, float offX, float offY) {
		draw(text, x + offX - width(text) / 2, y + offY - fontH * scale / 2, z);
	}
	
	/**
	 * Centres the text horizontally on x + offX, with y at the bottom.
	 */
	public void drawCX(String text, float x, float y, float z, float offX) {
		draw(text, x + offX - width(text) / 2, y, z);
	}
	
	/**
	 * Centres the text vertically on y + offY, with x at the left.
	 */
	public void drawCY(String text, float x, float y, float z, float offY) {
		draw(text, x, y + offY - fontH * scale / 2, z);
	}
}
