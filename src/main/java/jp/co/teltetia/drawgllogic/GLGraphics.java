package jp.co.teltetia.drawgllogic;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL of the current surface and its size in pixels. The world is 720 units wide.
 */
public class GLGraphics {
	GL10 gl;
	int width, height;

	public GL10 getGL() {
		return gl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getAreaHeight() {
		return height * 720.0f / width;
	}

	/**
	 * World units per screen pixel.
	 */
	public float getUiper() {
		return 720.0f / width;
	}
}
