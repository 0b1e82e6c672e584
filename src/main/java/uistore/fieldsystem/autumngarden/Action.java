/*
 * Runs the garden live wallpaper. Each engine draws through a GLSurfaceView redirected onto the
 * wallpaper surface, and its renderer paints the garden, room, flowers and lantern in layers from
 * flags that are read from shared preferences whenever the wallpaper becomes visible. Paid status
 * is read from billing preferences when the service is created. Free users get fixed leaves,
 * shoji, time and rain, plus a banner page loaded into the application's WebView, which a tap
 * opens once the page has loaded. Looping sound plays only while the wallpaper is visible and
 * soundFlag is set.
 */
package uistore.fieldsystem.autumngarden;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.livewallpaper_lib_drawlogic.SpriteBatcherAlpha;

/**
 * The live wallpaper: the garden seen from the room, drawn with OpenGL ES 1 by the stored
 * settings, which are read each time the wallpaper becomes visible.
 */
public class Action extends WallpaperService {
	public static final String SHARED_PREFS_NAME = "uistore.fieldsystem.autumngarden";
	/**
	 * Static, so the engines and the settings screen share it; it is set again on every service
	 * creation.
	 */
	public static boolean isMoneyUser = false;

	@Override
	public void onCreate() {
		super.onCreate();
		BillingPreferencesEdit pref = new BillingPreferencesEdit(this);
		// Either product counts as paid.
		isMoneyUser = pref.readProductIdStatus("license_key") || pref.readProductIdStatus("subscriptions001");
	}

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	/**
	 * Night is noonFlag false, or 18:00 to 5:59 while timelinkFlag is set.
	 */
	static boolean isNight(boolean noonFlag, boolean timelinkFlag, int hour) {
		// With timelinkFlag set the clock decides and noonFlag is ignored: hour 5 is night, while
		// hours 6 through 17 are day.
		if (timelinkFlag)
			return hour >= 18 || hour < 6;
		return !noonFlag;
	}

	class GLEngine extends Engine {
		WallpaperGLSurfaceView glView;
		GardenRenderer renderer = new GardenRenderer();
		MediaPlayer player;

		// A GLSurfaceView that draws on the engine's surface
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// Returning the engine's holder makes GL render to the wallpaper surface instead
				// of a surface of the view's own.
				return getSurfaceHolder();
			}

