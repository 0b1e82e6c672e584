/*
 * Drives the wallpaper through Robolectric as the system would, then checks which atlas regions
 * each frame draws, matching them by texture id and top-left texture coordinates among the sprites
 * standIn records. Settings are committed before start or showAgain, because the renderer reads
 * them only when it becomes visible. Billing status is written before the service is created,
 * because isMoneyUser is read then.
 */
package uistore.fieldsystem.autumngarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.livewallpaper_lib_drawlogic.TextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.GL10StandIn;

/**
 * The wallpaper as Android runs it: service created, engine created and made visible, then the GL
 * thread's renderer callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {
	GL10StandIn standIn = new GL10StandIn();
	SharedPreferences.Editor settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
	Action.GLEngine engine;

	void start(boolean paid) {
		new BillingPreferencesEdit(RuntimeEnvironment.getApplication()).writeProductIdStatus("subscriptions001", paid);
		Action action = Robolectric.buildService(Action.class).create().get();
		engine = (Action.GLEngine)action.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		engine.renderer.onSurfaceCreated(standIn.gl, null);
		// 1080 × 1920 gives a scene height of about 1820, against which the renderer places its
		// sprites.
		engine.renderer.onSurfaceChanged(standIn.gl, 1080, 1920);
		frame();
	}

	void frame() {
		// Cleared first so drawn sees only this frame's sprites.
		standIn.sprites.clear();
		engine.renderer.onDrawFrame(standIn.gl);
	}

	// Settings are read again when the wallpaper becomes visible
	void showAgain() {
		// Hiding then showing rereads the settings and releases the sound player, recreating it
		// when soundFlag is set.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		frame();
	}

	GL10StandIn.Sprite drawn(TextureRegion region) {
		// Two regions of one atlas with the same top-left corner would match the same sprite; the
		// first match is returned.
		for (GL10StandIn.Sprite sprite : standIn.sprites)
			if (sprite.texture == region.texture.textureId && sprite.u == region.u1 && sprite.v == region.v1)
				return sprite;
		return null;
	}

	@Test
	public void paidBackgroundAndRainFollowTheSettings() {
		settings.putBoolean("leafFlag", true).putBoolean("rainFlag", false).commit();
		start(true);
		assertTrue(Action.isMoneyUser);
		Assets assets = engine.renderer.assets;
		assertTrue(drawn(assets.back_wood) != null && drawn(assets.leaves) != null && drawn(assets.back_ike) != null);
		assertTrue(drawn(assets.momijiHira[0]) != null || drawn(assets.momijiHira[1]) != null);
		assertTrue(drawn(assets.rain) == null && drawn(assets.rainoku) == null);

		settings.putBoolean("leafFlag", false).putBoolean("rainFlag", true).commit();
		showAgain();
		assertTrue(drawn(assets.back_bamboo) != null && drawn(assets.back_wood) == null && drawn(assets.leaves) == null);
		assertTrue(drawn(assets.rain) != null && drawn(assets.rainoku) != null && drawn(assets.rainwave) != null);
	}

	@Test
	public void paidClosedShojiHidesTheGardenBehindTheRoom() {
		settings.putBoolean("doorOpenFlag", false).commit();
		start(true);
		Assets assets = engine.renderer.assets;
		assertNull(drawn(assets.back_bamboo));
		assertNull(drawn(assets.back_ike));
		// The room still spans the full 1024 width when the garden is not drawn.
		assertEquals(1024, drawn(assets.layer3_room).width, 0);
	}

	@Test
	public void paidNightTintsTheSceneAndLightsTheLantern() {
		start(true);
		Assets assets = engine.renderer.assets;
		// By day the tint is fully white, so the first channel is 1.0; at night it drops below
		// half.
		assertEquals(1.0f, drawn(assets.layer3_room).color[0], 0);
		assertTrue(drawn(assets.light[0]) != null && drawn(assets.light[1]) == null);
		settings.putBoolean("noonFlag", false).commit();
		showAgain();
		assertTrue(drawn(assets.layer3_room).color[0] < 0.5f);
		assertTrue(drawn(assets.light[1]) != null && drawn(assets.hikari) != null && drawn(assets.light[0]) == null);
		// The flame alternates between light[2] and light[3] every half second, so either may
		// appear.
		assertTrue(drawn(assets.light[2]) != null || drawn(assets.light[3]) != null);
		settings.putBoolean("lightFlag", false).putBoolean("hanaFlag", false).commit();
		showAgain();
		assertTrue(drawn(assets.light[1]) == null && drawn(assets.hana[0]) == null);
	}

	@Test
	public void nightByTheClockRunsFrom18To559() {
		// Without timelinkFlag only noonFlag matters; with it the hour alone decides, so 18 and 5
		// are night while 6 and 17 are day.
		assertTrue(Action.isNight(false, false, 12));
		assertFalse(Action.isNight(true, false, 23));
		assertTrue(Action.isNight(true, true, 18));
		assertTrue(Action.isNight(true, true, 5));
		assertFalse(Action.isNight(false, true, 6));
		assertFalse(Action.isNight(false, true, 17));
	}

	@Test
	public void freeUserGetsTheFreeDefaults() {
		// Every value stored here differs from the free default; of these, only hanaFlag is still
		// honoured for free users.
		settings.putBoolean("leafFlag", false).putBoolean("rainFlag", true).putBoolean("noonFlag", false)
				.putBoolean("doorOpenFlag", false).putBoolean("hanaFlag", false).commit();
		start(false);
		assertFalse(Action.isMoneyUser);
		Assets assets = engine.renderer.assets;
		// A free user sees maple leaves, an open shoji, daytime and no rain, whatever is stored.
		assertTrue(drawn(assets.back_wood) != null && drawn(assets.rain) == null && drawn(assets.light[0]) != null);
		assertEquals(1.0f, drawn(assets.layer3_room).color[0], 0);
		assertNull(drawn(assets.hana[0]));
	}

	@Test
	public void soundPlaysWithSoundFlagWhileVisible() {
		// The shadow player needs media info registered for this data source before
		// MediaPlayer.create can succeed; the URI puts SHARED_PREFS_NAME in the package position.
		DataSource ambient = DataSource.toDataSource("android.resource://" + Action.SHARED_PREFS_NAME + "/" + R.raw.ambient);
		ShadowMediaPlayer.addMediaInfo(ambient, new ShadowMediaPlayer.MediaInfo(2000, 0));
		start(true);
		// soundFlag defaults to false, so the first showing makes no player.
		assertNull(engine.player);
		settings.putBoolean("soundFlag", true).commit();
		showAgain();
		assertTrue(engine.player.isPlaying() && engine.player.isLooping());
		assertEquals(R.raw.ambient, shadowOf(engine.player).getSourceResId());
		engine.onVisibilityChanged(false);
		assertNull(engine.player);
	}
}
