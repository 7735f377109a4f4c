package com.solravan.fractioncalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The tape key's history screen, started and answered through the real intents. */
public class HistoryTest extends CalcTestCase {
	Intent request;
	HistoryActivity history;

	void openHistory() {
		press("T");
		// The press must have started an activity for a result, or the result here is null and
		// this throws.
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		// The history screen is built from the very intent the main screen sent.
		history = Robolectric.buildActivity(HistoryActivity.class, request).setup().get();
	}

	/** Hands the history screen's result back to the main screen as Android does. */
	void answer() {
		ShadowActivity shadow = shadowOf(history);
		// The request goes back with the result so the main screen sees its own request code.
		shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Chooses a row of the page, as its onclick fc.s(index) does. */
	void choose(int index) {
		openHistory();
		WebView webView = (WebView) history.findViewById(R.id.webView);
		((HistoryActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("fc")).s(index);
		answer();
	}

	@Test
	public void tapeShowsEveryExpressionAndResult() {
		press("1+2=3*4=");
		openHistory();
		assertEquals(HistoryActivity.class.getName(), request.getComponent().getClassName());
		assertEquals("1 + 2 = 3 3 &times; 4 = 12", display(history));
	}

	@Test
	public void choosingARowPutsItBack() throws Exception {
		// a page reaches only the annotated methods of its interface
		assertTrue(HistoryActivity.WebAppInterface.class.getMethod("s", int.class)
				.isAnnotationPresent(JavascriptInterface.class));
		// Expressions and results alternate as rows. Index 0 is "1 + 2", 3 is "12", and 5 is the
		// undefined result of 7 ÷ 0.
		press("1+2=3*4=7:0=");
		choose(0);
		assertEquals("1 + 2", display());
		press("=");
		assertEquals("1 + 2 = 3", display());
		choose(3);
		assertEquals("12", display());
		press("+1=");
		assertEquals("12 + 1 = 13", display());
		// an undefined result is not loaded
		choose(5);
		assertEquals("", display());
	}

	@Test
	public void clearEmptiesAndCloseKeeps() {
		press("1+2=");
		openHistory();
		history.findViewById(R.id.btnClose).performClick();
		// Close cancels, so the tape is kept.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(history).getResultCode());
		answer();
		openHistory();
		assertEquals("1 + 2 = 3", display(history));
		history.findViewById(R.id.btnClear).performClick();
		// The emptied tape is checked only after this result reaches the main screen.
		answer();
		openHistory();
		assertEquals("", display(history));
	}
}
