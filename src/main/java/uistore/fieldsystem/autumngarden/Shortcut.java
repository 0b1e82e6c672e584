/*
 * Requests a pinned launcher shortcut, labelled with the app name, that opens Setting, then
 * finishes at once without showing anything.
 */
package uistore.fieldsystem.autumngarden;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Bundle;

/**
 * Asks the launcher to pin a home-screen shortcut that opens Setting, then closes.
 */
public class Shortcut extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent open = new Intent(Intent.ACTION_MAIN);
		open.setClass(this, Setting.class);
		ShortcutInfo info = new ShortcutInfo.Builder(this, "setting")
				.setShortLabel(getString(R.string.app_name))
				.setIcon(Icon.createWithResource(this, R.drawable.icon))
				.setIntent(open)
				.build();
		// No callback is passed, so nothing reports whether the user accepted the pin.
		getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
		finish();
	}
}
