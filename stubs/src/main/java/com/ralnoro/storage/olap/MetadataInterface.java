// Stands in for the OLAP storage library (outside code): the metadata of the database behind an OLAP
// data set.
package com.ralnoro.storage.olap;

public interface MetadataInterface extends DatabaseMetadataInterface
{
}
