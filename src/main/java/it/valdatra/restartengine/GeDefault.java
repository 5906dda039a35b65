/*
 * Engine-wide constants for the update rate and per-update limits.
 */
package it.valdatra.restartengine;

public class GeDefault {
	/**
	 * At 40 updates per second, one update spans 25 ms.
	 */
	public static final int UPS = 40; // Updates Per Seconds
	public static final int maxEventPerUpdate = 10;
	public static final int maxConsecutiveUpdate = 3;
}
