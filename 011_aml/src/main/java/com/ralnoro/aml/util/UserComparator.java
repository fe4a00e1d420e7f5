/*
 * Sorts UserContent objects by display name ignoring case and breaks ties by user long id, so
 * users who share a display name still get a fixed order; null values compare as the text "null".
 */
package com.ralnoro.aml.util;

import com.ralnoro.aml.content.UserContent;

import java.util.Comparator;

/**
 * Orders users by display name, ignoring case, then by login id.
 */
public class UserComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		UserContent u1 = (UserContent) o1;
		UserContent u2 = (UserContent) o2;
		int c = String.valueOf(u1.getDisplayName()).compareToIgnoreCase(String.valueOf(u2.getDisplayName()));
		if (c == 0) {
			c = String.valueOf(u1.getUserLongId()).compareToIgnoreCase(String.valueOf(u2.getUserLongId()));
		}
		return c;
	}
}
