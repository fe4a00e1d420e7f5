/*
 * Converts a string of hex digits into a double. The hex digits are packed into the 64 bits of a
 * long, and the long is read as IEEE 754 bits by Double.longBitsToDouble. The swap flag first
 * reverses the order of the byte pairs, so values stored in the other byte order decode the same
 * way. getDoubleFromHexString wraps the primitive result and turns a failure into null.
 */
package com.ralnoro.graphics.util.ods;

public class Decode {
	public static double getdoubleFromHexString(String tempString, boolean swap) 
	throws NumberFormatException {
		String 	swappedString = tempString;

		long    lValue;
		double	dValue;

		// Swapping runs before the null check, because swapEnd returns null for a null string and
		// the check below then throws.
		if ( swap ) swappedString = swapEnd(tempString);

		if ( swappedString == null )
		{
			throw (new NumberFormatException());
		}
		else
		{
			lValue = getLongBitsFromString(swappedString);
			dValue = Double.longBitsToDouble( lValue );
		}

		return dValue;
	}


	/*
	 * Entry: tempString - a string of 16 hex char
	 *        swap       - if true, hex byte pairs will be 
	 *        			    swapped before decoding
	 * exit:  Wrapped double or null
	 */
	public static Double getDoubleFromHexString(String tempString, boolean swap) {

		double 		dValue;

		// A NumberFormatException from the primitive version becomes a null return, so callers
		// test for null instead of catching.
		try {
			dValue = getdoubleFromHexString( tempString, swap );
		} catch (NumberFormatException ex) {
			return null;
		}

		return new Double ( dValue );
	}

	/*
	 * Entry: tempString - a string of 16 hex char
	 *        
	 * exit:  long bits
	 */
	protected static long getLongBitsFromString (String tempString) {
		long 	lValue = 0;
		int 	shift 	 = 0;
		// Reads from the last character to the first, adding 4 bits of shift per digit. Only the
		// first 16 characters are read, so a shorter string throws. For example, "...1F" puts F at
		// shift 0 and 1 at shift 4, giving 15 + 16 = 31. The digit '0' and any non-hex character
		// add nothing.
		for ( int i=15; i >= 0; i-- )
		{
			switch ( tempString.charAt(i) )
			{
			case 'F':
			case 'f':
				lValue = lValue + ((long)(15) << shift);
				break;
			case 'E':
			case 'e':
				lValue = lValue + ((long)(14) << shift);
				break;
			case 'D':
			case 'd':
				lValue = lValue + ((long)(13) << shift);
				break;
			case 'C':
			case 'c':
				lValue = lValue + ((long)(12) << shift);
				break;
			case 'B':
			case 'b':
				lValue = lValue + ((long)(11) << shift);
				break;
			case 'A':
			case 'a':
				lValue = lValue + ((long)(10) << shift);
				break;
			case '9':
				lValue = lValue + ((long)(9) << shift);
				break;
			case '8':
				lValue = lValue + ((long)(8) << shift);
				break;
			case '7':
				lValue = lValue + ((long)(7) << shift);
				break;
			case '6':
				lValue = lValue + ((long)(6) << shift);
				break;
			case '5':
				lValue = lValue + ((long)(5) << shift);
				break;
			case '4':
				lValue = lValue + ((long)(4) << shift);
				break;
			case '3':
				lValue = lValue + ((long)(3) << shift);
				break;
			case '2':
				lValue = lValue + ((long)(2) << shift);
				break;
			case '1':
				lValue = lValue + ((long)(1) << shift);
			}
			shift = shift + 4;
		}

		return lValue;
	}

	/*
	 * Entry:  - a string of 16 hex char
	 *        
	 * Exit:   - String with the pairs swapped
	 */
	protected static String swapEnd ( String tempString )
	{

		int placement = 0;
		char[] ary;
		char[] rev;

		if ( tempString == null ) return null;

		ary = tempString.toCharArray();

		if ( ary == null ) return null;

		rev = new char[ ary.length ];

		if (rev == null) return null;

		// Steps back two characters at a time and keeps each pair in order, so "0A0B0C" becomes
		// "0C0B0A". The string needs an even length.
		for ( int i=ary.length-1; i >= 0; i = i - 2 )
		{ 
			rev[placement++] = ary[i-1];
			rev[placement++] = ary[i];
		}

		return new String ( rev );
	}

	Double StringToIEEE754 ( String encoded, int base, boolean swap ) {
		Double retVal = null;

		// Only base 16 is decoded; any other base returns null.
		switch ( base ) {
		case 16:
			retVal = getDoubleFromHexString(encoded, swap);
			break;
		default:
			break;
		}
		return retVal;
	}
}
