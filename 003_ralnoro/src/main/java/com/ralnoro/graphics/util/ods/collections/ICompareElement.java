/*
 * Compare must return a negative value when o1 should sort before o2.
 */
package com.ralnoro.graphics.util.ods.collections;

public interface ICompareElement
{
	abstract int Compare(Object o1, Object o2);

}
