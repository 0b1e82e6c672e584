/*
 * Runs the settings menu as an OpenGL screen, drawing option buttons and turning taps on them into
 * saved preferences. The constructor decides between a paid and a free layout and then calls
 * initialize, which loads the stored choices into the state flags and the button alpha values. On
 * each frame, update reads touch events and tracks a per-button pressed flag from press to
 * release, and acts only on release. present then draws from the same state. In the free layout a
 * banner sits at the top and many options only open a purchase dialog.
 */
package uistore.fieldsystem.autumngarden;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.drawgllogic.Camera2D;
import jp.co.teltetia.drawgllogic.GLScreen;
import jp.co.teltetia.drawgllogic.Game;
import jp.co.teltetia.drawgllogic.Input;
import jp.co.teltetia.drawgllogic.OverlapTester;
import jp.co.teltetia.drawgllogic.Rectangle;
import jp.co.teltetia.drawgllogic.Vector2;
import jp.co.teltetia.livewallpaper_lib_drawlogic.SpriteBatcherAlpha;

/**
 * The screen state lives in plain fields that update writes and present reads, so any new button
 * needs its bounds, its pressed flag, its up handler and its drawing kept in step.
 */
public class MainMenuScreen extends GLScreen {
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	/**
	 * Read from glGraphics in the constructor; nothing in this class uses it after that.
	 */
	float touchUiPer = 1.0f;

	// 有料無料区分
	boolean thisFreeFlag = true;

	final float knum = 0.5892256f;
	/**
	 * Vertical offset added to every button's bounds and every sprite's y. It is 194 in the free
	 * layout, the height of the banner drawn at y 0 to 194, and 0 otherwise.
	 */
	float addSpace = 0.0f;

	Camera2D guiCam;
	SpriteBatcherAlpha batcher;
	Vector2 touchPoint;

	/**
	 * Pressed flags, one per button. A flag is set on touch down inside its bounds, cleared when a
	 * drag leaves them, and all flags are reset on release or cancel.
	 */
	boolean bumbTouchFlag = false;
	boolean cherryTouchFlag = false;
	boolean openTouchFlag = false;
	boolean closeTouchFlag = false;
	boolean noonTouchFlag = false;
	boolean nightTouchFlag = false;
	boolean autoTouchFlag = false;
	boolean rainTouchFlag = false;
	boolean lightTouchFlag = false;
	boolean hanaTouchFlag = false;
	boolean soundTouchFlag = false;
	boolean forPlayTouchFlag = false;
	boolean SCTouchFlag = false;
	boolean uiTouchFlag = false;
	boolean finalTouchFlag = false;
	/**
	 * Current selections mirrored from SharedPreferences. In the free layout initialize does not
	 * read leafFlag, doorOpenFlag or rainFlag, so those keep these field defaults.
	 */
	boolean isLeafNow = true;
	boolean isShojiOpenNow = true;
	/**
	 * 0 is noon, 1 is night and 2 is the time-linked auto mode. The value picks the dimmed buttons
	 * and the index of the select mark.
	 */
	int isTimeNow = 0;
	boolean isRainNow = true;
	boolean isLightNow = true;
	boolean isHanaNow = true;
	int soundValue = 0; // 0 = オフ、1 = オン

	/**
	 * Hit areas in camera world units on a 720-wide layout. Each y includes addSpace, so with the
	 * free offset of 194 the bumb area starts at y 729.
	 */
	Rectangle bumbBounds;
	Rectangle cherryBounds;
	Rectangle openBounds;
	Rectangle closeBounds;
	Rectangle noonBounds;
	Rectangle nightBounds;
	Rectangle autoBounds;
	Rectangle rainBounds;
	Rectangle lightBounds;
	Rectangle hanaBounds;
	Rectangle soundBounds;
	Rectangle SCBounds;
	Rectangle finalBounds;
	Rectangle uiBounds;
	Rectangle forPlayBounds;

	/**
	 * Draw alpha per option button: 1.0 marks the active choice and 0.3 dims the others. Each pair
	 * or trio is always set together so exactly one choice shows as bright.
	 */
	float bumbAl = 1.0f;
	float cherryAl = 0.3f;
	float shojiOpenAl = 1.0f;
	float shojiCloseAl = 0.3f;
	float noonAl = 1.0f;
	float nightAl = 1.0f;
	float autoAl = 1.0f;
	float rainAl = 1.0f;
	float lightAl = 1.0f;
	float hanaAl = 1.0f;

