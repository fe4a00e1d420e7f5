package com.ralnoro.avd.test;

import java.io.File;

/**
 * A static class that contains a number of utility methods for handling
 * Strings and String conversions.
 * 
 * @see java.lang.String
 * 
 */

public class StringUtil {
	public static final char UNDERSCORE = '_';
	public static final char CHAR_A     = 'A';
	public static final char CHAR_Z     = 'Z';
	public static final String BLANK    = "_BLANK_";
	public static final String PERIOD   = ".";
	public static final String DOT      = "DOT";

	/**
	 * Compares the given filter using the given string. The filter may contain a wildcard
	 * charater to indicate any ammount of any character.
	 * 
	 * @param s1 The string to filter
	 * @param filter The filter to apply (using '*' as a wildcard character)
	 * @return true if the filtered s1 is equal to filter, otherwise false
	 * 
	 */
	public static boolean compareStringWithFilter(String s1, String filter) {
		if (filter == null || s1 == null) return false;
		// An empty filter matches only an empty s1.
		if (s1.length() > 0 && filter.length() == 0) return false;
		if (filter.equals("*")) return true;
		// Only the first '*' acts as a wildcard; any later '*' must appear literally at the end of
		// s1.
		int index = filter.indexOf("*");

		if (index == -1) {
			return s1.equals(filter);
		}

		boolean result = true;


		if (index > 0)
			result = s1.startsWith(filter.substring(0,index));
		if (!result) return false;

		if (filter.length() > index+1) {
			// With "ab*cd", s1 needs at least four characters, starting "ab" and ending "cd"; a
			// trailing '*' skips this check.
			if (s1.length() > index+1) {
				String partialString = filter.substring(index+1, filter.length());
				result = s1.endsWith(partialString);
			}
			else
				result = false;
		}
		return result;
	}

	/**
	 * This routine takes a filename and changes the platform's path separators
	 * into '.'s.
	 * 
	 * @param file The target file name
	 * @return A string with '.'s instead of file separators and any trailing
	 * ".class" suffix stripped off the string. An example
	 * using Mac style file separators is: "Macintosh:Folder:Folder:Unit.class"
	 * becomes "Macintosh.Folder.Folder.Unit".
	 * 
	 */
	public static String convertFile2Class(String file) {
		// Null or names under three characters give an empty string.
		if (file != null && file.length() >= 3) {
			// remove the end "class" extension

			StringBuffer str = null;
			if (file.endsWith(".class")) {
				int index = file.lastIndexOf(".class");
				str = new StringBuffer(file.substring(0, index));
			}
			else 
				str = new StringBuffer(file);
			// Only the running platform's separator becomes '.', e.g. "com/x/Y.class" gives
			// "com.x.Y" where it is '/'.
			for (int index = 0; index < str.length(); index++) {
				if (str.charAt(index) == File.separatorChar) {
					str.setCharAt(index, '.');
				}
			}		

			return (new String(str));
		}

		return new String("");	
	}

	/**
	 * Determine if a string represents a missing value string. 
	 * 
	 * @param value -- String to evaluate
	 * @return true is value represents a missing value
	 * 
	 */
	public static boolean isMissingValueString(String value) {
		if (value == null) return false;

		// "." alone, or a dot followed by '_' or an uppercase letter, counts; ".a", ".." and ".AB"
		// do not.
		if (value.startsWith(".")) {
			int len  = value.length();
			if (len == 1)	return true;
			if (len > 2)	return false;

			char dotChar = value.charAt(1);

			if (dotChar == '_' || (dotChar >= CHAR_A && dotChar <= CHAR_Z))
				return true;
			return false;
		}
		if (value.equals(BLANK)) return true;
		if (value.equals(DOT)) return true;

		return false;
	}	
}
