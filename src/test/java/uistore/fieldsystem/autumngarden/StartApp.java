package uistore.fieldsystem.autumngarden;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GL10StandIn;

/**
 * The README's start: creates the settings activity as Android does, drives its GL callbacks for
 * one frame with the GL10 stand-in and prints the sprites it draws.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		GL10StandIn standIn = new GL10StandIn();
		setting.onSurfaceCreated(standIn.gl, null);
		setting.onSurfaceChanged(standIn.gl, 1080, 1920);
		setting.onDrawFrame(standIn.gl);
		System.out.println("Setting (" + (Action.isMoneyUser ? "paid" : "free") + " user), one frame at 1080 x 1920:");
		for (GL10StandIn.Sprite sprite : standIn.sprites)
			System.out.println("  " + sprite);
	}
}
