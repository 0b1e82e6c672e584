package uistore.fieldsystem.autumngarden;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import jp.co.teltetia.billing.BillingDialogActivity;
import jp.co.teltetia.drawgllogic.GLGame;
import jp.co.teltetia.drawgllogic.Screen;

/**
 * The wallpaper's settings activity: MainMenuScreen drawn with OpenGL.
 */
public class Setting extends GLGame {
	/**
	 * The screen's pixel scale against the 3x design of the preference images.
	 */
	public static float dPix = 1.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dPix = getResources().getDisplayMetrics().density / 3.0f;
	}

	@Override
	public Screen getStartScreen() {
		MainMenuScreen menu = new MainMenuScreen(this, Action.isMoneyUser);
		// The menu ends at 1810, below the banner for free users.
		contentHeight = 1810 + menu.addSpace;
		return menu;
	}

	// 無料版アクセスダイアログ: called from the GL thread
	public void showPlayDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(Setting.this)
						.setMessage(R.string.play_message)
						.setPositiveButton(R.string.play_buy, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startPurchase();
							}
						})
						.setNegativeButton(R.string.play_close, null)
						.show();
			}
		});
	}

	public void startPurchase() {
		startActivity(new Intent(this, BillingDialogActivity.class));
	}
}
