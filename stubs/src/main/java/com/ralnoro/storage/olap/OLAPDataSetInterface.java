// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public interface OLAPDataSetInterface extends ResultSetInterface
{
	String getCubeName() throws OLAPException;

	DatabaseMetadataInterface getDatabaseMetadata() throws OLAPException;
}
