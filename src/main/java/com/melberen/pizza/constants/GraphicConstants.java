package com.melberen.pizza.constants;

/**
 * Shared RGBA colours and stretch presets (rows of {x, y, z} scale factors for
 * PizzaStretchAnimation). Callers must not change the arrays.
 */
public final class GraphicConstants {
	public static final float[] white = {1f, 1f, 1f, 1f};
	public static final float[] black = {0f, 0f, 0f, 1f};
	public static final float[] transparent = {0f, 0f, 0f, 0f};
	public static final float[] gray = {0.5f, 0.5f, 0.5f, 1f};
	public static final float[] lightgray = {0.8f, 0.8f, 0.8f, 1f};
	public static final float[] purple = {0.5f, 0.1f, 0.5f, 1f};
	public static final float[] red = {1f, 0f, 0f, 1f};

	// Pop-in from nothing; the others start and end at normal size, so loops and stops do not jump.
	public static final float[][] firstStretchAnimation = {{0f, 0f, 1f}, {1.3f, 1.3f, 1f}, {0.9f, 0.9f, 1f}, {1f, 1f, 1f}};
	public static final float[][] otherStretchAnimation = {{1f, 1f, 1f}, {1.2f, 0.8f, 1f}, {0.9f, 1.1f, 1f}, {1f, 1f, 1f}};
	public static final float[][] playBouncingAnimation = {{1f, 1f, 1f}, {1.1f, 1.1f, 1f}, {1f, 1f, 1f}};
	public static final float[][] selectedLevelBouncingAnimation = {{1f, 1f, 1f}, {1.1f, 1.1f, 1f}, {1f, 1f, 1f}};
	public static final float[][] serveBouncingAnimation = {{1f, 1f, 1f}, {1.2f, 0.8f, 1f}, {0.8f, 1.2f, 1f}, {1f, 1f, 1f}};
	public static final float[][] helpBoosterBouncingAnimation = {{1f, 1f, 1f}, {1.2f, 1.2f, 1f}, {1f, 1f, 1f}};
}
