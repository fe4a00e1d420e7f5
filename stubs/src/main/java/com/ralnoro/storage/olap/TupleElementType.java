// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public final class TupleElementType
{
	public static final int MEMBER = 0;
	public static final int MEASURE = 1;
	public static final int SUBTOTAL = 2;
	public static final int TOTAL = 3;

	private TupleElementType()
	{
	}
}
