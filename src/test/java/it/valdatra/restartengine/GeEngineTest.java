/*
 * Runs the engine under Robolectric. Each test attaches a GeView to a TestWorld, then drives it
 * through GlThread with a StubGL10 driver whose glDrawArrays records GL_TRIANGLES vertex counts.
 * The tests check the fixed-rate update loop and its event cap, touch dispatch, a translate
 * animation, label drawing, depth sorting, a texture animation and texture upload. The view must
 * be added to the world before GlThread is built, because GlThread reads the wrapper and renderer
 * that attaching installs.
 */
package it.valdatra.restartengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import it.valdatra.restartengine.animations.GeTextureAnimation;
import it.valdatra.restartengine.animations.GeTranslateAnimation;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.objects.GeButton;
import it.valdatra.restartengine.stub.StubGL10;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class GeEngineTest {
	/** Stands in for the game's World: counts updates, with the game's fixed projection. */
	static class TestWorld extends GeWorld {
		int updates;
		/**
		 * Each update the engine runs adds one, so the tests can count steps; pause and resume do
		 * nothing.
		 */
		TestWorld() { camera.setProjectionFixed(true); }
		public void update(GL10 gl) { updates++; }
		public void pause() {}
		public void resume() {}
	}

	private final TestWorld world = new TestWorld();
	/** Vertex counts of the GL_TRIANGLES draws, which only GLText makes. */
	private final List<Integer> textDraws = new ArrayList<>();
	private GeView view;
	private GlThread gl;

	@Before
	public void setUp() {
		view = new GeView(RuntimeEnvironment.getApplication());
		world.addGeView(view);
		// The anonymous driver only records GL_TRIANGLES draws, and every other call goes to
		// StubGL10 unchanged.
		gl = new GlThread(view, new StubGL10() {
			@Override public void glDrawArrays(int mode, int first, int count) {
				if (mode == GL10.GL_TRIANGLES) textDraws.add(count);
			}
		}).start(480, 800);
		gl.frame(1); // starts the update clock: 25 ms steps from here
	}

	@Test
	public void updatesAndEventsRunAtTheFixedRateWithCatchUpCap() {
		// At 25 ms per step, 400 ms gives 16 updates.
		gl.frame(40, 10); // 400 ms
		assertEquals(16, world.updates);

		int[] handled = {0};
		// Each queued event targets this button, so handling it runs the lambda and increments
		// handled[0].
		GeButton target = new GeButton(view, g -> handled[0]++, null, 0, 0, 1, 1);
		for (int i = 0; i < 12; i++) {
			GeUserEvent e = new GeUserEvent();
			e.setTarget(target);
			world.enqueueEvent(e);
		}
		gl.frame(1, 25); // one step handles at most 10 events
		// The 17th update handles 10 of the 12 queued events, which leaves 2 in the queue.
		assertEquals(17, world.updates);
		assertEquals(10, handled[0]);
		gl.frame(1, 200); // a stalled frame catches up 3 steps only
		// 200 ms is 8 steps due, but only 3 run, so 17 + 3 = 20, and those steps handle the 2
		// remaining events.
		assertEquals(20, world.updates);
		assertEquals(12, handled[0]);
	}

	@Test
	public void touchReachesOnlyTheTouchedObject() {
		List<GeObjectView> clicks = new ArrayList<>();
		GeButton button = new GeButton(view, clicks::add, null, -0.25f, -0.25f, 0.5f, 0.5f);
		gl.frame(1); // drawn, so its matrix is grabbed
		assertTrue(gl.tap(button.getBtnGov()));
		// The test expects a touch at pixel 10,10 not to be taken and not to add a click.
		assertFalse(gl.touch(10, 10));
		// One update step lets the tap reach the listener, so clicks is checked only after this
		// frame.
		gl.frame(1, 25);
		assertEquals(Arrays.asList(button.getBtnGov()), clicks);
	}

	@Test
	public void animationRunsItsStepsThenCallsBack() {
		GeSquare sq = new GeSquare(view, new GeObject());
		List<GeObjectView> done = new ArrayList<>();
		// Moving 0.5 along x in 4 steps is 0.125 per step, and done collects the square when the
		// animation finishes.
		sq.addToAnimationList(new GeTranslateAnimation(sq, new float[] {0.5f, 0, 0}, 4, done::add));
		// Two steps move it to 0.25, and the callback has not run yet.
		gl.frame(2, 25);
		assertEquals(0.25f, sq.getPositionX(), 1e-6f);
		assertTrue(done.isEmpty());
		gl.frame(3, 25); // steps 3 and 4, then found finished and stopped
		assertEquals(0.5f, sq.getPositionX(), 1e-6f);
		assertEquals(Arrays.asList(sq), done);
	}

	@Test
	public void labelsAreDrawnWithTheirVisibleView() {
		view.setFont("MrBubbleFont.ttf");
		gl.start(480, 800); // the font loads when the surface is created
		GeSquare sq = new GeSquare(view, new GeObject());
		sq.addLabel(new GeLabel("Hi", null, new float[] {1, 1, 1, 1}));
		gl.frame(1);
		assertEquals(Arrays.asList(12), textDraws); // two characters, two triangles each
		sq.setVisible(false);
		// While the square is hidden its label draws nothing, so the list keeps its single entry.
		gl.frame(1);
		assertEquals(1, textDraws.size());
	}

	@Test
	public void viewsSortByZEvenInStepsUnderAHundredth() {
		List<GeObjectView> views = new ArrayList<>();
		for (float z : new float[] {0.012f, 0.006f, 0f}) {
			GeSquare sq = new GeSquare(view, new GeObject());
			sq.setPositionZ(z);
			views.add(sq);
		}
		Collections.sort(views, GeObjectViewZComparator.getInstance());
		assertEquals(0f, views.get(0).getPositionZ(), 0f);
		assertEquals(0.012f, views.get(2).getPositionZ(), 0f);
	}

	@Test
	public void textureAnimationWithFewerStepsThanTextures() {
		GeSquare sq = new GeSquare(view, new GeObject());
		// Three textures over two steps; after start and one step, the test expects the second
		// resource.
		GeTextureAnimation anim = new GeTextureAnimation(sq, new int[] {1, 2, 3}, 2, view.getContext());
		anim.start();
		anim.doStep();
		assertEquals(Integer.valueOf(2), sq.getTextureResource());
	}

	/** Records the mipmap levels uploaded through GLUtils. */
	@Implements(GLUtils.class)
	public static class ShadowUploads {
		/**
		 * The list is static, so it collects across every test that runs with this shadow.
		 */
		static final List<Integer> levels = new ArrayList<>();
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) { levels.add(level); }
	}

	@Test
	@Config(shadows = ShadowUploads.class)
	public void bitmapTextureIsUploadedWithItsMipmapsAndLoadedAgainAfterRemoval() {
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The mipmap limit is static loader state, so the finally block sets it back to 0 for
		// later tests.
		GeTextureLoader.setMipMapMaxLevel(2);
		int id;
		try {
			id = GeTextureLoader.loadTexture(gl.gl, view.getContext(), bmp, bmp.getGenerationId());
		} finally {
			GeTextureLoader.setMipMapMaxLevel(0);
		}
		// A 4x4 bitmap with limit 2 is uploaded at levels 0, 1 and 2.
		assertEquals(Arrays.asList(0, 1, 2), ShadowUploads.levels);
		// The loader leaves the caller's bitmap usable after the upload.
		assertFalse(bmp.isRecycled());
		GeTextureLoader.removeTexture(gl.gl, id);
		// After removal, loading the same bitmap and generation id again yields a new texture id,
		// not the removed one.
		assertNotEquals(id, GeTextureLoader.loadTexture(gl.gl, view.getContext(), bmp, bmp.getGenerationId()));
	}
}
