package com.solravan.fractioncalc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The main screen's jobs, through its keys: ':' is ÷, '/' the fraction key, '<' backspace. */
public class MainActivityTest extends CalcTestCase {
	@Test
	public void typingNumbers() {
		press("-2+3=");
		assertEquals("-2 + 3 = 1", display());
		// After =, a digit starts a new number and the leading 0 is dropped.
		press("05");
		assertEquals("5", display());
		press("C.5");
		assertEquals("0.5", display());
		// the fraction key twice makes the mixed number 3 4/5
		press("C3/4/5=");
		// The result is shown mixed, as a decimal, then improper: 19/5 = 3.8.
		assertEquals("3 4 5 = 3 4 5 , 3.8 , 19 5", display());
	}

	@Test
	public void editing() {
		press("12<");
		assertEquals("1", display());
		// "1 3/" loses its "/" and becomes 1/3
		press("/3/<=");
		assertEquals("1 3 = 1 3 , 0.3333", display());
		// backspace on an operator gives the number before it back for typing
		press("2+<5=");
		assertEquals("25 = 25", display());
		press("7+C");
		assertEquals("", display());
	}

	@Test
	public void calculating() {
		press("1/2+1/3=");
		assertEquals("1 2 + 1 3 = 5 6 , 0.8333", display());
		press("2+3*4-6:3=");
		// Only the part from the last "=" is kept. × and ÷ bind first: 2 + 12 - 2 = 12.
		assertEquals("= 12", display().replaceAll(".*(?==)", ""));
		press("(1+2)(3+4=");
		// Adjacent brackets multiply, and = closes the open one.
		assertEquals("( 1 + 2 ) &times; ( 3 + 4 ) = 21", display());
		press("3/1/2-5=");
		// 3 1/2 - 5 = -1 1/2, which is -1.5 or -3/2.
		assertEquals("3 1 2 - 5 = - 1 1 2 , -1.5 , - 3 2", display());
		// trailing operators and "(" are dropped
		press("2*3+(=");
		assertEquals("2 &times; 3 = 6", display());
	}

	@Test
	public void nothingToActOn() {
		press("+*)=");
		assertEquals("", display());
		// an undefined result is not carried on by an operator
		press("7:0=");
		assertEquals("7 &divide; 0 = undefined", display());
		// "*" has nothing to act on after an undefined result, so = leaves the display empty.
		press("*=");
		assertEquals("", display());
	}

	@Test
	public void operatorAfterEqualContinuesFromResult() {
		press("1/2+1=");
		press("*2=");
		// Operating from the result: 1 1/2 × 2 = 3.
		assertEquals("1 1 2 &times; 2 = 3", display());
	}
}
