/*
 * Sorts GroupContent objects by group name without regard to case; String.valueOf turns a null
 * name into the text "null" instead of throwing.
 */
package com.ralnoro.aml.util;

import com.ralnoro.aml.content.GroupContent;

import java.util.Comparator;

/**
 * Orders groups by name, ignoring case.
 */
public class GroupComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return String.valueOf(((GroupContent) o1).getGroupName())
				.compareToIgnoreCase(String.valueOf(((GroupContent) o2).getGroupName()));
	}
}
