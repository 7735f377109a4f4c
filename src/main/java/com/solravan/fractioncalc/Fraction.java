/*
 * Exact rational arithmetic on BigInteger, kept as a separate sign, a magnitude numerator, a
 * denominator and a type flag that marks results such as division by zero as undefined. Values
 * come in through fromString or setValue, which bring them to lowest terms. The static operations
 * build new Fraction objects and carry an undefined operand through to the result. The instance
 * methods change the object in place and keep the reduced form by cancelling common divisors as
 * they go, without calling reduce again. Output goes through toString, toDecimalString or the HTML
 * forms, which lay a mixed number out as a two-row table.
 */
package com.solravan.fractioncalc;

import java.math.BigInteger;
import java.text.DecimalFormatSymbols;

public class Fraction {
	public static String getUndefinedString() { return "undefined"; }
	public static final int NT_UNDEFINED = -1;
	public static final int NT_FRACTION = 2;
    int numType;	    
    int sign;
    BigInteger numerator, denominator;
    
    /**
     * Starts as 0/1, so a Fraction that got blank input in fromString still reads as zero.
     */
    Fraction() {
    	numType = NT_FRACTION;
    	sign = 1;
        numerator = BigInteger.ZERO;
        denominator = BigInteger.ONE;    
    }
    
    /**
     * Shares the BigInteger objects, which is enough because BigInteger is immutable and the
     * methods here replace the fields rather than changing them.
     */
    Fraction(Fraction num) {
    	this.numType = num.numType;
       	sign = num.sign;
           numerator = num.numerator;
           denominator = num.denominator;    	
    }
    
    /**
     * Parses "a", "a.b", "n/d" and "i n/d"; a leading '-' is taken off first and kept in xsign.
     * Returns false only for blank input, since digits that do not parse make new BigInteger throw
     * NumberFormatException.
     */
    public boolean fromString(String str) {
    	String s = str.trim();
    	String[] arr;
    	BigInteger num, den, intpart = BigInteger.ZERO;
    	int xsign = 1;
    	if (s.length() == 0) return false;
    	if (s.charAt(0)=='-') {
    		xsign = -1;
    		s = s.substring(1);
    	}
    	// Splitting on space or slash: "1 2/3" gives three parts, "2/3" two, and "2.5" one, which
    	// takes the decimal path.
    	arr = s.split("[ /]");
    	int idx;
    	if (arr.length == 1) {
    		denominator = BigInteger.ONE;
    		if ((idx=s.indexOf('.'))>=0) {
    			BigInteger bn;
    			String decpart = s.substring(idx+1);
    			String wholepart = s.substring(0,idx); 
    			bn = new BigInteger(wholepart);
    			if (decpart.length()==0) numerator = BigInteger.ZERO; 
    			else numerator = new BigInteger(decpart);
    			// The decimal digits become a fraction over a power of ten, which is reduced
    			// before the whole part is added back; adding a multiple of the denominator keeps
    			// it reduced. For "3.25": 25/100 becomes 1/4, then 1 + 3*4 gives 13/4.
    			denominator = denominator.multiply(BigInteger.TEN.pow(decpart.length()));
    			reduce();
    			numerator = numerator.add(bn.multiply(denominator));
    		}
    		else
    			numerator = new BigInteger(s);
    		sign = xsign;
    		numType = NT_FRACTION;
    	}
    	else {
    	    idx = 0;	
    		den = BigInteger.ONE;
        	// A space means the first part is an integer part: "1 2/3" becomes setValue(1, 1, 2,
        	// 3), which is 5/3.
        	if (s.indexOf(' ')>=0) {
        		intpart = new BigInteger(arr[idx++]);
        	}
        	num = new BigInteger(arr[idx++]);
        	if (idx<arr.length) den = new BigInteger(arr[idx++]);
    		setValue(xsign, intpart, num, den);
    	}
    	return true;
    }
    
