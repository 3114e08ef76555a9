/*
 * Drives ScientificActivity under Robolectric by clicking buttons found by their labels and
 * dispatching hardware key events. It checks results by reading the input, output and status
 * TextViews. Each test starts from a freshly set-up activity, and restart tears it down and builds
 * a new one so that only stored preferences carry over.
 */
package com.quavalor.scientificcalc;

import static android.view.KeyEvent.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ScientificActivityTest {

	private ActivityController<ScientificActivity> controller;
	private ScientificActivity activity;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(ScientificActivity.class).setup();
		activity = controller.get();
	}

	private void restart() {
		// Going through destroy before launching again means the new activity sees only what was
		// written to preferences.
		controller.pause().stop().destroy();
		launch();
	}

	/** Clicks the keys named by their labels and returns the result after each "=". */
	private String press(String keys) {
		String results = "";
		for (String key : keys.split(" ")) {
			key(key).performClick();
			// A result is collected only after "=". Results are space-separated, and trim drops
			// the leading space.
			results += key.equals("=") ? " " + text(R.id.txtOutput) : "";
		}
		return results.trim();
	}

	private View key(String label) {
		ArrayList<View> keys = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(keys, label, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches case-insensitive substrings, so key "2" would also find "x2".
		// Keeping only Buttons with the exact label leaves the intended key.
		keys.removeIf(key -> !(key instanceof Button) || !((Button) key).getText().toString().equals(label));
		return keys.get(0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String type(int... keyCodes) {
		for (int keyCode : keyCodes)
			activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, keyCode));
		// Input and output are joined by a space, so an empty result shows as a trailing space, as
		// in "12 ".
		return text(R.id.txtInput) + " " + text(R.id.txtOutput);
	}

	private String modes() {
		return text(R.id.textViewDRG) + " " + text(R.id.buttonDeg) + " " + text(R.id.textViewFSE);
	}

	@Test
	public void arithmeticAndErrors() {
		// 12+7×3 gives 33. The missing ")" is closed automatically, giving (1+2−4)×3÷(−1) = 3.
		// Then 5÷0, a dangling "5+", and "=" on an empty line after AC each give Error.
		assertEquals("33 3 Error Error Error", press("1 2 + 7 × 3 = ( 1 + 2 − 4 ) × 3 ÷ ( − 1 = "
				+ "5 ÷ 0 = 5 + = AC ="));
	}

	@Test
	public void scientificKeysAndShift() {
		// Degree mode is the default, so sin 30 gives 0.5. Pressing SHIFT afterwards shows its
		// indicator.
		assertEquals("0.5SHIFT", press("sin 3 0 = SHIFT") + text(R.id.textViewShift));
		// SHIFT turns sin into asin (0.5 gives 30), √ into ∛, x2 into ^3, % into ^(-1), ln into
		// e^( and log into 10^(.
		assertEquals("30 3 4 4 8 0.5 0.25 1024 0 2.718281828459 2 1000", press("sin 0 . 5 = SHIFT √ 2 7 = "
				+ "√ 1 6 = 2 x2 = 2 SHIFT x2 = 5 0 % = 4 SHIFT % = 2 Yx 1 0 = ln 1 = SHIFT ln 1 = log 1 0 0 = SHIFT log 3 ="));
	}

	@Test
	public void startsThenTogglesAndKeepsAngleAndDisplayModes() {
		// With no keys pressed, type() returns just " ". The status reads DEG, the button offers
		// RAD, and the mode is NORM.
		assertEquals(" DEG RAD NORM", type() + modes());
		// After switching to RAD, cos 0 gives 1 and acos 0 gives π/2 in radians.
		assertEquals("1 1.570796326795", press("RAD cos 0 = SHIFT cos 0 ="));
		press("MODE");
		restart();
		// Both the angle unit and the SCI mode survive the restart.
		assertEquals("RAD DEG SCI", modes());
		assertEquals("1.2345E+04", press("1 2 3 4 5 ="));
	}

	@Test
	public void deleteClearAndGoingOnFromResult() {
		// The first check uses backspace, which removes the 3. The second uses "=" and then DEL,
		// which clears the whole line, so "12" here is the result followed by an empty display.
		assertEquals("12 ", press("1 2 3 DEL") + type());
		assertEquals("12 ", press("= DEL") + type());
		// AC, then 2+3 = 5. "×" continues from that result, 5×2 = 10. "7" then starts a new line
		// with an empty result.
		assertEquals("5 10|7 ", press("4 AC 2 + 3 = × 2 = 7") + "|" + type());
	}

	@Test
	public void historyAndDeleteModeSurviveRestart() {
		press("1 + 1 = 2 + 2 =");
		// Two Ups from the end of the list recall the older entry, "1+1".
		assertEquals("1+1 ", type(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP));
		assertEquals("2+2 ", type(KEYCODE_DPAD_DOWN));
		// Evaluating the recalled line appends it again and leaves clear mode, which the restart
		// must keep.
		press("=");
		restart();
		assertEquals("2+2 ", type(KEYCODE_DPAD_UP));
		Persist persist = new Persist(activity);
		persist.load();
		assertEquals(Logic.DELETE_MODE_CLEAR, persist.getDeleteMode());
	}

	@Test
	public void hardwareKeysOnTheDisplay() {
		assertEquals("7*6 42", type(KEYCODE_7, KEYCODE_STAR, KEYCODE_6, KEYCODE_ENTER));
		// The previous "=" left clear mode, so "9" starts a new line, DEL backspaces it, and the
		// '=' character evaluates "8".
		assertEquals("8 8", type(KEYCODE_9, KEYCODE_DEL, KEYCODE_8, KEYCODE_EQUALS));
	}

	@Test
	public void settingsOpenAndApplyOnReturn() {
		key("=").performLongClick();
		assertEquals(UserSettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// commit writes synchronously, so the values are in place before the resume below.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("max_digits", "8")
				.putBoolean("key_shift", false).putBoolean("prefScreen", true)
				.putBoolean("prefNoti", true).commit();
		// Pausing and resuming makes the activity pick up the changed settings.
		controller.pause().resume();
		// Eight digits round 2/3 to 0.66666667. With key_shift false, SHIFT is ignored, so this is
		// sin 0.5° rather than asin, and the shift indicator stays empty.
		assertEquals("0.66666667 0.0087265355", press("2 ÷ 3 = SHIFT sin 0 . 5 =") + text(R.id.textViewShift));
		// Masking both flags and comparing with KEEP_SCREEN_ON alone checks that the screen stays
		// on and that FULLSCREEN is clear, both on the calculator and on the settings screen.
		for (Activity screen : new Activity[] { activity, Robolectric.setupActivity(UserSettingActivity.class) })
			assertEquals(FLAG_KEEP_SCREEN_ON,
					screen.getWindow().getAttributes().flags & (FLAG_KEEP_SCREEN_ON | FLAG_FULLSCREEN));
	}

	@Test
	public void longPressOnDivideOpensStorePage() {
		key("÷").performLongClick();
		assertEquals("market://details?id=com.quavalor.scientificcalc",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void launchPromptsAtTheirThresholds() {
		String shown = "";
		// The loop variable names the launch number, counting the activity's own setup as launch
		// 1.
		for (int launch = 2; launch <= 20; launch++) {
			AppRater.app_launched(activity);
			BuyPAID.app_launched(activity);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null) {
				shown += launch + " " + shadowOf(dialog).getMessage() + "\n";
				// "No, thanks" stores AppRater's answer, so no later rate prompt appears.
				// BuyPAID's "Not now" stores nothing.
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				ShadowLooper.idleMainLooper();
				// Resetting means getLatestAlertDialog returns null unless this launch shows a new
				// dialog.
				ShadowAlertDialog.reset();
			}
			// Becoming premium after launch 10 suppresses the offer at 20, which leaves exactly
			// two prompts.
			if (launch == 10) // set by this test alone: nothing in the app makes it premium
				activity.getSharedPreferences("SETTINGS", 0).edit().putBoolean("ISPREMIUM", true).commit();
		}
		assertEquals("5 Rate this calculator?\n10 Buy the paid edition?\n", shown);
	}
}
