// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface DimensionInterface
{
	String getName() throws OLAPException;

	/** The kind of dimension, as a code (for example time or measure). */
	int getType() throws OLAPException;
}
