// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface ResultSetMetadataInterface
{
	/**
	 * Returns count axes starting at first; a count of -1 means all the rest. Axis number -1 is
	 * the slicer axis, so getAxes(-1, 1) gives just the slicer.
	 */
	AxisInterface[] getAxes(int first, int count) throws OLAPException;
}