    /**
     * A coefficient of exactly 1 becomes an empty string and -1 becomes "-", compared through the
     * double from getDecimal.
     */
    public String toCoefficient(boolean useHTML, int numbersize, int fractionsize) {
    	String result;
    	double decimal;
    	decimal = getDecimal();
    	if (decimal == 1.0) result = "";
    	else 
    	if (decimal == -1.0) result = "-";
    	else {
    		if (useHTML) result = toHTML(numbersize, fractionsize);
    		            else result = toString();
    	}
    	return result;
    }
    
    public String toDecimalString(int maxDigit) {
    	String decimalstring, s;
    	int i;
    	// Builds a format such as "%.4f" when maxDigit is 4.
    	decimalstring = String.format("%%.%df", maxDigit);
    	s = String.format(decimalstring, getDecimal());
    	// Zeros are only scanned when there are decimals, so with maxDigit 0 a result like "100"
    	// keeps its zeros.
    	for(i=s.length()-1;i>=0 && maxDigit>0;i--) {
    		if (s.charAt(i)!='0') break;
    	}
    	// Trailing zeros and then a bare decimal separator (the locale's, as String.format used it)
    	// are stripped, so "2.5000" becomes "2.5" and "0.0000" becomes "0"; with no digits there is
    	// no separator and nothing is stripped.
    	if (i>=0) if (s.charAt(i)==DecimalFormatSymbols.getInstance().getDecimalSeparator()) i--;
    	if (i<0) s = "0";
    		else s = s.substring(0,i+1);
    	return s;
    }
    
    @Override
    public String toString() {
    	String result;
    	BigInteger intpart;
    	if (numType == NT_UNDEFINED) {
    		result = getUndefinedString();
    	}
    	else {
    		if (denominator.compareTo(BigInteger.ONE)==0)
    			result = getSignedNumerator().toString();
    		else {
	    		// Integer part by truncating division: 4/3 with sign -1 prints "-1 1/3", while 1/3
	    		// with sign -1 prints "-1/3".
	    		intpart = numerator.divide(denominator);
	    		if (intpart.signum()>0) {
	    			result = String.format("%s %s/%s", sign<0?intpart.negate():intpart,numerator.mod(denominator).toString(), denominator.toString());
	    		}
	    		else
	    			result = String.format("%s/%s", getSignedNumerator().toString(), denominator.toString());
    		}
    	}
		return result;
    }
    
    private void addHTMLTable(StringBuilder result) {
    	// The opening tags go in at the front, so this must be called after all cells have been
    	// appended.
    	result.insert(0, "<table border='0' cellpadding='0' cellspacing='0' style='border-collapse:collapse'><tr align='center'>");
    	result.append("</tr></table>");    	
    }
    
    private void addHTMLIntCell(StringBuilder result,String intpart, int intsize, int nrows) {
    	// A rowspan of 2 lets the minus sign or integer part sit beside both the numerator and
    	// denominator rows.
    	if (nrows>1) result.append(String.format("<td valign='middle' style='font-size:%dpx' rowspan='%d'>%s</td>",intsize, nrows, intpart));
	      else result.append(String.format("<td valign='middle' style='font-size:%dpx'>%s</td>",intsize, intpart));
    }
    private void addHTMLFraction(StringBuilder result, BigInteger num, BigInteger den, int size) {
		// The bottom border on the numerator cell draws the fraction bar; the denominator goes in
		// a new second row.
		result.append(String.format("<td style='border-bottom:solid 2px;font-size:%dpx'>%s</td>", size, num.toString())); 
		 result.append("</tr><tr align='center'>");
	     if (denominator.signum()==0) result.append("<td>&nbsp;</td>");  
	           else result.append(String.format("<td style='font-size:%dpx'>%s</td>", size, den.toString())); 
    }
    
