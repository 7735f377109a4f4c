package com.solravan.fractioncalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from the manifest's launcher activity and presses its keys, one character a key.
 */
@RunWith(RobolectricTestRunner.class)
abstract class CalcTestCase {
	/**
	 * KEYS[i] is the key whose id is IDS[i], so the two must keep the same order and length. A
	 * character not in KEYS gives index -1, and press then throws ArrayIndexOutOfBoundsException.
	 */
	static final String KEYS = "()ST+-*:789<456C123=0./";
	static final int[] IDS = { R.id.btnLeft, R.id.btnRight, R.id.btnSetting, R.id.btnTape,
			R.id.btnAdd, R.id.btnMinus, R.id.btnTimes, R.id.btnDivide, R.id.btn7, R.id.btn8,
			R.id.btn9, R.id.btnBack, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btnC, R.id.btn1,
			R.id.btn2, R.id.btn3, R.id.btnEqual, R.id.btn0, R.id.btnDot, R.id.btnFraction };
	MainActivity main;

	/** AppData is static and outlives one test in the JVM: each test starts as a new process. */
	@Before
	public void newProcess() throws Exception {
		AppData.mContext = null;
		// With 4 digits and no default denominator (0), the main screen's label reads "d:4".
		AppData.numDigit = 4;
		AppData.fractResolution = 0;
		main = start();
	}

	static MainActivity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast below fails if the manifest's launcher is not MainActivity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(cls, launch).setup().get();
	}

	void press(String keys) {
		for (char c : keys.toCharArray()) {
			main.findViewById(IDS[KEYS.indexOf(c)]).performClick();
		}
	}

	static String display(Activity activity) {
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		// Only the last page loaded into the WebView is read.
		return text(shadowOf(webView).getLastLoadData().data);
	}

	String display() {
		return display(main);
	}

	/** The words of an HTML page, one space apart. */
	static String text(String html) {
		// Tags become spaces so the parts of a fraction stay apart: "<b>1</b>&nbsp;+" gives "1 +".
		// Other entities such as &times; stay as they are.
		return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").trim().replaceAll("\\s+", " ");
	}
}