			void onDestroy() {
				// The view is never attached to a window, so its detach callback is called
				// directly to shut its rendering down.
				super.onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			glView = new WallpaperGLSurfaceView(Action.this);
			glView.setRenderer(renderer);

			// Free users: the banner page is loaded into the WebView that FreeVerBanner shows.
			final MyFreeVerWebView app = (MyFreeVerWebView)getApplication();
			// The WebView is kept on the application, so a second engine reuses the page already
			// loading.
			if (!isMoneyUser && app.wv == null) {
				app.wv = new WebView(Action.this);
				app.wv.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						app.setLoading(true);
						app.setLoaded(false);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						app.setLoading(false);
						app.setLoaded(true);
					}
				});
				app.setLoading(true);
				app.wv.loadUrl(getString(R.string.banner_url));
			}
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			// A tap opens the banner only for a free user whose page has finished loading; the
			// command still goes on to the base engine either way.
			if (WallpaperManager.COMMAND_TAP.equals(action) && !isMoneyUser
					&& ((MyFreeVerWebView)getApplication()).isLoaded()) {
				Intent banner = new Intent(Action.this, FreeVerBanner.class);
				banner.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(banner);
			}
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				renderer.readSettings();
				glView.onResume();
				// A player exists only while the wallpaper is visible, because hiding releases it,
				// so soundFlag is checked afresh each time. create returns null when the sound
				// cannot be opened, and the wallpaper then stays silent.
				if (renderer.soundFlag && player == null) {
					player = MediaPlayer.create(Action.this, R.raw.ambient);
					if (player != null) {
						player.setLooping(true);
						player.start();
					}
				}
			} else {
				glView.onPause();
				stopSound();
			}
		}

		void stopSound() {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			stopSound();
			glView.onDestroy();
		}
	}

	class GardenRenderer implements GLSurfaceView.Renderer {
		Assets assets = new Assets();
		SpriteBatcherAlpha batcher;
		// The scene is 1024 wide; its height follows the screen's.
		float sceneHeight = 1024;
		float time = 0;
		long startTime = System.nanoTime();
		boolean leafFlag, doorOpenFlag, noonFlag, timelinkFlag, rainFlag, lightFlag, hanaFlag, soundFlag;

		void readSettings() {
			SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			lightFlag = prefs.getBoolean("lightFlag", true);
			hanaFlag = prefs.getBoolean("hanaFlag", true);
			soundFlag = prefs.getBoolean("soundFlag", false);
			// Free users get the free defaults that MainMenuScreen shows: maple, open, noon, no rain.
			leafFlag = !isMoneyUser || prefs.getBoolean("leafFlag", false);
			doorOpenFlag = !isMoneyUser || prefs.getBoolean("doorOpenFlag", true);
			noonFlag = !isMoneyUser || prefs.getBoolean("noonFlag", true);
			timelinkFlag = isMoneyUser && prefs.getBoolean("timelinkFlag", false);
			rainFlag = isMoneyUser && prefs.getBoolean("rainFlag", true);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			assets.load(gl, getResources());
			batcher = new SpriteBatcherAlpha(gl, 100);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Keeps the screen's aspect: a 1080 × 1920 surface gives 1024 * 1920 / 1080 ≈ 1820.4
			// scene units of height.
			sceneHeight = 1024.0f * height / width;
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glOrthof(0, 1024, sceneHeight, 0, 1, -1);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}

		public void onDrawFrame(GL10 gl) {
			time += (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();
			boolean night = isNight(noonFlag, timelinkFlag, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			// At night the scene is tinted dark; the lights are not.
			int tint = night ? 0xff505078 : 0xffffffff;
			float h = sceneHeight;

			// With the shoji closed the room's window shows its paper.
			float paper = doorOpenFlag ? 0 : night ? 0.3f : 0.9f;
			gl.glClearColor(paper, paper, paper * 0.9f, 1);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			if (doorOpenFlag) {
				batcher.beginBatch(assets.layer1);
				batcher.drawSprite(0, 0, 1024, h * 0.45f, tint, leafFlag ? assets.back_wood : assets.back_bamboo);
				batcher.drawSprite(0, h * 0.45f, 1024, h * 0.3f, tint, assets.back_ike);
				// The pond leaf cycles six frames at four per second: at time 2.3 it shows frame
				// (int)9.2 % 6 = 3.
				batcher.drawSprite(560, h * 0.6f, 80, 40, tint, assets.ike_momiji[(int)(time * 4) % 6]);
				for (int i = 0; i < 8; i++) {
					// Falling leaves with the maple, streaks of far rain with the rain
					float x = (i * 131 + time * 20) % 1024;
					// Leaves fall at 60 units per second and wrap within the top 75% of the scene.
					if (leafFlag)
						batcher.drawSprite(x, (i * 229 + time * 60) % (h * 0.75f), 40, 20, tint,
								assets.momijiHira[(int)(time * 6 + i) % 4]);
					if (rainFlag)
						batcher.drawSprite(x, (i * 97 + time * 600) % (h * 0.45f), 3, 116, tint, assets.rainoku);
				}
				batcher.endBatch();

				batcher.beginBatch(assets.layer2);
				if (leafFlag)
					batcher.drawSprite(0, h * 0.09f, 540, 352, tint, assets.leaves);
				if (rainFlag) {
					for (int i = 0; i < 8; i++) {
						batcher.drawSprite((i * 127 + 40) % 1024, (i * 151 + time * 900) % (h * 0.75f), 3, 116, tint, assets.rain);
						batcher.drawSprite((i * 173 + 60) % 960, h * 0.5f + (i * 37) % (h * 0.22f), 52, 18, tint, assets.rainwave);
					}
				}
				batcher.endBatch();
			}

			// The room covers the full scene after the garden layers, so the garden shows only
			// where the room image lets it through.
			batcher.beginBatch(assets.layer3);
			batcher.drawSprite(0, 0, 1024, h, tint, assets.layer3_room);
			batcher.endBatch();

			batcher.beginBatch(assets.objects);
			if (hanaFlag) {
				for (int i = 0; i < 3; i++)
					batcher.drawSprite(40 + i * 160, h * 0.8f, 158, 292, tint, assets.hana[i]);
			}
			if (lightFlag) {
				if (night) {
					// The glow and a flame that alternates between light[2] and light[3] every
					// half second use the batcher's calls that take no tint.
					batcher.drawSprite(950, h * 0.8f + 90, true, assets.hikari);
					batcher.drawSprite(950, h * 0.8f + 90, true, assets.light[2 + (int)(time * 2) % 2]);
					batcher.drawSprite(886, h * 0.8f, assets.light[1]);
				} else {
					batcher.drawSprite(886, h * 0.8f, 128, 179, tint, assets.light[0]);
				}
			}
			batcher.endBatch();
			gl.glDisable(GL10.GL_BLEND);
		}
	}
}
