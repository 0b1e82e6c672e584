/*
 * Sets up a top-down orthographic view of frustumWidth by frustumHeight world units, scaled by
 * zoom, over the whole surface, and turns surface pixel touches into world coordinates with the
 * same scaling.
 */
package jp.co.teltetia.drawgllogic;

import javax.microedition.khronos.opengles.GL10;

/**
 * Maps a world of frustumWidth × frustumHeight onto the whole surface, with y growing downward.
 */
public class Camera2D {
	public float frustumWidth, frustumHeight, zoom;
	final GLGraphics glGraphics;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight, float zoom) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		this.zoom = zoom;
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top and bottom are swapped so y grows downward; with zoom 2 a 720-wide frustum shows
		// 1440 world units across.
		gl.glOrthof(0, frustumWidth * zoom, frustumHeight * zoom, 0, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void touchToWorld(Vector2 touch) {
		touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth * zoom;
		touch.y = (touch.y / glGraphics.getHeight()) * frustumHeight * zoom;
	}
}
