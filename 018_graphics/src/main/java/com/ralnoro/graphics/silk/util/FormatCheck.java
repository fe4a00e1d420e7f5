package com.ralnoro.graphics.silk.util;

import com.ralnoro.text.SASFormat;

import java.math.BigDecimal;

public class FormatCheck {
	// Round to ndecimals places, repairing values such as 1.0999999999999999 to 1.1.
	
	public static double roundDecimals(double value, int ndecimals) { 
		// tweaks to prevent trivial truncation errors in both 
		// directions
		long mult = 1L;
		// Infinite, NaN and negative-precision inputs are returned unchanged.
		if (Double.isInfinite(value) || Double.isNaN(value) || ndecimals < 0)
		    return value;
		
		for (long i = 0L; i < ndecimals; i++) 
			mult *= 10L;
		// The value is scaled one digit past the wanted precision so the next digit can decide
		// rounding. Example: 0.125 with 2 decimals gives 125; the last digit 5 makes it 130, then
		// 13, so the result is 0.13.
		long v = (long)(value*mult*10.);
		
		// decide whether to round up:
		long last = v % 10L;
		if (last >= 5L) v+=5L;
		else if (last <= -5L) v-=5L;
		v /= 10L;
			
		return(((double)v)/((double)mult));
	}
		
	// Number of decimals for SASFormat initial assignments: -1 if unknown like NaN,inf
	public static int getNumberDecimals(double d) { 
		if (Double.isNaN(d) || Double.isInfinite(d)) 
			return -1;
		
		String s = Double.toString(d);
		return getNumberDecimals(s);
	}
	
	// Parse e7 exponent for a possible minus sign 
	// or anything else weird that a user puts in.
	// No special checks for 'too many' digits
	protected static int getMinusExponent(String s) { 
		int extra = 0;
		if (s == null) 
			return 0;
		
		try { 
			// An exponent that does not parse as an integer counts as 0.
			extra = Integer.parseInt(s);
		} catch(NumberFormatException e) { 
			extra = 0;
		}
		// Only a negative exponent adds decimals; 1.5E3 adds none.
		if (extra >= 0) return 0;
		return (-extra);
	}
	
	// For an input String of the form [digits].[digits](Eexponent), counts the decimals:
	// the digits after the dot without trailing zeros, plus a negative exponent's magnitude.
	// 6.20 returns 1
	// 1.5E-3 returns 4
	// A string without a dot returns 0
	protected static int getNumberDecimals(String s) { 
		int dot;
		int expIndex;
		int end;
		int extra = 0;
		if (s == null || (end = s.length()) <= 0) 
			return -1;
		if ((dot = s.indexOf('.')) < 0)  { 
			// Integer case
			return 0;
		}
		
		// The exponent is cut off by moving end, so only mantissa digits are counted.
		if ((expIndex = s.indexOf('E')) >= 0) { 
			extra = getMinusExponent(s.substring(expIndex+1));
			end = expIndex;
		} else if ((expIndex = s.indexOf('e')) >= 0) { 
			extra = getMinusExponent(s.substring(expIndex+1));
			end = expIndex;
		}
			
		// Drop trailing zeros:
		while (s.charAt(end-1) == '0') { 
			end--;
		}
			
		return (end - dot - 1 + extra);
	}
	
	// For the exponent that might come with a string positive value
	protected static int getNumberPower(String s) {
		int len;
		int expIndex;
		
		if (s == null || (len = s.length()) <= 0)
		    return -1;
		
		if (((expIndex = s.indexOf('E')) < 0) &&
		    ((expIndex = s.indexOf('e')) < 0))
		{
		    return 0;
		}
		// This counts the exponent's characters including the 'E' and its sign. "1.0E-10" has
		// length 7 with E at 3, giving 4.
		return len - expIndex;
	}
	
