package com.ralnoro.metadata.logical;

import java.util.List;

/**
 * Stand-in for the metadata console's related objects interface (not available).
 */
public interface RelatedObjectsInterface {
  /** @param relationshipType 0 for the objects this one depends on */
  public List<SimpleLogicalObjectInterface> getRelatedObjects(int relationshipType) throws LogicalTypeException;
}
