package jp.co.teltetia.drawgllogic;

/**
 * (x, y) is the top-left corner, as y grows downward.
 */
public class Rectangle {
	public float x, y, width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
