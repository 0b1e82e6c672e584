package uistore.fieldsystem.autumngarden;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GL10StandIn;

/**
 * The README's start: creates the settings activity, then the wallpaper service and its engine, as
 * Android does, drives their GL callbacks for one frame with the GL10 stand-in and prints the
 * sprites they draw.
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

		Action action = Robolectric.buildService(Action.class).create().get();
		Action.GLEngine engine = (Action.GLEngine)action.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		standIn = new GL10StandIn();
		engine.renderer.onSurfaceCreated(standIn.gl, null);
		engine.renderer.onSurfaceChanged(standIn.gl, 1080, 1920);
		engine.renderer.onDrawFrame(standIn.gl);
		System.out.println("Wallpaper, one frame at 1080 x 1920 (the scene is 1024 wide):");
		for (GL10StandIn.Sprite sprite : standIn.sprites)
			System.out.println("  " + sprite);
		engine.onVisibilityChanged(false);
	}
}
