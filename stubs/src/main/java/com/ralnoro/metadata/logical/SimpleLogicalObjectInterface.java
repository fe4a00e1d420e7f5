package com.ralnoro.metadata.logical;

/**
 * Stand-in for the metadata console's simple logical object interface (not available).
 */
public interface SimpleLogicalObjectInterface {
  public String getName();
  public TypeInterface getTypeInterface();
}