    /**
     * Like the two-argument toHTML, but it can show the fractional part over a chosen denominator
     * and, with proper false, as an improper fraction. A forceDenominator of 0 keeps the
     * fraction's own denominator.
     */
    public String toHTML(int intpartsize, int fractionsize, int forceDenominator, boolean proper) {
    	String result;
    	if (numType == NT_UNDEFINED) {
    		result = getUndefinedString();
    	}
    	else {
    		// Whole numbers print as plain text, not as a table, whatever forceDenominator is.
    		if (denominator.compareTo(BigInteger.ONE)==0)
    			result = getSignedNumerator().toString();
    		else {
		       	StringBuilder s;
		       	BigInteger intpart, n, divisor;
		        s = new StringBuilder();
		    	intpart = numerator.divide(denominator);
		    	if (sign<0) addHTMLIntCell(s, "-",intpartsize, 2);
		    	n = numerator.mod(denominator);
		       	if (forceDenominator == 0) divisor = denominator;
		    		else divisor = BigInteger.valueOf(forceDenominator);  
		    	if (denominator.compareTo(divisor)!=0) {
		    		// rescale the remainder to the forced denominator, rounding half up
		    		BigInteger[] dv;
		    		// The remainder is scaled as n*divisor/denominator and rounded half up by
		    		// comparing twice the leftover with the denominator. For 7/3 over 4: 4/3 gives
		    		// 1 rest 1, and 2 < 3, so the result is 2 1/4.
		    		dv = n.multiply(divisor).divideAndRemainder(denominator);	
		    		n = dv[0];
		    		if (dv[1].shiftLeft(1).compareTo(denominator)>=0)
		    			n=n.add(BigInteger.ONE);  
		    		// Rounding can reach a whole unit: 11/12 over 2 gives 22/12 = 1 rest 10, and
		    		// 20 >= 12 rounds it to 2, which carries into the integer part and leaves n at
		    		// 0.
		    		if (n.compareTo(divisor)>=0) {
		    			intpart = intpart.add(BigInteger.ONE);
		    			n = n.subtract(divisor);
		    		}
		    	}
		    	if (!proper) {
		    		// Folds the integer part back into the numerator, so 7/3 over 3 shows as 7/3.
		    		n = n.add(intpart.multiply(divisor));
		    		intpart = BigInteger.ZERO;
		    	}
		    	if (intpart.signum()>0) {
		    		if (n.signum()==0) addHTMLIntCell(s, intpart.toString(),intpartsize, 1); 
		    			else {
		    				addHTMLIntCell(s, intpart.toString(),intpartsize, 2);
		    		    }
		    	}
		    	if (n.signum()>0) {
		    		addHTMLFraction(s, n, divisor, fractionsize);
		    	}
		    	addHTMLTable(s);
		    	result = s.toString();
    		}
    		
    	}
    	return result;    	
    }
    
    public String toHTML(int intpartsize, int fractionsize) {
    	String result;
    	if (numType == NT_UNDEFINED) {
    		result = getUndefinedString();
    	}
    	else {
    		if (denominator.compareTo(BigInteger.ONE)==0)
    			result = sign>=0?numerator.toString():numerator.negate().toString();
    		else {
    	       	BigInteger intpart;
    	       	StringBuilder s;
    	       	BigInteger n, den;
    	        s = new StringBuilder();
    	    	intpart = numerator.divide(denominator);
    	    	if (sign<0) addHTMLIntCell(s, "-",intpartsize, 2);
    	    	// With an integer part, the remainder goes beside it; otherwise the whole
    	    	// numerator is shown over the denominator.
    	    	if (intpart.signum()>0) {
    	    		n = numerator.mod(denominator);
    	    		den = denominator;
    	    		if (n.signum()==0) addHTMLIntCell(s, intpart.toString(),intpartsize, 1); 
    	    			else {
    	    				addHTMLIntCell(s, intpart.toString(),intpartsize, 2);
    	    		        addHTMLFraction(s, n,den,fractionsize);
    	    		    }
    	    	}
    	    	else {
        			addHTMLFraction(s, numerator,denominator,fractionsize);
    	    	}
    	    	addHTMLTable(s);
    	    	result = s.toString();
    		}
    	}
    	return result;
    }

