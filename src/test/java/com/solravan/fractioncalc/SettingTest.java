/*
 * Drives the settings screen that the S key starts for a result, and checks what reaches the main
 * screen and the saved preferences. openSettings takes the intent that the main screen started and
 * builds the settings activity from it under a controller, so a test can pause and resume it. pick
 * clicks a button, then an item in the latest alert dialog. close clicks Close, runs the lifecycle
 * down and hands the result back. Each test calls openSettings first, since the other helpers use
 * the fields it sets.
 */
package com.solravan.fractioncalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings key's screen, started and answered through the real intents. */
public class SettingTest extends CalcTestCase {
	Intent request;
	ActivityController<SettingActivity> controller;
	SettingActivity setting;

	void openSettings() {
		press("S");
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(SettingActivity.class, request).setup();
		setting = controller.get();
	}

	/** Picks an entry from the list that a button opens. */
	ShadowAlertDialog pick(int buttonId, int which) {
		setting.findViewById(buttonId).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(which);
		return dialog;
	}

	/** Close, then the screen pauses as it finishes and its result reaches the main screen. */
	void close() {
		setting.findViewById(R.id.btnClose).performClick();
		controller.pause().stop().destroy();
		shadowOf(main).receiveResult(request, shadowOf(setting).getResultCode(),
				shadowOf(setting).getResultIntent());
	}

	String label() {
		return ((TextView) main.findViewById(R.id.txtSetting)).getText().toString();
	}

	@Test
	public void decimalDigitsFromList() {
		openSettings();
		Button digits = (Button) setting.findViewById(R.id.btnNumDigit);
		assertEquals("4", digits.getText().toString());
		// Item 4 of the digits list turns the button from 4 to 6, so 1/3 then shows six decimal
		// places.
		pick(R.id.btnNumDigit, 4);
		assertEquals("6", digits.getText().toString());
		close();
		press("1/3=");
		assertEquals("1 3 = 1 3 , 0.333333", display());
	}

	@Test
	public void defaultDenominatorFromListOrField() {
		openSettings();
		// Item 5 of the list is 8, and it is copied into the field. Item 0, clear, empties the
		// field.
		ShadowAlertDialog dialog = pick(R.id.btnFractResolution, 5);
		assertEquals("[clear, 2, 3, 4, 6, 8, 10, 12, 16, 60]",
				java.util.Arrays.toString(dialog.getItems()));
		assertEquals("8", setting.getEditText(R.id.edtFractResolution));
		pick(R.id.btnFractResolution, 0);
		assertEquals("", setting.getEditText(R.id.edtFractResolution));
		setting.setEditText(R.id.edtFractResolution, "12");
		// The typed field reaches AppData.fractResolution only on pause: 12 is read then, and a
		// blank field gives 0. The controller is resumed first so that it can pause again.
		controller.pause();
		assertEquals(12, AppData.fractResolution);
		setting.setEditText(R.id.edtFractResolution, " ");
		controller.resume().pause();
		assertEquals(0, AppData.fractResolution);
	}

	@Test
	public void savedSettingsShowOnMainScreenAndAtNextStart() throws Exception {
		openSettings();
		pick(R.id.btnNumDigit, 4);
		pick(R.id.btnFractResolution, 5);
		close();
		assertEquals("d:6 f:8", label());
		// With default denominator 8, pressing the fraction key twice after 3 shows 3/8, and 1/3
		// now answers 3/8 as its fraction beside 0.333333.
		press("3//");
		assertEquals("3 8", display());
		press("C1/3=");
		assertEquals("1 3 = 3 8 , 0.333333", display());

		SharedPreferences prefs = main.getSharedPreferences("appdata", Context.MODE_PRIVATE);
		assertEquals(6, prefs.getInt("numDigit", 0));
		assertEquals(8, prefs.getInt("fractResolution", 0));
		// newProcess resets numDigit to 4 and fractResolution to 0 and relaunches, so d:6 f:8 can
		// only come from the saved preferences.
		newProcess();
		assertEquals("d:6 f:8", label());
	}
}
