/*
 * Sort keys report a NUMERIC_KEY or STRING_KEY type plus a numeric or object value.
 */
package com.ralnoro.graphics.util;

public interface SortKeyInterface {
	
	public final int NUMERIC_KEY	= 0;
	public final int STRING_KEY		= 1;

	
	public abstract int getKeyType();
	public abstract double getNumericKeyValue();
	public abstract Object getKeyValue();

}
