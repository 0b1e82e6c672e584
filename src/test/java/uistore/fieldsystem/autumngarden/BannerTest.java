/*
 * Checks the free version's banner path with Robolectric. The engine loads the banner page into
 * the application's shared WebView, and a tap starts FreeVerBanner only once that page has
 * finished. The banner sizes the WebView to 80% of each screen dimension, and broadcasts or
 * outside links close it. The WebView lives on the application, so a test that starts the
 * wallpaper more than once clears it first to get the page loaded again.
 */
package uistore.fieldsystem.autumngarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import jp.co.teltetia.billing.BillingDialogActivity;
import jp.co.teltetia.billing.BillingPreferencesEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The free version's banner, from the wallpaper's engine to FreeVerBanner.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	Application app = RuntimeEnvironment.getApplication();
	MyFreeVerWebView banners = (MyFreeVerWebView)app;

	Action.GLEngine startWallpaper(boolean paid) {
		// One of the two products is enough for paid status.
		new BillingPreferencesEdit(app).writeProductIdStatus("license_key", paid);
		Action action = Robolectric.buildService(Action.class).create().get();
		Action.GLEngine engine = (Action.GLEngine)action.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	// The free wallpaper with its page loaded, tapped
	FreeVerBanner tappedBanner() {
		Action.GLEngine engine = startWallpaper(false);
		// Finishing the page by hand sets isLoaded, which the tap requires.
		shadowOf(banners.wv).getWebViewClient().onPageFinished(banners.wv, app.getString(R.string.banner_url));
		engine.onCommand(WallpaperManager.COMMAND_TAP, 10, 10, 0, null, false);
		// The banner activity is built from the very intent the tap started.
		return Robolectric.buildActivity(FreeVerBanner.class, nextStarted()).setup().get();
	}

	@Test
	public void wallpaperTapOpensTheLoadedBannerAt80Percent() {
		Action.GLEngine engine = startWallpaper(false);
		assertEquals(app.getString(R.string.banner_url), shadowOf(banners.wv).getLastLoadedUrl());
		assertTrue(banners.isLoading());
		engine.onCommand(WallpaperManager.COMMAND_TAP, 10, 10, 0, null, false);
		// The page is still loading, so the tap starts nothing.
		assertNull(nextStarted());

		WebViewClient client = shadowOf(banners.wv).getWebViewClient();
		client.onPageStarted(banners.wv, app.getString(R.string.banner_url), null);
		client.onPageFinished(banners.wv, app.getString(R.string.banner_url));
		assertTrue(banners.isLoaded() && !banners.isLoading());
		engine.onCommand(WallpaperManager.COMMAND_TAP, 10, 10, 0, null, false);
		Intent started = nextStarted();
		assertEquals(FreeVerBanner.class.getName(), started.getComponent().getClassName());
		// The engine starts the activity from a service, hence the new-task flag.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		FreeVerBanner banner = Robolectric.buildActivity(FreeVerBanner.class, started).setup().get();
		DisplayMetrics screen = banner.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams size = banners.wv.getLayoutParams();
		// Sizes are truncated to int after scaling each dimension by 0.8.
		assertEquals((int)(screen.widthPixels * 0.8), size.width);
		assertEquals((int)(screen.heightPixels * 0.8), size.height);
		assertEquals(Setting.class.getName(), banner.searchXML("settingsActivity"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeBannerKeepsTheScreensShape() {
		// In landscape the width is the larger side, so scaling both sides by 80% keeps the
		// screen's shape.
		FreeVerBanner banner = tappedBanner();
		DisplayMetrics screen = banner.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams size = banners.wv.getLayoutParams();
		assertEquals((int)(screen.widthPixels * 0.8), size.width);
		assertEquals((int)(screen.heightPixels * 0.8), size.height);
	}

	@Test
	public void paidWallpaperHasNoBanner() {
		Action.GLEngine engine = startWallpaper(true);
		// Paid users never get a WebView, so no page is loaded.
		assertNull(banners.wv);
		engine.onCommand(WallpaperManager.COMMAND_TAP, 10, 10, 0, null, false);
		assertNull(nextStarted());
	}

	@Test
	public void broadcastsCloseOrOpenAsTheySay() {
		// Each action is the package name plus one of these suffixes; each must finish the banner,
		// and the last two also open Setting or the billing dialog.
		String[] actions = { ".BANNER_CLOSE", ".SETTING_OPEN", ".BILLING_OPEN" };
		String[] opens = { null, Setting.class.getName(), BillingDialogActivity.class.getName() };
		for (int i = 0; i < actions.length; i++) {
			// Cleared so each tappedBanner call makes and loads a fresh WebView.
			banners.wv = null;
			FreeVerBanner banner = tappedBanner();
			app.sendBroadcast(new Intent(app.getPackageName() + actions[i]));
			// Idling the main looper delivers the broadcast before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(actions[i], banner.isFinishing());
			Intent started = nextStarted();
			assertEquals(opens[i], started == null ? null : started.getComponent().getClassName());
		}
	}

	@Test
	public void outsideLinkOpensTheBrowserAndClosesTheBanner() {
		FreeVerBanner banner = tappedBanner();
		WebViewClient client = shadowOf(banners.wv).getWebViewClient();
		// The first address is loaded in place, while the second is handed to a view intent and
		// finishes the banner.
		assertFalse(client.shouldOverrideUrlLoading(banners.wv, "http://banner.wallpaper-shop.example/next.html"));
		assertFalse(banner.isFinishing());
		assertTrue(client.shouldOverrideUrlLoading(banners.wv, "http://elsewhere.example/"));
		assertTrue(banner.isFinishing());
		Intent started = nextStarted();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://elsewhere.example/"), started.getData());
	}
}
