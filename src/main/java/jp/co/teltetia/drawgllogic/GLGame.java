package jp.co.teltetia.drawgllogic;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An activity that shows one Screen on a GLSurfaceView: it renders it on the GL thread and hands
 * it the view's touches. A vertical drag scrolls the screen within contentHeight and cancels the
 * touch; other touches reach the screen at the point of the content under the finger.
 */
public abstract class GLGame extends Activity implements Game, Renderer, View.OnTouchListener {
	protected GLSurfaceView glView;
	protected GLGraphics glGraphics = new GLGraphics();
	protected Screen screen;
	Input input = new Input();
	long startTime = System.nanoTime();
	// Scroll of the screen and its whole height, in world units
	volatile float addY = 0;
	protected float contentHeight = 0;
	float downY, lastY;
	boolean scrolling = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		glView.setOnTouchListener(this);
		setContentView(glView);
	}

	public abstract Screen getStartScreen();

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public Input getInput() {
		return input;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.gl = gl;
	}

	// The screen and its textures are made anew for every surface, once its size is known.
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.gl = gl;
		glGraphics.width = width;
		glGraphics.height = height;
		if (screen != null)
			screen.dispose();
		screen = getStartScreen();
		addY = Math.min(addY, Math.max(0, contentHeight - glGraphics.getAreaHeight()));
		startTime = System.nanoTime();
	}

	public void onDrawFrame(GL10 gl) {
		float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
		startTime = System.nanoTime();
		screen.update(deltaTime);
		screen.present(deltaTime, addY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	protected void onPause() {
		glView.onPause();
		super.onPause();
	}

	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			scrolling = false;
			input.add(0, x, y + addY / glGraphics.getUiper());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && Math.abs(y - downY) > ViewConfiguration.get(this).getScaledTouchSlop()) {
				scrolling = true;
				input.add(3, x, y);
			}
			if (scrolling) {
				float maxY = Math.max(0, contentHeight - glGraphics.getAreaHeight());
				addY = Math.min(maxY, Math.max(0, addY - (y - lastY) * glGraphics.getUiper()));
			} else {
				input.add(2, x, y + addY / glGraphics.getUiper());
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			input.add(1, x, y + addY / glGraphics.getUiper());
			break;
		case MotionEvent.ACTION_CANCEL:
			input.add(3, x, y);
			break;
		}
		return true;
	}
}
