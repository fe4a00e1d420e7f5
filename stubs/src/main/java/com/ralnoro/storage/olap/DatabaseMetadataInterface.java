// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface DatabaseMetadataInterface
{
	/** The dimensions that match the filter (by cube and dimension name where set). */
	DimensionInterface[] getDimensions(Filter filter) throws OLAPException;
}
