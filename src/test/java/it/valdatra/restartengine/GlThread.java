package it.valdatra.restartengine;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import it.valdatra.restartengine.stub.StubGL10;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a device's GL thread for a GeView under Robolectric, where the real one never gets a
 * surface. The driver (a StubGL10 unless given) is wrapped by the GLWrapper that
 * GeView.setGeWorld installed, and the view's renderer is called with the wrapped GL while the
 * clock moves. Create it after GeWorld.addGeView.
 */
public class GlThread {
	/** The wrapped GL the renderer gets, a MatrixTrackingGL. */
	public final GL10 gl;
	private final GeView view;
	private final GeRenderer renderer;
	private int width, height;

	public GlThread(GeView view) {
		this(view, new StubGL10());
	}

	public GlThread(GeView view, GL10 driver) {
		this.view = view;
		GLSurfaceView.GLWrapper wrapper = field(view, GLSurfaceView.class, "mGLWrapper");
		gl = (GL10) wrapper.wrap(driver);
		renderer = field(view, GLSurfaceView.class, "mRenderer");
	}

	/** onSurfaceCreated then onSurfaceChanged(width, height), as when the surface appears. */
	public GlThread start(int width, int height) {
		this.width = width;
		this.height = height;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		return this;
	}

	/** n frames 20 ms apart. */
	public void frame(int n) {
		frame(n, 20);
	}

	/** n frames, each after moving the clock by millis and running the main looper's due tasks. */
	public void frame(int n, long millis) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			renderer.onDrawFrame(gl);
		}
	}

	/** ACTION_DOWN then ACTION_UP at screen pixel x, y (y down); returns what onTouchEvent answered to the DOWN. */
	public boolean touch(float x, float y) {
		long t = SystemClock.uptimeMillis();
		boolean taken = view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		return taken;
	}

	/** touch at screenCentre(gov). */
	public boolean tap(GeObjectView gov) {
		float[] p = screenCentre(gov);
		return touch(p[0], p[1]);
	}

	/** Screen pixel {x, y} (y down) of the centre of gov's vertices as the last frame drew them. */
	public float[] screenCentre(GeObjectView gov) {
		float[] v = gov.getVertexArray();
		int d = gov.getnDimension(), n = v.length / d;
		float[] c = {0, 0, 0, 1}, eye = new float[4], win = new float[3];
		for (int i = 0; i < n * d; i++) c[i % d] += v[i] / n;
		Matrix.multiplyMV(eye, 0, GlThread.<MatrixGrabber>field(gov, GeObjectView.class, "mg").mModelView, 0, c, 0);
		MatrixGrabber mg = field(renderer, GeRenderer.class, "mg");
		GLU.gluProject(eye[0] / eye[3], eye[1] / eye[3], eye[2] / eye[3], mg.mModelView, 0, mg.mProjection, 0,
				new int[] {0, 0, width, height}, 0, win, 0);
		return new float[] {win[0], height - win[1]};
	}

	/** A field's value, read by reflection. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a field by reflection. */
	public static void setField(Object o, Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
