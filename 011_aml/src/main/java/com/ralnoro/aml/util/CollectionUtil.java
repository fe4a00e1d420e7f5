/*
 * A static helper for the difference of two String arrays; the private constructor keeps the class
 * from being instantiated.
 */
package com.ralnoro.aml.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array helpers used by the user and group administration.
 */
public class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * Returns the entries of first that are not in second (null arrays count as empty).
	 */
	public static String[] getNotIn2nd(String[] first, String[] second) {
		ArrayList result = new ArrayList();
		if (first != null) {
			List others = second == null ? new ArrayList() : Arrays.asList(second);
			// Order and duplicates of first are kept, and matching uses equals: first {a, b, a, c}
			// with second {b} gives {a, a, c}.
			for (int i = 0; i < first.length; i++) {
				if (!others.contains(first[i])) {
					result.add(first[i]);
				}
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}
}
