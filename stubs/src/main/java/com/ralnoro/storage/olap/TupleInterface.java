// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface TupleInterface
{
	AxisInterface getAxis() throws OLAPException;

	/** The number of elements (levels) in this tuple. */
	int getTupleDepth() throws OLAPException;

	TupleElementInterface getElement(int index) throws OLAPException;

	/** Returns count elements starting at first; a count of -1 means all the rest. */
	TupleElementInterface[] getElements(int first, int count) throws OLAPException;
}
