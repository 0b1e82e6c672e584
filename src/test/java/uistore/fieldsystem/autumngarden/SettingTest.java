package uistore.fieldsystem.autumngarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;
import java.util.Locale;

import jp.co.teltetia.billing.BillingDialogActivity;
import jp.co.teltetia.billing.BillingPreferencesEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GL10StandIn;

/**
 * The settings screen as a user meets it: a 1080 × 1920 surface, so a world unit is 1.5 pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	Setting setting;
	GL10StandIn standIn = new GL10StandIn();
	SharedPreferences prefs;

	void open(boolean paid) {
		Context app = RuntimeEnvironment.getApplication();
		new BillingPreferencesEdit(app).writeProductIdStatus("license_key", paid);
		Action.isMoneyUser = false; // as in a new process, before the wallpaper service runs
		prefs = app.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.onSurfaceCreated(standIn.gl, null);
		setting.onSurfaceChanged(standIn.gl, 1080, 1920);
		frame();
	}

	void frame() {
		// Without the clear, alphaAt would first match a sprite from an earlier frame at the same
		// corner.
		standIn.sprites.clear();
		setting.onDrawFrame(standIn.gl);
	}

	void touch(int action, float worldX, float worldY) {
		ViewGroup content = setting.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		// Both event times are now, and world coordinates are scaled to pixels, so world (100,
		// 600) arrives at (150, 900).
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, worldX * 1.5f, worldY * 1.5f, 0));
	}

	// A tap at a point of the world as it is on screen, unscrolled
	void tap(float worldX, float worldY) {
		touch(MotionEvent.ACTION_DOWN, worldX, worldY);
		touch(MotionEvent.ACTION_UP, worldX, worldY);
		frame();
	}

	/**
	 * Returns the alpha of the first sprite whose top-left corner equals the point exactly, so the
	 * point must be a drawn position, not a tap point.
	 */
	float alphaAt(float x, float y) {
		for (GL10StandIn.Sprite sprite : standIn.sprites)
			if (sprite.x == x && sprite.y == y)
				return sprite.color[3];
		throw new AssertionError("nothing drawn at " + x + ", " + y);
	}

	Intent nextStarted() {
		// Each call takes the next recorded intent off the shadow's queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void paidTapsSwitchAndStoreEveryChoice() {
		open(true);
		// A chosen button is drawn at alpha 1 and the others at 0.3; the tap at (100, 600) lands
		// inside the maple sprite drawn from (29, 538).
		assertEquals(0.3f, alphaAt(29, 538), 0.001f);
		tap(100, 600); // maple
		assertTrue(prefs.getBoolean("leafFlag", false));
		assertEquals(1.0f, alphaAt(29, 538), 0.001f);
		assertEquals(0.3f, alphaAt(204, 538), 0.001f);
		tap(270, 600); // bamboo
		assertFalse(prefs.getBoolean("leafFlag", true));
		tap(600, 600); // close
		assertFalse(prefs.getBoolean("doorOpenFlag", true));
		assertEquals(1.0f, alphaAt(542, 538), 0.001f);
		tap(440, 600); // open
		assertTrue(prefs.getBoolean("doorOpenFlag", false));
		tap(350, 870); // night
		assertFalse(prefs.getBoolean("noonFlag", true));
		assertFalse(prefs.getBoolean("timelinkFlag", true));
		// Auto sets the time link; its sprite turns opaque and night's dims.
		tap(530, 870); // auto
		assertTrue(prefs.getBoolean("timelinkFlag", false));
		assertEquals(1.0f, alphaAt(461, 807), 0.001f);
		assertEquals(0.3f, alphaAt(288, 807), 0.001f);
		tap(180, 870); // noon
		assertTrue(prefs.getBoolean("noonFlag", false));
		assertFalse(prefs.getBoolean("timelinkFlag", true));
		tap(130, 1150); // rain, on by default
		tap(360, 1150); // light
		tap(590, 1150); // flower
		tap(600, 410); // sound, off by default
		assertFalse(prefs.getBoolean("rainFlag", true));
		assertFalse(prefs.getBoolean("lightFlag", true));
		assertFalse(prefs.getBoolean("hanaFlag", true));
		assertTrue(prefs.getBoolean("soundFlag", false));
		// Paid taps never raise the purchase dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void freeLockedTapsOpenThePlayDialogAndOthersStillSwitch() {
		open(false);
		// Bamboo, close, night, auto and rain, each 194 lower than the same taps in the paid test.
		float[][] locked = { { 270, 794 }, { 600, 794 }, { 350, 1064 }, { 530, 1064 }, { 130, 1344 } };
		for (float[] point : locked) {
			// Reset so the dialog checked is the one this tap raised.
			ShadowAlertDialog.reset();
			tap(point[0], point[1]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(setting.getString(R.string.play_message), shadowOf(dialog).getMessage().toString());
		}
		// No locked tap stored anything.
		assertTrue(prefs.getAll().isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button click is handled through a posted message, so the main looper must
		// run before the billing activity is started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BillingDialogActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Light, flower and sound still work, 194 lower
		tap(360, 1344);
		tap(590, 1344);
		tap(600, 604);
		assertFalse(prefs.getBoolean("lightFlag", true));
		assertFalse(prefs.getBoolean("hanaFlag", true));
		assertTrue(prefs.getBoolean("soundFlag", false));
		tap(100, 794); // maple, the free default, stays as it is
		// Uses contains rather than getBoolean because the key is never written.
		assertFalse(prefs.contains("leafFlag"));
	}

	@Test
	public void freeBannerTapOpensTheBillingDialog() {
		open(false);
		tap(360, 100);
		assertEquals(BillingDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void shortcutButtonPinsAShortcutToSetting() {
		open(true);
		tap(360, 1440);
		Intent started = nextStarted();
		assertEquals(Shortcut.class.getName(), started.getComponent().getClassName());
		// Running the Shortcut activity with the intent Setting sent is what pins the shortcut.
		Robolectric.buildActivity(Shortcut.class, started).setup();
		List<ShortcutInfo> pinned = setting.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals(1, pinned.size());
		assertEquals(Setting.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
	}

	@Test
	public void linkButtonsOpenTheirLinks() {
		open(true);
		tap(180, 1700);
		Intent started = nextStarted();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(setting.getString(R.string.flauncher), started.getDataString());
		tap(540, 1700);
		assertEquals(setting.getString(R.string.uistore), nextStarted().getDataString());
	}

	@Test
	public void verticalDragScrollsAndATapActsOnTheButtonDrawnUnderIt() {
		open(false);
		// Down on the sound button, then up the screen past the end: the press is cancelled and the
		// menu stops at its end, 2004 - 1280 = 724
		touch(MotionEvent.ACTION_DOWN, 600, 604);
		// 45 moves, 20 units apart, from 580 down to -300.
		for (float y = 580; y >= -300; y -= 20)
			touch(MotionEvent.ACTION_MOVE, 600, y);
		touch(MotionEvent.ACTION_UP, 600, -300);
		frame();
		assertFalse(prefs.contains("soundFlag"));
		// The flower button, drawn from 1256 - 724 = 532 on screen
		tap(590, 600);
		assertFalse(prefs.getBoolean("hanaFlag", true));
	}

	@Test
	public void dragOffAButtonCancelsIt() {
		open(true);
		touch(MotionEvent.ACTION_DOWN, 360, 1150);
		// Moving off the button and back does not restore the press, so the up stores nothing.
		touch(MotionEvent.ACTION_MOVE, 700, 1150);
		touch(MotionEvent.ACTION_MOVE, 360, 1150);
		touch(MotionEvent.ACTION_UP, 360, 1150);
		frame();
		assertFalse(prefs.contains("lightFlag"));
	}

	@Test
	public void languagePicksTheLabelSprites() {
		String[] languages = { "ja", "en", "fr", "ko" };
		String[] uv = new String[languages.length];
		Locale before = Locale.getDefault();
		try {
			for (int i = 0; i < languages.length; i++) {
				// open runs after each change, so the activity is built under that default.
				Locale.setDefault(new Locale(languages[i]));
				open(false);
				// The second sprite drawn is taken as a label; its texture coordinates show which
				// label image is drawn.
				uv[i] = standIn.sprites.get(1).u + "," + standIn.sprites.get(1).v;
			}
		} finally {
			// The default locale is JVM-wide, so it is restored for later tests.
			Locale.setDefault(before);
		}
		assertEquals(uv[1], uv[2]);
		// English and French share labels while Japanese, English and Korean differ, giving three
		// distinct pairs.
		assertEquals(3, new java.util.HashSet<String>(java.util.Arrays.asList(uv)).size());
	}
}
