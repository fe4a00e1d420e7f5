/*
 * Static, null-tolerant string helpers: blank tests, word splitting and picking, joining, a
 * character-set check and XML escaping. scan builds on split, so both treat a run of delimiters as
 * a single break.
 */
package com.ralnoro.aml.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * String helpers used across the application.
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * Trims before measuring, so "   " counts as empty, like null and "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * True for null and for a value whose text is blank.
	 */
	public static boolean isEmpty(Object o) {
		// Works through toString, so any object whose text is blank counts as empty.
		return o == null || isEmpty(o.toString());
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Returns the n-th word of s, words being separated by any of the delimiter characters.
	 * A negative n counts from the right (-1 is the last word). Returns "" when there is no
	 * such word.
	 */
	public static String scan(String s, int n, String delimiters) {
		if (s == null || n == 0) {
			return "";
		}
		String[] words = split(s, delimiters);
		// Positive n counts from 1 at the left, negative n from the right. For "a,b,,c" with ","
		// the words are [a, b, c], so n = 2 gives "b", n = -1 gives index 3 - 1 = 2, which is "c",
		// and n = 4 or -4 falls outside and gives "".
		int index = n > 0 ? n - 1 : words.length + n;
		if (index < 0 || index >= words.length) {
			return "";
		}
		return words[index];
	}

	/**
	 * Splits s at any of the delimiter characters; empty words are dropped. A null string gives
	 * an empty array.
	 */
	public static String[] split(String s, String delimiters) {
		if (s == null) {
			return new String[0];
		}
		// StringTokenizer never returns empty tokens, so "a,,b" splits into [a, b], and a string
		// made only of delimiters gives an empty array.
		StringTokenizer st = new StringTokenizer(s, delimiters);
		ArrayList words = new ArrayList();
		while (st.hasMoreTokens()) {
			words.add(st.nextToken());
		}
		return (String[]) words.toArray(new String[words.size()]);
	}

	/**
	 * Joins the strings with the separator; null gives "".
	 */
	public static String concatenate(String[] strings, String separator) {
		if (strings == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strings.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// A null entry is appended as the text "null". {"x", "y"} with ", " gives "x, y", and
			// an empty array gives "".
			sb.append(strings[i]);
		}
		return sb.toString();
	}

	/**
	 * Returns the index of the first character of s that is not one of the given characters, or
	 * -1 when every character is one of them.
	 */
	public static int verify(String s, String characters) {
		if (s == null) {
			return -1;
		}
		for (int i = 0; i < s.length(); i++) {
			// verify("12a3", "0123456789") returns 2, the index of 'a'; an empty s returns -1.
			if (characters.indexOf(s.charAt(i)) < 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Escapes the XML/HTML special characters of s; null gives "".
	 */
	public static String getXmlEncode(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			// The single quote becomes a numeric reference, so "it's" turns into "it&#39;s".
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
