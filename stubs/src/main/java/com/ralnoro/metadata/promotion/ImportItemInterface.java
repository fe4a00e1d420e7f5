package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.TypeInterface;

/**
 * Stand-in for the metadata console's import item (not available): an object of a package being
 * imported, with its id in the package, its id once imported, its folder paths and its state.
 */
public interface ImportItemInterface {
  /** Import states: 0 new, 1 unchanged, 2 replaced. */
  public int getImportState();
  public String getID();
  public String getTargetID();
  public String getName();
  public String[] getSourcePath();
  public String[] getTargetPath();
  public TypeInterface getTypeInterface();
}
