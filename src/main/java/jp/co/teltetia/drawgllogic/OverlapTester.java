/*
 * Tests whether a point lies inside a rectangle, edges included.
 */
package jp.co.teltetia.drawgllogic;

public class OverlapTester {
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.x <= p.x && r.x + r.width >= p.x && r.y <= p.y && r.y + r.height >= p.y;
	}
}
