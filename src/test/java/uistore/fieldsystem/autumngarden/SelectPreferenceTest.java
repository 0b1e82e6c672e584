/*
 * Checks that three selection preferences, each inflated from the same select_preference layout,
 * store the tapped choice in the app's shared preferences and swap their radio images, and that
 * for a free user the locked choices keep their lock image and store nothing. Each test calls pay
 * before bind, so the service starts with the paid state before the control is built. Every bind
 * replaces the view field, and prefs keep their values from the paid half of a test into the free
 * half.
 */
package uistore.fieldsystem.autumngarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.teltetia.billing.BillingPreferencesEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preference controls, bound to res/layout/select_preference.xml as a preference screen would
 * bind them. Paid status comes from the wallpaper service, as when it runs first.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPreferenceTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	View view;

	void pay(boolean paid) {
		// Stores the purchase for this product id, so the service created next starts with it.
		new BillingPreferencesEdit(app).writeProductIdStatus("license_key", paid);
		Robolectric.buildService(Action.class).create();
	}

	void bind(Preference preference) {
		preference.setLayoutResource(R.layout.select_preference);
		// With no view to reuse, getView inflates the layout set above and binds it; the
		// LinearLayout only serves as the parent for layout parameters.
		view = preference.getView(null, new LinearLayout(app));
	}

	ImageView radio(int id) {
		return view.findViewById(id);
	}

	int image(int id) {
		// Robolectric's shadow gives the drawable resource the image was loaded from, so images
		// are compared by R.drawable id.
		return shadowOf(radio(id).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bgSwitchesForPaidAndStaysLockedForFree() {
		pay(true);
		bind(new BgSelectPreference(app, null));
		assertEquals(R.drawable.bg_sel1_selected, image(R.id.radio1));
		radio(R.id.radio2).performClick();
		// The default is true, so only a stored false passes.
		assertFalse(prefs.getBoolean("leafFlag", true));
		assertEquals(R.drawable.bg_sel1_unselected, image(R.id.radio1));
		assertEquals(R.drawable.bg_sel2_selected, image(R.id.radio2));

		pay(false);
		bind(new BgSelectPreference(app, null));
		assertEquals(R.drawable.bg_sel1_selected, image(R.id.radio1));
		assertEquals(R.drawable.bg_sel2_lock, image(R.id.radio2));
		radio(R.id.radio1).performClick();
		// leafFlag keeps the false left by the paid half, so a free tap on radio1 writes nothing.
		assertFalse(prefs.getBoolean("leafFlag", true));
	}

	@Test
	public void doorSwitchesForPaidAndStaysLockedForFree() {
		pay(true);
		bind(new DoorSelectPreference(app, null));
		radio(R.id.radio2).performClick();
		assertFalse(prefs.getBoolean("doorOpenFlag", true));
		assertEquals(R.drawable.door_sel2_selected, image(R.id.radio2));
		radio(R.id.radio1).performClick();
		assertTrue(prefs.getBoolean("doorOpenFlag", false));

		pay(false);
		bind(new DoorSelectPreference(app, null));
		assertEquals(R.drawable.door_sel2_lock, image(R.id.radio2));
		radio(R.id.radio2).performClick();
		assertTrue(prefs.getBoolean("doorOpenFlag", false));
	}

	@Test
	public void timeSwitchesForPaidAndStaysLockedForFree() {
		pay(true);
		bind(new TimeSelectPreference(app, null));
		assertEquals(R.drawable.time_sel1_selected, image(R.id.radio1));
		radio(R.id.radio3).performClick();
		assertTrue(prefs.getBoolean("timelinkFlag", false));
		assertEquals(R.drawable.time_sel3_selected, image(R.id.radio3));
		radio(R.id.radio2).performClick();
		assertFalse(prefs.getBoolean("timelinkFlag", true));
		// Choosing radio2 clears the time link and stores noonFlag as false.
		assertFalse(prefs.getBoolean("noonFlag", true));
		assertEquals(R.drawable.time_sel3_unselected, image(R.id.radio3));
		radio(R.id.radio1).performClick();
		assertTrue(prefs.getBoolean("noonFlag", false));

		pay(false);
		// Seeded true so the later taps on locked and free buttons can be checked against a stored
		// value they must not change.
		prefs.edit().putBoolean("timelinkFlag", true).commit();
		bind(new TimeSelectPreference(app, null));
		assertEquals(R.drawable.time_sel1_selected, image(R.id.radio1));
		assertEquals(R.drawable.time_sel2_lock, image(R.id.radio2));
		assertEquals(R.drawable.time_sel3_lock, image(R.id.radio3));
		radio(R.id.radio3).performClick();
		radio(R.id.radio1).performClick();
		assertTrue(prefs.getBoolean("timelinkFlag", false));
	}
}
