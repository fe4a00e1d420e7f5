// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface TupleElementInterface
{
	String getName();

	String getLabel();

	String getUniqueLevelName();

	/** One of the TupleElementType codes. */
	int getType();

	/** How many tuple elements this one covers across the axis. */
	int getSpan();

	/** How many levels this element covers down the tuple. */
	int getSpanDepth();

	TupleInterface getTuple();

	/** The position of this element within its tuple. */
	int getTupleElementIndex();
}