	// ロック・選択マークの表示座標
	float[] lockX = { 132.0f, 298.0f, 470.0f, 635.0f, 202.0f, 382.0f, 560.0f,
			160.0f, 390.0f, 584.0f };
	/**
	 * Marker positions indexed 0 to 9 as cherry, bumb, open, close, noon, night, auto, rain, light
	 * and hana, each to the right of its button (cherry at x 35 gives marker x 132). A lock uses x
	 * as it is, while a select mark is drawn 8 units further left and is larger.
	 */
	float[] lockY = { 646.0f, 646.0f, 646.0f, 646.0f, 917.0f, 917.0f, 917.0f,
			1231.0f, 1231.0f, 1231.0f };

	// 言語設定関連
	int nowLang = 0; // 0 = 日本語、1 = 英語、2 = 韓国語
	/**
	 * Tint passed to drawSprite for a button that is being held down.
	 */
	int selectCol = 0xffa0cfff;

	/**
	 * isMoneyUser from the caller is only trusted when true. Otherwise both stored product
	 * statuses are checked in turn, and either one switches to the paid layout.
	 */
	public MainMenuScreen(Game game, boolean isMoneyUser) {
		super(game);

		if (!isMoneyUser) {
			BillingPreferencesEdit pref = new BillingPreferencesEdit(
					glGame.getApplicationContext());
			isMoneyUser = pref.readProductIdStatus("license_key");
			if (!isMoneyUser)
				isMoneyUser = pref.readProductIdStatus("subscriptions001");
		}

		// addSpace must be set before the bounds below are built, because every rectangle bakes it
		// into its y.
		if (isMoneyUser) {
			thisFreeFlag = false;
			addSpace = 0.0f;
		} else {
			thisFreeFlag = true;
			addSpace = 194.0f;

			// forPlayBounds exists only in the free layout, so every use of it in update is placed
			// behind a thisFreeFlag check, which short-circuits first.
			forPlayBounds = new Rectangle(0, 0, 720, 194);
		}

		// prefs must exist before initialize runs at the end of the constructor, since initialize
		// reads every stored flag from it.
		prefs = glGame.getSharedPreferences(Action.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// The camera is fixed at 720 units wide and takes the area height from glGraphics, which
		// puts touches and sprites in the same units as the bounds.
		guiCam = new Camera2D(glGraphics, 720, glGraphics.getAreaHeight(), 1f);
		batcher = new SpriteBatcherAlpha(glGraphics.getGL(), 100);
		touchPoint = new Vector2();

		bumbBounds = new Rectangle(201, 535 + addSpace, 150, 150);
		cherryBounds = new Rectangle(35, 535 + addSpace, 150, 150);
		openBounds = new Rectangle(373, 535 + addSpace, 150, 150);
		closeBounds = new Rectangle(539, 535 + addSpace, 150, 150);
		noonBounds = new Rectangle(105, 804 + addSpace, 150, 150);
		nightBounds = new Rectangle(285, 804 + addSpace, 150, 150);
		autoBounds = new Rectangle(463, 804 + addSpace, 150, 150);
		rainBounds = new Rectangle(39, 1062 + addSpace, 187, 224);
		lightBounds = new Rectangle(269, 1062 + addSpace, 187, 224);
		hanaBounds = new Rectangle(495, 1062 + addSpace, 187, 224);
		soundBounds = new Rectangle(513, 377 + addSpace, 180, 77);
		SCBounds = new Rectangle(0, 1354 + addSpace, 720, 170);
		finalBounds = new Rectangle(0, 1544 + addSpace, 360, 266);
		uiBounds = new Rectangle(360, 1544 + addSpace, 360, 266);

		// Language index used to pick the localized sprites forPlay, soundDesc and forSC: 0 for
		// Japanese, 2 for Korean, 1 for any other locale.
		if (Locale.getDefault().getLanguage().equals("ja")) {
			nowLang = 0;
		} else if (Locale.getDefault().getLanguage().equals("ko")) {
			nowLang = 2;
		} else {
			nowLang = 1;
		}

		touchUiPer = glGraphics.getUiper();

		// initialize is called only here, so pause and resume do not reload preferences.
		initialize();
	}

	/**
	 * Clears the pressed flags and derives the selection state and the alphas from
	 * SharedPreferences, using defaults when a key is missing.
	 */
	private void initialize() {
		bumbTouchFlag = false;
		cherryTouchFlag = false;
		openTouchFlag = false;
		closeTouchFlag = false;
		noonTouchFlag = false;
		nightTouchFlag = false;
		autoTouchFlag = false;
		rainTouchFlag = false;
		lightTouchFlag = false;
		hanaTouchFlag = false;
		soundTouchFlag = false;
		forPlayTouchFlag = false;
		SCTouchFlag = false;
		uiTouchFlag = false;
		finalTouchFlag = false;

		// In the free layout the leaf, door, time and rain choices are forced to the free defaults
		// and are not read from prefs. Only the light, flower and sound choices follow storage.
		if (thisFreeFlag) {
			bumbAl = 0.3f;
			cherryAl = 1.0f;
			shojiOpenAl = 1.0f;
			shojiCloseAl = 0.3f;
			noonAl = 1.0f;
			nightAl = 0.3f;
			autoAl = 0.3f;
			rainAl = 0.3f;
			isLightNow = prefs.getBoolean("lightFlag", true);
			isHanaNow = prefs.getBoolean("hanaFlag", true);

			if (prefs.getBoolean("soundFlag", false)) {
				soundValue = 1;
			} else {
				soundValue = 0;
			}

			// 各状況に応じた値の取得
			if (isLightNow) {
				lightAl = 1.0f;
			} else {
				lightAl = 0.3f;
			}

			if (isHanaNow) {
				hanaAl = 1.0f;
			} else {
				hanaAl = 0.3f;
			}
		} else {
			// Defaults when a key is absent: leafFlag false, doorOpenFlag true, rainFlag,
			// lightFlag and hanaFlag true, soundFlag false.
			isLeafNow = prefs.getBoolean("leafFlag", false);
			isShojiOpenNow = prefs.getBoolean("doorOpenFlag", true);
			isRainNow = prefs.getBoolean("rainFlag", true);
			isLightNow = prefs.getBoolean("lightFlag", true);
			isHanaNow = prefs.getBoolean("hanaFlag", true);

			if (prefs.getBoolean("soundFlag", false)) {
				soundValue = 1;
			} else {
				soundValue = 0;
			}

			// timelinkFlag wins over noonFlag. With timelinkFlag true the mode is auto whatever
			// noonFlag holds, and with it false noonFlag picks noon (0) or night (1).
			if (prefs.getBoolean("timelinkFlag", false)) {
				isTimeNow = 2;
			} else {
				if (prefs.getBoolean("noonFlag", true)) {
					isTimeNow = 0;
				} else {
					isTimeNow = 1;
				}
			}

			// 各状況に応じた値の取得
			if (isLeafNow) {
				// The leaf flag set means cherry is active, so cherry is bright and bumb is
				// dimmed.
				bumbAl = 0.3f;
				cherryAl = 1.0f;
			} else {
				bumbAl = 1.0f;
				cherryAl = 0.3f;
			}

			if (isShojiOpenNow) {
				shojiOpenAl = 1.0f;
				shojiCloseAl = 0.3f;
			} else {
				shojiOpenAl = 0.3f;
				shojiCloseAl = 1.0f;
			}

			if (isTimeNow == 0) {
				noonAl = 1.0f;
				nightAl = 0.3f;
				autoAl = 0.3f;
			} else if (isTimeNow == 1) {
				noonAl = 0.3f;
				nightAl = 1.0f;
				autoAl = 0.3f;
			} else {
				noonAl = 0.3f;
				nightAl = 0.3f;
				autoAl = 1.0f;
			}

			if (isRainNow) {
				rainAl = 1.0f;
			} else {
				rainAl = 0.3f;
			}

			if (isLightNow) {
				lightAl = 1.0f;
			} else {
				lightAl = 0.3f;
			}

			if (isHanaNow) {
				hanaAl = 1.0f;
			} else {
				hanaAl = 0.3f;
			}
		}
	}

	/**
	 * Handles every touch event queued since the last frame, in order. A button fires only when
	 * the release lands inside its bounds and its pressed flag survived from the down event
	 * without a drag leaving the area.
	 */
	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			// Converts screen pixels to the camera's world units so they can be compared with the
			// bounds rectangles.
			guiCam.touchToWorld(touchPoint);

			// 0 = down
			if (event.type == 0) {
				// Down checks are independent ifs, so overlapping rectangles would arm more than
				// one button.
				if (OverlapTester.pointInRectangle(bumbBounds, touchPoint))
					bumbTouchFlag = true;

				if (OverlapTester.pointInRectangle(cherryBounds, touchPoint))
					cherryTouchFlag = true;

				if (OverlapTester.pointInRectangle(openBounds, touchPoint))
					openTouchFlag = true;

				if (OverlapTester.pointInRectangle(closeBounds, touchPoint))
					closeTouchFlag = true;

				if (OverlapTester.pointInRectangle(noonBounds, touchPoint))
					noonTouchFlag = true;

				if (OverlapTester.pointInRectangle(nightBounds, touchPoint))
					nightTouchFlag = true;

				if (OverlapTester.pointInRectangle(autoBounds, touchPoint))
					autoTouchFlag = true;

				if (OverlapTester.pointInRectangle(rainBounds, touchPoint))
					rainTouchFlag = true;

				if (OverlapTester.pointInRectangle(lightBounds, touchPoint))
					lightTouchFlag = true;

				if (OverlapTester.pointInRectangle(hanaBounds, touchPoint))
					hanaTouchFlag = true;

				if (OverlapTester.pointInRectangle(soundBounds, touchPoint))
					soundTouchFlag = true;

				if (OverlapTester.pointInRectangle(SCBounds, touchPoint))
					SCTouchFlag = true;

				if (OverlapTester.pointInRectangle(finalBounds, touchPoint))
					finalTouchFlag = true;

				if (OverlapTester.pointInRectangle(uiBounds, touchPoint))
					uiTouchFlag = true;

				// thisFreeFlag is tested first so forPlayBounds, which is only built in the free
				// layout, is never read in the paid one.
				if (thisFreeFlag && OverlapTester.pointInRectangle(forPlayBounds, touchPoint))
					forPlayTouchFlag = true;
			}

			// 2 = drag
			if (event.type == 2) {
				// Leaving a button during a drag disarms it for good. Sliding back in does not set
				// the flag again, because only a down event sets it.
				if (!OverlapTester.pointInRectangle(bumbBounds, touchPoint))
					bumbTouchFlag = false;

				if (!OverlapTester.pointInRectangle(cherryBounds, touchPoint))
					cherryTouchFlag = false;

				if (!OverlapTester.pointInRectangle(openBounds, touchPoint))
					openTouchFlag = false;

				if (!OverlapTester.pointInRectangle(closeBounds, touchPoint))
					closeTouchFlag = false;

				if (!OverlapTester.pointInRectangle(noonBounds, touchPoint))
					noonTouchFlag = false;

				if (!OverlapTester.pointInRectangle(nightBounds, touchPoint))
					nightTouchFlag = false;

				if (!OverlapTester.pointInRectangle(autoBounds, touchPoint))
					autoTouchFlag = false;

				if (!OverlapTester.pointInRectangle(rainBounds, touchPoint))
					rainTouchFlag = false;

				if (!OverlapTester.pointInRectangle(lightBounds, touchPoint))
					lightTouchFlag = false;

				if (!OverlapTester.pointInRectangle(hanaBounds, touchPoint))
					hanaTouchFlag = false;

				if (!OverlapTester.pointInRectangle(soundBounds, touchPoint))
					soundTouchFlag = false;

				if (!OverlapTester.pointInRectangle(SCBounds, touchPoint))
					SCTouchFlag = false;

				if (!OverlapTester.pointInRectangle(finalBounds, touchPoint))
					finalTouchFlag = false;

				if (!OverlapTester.pointInRectangle(uiBounds, touchPoint))
					uiTouchFlag = false;

				if (thisFreeFlag && !OverlapTester.pointInRectangle(forPlayBounds, touchPoint))
					forPlayTouchFlag = false;
			}

			// 1 = up
			if (event.type == 1) {
				// Cherry acts only when leaf mode is off. In the free layout isLeafNow stays true,
				// so this tap does nothing there.
				if (OverlapTester.pointInRectangle(cherryBounds, touchPoint)) {
					if (cherryTouchFlag && !isLeafNow) {
						bumbAl = 0.3f;
						cherryAl = 1.0f;

						prefsEditor.putBoolean("leafFlag", true);
						prefsEditor.commit();
						isLeafNow = true;
					}
				}

				// Bumb is locked in the free layout and opens the purchase dialog instead. In the
				// paid one it turns leaf mode off.
				if (OverlapTester.pointInRectangle(bumbBounds, touchPoint)) {
					if (bumbTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (isLeafNow) {
								if (!thisFreeFlag) {
									bumbAl = 1.0f;
									cherryAl = 0.3f;

									prefsEditor.putBoolean("leafFlag", false);
									prefsEditor.commit();
									isLeafNow = false;
								}
							}
						}
					}
				}

				// Open is the free default, so in the free layout a tap has no effect and no
				// dialog is shown, while close on the same row opens one.
				if (OverlapTester.pointInRectangle(openBounds, touchPoint)) {
					if (openTouchFlag && !isShojiOpenNow) {
						if (!thisFreeFlag) {
							shojiOpenAl = 1.0f;
							shojiCloseAl = 0.3f;

							prefsEditor.putBoolean("doorOpenFlag", true);
							prefsEditor.commit();
							isShojiOpenNow = true;
						}
					}
				}

				if (OverlapTester.pointInRectangle(closeBounds, touchPoint)) {
					if (closeTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (isShojiOpenNow) {
								shojiOpenAl = 0.3f;
								shojiCloseAl = 1.0f;

								prefsEditor.putBoolean("doorOpenFlag", false);
								prefsEditor.commit();
								isShojiOpenNow = false;
							}
						}
					}
				}