    public boolean isFraction() {
    	// Treats denominator 1 as a whole number, so this depends on the value being reduced.
    	return (numType==NT_FRACTION && denominator.compareTo(BigInteger.ONE)>0);
    }
    public boolean isInteger() {
    	return (numType==NT_FRACTION && denominator.compareTo(BigInteger.ONE)==0);
    }
    public boolean isZero() {
    	return (numType==NT_FRACTION && (numerator.compareTo(BigInteger.ZERO)==0));
    }
    public boolean isPositive() {
    	return (numType==NT_FRACTION && sign>0); 
    }
    public boolean isNegative() {
   		return (numType==NT_FRACTION && sign<0);
    }
    public boolean isUndefined() {
    	return (numType==NT_UNDEFINED);
    }
    
    public void abs() {
    	if (numType==NT_FRACTION) { 
    		sign=1;
    	}
    }
    
    public void negate() {
    	// Negating zero does nothing, so zero's sign stays as it is.
    	if (isZero()) return;
    	if (numType==NT_FRACTION) {
    		sign *= -1;
    	}
    }
    
    /**
     * Works on the signed numerator, then splits it into sign and magnitude again. For -1/3 plus
     * 1: -1 + 3 = 2, giving 2/3. The result stays reduced, because adding a multiple of the
     * denominator leaves the common divisor unchanged.
     */
    public void add(BigInteger n) {
    	if (numType==NT_FRACTION) {
    		numerator = getSignedNumerator().add(n.multiply(denominator));
    		sign = numerator.signum()<0?-1:1;
    		numerator = numerator.abs();
    	}
    }
    /**
     * Dividing by zero makes the value undefined. A negative divisor moves its sign into the
     * fraction, and the common divisor with the numerator cancels first: 4/3 divided by 6 cancels
     * 2 and gives 2/9.
     */
    public void divide(BigInteger n) {
    	if (n.signum()==0) 
    		numType = NT_UNDEFINED;
    	else 
    	if (numType==NT_FRACTION) {
    		BigInteger gcdnum;
    		if (n.signum()<0) { n = n.negate(); negate(); }
    		gcdnum = n.gcd(numerator);
    		if (gcdnum.compareTo(BigInteger.ONE)>0) {
    			numerator = numerator.divide(gcdnum);
    			n = n.divide(gcdnum);
    		}
    		denominator = denominator.multiply(n);
    	}
    }
    /**
     * Cancels against the denominator first, so 5/6 times 4 cancels 2 and gives 10/3. Multiplying
     * by zero gives 0/1, since gcd(0, d) is d.
     */
    public void multiply(BigInteger n) {
    	if (numType==NT_FRACTION) {    	
    		BigInteger gcd;
    		if (n.signum()<0) { n = n.negate(); negate(); }
    		gcd = n.gcd(denominator);
    		if (gcd.compareTo(BigInteger.ONE)>0) {
    			n = n.divide(gcd);
    			denominator = denominator.divide(gcd);
    		}
    		numerator = numerator.multiply(n);
    	}
    }
    public void reduce() {
    	BigInteger n;
    	// A zero numerator becomes 0/1, since gcd(0, d) is d.
    	n = numerator.gcd(denominator);
    	if (n.compareTo(BigInteger.ONE)>0) {
    		numerator = numerator.divide(n);
    		denominator = denominator.divide(n);
    	}
    }
        
