package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the metadata console's export item (not available): an object to export.
 */
public interface ExportItemInterface {
  /** The fully qualified id of the object. */
  public String getID();
  public String getName();
}
