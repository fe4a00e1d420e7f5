// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface ResultSetInterface
{
	/** The number of cells: the product of the tuple counts of the non-slicer axes. */
	long getCellCount() throws OLAPException;

	/** The cell values from index first through last, inclusive. */
	Object[] getCells(int first, int last) throws OLAPException;

	ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;
}