    public boolean setValue(BigInteger n, BigInteger d) {
    	int xsign = 1;
    	if (n.signum()<0) { xsign = -1; n = n.negate(); }
    	return setValue(xsign, n, d); 
    }
    public boolean setValue(int xsign, BigInteger n, BigInteger d) {
   		// A zero denominator makes the value undefined and returns false; a zero numerator becomes
   		// 0/1.
   		if (d.signum()==0) { numType = NT_UNDEFINED; return false; }
   		numType = NT_FRACTION;
		if (n.signum()==0) {
    		numerator = BigInteger.ZERO;
    		denominator = BigInteger.ONE;
    	}
		else {
    		sign = xsign;
    		numerator = n;
    		denominator = d;
    		reduce();
    	}
    	return true;
    }
    /**
     * Builds intpart + n/denominator with xsign applied, and a negative intpart or n each flips
     * the sign. For (-1, 2, 4, 6): 4/6 reduces to 2/3, then 2 + 2*3 gives 8, so the value is -8/3.
     * The parameter hides the field, hence this.denominator.
     */
    public boolean setValue(int xsign, BigInteger intpart, BigInteger n, BigInteger denominator) {
    	if (denominator.signum()==0) { numType = NT_UNDEFINED; return false; }
    	numType = NT_FRACTION;
    	if (intpart.signum()<0) {
    		xsign = -xsign;
    		intpart = intpart.negate();
    	}
    	if (n.signum()==0) {  // trivial case
    		sign = xsign;
    		numerator = intpart;
    		this.denominator = BigInteger.ONE;
    	}
    	else {  // non trivial fraction
        	// make positive
        	if (n.signum()<0) { n = n.negate(); xsign = -xsign; }
    		// reduce the fraction
        	this.numerator = n;
        	this.denominator = denominator;
        	reduce();
        	// set with carry over (of integer part)
        	this.numerator = numerator.add(intpart.multiply(this.denominator));
        	sign = xsign;	
    	}
    	return true;
    }
    /**
     * An undefined value reads as 0; BigIntegers too large for a double convert to infinity.
     */
    public double getDecimal() {
    	return numType==NT_FRACTION?(sign*numerator.doubleValue()/denominator.doubleValue()):0;        
    }
    /**
     * Truncates toward zero: -7/2 gives -3.
     */
    public BigInteger getInteger() {
    	BigInteger result;
    	if (numType==NT_FRACTION) {
	    	result = numerator.divide(denominator);
	    	if (sign<0) result = result.negate();
    	}
    	else result = BigInteger.ZERO;
    	return result;
    }
    public BigInteger getSignedNumerator() {
    	return numType==NT_UNDEFINED?BigInteger.ZERO:(sign<0?numerator.negate():numerator);
    }
    public BigInteger getNumerator() {
    	return numType==NT_UNDEFINED?BigInteger.ZERO:numerator;
    }
    public BigInteger getDenominator() {
    	return numType==NT_UNDEFINED?BigInteger.ZERO:denominator;
    }
        
    /**
     * Compares the fields directly, so two values count as equal only when both are in the same
     * reduced form. Undefined values never compare equal, not even to each other.
     */
    public boolean isEqualFraction(Fraction f) {
    	return (numType==NT_FRACTION && f.numType==NT_FRACTION &&
    			sign==f.sign &&
    			numerator.compareTo(f.numerator)==0 &&
    			denominator.compareTo(f.denominator)==0); 
    }

    /**
     * Ignores the result of fromString: blank input yields 0/1, while digits that do not parse
     * still throw.
     */
    public static Fraction FractionFromString(String str) {
    	Fraction result = new Fraction();
    	result.fromString(str);
    	return result;
    }
        
    public static Fraction abs(Fraction num) {
    	Fraction tmp = new Fraction(num);
    	tmp.abs();
    	return tmp;
    }

    public static Fraction negate(Fraction num) {
    	Fraction tmp = new Fraction(num);
    	tmp.negate();
    	return tmp;
    }

