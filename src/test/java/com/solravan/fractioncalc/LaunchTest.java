/*
 * Checks the first screen that the launcher opens: the settings label, key sizes set from the
 * screen width, the ad view, the options menu, and that a key press reaches the display.
 */
package com.solravan.fractioncalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The start: the launcher activity from the manifest opens the main screen. */
public class LaunchTest extends CalcTestCase {
	@Test
	public void launcherOpensMainScreen() {
		// numDigit was set to 4 before launch and fractResolution to 0, so the label reads d:4
		// with no f: part.
		assertEquals("d:4", ((TextView) main.findViewById(R.id.txtSetting)).getText().toString());
		int width = main.getResources().getDisplayMetrics().widthPixels;
		// Each of the 23 keys is a quarter of the screen width, so four keys fill a row.
		for (int id : IDS) {
			assertEquals(width / 4, main.findViewById(id).getLayoutParams().width);
		}
		int height = main.findViewById(R.id.btn9).getLayoutParams().height;
		assertTrue(height > 0);
		assertEquals(2 * height, main.findViewById(R.id.btnEqual).getLayoutParams().height);
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));

		press("7");
		assertEquals("7", display());
	}
}
