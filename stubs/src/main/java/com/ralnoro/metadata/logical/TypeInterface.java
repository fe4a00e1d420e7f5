package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;

import java.util.Map;

import javax.swing.Icon;

/**
 * Stand-in for the metadata console's logical type interface (not available): a kind of object
 * the console shows (its display name, the metadata type and public type behind it, its icon),
 * which metadata objects it represents and the factory of its logical objects.
 */
public interface TypeInterface {
  public String getDisplayType();
  public String getLogicalType();
  public String getPublicType();
  public String getMetadataType();
  /** @param type 1 current, 2 new, 3 updated object */
  public Icon getIcon(int type);
  public String[] getRequiredAttributes();
  public boolean isMetadataObjectOfInterest(Root root);
  public boolean isMetadataObjectOfInterest(Map map);
  public ObjectFactoryInterface getObjectFactory();
}
