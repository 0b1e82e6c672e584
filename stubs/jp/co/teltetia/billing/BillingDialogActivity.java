/*
 * Stand-in for the billing library's purchase dialog (no billing service is here). It only says
 * that a purchase can't be made and records nothing.
 */
package jp.co.teltetia.billing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class BillingDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Purchase is not available in this build.");
		setContentView(text);
	}
}
