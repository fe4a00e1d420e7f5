package com.ralnoro.metadata.logical;

/**
 * Stand-in for the metadata console's interface of logical types that can be exported and
 * imported (not available): the listeners that do it.
 */
public interface TransportableTypeInterface extends TypeInterface {
  /** A com.ralnoro.metadata.promotion.AbstractExportListener. */
  public Object getExportListener();
  /** A com.ralnoro.metadata.promotion.AbstractImportListener. */
  public Object getImportListener();
}
