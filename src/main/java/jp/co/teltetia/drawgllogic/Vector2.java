/*
 * A mutable 2D point whose set returns itself for chaining.
 */
package jp.co.teltetia.drawgllogic;

public class Vector2 {
	public float x, y;

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
}
