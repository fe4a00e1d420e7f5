// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface AxisInterface
{
	/** 0 for columns, 1 for rows, and so on; -1 for the slicer. */
	int getAxisNumber() throws OLAPException;

	String[] getAxisHeaders() throws OLAPException;

	String[] getDimensionNames() throws OLAPException;

	String[] getHierarchyNames() throws OLAPException;

	String[] getUniqueLevelNames() throws OLAPException;

	/** Returns count tuples starting at first; a count of -1 means all the rest. */
	TupleInterface[] getTuples(int first, int count) throws OLAPException;

	/** The tuple at the index. */
	default TupleInterface getTuple(int index) throws OLAPException
	{
		return getTuples(index, 1)[0];
	}
}