				// Selecting noon clears timelinkFlag as well, so a later initialize does not read
				// the auto mode back.
				if (OverlapTester.pointInRectangle(noonBounds, touchPoint)) {
					if (noonTouchFlag && isTimeNow != 0) {
						if (!thisFreeFlag) {
							noonAl = 1.0f;
							nightAl = 0.3f;
							autoAl = 0.3f;

							prefsEditor.putBoolean("timelinkFlag", false);
							prefsEditor.putBoolean("noonFlag", true);
							prefsEditor.commit();
							isTimeNow = 0;
						}
					}
				}

				if (OverlapTester.pointInRectangle(nightBounds, touchPoint)) {
					if (nightTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (isTimeNow != 1) {
								noonAl = 0.3f;
								nightAl = 1.0f;
								autoAl = 0.3f;

								prefsEditor.putBoolean("timelinkFlag", false);
								prefsEditor.putBoolean("noonFlag", false);
								prefsEditor.commit();
								isTimeNow = 1;
							}
						}
					}
				}

				// Auto writes only timelinkFlag and leaves noonFlag as it was. Because
				// timelinkFlag is checked first on load, the old noonFlag value does not matter.
				if (OverlapTester.pointInRectangle(autoBounds, touchPoint)) {
					if (autoTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (isTimeNow != 2) {
								noonAl = 0.3f;
								nightAl = 0.3f;
								autoAl = 1.0f;

								prefsEditor.putBoolean("timelinkFlag", true);
								prefsEditor.commit();
								isTimeNow = 2;
							}
						}
					}
				}

				// Rain toggles rather than selects, with each tap flipping the stored flag and the
				// alpha together, and it is locked in the free layout.
				if (OverlapTester.pointInRectangle(rainBounds, touchPoint)) {
					if (rainTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (!isRainNow) {
								rainAl = 1.0f;

								prefsEditor.putBoolean("rainFlag", true);
								prefsEditor.commit();
								isRainNow = true;
							} else {
								rainAl = 0.3f;

								prefsEditor.putBoolean("rainFlag", false);
								prefsEditor.commit();
								isRainNow = false;
							}
						}
					}
				}

				// Light, flower and sound toggle in both layouts with no lock. commit writes to
				// storage at once, so each tap is saved before the next event is handled.
				if (OverlapTester.pointInRectangle(lightBounds, touchPoint)) {
					if (lightTouchFlag) {
						if (!isLightNow) {
							lightAl = 1.0f;

							prefsEditor.putBoolean("lightFlag", true);
							prefsEditor.commit();
							isLightNow = true;
						} else {
							lightAl = 0.3f;

							prefsEditor.putBoolean("lightFlag", false);
							prefsEditor.commit();
							isLightNow = false;
						}
					}
				}

				if (OverlapTester.pointInRectangle(hanaBounds, touchPoint)) {
					if (hanaTouchFlag) {
						if (!isHanaNow) {
							hanaAl = 1.0f;

							prefsEditor.putBoolean("hanaFlag", true);
							prefsEditor.commit();
							isHanaNow = true;
						} else {
							hanaAl = 0.3f;

							prefsEditor.putBoolean("hanaFlag", false);
							prefsEditor.commit();
							isHanaNow = false;
						}
					}
				}

				// soundValue stays 0 or 1 because it also indexes the soundbutton sprite pair in
				// present.
				if (OverlapTester.pointInRectangle(soundBounds, touchPoint)) {
					if (soundTouchFlag) {
						if (soundValue == 0) {
							prefsEditor.putBoolean("soundFlag", true);
							prefsEditor.commit();
							soundValue = 1;
						} else {
							prefsEditor.putBoolean("soundFlag", false);
							prefsEditor.commit();
							soundValue = 0;
						}
					}
				}

				// Shortcut, web link and purchase actions run on release inside the area, like the
				// option buttons.
				if (OverlapTester.pointInRectangle(SCBounds, touchPoint)) {
					if (SCTouchFlag) {
						createShortcut();
					}
				}

				// Opens the URI stored in a string resource with a view intent.
				if (OverlapTester.pointInRectangle(finalBounds, touchPoint)) {
					if (finalTouchFlag) {
						final Uri uri = Uri.parse(glGame
								.getString(R.string.flauncher));
						final Intent intent = new Intent(
								Intent.ACTION_VIEW, uri);
						glGame.startActivity(intent);
					}
				}

				if (OverlapTester.pointInRectangle(uiBounds, touchPoint)) {
					if (uiTouchFlag) {
						final Uri uri = Uri.parse(glGame
								.getString(R.string.uistore));
						final Intent intent = new Intent(
								Intent.ACTION_VIEW, uri);
						glGame.startActivity(intent);
					}
				}

				if (thisFreeFlag && OverlapTester.pointInRectangle(forPlayBounds, touchPoint)) {
					// Purchase is handled by the hosting activity, which this code casts to
					// Setting.
					if (forPlayTouchFlag) {
						((Setting) glGame).startPurchase();
					}
				}

				// Every pressed flag is cleared after any release, so the next gesture has to
				// start with a fresh touch down.
				bumbTouchFlag = false;
				cherryTouchFlag = false;
				openTouchFlag = false;
				closeTouchFlag = false;
				noonTouchFlag = false;
				nightTouchFlag = false;
				autoTouchFlag = false;
				rainTouchFlag = false;
				lightTouchFlag = false;
				hanaTouchFlag = false;
				soundTouchFlag = false;
				forPlayTouchFlag = false;
				SCTouchFlag = false;
				uiTouchFlag = false;
				finalTouchFlag = false;
			}

			// 3 = cancel
			if (event.type == 3) {
				// A cancelled gesture only disarms the buttons and saves nothing.
				bumbTouchFlag = false;
				cherryTouchFlag = false;
				openTouchFlag = false;
				closeTouchFlag = false;
				noonTouchFlag = false;
				nightTouchFlag = false;
				autoTouchFlag = false;
				rainTouchFlag = false;
				lightTouchFlag = false;
				hanaTouchFlag = false;
				soundTouchFlag = false;
				forPlayTouchFlag = false;
				SCTouchFlag = false;
				uiTouchFlag = false;
				finalTouchFlag = false;
			}
		}
	}

	// 無料版アクセスダイアログ表示処理
	private void showPlayDialog() {
		((Setting) glGame).showPlayDialog();
	}

	/**
	 * Asks for a shortcut from an activity named by the prefs name plus ".Shortcut", in this
	 * context's package. If no activity matches, the exception is caught and the tap does nothing.
	 */
	private void createShortcut() {
		Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
		intent.setClassName(glGame, Action.SHARED_PREFS_NAME + ".Shortcut");

		try {
			glGame.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Draws the whole menu each frame from the current state fields. Sprite order is paint order,
	 * so later sprites cover earlier ones.
	 */
	@Override
	public void present(float deltaTime, float addY) {
		GL10 gl = glGraphics.getGL();
		// Clears to opaque black before drawing.
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		guiCam.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Blending with GL_ONE as the source factor expects colors already multiplied by alpha.
		// Alpha values such as 0.3 dim a button, with black showing through.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Shifts the whole layout up by addY so the caller can scroll it. Hit testing in update
		// does not use this value.
		gl.glTranslatef(0, -addY, 0);

		// The first batch draws everything taken from tex1. The second batch covers the sprites
		// taken from tex2.
		batcher.beginBatch(sas.tex1);
		// The free banner sits above the offset area, at y 0 to 194, and takes the press tint
		// while the purchase area is held.
		if (thisFreeFlag) {
			batcher.drawSprite(0, 0, 720, 194, sas.blackbg);

			if (forPlayTouchFlag) {
				batcher.drawSprite(0, 0, 720, 194, selectCol,
						sas.forPlay[nowLang]);
			} else {
				batcher.drawSprite(0, 0, 720, 194, sas.forPlay[nowLang]);
			}
		}
		// Section backgrounds go first so the buttons, markers and separators are painted over
		// them.
		batcher.drawSprite(0, 320 + addSpace, 720, 1007, sas.choicebg);
		batcher.drawSprite(0, 0 + addSpace, 720, 320, sas.head);

		// 「Sound」
		batcher.drawSprite(277, 350 + addSpace, 161, 23, sas.mojisound);
		// soundValue indexes the on or off image directly, so it must stay 0 or 1.
		batcher.drawSprite(513, 377 + addSpace, 180, 77, sas.soundbutton[soundValue]);

		batcher.drawSprite(181, 608 + addSpace, 25, 4, sas.dotlineS);
		batcher.drawSprite(114, 496 + addSpace, 154, 29, sas.mojiback);
		batcher.drawSprite(204, 538 + addSpace, 150, 178, bumbAl, sas.mbBumb);
		batcher.drawSprite(29, 538 + addSpace, 156, 183, cherryAl, sas.mbCherry);

		// Free layout: a lock is drawn on the locked button of the row and no select mark is
		// drawn. Paid layout: a select mark is drawn on the active choice.
		if (thisFreeFlag) {
			batcher.drawSprite(lockX[1], lockY[1] + addSpace, 35, 41,
					sas.lockparts);
		} else {
			if (isLeafNow) {
				// The select mark uses the marker entry of the active button, moved 8 units left
				// to centre the larger sprite.
				batcher.drawSprite(lockX[0] - 8, lockY[0] + addSpace, 52, 51,
						sas.selectparts);
			} else {
				batcher.drawSprite(lockX[1] - 8, lockY[1] + addSpace, 52, 51,
						sas.selectparts);
			}
		}

		batcher.drawSprite(519, 608 + addSpace, 25, 4, sas.dotlineS);
		batcher.drawSprite(498, 496 + addSpace, 65, 29, sas.mojishoji);
		batcher.drawSprite(376, 538 + addSpace, 144, 183, shojiOpenAl,
				sas.mbOpen);
		batcher.drawSprite(542, 538 + addSpace, 144, 178, shojiCloseAl,
				sas.mbClose);

		if (thisFreeFlag) {
			batcher.drawSprite(lockX[3], lockY[3] + addSpace, 35, 41,
					sas.lockparts);
		} else {
			if (isShojiOpenNow) {
				batcher.drawSprite(lockX[2] - 8, lockY[2] + addSpace, 52, 51,
						sas.selectparts);
			} else {
				batcher.drawSprite(lockX[3] - 8, lockY[3] + addSpace, 52, 51,
						sas.selectparts);
			}
		}

		batcher.drawSprite(254, 878 + addSpace, 33, 4, sas.dotline);
		batcher.drawSprite(432, 878 + addSpace, 33, 4, sas.dotline);
		batcher.drawSprite(325, 768 + addSpace, 74, 23, sas.mojiscene);
		batcher.drawSprite(108, 807 + addSpace, 144, 186, noonAl, sas.mbNoon);
		batcher.drawSprite(288, 807 + addSpace, 144, 186, nightAl, sas.mbNight);
		batcher.drawSprite(461, 807 + addSpace, 162, 186, autoAl, sas.mbAuto);

		// In the free layout both night and auto carry a lock, while noon, the forced default, has
		// neither a lock nor a mark.
		if (thisFreeFlag) {
			batcher.drawSprite(lockX[5], lockY[5] + addSpace, 35, 41,
					sas.lockparts);
			batcher.drawSprite(lockX[6], lockY[6] + addSpace, 35, 41,
					sas.lockparts);
		} else {
			if (isTimeNow == 0) {
				batcher.drawSprite(lockX[4] - 8, lockY[4] + addSpace, 52, 51,
						sas.selectparts);
			} else if (isTimeNow == 1) {
				batcher.drawSprite(lockX[5] - 8, lockY[5] + addSpace, 52, 51,
						sas.selectparts);
			} else {
				batcher.drawSprite(lockX[6] - 8, lockY[6] + addSpace, 52, 51,
						sas.selectparts);
			}
		}

		batcher.drawSprite(262, 1048 + addSpace, 196, 29, sas.mojioption);
		batcher.drawSprite(18, 1069 + addSpace, 219, 231, rainAl, sas.mbRain);
		batcher.drawSprite(203, 1014 + addSpace, 317, 312, lightAl, sas.mbLight);
		batcher.drawSprite(485, 1045 + addSpace, 181, 283, hanaAl, sas.mbHana);

		// Rain is locked in the free layout, but light and flower still show their select marks
		// because those toggles work in both layouts.
		if (thisFreeFlag) {
			batcher.drawSprite(lockX[7], lockY[7] + addSpace, 35, 41,
					sas.lockparts);

			if (isLightNow)
				batcher.drawSprite(lockX[8] - 8, lockY[8] + addSpace, 52, 51,
						sas.selectparts);

			if (isHanaNow)
				batcher.drawSprite(lockX[9] - 8, lockY[9] + addSpace, 52, 51,
						sas.selectparts);
		} else {
			if (isRainNow)
				batcher.drawSprite(lockX[7] - 8, lockY[7] + addSpace, 52, 51,
						sas.selectparts);

			if (isLightNow)
				batcher.drawSprite(lockX[8] - 8, lockY[8] + addSpace, 52, 51,
						sas.selectparts);

			if (isHanaNow)
				batcher.drawSprite(lockX[9] - 8, lockY[9] + addSpace, 52, 51,
						sas.selectparts);
		}

		// A black block and then separator strips go last in this batch, so they paint over the
		// option art, which can spill past its section.
		batcher.drawSprite(0, 1327 + addSpace, 720, 512, sas.blackbg);
		batcher.drawSprite(0, 318 + addSpace, 720, 38, sas.separater);
		batcher.drawSprite(0, 469 + addSpace, 720, 38, sas.separater);
		batcher.drawSprite(0, 739 + addSpace, 720, 38, sas.separater);
		batcher.drawSprite(0, 1012 + addSpace, 720, 38, sas.separater);
		batcher.drawSprite(0, 1325 + addSpace, 720, 38, sas.separater);
		batcher.endBatch();

		// The second batch holds the localized sound text and the link areas, each drawn with the
		// press tint while held.
		batcher.beginBatch(sas.tex2);
		batcher.drawSprite(35, 389 + addSpace, 468, 62,
				sas.soundDesc[nowLang]);

		// The shortcut art is 14 units inside the full-width hit area on each side.
		if (SCTouchFlag) {
			batcher.drawSprite(14, 1355 + addSpace, 696, 167, selectCol,
					sas.forSC[nowLang]);
		} else {
			batcher.drawSprite(14, 1355 + addSpace, 696, 167,
					sas.forSC[nowLang]);
		}

		if (uiTouchFlag) {
			batcher.drawSprite(359, 1543 + addSpace, 354, 267, selectCol,
					sas.uiLink);
		} else {
			batcher.drawSprite(359, 1543 + addSpace, 354, 267, sas.uiLink);
		}

		if (finalTouchFlag) {
			batcher.drawSprite(0, 1516 + addSpace, 373, 294, selectCol,
					sas.finalLink);
		} else {
			batcher.drawSprite(0, 1516 + addSpace, 373, 294, sas.finalLink);
		}
		batcher.endBatch();

		// Only blending is switched off here, and texturing stays enabled.
		gl.glDisable(GL10.GL_BLEND);
	}

	/**
	 * Left empty, so the in-memory selections and any held pressed flags stay as they are while
	 * paused.
	 */
	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Left empty: the batcher and camera made in the constructor are not released here.
	 */
	@Override
	public void dispose() {

	}
}
