/*
 * Checks the Fraction class on its own, with no activity: parsing of whole, decimal, fraction and
 * mixed forms, the static operations with signs and undefined values, the in-place operations with
 * a BigInteger, decimal strings cut to a digit count, and HTML with a forced denominator. The
 * helper f parses a string, and html flattens the toHTML markup to its words through
 * CalcTestCase.text, so a fraction reads as numerator, then denominator.
 */
package com.solravan.fractioncalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

public class FractionTest {
	static Fraction f(String s) {
		return Fraction.FractionFromString(s);
	}

	static String html(String s, int forceDenominator, boolean proper) {
		return CalcTestCase.text(f(s).toHTML(40, 20, forceDenominator, proper));
	}

	@Test
	public void parsingForms() {
		assertEquals("7", f("7").toString());
		assertEquals("2 1/4", f("2.25").toString());
		assertEquals("3/4", f("6/8").toString());
		assertEquals("1 1/2", f("1 1/2").toString());
		assertEquals("-1 1/2", f("-1 1/2").toString());
		assertEquals("-3/4", f("-3/4").toString());
		assertEquals("3", f("3.").toString());
		// A zero denominator parses without throwing and gives the undefined value, whose string
		// is the word undefined.
		assertTrue(f("5/0").isUndefined());
		assertEquals("undefined", f("5/0").toString());
	}

	@Test
	public void operationsWithSigns() {
		assertEquals("-1/6", Fraction.add(f("-1/2"), f("1/3")).toString());
		assertEquals("-1/6", Fraction.subtract(f("1/3"), f("1/2")).toString());
		assertEquals("0", Fraction.subtract(f("1/2"), f("2/4")).toString());
		assertEquals("1/2", Fraction.multiply(f("-2/3"), f("-3/4")).toString());
		assertEquals("-2", Fraction.divide(f("1/2"), f("-1/4")).toString());
		assertTrue(Fraction.divide(f("1"), f("0")).isUndefined());
		assertTrue(Fraction.add(f("1/0"), f("1")).isUndefined());
	}

	@Test
	public void integerOperationsInPlace() {
		Fraction x = f("1/2");
		// These instance calls change x itself, so each check reads x after the call.
		x.divide(BigInteger.valueOf(2));
		assertEquals("1/4", x.toString());
		x = f("-1/2");
		x.add(BigInteger.ONE);
		assertEquals("1/2", x.toString());
		x = f("1/2");
		x.multiply(BigInteger.valueOf(-3));
		assertTrue(x.isNegative());
		assertEquals("-1 1/2", x.toString());
		assertTrue(Fraction.square(f("1/0")).isUndefined());
	}

	@Test
	public void decimalString() {
		assertEquals("0.3333", f("1/3").toDecimalString(4));
		assertEquals("2.5", f("5/2").toDecimalString(4));
		// The last kept digit is rounded: -2/3 at 2 digits gives -0.67. 1/1000 at 2 digits gives 0
		// with no point, and 5/2 shows 2.5 with no padding zeros.
		assertEquals("-0.67", f("-2/3").toDecimalString(2));
		assertEquals("0", f("1/1000").toDecimalString(2));
	}

	@Test
	public void htmlWithForcedDenominator() {
		// A forced denominator rounds to the nearest multiple of it: 2/3 in halves is 1/2, and 1/3
		// in eighths is 3/8. 6/5 and 15/16 in halves both become 1. Denominator 0 leaves the value
		// as it is, and proper=false gives -3/2 instead of -1 1/2.
		assertEquals("1 2", html("2/3", 2, true));
		assertEquals("1", html("6/5", 2, true));
		assertEquals("3 8", html("1/3", 8, true));
		assertEquals("1", html("15/16", 2, true));
		assertEquals("- 1 1 2", html("-3/2", 0, true));
		assertEquals("- 3 2", html("-3/2", 0, false));
		assertEquals("undefined", html("1/0", 2, true));
	}
}