	/**
	 * Brings both values to the least common denominator: 1/4 + 1/6 gives 3/12 + 2/12 = 5/12,
	 * which setValue then reduces and signs.
	 */
	public static Fraction add(Fraction num1, Fraction num2) {
    	Fraction result = new Fraction();
    	if (num1.numType==NT_FRACTION && num2.numType==NT_FRACTION) {
    		BigInteger den, numer;
        	den = lcm(num1.denominator, num2.denominator);
        	numer = num1.getSignedNumerator().multiply(den.divide(num1.denominator));
        	numer = numer.add(num2.getSignedNumerator().multiply(den.divide(num2.denominator)));
        	result.setValue(numer, den);
    	}
    	else result.numType = NT_UNDEFINED;
    	return result;
    }

	public static Fraction subtract(Fraction num1, Fraction num2) {
		// Adds a negated copy, so num2 itself is unchanged.
		return add(num1, negate(num2));
    }
	
	public static Fraction multiply(Fraction num1, Fraction num2) {
		Fraction result = new Fraction();
		if (num1.numType==NT_FRACTION && num2.numType==NT_FRACTION) {
  		    BigInteger num1num, num1den, num2num, num2den,gcd;
  		    num1num = num1.numerator;
  		    num1den = num1.denominator;
  		    num2num = num2.numerator;
  		    num2den = num2.denominator;
			// Cross-cancels before multiplying to keep the products small: for 4/9 times 3/8, 4
			// and 8 share 4, and 3 and 9 share 3, leaving 1/3 times 1/2 = 1/6.
			gcd = num1num.gcd(num2den);
			if (gcd.compareTo(BigInteger.ONE)>0) {
				num1num = num1num.divide(gcd);
				num2den = num2den.divide(gcd);
			}
			gcd = num2num.gcd(num1den);
			if (gcd.compareTo(BigInteger.ONE)>0) {
				num2num = num2num.divide(gcd);
				num1den = num1den.divide(gcd);
			}
			BigInteger den, num;
			den = num1den.multiply(num2den);
			num = num1num.multiply(num2num);
			result.setValue(num1.sign*num2.sign, num, den);
		}
		else result.numType = NT_UNDEFINED;
    	return result;
	}
	
	public static Fraction invert(Fraction num) {
		Fraction result = new Fraction();
		// Zero and undefined both invert to undefined, which divide then carries through multiply.
		if (!num.isZero() && !num.isUndefined()) {
			result.numType = NT_FRACTION;
			result.sign = num.sign;
			result.numerator = num.denominator;
			result.denominator = num.numerator;
		}
		else result.numType = NT_UNDEFINED;
		return result;
	}
	
	public static Fraction divide(Fraction num1, Fraction num2) {
		return multiply(num1,invert(num2));
	}
	
	public static Fraction average(Fraction num1, Fraction num2) {
    	Fraction num;
    	num = add(num1, num2);
    	if (num.numType==NT_FRACTION) {
    		// Halves the sum without a full reduce: an odd numerator doubles the denominator, and
    		// an even one is halved. 1/2 + 1/3 = 5/6 gives 5/12, and 1/3 + 1/3 = 2/3 gives 1/3.
    		if (num.numerator.testBit(0))
    			num.denominator = num.denominator.shiftLeft(1);
    		else
    			num.numerator = num.numerator.shiftRight(1);
		}
    	return num;
    }

	public static Fraction square(Fraction num) {
		Fraction result = new Fraction();
		if (num.numType==NT_FRACTION) {
			result.sign = 1;
			result.denominator = num.denominator.pow(2);
			result.numerator = num.numerator.pow(2);
		}
		else result.numType = NT_UNDEFINED;
		return result;
	}
		
    public static BigInteger lcm(BigInteger num1, BigInteger num2)
    {
        // Divides by the gcd before multiplying, so the intermediate value stays small: lcm(4, 6)
        // is 4 * (6/2) = 12.
        return num1.multiply(num2.divide(num1.gcd( num2)));
    }
}
