package it.valdatra.restartengine;

/**
 * Utility class to store a static reference to running GeWorld.<br />
 * NOTE: This class does not manage multiple references at the same time if you use 2 or more GLSurfaceView. To do that, you should subclass this class
 */
public class GeWorldHandler {
	/**
	 * One shared slot. A later setWorld replaces the earlier world for all callers.
	 */
	private static GeWorld world;

	public static GeWorld getWorld() {
		return world;
	}

	public static void setWorld(GeWorld world) {
		GeWorldHandler.world = world;
	}
}
