package uistore.fieldsystem.autumngarden;

import android.service.wallpaper.WallpaperService;

import jp.co.teltetia.billing.BillingPreferencesEdit;

/**
 * The live wallpaper.
 */
public class Action extends WallpaperService {
	public static final String SHARED_PREFS_NAME = "uistore.fieldsystem.autumngarden";
	public static boolean isMoneyUser = false;

	@Override
	public void onCreate() {
		super.onCreate();
		BillingPreferencesEdit pref = new BillingPreferencesEdit(this);
		isMoneyUser = pref.readProductIdStatus("license_key") || pref.readProductIdStatus("subscriptions001");
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}
}
