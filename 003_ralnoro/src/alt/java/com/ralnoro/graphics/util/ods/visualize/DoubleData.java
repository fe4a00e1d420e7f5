package com.ralnoro.graphics.util.ods.visualize;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * String to double conversions for locales using non-US conventions. For example, Austrian
 * locale uses conventions such as {@literal 1.234,87 } instead of US-style {@literal 1,234.87 }.
 *
 */
public class DoubleData { 
	private static NumberFormat numFormatter = null;
	private static NumberFormat numberFormatter;
	private static Locale lastLocale = null;
	private static Locale numberFormatterLocale;

	/**
	 * Returns a string representation of the double with the specified locale from the 
	 * system locale. 
	 * @return a locale-aware string.
	 * @param value the double value.   
	 */
	public static String toString(double value) {
		Locale locale = Locale.getDefault();
		// The cache is compared by reference, so it is rebuilt whenever Locale.getDefault()
		// returns a different object.
		if (numFormatter == null || lastLocale != locale) { 
			numFormatter = NumberFormat.getInstance(locale);
			lastLocale = locale;
		}
		
		DecimalFormat df = null;
		if (numFormatter instanceof DecimalFormat) df = (DecimalFormat) numFormatter;
		
		// fall back to numFormatter for NaN or when no DecimalFormat is available
		if (Double.isNaN(value) || df==null) {
			return numFormatter.format(value);
		}
		
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		
		// get the positive or negative prefix string that
		// includes sign and currency symbols
		StringBuffer buf = new StringBuffer();
		// Sign and affixes come from the format, but the digits are not grouped. For example,
		// -1234.5 with ',' as the decimal separator and "-" as the negative prefix gives
		// "-1234,5".
		buf.append( (value < 0.0) ? df.getNegativePrefix() : df.getPositivePrefix() );
		
		// digits come from Double.toString, only the decimal point is localized
		String temp = Double.toString(Math.abs(value));
		for( int i=0, len=temp.length(); i < len; i++ ) {
			char c = temp.charAt(i);
			// replace the period with the locale-dependent decimal separator
			buf.append( (c == '.') ? dfs.getDecimalSeparator() : c );
		}
		
		// get the positive or negative suffix string that
		// includes sign and currency symbols
		buf.append( (value < 0.0) ? df.getNegativeSuffix() : df.getPositiveSuffix() );
		
		return buf.toString();
	}

	/**
	 * Returns a string representation of the double with the specified locale from the 
	 * system locale. 
	 * @return a locale-aware string.
	 * @param value the double value.  The value can be null.  If null, returns "null"   
	 */
	public static String toString(Double value) {
		if (value==null) return "null";
		return toString(value.doubleValue());
	}
	
	

	/**
	 * Converts a string to a double using the default locale.
	 * 
	 * @param s
	 *            the String representation of the double data.
	 * @return the double.
	 * @throws NumberFormatException
	 *             when conversion from String to double fails
	 */
	public static double valueOf(String s) {
		Locale locale = Locale.getDefault();
		// US input goes straight to Double.valueOf, which throws NumberFormatException on bad
		// text.
		if (locale.equals(Locale.US)) return Double.valueOf(s).doubleValue();

		if (numberFormatter == null || !numberFormatterLocale.equals(locale)) {
			numberFormatterLocale = locale;
			// Uses the default locale, matching numberFormatterLocale.
			numberFormatter = NumberFormat.getInstance();
		}

		if (numberFormatter instanceof DecimalFormat) {
			DecimalFormat numberFormatterDF = (DecimalFormat) numberFormatter;
			char groupSep = numberFormatterDF.getDecimalFormatSymbols().getGroupingSeparator();
			char decimalSep = numberFormatterDF.getDecimalFormatSymbols().getDecimalSeparator();
			String tmp = s;
			tmp = tmp.replace(String.valueOf(groupSep), "");
			tmp = tmp.replace(decimalSep, '.');
			tmp = tmp.replace('@', ',');
			return Double.valueOf(tmp).doubleValue();
		}

		throw new NumberFormatException("Unable to convert String " + s + " to double.");
	}
}
