/*
 * String helpers: a substring with an inclusive end, and removal of spans marked by ^[ and ]^.
 */
package com.ralnoro.graphics.util.ods.collections;

public class MySubString {
	/**
	 * endPos is inclusive and a negative value means the last character, so ("abcde",1,3) gives
	 * "bcd"; a negative start or an end past the string gives null.
	 */
	public static String substring(String source, int start, int endPos) {
		int end = endPos;
		StringBuffer buffer = new StringBuffer();
		if (end < 0)
			end = source.length() - 1;
		if (start < 0 || end >= source.length() || buffer == null)
			return null;
		for (int i = start; i <= end; i++)
			buffer.append(source.charAt(i));
		return new String(buffer);
	}

	/**
	 * Replaces each closed span with one space unless it ends the string: "ab^[x]^cd" gives "ab
	 * cd" and "ab^[x]^" gives "ab".
	 */
	public static String stripRTF(String value) {
		boolean inBraces = false;
		StringBuffer buffer = new StringBuffer();

		if (value == null || value.length() <= 4 || value.indexOf("^[") < 0
				|| value.indexOf("]^") < 0)
			return value;

		int len = value.length();
		for (int c = 0; c < len - 1; c++) {
			char ch = value.charAt(c);
			char ch2 = value.charAt(c + 1);
			if (ch == '^' && ch2 == '[')
				inBraces = true;
			else if (ch == ']' && ch2 == '^') {
				if (c == len - 2)
					// we've reached the end
					return new String(buffer);
				inBraces = false;
				c++; // skip the ^
				buffer.append(' ');
				continue;
			}
			if (!inBraces)
				buffer.append(ch);
		}
		// The loop reads pairs and stops one short, so the final character is added here unless a
		// span is still open.
		if (!inBraces)
			buffer.append(value.charAt(len - 1));
		return new String(buffer);

	}

}
