package it.valdatra.restartengine;

/**
 * Text drawn by its GeObjectView right after the view's own shape, in the view's local frame.
 * The constructor copies position and color, so callers may reuse their arrays.
 */
public class GeLabel {
	private volatile String text;
	/**
	 * x, y, z of the text in the owner's local units. A null position becomes 0, 0, 0.
	 */
	private float position[];
	private float color[] = {0, 0, 0, 1};
	/**
	 * Font pixels to local units. The default draws the 140 px font about 0.1 units tall.
	 */
	private float scale = 0.8f/1100;
	/**
	 * 0 centres on both axes, 1 on x only, 2 on y only, any other value draws from the lower-left.
	 */
	private int centered = 0;
	/**
	 * Shifts of the centred position, in local units.
	 */
	private float centerOffsetX = 0;
	private float centerOffsetY = 0;
	
	public GeLabel(String text, float[] position, float[] color) {
		this.text = text;
		this.position = position == null ? new float[3] : position.clone();
		setColor(color);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float[] getPosition() {
		return position;
	}

	public void setPosition(float[] position) {
		this.position = position;
	}

	public float[] getColor() {
		return color;
	}

	/**
	 * Copies element by element, like GeObjectView.setColor.
	 */
	public void setColor(float[] color) {
		for(int i = 0; i < this.color.length && i < color.length;i++){
			this.color[i] = color[i];
		}
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getCentered() {
		return centered;
	}

	public void setCentered(int centered) {
		this.centered = centered;
	}

	public float getCenterOffsetX() {
		return centerOffsetX;
	}

	public void setCenterOffsetX(float centerOffsetX) {
		this.centerOffsetX = centerOffsetX;
	}

	public float getCenterOffsetY() {
		return centerOffsetY;
	}
}
