// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface TupleElementInterface
{
	String getName() throws OLAPException;

	String getLabel() throws OLAPException;

	String getUniqueLevelName() throws OLAPException;

	/** One of the TupleElementType codes. */
	int getType() throws OLAPException;

	/** How many tuple elements this one covers across the axis. */
	int getSpan() throws OLAPException;

	/** How many levels this element covers down the tuple. */
	int getSpanDepth() throws OLAPException;

	TupleInterface getTuple() throws OLAPException;

	/** The position of this element within its tuple. */
	int getTupleElementIndex() throws OLAPException;
}
