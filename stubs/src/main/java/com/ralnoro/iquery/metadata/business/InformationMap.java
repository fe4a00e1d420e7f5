package com.ralnoro.iquery.metadata.business;

/**
 * Stand-in for the query library's information map (not available): a business model stored in
 * the metadata repository.
 */
public interface InformationMap extends BusinessModel {
}
