/*
 * Builds a Collator for the given locale, or for the default locale when it is null, and wraps it
 * in a Comparator that compares the toString text of its two arguments.
 */
package com.ralnoro.graphics.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Makes comparators that order text the way the language of a locale does (linguistic sorting),
 * instead of by character codes.
 */
public class ComparatorFactory {

	/**
	 * @return a comparator of Strings (other objects are compared by their toString) that uses
	 *         the collation rules of the locale; null sorts first
	 */
	public static Comparator createComparator(Locale locale) {
		final Collator collator = Collator.getInstance(locale == null ? Locale.getDefault() : locale);
		return new Comparator() {
			public int compare(Object a, Object b) {
				if (a == null || b == null) {
					// Nulls sort before everything: compare(null, "a") is -1, compare("a", null)
					// is 1, and two nulls are equal.
					return a == null ? (b == null ? 0 : -1) : 1;
				}
				return collator.compare(a.toString(), b.toString());
			}
		};
	}
}