	// For the whole number digit count for a positive value
	protected static int getNumberWhole(String s) {
		int start = 0, len, end;
		char c;
		
		if (s == null || (len = s.length()) <= 0)
		    return -1;
		
		// Skip leading zeros:
		while (start < len && s.charAt(start) == '0')
		    start++;
		
		if (start == len) return 1;  // A string of zeros counts as one whole digit.
		// Digits run until the dot or the exponent. A leading minus sign is not skipped, so it is
		// counted as a whole digit.
		for (end = start; end < len &&
			 (c = s.charAt(end)) != '.' && c != 'E' && c != 'e'; end++);
		
		// return max(result,1) for the case where value = 000.xyE-201 
		// = .000xyE-198
		return Math.max(end-start, 1);
	}
	
	// A double in out[] size = 3: [0] = #whole digits, [1] = #decimals,[2]= # exponent
	// Result false if d is Infinity,NaN, or the string conversion fails.
	protected static boolean getValues(double d, int[] out) { 
		if (Double.isNaN(d) || Double.isInfinite(d)) 
			return false;
		// Zero is handled here so it always yields one whole digit, no decimals and no exponent.
		if (d == 0.) { 
			out[0] = 1; out[1] = 0; out[2] = 0;
			return true;
		}
		String s;
		if ((s = Double.toString(d)) == null || s.length() <= 0) 
			return false;
		// A positive exponent is written out in plain digits so whole digits and decimals are counted
		// correctly, while the digits still fit the 32-column limit of the F format.
		if (s.indexOf('E') >= 0 && Math.abs(d) >= 1. && Math.abs(d) < 1e30)
			s = new BigDecimal(s).toPlainString();
		out[1] = getNumberDecimals(s);
		out[0] = getNumberWhole(s);
		out[2] = getNumberPower(s);
		return true;
	}
	
	// Utility to compute an appropriate SASFormat for a list of values
	// Invalid values (NaN, infinity) are ignored.
	// Reversion to a format of type BEST on inputs exceeding the limits occurs
	// only if revertToBest is set true, otherwise the decimals and width are
	// clamped to the limits.
	public static SASFormat getFormat(Object list, int count, 
									   int maxDecimals, int maxWidth, boolean revertToBest) 
	{
	    int maxd = 0, maxw = 1, maxp = 0;
	    SASFormat fmt = null;
	    
	    if (list == null) return null;
	    int type = Extract.getSourceType(list);
	    int nValues = Extract.getNumberItems(list, type);
	    if (nValues <= 0) 
	    	return null;
	    int[] dims = new int[3];
	    // A positive count replaces the item count reported by Extract.
	    if (count > 0) nValues = count;
	    
	    for (int i = 0;  i < nValues; i++)  { 
	    	if (getValues(Extract.getNumeric(list, i, type), dims)) { 
	    		if (dims[0] > maxw) maxw = dims[0];
	    		if (dims[1] > maxd) maxd = dims[1];
	    		if (dims[2] > maxp) maxp = dims[2];
	    	}
	    }
	    // A negative maxDecimals means there is no decimals limit.
	    if (maxDecimals >= 0 && maxd > maxDecimals)  { 
	    	if (revertToBest) 
	    		return(SASFormat.getInstance("BEST"));
	    		// This line is reached only when revertToBest is false, and it clamps the
	    		// decimals.
	    		maxd = maxDecimals;
	    }
	    // The width is whole digits plus decimals plus 1 for the dot plus exponent characters.
	    // Values 12.5 and 3.25 give 2+2+1+0 = 5, which is F5.2.
	    maxw += maxd + 1 + maxp;
	    if (maxWidth > 0 && maxw > maxWidth)  { 
	    	if (revertToBest)
	    		return(SASFormat.getInstance("BEST"));
	    	maxw = maxWidth;
	    } 
	    // When the F format cannot be built and revertToBest is false, null is returned.
	    if ((fmt = SASFormat.getInstance("F", maxw, maxd)) == null && revertToBest) 
	    	fmt = SASFormat.getInstance("BEST");
	    
	    return fmt;
	}
	
	
}
