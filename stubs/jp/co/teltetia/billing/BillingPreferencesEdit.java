/*
 * Stand-in for the billing library's purchase store (no billing service is here). It keeps each
 * product's status in a shared preferences file of its own; nothing in the app writes it, so every
 * product reads as not bought unless a test stores a purchase itself.
 */
package jp.co.teltetia.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class BillingPreferencesEdit {
	private final SharedPreferences prefs;

	public BillingPreferencesEdit(Context context) {
		prefs = context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
	}

	public boolean readProductIdStatus(String productId) {
		return prefs.getBoolean(productId, false);
	}

	public void writeProductIdStatus(String productId, boolean bought) {
		prefs.edit().putBoolean(productId, bought).commit();
	}
}
